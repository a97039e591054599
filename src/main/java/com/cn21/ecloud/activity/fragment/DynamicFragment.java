/*
 * Shows a pull-to-refresh, paged list of dynamics, first from the local cache and then from
 * network loads started by loadDynamics. onCreateView finds the views, wires the click and list
 * listeners, fills the list from DynamicListCache and sets the head height; a load's outcome comes
 * in through onLoadResult, appendDynamics, handleLoadError and updateEmptyView. Top padding and
 * outline margin set before the list view exists are held as pending values and survive instance
 * state. Visible time from BaseTrackedFragment is reported as a firstLevelModuleUse action with
 * module code personalDynamic on each hide and stop.
 */
package com.cn21.ecloud.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.CloudDynamicList;
import com.cn21.ecloud.analysis.bean.Dynamic;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.cache.DynamicListCache;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.ui.DynamicListAdapter;
import com.cn21.ecloud.ui.widget.XListView;
import com.cn21.ecloud.utils.AppPreferences;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.DateUtils;
import com.cn21.ecloud.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DynamicFragment extends BaseTrackedFragment implements PaddingTopAware {
  BaseActivity mContext;
  DynamicListAdapter adapter;
  protected XListView mListView;
  protected LinearLayout mNetworkErrorLayout;
  protected LinearLayout mServiceErrorLayout;
  private String refreshTime;
  private LinearLayout mEmptyLayout;
  private View errorTipHeader;
  private boolean errorHeaderAdded = false;

  /**
   * Shared by reference with the adapter; replacing this list (as onLoadResult does on a refresh)
   * leaves an existing adapter on the old one, and XListViewCallback.onRefresh clears adapter so
   * refreshAdapter builds a new one over the new list.
   */
  private List<Dynamic> dynamicList = new ArrayList<>();
  /**
   * Set from minTimeStamp of the last appended page and reset to -1 by
   * XListViewCallback.onRefresh.
   */
  long lastTimeStamp = -1L;
  /**
   * A result with at least 30 entries keeps pull-to-load-more enabled; fewer disables it.
   */
  private final int pageSize = 30;
  /**
   * These codes match the literals XListViewCallback writes into loadMode: 0 on pull-down refresh,
   * 1 on load more.
   */
  private final int MODE_REFRESH = 0;
  private final int MODE_LOAD_MORE = 1;
  int loadMode = MODE_REFRESH;
  /**
   * -1 means nothing pending; initView applies any other value once the list view exists.
   */
  private int pendingPaddingTop = -1;
  private int pendingOutlineBottomMargin = -1;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (savedInstanceState != null) {
      // onCreate runs before onCreateView, so the restored values are in place when initView
      // applies them.
      pendingPaddingTop = savedInstanceState.getInt("mListViewPendingPaddingTop");
      pendingOutlineBottomMargin = savedInstanceState.getInt("mListViewOutlineBottomMargin");
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    // The cast requires a BaseActivity host; its executor and autoCancel are used by loadDynamics.
    mContext = (BaseActivity) getActivity();
    View view = inflater.inflate(R.layout.cloud_dynamic_fragment, null);
    initView(view);
    // initView must create mListView first, since the cache fill calls updatePullLoadState and
    // refreshAdapter on it.
    loadCachedDynamics();
    applyHeadHeight();
    return view;
  }

  /**
   * Runs a LoadDynamicListTask on the activity's main executor and passes the running task to
   * autoCancel; manualRefresh goes to the task unchanged.
   */
  final void loadDynamics(boolean manualRefresh) {
    LoadDynamicListTask task = new LoadDynamicListTask(this, mContext, manualRefresh);
    mContext.autoCancel(task.executeOnExecutor(mContext.getMainExecutor(), new Void[0]));
  }

  /**
   * The parameter shadows the field, so this.dynamicList is the displayed list. Both spinners
   * always stop; a non-null refresh result stamps refreshTime and starts an empty list for the
   * pages that follow, and a null result changes neither the list nor the pull-load state.
   */
  final void onLoadResult(int viewMode, CloudDynamicList dynamicList) {
    mListView.stopRefresh();
    mListView.stopLoadMore();
    if (viewMode == MODE_REFRESH) {
      if (dynamicList != null) {
        refreshTime = DateUtils.dateToLongStr(new Date());
        this.dynamicList = new ArrayList<>();
      }
    }
    if (dynamicList != null) {
      updatePullLoadState(pageSize, dynamicList.dynamicList.size());
    }
  }

  /**
   * Skips null results and those with amount 0 or less; otherwise advances the cursor, appends the
   * entries, shows them and drops the error header.
   */
  final void appendDynamics(CloudDynamicList dynamicList) {
    if (dynamicList != null && dynamicList.amount > 0L) {
      lastTimeStamp = dynamicList.minTimeStamp;
      this.dynamicList.addAll(dynamicList.dynamicList);
      refreshAdapter();
      removeErrorHeader();
    }
  }

  /**
   * Keeps the value for initView when the list view does not exist yet, so a call made before
   * onCreateView is not lost.
   */
  private void applyPaddingTop(int paddingTop) {
    if (mListView != null) {
      mListView.setPaddingTop(paddingTop);
    } else {
      pendingPaddingTop = paddingTop;
    }
  }

  private void addErrorHeader() {
    // The flag stops the header from being added twice.
    if (mListView != null && errorTipHeader != null && !errorHeaderAdded) {
      mListView.addHeaderView(errorTipHeader);
      errorHeaderAdded = true;
    }
  }

  final void removeErrorHeader() {
    // The flag makes removal a no-op when the header is not in the list.
    if (mListView != null && errorTipHeader != null && errorHeaderAdded) {
      mListView.removeHeaderView(errorTipHeader);
      errorHeaderAdded = false;
    }
  }

  private void initView(View view) {
    mListView = (XListView) view.findViewById(R.id.dynamic_listview);
    mListView.setDivider(null);
    mListView.setPullLoadEnable(true);
    onInitExtraViews();
    mListView.setAdapter(null);
    mListView.setFooterBlankShow(true);
    mListView.setXListViewListener(listViewListener);
    if (pendingPaddingTop != -1) {
      mListView.setPaddingTop(pendingPaddingTop);
    }
    if (pendingOutlineBottomMargin != -1) {
      mListView.setOutlineBottomMargin(pendingOutlineBottomMargin);
    }
    mServiceErrorLayout = (LinearLayout) view.findViewById(R.id.service_error_layout);
    TextView feedingBackTxt = (TextView) view.findViewById(R.id.feeding_back);
    TextView refreshBtn = (TextView) view.findViewById(R.id.refresh_btn);
    feedingBackTxt.setOnClickListener(new FeedbackClickListener(this));
    refreshBtn.setOnClickListener(new RefreshClickListener(this));
    mNetworkErrorLayout = (LinearLayout) view.findViewById(R.id.network_error_layout);
    TextView refreshBtn2 = (TextView) view.findViewById(R.id.network_refresh_btn);
    refreshBtn2.setOnClickListener(new NetworkRefreshClickListener(this));
    TextView textView = (TextView) view.findViewById(R.id.net_tip_text);
    textView.setOnClickListener(new NetTipClickListener(this));

    mEmptyLayout = (LinearLayout) view.findViewById(R.id.empty_layout);
    TextView emptyTxt = (TextView) view.findViewById(R.id.empty_txt);
    emptyTxt.setText("没有动态哦~");
    TextView emptyBtn = (TextView) view.findViewById(R.id.empty_btn);
    emptyBtn.setVisibility(View.VISIBLE);
    emptyBtn.setOnClickListener(new EmptyRetryClickListener(this));

    // Inflated once here and only placed in the list by addErrorHeader; tapping it opens feedback
    // and its close button removes it.
    errorTipHeader = LayoutInflater.from(mContext).inflate(R.layout.error_tip_header, null);
    TextView tip = (TextView) errorTipHeader.findViewById(R.id.error_tip_tv);
    tip.setText("文件刷不出来？点击反馈>");

    errorTipHeader.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.error_tip_head_height));
    errorTipHeader.setOnClickListener(new ErrorTipClickListener(this));
    errorTipHeader.findViewById(R.id.error_tip_closed_btn)
        .setOnClickListener(new ErrorTipCloseListener(this));
  }

  /**
   * The adapter is built once over the list instance current at that time; later calls only
   * notify, so they show changes to that same instance.
   */
  private void refreshAdapter() {
    if (adapter == null) {
      adapter = new DynamicListAdapter(mContext, this.dynamicList);
      mListView.setAdapter(adapter);
    } else {
      adapter.notifyDataSetChanged();
    }
  }

  private void applyHeadHeight() {
    int height = getResources().getDimensionPixelSize(R.dimen.xlistview_head_height);
    mListView.setHeadViewHeight(height);
  }

  /**
   * For example with pageSize 30, size 30 enables load more and size 12 disables it; refreshTime
   * is pushed to the list header either way.
   */
  private void updatePullLoadState(int pageSize, int size) {
    if (size >= pageSize) {
      mListView.setPullLoadEnable(true);
    } else {
      mListView.setPullLoadEnable(false);
    }
    mListView.setRefreshTime(refreshTime);
  }

  /**
   * Uses the cached list object itself when the cache holds one, otherwise keeps the empty list.
   * refreshTime shows the stored last dynamic time, or the current time when the preference is -1.
   */
  private void loadCachedDynamics() {
    CloudDynamicList cloudDynamicList = DynamicListCache.create().getList();
    if (cloudDynamicList != null) {
      dynamicList = cloudDynamicList.dynamicList;
    }

    long lastDynamicTime = AppPreferences.getLastCloudDynamicTime(mContext);
    refreshTime = DateUtils.formatMillis(lastDynamicTime == -1 ? System.currentTimeMillis() : lastDynamicTime,
        "yyyy-MM-dd HH:mm:ss");
    updatePullLoadState(pageSize, dynamicList.size());
    refreshAdapter();
  }

  /**
   * With an empty list no toast is shown, and a response exception only removes the header. With
   * entries on screen a toast names a network fault when NetworkUtils classifies e as one and a
   * generic failure otherwise, and the header ends removed in both cases.
   */
  final void handleLoadError(Exception e) {
    if (e != null && e instanceof ECloudResponseException) {
      int size = dynamicList.size();
      if (size <= 0) {
        removeErrorHeader();
      } else {
        addErrorHeader();
      }
    }

    if (dynamicList != null && dynamicList.size() > 0) {
      if (NetworkUtils.isNetworkException(e)) {
        removeErrorHeader();
        CommonUtils.showToast(getActivity(), "网络开小差了");
      } else {
        removeErrorHeader();
        CommonUtils.showToast(getActivity(), "获取失败");
      }
    }
  }

  /**
   * Picks the layout shown while the list is empty: the empty layout on success, the network error
   * layout for network exceptions, the service error layout for response exceptions; any other
   * exception keeps the previous empty view.
   */
  final void updateEmptyView(Exception e) {
    if (e == null) {
      mListView.setEmptyView(mEmptyLayout);
    } else {
      if (NetworkUtils.isNetworkException(e)) {
        mListView.setEmptyView(mNetworkErrorLayout);
      } else {
        if (e instanceof ECloudResponseException) {
          mListView.setEmptyView(mServiceErrorLayout);
        }
      }
    }
  }

  /**
   * Field initializers run at construction, so the listener exists before initView attaches it.
   */
  XListView.ListViewListener listViewListener = new XListViewCallback(this);

  /**
   * Called by initView after the list view is found and before the adapter and list listener are
   * set.
   */
  protected void onInitExtraViews() {

  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    // super closes the open interval first, so the consumed total includes the time just ended;
    // only a positive total is reported.
    super.onHiddenChanged(hidden);
    if (hidden) {
      long stayedSeconds = consumeStayedSeconds();
      if (stayedSeconds > 0L) {
        Map<String, Object> map = new HashMap<>();
        map.put("moduleCode", "personalDynamic");
        map.put("stayTime", stayedSeconds);
        CommonUtils.recordUserAction("firstLevelModuleUse", map);
      }
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Saves the pending values so onCreate can restore them after re-creation.
    outState.putInt("mListViewPendingPaddingTop", pendingPaddingTop);
    outState.putInt("mListViewOutlineBottomMargin", pendingOutlineBottomMargin);
  }

  @Override
  public void onStop() {
    // super.onStop must come first so the last interval is added; since each report consumes the
    // total, seconds reported on hide are not reported again here.
    super.onStop();

    long stayedSeconds = consumeStayedSeconds();
    if (stayedSeconds > 0L) {
      Map<String, Object> map = new HashMap<>();
      map.put("moduleCode", "personalDynamic");
      map.put("stayTime", stayedSeconds);
      CommonUtils.recordUserAction("firstLevelModuleUse", map);
    }
  }

  @Override
  public void setPaddingTop(int paddingTop) {
    applyPaddingTop(paddingTop);
  }
}
