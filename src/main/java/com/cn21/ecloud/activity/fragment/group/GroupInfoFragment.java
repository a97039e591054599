/*
 * Shows one group's name, memo and member count, looked up by the group number in the arguments,
 * with one button that either enters or joins the group. onCreateView starts GroupInfoLoadTask2,
 * which stores the result in groupInfo and calls bindGroupInfo. InfoClickListener forwards button
 * clicks to onActionClick. Joining goes straight to JoinGroupTask when enterLevel is 1; otherwise
 * it goes through GroupAuthenticationActivity, whose returned message is passed on in
 * onActivityResult.
 */
package com.cn21.ecloud.activity.fragment.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.GroupAuthenticationActivity;
import com.cn21.ecloud.activity.GroupFileAndDynamicActivity;
import com.cn21.ecloud.activity.fragment.BaseTrackedFragment;
import com.cn21.ecloud.analysis.bean.GroupSpaceInfoV2;
import com.cn21.ecloud.analysis.bean.GroupSpaceV2;
import com.cn21.ecloud.base.BaseActivity;

public class GroupInfoFragment extends BaseTrackedFragment {
    private String groupNumber;
    /**
     * Set by the load task and read by every click handler. The root layout becomes visible only
     * in bindGroupInfo, after this has been set.
     */
    GroupSpaceInfoV2 groupInfo;
    private final int joinRequestCode = 100;
    private RelativeLayout rootLayout;

    private TextView nameTV, memoTV, countTV;
    private Button actionButton;
    BaseActivity mContext;
    View.OnClickListener mOnClickListener = new InfoClickListener(this);

    private void loadGroupInfo(String mediaType, String groupNumber, Long groupSpaceId, Long rootFolderId) {
        // Hands the task to the activity's autoCancel. doInBackground reads the four arguments by
        // position.
        mContext.autoCancel(new GroupInfoLoadTask2(this, mContext)
                .executeOn(mContext.getMainExecutor(), mediaType, groupNumber, groupSpaceId, rootFolderId));
    }

    private void initView(View view) {
        rootLayout = (RelativeLayout) view.findViewById(R.id.group_root_rlyt);
        nameTV = (TextView) view.findViewById(R.id.group_name_tv);
        memoTV = (TextView) view.findViewById(R.id.group_memo_tv);
        countTV = (TextView) view.findViewById(R.id.member_count_tv);
        actionButton = (Button) view.findViewById(R.id.group_common_btn);
        actionButton.setOnClickListener(mOnClickListener);
    }

    private void joinGroup(long groupSpaceId, String msg) {
        mContext.autoCancel(new JoinGroupTask(this, mContext)
                .executeOn(mContext.getMainExecutor(), groupSpaceId, msg));
    }

    final void onJoinedGroup() {
        // Role 3 is one of the values onActionClick treats as able to enter, so the next click
        // opens the group instead of joining again.
        groupInfo.role = 3l;
        actionButton.setText("进入该群");
    }

    final void openGroupSpace() {
        Intent intent = new Intent(mContext, GroupFileAndDynamicActivity.class);
        Bundle bundle = new Bundle();
        // Copies only the listed fields into the GroupSpaceV2 passed under the groupspace key;
        // memo, role and enterLevel are not carried over.
        GroupSpaceV2 item = new GroupSpaceV2();
        item.folderId = groupInfo.folderId;
        item.groupName = groupInfo.groupName;
        item.creator = groupInfo.creator;
        item.groupLink = groupInfo.groupLink;
        item.groupIconUrl = groupInfo.groupIconUrl;
        item.groupSpaceId = groupInfo.groupSpaceId;
        item.groupNumber = groupInfo.groupNumber;
        item.createTime = groupInfo.createTime;
        item.lastOpTime = groupInfo.lastOpTime;
        item.maxMemberCount = groupInfo.maxMemberCount;
        item.memberCount = groupInfo.memberCount;
        bundle.putParcelable("groupspace", item);

        intent.putExtras(bundle);
        startActivity(intent);
    }

    final void bindGroupInfo() {
        nameTV.setText(groupInfo.groupName);
        // Shown as current/maximum, for example 12/500.
        countTV.setText(groupInfo.memberCount + "/" + groupInfo.maxMemberCount);
        // A null memo leaves the text view unchanged.
        if (groupInfo.memo != null) memoTV.setText(groupInfo.memo);
        // Roles 1, 2 and 3 get the enter label and any other role gets the join label, matching
        // the branches in onActionClick.
        if (groupInfo.role == 1 || groupInfo.role == 2
                || groupInfo.role == 3) actionButton.setText("进入该群");
        else actionButton.setText("加入该群");
        rootLayout.setVisibility(View.VISIBLE);
    }

    final void onActionClick() {
        if (groupInfo.role == 1l || groupInfo.role == 2l || groupInfo.role == 3l) { // 进入群文件界面
            openGroupSpace();
        } else {
            // enterLevel 1 joins with a null message. Any other level first collects a message in
            // GroupAuthenticationActivity.
            if (groupInfo.enterLevel == 1) { // 直接加入
                joinGroup(groupInfo.groupSpaceId, null);
            } else { // 填写验证信息
                Intent intent = new Intent(mContext, GroupAuthenticationActivity.class);
                intent.putExtra("groupSpaceId", groupInfo.groupSpaceId);
                startActivityForResult(intent, joinRequestCode);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK return from the request made in onActionClick leads to a join. The
        // message comes from the JoinMsg extra, so data must be present.
        if (requestCode == joinRequestCode && resultCode == Activity.RESULT_OK) {
            String joinmsg = data.getStringExtra("JoinMsg");
            joinGroup(groupInfo.groupSpaceId, joinmsg);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the last loaded info; onCreateView still loads it again.
            groupInfo = (GroupSpaceInfoV2) savedInstanceState.getSerializable("groupSpaceInfo");
        }
        Bundle args = getArguments();
        // Requires arguments containing groupNumber; null arguments would throw here.
        groupNumber = args.getString("groupNumber");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.group_info_fragment, null);
        mContext = (BaseActivity) getActivity();
        initView(view);
        // Looks the group up by number, with groupSpaceId 1 and no media type or root folder.
        loadGroupInfo(null, groupNumber, 1l, null);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so the click handlers have data after recreation.
        outState.putSerializable("groupSpaceInfo", groupInfo);
    }
}
