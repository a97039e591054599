/*
 * Shows an upload menu with photo-album and camera entries and starts the chosen upload flow.
 * initView binds the views, sends every click to one shared UploadMenuClickListener, styles the
 * menu by the caller's sourceTag, fills menuViews and registers a one-shot layout listener for the
 * first showMenu. The show hook refreshes the VIP or free-user header and fades in visible tips,
 * and the hide hook fades them out. uploadParam must be set before onCreateView, because initView
 * reads its sourceTag.
 */
package com.cn21.ecloud.activity.fragment.upload;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.LocalImageList2Activity;
import com.cn21.ecloud.activity.fragment.CloudPhotosFragment;
import com.cn21.ecloud.service.PrivilegeManager;

import java.util.ArrayList;
import java.util.List;

public class UploadMenuFragment extends AbstractUploadFragment {
	/**
	 * Menu items in the order photo, then camera, read by the click and layout listeners; initView
	 * clears and refills the list so a recreated view leaves no stale or duplicate entries.
	 */
	protected List<View> menuViews = new ArrayList<View>();

	private TextView uploadTopTv, uploadVipTopTv;
	private LinearLayout uploadVipTopLayout, uploadTopLayout;
	ViewGroup uploadContainer;
	private TextView uploadLimitText;
	private TextView registerEcloudMemberBtn;
	private String uploadTarget;
	/**
	 * One debounced listener serves all six clickable views, so its id checks decide what each
	 * click does.
	 */
	View.OnClickListener mOnClickListener = new UploadMenuClickListener(this);

	private void initView(View view) {
		uploadTopTv = (TextView) view.findViewById(R.id.uploadTopTv);
		uploadVipTopTv = (TextView) view.findViewById(R.id.uploadVipTopTv);
		uploadVipTopLayout = (LinearLayout) view.findViewById(R.id.uploadVipTopLayout);
		uploadTopLayout = (LinearLayout) view.findViewById(R.id.uploadTopLayout);

		uploadContainer = (ViewGroup) view.findViewById(R.id.upload_container);
		closeButton = (ImageView) view.findViewById(R.id.upload_close_btn);
		uploadLimitText = (TextView) view.findViewById(R.id.upload_limit_text);
		registerEcloudMemberBtn = (TextView) view.findViewById(R.id.register_ecloud_member_btn);
		view.findViewById(R.id.photo_upload_tv).setOnClickListener(mOnClickListener);
		view.findViewById(R.id.camera_upload_tv).setOnClickListener(mOnClickListener);
		closeButton.setOnClickListener(mOnClickListener);
		uploadContainer.setOnClickListener(mOnClickListener);
		uploadLimitText.setOnClickListener(mOnClickListener);
		registerEcloudMemberBtn.setOnClickListener(mOnClickListener);

		// CloudPhotosFragment为一级跳转，其余为二级跳转
		if (!CloudPhotosFragment.class.getCanonicalName().equals(uploadParam.sourceTag)) {
			// Callers other than CloudPhotosFragment get the close button pinned to the
			// bottom-right corner with the dimension margins, plus the second-grade background.
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			lp.setMargins(0, 0, (int) getActivity().getResources().getDimension(R.dimen.upload_button_margin_right), (int) getActivity().getResources().getDimension(R.dimen.upload_button_margin_bottom));
			closeButton.setLayoutParams(lp);
			uploadContainer.setBackgroundResource(R.drawable.second_grade_upload_bg);
		} else {
			uploadContainer.setBackgroundResource(R.drawable.first_grade_upload_bg);
		}
		menuViews.clear();
		menuViews.add(view.findViewById(R.id.photo_upload_tv));
		menuViews.add(view.findViewById(R.id.camera_upload_tv));

		uploadContainer.getViewTreeObserver().addOnGlobalLayoutListener(new UploadMenuLayoutListener(this));
	}
	
	/**
	 * Runs on each show, so VIP status and uploadTarget are read again every time. The title is
	 * only overwritten when uploadTarget is non-empty, so uploadTarget X gives 上传至X, while null or
	 * empty keeps the layout's text.
	 */
	private void refreshUploadTip() {
		if (PrivilegeManager.getInstance().isVipPrivilege()) {//VIP图标显示
			uploadTopLayout.setVisibility(View.GONE);
			uploadVipTopLayout.setVisibility(View.VISIBLE);
			uploadLimitText.setVisibility(View.GONE);
			registerEcloudMemberBtn.setVisibility(View.GONE);
			if (!TextUtils.isEmpty(uploadTarget)) {
				uploadVipTopTv.setText("上传至" + uploadTarget);
			}
		} else {//免费用户图标显示
			uploadTopLayout.setVisibility(View.VISIBLE);
			uploadVipTopLayout.setVisibility(View.GONE);
			registerEcloudMemberBtn.setVisibility(View.VISIBLE);
			super.hideTextView(uploadLimitText);
			if (!TextUtils.isEmpty(uploadTarget)) {
				uploadTopTv.setText("上传至" + uploadTarget);
			}
		}
	}

	public void setUploadTarget(String uploadTarget) {
		this.uploadTarget = uploadTarget;
	}

	@Override
	protected void onMenuAction(View view) {
		Intent intent = new Intent();
		switch (view.getId()) {
			case R.id.photo_upload_tv:// 相册
				intent.setClass(getActivity(), LocalImageList2Activity.class);
				intent.putExtra("FileType", 1);
				intent.putExtra("UploadParam", uploadParam);
				startActivity(intent);
				break;
			case R.id.camera_upload_tv:
				// 拍摄
				takePhoto();
			default:
				break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.photo_upload_menu_layout, null);
		initView(view);
		return view;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!isHidden()) {
			showMenu(menuViews);
		}
	}

	@Override
	protected void onMenuShowing() {
		refreshUploadTip();
		// One 500 ms linear fade-in is shared by both views, and only visible ones start it, so a
		// VIP user, whose limit text and register button are both gone, sees no fade.
		AlphaAnimation aa = new AlphaAnimation(0.0f, 1.0f);
		aa.setDuration(500);
		aa.setInterpolator(new LinearInterpolator());
		if (uploadLimitText.getVisibility() == View.VISIBLE) {
			uploadLimitText.startAnimation(aa);
		}
		if (registerEcloudMemberBtn.getVisibility() == View.VISIBLE) {
			registerEcloudMemberBtn.startAnimation(aa);
		}
	}

	@Override
	protected void onMenuHiding() {
		AlphaAnimation aa = new AlphaAnimation(1.0f, 0f);
		aa.setDuration(300);
		if (uploadLimitText.getVisibility() == View.VISIBLE) {
			uploadLimitText.startAnimation(aa);
		}
		if (registerEcloudMemberBtn.getVisibility() == View.VISIBLE) {
			registerEcloudMemberBtn.startAnimation(aa);
		}
	}

	@Override
	public void dismissMenu() {
		hideMenu(menuViews);
		AlphaAnimation aa = new AlphaAnimation(1.0f, 0f);
		aa.setDuration(500);
		aa.setStartOffset(200);
		uploadContainer.startAnimation(aa);
	}
}
