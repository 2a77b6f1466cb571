/*
 * ListView with a pull-down header for refreshing and a footer for loading more. onTouchEvent
 * tracks vertical moves by raw y: at the top, moves resize the header; at the bottom, they grow
 * the footer's bottom margin. On release, a header past its threshold starts a refresh and a
 * footer margin past its threshold starts a load. Each is reported to IXListViewListener, and the
 * owner ends them with stopRefresh and stopLoadMore. The footer can also be tapped to load more.
 */
package com.norlerio.splus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norlerio.app87870.R;

/**
 * 下拉刷新、上拉加载更多的ListView。头部占第0行,所以列表项的position比数据下标大1。
 */
public class CircleFriendsXListView extends ListView {

	/**
	 * Finger movement is divided by this, so a 90 px drag changes the header height or footer
	 * margin by 50 px.
	 */
	private static final float OFFSET_RADIO = 1.8f;
	/**
	 * Footer margin in px that must be exceeded on release to start loading more; between 1 and 50
	 * it only springs back.
	 */
	private static final int PULL_LOAD_MORE_DELTA = 50;

	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_REFRESHING = 2;

	/**
	 * -1 marks no gesture in progress, so the first event after a release resets the baseline
	 * instead of producing a jump.
	 */
	private float mLastY = -1;
	private IXListViewListener mListViewListener;

	private LinearLayout mHeaderView;
	private View mHeaderContent;
	private TextView mHeaderHintView;
	private ProgressBar mHeaderProgressBar;
	private int mHeaderViewHeight;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;
	private int mHeaderState = STATE_NORMAL;

	private View mFooterView;
	private View mFooterContent;
	private TextView mFooterHintView;
	private ProgressBar mFooterProgressBar;
	private boolean mEnablePullLoad;
	private boolean mPullLoading;
	private boolean mIsFooterReady = false;
	private int mFooterState = STATE_NORMAL;
	private int mFooterBottomMargin = 0;

	public CircleFriendsXListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public CircleFriendsXListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public CircleFriendsXListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		mHeaderView = new LinearLayout(context);
		mHeaderView.setOrientation(LinearLayout.VERTICAL);
		mHeaderContent = inflater.inflate(R.layout.xlistview_header, mHeaderView, false);
		mHeaderView.addView(mHeaderContent);
		mHeaderHintView = (TextView) mHeaderContent.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderProgressBar = (ProgressBar) mHeaderContent.findViewById(R.id.xlistview_header_progressbar);
		// The refresh threshold is 60 dp in pixels; at density 2 that is 120 px, so the header
		// must be pulled past 120 px.
		mHeaderViewHeight = (int) (60 * getResources().getDisplayMetrics().density);
		// Header content starts collapsed to zero height, so the list looks normal until pulled.
		setHeaderVisibleHeight(0);
		// Added as a non-selectable header. It takes position 0, which is why item positions are
		// one higher than data indexes.
		addHeaderView(mHeaderView, null, false);

		mFooterView = inflater.inflate(R.layout.xlistview_footer, null);
		mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
		mFooterHintView = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterProgressBar = (ProgressBar) mFooterView.findViewById(R.id.xlistview_footer_progressbar);
		// Loading more is off by default; the footer content is hidden until
		// setPullLoadEnable(true).
		setPullLoadEnable(false);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 尾部只加一次,且放在最后
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			// The footer is added here rather than in the constructor, just before the adapter is
			// set, and at most once.
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		if (!enable) {
			// Disabling cancels any refresh in progress on the view's side and collapses the
			// header immediately.
			mPullRefreshing = false;
			setHeaderVisibleHeight(0);
			setHeaderState(STATE_NORMAL);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (!mEnablePullLoad) {
			mFooterContent.setVisibility(View.GONE);
			// With loading disabled, tapping the footer does nothing.
			mFooterView.setOnClickListener(null);
		} else {
			// Re-enabling clears the loading flag, so a load that never got stopLoadMore no longer
			// blocks new ones.
			mPullLoading = false;
			mFooterContent.setVisibility(View.VISIBLE);
			setFooterState(STATE_NORMAL);
			mFooterView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		}
	}

	/** 刷新结束,收起头部 */
	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
		}
		// Collapses the header to zero directly, with no animation.
		setHeaderState(STATE_NORMAL);
		setHeaderVisibleHeight(0);
	}

	/** 加载更多结束 */
	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
		}
		setFooterState(STATE_NORMAL);
		// Resets the footer margin so a leftover pull offset does not remain visible.
		setFooterBottomMargin(0);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	private int getHeaderVisibleHeight() {
		// The header height is read from the content's layout params, which setHeaderVisibleHeight
		// keeps as the single source of truth.
		return mHeaderContent.getLayoutParams().height;
	}

	private void setHeaderVisibleHeight(int height) {
		// Negative heights, such as an upward drag on a collapsed header, are clamped to zero.
		if (height < 0) {
			height = 0;
		}
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContent.getLayoutParams();
		lp.height = height;
		mHeaderContent.setLayoutParams(lp);
	}

	private void setHeaderState(int state) {
		mHeaderState = state;
		switch (state) {
		case STATE_READY:
			mHeaderProgressBar.setVisibility(View.GONE);
			mHeaderHintView.setText("松开刷新数据");
			break;
		case STATE_REFRESHING:
			mHeaderProgressBar.setVisibility(View.VISIBLE);
			mHeaderHintView.setText("正在加载...");
			break;
		default:
			mHeaderProgressBar.setVisibility(View.GONE);
			mHeaderHintView.setText("下拉刷新");
			break;
		}
	}

	private void setFooterState(int state) {
		mFooterState = state;
		switch (state) {
		case STATE_READY:
			mFooterProgressBar.setVisibility(View.GONE);
			mFooterHintView.setVisibility(View.VISIBLE);
			mFooterHintView.setText("松开载入更多");
			break;
		case STATE_REFRESHING:
			mFooterProgressBar.setVisibility(View.VISIBLE);
			mFooterHintView.setVisibility(View.INVISIBLE);
			break;
		default:
			mFooterProgressBar.setVisibility(View.GONE);
			mFooterHintView.setVisibility(View.VISIBLE);
			mFooterHintView.setText("查看更多");
			break;
		}
	}

	private void setFooterBottomMargin(int margin) {
		if (margin < 0) {
			margin = 0;
		}
		mFooterBottomMargin = margin;
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFooterContent.getLayoutParams();
		lp.bottomMargin = margin;
		mFooterContent.setLayoutParams(lp);
	}

	private void updateHeaderHeight(float delta) {
		// The delta is added to the current height. For example, 100 px plus a 15 px step gives
		// 115 px.
		setHeaderVisibleHeight((int) delta + getHeaderVisibleHeight());
		if (mEnablePullRefresh && !mPullRefreshing) {
			// While not refreshing, the hint flips to "release" once the height passes the
			// threshold and back when it drops below.
			setHeaderState(getHeaderVisibleHeight() > mHeaderViewHeight ? STATE_READY : STATE_NORMAL);
		}
		// Keeps the list at its top while the header grows, so the pull does not also scroll the
		// items.
		setSelection(0);
	}

	private void resetHeaderHeight() {
		int height = getHeaderVisibleHeight();
		if (height == 0) {
			return;
		}
		// During a refresh a header at or below the threshold stays where it is, for example at
		// 100 px when the threshold is 120.
		if (mPullRefreshing && height <= mHeaderViewHeight) {
			return;
		}
		// Otherwise a refreshing header snaps to exactly the threshold height and an idle one
		// collapses to zero.
		setHeaderVisibleHeight(mPullRefreshing ? mHeaderViewHeight : 0);
	}

	private void updateFooterHeight(float delta) {
		// The drag step is added to the stored margin, and the sum, clamped at zero, becomes the
		// new margin.
		int height = mFooterBottomMargin + (int) delta;
		if (mEnablePullLoad && !mPullLoading) {
			setFooterState(height > PULL_LOAD_MORE_DELTA ? STATE_READY : STATE_NORMAL);
		}
		setFooterBottomMargin(height);
	}

	private void startLoadMore() {
		// Guards against repeated onLoadMore calls from both a tap and a pull before stopLoadMore
		// is called.
		if (mPullLoading) {
			return;
		}
		mPullLoading = true;
		setFooterState(STATE_REFRESHING);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// After a release mLastY is -1, so this sets a baseline when the first event of the next
		// gesture is not ACTION_DOWN.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			final float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Header resizing takes priority: it applies when the list is at its top and the
			// header is already open or the finger moves down.
			if (mEnablePullRefresh && getFirstVisiblePosition() == 0
					&& (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
				updateHeaderHeight(deltaY / OFFSET_RADIO);
			} else if (mEnablePullLoad && getLastVisiblePosition() == getCount() - 1
					&& (mFooterBottomMargin > 0 || deltaY < 0)) {
				// The delta is negated because pulling up gives a negative deltaY but must
				// increase the footer margin.
				updateFooterHeight(-deltaY / OFFSET_RADIO);
			}
			break;
		// Every other action, including UP and CANCEL, ends the gesture and decides whether to
		// refresh or load.
		default:
			mLastY = -1;
			if (getFirstVisiblePosition() == 0) {
				if (mEnablePullRefresh && !mPullRefreshing
						&& getHeaderVisibleHeight() > mHeaderViewHeight) {
					mPullRefreshing = true;
					setHeaderState(STATE_REFRESHING);
					if (mListViewListener != null) {
						mListViewListener.onRefresh();
					}
				}
				// Called after a possible refresh start, so a header just set to refreshing snaps
				// to the threshold instead of collapsing.
				resetHeaderHeight();
			}
			if (getLastVisiblePosition() == getCount() - 1) {
				if (mEnablePullLoad && mFooterBottomMargin > PULL_LOAD_MORE_DELTA) {
					startLoadMore();
				}
				// The footer margin always springs back to zero on release, whether or not loading
				// started.
				setFooterBottomMargin(0);
			}
			break;
		}
		// Every event still reaches ListView, so normal scrolling and item clicks keep working
		// alongside the pull handling.
		return super.onTouchEvent(ev);
	}

	/** 下拉刷新与加载更多的回调 */
	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}
}
