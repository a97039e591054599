/*
 * Group settings screen that loads a group's info and members through background tasks and shows
 * the name, memo, switches and a member grid. It also shares the group link and opens screens that
 * edit fields or manage members. Tasks and listener classes write back into the package-private
 * fields here. The static sharedMembers list holds the full member list, while members holds only
 * the grid's visible prefix plus one trailing tile. The three level fields are local copies of
 * groupSpaceInfo that handleBackPress compares and sends, and child screens report back through
 * onActivityResult, where each request code patches lists or texts in place.
 */
package com.cn21.ecloud.activity.fragment.group;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.api.WeixinShareHelper;
import com.cn21.ecloud.api.YixinShareHelper;
import com.cn21.ecloud.activity.ContactsForGroupList;
import com.cn21.ecloud.activity.fragment.BaseTrackedFragment;
import com.cn21.ecloud.activity.groupmember.GroupAllMemberActivity;
import com.cn21.ecloud.activity.groupmember.GroupMemberInfoActivity;
import com.cn21.ecloud.analysis.bean.GroupMemberV2;
import com.cn21.ecloud.analysis.bean.GroupSpaceInfoV2;
import com.cn21.ecloud.analysis.bean.GroupSpaceV2;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.bean.ShareItem;
import com.cn21.ecloud.bean.SharedOptions;
import com.cn21.ecloud.ui.ConfirmDialog;
import com.cn21.ecloud.ui.MemberGridAdapter;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;
import com.cn21.ecloud.ui.widget.MyGridView;
import com.cn21.ecloud.utils.AppPreferences;
import com.cn21.ecloud.utils.BitmapUtils;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.Md5Utils;
import com.cn21.ecloud.service.StorageManager2;
import com.tencent.mm.sdk.platformtools.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class GroupSettingFragment extends BaseTrackedFragment {

	/**
	 * Number of grid cells: up to eleven members plus one more or add tile, so every member cutoff
	 * uses this value minus one.
	 */
	static final int GROUP_MEMBER_VISIABLE_COUNT = 12;
	
	/**
	 * Full member list, static and public so GroupMembersTask and this fragment share one
	 * instance; members begins with a prefix copy of it, which lets case 102 remove the same index
	 * from both.
	 */
	public static final List<GroupMemberV2> sharedMembers = new ArrayList<GroupMemberV2>();
	BaseActivity mContext;
	RelativeLayout rootLayout;
	
	/**
	 * Backing list handed to the grid adapter; it is cleared and refilled in place and then the
	 * adapter is notified.
	 */
	List<GroupMemberV2> members = new ArrayList<GroupMemberV2>();
	private List<String> textList = new ArrayList<String>();
	
	private MyGridView mGridView;
	private MemberGridAdapter memberAdapter;

	GroupSpaceInfoV2 groupSpaceInfo;
	/** 自身在群中的角色*/
	long role;
	
	TextView memberCountText;
	private LinearLayout memberLayout;
	
	private TextView groupNameText;
	private TextView groupMemoText;
	private RelativeLayout qrcodeLayout;
	/** 公有群*/
	private RelativeLayout publicGroupLayout;
	private RelativeLayout shareLayout;
	ImageView receiveDynamicSwitch; 
	ConfirmDialog confirmDialog;
	ImageView publicSwitch;
	/** 退出/解散群编辑按搜*/
	private Button actionButton;
	TextView currentNicknameText;
	private String currentNickname;
	private View sharePanel;
	// 异常页面
	protected LinearLayout mNetworkErrorLayout;
	private TextView mNetworkRefreshBtn;
	LinearLayout mServiceErrorLayout;
	private TextView mServiceRefreshBtn;
	private TextView feedbackText;
	private TextView mNetTipText;
	TextView serviceErrorTipText;
	
	long groupSpaceId;
	
	/**
	 * publicLevel, enterLevel and rejectNotice are editable copies of the matching groupSpaceInfo
	 * values; handleBackPress sends only those that differ.
	 */
	long publicLevel;

	long enterLevel;
	
	long rejectNotice;
	/** 修改群名/群描述,1群名，2群描述*/
	int editType;
	/** 选中的群成员位置  */
	int selectedIndex;
	
	/**
	 * One debounced listener handles every clickable row, switch and button wired in initView.
	 */
	DebouncedClickListener widgetClickListener = new GroupMenuClickListener(this);
	
	View.OnClickListener dialogConfirmListener = new DissolveConfirmListener(this);
	
	View.OnClickListener dialogCancelListener = new DismissDialogClickListener(this);
	
	class ShareContent {
		public String title;
		public String content;
		public String shareUrl;
		public Bitmap thumbnail;
	}

	/**
	 * Title is the app name, text is the group name and link is the group link; the thumbnail is
	 * the cached icon file named from the MD5 of the icon URL, scaled to 150 by 150, with the app
	 * icon as fallback when decoding yields null.
	 */
	private ShareContent buildShareContent() {
		ShareContent shareContent = new ShareContent();
		shareContent.title = getString(R.string.app_name);
		shareContent.content = groupSpaceInfo.groupName;
		shareContent.shareUrl = groupSpaceInfo.groupLink;
		
		String icon = null;
		if(groupSpaceInfo.groupIconUrl != null){
			icon = "group_icon_" + new Md5Utils().getMD5String(groupSpaceInfo.groupIconUrl) + ".tmp";
		}
		else{
			icon = "";
		}
		
		Bitmap thumb = BitmapUtils.getBitmapWithScale(StorageManager2.getInstance().getCachePath() + icon, 150, 150);
		if (thumb == null)
			thumb = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.icon);
		
		shareContent.thumbnail = thumb;
		return shareContent;
	}
	
	/**
	 * friendCircle true shares to the timeline; when the app is not installed only a toast is
	 * shown.
	 */
	private void shareToWeixin(boolean friendCircle) {
		WeixinShareHelper weixinShareHelper = new WeixinShareHelper();
		if (!weixinShareHelper.isWXAppInstalled())
			CommonUtils.showToast(mContext, "未安装微信");
		else {
			ShareContent sprayCloudFile = buildShareContent();
			weixinShareHelper.share(mContext, sprayCloudFile.shareUrl, 
					Util.bmpToByteArray(sprayCloudFile.thumbnail, true), 
					sprayCloudFile.title, sprayCloudFile.content, friendCircle);
		}
	}

	/**
	 * Same flow as shareToWeixin, using the Yixin helper.
	 */
	private void shareToYixin(boolean friendCircle) {
		YixinShareHelper yixinShareHelper = new YixinShareHelper();
		if (!yixinShareHelper.isYXAppInstalled())
			CommonUtils.showToast(mContext, "未安装易信");
		else {
			ShareContent SprayCloudFile = buildShareContent();
			yixinShareHelper.share(mContext, SprayCloudFile.shareUrl, 
					Util.bmpToByteArray(SprayCloudFile.thumbnail, true), 
					SprayCloudFile.title, SprayCloudFile.content, friendCircle);
		}
	}
	
	/**
	 * Runs GroupMembersTask on the activity's main executor and hands it to the activity's
	 * autoCancel.
	 */
	private void loadGroupMembers(long groupSpaceId) {
		mContext.autoCancel(new GroupMembersTask(this, mContext).executeOn(mContext.getMainExecutor(), groupSpaceId));
	}
	
	final void openContactsForGroup() {
		// Copies the four fields the contact picker needs into a GroupSpaceV2; a RESULT_OK under
		// code 101 reloads the members.
		GroupSpaceV2 groupSpace = new GroupSpaceV2();
		groupSpace.groupSpaceId = groupSpaceInfo.groupSpaceId;
		groupSpace.folderId = groupSpaceInfo.folderId;
		groupSpace.groupName = groupSpaceInfo.groupName;
		groupSpace.groupLink = groupSpaceInfo.groupLink;
		Intent intent = new Intent(mContext, ContactsForGroupList.class);
		Bundle bundle = new Bundle();
	    bundle.putParcelable("groupSpace", groupSpace);
	    bundle.putString("data_from", "GroupSetting");
	    intent.putExtras(bundle);	
		startActivityForResult(intent, 101);
	}
	
	final void loadGroupSpaceInfo(long groupId) {
		mContext.autoCancel(new GroupDissolveTask(this, mContext).executeOn(mContext.getMainExecutor(), groupId));
	}
	
	/**
	 * handleBackPress passes null for each setting that did not change.
	 */
	private void updateGroupSettings(long group_space_id, Long publicLevel, Long enterLevel, Long rejectGroupNotice) {
		new ModifySpaceSettingTask(this, mContext).executeOn(mContext.getMainExecutor(), group_space_id,  publicLevel,
				enterLevel,  rejectGroupNotice);
	}
	
	/**
	 * Inflates one row per share target in buildShareItems order, each with its own
	 * ShareItemClickListener carrying that item.
	 */
	private void addShareItems(LinearLayout shareLinear, View shareFrame, View shareayoutView) {
		List<ShareItem> listDatas =buildShareItems();
		for (ShareItem shareOptions : listDatas) {
			ViewGroup itemView = (ViewGroup) View.inflate(mContext, R.layout.share_group_item, null);
			shareLinear.addView(itemView);
			
			ImageView type_icon = (ImageView) itemView.findViewById(R.id.share_type_icon);
			type_icon.setImageResource(shareOptions.getIconUrl());
			
			TextView type_name = (TextView) itemView.findViewById(R.id.share_type_name);
			type_name.setText(shareOptions.getTitle());
			
			ShareItemClickListener itemClickListener = new ShareItemClickListener(this, shareOptions);
			itemView.setOnClickListener(itemClickListener);
		}
	}
	
	/**
	 * Timeline types pass true and friend types pass false to the share helpers; each choice is
	 * also tracked under its own event name.
	 */
	final void onShareItemSelected(ShareItem shareOptions) {
		switch (shareOptions.getShareType()) {
			case YIXIN:
				shareToYixin(false);
				CommonUtils.trackEvent("group_share_yixinFriend", null);
				break;
			case YIXIN_TL:
				shareToYixin(true);
				CommonUtils.trackEvent("group_share_yixinMoments", null);
				break;
			case WEIXIN:
				shareToWeixin(false);
				CommonUtils.trackEvent("group_share_wechatFriend", null);
				break;
			case WEIXIN_TL:
				shareToWeixin(true);
				CommonUtils.trackEvent("group_share_wechatMoments", null);
				break;
		}
	}

	
	void requestGroupInfo(String groupSpaceId, String groupUserId, Long reqGroupMemberCount, Long reqManagrCount) {
		mContext.autoCancel(new GroupInfoLoadTask(this, mContext).executeOn(mContext.getMainExecutor(), groupSpaceId,
				groupUserId, reqGroupMemberCount, reqManagrCount));
	}
	
	/**
	 * Opens the details screen for the tapped member along with the current user's role; the
	 * result comes back under code 102 and relies on selectedIndex.
	 */
	final void openMemberInfo(int position) {
		GroupMemberV2 groupMember = members.get(position);
		Bundle bundle = new Bundle();
		bundle.putLong("groupSpaceId", groupSpaceId);
		bundle.putLong("currentUserRole", role);
		bundle.putSerializable("groupMember", groupMember);
		Intent intent = new Intent(mContext,
				GroupMemberInfoActivity.class);
		intent.putExtras(bundle);
		startActivityForResult(intent, 102);
	}
	
	/**
	 * Copies the given list into members and then appends the tile; with an empty list members is
	 * not refilled and the member layout is hidden.
	 */
	final void showMembers(List<GroupMemberV2> members) {
		if (members.size() <= 0) {
			addMoreAndAddButtons();
			memberLayout.setVisibility(View.GONE);
		} else {
			this.members.clear();
			this.members.addAll(members);
			addMoreAndAddButtons();
		}
	}

	/**
	 * Looks up views and keeps the root and both error layouts hidden until data arrives; taps go
	 * to widgetClickListener and grid taps to mOnItemClickListener.
	 */
	private void initView(View rootView) {
		rootLayout = (RelativeLayout) rootView.findViewById(R.id.group_root_rlyt);
		rootLayout.setVisibility(View.GONE);
		rootView.findViewById(R.id.group_name_rlyt).setOnClickListener(widgetClickListener);
		rootView.findViewById(R.id.group_memo_rlyt).setOnClickListener(widgetClickListener);
		rootView.findViewById(R.id.copy_link_rlyt).setOnClickListener(widgetClickListener);
		rootView.findViewById(R.id.change_nickName_rlyt).setOnClickListener(widgetClickListener);
		rootView.findViewById(R.id.group_member_item_rlyt).setOnClickListener(widgetClickListener);
		
		mGridView = (MyGridView) rootView.findViewById(R.id.gridview);
		mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// mOnItemClickListener is a field initializer, so it is already set by the time
		// onCreateView calls this.
		mGridView.setOnItemClickListener(mOnItemClickListener);
		
		memberCountText = (TextView) rootView.findViewById(R.id.group_member_item_tv);
		memberLayout = (LinearLayout) rootView.findViewById(R.id.member_llyt);
		
		groupNameText = (TextView) rootView.findViewById(R.id.group_name_tv);
		groupMemoText = (TextView) rootView.findViewById(R.id.group_memo_tv);
		
		qrcodeLayout = (RelativeLayout) rootView.findViewById(R.id.qrcode_rlyt);
		publicGroupLayout = (RelativeLayout) rootView.findViewById(R.id.public_group_rlyt);
		shareLayout = (RelativeLayout) rootView.findViewById(R.id.group_share_rlyt);
		
		qrcodeLayout.setOnClickListener(widgetClickListener);
		shareLayout.setOnClickListener(widgetClickListener);
		
		receiveDynamicSwitch = (ImageView) rootView.findViewById(R.id.is_allow_receive_dynamic);
		receiveDynamicSwitch.setOnClickListener(widgetClickListener);
		
		publicSwitch = (ImageView) rootView.findViewById(R.id.is_allow_group_public);
		publicSwitch.setOnClickListener(widgetClickListener);
		
		actionButton = (Button) rootView.findViewById(R.id.group_common_btn);
		actionButton.setOnClickListener(widgetClickListener);
		
		currentNicknameText = (TextView)rootView.findViewById(R.id.current_nickname);
		
		rootView.findViewById(R.id.member_llyt).setOnClickListener(widgetClickListener);
		
		//失败处理相关
		mNetworkErrorLayout = (LinearLayout) rootView.findViewById(R.id.network_error_layout);
		mNetworkErrorLayout.setVisibility(View.GONE);
		
		mNetworkRefreshBtn = (TextView) rootView.findViewById(R.id.network_refresh_btn);
		mNetTipText = (TextView) rootView.findViewById(R.id.net_tip_text);
		
		mNetworkRefreshBtn.setOnClickListener(widgetClickListener);
		mNetTipText.setOnClickListener(widgetClickListener);
		
		
		mServiceErrorLayout = (LinearLayout) rootView.findViewById(R.id.service_error_layout);
		mServiceErrorLayout.setVisibility(View.GONE);
		
		feedbackText = (TextView) rootView.findViewById(R.id.feeding_back);
		mServiceRefreshBtn = (TextView) rootView.findViewById(R.id.refresh_btn);
		
		serviceErrorTipText = (TextView) rootView.findViewById(R.id.service_error_tip_tv);
		
		feedbackText.setOnClickListener(widgetClickListener);
		mServiceRefreshBtn.setOnClickListener(widgetClickListener);
	}
	
	/**
	 * Creates the adapter on the first call with members and the role at that moment; later calls
	 * only notify it.
	 */
	final void refreshMemberAdapter() {
		if (memberAdapter == null) {
			memberAdapter = new MemberGridAdapter(mContext, members, role);
			mGridView.setAdapter(memberAdapter);
		} else
			memberAdapter.notifyDataSetChanged();
	}
	
	/**
	 * The result comes back under code 105, which rebuilds the grid from sharedMembers.
	 */
	final void openAllMembers() {
		Intent intent = new Intent();
		intent.setClass(mContext, GroupAllMemberActivity.class);
		intent.putExtra("groupSpaceId", groupSpaceId);
		intent.putExtra("currentUserRole", role);
		intent.putExtra("maxMemberCount", groupSpaceInfo.maxMemberCount);
		intent.putExtra("folderId", groupSpaceInfo.folderId);
		intent.putExtra("groupName", groupSpaceInfo.groupName);
		intent.putExtra("groupLink", groupSpaceInfo.groupLink);
		startActivityForResult(intent, 105);
	}

	/**
	 * Picks the trailing tile from the full list size. Above eleven members it adds a more tile
	 * with id -3; otherwise it adds an add tile with id -1, and only for roles 1 and 2. Example:
	 * 20 members gives 11 members plus more, 5 members with role 1 gives 5 plus add, and 5 members
	 * with another role gives no tile.
	 */
	private void addMoreAndAddButtons() {
		if (sharedMembers.size() > GROUP_MEMBER_VISIABLE_COUNT-1) {
			GroupMemberV2 member = new GroupMemberV2();
			
			member.groupUserid = -3;
			member.nickname = "更多";
			members.add(member);
		} else {
			if (role == 1 || role == 2) {
				GroupMemberV2 member = new GroupMemberV2();
				member.groupUserid = -1;
				member.nickname = "添加";
				members.add(member);
			}
		}
	}

	private void notifyAdapterChanged() {
		if (memberAdapter != null) {
			memberAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Adds the panel full-screen to the window's decor view so it covers the whole activity; the
	 * background and the cancel view both get a ConfirmClickListener.
	 */
	final void showSharePanel() {
		FrameLayout decorView = (FrameLayout) mContext.getWindow().getDecorView();
		sharePanel = mContext.getLayoutInflater().inflate(R.layout.sharepage_for_groupsetting, null);
		LinearLayout ll_others_menu = (LinearLayout) sharePanel.findViewById(R.id.ll_others_menu);
		addShareItems(ll_others_menu, decorView, sharePanel);
		sharePanel.findViewById(R.id.share_other_bg).setOnClickListener(new ConfirmClickListener(this));
		sharePanel.findViewById(R.id.tv_cancel).setOnClickListener(new ConfirmClickListener(this));
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		decorView.addView(sharePanel, lp);
	}
	
	/**
	 * Clearing sharePanel matters because handleBackPress treats a non-null value as an open
	 * panel.
	 */
	final void hideSharePanel() {
		if (sharePanel != null) {
			ViewGroup decorView = (ViewGroup) mContext.getWindow().getDecorView();
			decorView.removeView(sharePanel);
			sharePanel = null;
		}
	}
	
	/**
	 * The order here is the order of the rows in the share panel.
	 */
	private List<ShareItem> buildShareItems() {
		List<ShareItem> result_array = new ArrayList<ShareItem>();
		
		ShareItem item1 = new ShareItem(SharedOptions.WEIXIN_TL, R.drawable.share_wexin_circle, "微信朋友圈");
		result_array.add(item1);
		
		ShareItem item2 = new ShareItem(SharedOptions.WEIXIN, R.drawable.share_wexin_friend, "微信好友");
		result_array.add(item2);
		
		ShareItem item3 = new ShareItem(SharedOptions.YIXIN_TL, R.drawable.share_yix_circle, "易信朋友圈");
		result_array.add(item3);
		
		ShareItem item4 = new ShareItem(SharedOptions.YIXIN, R.drawable.share_yix_frient, "易信好友");
		result_array.add(item4);
		
		return result_array;
	}
	
	AdapterView.OnItemClickListener mOnItemClickListener = new GroupItemClickListener2(this);

	/** 退出成员选择模式，返回是否已处理 */
	final boolean consumeMemberSelectionMode() {
		boolean consumed = false;
		// Only an existing adapter in edit mode counts; leaving edit mode redraws the grid.
		if (memberAdapter != null && memberAdapter.isEditMode) {
			memberAdapter.isEditMode = false;
			notifyAdapterChanged();
			consumed = true;
		}
		return consumed;
	}

	final void refreshGroupInfoView() {
		// rootLayout is made visible first, so if a later step throws the screen still shows, and
		// the exception is only logged.
		try {
			rootLayout.setVisibility(View.VISIBLE);
			groupNameText.setText(groupSpaceInfo.groupName);
			groupMemoText.setText(groupSpaceInfo.memo);
			// A publicLevel of 1 shows the open image; rejectGroupNotice is the inverse, so 1
			// shows the closed image.
			if (groupSpaceInfo.publicLevel == 1) {
				publicSwitch.setBackgroundResource(R.drawable.instruction_backup_btn_open);
			} else {
				publicSwitch.setBackgroundResource(R.drawable.instruction_backup_btn_close);
			}
			if (groupSpaceInfo.rejectGroupNotice == 1) {
				receiveDynamicSwitch.setBackgroundResource(R.drawable.instruction_backup_btn_close);
			} else {
				receiveDynamicSwitch.setBackgroundResource(R.drawable.instruction_backup_btn_open);
			}
			// Role 1 gets the dissolve label and role 2 the leave label; other roles keep the
			// layout's defaults.
			if (role == 1) {
				publicGroupLayout.setVisibility(View.VISIBLE);
				actionButton.setText("解散该群");
			} else if (role == 2) {
				publicGroupLayout.setVisibility(View.VISIBLE);
				actionButton.setText("退出该群");
			}
			// 在群成员中查找当前登录用户的群昵称
			String loginName = AppPreferences.getUserName(mContext);
			if (!TextUtils.isEmpty(loginName)) {
				// Accounts are compared with the email domain stripped on both sides, and the
				// first match wins; if sharedMembers is still empty, currentNickname keeps its
				// previous value.
				String account = CommonUtils.stripEmailDomain(loginName);
				for (GroupMemberV2 member : sharedMembers) {
					if (TextUtils.equals(account, CommonUtils.stripEmailDomain(member.userAccount))) {
						currentNickname = member.userName;
						break;
					}
				}
			}
			currentNicknameText.setText(currentNickname);
		} catch (Exception e) {
			CommonUtils.logException(e);
		}
	}

	/**  
	 * 判断顶部区域是否有操作，有操作则返回true自己处理
	 */
	public boolean handleBackPress() {
		// Leaving member edit mode comes first, then closing the share panel, and each consumes
		// the press; only after that are changed settings sent, and returning false lets the
		// activity go back.
		if (consumeMemberSelectionMode())
			return true;
		if (sharePanel != null) {
			hideSharePanel();
			return true;
		}
		
		/* Save Settings */
		if (groupSpaceInfo != null 
				&& !( rejectNotice == groupSpaceInfo.rejectGroupNotice 
				&& publicLevel == groupSpaceInfo.publicLevel
				&& enterLevel == groupSpaceInfo.enterLevel )) {
			/*  操作群空间设置*/
			Long reqPublicLevel = ((publicLevel == groupSpaceInfo.publicLevel) ? null : publicLevel);  
			// Each setting is sent only when it differs from groupSpaceInfo, otherwise null.
			// Example: a local publicLevel of 1 against a stored 0, with the rest equal, sends
			// (id, 1, null, null).
			Long reqGroupNotice = ((enterLevel == groupSpaceInfo.enterLevel) ? null : enterLevel );
			Long reqRricent = ( (rejectNotice == groupSpaceInfo.rejectGroupNotice) ? null : rejectNotice );
			updateGroupSettings(groupSpaceId, // 群空间ID
					reqPublicLevel,
					reqGroupNotice,
					reqRricent
					);
		}
		return false;
	}
	
	/**
	 * Uses the same cache file naming as buildShareContent; the bitmap is square, sized by
	 * share_file_icon_w on both sides, and passed through getRoundedCornerBitmap. It is null when
	 * the file is absent or decoding fails.
	 */
	final Bitmap buildGroupIconBitmap() {
		String icon = null;
		if(groupSpaceInfo != null && !TextUtils.isEmpty(groupSpaceInfo.groupIconUrl)){
			icon = "group_icon_" + new Md5Utils().getMD5String(groupSpaceInfo.groupIconUrl) + ".tmp";
		}
		String filePath = StorageManager2.getInstance().getCachePath() + icon;
		int w = (int) getActivity().getResources().getDimension(R.dimen.share_file_icon_w);
		int h = w;
		File iconFile = new File(filePath);
		Bitmap iconMap = null;
		if (iconFile.exists()) {
			iconMap = BitmapUtils.getBitmapWithScale(filePath, w, h);
			if(iconMap !=null){
				iconMap = BitmapUtils.getRoundedCornerBitmap(iconMap, true, Color.parseColor("#f5f5f5"), 3.0f);
			}
		}
		return iconMap;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are handled, and each case expects data to be non-null.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 100: {
				// editType 1 updates the name and posts it to EventBus under the tag
				// updateGroupName; any other value updates the memo.
				String content = data.getStringExtra("content");
				if (editType == 1) {
					groupNameText.setText(content);
					groupSpaceInfo.groupName = content;
					
					EventBus.getDefault().post(content, "updateGroupName");
				} else {
					groupMemoText.setText(content);
					groupSpaceInfo.memo = content;
				}
				break;
			}

			case 101: {
				// Contact picker result: reload the whole member list from the server.
				loadGroupMembers(groupSpaceId);
				break;
			}
			
			case 102: {
				// selectedIndex points into members and, because members begins with a prefix of
				// sharedMembers, into sharedMembers too.
				GroupMemberV2 groupMember = (GroupMemberV2 ) data.getParcelableExtra("groupMember");
				members.get(selectedIndex).userName = groupMember.userName;

				String loginName = AppPreferences.getUserName(mContext);
				if (!TextUtils.isEmpty(loginName) && TextUtils.equals(CommonUtils.stripEmailDomain(loginName),
						CommonUtils.stripEmailDomain(groupMember.userAccount))) {
					if(groupMember.userName != null){
						currentNicknameText.setText(groupMember.userName);
					}
				}
				// operation 1 copies the new role; operation 2 removes the member from both lists
				// and refreshes the count text.
				int selection = data.getIntExtra("operation", 0);
				if (selection == 1)
					members.get(selectedIndex).role = groupMember.role;
				else if (selection == 2) {
					members.remove(selectedIndex);
					sharedMembers.remove(selectedIndex);
					memberCountText.setText("(" + sharedMembers.size() + "/"+ groupSpaceInfo.maxMemberCount + ")");
				}
				notifyAdapterChanged();
				break;
			}
			
			case 104:{
				String groupAccount = data.getStringExtra("editedGroupMemberAccount");
				String name = data.getStringExtra("editedGroupMemberName");
				// Matches members by account with the email domain stripped and renames every
				// match.
				if(!TextUtils.isEmpty(groupAccount)){
					String loginName = CommonUtils.stripEmailDomain(groupAccount);
					for (GroupMemberV2 member : members) {
						if (TextUtils.equals(loginName, CommonUtils.stripEmailDomain(member.userAccount))) {
							member.userName = name;
							notifyAdapterChanged();
						}
					}
				}
				if(name != null){
					currentNicknameText.setText(name);
				}
				break;
			}
			case 105:{
				// Rebuilds the visible prefix the same way GroupMembersTask does: at most eleven
				// members, then the tile.
				if(sharedMembers.size() <= GROUP_MEMBER_VISIABLE_COUNT -1){
					showMembers(sharedMembers);
				}else{
					List<GroupMemberV2> oldMen = new ArrayList<GroupMemberV2>();
					for (int i = 0; i < GROUP_MEMBER_VISIABLE_COUNT -1; i++) {
						GroupMemberV2 member = sharedMembers.get(i);
						oldMen.add(member);
					}
					showMembers(oldMen);
				}
				notifyAdapterChanged();
				String nickname = data.getStringExtra("currentUserName");
				if (nickname != null) {
					currentNicknameText.setText(nickname);
				}
				String teamMemberint = "(" + sharedMembers.size() + "/"+ groupSpaceInfo.maxMemberCount + ")";
				memberCountText.setText(teamMemberint);
				break;
			}
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// After recreation groupSpaceInfo comes from saved state, and role plus the three editable
		// levels are then reset from it.
		if (savedInstanceState != null) {
			groupSpaceInfo = (GroupSpaceInfoV2) savedInstanceState.getSerializable("groupSpaceInfo");
		}
		if (groupSpaceInfo != null) {
			role = groupSpaceInfo.role;
			publicLevel = groupSpaceInfo.publicLevel;
			enterLevel = groupSpaceInfo.enterLevel;
			rejectNotice = groupSpaceInfo.rejectGroupNotice;
		}

		// groupSpaceId comes from the fragment arguments, which must be set.
		groupSpaceId = getArguments().getLong("groupSpaceId");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View rootView = inflater.inflate(R.layout.group_setting_fragment_v2, null);
		// mContext must be set before requestGroupInfo, which runs its task on this activity's
		// executor.
		mContext = (BaseActivity)getActivity();

		//初始化view
		initView(rootView);
		
		// Passes the id as a string, no user id, and 1 for both counts to GroupInfoLoadTask.
		requestGroupInfo(String.valueOf(groupSpaceId), null, 1L, 1L);

		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only groupSpaceInfo is saved; members and the level copies are not.
		outState.putSerializable("groupSpaceInfo", groupSpaceInfo);
	}
	
}
