/*
 * A custom title bar that inflates one layout and exposes setters for its background, two title
 * lines, a back image, a back text, a circular avatar, a right text button, a right image, a
 * search icon and a centre head image. Each child view's click goes to a listener field that
 * callers fill in later, so setters and listeners may be set in any order. The right button and
 * right image either call their own listener or open the inner TitlePopup, depending on the flag
 * last passed to setRightFunction. TitlePopup's item taps go to the shared
 * popOnItemOnClickListener. pop starts null and is created only by initPop, so initPop must run
 * before a popup is shown or changeTitle is called.
 */
package com.norlerio.splus.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.Utils.UIUtils;

import java.util.ArrayList;

public class Actionbar extends LinearLayout {
	private FrameLayout actionbarLayout;
	private LinearLayout centerLayout, rightLayout;
	private TitlePopup pop;
	/**
	 * Set only by setRightFunction; when true, taps on the right button and right image open pop
	 * instead of calling their listeners.
	 */
	private boolean isShowPopwindow;
	/**
	 * Kept for inflating the layout, building TitlePopup and resolving drawable ids in ActionItem.
	 */
	private Context context;
	private ImageView backView, rightSearchView, rightImageView,
			centerHeandImage,myView;
	private TextView titleText1, titleText2, rightButton,backText;
	private PopOnItemOnClickListener popOnItemOnClickListener;
	private RightButtonOnClickListener rightButtonOnClickListener;
	private LeftButtonOnClickListener leftButtonOnClickListener;
	private LeftTextViewOnClickListener leftTextViewOnClickListener;
	private RightImageViewOnClickListener rightImageViewOnClickListener;
	private RightImageViewOnLongClickListener rightImageViewOnLongClickListener;
	private RightSearchOnClickListener rightSearchOnClickListener;

	/**
	 * Each constructor stores the context before initView, because initView and the popup code
	 * read that field.
	 */
	public Actionbar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	public Actionbar(Context context, AttributeSet attrs) {

		super(context, attrs);

		this.context = context;
		initView();
	}

	public Actionbar(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	private void initView() {
		// Inflated with no parent and added as this layout's child at the end of initView, so
		// every child is looked up by id before it is attached.
		View view = View.inflate(context, R.layout.actionbar_layout, null);
		actionbarLayout = (FrameLayout) view
				.findViewById(R.id.actionbar_them_layout);
		rightLayout = (LinearLayout) view
				.findViewById(R.id.actionBar_rightLayout);
		centerLayout = (LinearLayout) view
				.findViewById(R.id.actionBar_centerLayout);
		titleText1 = (TextView) view.findViewById(R.id.actionBar_titleText1);
		titleText2 = (TextView) view.findViewById(R.id.actionBar_titleText2);
		backView = (ImageView) view.findViewById(R.id.actionBar_left_view);
		rightButton = (TextView) view
				.findViewById(R.id.actionbar_right_button);
		rightSearchView = (ImageView) view
				.findViewById(R.id.actionbar_right_searchView);
		rightImageView = (ImageView) view
				.findViewById(R.id.actionbar_right_imageView);
		centerHeandImage = (ImageView) view
				.findViewById(R.id.actionbar_headimg);
		backText = (TextView)view.findViewById(R.id.actionbar_left_text);
		// The field is typed ImageView but the cast is to CircleImageView, so the view with this
		// id in actionbar_layout must be that type or the cast throws ClassCastException.
		myView = (CircleImageView) view.findViewById(R.id.actionBar_left_my);
		// The text button's own colour (actionbar_layout) shows only while the button carries text.
		rightButton.getBackground().mutate().setAlpha(0);
		rightButton.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				// mutate() gives this button its own drawable state, so changing the alpha does
				// not reach other views sharing the same background; e.g. setText("") makes it
				// transparent (0) and setText("Save") makes it opaque (255).
				rightButton.getBackground().mutate().setAlpha(s.length() == 0 ? 0 : 255);
			}
		});
		
		
		backText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (leftTextViewOnClickListener != null)
					leftTextViewOnClickListener.onClick(v);
			}
		});
		
		backView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (leftButtonOnClickListener != null)
					leftButtonOnClickListener.onClick(v);
			}
		});
		rightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// In popup mode the button listener is skipped and the popup's vertical position
				// is taken from the button itself.
				if (!isShowPopwindow) {
					if (rightButtonOnClickListener != null)
						rightButtonOnClickListener.onClick(v);
				} else {
					pop.show(v);
				}
			}
		});
		rightImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isShowPopwindow) {
					if (rightImageViewOnClickListener != null)
						rightImageViewOnClickListener.onClick(v);
				} else {
					// Here the popup is measured from the image's parent rather than the image, so
					// it opens below the bottom edge of that container.
					pop.show((View) v.getParent());
				}
			}
		});
		rightImageView
				.setOnLongClickListener(new OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
						if (rightImageViewOnLongClickListener != null)
							rightImageViewOnLongClickListener.onLongClick(v);
						// Returning false leaves the long press unconsumed, so the view's click
						// handling can still run when the finger lifts.
						return false;
					}
				});
		rightSearchView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (rightSearchOnClickListener != null)
					rightSearchOnClickListener.onClick(v);
			}
		});

		centerHeandImage
				.setOnLongClickListener(new OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
						// The head image shares the right image's long-press listener, so a single
						// callback receives both; use the view argument to tell them apart.
						if (rightImageViewOnLongClickListener != null)
							rightImageViewOnLongClickListener.onLongClick(v);
						return false;
					}
				});
		myView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The avatar and the back image both report to leftButtonOnClickListener.
				if (leftButtonOnClickListener != null)
					leftButtonOnClickListener.onClick(v);
			}
		});
		addView(view);
	}

	/**
	 * 设置Actionbar背景图
	 * 
	 * @param drawable
	 */
	public void setActionBarBackGroundDrawable(Drawable drawable) {
		actionbarLayout.setBackgroundDrawable(drawable);
	}

	/**
	 * 设置Actionbar背景图
	 * 
	 * @param bitmap
	 */
	public void setActionBarBackGroundBitmap(Bitmap bitmap) {
		Drawable drawable = new BitmapDrawable(bitmap);
		actionbarLayout.setBackgroundDrawable(drawable);
	}

	/**
	 * 设置Actionbar背景颜色
	 * 
	 * @param res
	 */
	public void setActionBarBackGroundColor(int res) {
		// res is an ARGB colour value passed straight to setBackgroundColor, not a resource id.
		actionbarLayout.setBackgroundColor(res);
	}

	/**
	 * 设置Actionbar右按钮字体颜色
	 * 
	 * @param color
	 */
	public void setActionBarRightButtonnTextColor(int color) {
		rightButton.setTextColor(color);
	}

	/**
	 * 设置一级标题
	 * 
	 * @param title1
	 */
	public void setTitle1(String title1) {
		titleText1.setText(title1);
	}

	public void setTextColorAndSize(String color) {
		// Only the first title's colour changes; Color.parseColor accepts forms like "#RRGGBB" or
		// "#AARRGGBB" and throws IllegalArgumentException for text it cannot parse.
		titleText1.setTextColor(Color.parseColor(color));
	}

	public void setTitle1BG(Drawable bg) {
		titleText1.setBackgroundDrawable(bg);
	}

	/**
	 * 设置二级标题
	 * 
	 * @param title2
	 */
	public void setTitle2(String title2) {
		// Setting the second title also makes it visible, undoing an earlier
		// setTitle2Visible(false).
		titleText2.setVisibility(View.VISIBLE);
		titleText2.setText(title2);
	}

	public void setTitle2Visible(boolean bo) {
		if (bo)
			titleText2.setVisibility(View.VISIBLE);
		else
			titleText2.setVisibility(View.GONE);
	}

	public void setTitle1Visible(boolean bo) {
		if (bo)
			titleText1.setVisibility(View.VISIBLE);
		else
			titleText1.setVisibility(View.GONE);
	}

	public void setHeadImageVisible(boolean bo) {
		if (bo)
			centerHeandImage.setVisibility(View.VISIBLE);
		else
			centerHeandImage.setVisibility(View.GONE);
	}

	public void setBackViewVisible(boolean bo) {
		if (bo)
			backView.setVisibility(View.VISIBLE);
		else
			backView.setVisibility(View.GONE);
	}
	public void setBackTextVisible(boolean bo) {
		if (bo)
			backText.setVisibility(View.VISIBLE);
		else
			backText.setVisibility(View.GONE);
	}

	public void setHeadImageDrawable(Drawable drawable) {
		centerHeandImage.setImageDrawable(drawable);
	}

	public void setBackViewBackgroundResource(int resid) {
		backView.setBackgroundResource(resid);
	}

	public void setBackViewBackgroundDrawable(Drawable drawable) {
		backView.setBackgroundDrawable(drawable);
	}

	public void setBackViewImage(int resid) {
		backView.setImageResource(resid);
	}

	public void setBackViewDrawable(Drawable drawable) {
		backView.setImageDrawable(drawable);
	}

	public void setBackViewBitmap(Bitmap bitmap) {
		backView.setImageBitmap(bitmap);
	}

	/**
	 * 设置，右侧文字颜色
	 * 
	 * @param color
	 */
	public void setRightButtonTextColor(int color) {
		rightButton.setTextColor(color);
	}

	/**
	 * 设置主页按钮状态
	 * 
	 * @param bo
	 */
	public void setBackViewEnabled(boolean bo) {
		backView.setEnabled(bo);
	}

	/**
	 * <p>
	 * 设置：右侧按钮功能
	 * </p>
	 * <p>
	 * 默认使用：文字按钮Rigt
	 * </p>
	 * 
	 * @param drawable
	 *            按钮背景(恕不接受以颜色类 否则，背景为空)
	 * @param text
	 *            按钮文字
	 * @param isShowPop
	 *            是否使用Popup
	 */
	public void setRightFunction(Drawable drawable, String text,
			boolean isShowPop) {
		// Stored before either branch, so popup mode applies to whichever right control is shown.
		isShowPopwindow = isShowPop;
		// Null, empty or whitespace-only text selects the image: e.g. text "  " shows
		// rightImageView with drawable. Otherwise the text button is shown. Neither branch hides
		// the other control, so two calls of different kinds leave both visible.
		if (text == null || "".equals(text.trim())) {
			setRightImageViewVisibility(true);
			rightImageView.setImageDrawable(drawable);
		} else {
			setRightButtonVisibility(true);
			// A non-null drawable replaces the background. The watcher then makes it opaque when
			// setText below fires, because the text is non-blank.
			if (drawable != null)
				rightButton.setBackgroundDrawable(drawable);
			rightButton.setText(text);
		}
	}

	public void setRightImageViewVisibility(boolean bo) {
		if (bo)
			rightImageView.setVisibility(View.VISIBLE);
		else
			rightImageView.setVisibility(View.GONE);
	}

	public void setRightButtonVisibility(boolean bo) {
		if (bo)
			rightButton.setVisibility(View.VISIBLE);
		else
			rightButton.setVisibility(View.GONE);
	}

	/**
	 * 设置：右侧功能是否可用
	 * 
	 * @param bo
	 */
	public void setRightFunctionEnabled(boolean bo) {
		// Only the text button is disabled; the right image and the search icon stay clickable.
		rightButton.setEnabled(bo);
	}

	/**
	 * 设置：右侧功能是否可见
	 * 
	 * @param bo
	 */
	public void setRightFunctionVisibility(boolean bo) {
		// Toggles the container rather than the controls inside it, so their own visibility
		// settings are kept and take effect again when it is shown.
		if (bo)
			rightLayout.setVisibility(View.VISIBLE);
		else
			rightLayout.setVisibility(View.GONE);
	}

	/**
	 * 初始化，pop窗口
	 * 
	 * @param popTitles
	 *            标题
	 * @param popDrawable
	 *            图片
	 * @param popOnItemOnClickListener
	 *            监听器
	 */
	public void initPop(String[] popTitles, int[] popDrawable,
			PopOnItemOnClickListener popOnItemOnClickListener) {
		// Each call builds a new TitlePopup, dropping the items and direction of any previous one.
		pop = new TitlePopup(context);
		for (int i = 0; i < popTitles.length; i++) {
			ActionItem ac = new ActionItem();
			ac.setmTitle(popTitles[i]);
			// popDrawable may be null or empty, giving items without icons; otherwise it needs an
			// entry for each title, e.g. 3 titles with 2 ids throws ArrayIndexOutOfBoundsException
			// at i = 2.
			if (popDrawable != null && popDrawable.length > 0)
				ac.setmDrawable(popDrawable[i]);
			pop.addAction(ac);
		}
		// Kept on the Actionbar rather than the popup; TitlePopup's item handler reads this field,
		// so setPopOnItemOnClickListener can replace it later.
		this.popOnItemOnClickListener = popOnItemOnClickListener;
	}

	public void changeTitle(String st, int index) {
		// index must fall within the items added by initPop, or the list throws
		// IndexOutOfBoundsException.
		pop.changeTitlePopup(st, index);
	}

	/**
	 * 初始化，pop窗口
	 * 
	 * @param popTitles
	 *            标题
	 * @param popDrawable
	 *            图片
	 */
	public void initPop(String[] popTitles, int[] popDrawable) {
		// Unlike the three-argument form, this leaves the current item listener in place, and
		// popDrawable must be non-null with an entry for every title.
		pop = new TitlePopup(context);
		for (int i = 0; i < popTitles.length; i++) {
			ActionItem ac = new ActionItem();
			ac.setmTitle(popTitles[i]);
			ac.setmDrawable(popDrawable[i]);
			pop.addAction(ac);
		}
	}

	public void showSearchButton(boolean b) {
		if (b)
			rightSearchView.setVisibility(View.VISIBLE);
		else
			rightSearchView.setVisibility(View.GONE);
	}

	/**** 监听器部分**** */
	public interface PopOnItemOnClickListener {
		public void onItemClick(int position);
	}
	
	/**
	 * Inner rather than static so setmDrawable can resolve a drawable id through the enclosing
	 * Actionbar's context. A non-null coler is parsed with Color.parseColor each time its row is
	 * drawn.
	 */
	public class ActionItem {
		public Drawable mDrawable;
		public CharSequence mTitle;
		public String coler;

		public Drawable getmDrawable() {
			return mDrawable;
		}

		public void setmDrawable(int mDrawable) {
			this.mDrawable = context.getResources().getDrawable(mDrawable);
		}

		public CharSequence getmTitle() {
			return mTitle;
		}

		public void setmTitle(CharSequence mTitle) {
			this.mTitle = mTitle;
		}

		public String getColer() {
			return coler;
		}

		public void setColer(String coler) {
			this.coler = coler;
		}
	}

	/**
	 * A PopupWindow that lists ActionItems. addAction and cleanAction mark the list dirty, and
	 * show rebuilds the adapter only when it is dirty, so added items appear on the next show.
	 */
	public class TitlePopup extends PopupWindow {
		/**
		 * Pixel gap kept from the right screen edge when show computes the x position.
		 */
		protected final int LIST_PADDING = 10;
		private Rect mRect = new Rect();
		private final int[] mLocation = new int[2];
		private int popupGravity = Gravity.NO_GRAVITY;
		public static final int TITLE_LEFT = 0;
		public static final int TITLE_RIGHT = 1;
		private int mDirection = TITLE_RIGHT;
		private ArrayList<ActionItem> mActionItems = new ArrayList<ActionItem>();
		private boolean mIsDirty;
		private ListView mListView;
		private Context mContext;
		private int mScreenWidth;
		private int mScreenHeight;
		private LayoutInflater inflater;

		public TitlePopup(Context context) {
			this(context, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			this.inflater = LayoutInflater.from(context);
		}

		/**
		 * Whatever width is passed here is what getWidth() returns in show, so it drives the
		 * horizontal position.
		 */
		public TitlePopup(Context context, int width, int height) {

			this.mContext = context;
			this.inflater = LayoutInflater.from(context);

			setFocusable(true);
			setTouchable(true);
			setOutsideTouchable(true);

			// Screen size is read once here, so show keeps using the size measured at
			// construction.
			mScreenWidth = UIUtils.getScreenWidth(mContext);
			mScreenHeight = UIUtils.getScreenHeight(mContext);

			setWidth(width);
			setHeight(height);

			// A non-null background together with outside-touchable is what lets a tap outside the
			// popup dismiss it.
			setBackgroundDrawable(new BitmapDrawable());

			setContentView(LayoutInflater.from(mContext).inflate(
					R.layout.title_popup, null));

			initUI();
		}

		private void initUI() {
			mListView = (ListView) getContentView().findViewById(
					R.id.lv_popupwindow_list);
			mListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// Dismisses before calling back; position is the row index, which
							// matches the order of addAction calls.
							dismiss();
							if (popOnItemOnClickListener != null) {
								popOnItemOnClickListener.onItemClick(position);
							}
						}
					});
		}

		public void addAction(ActionItem action) {
			// Null actions are ignored and do not mark the list dirty.
			if (action != null) {
				mActionItems.add(action);
				mIsDirty = true;
			}
		}

		public void changeTitlePopup(String st, int index) {
			mActionItems.get(index).setmTitle(st);
		}

		public void cleanAction() {
			// Clearing an already empty list leaves mIsDirty unchanged.
			if (!mActionItems.isEmpty()) {
				mActionItems.clear();
				mIsDirty = true;
			}
		}

		public ActionItem getAction(int position) {
			if (position < 0 || position >= mActionItems.size())
				return null;
			return mActionItems.get(position);
		}

		public void setDirection(int direction) {
			this.mDirection = direction;
		}

		private void populateActions() {
			// A fresh adapter is installed on every rebuild instead of notifying the old one, so
			// it reads mActionItems directly.
			mIsDirty = false;
			mListView.setAdapter(new BaseAdapter() {

				@Override
				public View getView(int position, View convertView,
						ViewGroup parent) {
					ViewHolder holder;
					if (convertView == null) {
						convertView = inflater.inflate(R.layout.popup_item,
								null);

						holder = new ViewHolder();
						holder.textView = (TextView) convertView
								.findViewById(R.id.tv_name);
						holder.imageView = (ImageView) convertView
								.findViewById(R.id.iv_img);
						// The layout's own text colour is saved once per inflated row, so a
						// recycled row returns to it after showing an item that had coler set.
						holder.defaultColors = holder.textView.getTextColors();

						convertView.setTag(holder); // 绑定ViewHolder对象
					} else {
						holder = (ViewHolder) convertView.getTag();
					}

					ActionItem item = mActionItems.get(position);
					if (item.coler != null) {
						holder.textView
								.setTextColor(Color.parseColor(item.coler));
					} else {
						holder.textView.setTextColor(holder.defaultColors);
					}
					holder.textView.setText(item.mTitle);
					if (item.mDrawable != null && !"".equals(item.mDrawable)) {
						holder.imageView.setVisibility(View.VISIBLE);
						holder.imageView.setBackgroundDrawable(item.mDrawable);
					} else {
						// Hiding the icon here stops a recycled row from keeping the previous
						// item's image.
						holder.imageView.setVisibility(View.GONE);
					}

					return convertView;
				}

				@Override
				public long getItemId(int position) {
					return position;
				}

				@Override
				public Object getItem(int position) {
					return mActionItems.get(position);
				}

				@Override
				public int getCount() {
					return mActionItems.size();
				}
			});
		}

		public void show(View view) {
			// The anchor is measured in screen coordinates; only its bottom edge is used for the y
			// position.
			view.getLocationOnScreen(mLocation);
			mRect.set(mLocation[0], mLocation[1], mLocation[0]
					+ view.getWidth(), mLocation[1] + view.getHeight());
			if (mIsDirty) {
				populateActions();
			}
			// x depends on the screen width, not on the anchor. With NO_GRAVITY it is an offset
			// from the left, e.g. a 1080-pixel screen and a width of 400 give 1080 - 10 - 200 =
			// 870.
			showAtLocation(view, popupGravity, mScreenWidth - LIST_PADDING
					- (getWidth() / 2), mRect.bottom);
		}

		public class ViewHolder { // 自定义控件集合

			public ImageView imageView;
			public TextView textView;
			public ColorStateList defaultColors;
		}
	}

	public void setPopOnItemOnClickListener(
			PopOnItemOnClickListener popOnItemOnClickListener) {
		this.popOnItemOnClickListener = popOnItemOnClickListener;
	}

	public interface RightButtonOnClickListener {
		public void onClick(View view);
	}

	public void setRightButtonOnClickListener(
			RightButtonOnClickListener rightButtonOnClickListener) {
		this.rightButtonOnClickListener = rightButtonOnClickListener;
	}

	public interface RightImageViewOnClickListener {
		public void onClick(View view);
	}

	public void setRightImageViewClickListener(
			RightImageViewOnClickListener rightImageViewOnClickListener) {
		this.rightImageViewOnClickListener = rightImageViewOnClickListener;
	}

	public interface RightImageViewOnLongClickListener {
		public void onLongClick(View view);
	}

	public void setRightImageViewLongClickListener(
			RightImageViewOnLongClickListener rightImageViewOnLongClickListener) {
		this.rightImageViewOnLongClickListener = rightImageViewOnLongClickListener;
	}

	public interface LeftButtonOnClickListener {
		public void onClick(View view);
	}

	public void setLeftButtonOnClickListener(
			LeftButtonOnClickListener leftButtonOnClickListener) {
		this.leftButtonOnClickListener = leftButtonOnClickListener;
	}

	public interface LeftTextViewOnClickListener {
		public void onClick(View view);
	}

	public void setLeftTextViewOnClickListener(
			LeftTextViewOnClickListener leftTextViewOnClickListener) {
		this.leftTextViewOnClickListener = leftTextViewOnClickListener;
	}

	public interface RightSearchOnClickListener {
		public void onClick(View view);
	}

	public void setSerchOnClickListener(
			RightSearchOnClickListener rightSearchOnClickListener) {
		this.rightSearchOnClickListener = rightSearchOnClickListener;
	}

	public String getActionBarRightButtonText() {
		return rightButton.getText().toString();
	}
	
	/**
	 * myView is the avatar, whose clicks go to leftButtonOnClickListener.
	 */
	public void setMyViewVisible(boolean isVisible){
		if(isVisible)
			myView.setVisibility(View.VISIBLE);
		else
			myView.setVisibility(View.GONE);
	}

	public void setMyViewImageBitmap(Bitmap bm){
		myView.setImageBitmap(bm);
	}
	
	public void setMyViewResource(int resId){
		myView.setImageResource(resId);
	}
}
