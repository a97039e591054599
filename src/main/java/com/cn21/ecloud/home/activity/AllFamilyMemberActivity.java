/*
 * Shows a family's members in a grid, seeded from the member list passed in the launching intent,
 * along with the caller's role, user id and family id. Two placeholder entries with user ids -1
 * and -2 are appended after the real members, the second only for roles 1 and 2, and the adapter
 * renders the whole list. The placeholders are stripped again before the list is handed back.
 * Clicks and confirmations go to separate listener and task classes, which call back into the
 * package-private methods here. When a remark name changes, dataChanged makes back navigation
 * return the cleaned list as the result.
 */
package com.cn21.ecloud.home.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.home.adapter.FamilyMemberAdapter;
import com.cn21.ecloud.ui.ConfirmDialog;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.utils.NetworkUtils;
import com.cn21.sdk.family.netapi.bean.FamilyMember;
import com.cn21.sdk.family.netapi.bean.FamilyMemberList;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;

import java.util.ArrayList;

public class AllFamilyMemberActivity extends BaseActivity {

    private TitleBar titleBar;
    private GridView gridView;
    /**
     * Created lazily the first time notifyDataSetChanged runs, then reused; onBackPressed reads
     * its editMode flag.
     */
    FamilyMemberAdapter adapter;
    FamilyMemberList familyMemberList;
    long userRole;
    private long currentUserId;
    long mFamilyId;
    /**
     * Index into familyMemberList.memberList whose remark name is replaced when request 204
     * returns a new name.
     */
    int editingPosition;

    /**
     * Set when a member's remark name is changed here; returnResult sets a result for the caller
     * only when this is true.
     */
    boolean dataChanged = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_all_member);

        // initView must run first so that gridView exists when initData reaches
        // notifyDataSetChanged, which attaches the adapter to it.
        initView();
        initData();
    }

    /** 读取传入的成员数据并刷新列表 */
    private void initData() {
        userRole = getIntent().getLongExtra("currentUserRole", 0);
        currentUserId = getIntent().getLongExtra("currentUserId", 0);
        mFamilyId = getIntent().getLongExtra("familyId", 0);
        // Missing extras give 0 for the longs and null for the list; with a null list
        // addSpecialMembers adds nothing.
        familyMemberList = (FamilyMemberList) getIntent().getSerializableExtra("familyMemberList");

        addSpecialMembers();

        notifyDataSetChanged();
    }

    /**
     * Built during field initialization, so it exists before onCreate wires it into the title bar
     * and grid.
     */
    AdapterView.OnItemClickListener mOnItemClickListener = new FamilyMemberItemClickListener2(this);

    View.OnClickListener mOnClickListener = new AllFamilyMemberClickListener(this);

    /** 初始化标题栏和成员网格 */
    private void initView() {
        titleBar = new TitleBar(this);
        titleBar.mHLeftRlyt.setOnClickListener(mOnClickListener);
        titleBar.mHRightTxt.setVisibility(View.GONE);
        titleBar.mHRightRlyt.setVisibility(View.GONE);
        titleBar.mHTitle.setText("家庭共享成员");

        gridView = (GridView) findViewById(R.id.gridview);
        gridView.setSelector(new ColorDrawable(0));
        gridView.setOnItemClickListener(mOnItemClickListener);
    }

    /**
     * Opens the detail page for the member at position and waits for request 204. The isUserSelf
     * extra is added only when the member's userId equals the current user's id; otherwise it is
     * absent.
     */
    final void startMemberInfo(int position) {
        FamilyMember info = familyMemberList.memberList.get(position);

        Intent intent = new Intent(this, FamilyMemberInfoActivity.class);
        intent.putExtra("familyId", mFamilyId);
        intent.putExtra("currentUserRole", userRole);
        intent.putExtra("account", info.account);
        intent.putExtra("nickName", info.remarkName);
        intent.putExtra("headPortraitUrl", info.headPortraitUrl);
        intent.putExtra("currentPosition", position);

        if (currentUserId == info.userId) {
            intent.putExtra("isUserSelf", true);
        }

        startActivityForResult(intent, 204);
    }

    /**
     * Starts one add-member task per number and skips null numbers; autoCancel ties the task to
     * this activity's lifetime.
     */
    private void invitePhoneNumber(String phoneNumber) {
        if (phoneNumber != null) {
            AddMemberToFamilyTask mAddMemberToFamilyTask = new AddMemberToFamilyTask(
                    this, this, phoneNumber);
            autoCancel(mAddMemberToFamilyTask.executeOnExecutor(getJITExcutor(), new Void[]{}));
        }
    }

    /**
     * Only asks for confirmation; the confirm listener receives the dialog, user id and position
     * and is what acts on them.
     */
    final void confirmRemoveMember(long userId, int position) {
        final ConfirmDialog deleteMemberDialog = new ConfirmDialog(
                this);
        deleteMemberDialog.setIconResAndTitle(
                R.drawable.confirm_dialog_icon,
                "从家庭共享移除该成员？", null);
        deleteMemberDialog.setConfirmButton(null,
                new DeleteMemberConfirmListener(this, deleteMemberDialog, userId,
                        position));
        deleteMemberDialog.show();
    }

    /**
     * The position goes to the task's constructor and the user id is its only execute argument.
     */
    final void removeMember(long userId, int position) {
        DeleteMemberTask2 task = new DeleteMemberTask2(this, this, position);
        autoCancel(task.executeOnExecutor(getJITExcutor(), new Long[]{userId}));
    }

    /**
     * Network failures are checked before response codes. A FamilyResponseException's reason
     * selects a fixed message; for example, reason 29 shows the member-limit text. Any other code,
     * any other exception type, or null falls back to the generic retry message.
     */
    final void showError(Throwable e) {
        String errorMsg;

        if (e != null && NetworkUtils.isNetworkException((Exception) e)) {
            errorMsg = getString(R.string.network_exception);
        } else if (e != null && e instanceof FamilyResponseException) {
            FamilyResponseException re = (FamilyResponseException) e;
            final int errorCode = re.getReason();
            switch (errorCode) {
                case 50:
                    errorMsg = "操作失败，AccessToken无效";
                    break;
                case 28:
                    errorMsg = "操作失败，用户信息不存在";
                    break;
                case 26:
                    errorMsg = "操作失败，成员信息不存在";
                    break;
                case 27:
                    errorMsg = "该成员已存在";
                    break;
                case 29:
                    errorMsg = "家庭成员数量已达上限";
                    break;
                case 30:
                    errorMsg = "删除失败，您不具备删除权限";
                    break;
                case 31:
                    errorMsg = "退出失败，您不具备退出权限";
                    break;
                case 32:
                    errorMsg = "注销失败，您不具备注销权限";
                    break;
                default:
                    errorMsg = "未知错误，请重试";
                    break;
            }
        } else {
            errorMsg = "未知错误，请重试";
        }
        Toast.makeText(ApplicationEx.app, errorMsg, Toast.LENGTH_LONG)
                .show();
    }

    /**
     * On the first call this creates the adapter and attaches it, so gridView must already be set;
     * later calls only refresh it.
     */
    final void notifyDataSetChanged() {
        if (adapter == null) {
            if (userRole == 1 || userRole == 2) {
                adapter = new FamilyMemberAdapter(this,
                        familyMemberList, userRole);
            } else {
                adapter = new FamilyMemberAdapter(this,
                        familyMemberList, userRole);
            }

            gridView.setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Appends the placeholder entries after the real members: userId -1 always, and -2 only for
     * roles 1 and 2. For role 1 with three members, the list grows to five.
     */
    final void addSpecialMembers() {
        FamilyMember addItem = new FamilyMember();
        addItem.remarkName = "添加";
        addItem.userId = -1;
        FamilyMember removeItem = new FamilyMember();
        removeItem.remarkName = "删除";
        removeItem.userId = -2;
        if (familyMemberList != null) {
            familyMemberList.memberList.add(addItem);
            if (userRole == 1 || userRole == 2) {
                familyMemberList.memberList.add(removeItem);
            }
        }
    }

    final void refreshMemberList() {
        LoadFamilyMembersTask loadMembersTask = new LoadFamilyMembersTask(this,
                this);
        autoCancel(loadMembersTask.executeOnExecutor(getJITExcutor(), new Void[0]));
    }

    /**
     * Copies the list and drops every entry with userId -1 or -2, stepping i back after a removal
     * so the element shifted into slot i is still checked. With [A, B, -1, -2], removing at index
     * 2 moves -2 into index 2, which the decremented index then sees and removes. Nothing is set
     * when dataChanged is false.
     */
    private void returnResult() {
        if (dataChanged) {
            FamilyMemberList destList = new FamilyMemberList();
            destList.memberList.addAll(familyMemberList.memberList);
            for (int i = 0; i < destList.memberList.size(); i++) {
                long userId = destList.memberList.get(i).userId;
                if (userId == -1 || userId == -2) {
                    destList.memberList.remove(i);
                    --i;
                    continue;
                }
            }

            Intent intent = new Intent();
            intent.putExtra("familyMemberList", destList);
            setResult(RESULT_OK, intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == 204) {
                // The result key is read exactly as spelled here, so the sending page must use the
                // same key.
                String remarkName = data
                        .getStringExtra("remakName");
                if (remarkName != null) {
                    familyMemberList.memberList.get(editingPosition).remarkName = remarkName;

                    // The grid is refreshed and the change flagged so the new name reaches the
                    // caller on back.
                    notifyDataSetChanged();
                    dataChanged = true;
                }
            } else if (requestCode == 205) {
                // Request 205 returns a list of phone numbers, and each one is invited separately.
                ArrayList<String> phoneList = data.getStringArrayListExtra("phoneNumberList");
                if (phoneList != null && phoneList.size() > 0) {
                    for (String phone : phoneList) {
                        invitePhoneNumber(phone);
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // A back press while in edit mode only leaves edit mode. Otherwise the result is set
        // before super.onBackPressed finishes the activity, since a result set after finishing is
        // not delivered.
        if (adapter != null && adapter.editMode) {
            adapter.editMode = false;
            adapter.notifyDataSetChanged();
        } else {
            returnResult();
            super.onBackPressed();
        }
    }
}
