/*
 * Shows one class-group member's card and lets the current user edit the member's remark, change
 * their role or remove them. onCreate reads the group id, the current user's role and the member
 * from the launching Intent into a MemberActions, which decides permissions and sends changes
 * through a GroupMemberApi. Confirmation dialogs call back into MemberActions.confirmChange, and
 * its callbacks rebind the views with bindMember and record the outcome with returnResult. Every
 * onStart rebinds and re-sends the last result, so the caller receives RESULT_OK carrying the
 * member and an operation code.
 */
package com.cn21.ecloud.activity.classgroupmember;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.GroupMemberV2;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.cloudbackup.api.util.Assert;
import com.cn21.ecloud.contact.ContactNameLookup;
import com.cn21.ecloud.ui.ImageTransformation;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.ui.widget.NoMultiClickListener;
import com.cn21.ecloud.ui.widget.ConfirmDialog2;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.utils.AccountUtils;
import com.cn21.ecloud.utils.ToastUtils;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cn21.ecloud.activity.groupmember.GroupMemberApi;
import com.cn21.ecloud.activity.groupmember.GroupMemberController;

import me.allenz.androidapplog.LoggerFactory;

/**
 * @description 班级群成员信息或编辑
 */
public class ClassGroupMemberInfoActivity extends BaseActivity implements  View.OnClickListener {

    private TitleBar titleBar;
    private TextView nicknameView;
    private TextView accountView;
    private ImageView avatarView;
    private TextView editNicknameView;
    private ViewGroup editButtons;
    private Button roleButton;
    private Button removeButton;
    private Button confirmButton;
    private Button cancelButton;

    /**
     * Name shown in the header; chosen in bindMember or set from the remark editor, and sent to
     * that editor as its starting text.
     */
    private String nickname = "";
    private LoadingDialog loadingDialog;
    /**
     * Latest confirmation dialog; handleBackPress dismisses it and sets it back to null.
     */
    private ConfirmDialog2 dialog;
    /**
     * Created while the activity is constructed, so the delayed removal runnables posted through
     * it run on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Last code passed to returnResult; refreshMember re-sends it on each onStart, so a later
     * rebind does not reset the reported outcome to 0.
     */
    private int resultReason = 0;

    private MemberActions memberActions;

    /**
     * 若已设置则代替默认的成员操作实现
     */
    public static GroupMemberApi sharedOperation;

    static {
        LoggerFactory.getLogger();
    }

    /**
     * Must run before initMemberActions, which changes editNicknameView visibility; the title
     * bar's back area and all four buttons route to onClick.
     */
    private void initViews() {
        titleBar = new TitleBar(this);
        titleBar.mWarnIv.setVisibility(View.GONE);
        titleBar.mMoveIv.setVisibility(View.GONE);
        titleBar.mHeadTitleTV.setText("云名片");
        titleBar.mHeadLeftRlyt.setOnClickListener(this);
        nicknameView = (TextView)findViewById(R.id.text_group_member_nickname);
        accountView = (TextView)findViewById(R.id.text_group_member_account);
        avatarView = (ImageView)findViewById(R.id.image_member);

        editNicknameView = (TextView)findViewById(R.id.tv_edit_nickname);
        editNicknameView.setOnClickListener(this);

        editButtons = (ViewGroup)findViewById(R.id.layout_edit_buttons);
        roleButton = (Button)findViewById(R.id.button_set_member_role);
        roleButton.setOnClickListener(this);
        removeButton = (Button)findViewById(R.id.button_remove_member);
        removeButton.setOnClickListener(this);
        confirmButton = (Button) findViewById(R.id.button_confirm_ok);
        confirmButton.setOnClickListener(this);
        cancelButton = (Button) findViewById(R.id.button_confirm_cancel);
        cancelButton.setOnClickListener(this);
    }

    public void close() {
        finish();
    }

    /**
     * 显示确认对话框并提交请求
     */
    public void showConfirmDialog(String message) {
        // A new dialog is built on each call; confirming dismisses it and runs confirmChange,
        // which acts on the pendingAction that requestRemove or requestRoleChange set just before.
        dialog = new ConfirmDialog2(this, this.getWindow().getDecorView());
        dialog.setContent(message, null);

        dialog.setConfirmButton("确定",
                new NoMultiClickListener() {
                    @Override
                    public void onNoMultiClick(View v) {
                        dialog.dismiss();
                        memberActions.confirmChange();
                    }
                });
        dialog.show();
    }

    /**
     * 显示toast
     */
    public void showToast(String message) {
        ToastUtils.showToast(ApplicationEx.app, message);
    }

    /**
     * 显示或关闭进度提示
     */
    public void showLoading(boolean show) {
        // The dialog is created on the first call, even when show is false, and reused afterwards;
        // the isShowing checks make repeated show or hide calls harmless.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setMessage("正在提交...");
        }
        if (show) {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        } else {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * 初始化成员逻辑处理器
     */
    private void initMemberActions() {
        Intent intent = getIntent();
        // Missing extras fall back to -1, which the MemberActions constructor rejects through
        // Assert.
        long groupSpaceId = intent.getLongExtra("groupSpaceId", -1);
        long currentUserRole = intent.getLongExtra("currentUserRole", -1);
        GroupMemberV2 member = intent.getParcelableExtra("groupMember");

        GroupMemberApi operation = sharedOperation;
        // Without a shared operation, a GroupMemberController bound to this activity is used.
        if (operation == null) {
            operation =  new GroupMemberController(this);
        }

        memberActions = new MemberActions(groupSpaceId, currentUserRole, member, operation);
        // The remark editor is offered to anyone who can manage this member, or to the member
        // themself, matched by comparing the account names of the logged-in account and
        // member.userAccount; otherwise its visibility stays as the layout sets it.
        if (memberActions.canManage()) {
            editNicknameView.setVisibility(View.VISIBLE);
        } else {
            String loginedAccount = AccountUtils.getLoginAccount(this);
            if (!TextUtils.isEmpty(loginedAccount) &&
                    TextUtils.equals(ToastUtils.getAccountName(loginedAccount), ToastUtils.getAccountName(member.userAccount))) {
                editNicknameView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 返回修改后的群成员昵称
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 111 is the request code used when onClick starts the remark editor.
        switch (requestCode) {
            case 111:
                if (resultCode == RESULT_OK) {
                    // data is read without a null check, so a RESULT_OK here expects the editor to
                    // send an Intent, as returnEditedName does.
                    String name = data.getStringExtra("editedGroupMemberName");
                    if (name != null) {
                        nickname = name;
                        nicknameView.setText(name);
                        // Writing userName as well means a later bindMember picks this remark
                        // first, since userName outranks every other name source.
                        memberActions.member.userName = name;
                    }
                }
                break;
            default:
        }
    }

    @Override
    public void onBackPressed() {
        // handleBackPress returns false only when an action is pending and no dialog is showing;
        // then the default back handling runs.
        if (!memberActions.handleBackPress()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_left_rlyt:
                close();
                break;

            case R.id.tv_edit_nickname:
                Intent intent = new Intent();
                // Passes the current name, group id and account; the editor saves the remark
                // itself and only reports the new name back.
                intent.setClass(this, ClassGroupSpaceEditCommentActivity.class);
                intent.putExtra("nickName", nickname);
                intent.putExtra("groupSpaceId", memberActions.groupSpaceId);
                intent.putExtra("userAccount", memberActions.member.userAccount);
                startActivityForResult(intent, 111);
                break;
            case R.id.button_set_member_role:
                memberActions.requestRoleChange();
                break;
            case R.id.button_remove_member:
                memberActions.requestRemove();
                break;

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initViews must come before initMemberActions, and both must finish before onStart uses
        // memberActions.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_member_info);
        initViews();
        initMemberActions();
    }

    @Override
    public void onDestroy() {
        // Hides the loading dialog before the window goes away; if none existed, one is created
        // here and left unshown.
        showLoading(false);
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so returning from the editor rebinds the view and re-sends the
        // result with the last result code kept.
        memberActions.refreshMember();
    }

    /**
     * Fills the card from member; canManage shows or hides the edit buttons and isManager picks
     * the role button label.
     */
    private void bindMember(GroupMemberV2 member, boolean canManage, boolean isManager) {
        String formattedAccount = ToastUtils.getAccountName(member.userAccount);
        // For a phone-number account the text is the masked formatted account followed by the rest
        // of userAccount past the formatted length; e.g. a 15-character userAccount whose
        // formatted form has 11 characters keeps its last 4 characters unmasked.
        if (ToastUtils.isPhoneNumber(formattedAccount)) {
            String securityAccountStr = ToastUtils.maskAccount(formattedAccount);
            accountView.setText(securityAccountStr + member.userAccount.substring(formattedAccount.length()));
        } else {
            accountView.setText(member.userAccount);
        }

        boolean isNotUserName;
        // Name priority is userName, then member.nickname, then a contact name looked up by the
        // formatted account, then the formatted account itself. isNotUserName marks the nickname
        // and account cases, which are displayed masked; userName and contact names are shown as
        // they are.
        if (TextUtils.isEmpty(member.userName)) {
            if (TextUtils.isEmpty(member.nickname)) {
                nickname = ContactNameLookup.queryContactName(this, formattedAccount);
                if (TextUtils.isEmpty(nickname)) {
                    nickname = formattedAccount;
                    isNotUserName = true;
                } else {
                    isNotUserName = false;
                }
            } else {
                nickname = member.nickname;
                isNotUserName = true;
            }
        } else {
            nickname = member.userName;
            isNotUserName = false;
        }
        nicknameView.setText(isNotUserName ? ToastUtils.maskAccount(ToastUtils.getAccountName(nickname)) : nickname);

        if (!TextUtils.isEmpty(member.icon)) {
            // Glide loads the icon into avatarView with group_icon as both placeholder and error
            // image, caches the source data on disk and applies ImageTransformation.
            DrawableRequestBuilder<String> builder = Glide.with(mContext).load(member.icon);
            builder.placeholder(R.drawable.group_icon);
            builder.diskCacheStrategy(DiskCacheStrategy.SOURCE);
            builder.transform(new ImageTransformation(mContext));
            builder.error(R.drawable.group_icon);
            builder.into(avatarView);
        } else {
            avatarView.setImageResource(R.drawable.group_icon);
        }

        if (isManager) {
            roleButton.setText("设为普通成员");
        } else {
            roleButton.setText("设为管理员");
        }
        if (canManage) {
            // A current user with role 2 may remove members but not change roles, so the role
            // button is hidden; nothing here makes it visible again.
            if (memberActions.currentUserRole == 2) {
                roleButton.setVisibility(View.GONE);
            }
            editButtons.setVisibility(View.VISIBLE);
        } else {
            editButtons.setVisibility(View.GONE);
        }

    }

    /**
     * 返回成员修改结果
     * @param member 修改后的成员
     * @param reason 返回码，0表示无改动，1表示更新，2表示删除该成员
     */
    private void returnResult(GroupMemberV2 member, int reason) {
        // Stores the code for refreshMember, then sets RESULT_OK with the member and the code; the
        // caller receives whatever the last call stored.
        resultReason = reason;
        Bundle bundle = new Bundle();
        bundle.putSerializable("groupMember", member);
        bundle.putInt("operation", reason);
        Intent data = new Intent();
        data.putExtras(bundle);
        setResult(RESULT_OK, data);
    }

    /**
     * 管理员操作跟该管理员的角色有关的逻辑处理器
     */
    private class MemberActions {

        private long groupSpaceId;
        private long currentUserRole;
        private GroupMemberV2 member;
        private GroupMemberApi operation;
        /**
         * 缓存当前待确认的操作，0表示未操作，1表示角色变更，2表示移除操作
         */
        private int pendingAction;

        /**
         * Rejects a negative group id, a negative role or a null member; operation is stored
         * without a check.
         */
        public MemberActions(long groupSpaceId, long currentUserRole, GroupMemberV2 member, GroupMemberApi operation) {
            Assert.isTrue(groupSpaceId > -1, "群id为空");
            Assert.isTrue(currentUserRole > -1, "当前用户权限id为空");
            Assert.notNull(member, "当前用户权限id为空");

            this.groupSpaceId = groupSpaceId;
            this.currentUserRole = currentUserRole;
            this.member = member;
            this.operation = operation;
            pendingAction = 0;
        }

        /**
         * 判断当前用户是否可以管理成员
         *
         * <p>如果当前用户权限为群主，能够管理的成员（群主除外）为管理员和普通成员，权限分别为2、3；
         * 如果当前用户权限为管理员，能管理的成员为普通成员，权限为3。
         * @return 当前用户是否可管理
         */
        private boolean canManage() {
            // Role 1 manages everyone except role-1 members; role 2 manages only members whose
            // role is neither 1 nor 2, e.g. role 2 viewing role 3 gives true and viewing role 2
            // gives false. Any other current role manages nobody.
            if (currentUserRole == 1) {
                if (member.role != 1) {
                    return true;
                }
            } else if (currentUserRole == 2) {
                if (member.role != 1 && member.role != 2) {
                    return true;
                }
            }
            return false;
        }

        private boolean isManager() {
            return member.role == 2;
        }

        public boolean handleBackPress() {
            // With nothing pending, back closes the screen directly. With an action pending, a
            // showing dialog is dismissed and the press is consumed; pendingAction stays set, so a
            // later back press with no dialog returns false.
            if (pendingAction == 0) {
                close();
                return true;
            } else {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                    return true;
                }
                return false;
            }
        }

        /**
         * 确认角色变更或移除成员
         */
        public void confirmChange() {
            // The loading dialog stays up until a callback hides it. pendingAction 1 toggles the
            // role, setting intendSet when the member has role 3; any other value removes the
            // member. pendingAction is cleared right after the request is sent.
            showLoading(true);
            if (pendingAction == 1) {
                boolean intendSet;
                if (member.role == 3) {
                    intendSet = true;
                } else {
                    intendSet = false;
                }
                operation.setMemberRole(groupSpaceId, member.userAccount, intendSet, roleCallback);
            } else {
                operation.removeMember(groupSpaceId, member.userAccount, removeCallback);
            }
            pendingAction = 0;
        }

        /**
         * 显示确认移除
         */
        public void requestRemove() {
            pendingAction = 2;
            showConfirmDialog("确认移除群成员？");
        }

        /**
         * 显示确认角色变更
         */
        public void requestRoleChange() {
            // For a member whose role is neither 2 nor 3, pendingAction becomes 1 but no dialog is
            // shown.
            pendingAction = 1;
            if (member.role == 2) {
                showConfirmDialog("确认设为普通成员？");
            } else if (member.role == 3) {
                showConfirmDialog("确认设为管理员？");
            }
        }

        public void refreshMember() {
            // Called from onStart, so it relies on memberActions having been built in onCreate.
            bindMember(member, canManage(), isManager());
            returnResult(member, resultReason);
        }

        private GroupMemberApi.RoleUpdateListener roleCallback = new GroupMemberApi.RoleUpdateListener() {
            @Override
            public void onRoleUpdated(final boolean intendSet) {
                // The role is changed locally before the UI post: intendSet true gives role 2 and
                // false gives role 3, matching what confirmChange requested.
                member.role = intendSet ? 2 : 3;
                // UI work is posted with runOnUiThread so it runs on the main thread, whatever
                // thread delivers the callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        returnResult(member, 1);
                        showLoading(false);
                        bindMember(member, canManage(), isManager());
                        showToast("设置群成员权限成功");
                    }
                });
            }

            @Override
            public void onError(final String reason) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showLoading(false);
                        // An error text containing checkGroupUserManagerOverLimit gets its own
                        // toast; any other text gets the generic failure toast.
                        if (reason.contains("checkGroupUserManagerOverLimit")) {
                            showToast("管理员人数已达上限");
                        } else {
                            showToast("设置群成员权限失败");
                        }
                    }
                });
            }
        };

        private GroupMemberApi.RemoveMemberListener removeCallback = new GroupMemberApi.RemoveMemberListener() {
            @Override
            public void onRemoveSuccess() {
                // After a 2500 ms delay the result is set to code 2, the loading dialog is hidden
                // and the screen closes; member itself is left unchanged.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        returnResult(member, 2);
                        showLoading(false);
                        close();
                    }
                }, 2500);
            }

            @Override
            public void onError(String reason) {
                // A failed removal only hides the loading dialog, after the same 2500 ms delay,
                // with no toast, and the screen stays open.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showLoading(false);
                    }
                }, 2500);
            }
        };

    }

}
