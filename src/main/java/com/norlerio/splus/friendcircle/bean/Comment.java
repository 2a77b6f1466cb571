/*
 * Holds one comment in a feed, meaning sender nickname, optional reply target and text, and keeps
 * a ready-to-display SpannableString in step with them. Each setter rebuilds that string through
 * setData, so the display form always reflects the latest call. Sender and receiver names become
 * clickable, coloured spans that toast the name when tapped, and the text then passes through the
 * emoji conversion utility.
 */
package com.norlerio.splus.friendcircle.bean;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.norlerio.splus.BaseApplication;
import com.norlerio.splus.Utils.UIUtils;
import com.norlerio.splus.emoji.FaceConversionUtil;

public class Comment {
	/** 评论的内容 */
	private String content;
	/** 被评论人的人的Id */
	private String byComment;
	/** 评论人的用户昵称 */
	private String comment;
	private SpannableString commentSpannableString;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		// The parameter shadows the field, so setData sees the new content alongside the current
		// sender and receiver. The field is assigned only after the rebuild. The other two setters
		// follow the same pattern.
		setCommentSpannableString(setData(comment, byComment, content));
		this.content = content;
	}

	public String getByComment() {
		return byComment;
	}

	public void setByComment(String byComment) {
		setCommentSpannableString(setData(comment, byComment, content));
		this.byComment = byComment;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		setCommentSpannableString(setData(comment, byComment, content));
		this.comment = comment;
	}

	public SpannableString getCommentSpannableString() {
		return commentSpannableString;
	}

	public void setCommentSpannableString(SpannableString commentSpannableString) {
		this.commentSpannableString = commentSpannableString;
	}

	/**
	 * Returns null until both the sender and the content are set, so the display string stays null
	 * until then. Example: sender "A", receiver "B", content "hi" gives "A回复B:hi", with a span
	 * over "A" (0 to 1) and one over "B" (3 to 4).
	 */
	public SpannableString setData(String spsender, String spreceiver,
			String content) {
		SpannableString string = null;
		if (spsender == null || content == null) {
			return null;
		}
		commentSpannableString = null;
		String sender = spsender, receiver = spreceiver;
		String text = null;
		if (receiver != null) {
			text = sender + "回复" + receiver + ":" + content;
		} else {
			text = sender + ":" + content;
		}
		SpannableStringBuilder sp = new SpannableStringBuilder(text);
		Comment.MyURLSpan senderURLSpan = new MyURLSpan(sender);
		sp.setSpan(senderURLSpan, 0, sender.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		if (receiver != null) {
			Comment.MyURLSpan receiverURLSpan = new MyURLSpan(receiver);
			// The start is offset by 2 because the separator "回复" is two chars long. It must
			// change if that separator changes.
			sp.setSpan(receiverURLSpan, sender.length() + 2, sender.length()
					+ 2 + receiver.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		// The span-marked builder is passed through FaceConversionUtil with the application
		// context, and whatever it returns becomes the display string.
		string = FaceConversionUtil.getInstace().getExpressionString(
				BaseApplication.getApplication(), sp);
		return string;
	}

	/*
	 * 文本点击事件
	 */
	class MyURLSpan extends ClickableSpan {
		private String id;

		MyURLSpan(String id) {
			this.id = id;
		}

		@Override
		public void onClick(View v) {
			// id holds the sender or receiver name the span covers, so tapping shows that name in
			// a toast.
			UIUtils.showToastSafe(id);
		}

		/**
		 * Does not call super, so ClickableSpan's default link colour and underline are replaced
		 * by a fixed colour with no underline.
		 */
		public void updateDrawState(TextPaint ds) {
			ds.setColor(Color.parseColor("#fa2a82"));
			ds.setLinearText(true);
			ds.bgColor = 0x000000;
		}
	}
}
