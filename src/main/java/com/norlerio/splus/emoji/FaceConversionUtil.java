/*
 * Loads the assets emoji table once into a code-to-emoji map and two lists, one for static emojis
 * and one for gif emojis. Every public reader calls getFileText first, so no call order is needed.
 * getExpressionString finds bracketed codes in text and lays ImageSpans over the known ones. The
 * pages methods split each list into fixed-size pages.
 */
package com.norlerio.splus.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.Log;

import com.norlerio.app87870.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情转换：把文字中的表情代码(如[微笑])换成表情图片。
 * 表情表在assets/emoji中，每行"表情名,[代码]"，首次使用时读取
 */
public class FaceConversionUtil {

	/** assets中的表情表 */
	public static final String EMOJI_FILE = "emoji";
	/** 每页静态表情个数(另加一个删除键) */
	public static final int PAGE_SIZE = 20;
	/** 每页动态表情个数 */
	public static final int GIF_PAGE_SIZE = 8;

	/**
	 * Matches one bracket pair with no bracket inside, so "[[smile]" yields "[smile]".
	 */
	private static final Pattern FACE_PATTERN = Pattern.compile("\\[[^\\[\\]]+\\]");

	private static FaceConversionUtil mFaceConversionUtil;

	/** 表情代码 → 表情 */
	private HashMap<String, ChatEmoji> emojiMap = new HashMap<String, ChatEmoji>();
	private List<ChatEmoji> emojis = new ArrayList<ChatEmoji>();
	private List<ChatEmoji> gifEmojis = new ArrayList<ChatEmoji>();
	private boolean loaded;

	private FaceConversionUtil() {
	}

	public static FaceConversionUtil getInstace() {
		if (mFaceConversionUtil == null) {
			mFaceConversionUtil = new FaceConversionUtil();
		}
		return mFaceConversionUtil;
	}

	/**
	 * 读取表情表(只读一次)
	 */
	public synchronized void getFileText(Context context) {
		if (loaded || context == null) {
			return;
		}
		// Set before reading, so a missing or empty table is not read again.
		loaded = true;
		List<String> lines = FileUtils.getEmojiFile(context, EMOJI_FILE);
		if (lines == null) {
			return;
		}
		for (String line : lines) {
			String[] parts = line.trim().split(",");
			if (parts.length < 2 || parts[0].length() == 0 || parts[1].length() == 0) {
				continue;
			}
			// The drawable name is the face name without underscores, "emoji_01" becoming
			// "emoji01", looked up by reflection on R.drawable.
			int resId = getDrawableId(parts[0].replace("_", ""));
			if (resId == 0) {
				Log.w("FaceConversionUtil", "no drawable for " + parts[0]);
				continue;
			}
			ChatEmoji emoji = new ChatEmoji();
			emoji.setId(resId);
			emoji.setFaceName(parts[0]);
			emoji.setCharacter(parts[1]);
			// A duplicate code replaces the earlier map entry, while both entries stay in the
			// lists.
			emojiMap.put(parts[1], emoji);
			if (emoji.isGif()) {
				gifEmojis.add(emoji);
			} else {
				emojis.add(emoji);
			}
		}
	}

	private static int getDrawableId(String name) {
		try {
			return R.drawable.class.getField(name).getInt(null);
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * 把文字中的表情代码换成表情图片，原有的span保留
	 */
	public SpannableString getExpressionString(Context context, CharSequence str) {
		if (str == null) {
			return new SpannableString("");
		}
		getFileText(context.getApplicationContext());
		SpannableString spannableString = new SpannableString(str);
		Matcher matcher = FACE_PATTERN.matcher(spannableString);
		while (matcher.find()) {
			// Bracketed text with no matching emoji stays as plain text.
			ChatEmoji emoji = emojiMap.get(matcher.group());
			if (emoji != null) {
				spannableString.setSpan(new ImageSpan(getFaceDrawable(context, emoji.getId()),
						ImageSpan.ALIGN_BOTTOM), matcher.start(), matcher.end(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannableString;
	}

	/**
	 * 一个表情的图文：代码文字上盖表情图片，插入输入框用
	 */
	public SpannableString addFace(Context context, int imgId, String spannableString) {
		SpannableString spannable = new SpannableString(spannableString);
		spannable.setSpan(new ImageSpan(getFaceDrawable(context, imgId), ImageSpan.ALIGN_BOTTOM), 0,
				spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannable;
	}

	private Drawable getFaceDrawable(Context context, int imgId) {
		Drawable drawable = context.getResources().getDrawable(imgId);
		// A 20 sp square: with a scaledDensity of 2.0 the image is 40 px.
		int size = (int) (20 * context.getResources().getDisplayMetrics().scaledDensity);
		drawable.setBounds(0, 0, size, size);
		return drawable;
	}

	/** 表情代码对应的表情，没有时为null */
	public ChatEmoji getEmoji(Context context, String character) {
		getFileText(context.getApplicationContext());
		return emojiMap.get(character);
	}

	/** 静态表情分页 */
	public List<List<ChatEmoji>> getEmojiPages(Context context) {
		getFileText(context.getApplicationContext());
		return split(emojis, PAGE_SIZE);
	}

	/** 动态表情分页 */
	public List<List<ChatEmoji>> getGifPages(Context context) {
		getFileText(context.getApplicationContext());
		return split(gifEmojis, GIF_PAGE_SIZE);
	}

	private static List<List<ChatEmoji>> split(List<ChatEmoji> all, int size) {
		List<List<ChatEmoji>> pages = new ArrayList<List<ChatEmoji>>();
		for (int i = 0; i < all.size(); i += size) {
			// Each page is a copy. For example, 45 emojis in pages of 20 give pages of 20, 20 and
			// 5; an empty list gives no pages.
			pages.add(new ArrayList<ChatEmoji>(all.subList(i, Math.min(all.size(), i + size))));
		}
		return pages;
	}
}
