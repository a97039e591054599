/*
 * Builds the group-space upload menu with photo, camera, video, file and cloud-file items; its
 * only extra views are the limit text and the register button. initView wires every view,
 * including the limit text, to one shared click listener and registers an inline layout listener
 * that calls showMenu once after the first layout. onMenuShowing refreshes the limit text and
 * register button unconditionally and fades them in, onMenuHiding fades them out, and dismissMenu
 * only hides the items. onMenuAction records a group tracking event for every item, with no
 * space-type check, and starts the matching activity or takePhoto.
 */
package com.cn21.ecloud.activity.fragment.upload;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.ChooseCloudFileActivity;
import com.cn21.ecloud.activity.FilePathActivity;
import com.cn21.ecloud.activity.LocalImageList2Activity;
import com.cn21.ecloud.filemanage.request.UploadParam;
import com.cn21.ecloud.service.PrivilegeManager;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class GroupUploadMenuFragment extends AbstractUploadFragment {

	/**
	 * Display order photo, camera, video, file, cloud file; this is the list passed to showMenu
	 * and hideMenu.
	 */
	protected List<View> uploadViews = new ArrayList<View>();
	ViewGroup container;
	
	private TextView limitText;
	private TextView registerMemberButton;
	
	private void initView(View v) {
		container = (ViewGroup) v.findViewById(R.id.upload_container);
		closeButton = (ImageView) v.findViewById(R.id.upload_close_btn);
		limitText = (TextView) v.findViewById(R.id.upload_limit_text);
		registerMemberButton = (TextView) v.findViewById(R.id.register_ecloud_member_btn);
		
		View photoUploadView = v.findViewById(R.id.photo_upload_tv);
		View camUploadView = v.findViewById(R.id.camera_upload_tv);
		View videoUploadView = v.findViewById(R.id.video_upload_tv);
		View fileUploadView = v.findViewById(R.id.file_upload_tv);
		View cloudUploadView = v.findViewById(R.id.cloud_upload_tv);
		
		photoUploadView.setOnClickListener(mOnClickListener);
		camUploadView.setOnClickListener(mOnClickListener);
		videoUploadView.setOnClickListener(mOnClickListener);
		fileUploadView.setOnClickListener(mOnClickListener);
		cloudUploadView.setOnClickListener(mOnClickListener);
		closeButton.setOnClickListener(mOnClickListener);
		container.setOnClickListener(mOnClickListener);
		// The limit text is clickable here, unlike in the cloud and family menus.
		limitText.setOnClickListener(mOnClickListener);
		registerMemberButton.setOnClickListener(mOnClickListener);
		
		// With no source check, the close button is always pinned bottom-right with the dimension
		// margins and the second-grade background is always used, so initView does not read
		// uploadParam.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.setMargins(0, 0, (int)getActivity().getResources().getDimension(R.dimen.upload_button_margin_right), (int)getActivity().getResources().getDimension(R.dimen.upload_button_margin_bottom));
		closeButton.setLayoutParams(lp);
		
		container.setBackgroundResource(R.drawable.second_grade_upload_bg);
		
		// Cleared first so a recreated view does not keep items from an earlier inflation.
		uploadViews.clear();
		uploadViews.add(photoUploadView);
		uploadViews.add(camUploadView);
		uploadViews.add(videoUploadView);
		uploadViews.add(fileUploadView);
		uploadViews.add(cloudUploadView);
		
		// Removing itself after the first call keeps later layout passes from replaying showMenu.
		container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
			    showMenu(uploadViews);
			    container.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});
	}

	@Override
	public void setUploadParam(UploadParam uploadParam) {
		this.uploadParam = uploadParam;
	}

	/**
	 * VIP users see neither the limit text nor the register button; others see the register
	 * button, and limitText goes through the base hideTextView.
	 */
	private void refreshLimitState() {
		if (PrivilegeManager.getInstance().isVip()) {
			limitText.setVisibility(View.GONE);
			registerMemberButton.setVisibility(View.GONE);
		} else {
			registerMemberButton.setVisibility(View.VISIBLE);
			super.hideTextView(limitText);
		}
		
	}
	
	/**
	 * The register button opens the VIP page, as in the cloud and family menus; the limit text has
	 * no case of its own, so its taps go through toggleMenuItem as well.
	 */
	View.OnClickListener mOnClickListener = new HostClickListener(this);
	
    @Override
    protected void onMenuAction(View view) {
        Intent intent = new Intent();
        switch(view.getId()) {
            case R.id.cloud_upload_tv:
                CommonUtils.trackEvent("group_upload_cloud_click", null);
                intent.setClass(getActivity(), ChooseCloudFileActivity.class);
                // The cloud item passes the group space id and destination folder id as separate
                // extras rather than the whole uploadParam.
                intent.putExtra("GroupSpaceId", uploadParam.groupSpaceId);
                intent.putExtra("DestParentFolderId", uploadParam.folderId);
                startActivity(intent);
                break;
            case R.id.photo_upload_tv:
                intent.setClass(getActivity(), LocalImageList2Activity.class);
                // Photo and video open the same activity and differ only in FileType, 1 here and 2
                // for video.
                intent.putExtra("FileType", 1);
                intent.putExtra("UploadParam", uploadParam);
                startActivity(intent);
                CommonUtils.trackEvent("group_upload_pic_click", null);
                break;
            case R.id.camera_upload_tv:
                takePhoto();
                CommonUtils.trackEvent("group_upload_camera_click", null);
                break;
            case R.id.video_upload_tv:
                CommonUtils.trackEvent("group_upload_video_click", null);
                intent.setClass(getActivity(), LocalImageList2Activity.class);
                intent.putExtra("FileType", 2);
                intent.putExtra("UploadParam", uploadParam);
                startActivity(intent);
                break;
            case R.id.file_upload_tv:
                CommonUtils.trackEvent("group_upload_file_click", null);
                intent.setClass(getActivity(), FilePathActivity.class);
                intent.putExtra("parentID", uploadParam.folderId);
                intent.putExtra("SpaceToken", uploadParam.spaceToken);
                intent.putExtra("FromTag", uploadParam.sourceTag);
                startActivity(intent);
                break;
        }
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent; the container parameter is the framework's parent, not the
		// container field set in initView.
		View root = inflater.inflate(R.layout.group_upload_menu_layout, null);
		initView(root);
		return root;
	}
	
	@Override
	public void onHiddenChanged(boolean isHidden) {
		super.onHiddenChanged(isHidden);
		// Replays showMenu whenever the fragment is shown again, since the layout listener runs
		// once.
		if(!isHidden()) {
			showMenu(uploadViews);
		}
	}
	
	@Override
	protected void onMenuShowing() {
	    // Runs whether or not uploadParam is set, as these views depend only on VIP status.
	    refreshLimitState();
	    
	    // One shared animation fades the visible views in together, from transparent to opaque
	    // over 500 ms at a constant rate.
	    AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);  
        alphaAnimation.setDuration(500);
        alphaAnimation.setInterpolator(new LinearInterpolator());
        
        if(limitText.getVisibility() == View.VISIBLE) {
        	limitText.startAnimation(alphaAnimation);
        }
        if(registerMemberButton.getVisibility() == View.VISIBLE) {
        	registerMemberButton.startAnimation(alphaAnimation);
        }
		
	}

    @Override
    protected void onMenuHiding() {
        // Visible views fade out over 300 ms; hidden ones are skipped.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);  
        alphaAnimation.setDuration(300);
        
        if(limitText.getVisibility() == View.VISIBLE) {
            limitText.startAnimation(alphaAnimation);
       }
        if(registerMemberButton.getVisibility() == View.VISIBLE) {
            registerMemberButton.startAnimation(alphaAnimation);
        }
    }

	@Override
	public void dismissMenu() {
	    // Only the items are hidden; unlike the cloud and family menus, the container is not faded
	    // out.
	    hideMenu(uploadViews);
	}
}
