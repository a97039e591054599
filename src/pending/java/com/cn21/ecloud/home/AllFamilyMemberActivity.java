/*
 * Shows every family member in a grid and lets the user open a member's details, add members by
 * phone and, for roles 1 and 2, delete members. The member list arrives in the intent, and two
 * placeholder entries with userId -1 and -2 are appended as the add and delete tiles. Network
 * actions run as tasks registered with autoCancel, and failures are reported through
 * showErrorToast. When a remark name has changed, pressing back returns the list to the caller
 * with the placeholders stripped.
 */
package com.cn21.ecloud.home;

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

/**
 * 查看全部成员
 */
public class AllFamilyMemberActivity extends BaseActivity {

    private TitleBar titleBar;
    private GridView memberGrid;
    /**
     * Read from the intent extra "familyMemberList"; if it is null, no placeholder tiles are
     * added.
     */
    FamilyMemberList familyMembers;
    FamilyMemberAdapter memberAdapter;
    long currentUserRole;
    private long currentUserId;
    long mFamilyId;// 家庭ID
    /**
     * Index that onActivityResult uses to apply a changed remark name; this class only reads it.
     */
    int currentPosition;
    /**
     * Set after a remark name edit, and decides whether onBackPressed returns the list to the
     * caller.
     */
    boolean resultChanged = false;

    View.OnClickListener backClickListener = new AllMemberBackClickListener(this);

    AdapterView.OnItemClickListener mOnItemClickListener = new MemberItemClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_all_member);
        initView();
        // Runs after initView because notifyDataSetChanged needs memberGrid to exist.
        loadIntentData();
    }

    private void initView() {
        titleBar = new TitleBar(this);
        titleBar.h_left_rlyt.setOnClickListener(backClickListener);
        titleBar.rightLayout.setVisibility(View.GONE);
        titleBar.rightIcon.setVisibility(View.GONE);
        titleBar.h_title.setText("家庭云成员");
        memberGrid = (GridView) findViewById(R.id.gridview);
        memberGrid.setSelector(new ColorDrawable(0));
        memberGrid.setOnItemClickListener(mOnItemClickListener);
    }

    private void loadIntentData() {
        currentUserRole = getIntent().getLongExtra("currentUserRole", 0l);
        currentUserId = getIntent().getLongExtra("currentUserId", 0l);
        mFamilyId = getIntent().getLongExtra("familyId", 0l);
        familyMembers = (FamilyMemberList) getIntent().getSerializableExtra(
                "familyMemberList");
        addActionMembers();
        notifyDataSetChanged();
    }

    /**
     * 添加的两个图标
     */
    final void addActionMembers() {
        FamilyMember addMember = new FamilyMember();
        addMember.remarkName = "添加";
        // The negative ids mark these entries as tiles rather than members; setResultIfChanged
        // relies on -1 and -2 to strip them.
        addMember.userId = -1;

        FamilyMember deleteMember = new FamilyMember();
        deleteMember.remarkName = "删除";
        deleteMember.userId = -2;

        if (familyMembers != null) {
            // The add tile always comes before the delete tile, and the delete tile appears only
            // for roles 1 and 2; e.g. a role 3 user sees the members plus a single add tile.
            familyMembers.memberList.add(addMember);
            // 角色为1或2时添加删除图标
            if (currentUserRole == 1 || currentUserRole == 2) {
                familyMembers.memberList.add(deleteMember);
            }
        }
    }

    /**
     * 刷新成员
     */
    final void notifyDataSetChanged() {
        // The adapter is created once over familyMembers, so later calls only refresh it and edits
        // to memberList show without rebuilding.
        if (memberAdapter == null) {
            if (currentUserRole == 1 || currentUserRole == 2) {
                memberAdapter = new FamilyMemberAdapter(AllFamilyMemberActivity.this,
                        familyMembers, currentUserRole);
            } else {
                memberAdapter = new FamilyMemberAdapter(AllFamilyMemberActivity.this,
                        familyMembers, currentUserRole);
            }
            memberGrid.setAdapter(memberAdapter);
        }
        memberAdapter.notifyDataSetChanged();
    }

    /**
     * 确认删除成员提示
     */
    final void confirmRemoveMember(final long userId, final int position) {
        ConfirmDialog dialogConfirm = new ConfirmDialog(this);
        dialogConfirm.setContent(R.drawable.confirm_dialog_icon,
                "从家庭云移除该成员？", null);
        dialogConfirm.setConfirmButton(null,
                new RemoveMemberConfirmListener(
                        this, dialogConfirm, userId, position));
        dialogConfirm.show();
    }

    /**
     * 查看成员资料
     */
    final void openMemberInfo(int position) {
        // Expects a real member position; the placeholder tiles sit at the end of the same list.
        FamilyMember familyMember = familyMembers.memberList.get(position);
        Intent intent = new Intent(AllFamilyMemberActivity.this,
                FamilyMemberInfoActivity.class);
        intent.putExtra("familyId", mFamilyId);
        intent.putExtra("currentUserRole", currentUserRole);
        intent.putExtra("account", familyMember.account);
        intent.putExtra("nickName", familyMember.remarkName);
        intent.putExtra("headPortraitUrl", familyMember.headPortraitUrl);
        intent.putExtra("currentPosition", position);
        // isUserSelf is put only when true, so for any other member the receiver finds the extra
        // absent.
        if (currentUserId == familyMember.userId) {
            intent.putExtra("isUserSelf", true);
        }
        startActivityForResult(intent, 204);
    }

    /**
     * 删除成员
     */
    final void removeMember(long userId, int position) {
        autoCancel(new RemoveMemberTask(
                this, this, position).runOnExecutor(getJITExcutor(), userId));
    }


    /**
     * 添加成员
     */
    private void addMemberByPhone(String account) {
        if(account != null){
            autoCancel(new AddMemberTask(
                    this, this, account).runOnExecutor(getJITExcutor()));
        }
    }


    /**
     * 退出家庭
     */
    final void exitFamily() {
        autoCancel(new ExitFamilyTask(
                this, this).runOnExecutor(getJITExcutor()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 204) {
                // Reads the key "remakName" from the returned intent; a null value leaves both the
                // list and resultChanged untouched.
                String remarkName = data.getStringExtra("remakName");
                if(remarkName != null){
                    familyMembers.memberList.get(currentPosition).remarkName=remarkName;
                    notifyDataSetChanged();
                    resultChanged = true;
                }
            }else if(requestCode == 205){
                // Each returned number starts its own AddMemberTask; an empty or missing list does
                // nothing.
                ArrayList<String> phoneList = (ArrayList<String>) data.getStringArrayListExtra("phoneNumberList");
                if(phoneList != null && phoneList.size()>0){
                    for(String account : phoneList){
                        addMemberByPhone(account);
                    }
                }
            }
        }

    }

    @Override
    public void onBackPressed() {
        if (memberAdapter != null) {
            // In delete mode the first back press only leaves delete mode, and a second press goes
            // on to close the screen.
            if (memberAdapter.deleteMode) {
                memberAdapter.deleteMode = false;
                memberAdapter.notifyDataSetChanged();
                return;
            }
        }
        setResultIfChanged();
        super.onBackPressed();
    }

    private void setResultIfChanged(){
        if(resultChanged){
            // Copies into a new list so the placeholders are dropped from the result without
            // touching the list behind the grid.
            FamilyMemberList memList = new FamilyMemberList();
            memList.memberList.addAll(familyMembers.memberList);
            for (int i = 0; i < memList.memberList.size(); i++) {
                long userId = memList.memberList.get(i).userId;
                if (userId == -1 || userId == -2) {
                    // i steps back after each removal because later items shift down; e.g. for [A,
                    // B, add, delete], removing index 2 moves delete to index 2 and i returns to
                    // 1, so the next pass checks index 2 again, removes delete and leaves [A, B].
                    memList.memberList.remove(i);
                    i--;
                }
            }
            Intent intent = new Intent();
            intent.putExtra("familyMemberList", memList);
            setResult(RESULT_OK,intent);
        }
    }

    final void showErrorToast(Throwable e) {
        String str;
        // Network failures get the shared network message before any response reason is checked.
        if (e != null && NetworkUtils.isNetworkException((Exception) e)) {
            str = getString(R.string.network_exception);
        } else if (e != null && e instanceof FamilyResponseException) {
            FamilyResponseException ce = (FamilyResponseException) e;
            // Maps known server reason codes to fixed messages; any other code falls back to the
            // generic retry message.
            switch (ce.getReason()) {
                case 26:
                    str = "操作失败，成员信息不存在";
                    break;
                case 27:// 已经是家庭成员
                    str = "该成员已存在";
                    break;
                case 28:
                    str = "操作失败，用户信息不存在";
                    break;
                case 29:// 已达上限
                    str = "家庭成员数量已达上限";
                    break;
                case 30:// 无权限
                    str = "删除失败，您不具备删除权限";
                    break;
                case 31:
                    str = "退出失败，您不具备退出权限";
                    break;
                case 32:
                    str = "注销失败，您不具备注销权限";
                    break;
                case 50:
                    str = "操作失败，AccessToken无效";
                    break;
                default:
                    str = "未知错误，请重试";
                    break;
            }

        } else {//其它错误统一为未知错误
            // A null e, and any error that is neither a network failure nor a
            // FamilyResponseException, gets this message.
            str = "未知错误，请重试";
        }
        Toast.makeText(ApplicationEx.app, str,
                Toast.LENGTH_LONG).show();
    }
}
