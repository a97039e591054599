/*
 * Lists requests to join a group, page by page, in a pull-to-refresh list. onCreate injects the
 * views, reads the group from the extras and starts ApplyListTask for the first page. The list's
 * refresh and load-more events go to ApplyListRefreshListener. onLoadFinished stops both
 * indicators and enables load-more only when a full page came back. Rows are drawn by
 * GroupApplyMsgItemListWorker over auditMembers, with GroupApplyItemListener handling row actions.
 */
package com.cn21.ecloud.activity.groupmember;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.AuditGroupMemberList;
import com.cn21.ecloud.analysis.bean.AuditMember;
import com.cn21.ecloud.analysis.bean.GroupSpaceV2;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.common.adapter.DataBaseAdapter;
import com.cn21.ecloud.ui.listworker.GroupApplyMsgItemListWorker;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.ui.widget.XListView;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 群消息
 *
 */
public class GroupSpaceApplyProcessActivity extends BaseActivity {
    @InjectView(R.id.auditmember_listview)
    XListView mListView;
    @InjectView(R.id.fl_listview)
    FrameLayout flListview;

    private String refreshTime;
    private TitleBar titleBar;
    private DataBaseAdapter adapter;
    private GroupApplyMsgItemListWorker listWorker;

    /**
     * Also serves as the full-page threshold for enabling load-more.
     */
    private final int pageSize = 30;
    int currentPage = 1;
    /**
     * -1 is the start position passed for the first load.
     */
    int startPosition = -1;

    GroupSpaceV2 groupInfo;
    enum LoadMode {
        REFRESH, MORE
    }


    private void initView() {
        titleBar = new TitleBar(this);
        titleBar.mHTitle.setText("申请加入");
        titleBar.headRightView.setVisibility(View.GONE);
        titleBar.headRightExtraView.setVisibility(View.GONE);

        mListView.setXListViewListener(loadMoreListener);
        titleBar.headLeftView.setOnClickListener(mOnClickListener);
        titleBar.mHLeftRlyt.setOnClickListener(mOnClickListener);

    }

    /**
     * The first call builds the worker and adapter and wires item clicks. Later calls hand the
     * list to the worker again and notify.
     */
    final void refreshAdapter() {
        if (listWorker == null) {
            listWorker = new GroupApplyMsgItemListWorker(this, auditMembers, new GroupApplyItemListener(this));
            adapter = new DataBaseAdapter(listWorker);
            mListView.setAdapter(adapter);
            mListView.setOnItemClickListener(listWorker);
        } else {
            listWorker.setMembers(auditMembers);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_apply_msg);
        ButterKnife.inject(this);
        // groupInfo stays null when there are no extras and is passed to the task as is.
        if(getIntent().getExtras() != null){
            groupInfo = getIntent().getExtras().getParcelable("group_info");
        }

        initView();
        loadAuditMembers(groupInfo, startPosition, pageSize, LoadMode.REFRESH);
        // Set right after the first load is started, so the header has a time before any refresh
        // completes.
        refreshTime = DateUtils.dateToLongStr(new Date());
        // When opened from a push, the launch extras are rebroadcast with the push-click action.
        if (getIntent().getBooleanExtra("fromPush", false)) {
            Intent i = new Intent("ecloud.ACTION_PUSH_MSG_CLICK");
            Bundle extras = getIntent().getExtras();
            i.putExtras(extras);
            sendBroadcast(i);
        }
    }


    View.OnClickListener mOnClickListener = new ApplyBackClickListener(this);

    private void updatePullLoadState(int miniMumCount, int totalListCount) {
        // For example, 30 results with pageSize 30 enable load-more, while 12 disable it because
        // that page was the last.
        if (totalListCount >= miniMumCount) {

            mListView.setPullLoadEnable(true);
        } else {
            mListView.setPullLoadEnable(false);
        }
        mListView.setRefreshTime(refreshTime);
    }

    @Override
    public void onBackPressed() {
        // Opens the main page when the user is logged in, then closes this screen.
        CommonUtils.enterMainPageIfLoggedIn(this);
        super.onBackPressed();
    }

    XListView.ListViewListener loadMoreListener = new ApplyListRefreshListener(this);


    /**
     * Both indicators stop in every mode. A null result leaves the load-more state and the refresh
     * time unchanged.
     */
    final void onLoadFinished(LoadMode mode, AuditGroupMemberList result) {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        if (mode == LoadMode.REFRESH && result != null) {
            refreshTime = DateUtils.dateToLongStr(new Date());
        }
        if (result != null) {
            updatePullLoadState(pageSize, result.auditMemberList.size());
        }
    }

    /**
     * Arguments reach the task as varargs in the order group, start, size, mode.
     */
    final void loadAuditMembers(GroupSpaceV2 groupInfo, int startPosition, int pageSize, LoadMode mode) {
        BaseAsyncTask<Object, Void, AuditGroupMemberList> applyListTask = new ApplyListTask(this, this);
        applyListTask.executeOnExecutor(getMainExecutor(), groupInfo, startPosition, pageSize, mode);
        autoCancel(applyListTask);
    }

    /**
     * Initialized with the instance, before onCreate, although it is declared after its use in
     * refreshAdapter.
     */
    List<AuditMember> auditMembers = new ArrayList<AuditMember>();
}
