/*
 * Shows a group's members in a grid. The grid starts from the member list that
 * GroupSettingFragment shares statically. For viewer roles 1 and 2, two pseudo-members (add and
 * delete) are appended at the end. Grid taps go to MemberItemClickListener. A reply to request 102
 * renames, re-roles or drops the tapped entry, and a reply to request 101 reloads through
 * LoadMembersTask. showRemoveConfirm builds the removal dialog and removeMembers starts
 * RemoveMembersTask. On back, edits are written into the shared list without the action items, and
 * the logged-in user's new name is returned in the result.
 */
package com.cn21.ecloud.activity.groupmember;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.fragment.group.GroupSettingFragment;
import com.cn21.ecloud.analysis.bean.GroupMemberV2;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.MemberGridAdapter;
import com.cn21.ecloud.ui.widget.ConfirmDialog2;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.utils.AppPreferences;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class GroupAllMemberActivity extends BaseActivity {
    String groupLink;
    private GridView gridView;
    ConfirmDialog2 removeDialog;
    List<String> memberNames = new ArrayList<String>();
    List<GroupMemberV2> members = new ArrayList();
    String mGroupName;
    MemberGridAdapter adapter;
    long groupSpaceId;
    long currentUserRole;
    int selectedPosition;
    long maxMemberCount;
    long folderId;
    TitleBar titleBar;
    private boolean isCurrentUserChanged = false;
    private String currentUserName;
    private boolean hasChanges = false;

    /**
     * Starts a LoadMembersTask on getMainExecutor() for the given space id; the task receives this
     * activity, so applying its result is the task's job.
     */
    private void loadMembers(long spaceId) {
        LoadMembersTask loadGroupMemberTask = new LoadMembersTask(this, this);
        autoCancel(loadGroupMemberTask.executeOnExecutor(getMainExecutor(), spaceId));
    }

    /**
     * The space id, account list and grid position reach RemoveMembersTask as varargs in that
     * order, so the task must read them in the same order.
     */
    final void removeMembers(long groupSpaceId, List<String> membersApplyList, int position) {

        RemoveMembersTask removeMembersTask = new RemoveMembersTask(this, this);
        autoCancel(removeMembersTask.executeOnExecutor(getMainExecutor(), groupSpaceId, membersApplyList, position));
    }

    /**
     * Overwrites any earlier dialog reference; onBackPressed checks removeDialog first and
     * dismisses it before any other back handling.
     */
    final void showRemoveConfirm(List<String> members, int memberPosition) {
        removeDialog = new ConfirmDialog2(this, getWindow().getDecorView());
        final String confirmMsg = "确定从群里移除该成员吗？";
        removeDialog.setMessageText(confirmMsg, null);
        removeDialog.setPositiveButton("确定", new RemoveConfirmClickListener(this, members, memberPosition));
        removeDialog.show();
    }

    /**
     * Long extras default to -1, meaning absent. This must run after initView, because it writes
     * to titleBar and refreshAdapter binds to gridView.
     */
    private void initData() {
        groupSpaceId = getIntent().getLongExtra("groupSpaceId", -1);
        currentUserRole = getIntent().getLongExtra("currentUserRole", -1);
        maxMemberCount = getIntent().getLongExtra("maxMemberCount", -1);
        folderId = getIntent().getLongExtra("folderId", -1);

        mGroupName = getIntent().getStringExtra("groupName");

        groupLink = getIntent().getStringExtra("groupLink");

        // Copies the shared entries into a separate list, so the action items appended next are
        // not added to GroupSettingFragment.sharedMembers.
        members.addAll(GroupSettingFragment.sharedMembers);
        // The add and delete items always take the two last positions, and onBackPressed depends
        // on that when it strips them.
        if (currentUserRole == 1 || currentUserRole == 2) {
            addActionItems();
        }

        // The count comes from sharedMembers, which has no action items. For example, 5 shared
        // members with a cap of 50 gives 群成员 (5/50).
        if(members.size() > 0 && maxMemberCount != -1){
    		String grouyCount = "群成员 (" + GroupSettingFragment.sharedMembers.size() + "/" + maxMemberCount + ")";
    		titleBar.mHTitle.setText(grouyCount);
    	}
        refreshAdapter();
    }

    private void initView() {
        titleBar = new TitleBar(this);
        titleBar.mHLeftRlyt.setOnClickListener(mOnClickListener);
        titleBar.headRightView.setVisibility(View.GONE);
        titleBar.headRightExtraView.setVisibility(View.GONE);
        titleBar.mHTitle.setText("群成员");

        gridView = (GridView) findViewById(R.id.gridview);
        gridView.setSelector(new ColorDrawable(0));
        gridView.setOnItemClickListener(mOnItemClickListener);
    }

    /**
     * The first call creates the adapter over the members list and binds it to the grid. Later
     * calls only notify, so the members list instance must never be replaced.
     */
    final void refreshAdapter() {
        if (adapter == null) {
            adapter = new MemberGridAdapter(this, members, currentUserRole);
            gridView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Action items are marked by groupUserid -1 (add) and -2 (delete) and carry display labels
     * instead of real accounts.
     */
    final void addActionItems() {
        GroupMemberV2 addMember = new GroupMemberV2();
        addMember.nickname = "添加";
        addMember.groupUserid = -1;
        members.add(addMember);
        GroupMemberV2 deleteMember = new GroupMemberV2();
        deleteMember.nickname = "删除";
        deleteMember.groupUserid = -2;
        members.add(deleteMember);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 102){
            GroupMemberV2 newMember = data.getParcelableExtra("groupMember");
            // A new non-null userName is copied into the row. If the edited account matches the
            // logged-in account after stripping email domains, the name is kept for the back
            // result.
            if (!(newMember.userName == null) && !newMember.userName.equals(members.get(selectedPosition).userName)) {
                hasChanges = true;
                members.get(selectedPosition).userName = newMember.userName;
                if (TextUtils.equals(CommonUtils.stripEmailDomain(AppPreferences.getUserName(this)), CommonUtils.stripEmailDomain(newMember.userAccount))) {
                    isCurrentUserChanged = true;
                    currentUserName = newMember.userName;
                }
            }
            // Operation 1 copies the new role. Operation 2 removes the entry at selectedPosition
            // from both this list and the shared list, which assumes both hold that member at the
            // same index.
            int operation = data.getIntExtra("operation", 0);
            if (operation == 1) {
                hasChanges = true;
                members.get(selectedPosition).role = newMember.role;
            } else if (operation == 2) {
                hasChanges = true;
                members.remove(selectedPosition);
                GroupSettingFragment.sharedMembers.remove(selectedPosition);
	            if(members.size() > 0 && maxMemberCount != -1){
		    		String grouyCount = "群成员 (" + GroupSettingFragment.sharedMembers.size() + "/" + maxMemberCount + ")";
		    		titleBar.mHTitle.setText(grouyCount);
		    	}
            }
            adapter.notifyDataSetChanged();
        }else if(requestCode == 101 && resultCode == RESULT_OK){
        	loadMembers(groupSpaceId);
        	hasChanges = true;
        }
    }

    @Override
    public void onBackPressed() {
        Intent userData = new Intent();
        if (isCurrentUserChanged) {
            userData.putExtra("currentUserName", currentUserName);
        }
        setResult(RESULT_OK, userData);
        if (removeDialog != null && removeDialog.isShowing()) {
            removeDialog.dismiss();
            removeDialog = null;
        } else {
            if (adapter.isEditMode) {
                adapter.isEditMode = false;
                adapter.notifyDataSetChanged();
            } else {
                // Without changes the shared list is left untouched.
                if (hasChanges) {
                    GroupSettingFragment.sharedMembers.clear();
                    // drop the trailing "add" and "delete" action items before sharing the list
                    if (currentUserRole == 1 || currentUserRole == 2) {
                        // With 7 items, index 5 is removed first, then the new last index 5, which
                        // held the old index 6.
                        members.remove(members.size() - 2);
                        members.remove(members.size() - 1);
                    }
                    GroupSettingFragment.sharedMembers.addAll(members);
                }
                super.onBackPressed();
            }
        }
    }

    /**
     * Field initializers run before onCreate, so these listeners exist when initView attaches
     * them.
     */
    View.OnClickListener mOnClickListener = new HeadLeftClickListener(this);
    AdapterView.OnItemClickListener mOnItemClickListener = new MemberItemClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_all_member);
        initView();
        initData();
    }

}
