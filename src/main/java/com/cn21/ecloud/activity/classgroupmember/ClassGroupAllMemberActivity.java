/*
 * Shows the members of a class group in a grid and lets the group's owner or admin add or remove
 * members. The group ids, the user's role and the member cap come from intent extras, while the
 * member list itself is handed over through the application's internal parameter store. For roles
 * 1 and 2, two placeholder entries (add and delete) are appended to the same list. Taps open the
 * contacts picker (request 101, followed by a full reload), switch the adapter into delete mode,
 * or open a member's detail page (request 102, whose result is patched into the list). Leaving the
 * screen removes the placeholders and passes the list back to ClassGroupFragment only when
 * something changed.
 */
package com.cn21.ecloud.activity.classgroupmember;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.ContactsForClassGroupList;
import com.cn21.ecloud.activity.fragment.classgroup.ClassGroupFragment;
import com.cn21.ecloud.analysis.bean.GroupMemberListV2;
import com.cn21.ecloud.analysis.bean.GroupMemberV2;
import com.cn21.ecloud.analysis.bean.GroupSpaceV2;
import com.cn21.ecloud.analysis.bean.UpdateClassGroupMemberResult;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.ui.MemberGridAdapter;
import com.cn21.ecloud.ui.widget.ConfirmDialog2;
import com.cn21.ecloud.ui.widget.NoMultiClickListener;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.utils.AccountUtils;
import com.cn21.ecloud.utils.CancelableAsyncTask;
import com.cn21.ecloud.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 班级群成员查看界面
 */
public class ClassGroupAllMemberActivity extends BaseActivity {
    /**
     * Its isEditMode flag is the single switch for delete mode; tap handling, back handling and
     * the delete task all read or reset it.
     */
    private MemberGridAdapter adapter;
    private GridView gridView;
    private TitleBar titleBar;
    private ConfirmDialog2 confirmDialog;
    /**
     * Stays -1 when the extra is absent, and the "count/max" title is then never shown.
     */
    private long maxMemberCount;
    /**
     * Counts real members only, never the two placeholder entries, so it can differ from
     * members.size() by two.
     */
    private long memberCount;

    /**
     * 当前用户的群成员角色
     */
    private long currentUserRole;
    /**
     * 群空间id
     */
    private long groupSpaceId;
    /**
     * 群目录id
     */
    private long folderId;

    private String groupName;
    private String groupLink;
    /**
     * 我在群中的昵称
     */
    private String currentUserName;
    /**
     * A value of 1 opens the screen directly in delete mode.
     */
    private int toDoWhatType = -1;
    /**
     * Reused for every delete and cleared first each time, so it never holds more than one
     * account.
     */
    private List<String> selectedAccounts = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_all_member);

        initView();
        initData();
    }

    private void initData() {
        // Every missing long extra falls back to -1.
        groupSpaceId = getIntent().getLongExtra("groupSpaceId", -1);
        currentUserRole = getIntent().getLongExtra("currentUserRole", -1);
        maxMemberCount = getIntent().getLongExtra("maxMemberCount", -1);
        folderId = getIntent().getLongExtra("folderId", -1);
        groupLink = getIntent().getStringExtra("groupLink");
        groupName = getIntent().getStringExtra("groupName");
        toDoWhatType = getIntent().getIntExtra("toDoWhatType", -1);
        // The list arrives through the application-level parameter keyed by this class's name, not
        // in the intent.
        this.members.addAll((List<GroupMemberV2>) ((ApplicationEx) getApplication()).receiveInternalActivityParam(ClassGroupAllMemberActivity.class.getName()));
        // The count is taken before the placeholders are added; for example, 5 members and a cap
        // of 50 give the title "群成员 (5/50)" while the list holds 7 items.
        memberCount = members.size();

        // Only roles 1 and 2 get the add and delete entries; every other role sees a plain list.
        if (currentUserRole == 1 || currentUserRole == 2) {
            addActionMembers();
        }

        if (members.size() > 0 && maxMemberCount != -1) {
            String title = "群成员 (" + memberCount + "/" + maxMemberCount + ")";
            titleBar.titleText.setText(title);
        }

        refreshAdapter();

        if (toDoWhatType == 1) {
            adapter.isEditMode = true;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Set only when the nickname edited on the detail page belongs to the logged-in account, so
     * that onBackPressed can return the new name.
     */
    private boolean currentUserChanged = false;
    private List<GroupMemberV2> members = new ArrayList<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 102 is the member detail page; clickedPosition still points at the member that was
        // opened.
        if (resultCode == RESULT_OK && requestCode == 102) {
            GroupMemberV2 member = data.getParcelableExtra("groupMember");
            // A null name in the result means the nickname was left unchanged.
            if (member.userName != null && !member.userName.equals(members.get(clickedPosition).userName)) {
                dataChanged = true;
                members.get(clickedPosition).userName = member.userName;
                String currentUserAcc = AccountUtils.getLoginAccount(this);
                // Both accounts are normalized before they are compared, so two differently
                // formatted forms of the same account still match.
                if (TextUtils.equals(ToastUtils.normalizeAccount(currentUserAcc), ToastUtils.normalizeAccount(member.userAccount))) {
                    currentUserChanged = true;
                    currentUserName = member.userName;
                }
            }
            // Operation 1 means the member's role was changed, 2 means the member was removed from
            // the group, and 0 (the default) means neither.
            int operation = data.getIntExtra("operation", 0);
            if (operation == 1) {
                //修改角色
                dataChanged = true;
                members.get(clickedPosition).role = member.role;
            } else if (operation == 2) {
                //被移除了
                dataChanged = true;
                // clickedPosition is stale after this removal, but it is overwritten on the next
                // member tap before it is read again.
                members.remove(clickedPosition);
                memberCount -= 1;
                if (members.size() > 0 && maxMemberCount != -1) {
                    updateMemberCountTitle();
                }
            }
            adapter.notifyDataSetChanged();
        } else if (requestCode == 101 && resultCode == RESULT_OK) {
            loadMembers(groupSpaceId);
            dataChanged = true;
        }
    }

    @Override
    public void onBackPressed() {
        // The result is set on every back press, even the ones that only close the dialog or leave
        // delete mode.
        Intent intent = new Intent();
        if (currentUserChanged) {
            intent.putExtra("currentUserName", currentUserName);
        }
        setResult(RESULT_OK, intent);
        // Back press unwinds in order: open dialog first, then delete mode, and only then actually
        // leaves the screen.
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
            confirmDialog = null;
        } else if (adapter.isEditMode) {
            adapter.isEditMode = false;
            adapter.notifyDataSetChanged();
        } else {
            if (dataChanged) {
                // The placeholders must be stripped before the list is handed back, otherwise the
                // caller would receive the fake add and delete entries.
                removeActionMembers();
                ((ApplicationEx) mContext.getApplication()).setInternalActivityParam(ClassGroupFragment.class.getName(), members);
            } else {
                ((ApplicationEx) mContext.getApplication()).setInternalActivityParam(ClassGroupFragment.class.getName(), null);
            }

            super.onBackPressed();
        }
    }

    /**
     * The ids -1 and -2 mark the entries as placeholders; tap handling and removeActionMembers
     * recognise them only by these ids.
     */
    private void addActionMembers() {
        GroupMemberV2 member = new GroupMemberV2();
        member.nickname = "添加";
        member.groupUserid = -1;
        members.add(member);

        GroupMemberV2 member1 = new GroupMemberV2();
        member1.nickname = "删除";
        member1.groupUserid = -2;
        members.add(member1);
    }

    private void removeActionMembers() {
        if (members != null && members.size() > 0) {
            // Removing through the iterator lets the list shrink during the loop without a
            // concurrent-modification error.
            Iterator<GroupMemberV2> it = members.iterator();
            while (it.hasNext()) {
                long groupUserid = it.next().groupUserid;
                if (groupUserid == -1 || groupUserid == -2) {
                    it.remove();
                }
            }
        }
    }

    /**
     * Decides in onBackPressed whether the edited list or null is handed back to
     * ClassGroupFragment.
     */
    private boolean dataChanged = false;
    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.head_left_rlyt) {
                onBackPressed();
            }
        }
    };

    /**
     * Remembered here because the 102 result carries no position of its own.
     */
    private int clickedPosition;
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
            if (adapter.isEditMode) {
                // Role 1 members can never be selected for deletion, and an admin cannot delete
                // another admin.
                if (members.get(index).role == 1) {
                    return;
                }
                //如果是管理员身份，并且点击了管理员，则不做任何处理
                if (currentUserRole == 2 && members.get(index).role == 2) {
                    return;
                }
                selectedAccounts.clear();
                // Only one member is deleted per confirmation.
                selectedAccounts.add(members.get(index).userAccount);
                showDeleteMemberDialog(selectedAccounts, index);

            } else {
                // Outside delete mode the two placeholder ids act as buttons; any other id opens
                // that member's details.
                long grounpUserId = members.get(index).groupUserid;
                if (grounpUserId == -1) {
                    GroupSpaceV2 groupSpaceV2 = new GroupSpaceV2();
                    groupSpaceV2.groupSpaceId = groupSpaceId;
                    groupSpaceV2.folderId = folderId;
                    groupSpaceV2.groupName = groupName;
                    groupSpaceV2.groupLink = groupLink;
                    Intent intent = new Intent(ClassGroupAllMemberActivity.this, ContactsForClassGroupList.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("groupSpace", groupSpaceV2);
                    bundle.putString("data_from", "GroupSetting");
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 101);
                } else if (grounpUserId == -2) {
                    //进入删除模式
                    if (members != null && members.size() != 2) {
                        adapter.isEditMode = true;
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.showToast(ApplicationEx.app, "没有群成员，请先添加群成员");
                    }
                } else {
                    clickedPosition = index;
                    GroupMemberV2 groupMember = members.get(index);
                    Bundle bundle = new Bundle();
                    bundle.putLong("groupSpaceId", groupSpaceId);
                    bundle.putLong("currentUserRole", currentUserRole);
                    bundle.putSerializable("groupMember", groupMember);

                    Intent intent = new Intent(ClassGroupAllMemberActivity.this, ClassGroupMemberInfoActivity.class);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 102);
                }
            }
        }
    };


    /**
     * 初始化View
     */
    private void initView() {
        titleBar = new TitleBar(this);
        titleBar.leftLayout.setOnClickListener(backClickListener);
        titleBar.rightLayout.setVisibility(View.GONE);
        titleBar.rightTextLayout.setVisibility(View.GONE);
        titleBar.titleText.setText("群成员");

        gridView = (GridView) findViewById(R.id.gridview);
        // Colour 0 is fully transparent, which hides the grid's default press highlight.
        gridView.setSelector(new ColorDrawable(0));
        gridView.setOnItemClickListener(itemClickListener);


    }

    /**
     * The first call creates the adapter and attaches it; later calls only notify it, so the
     * adapter is built once.
     */
    private void refreshAdapter() {
        if (adapter == null) {
            adapter = new MemberGridAdapter(this, members, currentUserRole);
            gridView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void updateMemberCountTitle() {
        String title = "群成员 (" + memberCount + "/" + maxMemberCount + ")";
        titleBar.titleText.setText(title);
    }

    private void showDeleteMemberDialog(List<String> selectedAccounts, int index) {
        // The dialog is kept in a field so that onBackPressed can dismiss it.
        confirmDialog = new ConfirmDialog2(this, getWindow().getDecorView());
        confirmDialog.setMessage("确定删除该成员？", null);
        ConfirmDialog2.ButtonConfig config = new ConfirmDialog2.ButtonConfig();
        config.text = "确定";
        config.color = "#FF3B30";
        confirmDialog.addButton(config, new NoMultiClickListener() {
            @Override
            public void onNoMultiClick(View v) {
                confirmDialog.dismiss();
                // The dialog closes before the request starts; the index passed on is the grid
                // position that is removed on success.
                deleteMembers(groupSpaceId, selectedAccounts, index);
            }
        });
        confirmDialog.show();
    }

    //删除群成员
    private void deleteMembers(final long groupSpaceId, final List<String> selectedAccounts, final int position) {
        CancelableAsyncTask<Object, Void, UpdateClassGroupMemberResult> task = new CancelableAsyncTask<Object, Void, UpdateClassGroupMemberResult>(this) {
            // Filled from params[2] in doInBackground and read later in onPostExecute.
            int position;
            Exception exception;

            @Override
            public void cancel() {
                super.cancel();
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected UpdateClassGroupMemberResult doInBackground(Object... params) {
                UpdateClassGroupMemberResult result = null;
                // The arguments are unpacked in the same order that executeOnExecutor passes them:
                // group id, account list, position.
                long groupSpaceId = (Long) params[0];
                List<String> accounts = (List<String>) params[1];
                position = (int) params[2];
                try {
                    createPlatformService();
                    result = mPlatformService.updateClassGroupMember(groupSpaceId, null, accounts);
                } catch (Exception e) {
                    exception = e;
                    ToastUtils.logError(e);
                }
                return result;
            }

            @Override
            protected void onPostExecute(UpdateClassGroupMemberResult result) {
                super.onPostExecute(result);
                // Results that arrive while the activity is finishing are dropped.
                if (isFinishing()) {
                    return;
                }
                if (exception != null) {
                    if (exception instanceof ECloudResponseException) {
                        // Reason 115 means the current user is no longer in the group, so the
                        // screen closes with the removal flag; reason 116 also closes it, after a
                        // failure toast.
                        if (((ECloudResponseException) exception).getReason() == 115) {
                            ToastUtils.showToastWithDuration(ClassGroupAllMemberActivity.this, "你已被移除班级群了！", Toast.LENGTH_SHORT);
                            finishWithRemoval();
                        } else if (((ECloudResponseException) exception).getReason() == 116) {
                            ToastUtils.showToastWithDuration(ClassGroupAllMemberActivity.this, "删除失败", Toast.LENGTH_SHORT);
                            finishWithRemoval();
                        }
                    }
                }

                if (result != null) {
                    // A non-empty delFailList produces the failure toast instead of the success
                    // toast.
                    if (result.delFailList != null && !"".equals(result.delFailList)) {
                        ToastUtils.showToastWithDuration(ClassGroupAllMemberActivity.this, "删除失败", Toast.LENGTH_SHORT);
                    } else {
                        ToastUtils.showToastWithDuration(ClassGroupAllMemberActivity.this, "删除成功", Toast.LENGTH_LONG);
                    }
                    // The entry is removed and dataChanged is set even when delFailList reported a
                    // failure.
                    members.remove(position);
                    memberCount--;
                    dataChanged = true;
                    if (members.size() > 0 && maxMemberCount != -1) {
                        updateMemberCountTitle();
                    }
                    // When only the two placeholders remain, delete mode is switched off, since
                    // nothing is left to delete.
                    if (members != null && members.size() != 2) {
                        adapter.notifyDataSetChanged();
                    } else {
                        if (adapter != null && adapter.isEditMode) {
                            adapter.isEditMode = false;
                            adapter.notifyDataSetChanged();
                        }
                    }
                    ToastUtils.recordEvent("class_group_member_remove", null);
                } else {
                    Toast.makeText(ClassGroupAllMemberActivity.this, "网络错误，请重试", Toast.LENGTH_SHORT).show();
                }
            }
        };
        // Position is passed boxed as an Integer and cast back in doInBackground.
        autoCancel(task.executeOnExecutor(getMainExecutor(), groupSpaceId, selectedAccounts, position));
    }

    /**
     * Finishes directly, bypassing onBackPressed, so no member list is handed back; the caller
     * only receives removed=true.
     */
    private void finishWithRemoval(){
        Intent intent = new Intent();
        intent.putExtra("removed", true);
        setResult(RESULT_OK, intent);
        finish();
    }

    //请求数据(获取群组成员信息)
    private void loadMembers(long groupSpaceId) {
        CancelableAsyncTask<Object, Void, GroupMemberListV2> task = new CancelableAsyncTask<Object, Void, GroupMemberListV2>(this) {
            private Exception exception;

            @Override
            public void cancel() {
                super.cancel();
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected GroupMemberListV2 doInBackground(Object... params) {
                GroupMemberListV2 groupMemberListV2 = null;
                long groupSpaceId = (Long) params[0];

                try {
                    createPlatformService();
                    // Fetches the full member list again, which replaces rather than merges the
                    // current one.
                    groupMemberListV2 = mPlatformService.listAllGroupMembers(groupSpaceId);
                } catch (Exception e) {
                    ToastUtils.logError(e);
                    exception = e;
                }
                return groupMemberListV2;
            }

            @Override
            protected void onPostExecute(GroupMemberListV2 groupMemberListV2) {
                super.onPostExecute(groupMemberListV2);
                if (isFinishing()) {
                    return;
                }
                if (groupMemberListV2 != null) {
                    // The list is cleared in place rather than replaced, so the adapter created
                    // earlier keeps showing this same list object.
                    members.clear();
                    members.addAll(groupMemberListV2.groupMember);
                    // The count is recomputed before the placeholders are added back, so it again
                    // holds real members only.
                    memberCount = members.size();
                    if (currentUserRole == 1 || currentUserRole == 2) {
                        addActionMembers();
                    }
                    if (members.size() > 0 && maxMemberCount != -1) {
                        updateMemberCountTitle();
                    }
                    refreshAdapter();
                } else {
                    // A 115 reason means the user was removed from the group, so the screen
                    // closes; any other failure just shows a retry toast.
                    if (exception instanceof ECloudResponseException
                            && ((ECloudResponseException) exception).getReason() == 115) {
                        ToastUtils.showToastWithDuration(ClassGroupAllMemberActivity.this, "你已被移除班级群了！", Toast.LENGTH_SHORT);
                        finishWithRemoval();
                    } else {
                        Toast.makeText(ClassGroupAllMemberActivity.this, "网络错误，请重试", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        };
        autoCancel(task.executeOnExecutor(getMainExecutor(), groupSpaceId));
    }
}
