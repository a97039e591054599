/*
 * Dispatches clicks on the group settings screen by view id, through DebouncedClickListener's
 * onNoMultiClick. Each case does one of three things: it delegates to a fragment method, opens
 * another activity with extras taken from groupSpaceInfo, or flips a local setting field along
 * with its switch background. Role 1 gets dissolve wording in the confirm dialog, and only roles 1
 * and 2 may edit the name or memo. Ids not listed return at once. The fragment fields written here
 * (confirmDialog, editType, rejectNotice, publicLevel) are shared with the rest of the fragment.
 */
package com.cn21.ecloud.activity.fragment.group;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.ClipboardManager;
import android.view.View;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.GroupInformationEditActivity;
import com.cn21.ecloud.activity.GroupQrcodeActivity;
import com.cn21.ecloud.activity.groupmember.GroupSpaceEditCommentActivity;
import com.cn21.ecloud.ui.ConfirmDialog;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;
import com.cn21.ecloud.utils.AppPreferences;
import com.cn21.ecloud.utils.CommonUtils;

class GroupMenuClickListener extends DebouncedClickListener {
  final GroupSettingFragment fragment;
  
  GroupMenuClickListener(GroupSettingFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public void onNoMultiClick(View view) {
    // The same variable holds the dialog title in one case and the user account in another.
    String str;
    Intent intent = new Intent();
    switch (view.getId()) {
      default:
        return;
      case R.id.member_llyt:
        this.fragment.consumeMemberSelectionMode();
        break;
      case R.id.group_common_btn:
        // A fresh dialog replaces the fragment's reference on every click, so the confirm and
        // cancel listeners act on the latest one.
        this.fragment.confirmDialog = new ConfirmDialog(this.fragment.getActivity());
        if (this.fragment.role == 1L) {
          str = "\u786e\u8ba4\u89e3\u6563\uff1f";
        } else {
          str = "\u786e\u8ba4\u9000\u51fa\uff1f";
        } 
        Bitmap bitmap = this.fragment.buildGroupIconBitmap();
        // When no group icon bitmap can be built, the dialog falls back to a fixed drawable icon.
        if (bitmap == null) {
          this.fragment.confirmDialog.setIconResAndTitle(R.drawable.confirm_dialog_icon, str, null);
        } else {
          this.fragment.confirmDialog.setContent(bitmap, str, null);
        } 
        // Confirm goes to dialogConfirmListener; cancel goes to dialogCancelListener.
        this.fragment.confirmDialog.setConfirmButton(null, this.fragment.dialogConfirmListener);
        this.fragment.confirmDialog.setCancelButton(null, this.fragment.dialogCancelListener);
        this.fragment.confirmDialog.show();
        break;
      case R.id.group_name_rlyt:
        // Only roles 1 and 2 get through; any other role sees a toast and no editor opens.
        if (this.fragment.role != 1L && this.fragment.role != 2L) {
          CommonUtils.showToast(this.fragment.mContext, "\u60a8\u8fd8\u6ca1\u6709\u7f16\u8f91\u6743\u9650");
          return;
        } 
        // Name edits (editType 1) and memo edits (editType 2) share request code 100 and differ
        // only in editType, which is both stored on the fragment and sent as an extra.
        this.fragment.editType = 1;
        intent.setClass(this.fragment.mContext, GroupInformationEditActivity.class);
        intent.putExtra("content", this.fragment.groupSpaceInfo.groupName);
        intent.putExtra("editType", this.fragment.editType);
        intent.putExtra("groupSpaceId", this.fragment.groupSpaceId);
        this.fragment.startActivityForResult(intent, 100);
        break;
      case R.id.group_memo_rlyt:
        if (this.fragment.role != 1L && this.fragment.role != 2L) {
          CommonUtils.showToast(this.fragment.mContext, "\u60a8\u8fd8\u6ca1\u6709\u7f16\u8f91\u6743\u9650");
          return;
        } 
        this.fragment.editType = 2;
        intent.setClass(this.fragment.mContext, GroupInformationEditActivity.class);
        intent.putExtra("content", this.fragment.groupSpaceInfo.memo);
        intent.putExtra("editType", this.fragment.editType);
        intent.putExtra("groupSpaceId", this.fragment.groupSpaceId);
        this.fragment.startActivityForResult(intent, 100);
        break;
      case R.id.group_member_item_rlyt:
        this.fragment.openAllMembers();
        break;
      case R.id.qrcode_rlyt:
        intent.setClass(this.fragment.mContext, GroupQrcodeActivity.class);
        intent.putExtra("groupLink", this.fragment.groupSpaceInfo.groupLink);
        this.fragment.startActivity(intent);
        CommonUtils.trackEvent("group_generate_qrCode", null);
        break;
      case R.id.copy_link_rlyt:
        ((ClipboardManager)this.fragment.mContext.getSystemService("clipboard")).setText(this.fragment.groupSpaceInfo.groupLink);
        CommonUtils.showLoadingDialog(this.fragment.getActivity(), "\u590d\u5236\u6210\u529f", 1);
        CommonUtils.trackEvent("group_copy_grouplink", null);
        break;
      case R.id.change_nickName_rlyt:
        // The account is the stored user name with an email domain appended by CommonUtils.
        str = CommonUtils.appendEmailDomain(AppPreferences.getUserName(this.fragment.mContext));
        intent.setClass(this.fragment.mContext, GroupSpaceEditCommentActivity.class);
        intent.putExtra("nickName", this.fragment.currentNicknameText.getText().toString());
        intent.putExtra("groupSpaceId", this.fragment.groupSpaceId);
        intent.putExtra("userAccount", str);
        // Nickname edits use request code 104, so their result is told apart from the name and
        // memo edits on 100.
        this.fragment.startActivityForResult(intent, 104);
        break;
      case R.id.is_allow_receive_dynamic:
        // The value flips between 1 and 2, and any other value is left unchanged. For example, 1
        // shows the "open" background and becomes 2, and a second tap shows "close" and sets it
        // back to 1.
        if (this.fragment.rejectNotice == 1L) {
          this.fragment.receiveDynamicSwitch.setBackgroundResource(R.drawable.instruction_backup_btn_open);
          this.fragment.rejectNotice = 2L;
        } else if (this.fragment.rejectNotice == 2L) {
          this.fragment.receiveDynamicSwitch.setBackgroundResource(R.drawable.instruction_backup_btn_close);
          this.fragment.rejectNotice = 1L;
        } 
        break;
      case R.id.is_allow_group_public:
        // The mapping here runs the other way from rejectNotice: value 1 shows "close" and becomes
        // 2, while value 2 shows "open" and becomes 1.
        if (this.fragment.publicLevel == 1L) {
          this.fragment.publicSwitch.setBackgroundResource(R.drawable.instruction_backup_btn_close);
          this.fragment.publicLevel = 2L;
        } else if (this.fragment.publicLevel == 2L) {
          this.fragment.publicSwitch.setBackgroundResource(R.drawable.instruction_backup_btn_open);
          this.fragment.publicLevel = 1L;
        } 
        break;
      case R.id.group_share_rlyt:
        this.fragment.showSharePanel();
        break;
      case R.id.feeding_back:
        CommonUtils.openFeedback(this.fragment.mContext);
        break;
      case R.id.refresh_btn:
        // Both refresh buttons send the same request, passing the id as a string, a null second
        // argument and fixed values 1 and 1.
        this.fragment.requestGroupInfo(String.valueOf(this.fragment.groupSpaceId), null, 1L, 1L);
        break;
      case R.id.network_refresh_btn:
        this.fragment.requestGroupInfo(String.valueOf(this.fragment.groupSpaceId), null, 1L, 1L);
        break;
      case R.id.net_tip_text:
        CommonUtils.openNetworkErrorPage(this.fragment.mContext);
        break;
    } 
  }
}
