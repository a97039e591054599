/*
 * Lists recommended group spaces page by page in a pull-to-refresh list. initView sets up the
 * title bar, the list, the error layout buttons and an error tip header that is not yet attached.
 * It then starts the list's refresh, which goes to the refresh listener handed this activity.
 * loadSpaces runs each page load on its own executor. updateAdapter, finishLoad and the two header
 * methods are not called within this class; they act on the shared spaceList, adapter and header
 * state.
 */
package com.cn21.ecloud.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.common.util.AsyncJob;
import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.GroupSpaceListV2;
import com.cn21.ecloud.analysis.bean.GroupSpaceV2;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.GroupSpaceAdapter;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.ui.widget.XListView;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HotGroupSpaceActivity extends BaseActivity {

  XListView mListView;
  TitleBar titleBar;

  List<GroupSpaceV2> spaceList = new ArrayList<GroupSpaceV2>();
  GroupSpaceAdapter adapter = null;

  private String refreshTime;

  int pageIndex = 1;

  int pageNo = 1;

  /**
   * The page size requested per load, and also the threshold in updatePullLoad: a page with at
   * least this many items enables loading more.
   */
  final int pageSize = 30;

  private View errorTipHeader;

  /**
   * Tracks whether errorTipHeader is in the list, so repeated add or remove calls do nothing.
   */
  private boolean headerAdded = false;
  
  @InjectView(R.id.service_error_layout)
  protected LinearLayout mErrorLayout;
  @InjectView(R.id.feeding_back)
  protected TextView     mFeedingBackBtn;
  @InjectView(R.id.refresh_btn)
  protected TextView     mRefreshBtn;
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.hot_group_space_list);
    ButterKnife.inject(this);
    initView();
    
	CommonUtils.reportEvent("group_hot_recommend", null);
  }

  private void initView() {
    titleBar = new TitleBar(this);
    titleBar.h_title.setText("热门推荐");
    titleBar.rightActionView.setVisibility(View.GONE);
    titleBar.rightExtraView.setVisibility(View.GONE);
    titleBar.h_left_rlyt.setOnClickListener(new HotGroupBackListener(this));

    mListView = (XListView) findViewById(R.id.group_listview);
    mListView.setHeaderDividersEnabled(false);
    mListView.setPullLoadEnable(false);
    mListView.setFooterViewEnable(true);// 加载更多...
    mListView.setAdapter(null);
    mListView.setFooterDividersEnabled(false);
    // The first refresh time shown in the list header, formatted from the current clock.
    refreshTime =
        DateUtils.LongToDateStr(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
    mListView.setRefreshTime(refreshTime);
    mListView.setOnItemClickListener(mOnItemClickListener);
    mListView.setXListViewListener(listViewListener);
    
    mFeedingBackBtn.setOnClickListener(new HotGroupFeedbackListener(this));
    mRefreshBtn.setOnClickListener(new HotGroupRefreshListener(this));

    // Built now but not added; addErrorHeader attaches it on demand.
    errorTipHeader = LayoutInflater.from(this).inflate(R.layout.error_tip_header, null);
    TextView tipTV = (TextView) errorTipHeader.findViewById(R.id.error_tip_tv);
    tipTV.setText("文件刷不出来？点击反馈>");
    errorTipHeader.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.error_tip_head_height));
    errorTipHeader.setOnClickListener(new ErrorTipClickListener(this));
    errorTipHeader.findViewById(R.id.error_tip_closed_btn).setOnClickListener(new ErrorTipCloseListener(this));
    setupHeaderHeight();
  }
  
  private void setupHeaderHeight() {
    int heightPixels = getResources().getDimensionPixelSize(R.dimen.xlistview_head_height);
    // The list loads when the screen opens, through the list's refresh.
    mListView.startRefresh(heightPixels);
  }
  
  protected XListView.ListViewListener listViewListener = new GroupSpaceRefreshListener(this);
  
  /**
   * The first call builds the adapter over spaceList and attaches it to the list; later calls only
   * notify the existing adapter that the data changed.
   */
  final void updateAdapter() {
    if (adapter == null) {
      adapter = new GroupSpaceAdapter(this, spaceList);
      mListView.setAdapter(adapter);
    } else {
      adapter.notifyDataSetChanged();
    }
  }

  private AdapterView.OnItemClickListener mOnItemClickListener = new GroupSpaceItemClickListener(this);


  // 分页处理
  final void finishLoad(GroupSpaceListV2 result, LoadType loadType) {
    // Both indicators are stopped whichever kind of load finished.
    mListView.stopRefresh();
    mListView.stopLoadMore();
    // The refresh time moves forward only after a refresh that returned a result; a null result or
    // a load-more keeps the old time.
    if(loadType == LoadType.REFRESH){
      if (result != null) {
        refreshTime = DateUtils.dateToLongStr(new Date());
      }
    }
    if (result != null) {
      updatePullLoad(pageSize, result.groupSpaceList.size());
    }
  }

  /**
   * Example: a page of 30 items with pageSize 30 turns load-more on, since another page may
   * follow; a page of 12 turns it off. The stored refresh time is pushed to the list in both
   * cases.
   */
  private void updatePullLoad(int pageSize, int currentSize) {
    if (currentSize >= pageSize) {
      mListView.setPullLoadEnable(true);
    } else {
      mListView.setPullLoadEnable(false);
    }
    mListView.setRefreshTime(refreshTime);
  }

  final void loadSpaces(int pageNo, int pageSize, LoadType loadType) {
    HotGroupSpaceLoadTask loader = new HotGroupSpaceLoadTask(this, this);
    // Each load creates its own one-thread pool, so loads do not wait on each other's executor;
    // the pool is shut down once its task is handed over, so its thread ends after the task.
    ExecutorService executor = Executors.newFixedThreadPool(1);
    AsyncJob current =
        loader.executeOnExecutor(executor, pageNo, pageSize, loadType);
    executor.shutdown();
    // The returned job is handed to the base activity's autoCancel.
    autoCancel(current);
  }
  
  enum LoadType {
    REFRESH,
    MORE
  }
  
  final void addErrorHeader() {
    // Does nothing if the views are not built yet or the header is already in the list.
    if (mListView == null || errorTipHeader == null || headerAdded) {
      return;
    }
    mListView.addHeaderView(errorTipHeader);
    headerAdded = true;
  }

  final void removeErrorHeader() {
    // Does nothing unless the header is currently in the list.
    if (mListView == null || errorTipHeader == null || !headerAdded) {
      return;
    }
    mListView.removeHeaderView(errorTipHeader);
    headerAdded = false;
  }
}
