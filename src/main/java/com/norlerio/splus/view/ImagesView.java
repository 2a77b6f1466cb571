/*
 * A ViewGroup that lays out one square ImageView per list entry, in rows of three. setImageRes
 * replaces all children; each shows the same fixed drawable on red and toasts its index when
 * clicked. onMeasure gives each child a third of the content width less two gaps, groups the
 * children into Line rows and sums the row heights. onLayout then places the rows top to bottom,
 * using the rows built during measuring.
 */
package com.norlerio.splus.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norlerio.app87870.R;
import com.norlerio.splus.Utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class ImagesView extends ViewGroup {
	private List<String> data;
	private Context context;
	private int verticalSpace = UIUtils.dip2px(2);
	private int horizontalSpace = UIUtils.dip2px(2);
	/** 用于存放每一条线，存着的是一条线上的所有元素 */
	private List<Line> mLines = new ArrayList<Line>();
	private Line mLine;

	public ImagesView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public ImagesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ImagesView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		this.context = context;

	}

	public void setImageRes(List<String> data) {
		if (data == null) {
			// An empty list is accepted and simply leaves no children.
			throw new IllegalStateException("需要显示的图片数据为空");
		}
		this.data = data;
		// Clearing first keeps repeated calls from piling up images.
		removeAllViews();
		addImageView();
	}

	private void addImageView() {

		for (int i = 0; i < data.size(); i++) {
			// Final copy so each click listener captures its own index.
			final int position = i;
			ImageView imageView = new ImageView(context);
			imageView.setImageResource(R.drawable.tab_find_checked);
			imageView.setBackgroundColor(Color.RED);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setOnClickListener(new  OnClickListener() {
				@Override
				public void onClick(View v) {
					UIUtils.showToastSafe("点击了图片"+position);
				}
			});
			addView(imageView);
		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec)
				- getPaddingRight() - getPaddingLeft();
		int heightSize = MeasureSpec.getSize(heightMeasureSpec)
				- getPaddingTop() - getPaddingBottom();
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int height = 0;

		// Measuring can run several times per layout pass, so rows from an earlier pass must be
		// dropped.
		restoreLine();

		// 每行三张图片，子view的宽度和高度相同
		int childSize = (int) (((widthSize - horizontalSpace * 2) / 3f) + 0.5);
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE)
				continue;
			int size = MeasureSpec.makeMeasureSpec(childSize,
					MeasureSpec.EXACTLY);
			child.measure(size, size);

			if (mLine == null) {
				mLine = new Line();
			}
			// 每三张图片换一行
			if (i != 0 && i % 3 == 0) {
				mLines.add(mLine);
				// The vertical gap is added only between rows, never after the last one.
				height += mLine.lineHeight + verticalSpace;

				mLine = new Line();
				mLine.add(child);
			} else {
				mLine.add(child);
			}
		}

		// 处理最后一条的情况
		if (mLine != null && mLine.size() != 0) {
			mLines.add(mLine);
			height += mLine.lineHeight;
			mLine = null;
		}
		height += getPaddingBottom() + getPaddingTop();
		// resolveSize keeps the summed height under AT_MOST and replaces it under EXACTLY.
		height = resolveSize(height, heightMeasureSpec);
		// Width always takes the full spec size, including padding.
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
	}

	private void restoreLine() {
		mLines.clear();
		mLine = null;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// children are positioned relative to this view
		int left = getPaddingLeft();
		int top = getPaddingTop();
		int lineSize = mLines.size();

		for (int i = 0; i < lineSize; i++) {
			// Shadows the field of the same name; onLayout only reads rows built by onMeasure.
			Line mLine = mLines.get(i);
			mLine.layoutView(left, top);
			top += mLine.lineHeight + verticalSpace;
		}
	}

	class Line {
		int lineHeight;

		private List<View> list = new ArrayList<View>();

		public int size() {
			return list.size();
		}

		public void add(View view) {
			list.add(view);
			// The row height becomes the tallest child added so far.
			lineHeight = lineHeight < view.getMeasuredHeight() ? view
					.getMeasuredHeight() : lineHeight;
		}

		public void layoutView(int l, int t) {
			int x = l;
			int y = t;
			int size = size();
			for (int i = 0; i < size; i++) {
				View view = list.get(i);
				// A GONE child is skipped without advancing x, so later children move left into
				// its slot.
				if (view.getVisibility() == GONE) {
					continue;
				}

				int height = view.getMeasuredHeight();
				int width = view.getMeasuredWidth();

				view.layout(x, y, x + width, y + height);
				x += width + horizontalSpace;
			}
		}

	}

}
