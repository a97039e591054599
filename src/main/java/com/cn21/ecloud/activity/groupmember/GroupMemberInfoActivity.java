/*
 * Shows one group member's card and lets a manager change that member's role, remove them, or edit
 * their group nickname. The inner MemberInfoController holds the group id, the viewer's role, the
 * member and a pending action. The activity's buttons forward to the controller, which opens a
 * confirm dialog and, once confirmed, calls GroupMemberApi with its callback objects. The API is
 * the static presenter when set, otherwise a new GroupMemberController. Each start rebinds the
 * card and sets a RESULT_OK result with operation 0, so leaving without acting still returns the
 * member.
 */
package com.cn21.ecloud.activity.groupmember;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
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
import com.cn21.ecloud.contact.ContactNameLookup;
import com.cn21.ecloud.cloudbackup.api.util.Assert;
import com.cn21.ecloud.ui.widget.ConfirmDialog2;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.utils.AppPreferences;
import com.cn21.ecloud.utils.CommonUtils;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

public class GroupMemberInfoActivity extends BaseActivity implements View.OnClickListener {
    private static final Logger LOGGER = LoggerFactory.getLogger();
    MemberInfoController controller;
    /**
     * Static, so another implementation can be put in place before launch; initController uses it
     * instead of creating a GroupMemberController whenever it is non-null.
     */
    public static GroupMemberApi presenter;
    private TitleBar titleBar;
    private ImageView avatarView;
    private TextView nicknameView;
    private TextView accountView;
    private Button setRoleButton;
    private Button removeButton;
    private ViewGroup editButtonsLayout;
    private LoadingDialog progressDialog;
    ConfirmDialog2 confirmDialog;
    private Button confirmOkButton;
    private Button confirmCancelButton;
    private TextView editNicknameView;
    /**
     * Unmasked display name handed to the nickname editor, while the label may show a masked form.
     */
    private String nickname = "";

    /**
     * Only sets the result; the activity stays open until close or back.
     */
    final void finishWithResult(GroupMemberV2 member, int operation) {
        Bundle extras = new Bundle();
        extras.putSerializable("groupMember", member);
        extras.putInt("operation", operation);
        Intent resultIntent = new Intent();
        resultIntent.putExtras(extras);
        setResult(RESULT_OK, resultIntent);
    }

    final void bindMember(GroupMemberV2 member, Bitmap avatar, boolean canManageRole, boolean isAdmin) {
        // stripEmailDomain gives the account's local part. If that part is a valid phone number,
        // it is masked and the rest of the account is appended. For example, an 11-character local
        // part keeps the account from index 11 onward.
        String phoneNumber = CommonUtils.stripEmailDomain(member.userAccount);
        if (CommonUtils.isValidPhoneNumber(phoneNumber)) {
            String maskedAccount = CommonUtils.maskPhoneNumber(phoneNumber) + member.userAccount.substring(phoneNumber.length());
            accountView.setText(maskedAccount);
        } else {
            accountView.setText(member.userAccount);
        }

        // Name priority is userName, then nickname, then a contact lookup by phone, then the phone
        // itself. nameShowsPhone marks the nickname and raw-phone cases, which are masked for
        // display.
        String displayName;
        boolean nameShowsPhone;
        if (!TextUtils.isEmpty(member.userName)) {
            displayName = member.userName;
            nameShowsPhone = false;
        } else if (!TextUtils.isEmpty(member.nickname)) {
            displayName = member.nickname;
            nameShowsPhone = true;
        } else {
            displayName = ContactNameLookup.queryContactName(this, phoneNumber);
            if (TextUtils.isEmpty(displayName)) {
                nameShowsPhone = true;
                displayName = phoneNumber;
            } else {
                nameShowsPhone = false;
            }
        }
        // Saved before masking so the editor receives the real text.
        nickname = displayName;
        if (nameShowsPhone) {
            displayName = CommonUtils.maskPhoneNumber(CommonUtils.stripEmailDomain(displayName));
        }
        nicknameView.setText(displayName);
        if (avatar != null) {
            avatarView.setImageBitmap(avatar);
        }

        if (isAdmin) {
            setRoleButton.setText("设为普通成员");
        } else {
            setRoleButton.setText("设为管理员");
        }

        // Viewers with role 2 may manage the member but not change roles, so only the remove
        // button stays visible for them.
        if (canManageRole) {
            if (controller.currentUserRole == 2L) {
                setRoleButton.setVisibility(View.GONE);
            }
            editButtonsLayout.setVisibility(View.VISIBLE);
        } else {
            editButtonsLayout.setVisibility(View.GONE);
        }

    }

    private void initController() {
        Intent intent = getIntent();
        long spaceId = intent.getLongExtra("groupSpaceId", -1);
        long currentUserRole = intent.getLongExtra("currentUserRole", -1);
        GroupMemberV2 member = intent.getParcelableExtra("groupMember");

        GroupMemberApi actualPresenter;
        if (presenter != null) {
            actualPresenter = presenter;
        } else {
            actualPresenter = new GroupMemberController(this);
        }
        controller = new MemberInfoController(spaceId, currentUserRole, member, actualPresenter);

        // Nickname editing is offered to managers, or when the viewed member is the logged-in
        // account, compared without email domains.
        if (controller.canManageRole()) {
            editNicknameView.setVisibility(View.VISIBLE);
        } else {
            String myAccount = AppPreferences.getUserName(this);
            if (!TextUtils.isEmpty(myAccount)) {
                if (TextUtils.equals(CommonUtils.stripEmailDomain(myAccount), CommonUtils.stripEmailDomain(member.userAccount))) {
                    editNicknameView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void initViews() {

        titleBar = new TitleBar(this);
        titleBar.headRightView.setVisibility(View.GONE);
        titleBar.headRightExtraView.setVisibility(View.GONE);
        titleBar.mHTitle.setText("群名片");
        titleBar.mHLeftRlyt.setOnClickListener(this);

        nicknameView = (TextView) findViewById(R.id.text_group_member_nickname);
        accountView = (TextView) findViewById(R.id.text_group_member_account);
        avatarView = (ImageView) findViewById(R.id.image_member);
        editNicknameView = (TextView) findViewById(R.id.tv_edit_nickname);
        editNicknameView.setOnClickListener(this);

        editButtonsLayout = (ViewGroup) findViewById(R.id.layout_edit_buttons);

        setRoleButton = (Button) findViewById(R.id.button_set_member_role);
        setRoleButton.setOnClickListener(this);

        removeButton = (Button) findViewById(R.id.button_remove_member);
        removeButton.setOnClickListener(this);

        confirmOkButton = (Button) findViewById(R.id.button_confirm_ok);
        confirmOkButton.setOnClickListener(this);
        confirmCancelButton = (Button) findViewById(R.id.button_confirm_cancel);
        confirmCancelButton.setOnClickListener(this);
    }

    /**
     * The dialog is created once and reused, and show and hide do nothing when it is already in
     * the requested state.
     */
    public void showProgress(boolean show) {
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(this);
            progressDialog.setMessage("正在提交...");
        }
        if (show) {
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        } else if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Each call builds a new dialog and replaces confirmDialog; handleBack dismisses whichever is
     * current.
     */
    public void showConfirmDialog(String msg) {
        confirmDialog = new ConfirmDialog2(this, getWindow().getDecorView());
        confirmDialog.setMessageText(msg, null);
        confirmDialog.setPositiveButton("确定", new ConfirmClickListener(this));
        confirmDialog.show();
    }


    public void showToast(String message) {
        CommonUtils.showToast(ApplicationEx.app, message);
    }

    /**
     * Only finishes, so any result must already be set, as onStart does.
     */
    public void close() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 111 is the nickname editor. A returned name updates the saved name, the label and the
        // controller's member.
        if (requestCode == 111 && resultCode == RESULT_OK) {
            String newName = data.getStringExtra("editedGroupMemberName");
            if (newName != null) {
                nickname = newName;
                nicknameView.setText(newName);
                controller.member.userName = newName;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // handleBack returns false only when an action is pending and no dialog is showing, and
        // then the default back finishes.
        if (!controller.handleBack()) {
            super.onBackPressed();
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.head_left_rlyt:
                close();
                break;
            case R.id.button_set_member_role:
                controller.onSetRoleClicked();
                break;
            case R.id.button_remove_member:
                controller.onRemoveClicked();
                break;
            case R.id.tv_edit_nickname:
                // Sends the unmasked name, group id and account; the reply returns as request 111.
                Intent i = new Intent();
                i.setClass(GroupMemberInfoActivity.this, GroupSpaceEditCommentActivity.class);
                i.putExtra("nickName", nickname);
                i.putExtra("groupSpaceId", controller.groupSpaceId);
                i.putExtra("userAccount", controller.member.userAccount);
                startActivityForResult(i, 111);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_member_info);
        initViews();
        initController();
    }

    @Override
    public void onDestroy() {
        showProgress(false);
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including the return from the editor, so the card is rebound and
        // the default result reset each time.
        controller.onStart();
    }


    class MemberInfoController {
        /**
         * Lets the callback objects reach the activity through the controller.
         */
        final GroupMemberInfoActivity activity = GroupMemberInfoActivity.this;
        private GroupMemberApi presenter;
        private long groupSpaceId;
        private long currentUserRole;
        GroupMemberV2 member;
        /**
         * 0 means none, 1 a role change, 2 a removal. It is set by the button handlers and read by
         * onConfirmed.
         */
        private int pendingAction;
        /**
         * Built once per controller, and each callback receives the controller itself.
         */
        private GroupMemberApi.AvatarListener avatarLoadCallback = new GroupMemberAvatarCallback(this);
        private GroupMemberApi.RoleUpdateListener setRoleCallback = new GroupMemberRoleCallback(this);
        private GroupMemberApi.RemoveMemberListener removeCallback = new GroupMemberRemoveCallback(this);

        public MemberInfoController(long spaceId, long currentUserRole, GroupMemberV2 member, GroupMemberApi presenter) {
            // Absent extras default to -1, so a missing group id or role fails here.
            Assert.isTrue(spaceId > -1, "群id为空");
            Assert.isTrue(currentUserRole > -1, "当前用户权限id为空");
            Assert.notNull(member, "当前用户权限id为空");

            this.groupSpaceId = spaceId;
            this.currentUserRole = currentUserRole;
            this.member = member;
            this.presenter = presenter;

            pendingAction = 0;
        }

        /**
         * Role 1 manages anyone who is not role 1; role 2 manages only members outside roles 1 and
         * 2. For example, viewer 2 on member 3 gives true, and viewer 2 on member 2 gives false.
         */
        final boolean canManageRole() {
            return ((currentUserRole == 1 && member.role != 1)
                    || (currentUserRole == 2 && member.role != 1 && member.role != 2));
        }

        final boolean isAdmin() {
            return member.role == 2;
        }

        public void onStart() {
            bindMember(member, null, canManageRole(), isAdmin());
            finishWithResult(member, 0);
            // The card is first bound without an avatar, then loadAvatar is given the member's
            // icon and avatarLoadCallback.
            presenter.loadAvatar(member.icon, avatarLoadCallback);
        }

        /**
         * With nothing pending, back closes. With a pending action and a visible dialog, back only
         * dismisses the dialog and leaves pendingAction set, so the next press falls through to
         * the default back.
         */
        public boolean handleBack() {
            boolean handled = true;
            if (pendingAction == 0) {
                close();
            } else if (confirmDialog != null && confirmDialog.isShowing()) {
                confirmDialog.dismiss();
                confirmDialog = null;
            } else {
                handled = false;
            }
            return handled;
        }

        /**
         * A member role other than 2 or 3 sets the pending action but shows no dialog.
         */
        public void onSetRoleClicked() {
            pendingAction = 1;
            if (member.role == 2) {
                showConfirmDialog("确认设为普通成员？");
            } else if (member.role == 3) {
                showConfirmDialog("确认设为管理员？");
            }
        }

        public void onRemoveClicked() {
            pendingAction = 2;
            showConfirmDialog("确认移除群成员？");
        }

        /**
         * Role 3 is sent as true (make admin) and role 2 as false. Any pending value other than 1
         * is treated as removal. pendingAction is reset right after the request is issued, so a
         * later back press closes.
         */
        public void onConfirmed() {
            showProgress(true);
            if (pendingAction == 1) {
                boolean isAdmin = member.role == 3;
                presenter.setMemberRole(groupSpaceId, member.userAccount, isAdmin, setRoleCallback);
            } else {
                presenter.removeMember(groupSpaceId, member.userAccount, removeCallback);
            }
            pendingAction = 0;
        }

    }


}
