/*
 * Builds a like line for a feed item: an icon, the supporters' names joined by a full-width comma,
 * and a closing count sentence. setData stores both lists and calls initView. initView joins the
 * names, and addClickablePart turns each name into a clickable span that shows a toast. The
 * comment list is stored but produces no views. Each setData call adds one more TextView when
 * there are supporters, and both lists must be non-null.
 */
package com.norlerio.splus.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norlerio.app87870.R;
import com.norlerio.splus.friendcircle.bean.Comment;
import com.norlerio.splus.friendcircle.bean.Support;

import java.util.List;

public class SupportAndCommentView extends LinearLayout {
	public SupportAndCommentView(Context context) {
		super(context);
		this.context = context;
	}

	public SupportAndCommentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public SupportAndCommentView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	private Context context;

	private List<Support> supportList;
	private List<Comment> commentList;

	/**
	 * Views added by earlier calls are not removed, so calling this twice with supporters shows
	 * two like lines.
	 */
	public void setData(List<Support> supportList, List<Comment> commentList) {
		this.supportList = supportList;
		this.commentList = commentList;
		initView();
	}

	private void initView() {
		if (supportList.size() > 0) {
			TextView mTextView = new TextView(context);
			StringBuilder sbBuilder = new StringBuilder();
			for (int i = 0; i < supportList.size(); i++) {
				sbBuilder.append(supportList.get(i).getSupportName() + "，");

			}
			// Drops the trailing separator: names A and B give "A，B，", which becomes "A，B".
			String likeUsers = sbBuilder.substring(0, sbBuilder.lastIndexOf("，")).toString();
			// Without LinkMovementMethod, taps would never reach the ClickableSpans.
			mTextView.setMovementMethod(LinkMovementMethod.getInstance());
			mTextView.setText(addClickablePart(likeUsers), TextView.BufferType.SPANNABLE);
			mTextView.setVisibility(VISIBLE);
			addView(mTextView);
		}
		if (commentList.size() > 0 && supportList.size() > 0) {
		}
	}

	private SpannableStringBuilder addClickablePart(String str) {
		ImageSpan span = new ImageSpan(context, R.drawable.log);
		// The ImageSpan covers only index 0, so the icon replaces "p" and "." stays visible. Every
		// name offset below is therefore shifted by 2.
		SpannableString spanStr = new SpannableString("p.");
		spanStr.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		SpannableStringBuilder ssb = new SpannableStringBuilder(spanStr);
		ssb.append(str);
		// names are joined with "，" in initView
		final String[] likeUsers = str.split("，");
		if (likeUsers.length > 0) {
			for (int i = 0; i < likeUsers.length; i++) {
				final String name = likeUsers[i];
				// indexOf returns the first match, so a repeated name, or one contained in an
				// earlier name, gets its span at that earlier position. For example, "A，Bob" puts
				// Bob at index 2, so its span runs from 4 to 7 in ssb.
				int start = str.indexOf(name) + spanStr.length();
				ssb.setSpan(new ClickableSpan() {

					@Override
					public void onClick(View widget) {
						// widget is the whole TextView, so one tap colours the entire line, not
						// just the name.
						widget.setBackgroundColor(getResources().getColor(R.color.blue));
						Toast.makeText(context, name, Toast.LENGTH_SHORT).show();
					}

					@Override
					public void updateDrawState(TextPaint ds) {
						super.updateDrawState(ds);
						ds.setUnderlineText(false);
					}
				}, start, start + name.length(), 0);
			}
		}
		// The count comes from the split pieces, so it equals the number of supporters only when
		// no name contains "，".
		ssb.append("等" + likeUsers.length + "个人赞了您.");
		return ssb;

	}
}
