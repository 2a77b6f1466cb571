/*
 * Keeps an emoji panel inside this layout. Once inflated, the child ll_facechoose is hidden and,
 * if it is empty, filled with a ViewPager of emoji grids plus a row of page dots. Callers pass in
 * the input box, the "more" grid and a Handler through the setters. Taps on a static emoji or on
 * the delete key edit the input box at its cursor, while taps on an animated emoji are posted to
 * the Handler. setOnClick switches between the panel and the soft keyboard, and the dots follow
 * the selected page.
 */
package com.norlerio.splus.emoji;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.norlerio.app87870.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 带表情面板的布局：面板(id ll_facechoose)里按页显示表情，前面几页是静态表情(每页末尾一个删除键)，
 * 点击插入到输入框；后面几页是动态表情，点击通过handler发送(what=100000, obj=ChatEmoji)
 */
public class FaceRelativeLayout extends RelativeLayout {

	/** 发送动态表情的消息 */
	public static final int MSG_SEND_GIF = 100000;

	/**
	 * Used for system services, resources and every view built in code.
	 */
	private Context context;
	/** 表情面板 */
	private View view;
	/** 输入框 */
	private EditText et_sendmessage;
	/** "更多"功能表格，打开表情面板时隐藏 */
	private GridView mGridViewMore;
	private Handler handler;
	private ViewPager vp_face;
	private LinearLayout layout_point;
	/**
	 * Holds one dot per page, in the same order as pages, so the index from onPageSelected
	 * highlights the matching dot.
	 */
	private List<ImageView> pointViews = new ArrayList<ImageView>();
	/** 每页的表情；静态表情页末尾为null，表示删除键 */
	private List<List<ChatEmoji>> pages = new ArrayList<List<ChatEmoji>>();

	public FaceRelativeLayout(Context context) {
		super(context);
		this.context = context;
	}

	public FaceRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public FaceRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Children exist by this point, so the panel can be looked up here; if the layout has no
		// such child the lookup gives null and setviewtemp ignores it.
		setviewtemp(findViewById(R.id.ll_facechoose));
	}

	public void setView(EditText editText) {
		et_sendmessage = editText;
	}

	public void setGridView(GridView gridView) {
		mGridViewMore = gridView;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * 设置表情面板，第一次时在面板里建表情页
	 */
	public void setviewtemp(View viewtemp) {
		// Passing the current panel again does nothing, so it is not hidden or rebuilt twice.
		if (viewtemp == null || viewtemp == view) {
			return;
		}
		view = viewtemp;
		view.setVisibility(View.GONE);
		// Only an empty panel is filled; a panel that already has children is left alone, so
		// initPanel never adds a second pager to it.
		if (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() == 0) {
			initPanel((ViewGroup) view);
		}
	}

	/**
	 * 表情按钮：面板打开时关闭面板并弹出键盘，否则收起键盘和"更多"，打开面板
	 */
	public void setOnClick(EditText editText) {
		if (editText != null) {
			et_sendmessage = editText;
		}
		if (view == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// When the panel is showing it is closed and the keyboard is forced up on the input box;
		// otherwise the keyboard and the "more" grid are hidden first, so the panel takes their
		// place.
		if (view.getVisibility() == View.VISIBLE) {
			view.setVisibility(View.GONE);
			if (et_sendmessage != null) {
				et_sendmessage.requestFocus();
				imm.showSoftInput(et_sendmessage, InputMethodManager.SHOW_FORCED);
			}
		} else {
			if (et_sendmessage != null) {
				imm.hideSoftInputFromWindow(et_sendmessage.getWindowToken(), 0);
			}
			if (mGridViewMore != null) {
				mGridViewMore.setVisibility(View.GONE);
			}
			view.setVisibility(View.VISIBLE);
		}
	}

	public void hideFaceView() {
		if (view != null && view.getVisibility() == View.VISIBLE) {
			view.setVisibility(View.GONE);
		}
	}

	public void setViewVisibility(int visibility) {
		if (view != null) {
			view.setVisibility(visibility);
		}
	}

	/**
	 * Converts dp to pixels with the screen density and truncates the result; at density 2.0,
	 * dp(170) gives 340 px.
	 */
	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}

	private void initPanel(ViewGroup panel) {
		FaceConversionUtil util = FaceConversionUtil.getInstace();
		// Each static page gets a trailing null, which FaceAdapter draws as the delete icon and
		// onFaceClick treats as delete; animated pages get no null.
		for (List<ChatEmoji> page : util.getEmojiPages(context)) {
			page.add(null);
			pages.add(page);
		}
		pages.addAll(util.getGifPages(context));

		LinearLayout box = new LinearLayout(context);
		box.setOrientation(LinearLayout.VERTICAL);
		vp_face = new ViewPager(context);
		box.addView(vp_face, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(170)));
		layout_point = new LinearLayout(context);
		layout_point.setGravity(Gravity.CENTER);
		box.addView(layout_point, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(20)));
		panel.addView(box, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		final List<View> pageViews = new ArrayList<View>();
		for (final List<ChatEmoji> page : pages) {
			// A page counts as animated only when its first item is a non-null animated emoji; a
			// static page that arrived empty holds just the null delete key and is laid out as
			// static.
			boolean gif = !page.isEmpty() && page.get(0) != null && page.get(0).isGif();
			GridView grid = new GridView(context);
			// Static pages use 7 columns of 32 dp cells, and animated pages use 4 columns of 56 dp
			// cells with wider spacing.
			grid.setNumColumns(gif ? 4 : 7);
			grid.setGravity(Gravity.CENTER);
			grid.setVerticalSpacing(dp(gif ? 8 : 4));
			grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			grid.setAdapter(new FaceAdapter(page, gif ? dp(56) : dp(32)));
			grid.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
					// The position indexes the same list the adapter draws, so the null at the end
					// of a static page reaches onFaceClick as the delete key.
					onFaceClick(page.get(position));
				}
			});
			pageViews.add(grid);
			ImageView point = new ImageView(context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(8), dp(8));
			lp.leftMargin = lp.rightMargin = dp(4);
			layout_point.addView(point, lp);
			pointViews.add(point);
		}
		// The pager shows the grids built above: instantiateItem attaches the grid for that
		// position and destroyItem detaches it, and pageViews keeps every grid for the life of the
		// layout.
		vp_face.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pageViews.size();
			}

			@Override
			public boolean isViewFromObject(View v, Object o) {
				return v == o;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(pageViews.get(position));
				return pageViews.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		vp_face.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				drawPoint(position);
			}
		});
		// Highlights the first dot up front, because onPageSelected does not fire for the initial
		// page.
		drawPoint(0);
	}

	private void drawPoint(int index) {
		for (int i = 0; i < pointViews.size(); i++) {
			pointViews.get(i).setBackgroundResource(i == index ? R.drawable.icon_point_pre : R.drawable.icon_point);
		}
	}

	/**
	 * null为删除键；静态表情插入输入框光标处；动态表情交给handler发送
	 */
	private void onFaceClick(ChatEmoji emoji) {
		// Animated emoji are posted with MSG_SEND_GIF and the emoji as obj, and they never change
		// the text; with no handler set, the tap is dropped.
		if (emoji != null && emoji.isGif()) {
			if (handler != null) {
				handler.sendMessage(handler.obtainMessage(MSG_SEND_GIF, emoji));
			}
			return;
		}
		// Static emoji and the delete key both need the input box, so without one the tap does
		// nothing.
		if (et_sendmessage == null) {
			return;
		}
		Editable text = et_sendmessage.getText();
		// getSelectionStart returns -1 when the box has no cursor, so start is clamped to 0; end
		// is kept at least start, so delete and replace always get an ordered range.
		int start = Math.max(0, et_sendmessage.getSelectionStart());
		int end = Math.max(start, et_sendmessage.getSelectionEnd());
		if (emoji == null) {
			// When text is selected, the delete key removes that selection and nothing else.
			if (end > start) {
				text.delete(start, end);
				return;
			}
			// With the cursor at position 0 there is nothing before it to delete.
			if (start == 0) {
				return;
			}
			String before = text.subSequence(0, start).toString();
			int from = start - 1;
			// A delete just after a closing bracket removes the whole bracketed token when the
			// lookup recognizes it. For example, with "ab[x]" and the cursor at 5, open is 2; if
			// getEmoji finds "[x]", characters 2 to 5 are removed, otherwise only the "]" at index
			// 4 goes.
			if (before.endsWith("]")) {
				int open = before.lastIndexOf('[');
				if (open >= 0 && FaceConversionUtil.getInstace().getEmoji(context, before.substring(open)) != null) {
					from = open;
				}
			}
			text.delete(from, start);
			return;
		}
		// Replaces the selection with what addFace builds from the emoji's drawable id and text,
		// or inserts it at the cursor when start equals end.
		text.replace(start, end, FaceConversionUtil.getInstace().addFace(context, emoji.getId(), emoji.getCharacter()));
	}

	/**
	 * Draws one page as image cells of a fixed pixel height, using the delete icon for a null
	 * entry and the emoji's drawable id for the rest.
	 */
	class FaceAdapter extends BaseAdapter {
		private List<ChatEmoji> data;
		private int size;

		FaceAdapter(List<ChatEmoji> data, int size) {
			this.data = data;
			this.size = size;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled cell keeps its layout params and padding, so only its image is set again.
			ImageView iv = (ImageView) convertView;
			if (iv == null) {
				iv = new ImageView(context);
				iv.setLayoutParams(new AdapterView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
				iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
				iv.setPadding(dp(4), dp(4), dp(4), dp(4));
			}
			ChatEmoji emoji = data.get(position);
			iv.setImageResource(emoji == null ? R.drawable.emoji_del_icon : emoji.getId());
			return iv;
		}
	}
}
