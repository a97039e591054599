/*
 * Restyles already-inflated views for privileged users, asking
 * PrivilegeManager.getInstance().isVipUser() again on every call, so nothing about the user's
 * status is cached. Resources are resolved through the application-wide ApplicationEx.app, and
 * file sort icons are picked from the sort type stored in AppPreferences. Some methods set a
 * resource in both branches, so calling them again after the status changes switches the view
 * back. Many others act only for VIP users and leave the layout's own default untouched otherwise.
 * The methods are independent of each other, except that applyRightButtonTheme reuses
 * applyAccentTextColor.
 */
package com.cn21.ecloud.ui.theme;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.TransportActivityV2;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.service.PrivilegeManager;
import com.cn21.ecloud.utils.AppPreferences;

/**
 * Vip样式加载类，所有特权用户对界面样式有特殊要求的，全部通过该类进行修改
 *
 */
public class VipThemeManager {

	/**
	 * The one shared instance, created lazily; it holds no other fields, so all styling state
	 * lives in the views passed in.
	 */
	private static VipThemeManager instance = null;
	
	public static VipThemeManager getInstance(){
		
		// Created on the first call and reused afterwards.
		if(instance == null)
			instance = new VipThemeManager();
		
		return instance;
	}
	
	/**
	 * 快传页：小箭头按钮
	 */
	public void applyTransferItemIcons(View v, TransportActivityV2.TabType tabType){
		// Non-VIP users get no change here, so the icons defined by the item layout stay as they
		// are.
		if(PrivilegeManager.getInstance().isVipUser()){
			// The TRANSFERING tab fills three icon slots; any other tab type fills only slots 1
			// and 2 and leaves slot 3 alone.
			if(tabType == TransportActivityV2.TabType.TRANSFERING){
				((ImageView)v.findViewById(R.id.item_layout_1_iv)).setImageResource(R.drawable.vip_pause_icon);
				((ImageView)v.findViewById(R.id.item_layout_2_iv)).setImageResource(R.drawable.vip_start_icon);
				((ImageView)v.findViewById(R.id.item_layout_3_iv)).setImageResource(R.drawable.vip_menu_select_normal);
			}else{
				((ImageView)v.findViewById(R.id.item_layout_1_iv)).setImageResource(R.drawable.vip_clear_list_icon);
				((ImageView)v.findViewById(R.id.item_layout_2_iv)).setImageResource(R.drawable.vip_menu_select_normal);
			}
		}
	}
	
	/**
	 * 首页tabbar背景
	 */
	public void applyTabBackgrounds(ViewGroup layout1,ViewGroup layout2,ViewGroup layout3){
		// Both branches set all three backgrounds, so calling this after a status change fully
		// swaps the tab bar back.
		if(PrivilegeManager.getInstance().isVipUser()){
			layout1.setBackgroundResource(R.drawable.first_tab_vip_selector);
			layout2.setBackgroundResource(R.drawable.second_tab_vip_selector);
			layout3.setBackgroundResource(R.drawable.third_tab_vip_selector);
		}else{
			layout1.setBackgroundResource(R.drawable.first_tab_selector);
			layout2.setBackgroundResource(R.drawable.second_tab_selector);
			layout3.setBackgroundResource(R.drawable.third_tab_selector);
		}
	}
	
	/**
	 * 文件夹点击Menu：传输中图标-->小闪电
	 */
	public void applyTransferIcon(ImageView iv, int flg){
		// For VIP users flg is ignored. For others, flg 1 or 2 gives the uploading icon and 0 the
		// downloading icon; for example, flg = 2 yields transport_uploading. Any other flg leaves
		// the current image unchanged.
		if(PrivilegeManager.getInstance().isVipUser()){//传送中图标修改为小闪电
			iv.setImageResource(R.drawable.vip_transfering_icon);				
		}else if(flg == 1 || flg == 2){
			iv.setImageResource(R.drawable.transport_uploading);
		}else if(flg == 0){
			iv.setImageResource(R.drawable.transport_downloading);
		}
	}
	
	/**
	 * 文件夹点击Menu:排序
	 */
	public void applySortIcon(View view, int position){
		if(PrivilegeManager.getInstance().isVipUser()){
			// The sort type is read from preferences on every call, so the icon follows the latest
			// saved choice.
			int sort = AppPreferences.getFileSortType(ApplicationEx.app);
			// position picks the slot item_layout_(position+1)_iv. For example, position 2 with
			// sort 1 puts the time-sort icon into item_layout_3_iv. Positions outside 0..3 and
			// sort values other than 1 and 3 change nothing.
			if(position == 0){
				// Sort 3 maps to the name-sort drawable and 1 to the time-sort drawable; the two
				// ifs can never both match.
				if (sort == 3) {
					((ImageView)view.findViewById(R.id.item_layout_1_iv)).setImageResource(R.drawable.vip_menu_name_sort_normal);
				}
				if (sort == 1) {
					((ImageView)view.findViewById(R.id.item_layout_1_iv)).setImageResource(R.drawable.vip_menu_time_sort_normal);
				}
			}else if(position == 1){
				if (sort == 3) {
					((ImageView)view.findViewById(R.id.item_layout_2_iv)).setImageResource(R.drawable.vip_menu_name_sort_normal);
				}
				if (sort == 1) {
					((ImageView)view.findViewById(R.id.item_layout_2_iv)).setImageResource(R.drawable.vip_menu_time_sort_normal);
				}
			}else if(position == 2){
				if (sort == 3) {
					((ImageView)view.findViewById(R.id.item_layout_3_iv)).setImageResource(R.drawable.vip_menu_name_sort_normal);
				}
				if (sort == 1) {
					((ImageView)view.findViewById(R.id.item_layout_3_iv)).setImageResource(R.drawable.vip_menu_time_sort_normal);
				}
			}else if(position == 3){
				if (sort == 3) {
					((ImageView)view.findViewById(R.id.item_layout_4_iv)).setImageResource(R.drawable.vip_menu_name_sort_normal);
				}
				if (sort == 1) {
					((ImageView)view.findViewById(R.id.item_layout_4_iv)).setImageResource(R.drawable.vip_menu_time_sort_normal);
				}
			}
		}
	}
	
	/**
	 * 上传按钮
	 */
	public void applyUploadButton(ImageView iv){
		// VIP only; the non-VIP upload button keeps whatever the layout or an earlier call set.
		if(PrivilegeManager.getInstance().isVipUser()){
			iv.setImageResource(R.drawable.main_upload_button_vip_selector);
		}
	}
	
	/**
	 * 消息
	 */
	public void applyMessageIcon(ImageView iv){
		// VIP only; there is no branch that restores the regular message icon.
		if(PrivilegeManager.getInstance().isVipUser()){
			iv.setImageResource(R.drawable.vip_message_icon);
		}
	}
	
	/**
	 * 头部背景
	 */
	public void applyHeaderBackground(View v){
		// Only the VIP background is applied; non-VIP headers keep their layout background.
		if(PrivilegeManager.getInstance().isVipUser()){
			v.setBackgroundResource(R.drawable.vip_header_bg);
		}
	}
	
	/**
	 * 文字：金色
	 */
	public void applyAccentTextColor(TextView tv){
		// Both branches set a colour, so the text always ends with one of the two literal accent
		// colours.
		if(PrivilegeManager.getInstance().isVipUser()){
			tv.setTextColor(Color.parseColor("#D09D3A"));
		}else{
			tv.setTextColor(Color.parseColor("#3B8FE5"));
		}
	}
	
	/**
	 * 头部快传按钮
	 */
	public void applyHeadTransferIcon(ImageView iv){
		// VIP only; non-VIP users keep the layout's transfer icon.
		if(PrivilegeManager.getInstance().isVipUser()){
			iv.setImageResource(R.drawable.vip_head_transfer_selector);
		}
	}
	
	/**
	 * Tab的文字
	 */
	public void applyTabTextColor(TextView tv){
		if(PrivilegeManager.getInstance().isVipUser()){
			// A ColorStateList is used so the text colour follows the view's state, as defined by
			// the selector resource.
			tv.setTextColor(ApplicationEx.app.getResources().getColorStateList(R.color.tab_vip_text_color_selector));			
		}else{
			tv.setTextColor(ApplicationEx.app.getResources().getColorStateList(R.color.tab_text_color_selector));			
		}
	}
	
	/**
	 * 创建相册，加号
	 */
	public void applyCreateAlbumIcon(ImageView iv){
		// VIP only; the regular plus icon is left as the layout defines it.
		if(PrivilegeManager.getInstance().isVipUser()){
			iv.setImageResource(R.drawable.vip_create_cloud_album_selector);
		}
	}
	
	/**
	 * 快传页面 正在进行中
	 */
	public void applyRunningTaskStyle(TextView tv){
		// The VIP branch sets both background and text colour. The non-VIP branch sets only the
		// text colour, so any background already on the view stays.
		if(PrivilegeManager.getInstance().isVipUser()){
			tv.setBackgroundResource(R.drawable.vip_transfer_running_task_bg);
			tv.setTextColor(Color.parseColor("#EECB88"));
		}else{
			tv.setTextColor(Color.parseColor("#ffffff"));
		}
	}
	
	/**
	 * Header左上角的返回键
	 */
	public void applyHeaderBackIcon(ImageView iv){
		// Both branches set an image, so this method alone decides the back icon.
		if(PrivilegeManager.getInstance().isVipUser()){
			iv.setImageResource(R.drawable.vip_header_back);
		}else{
			iv.setImageResource(R.drawable.header_back_selector);
		}
	}
	
	/**
	 * 首页底部四个Tab
	 */
	public void applyMainTabs(View mMainTabContainer){
		// These four lookups run for every user, but the views are changed only inside the VIP
		// branch below. Each view must be a TextView, or the cast throws.
		TextView cloudTab = (TextView) mMainTabContainer.findViewById(R.id.tab1);
		TextView spaceTab = (TextView) mMainTabContainer.findViewById(R.id.tab2_tv);
		TextView albumTab = (TextView) mMainTabContainer.findViewById(R.id.tab3_tv);
		TextView moreTab = (TextView) mMainTabContainer.findViewById(R.id.tab4_tv);
		
		if(PrivilegeManager.getInstance().isVipUser()){
			// The second argument of setCompoundDrawablesWithIntrinsicBounds is the top position,
			// so the selector icon sits above the label at its own intrinsic size.
			cloudTab.setCompoundDrawablesWithIntrinsicBounds(null, ApplicationEx.app.getResources().getDrawable(R.drawable.menu_main_cloud_vip_selector), null, null);
			cloudTab.setTextColor(ApplicationEx.app.getResources().getColorStateList(R.color.vip_filter_text_selector));
			
			spaceTab.setCompoundDrawablesWithIntrinsicBounds(null, ApplicationEx.app.getResources().getDrawable(R.drawable.menu_main_space_vip_selector), null, null);
			spaceTab.setTextColor(ApplicationEx.app.getResources().getColorStateList(R.color.vip_filter_text_selector));
			
			albumTab.setCompoundDrawablesWithIntrinsicBounds(null, ApplicationEx.app.getResources().getDrawable(R.drawable.menu_main_cloud_album_vip_selector), null, null);
			albumTab.setTextColor(ApplicationEx.app.getResources().getColorStateList(R.color.vip_filter_text_selector));
			// Every tab shares vip_filter_text_selector, so the selected and unselected text
			// colours come from that one resource.
			moreTab.setCompoundDrawablesWithIntrinsicBounds(null, ApplicationEx.app.getResources().getDrawable(R.drawable.menu_main_more_vip_selector), null, null);
			moreTab.setTextColor(ApplicationEx.app.getResources().getColorStateList(R.color.vip_filter_text_selector));
		}
	}
	
	/**
	 * Header右上角的更多按钮
	 */
	public void applyHeaderMoreIcon(View moreIv){
		// The parameter is typed View but cast to ImageView, so the caller must pass an ImageView
		// or a ClassCastException follows.
		if(PrivilegeManager.getInstance().isVipUser()){
			((ImageView)moreIv).setImageResource(R.drawable.vip_header_more_selector);
		}
	}
	
	/**
	 * 右上角菜单按钮
	 */
	public void applyTopRightMenuIcon(View topMenu) {
		// Same precondition as the header more icon: the view passed in must be an ImageView.
		if(PrivilegeManager.getInstance().isVipUser()){
			((ImageView)topMenu).setImageResource(R.drawable.vip_right_top_menu_choose_selector);
		}
	}
	
	/**
	 * 筛选标签
	 */
	public void applyFilterTabs(View mFilterTabContainer) {
		// Unlike applyMainTabs, the lookups happen only inside the VIP check, so non-VIP calls
		// touch no views at all.
		if(PrivilegeManager.getInstance().isVipUser()){
			// 筛选标签的容器
			TextView allTab = (TextView) mFilterTabContainer.findViewById(R.id.filter_all_tab);
			// All seven ids must exist inside the container; a missing one gives null and the
			// styling calls below would throw.
			TextView newUploadTab = (TextView) mFilterTabContainer.findViewById(R.id.filter_new_upload_tab);
			TextView starTab = (TextView) mFilterTabContainer.findViewById(R.id.filter_star_tab);
			TextView picTab = (TextView) mFilterTabContainer.findViewById(R.id.filter_pic_tab);
			TextView videoTab = (TextView) mFilterTabContainer.findViewById(R.id.filter_video_tab);
			TextView musicTab = (TextView) mFilterTabContainer.findViewById(R.id.filter_music_tab);
			TextView docTab = (TextView) mFilterTabContainer.findViewById(R.id.filter_doc_tab);

			// Each tab gets a top drawable selector plus the shared VIP text colour selector,
			// mirroring the main tab styling.
			allTab.setCompoundDrawablesWithIntrinsicBounds(null, ApplicationEx.app.getResources().getDrawable(R.drawable.vip_filter_all_selector), null, null);
			allTab.setTextColor(ApplicationEx.app.getResources().getColorStateList(R.color.vip_filter_text_selector));
			
			newUploadTab.setCompoundDrawablesWithIntrinsicBounds(null, ApplicationEx.app.getResources().getDrawable(R.drawable.vip_filter_upload_selector), null, null);
			newUploadTab.setTextColor(ApplicationEx.app.getResources().getColorStateList(R.color.vip_filter_text_selector));
			
			starTab.setCompoundDrawablesWithIntrinsicBounds(null, ApplicationEx.app.getResources().getDrawable(R.drawable.vip_filter_star_selector), null, null);
			starTab.setTextColor(ApplicationEx.app.getResources().getColorStateList(R.color.vip_filter_text_selector));
			
			picTab.setCompoundDrawablesWithIntrinsicBounds(null, ApplicationEx.app.getResources().getDrawable(R.drawable.vip_filter_pic_selector), null, null);
			picTab.setTextColor(ApplicationEx.app.getResources().getColorStateList(R.color.vip_filter_text_selector));
			
			videoTab.setCompoundDrawablesWithIntrinsicBounds(null, ApplicationEx.app.getResources().getDrawable(R.drawable.vip_filter_video_selector), null, null);
			videoTab.setTextColor(ApplicationEx.app.getResources().getColorStateList(R.color.vip_filter_text_selector));
			
			musicTab.setCompoundDrawablesWithIntrinsicBounds(null, ApplicationEx.app.getResources().getDrawable(R.drawable.vip_filter_music_selector), null, null);
			musicTab.setTextColor(ApplicationEx.app.getResources().getColorStateList(R.color.vip_filter_text_selector));
			
			docTab.setCompoundDrawablesWithIntrinsicBounds(null, ApplicationEx.app.getResources().getDrawable(R.drawable.vip_filter_doc_selector), null, null);
			docTab.setTextColor(ApplicationEx.app.getResources().getColorStateList(R.color.vip_filter_text_selector));
		}
	}
	
	/**
	 * 文件夹点击--新建
	 */
	public void applyNewFileMenu(View v){
		if(PrivilegeManager.getInstance().isVipUser()){
			// Slot 1 gets the new-file icon, slot 2 the icon for the saved sort type, slot 3
			// select and slot 4 scan.
			int sort = AppPreferences.getFileSortType(ApplicationEx.app);
			((ImageView)v.findViewById(R.id.item_layout_1_iv)).setImageResource(R.drawable.vip_file_new_normal);
			
			// With a sort value other than 3 or 1, slot 2 keeps its previous image.
			if (sort == 3) {
				((ImageView)v.findViewById(R.id.item_layout_2_iv)).setImageResource(R.drawable.vip_menu_name_sort_normal);
			}
			if (sort == 1) {
				((ImageView)v.findViewById(R.id.item_layout_2_iv)).setImageResource(R.drawable.vip_menu_time_sort_normal);
			}
			((ImageView)v.findViewById(R.id.item_layout_3_iv)).setImageResource(R.drawable.vip_menu_select_normal);
			((ImageView)v.findViewById(R.id.item_layout_4_iv)).setImageResource(R.drawable.vip_menu_scan_normal);
		}
	}
	
	/**
	 * 文件夹点击--排序
	 */
	public void applySortMenu(View v){
		if(PrivilegeManager.getInstance().isVipUser()){
			// Same sort mapping as applySortIcon, but fixed to slot 1, with the select icon in
			// slot 2.
			int sort = AppPreferences.getFileSortType(ApplicationEx.app);
			if (sort == 3) {
				((ImageView)v.findViewById(R.id.item_layout_1_iv)).setImageResource(R.drawable.vip_menu_name_sort_normal);
			}
			if (sort == 1) {
				((ImageView)v.findViewById(R.id.item_layout_1_iv)).setImageResource(R.drawable.vip_menu_time_sort_normal);
			}
			((ImageView)v.findViewById(R.id.item_layout_2_iv)).setImageResource(R.drawable.vip_menu_select_normal);
		}
	}

	/**
	 * 选择(蓝色-->金色)
	 */
	public void applySelectIcon(View v){
		// Only slot 1 is changed.
		if(PrivilegeManager.getInstance().isVipUser()){
			((ImageView)v.findViewById(R.id.item_layout_1_iv)).setImageResource(R.drawable.vip_menu_select_normal);
		}
	}
	
	/**
	 * 家人群1、2、3
	 */
	public void applyGroupSearchMenu(View v){
		// Three fixed slots get the search, add and scan icons; there is no sort-dependent logic
		// here.
		if(PrivilegeManager.getInstance().isVipUser()){
			((ImageView)v.findViewById(R.id.item_layout_1_iv)).setImageResource(R.drawable.vip_group_search_normal);
			((ImageView)v.findViewById(R.id.item_layout_2_iv)).setImageResource(R.drawable.vip_group_add_normal);
			((ImageView)v.findViewById(R.id.item_layout_3_iv)).setImageResource(R.drawable.vip_menu_scan_normal);
		}
	}
	
	/**
	 * 家人语音、图片导航选择
	 */
	public void applyTopMenuFamily(View v){
		if(PrivilegeManager.getInstance().isVipUser()){
			// The photo entry is a TextView carrying its icon as a compound drawable, while the
			// album entry splits its icon and label into a separate ImageView and TextView.
			TextView photoTv = (TextView) v.findViewById(R.id.top_menu_photo_tv);
			TextView familyAlbumTv = (TextView) v.findViewById(R.id.top_menu_family_album_tv);
			ImageView familyImage = (ImageView) v.findViewById(R.id.top_menu_family_image);

			photoTv.setCompoundDrawablesWithIntrinsicBounds(null, ApplicationEx.app.getResources().getDrawable(R.drawable.vip_top_menu_photo_selector), null, null);
			photoTv.setTextColor(ApplicationEx.app.getResources().getColorStateList(R.color.vip_filter_text_selector));
			// The album icon is set on its own ImageView rather than as a compound drawable, while
			// its label still gets the shared text colour below.
			familyImage.setImageDrawable(ApplicationEx.app.getResources().getDrawable(R.drawable.vip_top_menu_album_selector));
			familyAlbumTv.setTextColor(ApplicationEx.app.getResources().getColorStateList(R.color.vip_filter_text_selector));
		}
	}
	
	/**
	 * 3个Tab
	 */
	public void applyTabLayouts(View v){
		if(PrivilegeManager.getInstance().isVipUser()){
			// These are the same background selectors used by applyTabBackgrounds, but here they
			// are found by id inside v. There is no non-VIP branch that restores them.
			v.findViewById(R.id.first_tab_layout).setBackgroundResource(R.drawable.first_tab_vip_selector);
			v.findViewById(R.id.second_tab_layout).setBackgroundResource(R.drawable.second_tab_vip_selector);
			v.findViewById(R.id.third_tab_layout).setBackgroundResource(R.drawable.third_tab_vip_selector);
			((TextView)v.findViewById(R.id.first_tab)).setTextColor(ApplicationEx.app.getResources().getColorStateList(R.color.golden_light_white_selector));
			((TextView)v.findViewById(R.id.second_tab)).setTextColor(ApplicationEx.app.getResources().getColorStateList(R.color.golden_light_white_selector));
			((TextView)v.findViewById(R.id.third_tab)).setTextColor(ApplicationEx.app.getResources().getColorStateList(R.color.golden_light_white_selector));
		}
	}
	
	/**
	 * 下载逻辑
	 */
	public void applyDownloadButton(View v){
		if(PrivilegeManager.getInstance().isVipUser()){
			// The branch is chosen by the view's runtime type: an ImageView gets a drawable and a
			// TextView gets a label. Any other view type is left unchanged. Button subclasses
			// TextView, so a button takes the text branch.
			if(v instanceof ImageView){
				((ImageView)v).setImageResource(R.drawable.vip_download_selector);
			}else if( v instanceof TextView){
				((TextView)v).setText("极速下载");
			}
		}else{
			// The non-VIP branch restores both the drawable and the label, so the view switches
			// back when the status changes.
			if(v instanceof ImageView){
				((ImageView)v).setImageResource(R.drawable.file_down_selector);
			}else if( v instanceof TextView){
				((TextView)v).setText("下载");
			}
		}
	}
	
	/**
	 * 下载单元格特殊化
	 */
	public void applyDownloadItem(View v){
		// Same logic as applyDownloadButton, applied to list items; changes to one are not shared
		// with the other.
		if(PrivilegeManager.getInstance().isVipUser()){
			if(v instanceof ImageView){
				((ImageView)v).setImageResource(R.drawable.vip_download_selector);
			}else if( v instanceof TextView){
				((TextView)v).setText("极速下载");
			}
		}else{
			if(v instanceof ImageView){
				((ImageView)v).setImageResource(R.drawable.file_down_selector);
			}else if( v instanceof TextView){
				((TextView)v).setText("下载");
			}
		}
	}
	
	/**
	 * 首页快传区域banner
	 */
	public void applyVipTransferBanner(View v) {
		// The VIP branch sets the background, shows the marker icon, swaps the enter button image,
		// and sets the header text and colour. The non-VIP branch sets only the background, so the
		// marker, image and text from an earlier VIP call remain.
		if (PrivilegeManager.getInstance().isVipUser()){
			v.setBackgroundColor(Color.parseColor("#333333"));
			// The marker is made visible here, and nothing in this class hides it again.
			v.findViewById(R.id.vip_mariks_icon).setVisibility(View.VISIBLE);
			((ImageView)v.findViewById(R.id.enter_transfer_btn)).setImageResource(R.drawable.vip_enter_transfer_icon);

			TextView tv = ((TextView) v.findViewById(R.id.transfer_header_txt));
			tv.setText("超级会员尊享极速上传...");
			tv.setTextColor(Color.parseColor("#EECB88"));
			
		}else{
			v.setBackgroundColor(Color.parseColor("#3b8fe5"));
		}
	}
	
	/**
	 * 签到日历
	 */
	public void applySignInIcon(View v){
		if(PrivilegeManager.getInstance().isVipUser()){
			// Both branches put a top compound drawable on the same view, so the sign-in icon
			// always reflects the current status.
			Drawable drawable = ApplicationEx.app.getResources().getDrawable(R.drawable.mypage_signed_in_icon_vip);
			((TextView) v.findViewById(R.id.my_sign_in_icon)).setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
		}else{
			Drawable drawable = ApplicationEx.app.getResources().getDrawable(R.drawable.mypage_signed_in_icon_normal);
			((TextView) v.findViewById(R.id.my_sign_in_icon)).setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
		}
	}
	
	/**
	 * Header标题旁的箭头
	 */
	public void applyTitleIconTheme(ImageView iv){
		if(PrivilegeManager.getInstance().isVipUser()){
			// VIP only; other users keep the layout's arrow.
			iv.setImageResource(R.drawable.vip_head_title_arrow);
		}
	}

	/**
	 * Header右上角的按钮: its texts take the accent colour (gold for VIP users, blue otherwise).
	 */
	public void applyRightButtonTheme(View v){
		// A TextView is styled directly. A ViewGroup has each of its TextView children styled, and
		// any other view is ignored.
		if(v instanceof TextView){
			applyAccentTextColor((TextView) v);
		}else if(v instanceof ViewGroup){
			ViewGroup group = (ViewGroup) v;
			// Only direct children are checked, so TextViews nested inside a child ViewGroup keep
			// their colour.
			for(int i = 0; i < group.getChildCount(); i++){
				if(group.getChildAt(i) instanceof TextView){
					applyAccentTextColor((TextView) group.getChildAt(i));
				}
			}
		}
	}

	/**
	 * 个人中心ICON涉及到超级会员的部分
	 */
	public void applyMyPageIcons(View v){
		// Seven TextViews get top compound drawables for VIP users; for other users nothing
		// changes. Each id must be present inside v, or the cast call throws.
		if(PrivilegeManager.getInstance().isVipUser()){
			//自动备份照片
			Drawable backupImageDrawable = ApplicationEx.app.getResources().getDrawable(R.drawable.mypage_backup_image_icon_s);
			((TextView) v.findViewById(R.id.my_backup_image_icon)).setCompoundDrawablesWithIntrinsicBounds(null, backupImageDrawable, null, null);
			//自动备份其他文件
			Drawable backupPhoneDrawable = ApplicationEx.app.getResources().getDrawable(R.drawable.mypage_backup_other_icon_s);
			((TextView) v.findViewById(R.id.my_backup_phone_icon)).setCompoundDrawablesWithIntrinsicBounds(null, backupPhoneDrawable, null, null);
			//家庭云
			Drawable homeCloudDrawable = ApplicationEx.app.getResources().getDrawable(R.drawable.mypage_family_icon_s);
			((TextView) v.findViewById(R.id.my_home_cloud_icon)).setCompoundDrawablesWithIntrinsicBounds(null, homeCloudDrawable, null, null);
			//查看邮箱
			Drawable mail189Drawable = ApplicationEx.app.getResources().getDrawable(R.drawable.mypage_mail189_icon_vip);
			((TextView) v.findViewById(R.id.mypage_mail189_icon)).setCompoundDrawablesWithIntrinsicBounds(null, mail189Drawable, null, null);
			//我的分享
			Drawable shareDrawable = ApplicationEx.app.getResources().getDrawable(R.drawable.mypage_share_icon_s);
			((TextView) v.findViewById(R.id.my_share_icon)).setCompoundDrawablesWithIntrinsicBounds(null, shareDrawable, null, null);
			//音乐播放
			Drawable musicDrawable = ApplicationEx.app.getResources().getDrawable(R.drawable.mypage_music_icon_s);
			((TextView) v.findViewById(R.id.my_music_play_icon)).setCompoundDrawablesWithIntrinsicBounds(null, musicDrawable, null, null);
			//更多
			Drawable moreDrawable = ApplicationEx.app.getResources().getDrawable(R.drawable.my_page_more_icon_s);
			((TextView) v.findViewById(R.id.my_more_icon)).setCompoundDrawablesWithIntrinsicBounds(null, moreDrawable, null, null);
		}
	}
	
}
