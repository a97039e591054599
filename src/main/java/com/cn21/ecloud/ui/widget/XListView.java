/*
 * A ListView with a pull-down header that triggers a refresh and a footer that triggers loading
 * more. onTouchEvent turns finger movement into header height or footer bottom margin. On release
 * it starts a refresh or a load once the pull has passed headerHeight or 50 pixels, then animates
 * back through the Scroller, which computeScroll applies to the view that scrollTarget names. The
 * refreshing and footerLoading flags stop a pull from starting one operation while the other runs,
 * and stopRefresh and stopLoadMore clear them. A load also starts when scrolling stops on the last
 * row.
 */
package com.cn21.ecloud.ui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.cn21.ecloud.R;
import com.cn21.ecloud.common.base.ProgressListener;
import com.cn21.ecloud.common.base.ProgressListener.ProgressArg;
import com.cn21.ecloud.common.base.ScrollListener;

import java.util.ArrayList;

/**
 * Pull down to refresh ListView
 */
public class XListView extends ListView implements AbsListView.OnScrollListener{

	/**
	 * A pull counts only after it has moved more than this many pixels from the touch-down point;
	 * smaller pulls send nothing through notifyPullDelta or notifyPullDirection.
	 */
	private final int scrollUnit = 4;
	private final String TAG = "XListView";
	private float deltaY;
	private ProgressArg scrollDirection;
	
	/**
	 * -1 means unset; the next event reseeds it, so the first step of a gesture has a delta of 0.
	 */
	private float lastRawY = -1.0f;
	/**
	 * initialized in ACTION_DOWN
	 */
	protected float startRawY = -1.0f;
	protected final ArrayList<ProgressListener> pullListeners = new ArrayList<ProgressListener>();

	/**
	 * Set once the two footer views are added, so they are never added twice.
	 */
	private boolean footerAdded;
	private boolean footerBlankShow;
	/**
	 * True from startLoadMore until stopLoadMore or setPullLoadEnable(true); while true, it blocks
	 * a new load and a pull refresh.
	 */
	private boolean footerLoading;
	
	private XListViewFooter footer;
	XListViewBlankFooter blankFooter;

	private XListViewHeader header;
	RelativeLayout headerContent;
	private LinearLayout headerTimeLayout;
	/**
	 * The height a pull must pass to refresh, and the height the header rests at while refreshing.
	 * While it is 0, startRefresh uses its argument or refreshHeight instead.
	 */
	int headerHeight;
	/** Set by setHeadViewHeight: the measured header height no longer replaces headerHeight. */
	boolean headerHeightFixed;
	/** The height startRefresh opens an unmeasured header to when it is given none. */
	private int refreshHeight;
	/** Told of the pull distance and of the scroll state (setScrollListener). */
	private ScrollListener distanceListener;

	private Scroller mScroller; // used for scroll back

	/**
	 * what the scroller moves back: 0 for the header, 1 for the footer
	 */
	private int scrollTarget;

	private boolean pullLoadEnable;

	private boolean pullRefreshEnable = true;

	private ListViewListener xListViewListener;
	
	private XListViewScrollListener scrollCallback;

	private OnScrollListener scrollListener;

	/**
	 * totalItemCount from the last onScroll, with headers and footers included, so lastItemCount -
	 * 1 is the last row's position.
	 */
	private int lastItemCount;

	/**
	 * One move step of more than 20 pixels upward calls onSwipeLeft; more than 20 pixels downward
	 * calls onSwipeRight.
	 */
	private final float swipeThreshold = 20.0f;

	private boolean refreshing;

	private DataSetObserver mDataSetObserver = new IconVisibilityObserver(this);
	
	public XListView(Context context) {
		super(context);
		initView3(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView3(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView3(context);
	}

	/**
	 * With the flag off, the blank footer keeps whatever visibility it had.
	 */
	private void updateBlankFooter() {
		if (footerBlankShow) {
			if (pullLoadEnable)
				blankFooter.setBlankVisible(false);
			else
				blankFooter.setBlankVisible(true);
		}
	}

	/**
	 * Only a listener set through setOnScrollListener that also implements ViewScrollListener
	 * hears about header pulls and scroll-back frames.
	 */
	private void notifyScrollCallback() {
		if (scrollListener != null
				&& scrollListener instanceof ViewScrollListener)
			((ViewScrollListener) scrollListener).onViewScrolled(this);
	}

	/**
	 * Animates the header over 400 ms to 0, or to headerHeight when refreshing and pulled past it.
	 * Example: refreshing with headerHeight 120 and visible height 200 scrolls by -80; refreshing
	 * at 100 starts nothing.
	 */
	private void resetHeader() {
		int visiableHeight = header.getVisiableHeight();
		// trigger computeScroll
		if (visiableHeight != 0 && (!refreshing || visiableHeight > headerHeight)) {
			//如果header已自动隐藏或正在刷新中，就不再隐藏
			int finalt = 0;
			if(refreshing && visiableHeight > headerHeight)
				finalt = headerHeight;

			scrollTarget = 0;
			mScroller.startScroll(0, visiableHeight, 0, finalt - visiableHeight,
					400);
			invalidate();
		}
	}

	private void resetFooter() {
		int bottomMargin = footer.getBottomMargin();
		if (bottomMargin > 0) {
			scrollTarget = 1;
			mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, 400);
			invalidate();
		}
	}

	/**
	 * footerLoading is set before onLoadMore runs, so a listener that calls stopLoadMore right
	 * away still returns the footer to NORMAL.
	 */
	private void startLoadMore() {
		this.footerLoading = true;
		footer.setState(XListViewFooter.STATE_LOADING);
		if (xListViewListener != null)
			xListViewListener.onLoadMore();
	}

	/**
	 * The header is added as the first non-selectable header view, which makes it position 0 for
	 * the getFirstVisiblePosition checks. The footers are created here but added only by
	 * setAdapter or setFooterViewEnable.
	 */
	private void initView3(Context context) {
		mScroller = new Scroller(context, new DecelerateInterpolator());
		super.setOnScrollListener(this);

		// 初始化Header
		header = new XListViewHeader(context);
		headerContent = (RelativeLayout) header
				.findViewById(R.id.xlistview_header_content);
		headerTimeLayout = (LinearLayout) header
				.findViewById(R.id.xlistview_header_time_lout);
		addHeaderView(header, null, false);

		// 初始化Footer
		footer = new XListViewFooter(context);
		blankFooter = new XListViewBlankFooter(context);

		// 启动一个监视器来及时获得组件的高度信息
		header.getViewTreeObserver().addOnGlobalLayoutListener(
				new HeaderHeightListener(this));
	}

	/**
	 * Adds delta to the visible height. While pull refresh is on and no refresh runs, it shows
	 * READY once the height passes headerHeight. Example: with headerHeight 120 and height 110,
	 * delta 20 gives 130 and READY; delta -30 gives 80 and NORMAL.
	 */
	public void updateHeaderHeight(float delta) {
		header.setVisiableHeight((int) delta + header.getVisiableHeight());

		if (pullRefreshEnable && !refreshing) { // 未处于刷新状态，更新箭头
			if (header.getVisiableHeight() > headerHeight) {
				header.setState(XListViewHeader.STATE_READY);
			} else {
				header.setState(XListViewHeader.STATE_NORMAL);
			}
			// 如果正处于加载更多状态的话，就不需要显示覆盖在ListView顶上的进度条了
			if (footerLoading)
				headerContent.setVisibility(View.INVISIBLE);
			else
				headerContent.setVisibility(View.VISIBLE);
		}
		// 正在移动，强制显示header，滚动到顶端
		setSelection(0);
	}

	/**
	 * A negative result is ignored by setBottomMargin, so the margin then stays where it was.
	 */
	private void updateFooterMargin(float delta) {
		int height = footer.getBottomMargin() + (int) delta;
		if (pullLoadEnable && !footerLoading) {
			if (height > 50) { // 上拉距离超过50像素才进入准备加载状态
				footer.setState(XListViewFooter.STATE_READY);
			} else {
				footer.setState(XListViewFooter.STATE_NORMAL);
			}
			// 处于可上拉状态的话，如果处于刷新状态，就不需要显示footer了
			if (refreshing)
				footer.hide();
			else
				footer.show();
		}
		footer.setBottomMargin(height);
	}


	public void addPullListener(ProgressListener listener) {

		if (listener == null)
			throw new IllegalArgumentException("The observer is null.");

		synchronized (pullListeners) {
			if (pullListeners.contains(listener))
				throw new IllegalStateException("listener " + listener
						+ " is already registered.");

			pullListeners.add(listener);
		}

	}

	public void notifyPullDirection(ProgressArg arg) {

		if (pullListeners == null || pullListeners.size() <= 0)
			return;
		for (ProgressListener listener : pullListeners)
			listener.onDirectionChanged(arg);

	}

	/**
	 * 开始刷新
	 * @param delayMills 头视图高度尚未测得时使用的可见高度
	 */
	public void startRefresh(int delayMills) {
		// Ignored while a refresh runs, so onRefresh fires once per refresh. Unlike a pull
		// release, it does not check pullRefreshEnable or footerLoading.
		if (!refreshing) {
			this.refreshing = true;
			header.setState(XListViewHeader.STATE_REFRESHING);
			// Example: with headerHeight 0, delayMills 0 opens the header to refreshHeight, and
			// delayMills 150 opens it to 150.
			if (headerHeight == 0) {
				header.setVisiableHeight(delayMills > 0 ? delayMills : refreshHeight);
			} else {
				header.setVisiableHeight(headerHeight);
			}

			if (xListViewListener != null)
				xListViewListener.onRefresh();
		}
	}

	@Override
	public void computeScroll() {
		// Each frame applies the scroller's Y to the header or the footer and posts another
		// redraw, until the scroll ends.
		if (mScroller.computeScrollOffset()) {
			if (scrollTarget == 0) {
				header.setVisiableHeight(mScroller.getCurrY());
			} else {
				footer.setBottomMargin(mScroller.getCurrY());
			}

			postInvalidate();
			notifyScrollCallback();
		}
		super.computeScroll();
	}

	public void notifyPullDelta(float delta) {
		if (distanceListener != null)
			distanceListener.onScrollDistance(delta);

		if (pullListeners == null || pullListeners.size() <= 0)
			return;

		for (ProgressListener listener : pullListeners)
			listener.onScrolled(delta);

	}

	public boolean getPullLoadEnable() {
		return pullLoadEnable;
	}

	/**
	 * refreshing is cleared first, so resetHeader closes the header to 0 rather than leaving it at
	 * headerHeight.
	 */
	public void stopRefresh() {
		if (refreshing) {
			refreshing = false;
			resetHeader();
		}
	}


	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		lastItemCount = totalItemCount;

		if (scrollListener != null)
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null)
			scrollListener.onScrollStateChanged(view, scrollState);
		if (distanceListener != null)
			distanceListener.onScrollStateChanged(scrollState == SCROLL_STATE_IDLE
					? ScrollListener.ScrollState.IDLE : ScrollListener.ScrollState.SCROLLING);

		// Scrolling that comes to rest with the last row visible also starts a load. It uses the
		// same flag checks as a pull-up release, but needs no pull distance.
		if (getLastVisiblePosition() == lastItemCount - 1
				&& scrollState == SCROLL_STATE_IDLE && !footerLoading
				&& pullLoadEnable && !refreshing) {
			startLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		if (lastRawY == -1.0f)
			lastRawY = ev.getRawY();

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastRawY = ev.getRawY();
			startRawY = ev.getRawY();
			break;

		case MotionEvent.ACTION_MOVE:
			// deltaRaw is this step's movement, positive downward; deltaY is the total movement
			// since touch-down.
			float deltaRaw = ev.getRawY() - lastRawY;
			lastRawY = ev.getRawY();

			deltaY = ev.getRawY() - startRawY;

			if(deltaY < 0){
				scrollDirection = ProgressArg.UP;
			}
			else{
				scrollDirection = ProgressArg.DOWN;
			}

			// At the top, a downward step or an already open header resizes the header by the step
			// divided by 1.8; a 90-pixel step adds 50.
			if (getFirstVisiblePosition() == 0
					&& (header.getVisiableHeight() > 0 || deltaRaw > 0)) {
				updateHeaderHeight(deltaRaw / 1.8f);
				notifyScrollCallback();
			} else if (getLastVisiblePosition() == lastItemCount - 1
					&& (footer.getBottomMargin() > 0 || deltaRaw < 0)) {
				// At the bottom, an upward step or an open footer changes the footer margin by the
				// same ratio with the sign flipped, so pulling up grows it.
				updateFooterMargin(-deltaRaw / 1.8f);
			}

			if (scrollCallback != null && deltaRaw < -swipeThreshold) {
				scrollCallback.onSwipeLeft();
			} 
			else if (scrollCallback != null && deltaRaw > swipeThreshold)
				scrollCallback.onSwipeRight();
			
			if(Math.abs(deltaY) > scrollUnit)
				notifyPullDelta(deltaRaw);

			break;

		// Up, cancel and any other action end the pull: a refresh or load may start, and the
		// header or footer animates back.
		default:
			lastRawY = -1.0f; // reset
			if (getFirstVisiblePosition() == 0) {
				// invoke refresh
				if (!refreshing && pullRefreshEnable && !footerLoading
						&& header.getVisiableHeight() > headerHeight) {
					// refreshing is set before resetHeader, so the header settles at headerHeight
					// instead of closing.
					refreshing = true;
					header.setState(XListViewHeader.STATE_REFRESHING);
					if (xListViewListener != null)
						xListViewListener.onRefresh();
				}
				resetHeader();
			} else if (getLastVisiblePosition() == lastItemCount - 1) {
				// invoke load more.
				if (!footerLoading && pullLoadEnable && !refreshing
						&& footer.getBottomMargin() > 50) {// 上拉的滚动距离必须超过50才激活加载操作
					startLoadMore();
				}
				resetFooter();
			}

			
			if(Math.abs(deltaY) > scrollUnit)
				notifyPullDirection(scrollDirection);

			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footers are added only if pull loading was enabled before this call, and the blank
		// footer sits above the load footer.
		if (!footerAdded && pullLoadEnable) {
			footerAdded = true;
			
			addFooterView(blankFooter, null, false);
			addFooterView(footer, null, false);
			
		}

		super.setAdapter(adapter);
		
		if(adapter != null){
			try {
				adapter.registerDataSetObserver(mDataSetObserver);
			} catch (Exception e) {
				e.printStackTrace();
				mDataSetObserver.onChanged();
			
			}
		}
	}
	
	@Override
	public void setEmptyView(View emptyView) {
		
		
		// hide the previous empty view
		View thisEmptyView = getEmptyView();
		// Once replaced, the old empty view is no longer shown or hidden by the list, so it is
		// hidden here.
		if(thisEmptyView != null){
			thisEmptyView.setVisibility(View.GONE);
		}
		
		
		
		super.setEmptyView(emptyView);
	}
	
	public void setFooterBlankShow(boolean footerBlankShow) {
		this.footerBlankShow = footerBlankShow;
		updateBlankFooter();
	}

	public void setFooterViewEnable(boolean enable) {
		if (enable && !footerAdded) {
			footerAdded = true;
			
			addFooterView(blankFooter, null, false);
			addFooterView(footer, null, false);
			
			
		}
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// Only records the listener; this object stays the list's real scroll listener and
		// forwards both callbacks to it.
		scrollListener = l;
	}

	public void setOutlineBottomMargin(int marginHeight) {
		footer.setOutlineMargin(marginHeight);
	}

	public void setPaddingTop(int top) {
		header.setPadding(header.getPaddingLeft(), top,
				header.getPaddingRight(), header.getPaddingBottom());
	}

	/**
	 * Disabling only collapses the footer content. Enabling also clears footerLoading, even
	 * mid-load, and resets the hint to NORMAL.
	 */
	public void setPullLoadEnable(boolean enable) {

		pullLoadEnable = enable;
		if (!pullLoadEnable) {
			footer.hide();
		} else {
			footerLoading = false;
			footer.show();
			footer.setState(XListViewFooter.STATE_NORMAL);
			
		}
		
		updateBlankFooter();
		
	}

	/**
	 * setPullRefreshEnable(false) hides the pull header content.
	 */
	public void setPullRefreshEnable(boolean enable) {
		this.pullRefreshEnable = enable;

		if (!pullRefreshEnable) {// 隐藏header
			headerContent.setVisibility(View.INVISIBLE);
		} else {
			headerContent.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置上次刷新的时间
	 * 
	 * @param refreshTime
	 */
	public void setRefreshTime(String refreshTime) {
		header.setRefreshTime(refreshTime);
	}
	
	public void setRefreshTimeVisibility(int visibility){
		headerTimeLayout.setVisibility(visibility);
	}

	public void setXListViewListener(ListViewListener l) {
		xListViewListener = l;
	}

	public void setXListViewScrollListener(XListViewScrollListener l) {
		scrollCallback = l;
	}

	/**
	 * Marks the list as fully loaded (true: the footer's end-of-list line shows) or as having more
	 * to load (false: the line is hidden).
	 */
	public void setLoadComplete(boolean complete) {
		footer.setOutlineVisible(complete);
	}

	/**
	 * Sets the header height a pull must pass to refresh (and at which the header stays while
	 * refreshing), instead of the measured height of the header content.
	 */
	public void setHeadViewHeight(int height) {
		headerHeight = height;
		headerHeightFixed = true;
	}

	/**
	 * Sets the visible height startRefresh opens the header to before the header is measured,
	 * used when startRefresh is given no height.
	 */
	/**
	 * Sets the listener told how far the list is pulled (each pull step) and of its scroll state
	 * (IDLE or SCROLLING).
	 */
	public void setScrollListener(ScrollListener listener) {
		distanceListener = listener;
	}

	public void setRefreshHeight(int height) {
		refreshHeight = height;
	}

	public void stopLoadMore() {
		if (footerLoading) {
			footerLoading = false;
			footer.setState(XListViewFooter.STATE_NORMAL);
		}
	}

	/**
	 * you can listen ListView.OnScrollListener or this one. it will invoke
	 * onViewScrolled when the header is pulled or header/footer scroll back.
	 */
	public interface ViewScrollListener extends OnScrollListener {
		public void onViewScrolled(View view);
	}

	public interface ListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}

	public interface XListViewScrollListener {
		public void onSwipeLeft();
		public void onSwipeRight();
	}
}
