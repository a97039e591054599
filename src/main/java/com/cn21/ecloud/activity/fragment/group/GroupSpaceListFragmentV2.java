/*
 * Shows the user's group spaces in a pull-to-refresh XListView and keeps that list current. Pages
 * are fetched by GroupListLoadTask through loadGroupSpaces and come back to onGroupSpacesLoaded.
 * That method merges them into groupSpaceList, re-sorts it by last operation time, toggles
 * load-more, and picks the empty view or error headers. The adapter wraps groupSpaceList directly,
 * so every change to that list is followed by notifyDataSetChanged, which also updates the
 * new-message badge. Padding given before the list exists is held in pending fields and kept in
 * saved state, and EventBus and a local broadcast receiver deliver outside updates such as group
 * renames.
 */
package com.cn21.ecloud.activity.fragment.group;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.base.concurrent.ThreadPools;
import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.CreateGroupActivityV2;
import com.cn21.ecloud.activity.fragment.BaseTrackedFragment;
import com.cn21.ecloud.activity.fragment.HasMoreProvider;
import com.cn21.ecloud.activity.fragment.PaddingTopAware;
import com.cn21.ecloud.analysis.bean.GroupSpaceListV2;
import com.cn21.ecloud.analysis.bean.GroupSpaceV2;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.bean.MessageBean;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.ui.GroupListAdapter;
import com.cn21.ecloud.ui.widget.XListView;
import com.cn21.ecloud.utils.AppPreferences;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.DateUtils;
import com.cn21.ecloud.utils.EventBusManager;
import com.cn21.ecloud.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class GroupSpaceListFragmentV2 extends BaseTrackedFragment implements HasMoreProvider, PaddingTopAware {
    /**
     * 群列表
     */
    final List<GroupSpaceV2> groupSpaceList = new ArrayList<>();
    /**
     * 从网络加载的页数
     */
    int pageIndex = 1;
    private final int pageSize = 30;
    /**
     * 更新群名称时用于匹配的群ID
     */
    long currentGroupId;
    /**
     * 关联Activity
     */
    BaseActivity mContext;
    /**
     * 群空间列表适配器
     */
    GroupListAdapter groupAdapter = null;
    int startPage = 1;
    private String refreshTimeText;


    @InjectView(R.id.service_error_layout)
    protected LinearLayout mServiceErrorLayout;
    @InjectView(R.id.feeding_back)
    protected TextView mFeedingBackBtn;
    @InjectView(R.id.refresh_btn)
    protected TextView mServiceRefreshBtn;
    @InjectView(R.id.network_error_layout)
    protected LinearLayout mNetworkErrorLayout;
    @InjectView(R.id.network_refresh_btn)
    protected TextView mNetworkRefreshBtn;
    @InjectView(R.id.net_tip_text)
    protected TextView mNetTipText;
    @InjectView(R.id.no_group_lly)
    protected LinearLayout mNoGroupLayout;
    /**
     * 底部加载更多布局
     */
    private View footerView;
    /**
     * 推荐创建群的按钮
     */
    private View recommendHeaderView;
    /**
     * 加载失败提示布局
     */
    private View errorTipHeaderView;
    /**
     * 列表尚未创建时暂存的paddingTop
     */
    private int pendingPaddingTop = -1;
    /**
     * 列表尚未创建时暂存的底部内容布局marginBottom
     */
    private int pendingOutlineBottomMargin = -1;
    /**
     * 加载失败提示布局是否已显示的状态
     */
    private boolean errorTipShown = false;
    /**
     * 底部loading指示是否显示的状态
     */
    private boolean footerShown = false;
    /**
     * Null until onCreateView runs; the header, footer and padding helpers check it, while the
     * other methods assume it is set.
     */
    protected XListView mListView;

    /**
     * Each call creates a one-thread pool, submits the task and immediately calls shutdown.
     * shutdown still lets the submitted task run to completion and then lets the thread end, so no
     * pool outlives the load. The value executeOn returns is passed to the activity's autoCancel.
     */
    final void loadGroupSpaces(int pageIndex, int pageSize, LoadMode loadMode) {
        ExecutorService staticThread = ThreadPools.newNamedThreadPool(1, "group_space_load_data");
        GroupListLoadTask loadTask = new GroupListLoadTask(GroupSpaceListFragmentV2.this, mContext, pageSize);
        mContext.autoCancel(loadTask.executeOn(staticThread, new Object[]{pageIndex, pageSize, loadMode}));
        staticThread.shutdown();
    }

    /**
     * @param loadMode     加载模式
     * @param requestCount 请求记录数
     * @param fromPage     请求起始页
     */
    final void onGroupSpacesLoaded(GroupSpaceListV2 groupSpaceData, LoadMode loadMode,
                                   int requestCount, int fromPage, Exception exception) {
        // Both the refresh and load-more indicators are stopped first, whatever the outcome.
        mListView.stopRefresh();
        mListView.stopLoadMore();

        // Success needs data and no exception. pageIndex takes the page this load began from, and
        // only a REFRESH stores a new last-refresh time.
        if (groupSpaceData != null && exception == null) {
            pageIndex = fromPage;

            if (loadMode == LoadMode.REFRESH) {
                AppPreferences.setLastGroupSpaceListTime(mContext, System.currentTimeMillis());
            }

            int groupCount = 0;
            if (groupSpaceData.groupSpaceList != null) {
                groupCount = groupSpaceData.groupSpaceList.size();
            }
            // 更新刷新时间显示
            refreshTimeText = DateUtils.dateToLongStr(new Date());
            mListView.setRefreshTime(refreshTimeText);

            // 更新加载更多功能的开闭
            if (groupCount >= requestCount) {
                // A full page means more may follow: requesting 30 and getting 30 keeps
                // pull-to-load enabled, while getting 12 turns it off.
                mListView.setPullLoadEnable(true);
            } else {
                mListView.setPullLoadEnable(false);
            }
            // 移除并替换对应内存群列表数据
            if (loadMode == LoadMode.REFRESH) {
                // REFRESH replaces the list, while MORE appends to what is already loaded.
                groupSpaceList.clear();
            }

            if (groupCount > 0) {
                // 如果添加了列表头部推荐按钮，移除掉它
                MessageBean msg = new MessageBean("group");
                EventBusManager.getInstance().removeMessage(msg);
                removeRecommendHeader();

                // 加载的群列表添加到内存全局群列表中
                groupSpaceList.addAll(groupSpaceData.groupSpaceList);
                // The whole list is re-sorted after each append, so later pages are merged by last
                // operation time rather than kept in page order.
                Collections.sort(groupSpaceList, new SpaceTimeComparator());
            } else if (loadMode == LoadMode.REFRESH && Build.VERSION.SDK_INT >= 14) {
                // An empty REFRESH result shows the create-group header, and only on API level 14
                // or higher; an empty MORE result leaves the list as it is.
                showCreateGroupRecommend();
            }
            // 刷新界面
            notifyDataSetChanged();
            // 错误提示置无效
            removeErrorTipHeader();
        } else if (exception != null && exception instanceof ECloudResponseException) {
            handleLoadError();
        }

        // Toasts are only shown while the list already has items. A network failure gets the
        // network message and any other failure gets a generic retry message.
        if (groupSpaceList != null && groupSpaceList.size() > 0) {
            if (NetworkUtils.isNetworkException(exception)) {
                if (groupSpaceList.size() <= 0) {
                    removeErrorTipHeader();
                } else {
                    CommonUtils.showToast(ApplicationEx.app, getString(R.string.network_exception));
                }
            } else if (exception != null) {
                CommonUtils.showToast(ApplicationEx.app, "加载失败，请重试");
            }
        }

        showEmptyView(exception);
    }

    // 列表尚未创建时先暂存，创建后再应用
    private void applyListPaddingTop(int listPaddingTop) {
        if (mListView != null) {
            mListView.setPaddingTop(listPaddingTop);
        } else {
            pendingPaddingTop = listPaddingTop;
        }
    }

    /**
     * errorTipShown keeps the tip header from being added twice or removed when absent. Both this
     * method and removeErrorTipHeader do nothing before onCreateView has built the list and the
     * header.
     */
    private void addErrorTipHeader() {
        if (mListView != null && errorTipHeaderView != null && !errorTipShown) {
            mListView.addHeaderView(errorTipHeaderView);
            errorTipShown = true;
        }
    }

    final void removeErrorTipHeader() {
        if (mListView != null && errorTipHeaderView != null && errorTipShown) {
            mListView.removeHeaderView(errorTipHeaderView);
            errorTipShown = false;
        }
    }

    /**
     * Uses LocalBroadcastManager, so only broadcasts sent inside this app arrive. The receiver is
     * registered in onActivityCreated and removed in onDestroyView.
     */
    private void registerBroadcastReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.cn21.ecloud.ACTION_UPDATE_GROUP_SPACE");
        filter.addAction("com.cn21.ecloud.ACTION_EXIT_OR_CANCEL_GROUP_SPACE");
        filter.setPriority(1000);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(broadcastReceiver, filter);
    }

    private void unregisterBroadcastReceiver() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiver);
    }

    private BroadcastReceiver broadcastReceiver = new GroupSpaceUpdateReceiver(this);

    /**
     * Restores the pull-down header to its standard xlistview_head_height; it is called once the
     * activity is created and after a create-group result of 201 or a code 1007 result of 200.
     */
    final void resetListHeaderPadding() {
        int progressHeight = getResources().getDimensionPixelSize(R.dimen.xlistview_head_height);
        mListView.setHeadViewHeight(progressHeight);
    }

    final void notifyDataSetChanged() {
        if (groupAdapter != null) {
            groupAdapter.notifyDataSetChanged();
        }
        updateNewMessageBadge();
    }

    /**
     * Scans groupSpaceList and stops at the first group with news. The group_new_message message
     * is added to EventBusManager if one is found and removed otherwise, so it reflects the list
     * as of this call.
     */
    private void updateNewMessageBadge() {
        boolean hasNew = false;
        if (groupSpaceList != null) {
            for (GroupSpaceV2 group : groupSpaceList) {
                if (group.hasNew()) {
                    hasNew = true;
                    break;
                }
            }
        }
        MessageBean msg = new MessageBean("group_new_message");
        if (hasNew) {
            EventBusManager.getInstance().addMessage(msg);
        } else {
            EventBusManager.getInstance().removeMessage(msg);
        }
    }

    /**
     * A response error with an empty list clears the tip header, leaving the service error empty
     * view. With items on screen and the loading footer up, the footer is swapped for the error
     * tip header.
     */
    private void handleLoadError() {
        if (groupSpaceList.size() <= 0) {
            removeErrorTipHeader();
        } else {
            if (footerShown) {
                removeFooterView();
                addErrorTipHeader();
            }
        }
    }

    private void removeFooterView() {
        if (footerView != null && mListView != null && footerShown) {
            mListView.removeView(footerView);
            footerShown = false;
        }
    }

    /**
     * Any earlier recommendation header is removed first, so repeated empty refreshes leave only
     * one. Clicking the new header goes to OpenMenuClickListener.
     */
    private void showCreateGroupRecommend() {
        removeRecommendHeader();
        recommendHeaderView = getActivity().getLayoutInflater().inflate(R.layout.group_space_recommend, null);
        View topLine = recommendHeaderView.findViewById(R.id.top_line);
        topLine.setVisibility(View.GONE);
        ImageView topImg;
        topImg = (ImageView) recommendHeaderView.findViewById(R.id.item_icon);
        topImg.setImageResource(R.drawable.group_create_icon);
        TextView topImgText = (TextView) recommendHeaderView.findViewById(R.id.item_title);
        topImgText.setText("创建群空间");


        recommendHeaderView.setOnClickListener(new OpenMenuClickListener(GroupSpaceListFragmentV2.this));
        mListView.addHeaderView(recommendHeaderView);
    }

    /**
     * Request code 1530 is matched in onActivityResult, where result 201 resets the list header
     * height.
     */
    public void openCreateGroup() {
        startActivityForResult(new Intent(mContext, CreateGroupActivityV2.class), 1530);
    }

    private void removeRecommendHeader() {
        mListView.removeHeaderView(recommendHeaderView);
        footerShown = false;
    }

    /**
     * The empty view is picked from the exception: none, a network error or a response error. Any
     * other exception keeps the previous empty view.
     */
    private void showEmptyView(Exception exception) {
        //如果没有异常
        if (exception == null) {
            mListView.setEmptyView(mNoGroupLayout);
        } else if (NetworkUtils.isNetworkException(exception)) {
            mListView.setEmptyView(mNetworkErrorLayout);
        } else if (exception instanceof ECloudResponseException) {
            mListView.setEmptyView(mServiceErrorLayout);
        }
    }

    /**
     * Called by EventBus for events tagged updateGroupName. Every loaded group whose id equals
     * whatever currentGroupId holds is renamed, then the adapter is refreshed.
     */
    @Subscriber(tag = "updateGroupName")
    private void updateGroupName(String groupName) {
        for (GroupSpaceV2 info : groupSpaceList) {
            if (info.groupSpaceId == currentGroupId) {
                info.groupName = groupName;
            }
        }
        notifyDataSetChanged();
    }

    protected void addHeaderViews() {
    }

    @Override
    public boolean hasMore() {
        return false;
    }

    /**
     * Raw Comparator used by Collections.sort in onGroupSpacesLoaded; compare casts both arguments
     * to GroupSpaceV2, so the list must hold only that type.
     */
    class SpaceTimeComparator implements Comparator {
        public int compareByLastOpTime(GroupSpaceV2 groupSpaceInfo1, GroupSpaceV2 groupSpaceInfo2) {
            int result = 1;
            // If either lastOpTime is null, the comparison throws. The error is logged and groups
            // without a lastOpTime are ordered after those that have one.
            try {
                result = groupSpaceInfo1.lastOpTime.compareTo(groupSpaceInfo2.lastOpTime);
            } catch (Exception e) {
                CommonUtils.logException(e);
                result = groupSpaceInfo1.lastOpTime == null ? (groupSpaceInfo2.lastOpTime == null ? 0 : -1) : 1;
            }
            // The sign is inverted to sort newest first. For example, times of 10:00 and 09:00
            // give a positive compareTo, which is mapped to -1, so the 10:00 group sorts earlier.
            if (result > 0) {
                result = -1;
            } else if (result == 0) {
                result = 0;
            } else {
                result = 1;
            }
            return result;
        }

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareByLastOpTime((GroupSpaceV2) lhs, (GroupSpaceV2) rhs);
        }
    }

    /**
     * 加载列表更多数据的监听器
     */
    protected XListView.ListViewListener listViewListener = new ListLoadListener(this);

    /**
     * 列表详情点击监听器
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new GroupItemClickListener(this);

    enum LoadMode {
        REFRESH, MORE
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        registerBroadcastReceiver();
        resetListHeaderPadding();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case 1530:
                // 创建群成功，重置一下列表顶部padding
                if (resultCode == 201) {
                    resetListHeaderPadding();
                }
                break;
            case 1007:
                if (resultCode == 200) {
                    resetListHeaderPadding();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restores the pending padding and margin saved by onSaveInstanceState; a value of -1 from
        // there still means nothing is pending, so onCreateView skips it.
        if (savedInstanceState != null) {
            pendingPaddingTop = savedInstanceState.getInt("mListViewPendingPaddingTop");
            pendingOutlineBottomMargin = savedInstanceState.getInt("mListViewOutlineBottomMargin");
        }
        // The EventBus registration made here in onCreate is released in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        final View view = inflater.inflate(R.layout.group_space_tab_new, null);
        ButterKnife.inject(this, view);
        // mContext is first assigned here; loadGroupSpaces and the preference reads below need it.
        mContext = ((BaseActivity) getActivity());
        errorTipHeaderView = LayoutInflater.from(mContext).inflate(R.layout.error_tip_header, null);
        ((TextView) errorTipHeaderView.findViewById(R.id.error_tip_tv)).setText("文件刷不出来？点击反馈>");
        errorTipHeaderView.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.error_tip_head_height));
        errorTipHeaderView.setOnClickListener(new ErrorTipClickListener(GroupSpaceListFragmentV2.this));
        errorTipHeaderView.findViewById(R.id.error_tip_closed_btn).setOnClickListener(new ErrorTipCloseClickListener(GroupSpaceListFragmentV2.this));
        mListView = (XListView) view.findViewById(R.id.all_group_listview);
        mListView.setItemsCanFocus(true);
        addHeaderViews();

        mListView.setPullLoadEnable(false);
        mListView.setFooterViewEnable(true);
        mListView.setOnItemClickListener(mOnItemClickListener);
        mListView.setXListViewListener(listViewListener);

        // A stored value of -1 means no refresh has been recorded, so the current time is shown
        // instead.
        long lastRefreshTime = AppPreferences.getLastGroupSpaceListTime(mContext);
        if (lastRefreshTime == -1) {
            lastRefreshTime = System.currentTimeMillis();
        }
        refreshTimeText = DateUtils.formatMillis(lastRefreshTime, "yyyy-MM-dd HH:mm:ss");
        mListView.setRefreshTime(refreshTimeText);

        // 设置群数据适配器
        groupAdapter = new GroupListAdapter(mContext, groupSpaceList);
        // The adapter holds groupSpaceList itself, which is why that list is final and is changed
        // in place rather than reassigned.
        mListView.setAdapter(groupAdapter);

        // Values stored by setPaddingTop before the list existed, or restored from saved state,
        // are applied now.
        if (pendingPaddingTop != -1) {
            mListView.setPaddingTop(pendingPaddingTop);
        }
        if (pendingOutlineBottomMargin != -1) {
            mListView.setOutlineBottomMargin(pendingOutlineBottomMargin);
        }

        // The two refresh buttons and the two hint targets get separate listeners; the network
        // pair uses the no-multi-click variants.
        mFeedingBackBtn.setOnClickListener(new ShowHintClickListener(GroupSpaceListFragmentV2.this));
        mServiceRefreshBtn.setOnClickListener(new RefreshOnClickListener(GroupSpaceListFragmentV2.this));
        mNetworkRefreshBtn.setOnClickListener(new RefreshNoMultiClickListener(GroupSpaceListFragmentV2.this));
        mNetTipText.setOnClickListener(new ShowHintNoMultiClickListener(GroupSpaceListFragmentV2.this));
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterBroadcastReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // The pending values are saved even after they have been applied, so a recreated fragment
        // applies them again in onCreateView.
        savedInstanceState.putInt("mListViewPendingPaddingTop", pendingPaddingTop);
        savedInstanceState.putInt("mListViewOutlineBottomMargin", pendingOutlineBottomMargin);
    }

    @Override
    public void setPaddingTop(int paddingTop) {
        applyListPaddingTop(paddingTop);
    }
}
