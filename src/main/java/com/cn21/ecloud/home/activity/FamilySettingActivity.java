/*
 * Family sharing settings screen: shows the family name, a grid of members and an exit or cancel
 * button, and opens child screens whose results come back through onActivityResult. onCreate
 * inflates and injects the views, creates the two member lists, starts the background loads and
 * then wires the views. familyMemberList holds the members as loaded, while displayMemberList is
 * the list the grid shows, rebuilt by refreshMemberList with a trailing add entry. Request codes
 * 101 to 104 tie each launched screen to its result branch.
 */
package com.cn21.ecloud.home.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.api.FamilyManager;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.home.adapter.FamilyMemberAdapter;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.ecloud.ui.ConfirmDialog;
import com.cn21.ecloud.ui.widget.MyGridView;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.DeviceInfo2;
import com.cn21.sdk.family.netapi.bean.FamilyMember;
import com.cn21.sdk.family.netapi.bean.FamilyMemberList;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;

public class FamilySettingActivity extends BaseActivity {

	@InjectView(R.id.gridview)
	MyGridView mGridView;
	@InjectView(R.id.logout_btn)
	TextView mLogoutBtn;
	@InjectView(R.id.member_item_rlyt)
	RelativeLayout mMemberItemRlyt;
	@InjectView(R.id.member_llyt)
	LinearLayout mMemberLlyt;
	@InjectView(R.id.family_name_rlyt)
	RelativeLayout mFamilyNameRlyt;
	@InjectView(R.id.family_name_tv)
	TextView mFamilyNameTv;
	private TitleBar titleBar;
	long mFamilyId;
	long userRole;
	long currentUserId;
	FamilyMemberList familyMemberList;
	FamilyMemberList displayMemberList;
	int editingMemberIndex;
	private FamilyMemberAdapter memberAdapter;
	private String familyName;

	View.OnClickListener mOnClickListener = new FamilySettingClickListener(this);

	/**
	 * isExit true asks to leave the family and false asks to cancel it. The same flag is handed on
	 * to ConfirmLogoutListener together with the dialog.
	 */
	final void showExitOrCancelConfirm(final boolean isExit) {
		String confirmContent = isExit ? "确定退出家庭共享?" : "确定注销家庭共享？";
		ConfirmDialog confirmDialog = new ConfirmDialog(this);
		confirmDialog.setIconResAndTitle(R.drawable.confirm_dialog_icon, confirmContent, null);
		confirmDialog.setCancelButton(null, new DismissDialogListener(this, confirmDialog));
		confirmDialog.setConfirmButton(null, new ConfirmLogoutListener(this, confirmDialog, isExit));
		confirmDialog.show();
	}

	final void exitOrCancelFamily(boolean isExit) {
		// Both branches report back through the same FamilyExitCallback and use the family id read
		// in loadFamilyInfo; only the server call differs.
		FamilyManager familyManager = new FamilyManager(this, new FamilyExitCallback(this));
		if(isExit){
			familyManager.exitFamily(mFamilyId);
		}else {
			familyManager.cancelFamily(mFamilyId);
		}
	}

	/**
	 * An empty list hides both member views and leaves the grid list empty, with no add entry.
	 * Otherwise the grid list becomes the members plus the add entry, so three members give four
	 * grid cells. Callers still need notifyDataSetChanged to redraw.
	 */
	final void refreshMemberList(FamilyMemberList memberList){
		if (memberList.memberList.size() <= 0) {
			mMemberLlyt.setVisibility(View.GONE);
			mMemberItemRlyt.setVisibility(View.GONE);
			displayMemberList.memberList.clear();
		} else {
			mMemberLlyt.setVisibility(View.VISIBLE);
			mMemberItemRlyt.setVisibility(View.VISIBLE);
			displayMemberList.memberList.clear();
			displayMemberList.memberList.addAll(memberList.memberList);
			addAddMemberItem();
		}
	}

	/**
	 * 进入成员信息界面
	 *
	 * @param position 成员在列表中的位置
	 */
	final void openMemberInfo(final int position) {
		// position is taken in displayMemberList, the list behind the grid, not in
		// familyMemberList.
		FamilyMember familyMember = displayMemberList.memberList.get(position);
		Intent intent = new Intent(this, FamilyMemberInfoActivity.class);
		intent.putExtra("familyId", mFamilyId);
		intent.putExtra("currentUserRole", this.userRole);
		intent.putExtra("account", familyMember.account);
		intent.putExtra("nickName", familyMember.remarkName);
		intent.putExtra("headPortraitUrl", familyMember.headPortraitUrl);
		// isUserSelf is only put when the member is the signed-in user; otherwise the extra is
		// absent rather than false.
		if (currentUserId == familyMember.userId) {
			intent.putExtra("isUserSelf", true);
		}

		startActivityForResult(intent, 102);
	}

	/**
	 * 通过手机号添加新成员
	 *
	 * @param phoneNumber 手机号
	 */
	private void addMemberByPhone(final String phoneNumber) {
		// Each invalid number shows its own toast, and each valid one starts its own
		// AddMemberTask, so three valid numbers run three tasks.
		if (!DeviceInfo2.isMobileNumber(phoneNumber) || TextUtils.isEmpty(phoneNumber)) {
			CommonUtils.showToast(this, "您输入的手机号有误，请重新添加");
		} else {
			autoCancel(new AddMemberTask(this, this, phoneNumber)
					.executeOnExecutor(getJITExcutor()));
		}
	}

	/**
	 * 获取家庭ID和名字
	 */
	private void loadFamilyInfo() {
		mFamilyId = FamilyService2.getInstance().getCurrentFamilyId();
		familyName = FamilyService2.getInstance().getCurrentFamilyName();
	}

	private void initView() {
		titleBar = new TitleBar(this);
		titleBar.mHLeftRlyt.setOnClickListener(mOnClickListener);
		titleBar.rightButton.setVisibility(View.GONE);
		titleBar.moreButton.setVisibility(View.GONE);
		titleBar.mHTitle.setText("资料与设置");

		mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

		if (familyName != null) {
			mFamilyNameTv.setText(familyName);
		}
		mLogoutBtn.setOnClickListener(mOnClickListener);
		mMemberItemRlyt.setOnClickListener(mOnClickListener);
		mFamilyNameRlyt.setOnClickListener(mOnClickListener);

		mGridView.setOnItemClickListener(new FamilyMemberItemClickListener(this));
	}

	final void showErrorToast(final Throwable error) {
		String errorMsg = "未知错误，请重试";
		// Only FamilyResponseException reasons are mapped. Other errors, null, and unlisted
		// reasons such as 28 keep the generic retry message; for example, reason 29 shows the
		// member-limit text.
		if (error != null && error instanceof FamilyResponseException) {
			FamilyResponseException feex = (FamilyResponseException) error;
			switch (feex.getReason()) {
				case 1:/* 输入号码错误 */
					errorMsg = "输入号码有误，添加失败";
					break;
				case 27:/* 家庭成员已存在 */
					errorMsg = "该成员已存在";
					break;
				case 29:/* 家庭成员数量达到上限 */
					errorMsg = "家庭成员数量已达上限";
					break;
				case 30:
					errorMsg = "删除失败，您不具备删除权限";
					break;
				case 31:/* 没有退出权限 */
					errorMsg = "退出家庭共享失败，您不具备退出权限";
					break;
				case 32://注销家庭权限
					errorMsg = "注销家庭共享失败，您不具备注销权限";
					break;
				case 37:
					errorMsg = "操作失败，请重试";
					break;
				default:
					break;
			}
		}
		Toast.makeText(ApplicationEx.app, errorMsg, Toast.LENGTH_LONG).show();
	}

	final void notifyDataSetChanged() {
		// The adapter is created once and keeps this displayMemberList instance and the userRole
		// of that moment. Later calls only notify, so changes must be made inside that same list
		// object, and a later role change does not reach the adapter.
		if (memberAdapter == null) {
			memberAdapter = new FamilyMemberAdapter(this, displayMemberList, this.userRole);
			mGridView.setAdapter(memberAdapter);
		} else {
			memberAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 101:
					// A new family name updates the label and the field that openFamilyInfoEdit
					// sends as hint. A Bundle carrying requestCode 101 is then posted on the
					// default EventBus for its subscribers.
					String familyName = data.getStringExtra("familyName");
					if (familyName != null) {
						mFamilyNameTv.setText(familyName);
						this.familyName = familyName;

						Bundle bundle = new Bundle();
						bundle.putInt("requestCode", 101);
						EventBus.getDefault().post(bundle);
					}
					break;
				case 102:
					String remakName = data.getStringExtra("remakName");
					if (remakName != null) {
						// The rename is written into familyMemberList, and the grid list is then
						// rebuilt from it and redrawn.
						familyMemberList.memberList.get(editingMemberIndex).remarkName = remakName;
						refreshMemberList(familyMemberList);
						notifyDataSetChanged();
					}
					break;
				case 103:
					FamilyMemberList mList = (FamilyMemberList) data.getSerializableExtra("familyMemberList");
					if (mList != null) {
						// The returned members replace the contents of familyMemberList in place,
						// keeping the instance that openAllMembers passes. Without a list, the
						// grid is still rebuilt from the current members.
						familyMemberList.memberList.clear();
						familyMemberList.memberList.addAll(mList.memberList);
					}
					refreshMemberList(familyMemberList);
					notifyDataSetChanged();
					break;
				case 104:
					ArrayList<String> list = data.getStringArrayListExtra("phoneNumberList");
					if (list != null && list.size() > 0) {
						for (String number : list) {
							addMemberByPhone(number);
						}
					}
					break;
			}
		}
	}

	private void addAddMemberItem(){
		FamilyMember addMember = new FamilyMember();
		addMember.remarkName = "添加";
		// userId -1 marks this entry as the add cell rather than a real member; refreshMemberList
		// adds it after the members.
		addMember.userId = -1;
		displayMemberList.memberList.add(addMember);
	}

	/**
	 * 打开编辑家庭名称的界面
	 */
	final void openFamilyInfoEdit() {
		Intent intent = new Intent(this, FamilyInfoEditActivity.class);
		intent.putExtra("familyId", mFamilyId);
		intent.putExtra("editHint", this.familyName);
		// editType 2 and the current name as hint go to the edit screen, and its result returns
		// under 101.
		intent.putExtra("editType", 2);
		startActivityForResult(intent, 101);
	}

	private void loadFamilyMembers() {
		autoCancel(new MemberInfoLoadTask(this, this)
				.executeOnExecutor(getJITExcutor()));
	}

	private void loadFamilyDetail(){
		autoCancel(new UserInfoLoadTask(this, this)
				.executeOnExecutor(getJITExcutor()));
	}

	/**
	 * 进入全部成员界面
	 */
	final void openAllMembers() {
		Intent intent = new Intent(this, AllFamilyMemberActivity.class);
		intent.putExtra("familyId", mFamilyId);
		intent.putExtra("currentUserRole", this.userRole);
		intent.putExtra("currentUserId", this.currentUserId);
		// The list sent has no add entry, and a result under 103 can replace its contents.
		intent.putExtra("familyMemberList", familyMemberList);
		startActivityForResult(intent, 103);
	}

	final void loadUserRole(){
		autoCancel(new MemberListLoadTask(this, this)
				.executeOnExecutor(getJITExcutor()));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.home_cloud_member_manager);
		// Injection must come before initView and refreshMemberList, which use the bound views.
		ButterKnife.inject(this);
		// Both lists are created before any loader starts, so later refreshes and results have
		// list objects to fill.
		familyMemberList = new FamilyMemberList();
		displayMemberList = new FamilyMemberList();
		loadFamilyMembers();
		// The family name must be read before initView, which copies it into the label.
		loadFamilyInfo();
		loadUserRole();
		loadFamilyDetail();
		initView();
		CommonUtils.trackEvent("family_visit_setting_page", null);
	}

}
