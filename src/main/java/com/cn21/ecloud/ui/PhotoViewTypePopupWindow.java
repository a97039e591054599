/*
 * A dialog anchored to the bottom of the screen that offers two menus: a display size among small,
 * medium and large, and a media filter made of three toggles for photo, video and live photo.
 * onCreate inflates the layout, binds its views through ButterKnife, wires the clicks in
 * setupViews and then stretches the window to the screen width. Size clicks go through
 * setViewType, which restyles the rows, and are reported to ViewTypeListener. Filter clicks flip
 * one toggle in applyViewType; updateType then folds the three flags into currentType and reports
 * it to MenuActionListener. The select and deselect methods are the only writers of the flags, and
 * they restyle the rows in the same call, so flag and look stay in step.
 */
package com.cn21.ecloud.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.utils.ToastUtils;

public class PhotoViewTypePopupWindow extends Dialog implements android.view.View.OnClickListener {

	/**
	 * The same Activity given to the Dialog constructor; it is used for inflation, resources,
	 * display metrics and drawable and color lookups.
	 */
	private Activity activity;

	/**
	 * Filter codes. Video has no constant and appears as the literal 3, and 6 stands for photo
	 * plus video, matching the codes listed in setSelection.
	 */
	public static final int VIEW_TYPE_PHOTO = 1;
	public static final int VIEW_TYPE_LIVE = 2;

	/**
	 * The last filter code computed. It is -1 until a select method or updateType sets it.
	 */
	private int currentType = -1;

	/**
	 * Set only at the end of onCreate. setViewType does nothing while this is false, including
	 * when setupViews calls it.
	 */
	private boolean viewCreated = false;

	private ViewTypeListener viewTypeListener;

	private MenuActionListener menuActionListener;

	@InjectView(R.id.menu_rlyt)
	protected View mMenuView;

	@InjectView(R.id.selected_layout)
	protected LinearLayout mSelectLayout;

	@InjectView(R.id.img_selected_normal)
	protected ImageView selectedImage;

	@InjectView(R.id.tv_selected_normal)
	protected TextView selectedText;

	@InjectView(R.id.menu_view_type_layout)
	protected LinearLayout viewTypeLayout;

	@InjectView(R.id.ll_img_view_type_small)
	protected LinearLayout smallTypeLayout;

	@InjectView(R.id.img_view_type_small_normal)
	protected ImageView smallImage;

	@InjectView(R.id.tv_view_type_small_normal)
	protected TextView smallText;

	@InjectView(R.id.img_small_type_check)
	protected ImageView smallCheck;

	@InjectView(R.id.ll_img_view_type_medium)
	protected LinearLayout mediumTypeLayout;

	@InjectView(R.id.img_view_type_standard_normal)
	protected ImageView mediumImage;

	@InjectView(R.id.tv_view_type_standard_normal)
	protected TextView mediumText;

	@InjectView(R.id.img_standard_type_check)
	protected ImageView mediumCheck;

	@InjectView(R.id.ll_img_view_type_large)
	protected LinearLayout largeTypeLayout;

	@InjectView(R.id.img_view_type_big_normal)
	protected ImageView largeImage;

	@InjectView(R.id.tv_view_type_big_normal)
	protected TextView largeText;

	@InjectView(R.id.img_big_type_check)
	protected ImageView largeCheck;

	@InjectView(R.id.menu_filter_type_layout)
	protected LinearLayout filterTypeLayout;

	@InjectView(R.id.ll_img_view_type_photo)
	protected LinearLayout photoImageLayout;

	@InjectView(R.id.img_view_type_photo_normal)
	protected ImageView photoImage;

	@InjectView(R.id.tv_view_type_photo_normal)
	protected TextView photoText;

	@InjectView(R.id.img_photo_type_check)
	protected ImageView photoCheck;

	@InjectView(R.id.ll_img_view_type_video)
	protected LinearLayout videoImageLayout;

	@InjectView(R.id.img_view_type_video_normal)
	protected ImageView videoImage;

	@InjectView(R.id.tv_view_type_video_normal)
	protected TextView videoText;

	@InjectView(R.id.img_video_type_check)
	protected ImageView videoCheck;

	@InjectView(R.id.ll_img_view_type_live_photo)
	protected LinearLayout liveImageLayout;

	@InjectView(R.id.img_view_type_live_photo_normal)
	protected ImageView liveImage;

	@InjectView(R.id.tv_view_type_live_photo_normal)
	protected TextView liveText;

	@InjectView(R.id.img_live_photo_type_check)
	protected ImageView liveCheck;

	/**
	 * One flag per filter toggle. All start false.
	 */
	private boolean liveSelected;
	private boolean photoSelected;
	private boolean videoSelected;

	public PhotoViewTypePopupWindow(Activity activity) {
		// The showDialogStyle theme supplies the window's look; the views are built later, in
		// onCreate.
		super(activity, R.style.showDialogStyle);
		this.activity = activity;
	}

	/**
	 * Reads the injected fields, so it must run after ButterKnife.inject.
	 */
	private void setupViews() {
		Animation animation = AnimationUtils.loadAnimation(activity,
				R.anim.blank_llyt_in);
		animation.setFillAfter(true);
		mSelectLayout.setOnClickListener(this);
		smallTypeLayout.setOnClickListener(this);
		mediumTypeLayout.setOnClickListener(this);
		largeTypeLayout.setOnClickListener(this);
		setViewType(0);
		photoImageLayout.setOnClickListener(this);
		videoImageLayout.setOnClickListener(this);
		liveImageLayout.setOnClickListener(this);
		// Each refresh flips its flag, and all three start false. The popup therefore opens with
		// photo, video and live all selected, and currentType at 2, since selectLive runs last.
		refreshPhoto();
		refreshVideo();
		refreshLive();
	}

	/**
	 * Flips the live toggle: a selected row is deselected and an unselected one selected.
	 * refreshPhoto and refreshVideo follow the same pattern.
	 */
	private void refreshLive() {
		if (liveSelected) {
			deselectLive();
		} else {
			selectLive();
		}
	}

	private void refreshPhoto() {
		if (photoSelected) {
			deselectPhoto();
		} else {
			selectPhoto();
		}
	}

	private void refreshVideo() {
		if (videoSelected) {
			deselectVideo();
		} else {
			selectVideo();
		}
	}

	/**
	 * Unlike the deselect methods, each select method also overwrites currentType with its own
	 * code (live 2, photo 1, video 3).
	 */
	public void selectLive() {
		liveImage.setImageResource(R.drawable.view_type_live_photo_selected);
		liveText.setTextColor(activity.getResources().getColor(R.color.search_keyword_text_color));
		liveCheck.setVisibility(View.VISIBLE);
		liveSelected = true;
		currentType = 2;
	}

	public void deselectLive() {
		liveImage.setImageResource(R.drawable.view_type_live_photo_normal);
		liveText.setTextColor(getTextColor(false));
		liveCheck.setVisibility(View.GONE);
		liveSelected = false;
	}

	public void selectPhoto() {
		photoImage.setImageResource(R.drawable.view_type_photo_selected);
		photoText.setTextColor(activity.getResources().getColor(R.color.search_keyword_text_color));
		photoCheck.setVisibility(View.VISIBLE);
		photoSelected = true;
		currentType = 1;
	}

	public void deselectPhoto() {
		photoImage.setImageDrawable(ToastUtils.getDrawable(activity,R.drawable.view_type_photo_normal));
		photoText.setTextColor(getTextColor(false));
		photoCheck.setVisibility(View.GONE);
		photoSelected = false;
	}

	public void deselectVideo() {
		videoImage.setImageDrawable(ToastUtils.getDrawable(activity,R.drawable.view_type_video_normal));
		videoText.setTextColor(getTextColor(false));
		videoCheck.setVisibility(View.GONE);
		videoSelected = false;
	}

	public void selectVideo() {
		videoImage.setImageResource(R.drawable.view_type_video_selected);
		videoText.setTextColor(activity.getResources().getColor(R.color.search_keyword_text_color));
		videoCheck.setVisibility(View.VISIBLE);
		videoSelected = true;
		currentType = 3;
	}

	/**
	 * Size rows pass 1 for small, 0 for medium and 2 for large to both setViewType and the
	 * listener. Filter rows pass 1, 3 and 2 to chooseViewType.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.blank_llyt:
			dismiss();
			break;
		case R.id.selected_layout:
			// If the listener was never set, this click only dismisses the dialog.
			if (menuActionListener != null) {
				menuActionListener.onSelectedClicked();
			}
			dismiss();
			break;
		case R.id.ll_img_view_type_small:
			setViewType(1);
			notifyViewTypeSelected(1);
			dismiss();
			break;
		case R.id.ll_img_view_type_medium:
			setViewType(0);
			notifyViewTypeSelected(0);
			dismiss();
			break;
		case R.id.ll_img_view_type_large:
			setViewType(2);
			dismiss();
			notifyViewTypeSelected(2);
			break;
		case R.id.ll_img_view_type_photo:
			chooseViewType(VIEW_TYPE_PHOTO);
			dismiss();
			break;
		case R.id.ll_img_view_type_video:
			chooseViewType(3);
			dismiss();
			break;
		case R.id.ll_img_view_type_live_photo:
			chooseViewType(VIEW_TYPE_LIVE);
			dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflating and injecting must come before setupViews, which dereferences the bound
		// fields.
		View view = View.inflate(activity,R.layout.switch_view_type_menu_item, null);
		ButterKnife.inject(this, view);
		setContentView(view);
		setupViews();
		Window window = getWindow();
		// If getWindow returns null, the dialog keeps its default placement and width.
		if (window != null) {
			window.setGravity(Gravity.BOTTOM);
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.x = 0;
			lp.y = 0;
			DisplayMetrics dm = activity.getResources().getDisplayMetrics();
			int w = dm.widthPixels;
			// Giving the window the display's full pixel width makes the sheet span the screen at
			// the bottom. The height is left as the theme sets it.
			lp.width = w;
			view.measure(0, 0);
			lp.alpha = 1.0f;
			window.setAttributes(lp);
		}
		// From this point on, setViewType restyles the rows.
		viewCreated = true;
	}

	/**
	 * Restyles the three size rows so that exactly one shows its selected icon, highlighted label
	 * and check mark. Type 1 (small) also makes the selected_layout row unclickable, disables its
	 * icon and grays its label. Type 2, and every other value including 0, enables that row again;
	 * any value other than 1 or 2 is treated as medium.
	 */
	public void setViewType(int type) {
		if (!viewCreated) {
			return;
		}

		if (type == 1) {
			mSelectLayout.setClickable(false);
			selectedImage.setEnabled(false);
			selectedText.setTextColor(activity.getResources().getColor(R.color.text_color_gray_930));
			smallImage.setImageResource(R.drawable.view_type_small_selected);
			largeImage.setImageDrawable(ToastUtils.getDrawable(activity,R.drawable.view_type_big_normal));
			mediumImage.setImageDrawable(ToastUtils.getDrawable(activity,R.drawable.view_type_standard_normal));
			smallText.setTextColor(getTextColor(true));
			mediumText.setTextColor(getTextColor(false));
			largeText.setTextColor(getTextColor(false));
			smallCheck.setVisibility(View.VISIBLE);
			mediumCheck.setVisibility(View.GONE);
			largeCheck.setVisibility(View.GONE);
		} else if (type == 2) {
			mSelectLayout.setClickable(true);
			selectedImage.setEnabled(true);
			selectedText.setTextColor(getTextColor(false));
			smallImage.setImageDrawable(ToastUtils.getDrawable(activity,R.drawable.view_type_small_normal));
			largeImage.setImageResource(R.drawable.view_type_big_selected);
			mediumImage.setImageDrawable(ToastUtils.getDrawable(activity,R.drawable.view_type_standard_normal));
			largeText.setTextColor(getTextColor(true));
			mediumText.setTextColor(getTextColor(false));
			smallText.setTextColor(getTextColor(false));
			largeCheck.setVisibility(View.VISIBLE);
			mediumCheck.setVisibility(View.GONE);
			smallCheck.setVisibility(View.GONE);
		} else {
			mSelectLayout.setClickable(true);
			selectedImage.setEnabled(true);
			selectedText.setTextColor(getTextColor(false));
			smallImage.setImageDrawable(ToastUtils.getDrawable(activity,R.drawable.view_type_small_normal));
			largeImage.setImageDrawable(ToastUtils.getDrawable(activity,R.drawable.view_type_big_normal));
			mediumImage.setImageResource(R.drawable.view_type_standard_selected);
			mediumCheck.setVisibility(View.VISIBLE);
			mediumText.setTextColor(getTextColor(true));
			largeText.setTextColor(getTextColor(false));
			smallText.setTextColor(getTextColor(false));
			largeCheck.setVisibility(View.GONE);
			smallCheck.setVisibility(View.GONE);
		}
	}

	/**
	 * Selected labels get the blue color; all others get the text_color_930 color through
	 * ToastUtils.getColor.
	 */
	private int getTextColor(boolean isSelected) {
		if (isSelected) {
			return activity.getResources().getColor(R.color.text_color_blue_930);
		} else {
			return ToastUtils.getColor(activity, R.color.text_color_930);
		}
	}

	/**
	 * Skipped when no MenuActionListener is set. The toggles are still applied to the rows, but
	 * the change goes unreported.
	 */
	private void notifyTypeChanged(int currentType) {
		if (menuActionListener != null) {
			menuActionListener.onTypeChanged(currentType);
		}
	}

	/**
	 * Flips the tapped toggle, then lets updateType settle the final state. Every branch of
	 * updateType assigns currentType, so the -1 set here for an unknown code is replaced there.
	 */
	private void applyViewType(int viewType) {
		switch (viewType) {
		case 1:
			refreshPhoto();
			break;
		case 2:
			refreshLive();
			break;
		case 3:
			refreshVideo();
			break;
		default:
			currentType = -1;
			break;
		}
		updateType(viewType);
	}

	private void notifyViewTypeSelected(int type) {
		if (viewTypeListener != null) {
			viewTypeListener.onViewTypeSelected(type);
		}
	}

	private void chooseViewType(int type) {
		applyViewType(type);
	}

	/**
	 * Sets all three toggles at once from one combined code; for example, 4 selects photo and live
	 * and clears video. Codes 1 and 3 also send a tracking event, and values outside 0 to 6 change
	 * nothing. No listener is called here. currentType ends as the code of the last select call,
	 * e.g. 2 for selection 0 and 3 for selection 6.
	 */
	public void setSelection(int selection) {
		//0 全部,1 图片,2 实况,3 视频,4 图片加实况,5 视频加实况,6 图片加视频
		switch (selection) {
		case 0:
			selectPhoto();
			selectVideo();
			selectLive();
			break;
		case 1:
			ToastUtils.trackEvent("image_click_screening");
			selectPhoto();
			deselectVideo();
			deselectLive();
			break;
		case 2:
			selectLive();
			deselectPhoto();
			deselectVideo();
			break;
		case 3:
			ToastUtils.trackEvent("video_click_screening");
			selectVideo();
			deselectPhoto();
			deselectLive();
			break;
		case 4:
			selectPhoto();
			selectLive();
			deselectVideo();
			break;
		case 5:
			selectVideo();
			selectLive();
			deselectPhoto();
			break;
		case 6:
			selectPhoto();
			selectVideo();
			deselectLive();
			break;
		default:
			break;
		}
	}

	/**
	 * Folds the flags into one code. Photo and video both on gives 6, photo alone gives 1 and
	 * video alone gives 3; live is ignored in all three cases. If neither photo nor video is on,
	 * the tapped toggle is flipped back and its own code is used. Trace: with only photo on,
	 * tapping photo deselects it in applyViewType, then this branch selects it again and reports
	 * 1. Likewise, tapping live when only live is on leaves live on and reports 2.
	 */
	private void updateType(int viewType) {
		//两个类型同时勾中过滤全部
		if (photoSelected && videoSelected) {
			currentType = 6;
		} else if (photoSelected) { //只勾中图片
			currentType = VIEW_TYPE_PHOTO;
		} else if (videoSelected) {//只勾中视频
			currentType = 3;
		} else {
			switch (viewType) {
			case VIEW_TYPE_PHOTO:
				refreshPhoto();
				break;
			case VIEW_TYPE_LIVE:
				refreshLive();
				break;
			case 3:
				refreshVideo();
				break;
			default:
				break;
			}
			currentType = viewType;
		}
		notifyTypeChanged(currentType);
	}

	/**
	 * onTypeChanged receives the code from updateType. onSelectedClicked fires when the
	 * selected_layout row is tapped, just before the dialog closes.
	 */
	public interface MenuActionListener {
		public void onTypeChanged(int currentType);
		public void onSelectedClicked();
	}

	/**
	 * Receives the size code from the size rows: 1 small, 0 medium, 2 large.
	 */
	public interface ViewTypeListener {
		public void onViewTypeSelected(int viewType);
	}

	public void setViewTypeListener(ViewTypeListener viewTypeListener) {
		this.viewTypeListener = viewTypeListener;
	}

	public void setMenuActionListener(MenuActionListener menuActionListener) {
		this.menuActionListener = menuActionListener;
	}
}
