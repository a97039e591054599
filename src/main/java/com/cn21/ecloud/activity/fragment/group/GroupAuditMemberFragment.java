/*
 * Adds a pending join-request header on top of the group dynamic list inherited from
 * GroupDynamicFragment. onCreateView inflates the header and binds its views, then the inherited
 * onCreateView calls onListViewReady, which attaches the header to mListView and starts it
 * collapsed. Once the activity exists, a GroupMemberLoadTask is started for page 1 with up to 500
 * entries. updateAuditCount, showAuditLayout and hideAuditLayout are left package-visible for
 * other classes in this package. Returning from request code 1 with RESULT_OK collapses the header
 * and loads again, and onDestroyView detaches the header.
 */
package com.cn21.ecloud.activity.fragment.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.AuditGroupMemberList;
import com.cn21.ecloud.analysis.bean.GroupSpaceV2;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.utils.BaseAsyncTask;

public class GroupAuditMemberFragment extends GroupDynamicFragment {
    private View groupAuditView;
    private RelativeLayout auditLayout;
    private RelativeLayout auditMemberLayout;
    private TextView auditCountText;

    long auditTimestamp = 0;

    AuditGroupMemberList auditMemberList;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadAuditMembers(groupSpace, 1, 500);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // Request code 1 is the apply-processing screen. After a result, the header is hidden
            // and the count is reloaded.
            if (requestCode == 1) {
                hideAuditLayout();
                loadAuditMembers(groupSpace, 1, 500);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        groupAuditView = inflater.inflate(R.layout.group_audit_member_number_show, null);
        ButterKnife.inject(this, groupAuditView);
        auditLayout = (RelativeLayout) groupAuditView.findViewById(R.id.audit_view);
        auditMemberLayout = (RelativeLayout) groupAuditView.findViewById(R.id.ll_audit_member);
        auditCountText = (TextView) groupAuditView.findViewById(R.id.tv_audit_count);
        auditMemberLayout.setOnClickListener(new ApplyProcessClickListener(GroupAuditMemberFragment.this));
        // The fields are set up before super.onCreateView, because that call runs onListViewReady,
        // which needs groupAuditView.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        removeAuditHeader();
    }

    /**
     * Creates a GroupMemberLoadTask bound to this fragment and registers it with the host
     * BaseActivity's autoCancel. It then runs the task on the activity's main executor with the
     * group, page index and page size as its three parameters. The host must be a BaseActivity or
     * the casts fail.
     */
    private void loadAuditMembers(final GroupSpaceV2 groupSpaceInfo, int pageIndex, int pageSize) {
        BaseAsyncTask<Object, Void, AuditGroupMemberList> memberLoadTask = new GroupMemberLoadTask(GroupAuditMemberFragment.this, (BaseActivity) getActivity());
        ((BaseActivity) getActivity()).autoCancel(memberLoadTask);
        memberLoadTask.executeOn(((BaseActivity) getActivity()).getMainExecutor(), groupSpaceInfo, pageIndex, pageSize);
    }

    /**
     * auditCountText is looked up again from groupAuditView if it is null; with count 3 the text
     * becomes 申请加入  （3）.
     */
    final void updateAuditCount(int count) {
        if (auditCountText == null) {
            auditCountText = (TextView) groupAuditView.findViewById(R.id.tv_audit_count);
        }
        auditCountText.setText("申请加入  （" + count + "）");
    }


    /**
     * Both show and hide do nothing until onCreateView has bound auditLayout. Besides changing
     * visibility, they replace the layout params: WRAP_CONTENT height here and 0 in
     * hideAuditLayout, so the collapsed header takes no space.
     */
    final void showAuditLayout() {
        if (auditLayout != null) {
            auditLayout.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            auditLayout.setLayoutParams(layoutParams);
        }
    }

    final void hideAuditLayout() {
        if (auditLayout != null) {
            auditLayout.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
            auditLayout.setLayoutParams(layoutParams);
        }
    }

    private void removeAuditHeader() {
        if (groupAuditView != null) {
            mListView.removeHeaderView(groupAuditView);
        }
    }

    @Override
    protected void onListViewReady() {
        super.onListViewReady();

        mListView.addHeaderView(groupAuditView);
        hideAuditLayout();
    }
}
