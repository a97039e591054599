/*
 * Builds the cloud upload menu, whose photo, camera, video and file items each start an upload
 * flow, and animates it in and out. onCreateView inflates the layout, and initView attaches one
 * CloudUploadClickListener to every button and registers a CloudUploadLayoutListener that calls
 * showMenu once the container is laid out. From there the base class hooks take over:
 * onMenuShowing refreshes the VIP-dependent header and fades in its visible views, onMenuHiding
 * fades them out, and onMenuAction starts the chosen activity or takePhoto and records a tracking
 * event chosen by space type.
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
import com.cn21.ecloud.activity.FilePathActivity;
import com.cn21.ecloud.activity.LocalImageList2Activity;
import com.cn21.ecloud.activity.fragment.CloudContainerFragment;
import com.cn21.ecloud.service.PrivilegeManager;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class CloudUploadMenuFragment extends AbstractUploadFragment {
	
	/**
	 * Upload items in display order photo, camera, video, file, passed as one list to showMenu,
	 * hideMenu and toggleMenuItem.
	 */
	protected List<View> uploadViews = new ArrayList<View>();
	ViewGroup container;
	
	private TextView limitText;//上传限制
	private TextView registerMemberButton;//注册绑定
	private LinearLayout topLayout;
	private LinearLayout vipTopLayout;
	private TextView topTextView;
	private TextView vipTopTextView;

	/**
	 * Folder name for the header; it is only stored here and is applied on the next
	 * refreshLimitState when it is non-empty.
	 */
	private String targetName;

	private void initView(View v) {
		topTextView = (TextView) v.findViewById(R.id.uploadTopTv);
		vipTopTextView = (TextView) v.findViewById(R.id.uploadVipTopTv);
		vipTopLayout = (LinearLayout) v.findViewById(R.id.uploadVipTopLayout);
		topLayout = (LinearLayout) v.findViewById(R.id.uploadTopLayout);
		container = (ViewGroup) v.findViewById(R.id.upload_container);
		closeButton = (ImageView) v.findViewById(R.id.upload_close_btn);//上传关闭按钮
		limitText = (TextView) v.findViewById(R.id.upload_limit_text);//上传限制
		registerMemberButton = (TextView) v.findViewById(R.id.register_ecloud_member_btn);//注册绑定
		
		View photoUploadView = v.findViewById(R.id.photo_upload_tv);
		View camUploadView = v.findViewById(R.id.camera_upload_tv);
		View videoUploadView = v.findViewById(R.id.video_upload_tv);
		View fileUploadView = v.findViewById(R.id.file_upload_tv);
		
		photoUploadView.setOnClickListener(mOnClickListener);
		camUploadView.setOnClickListener(mOnClickListener); 
		videoUploadView.setOnClickListener(mOnClickListener);
		fileUploadView.setOnClickListener(mOnClickListener);
		closeButton.setOnClickListener(mOnClickListener);
		container.setOnClickListener(mOnClickListener);
		registerMemberButton.setOnClickListener(mOnClickListener);
		
		// uploadParam must already be set, since its sourceTag is read here. When opened from
		// CloudContainerFragment, the close button keeps its layout position on the first-grade
		// background; from anywhere else it is pinned bottom-right with the dimension margins on
		// the second-grade background.
		if(CloudContainerFragment.class.getCanonicalName().equals(uploadParam.sourceTag)){
		    container.setBackgroundResource(R.drawable.first_grade_upload_bg);
		}else{
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp.setMargins(0, 0, (int)getActivity().getResources().getDimension(R.dimen.upload_button_margin_right), (int)getActivity().getResources().getDimension(R.dimen.upload_button_margin_bottom));
		    closeButton.setLayoutParams(lp);
            container.setBackgroundResource(R.drawable.second_grade_upload_bg);
		}
		
		// Clearing first keeps items from an earlier inflation out of the list when the view is
		// recreated.
		uploadViews.clear();
		uploadViews.add(photoUploadView);
		uploadViews.add(camUploadView);
		uploadViews.add(videoUploadView);
		uploadViews.add(fileUploadView);
		
		container.getViewTreeObserver().addOnGlobalLayoutListener(new CloudUploadLayoutListener(this));
	}
	
	/**
	 * VIP users get the VIP header with the register button and limit text hidden. Others get the
	 * plain header, and limitText goes through the base hideTextView, while the register button's
	 * visibility is left unchanged in that branch.
	 */
	private void refreshLimitState() {
		if(PrivilegeManager.getInstance().isVip()) {
			topLayout.setVisibility(View.GONE);
			vipTopLayout.setVisibility(View.VISIBLE);
			if(!TextUtils.isEmpty(targetName)) {
				// For example, targetName "Photos" gives 上传至Photos文件; a null or empty name keeps
				// the current text.
				vipTopTextView.setText("上传至" + targetName + "文件");
			}
			registerMemberButton.setVisibility(View.GONE);
			limitText.setVisibility(View.GONE);
		} else {
			topLayout.setVisibility(View.VISIBLE);
			if(!TextUtils.isEmpty(targetName)) {
				topTextView.setText("上传至" + targetName + "文件");
			}
			vipTopLayout.setVisibility(View.GONE);
			super.hideTextView(limitText);
		}
		
	}
	
	/**
	 * Field initializers run during construction, so this listener already exists when
	 * onCreateView reaches initView.
	 */
	View.OnClickListener mOnClickListener = new CloudUploadClickListener(this);
	
	public void setTargetName(String name) {
		this.targetName = name;
	}
	
	@Override
    protected void onMenuAction(View view) {
	    Intent intent = new Intent();
        switch(view.getId()) {
            case R.id.photo_upload_tv:
                intent.setClass(getActivity(), LocalImageList2Activity.class);
                // The photo and video items open the same activity and differ only in FileType, 1
                // here and 2 for video.
                intent.putExtra("FileType", 1);
                intent.putExtra("UploadParam", uploadParam);
                startActivity(intent);
                // The else pairs with the inner if: a null token records nothing, nor does a token
                // that is neither family nor personal.
                if(null!=uploadParam.spaceToken)
                    if(uploadParam.spaceToken.isFamilySpace())
                    {
                        CommonUtils.trackEvent("family_upload_picture", null);
                    }
                    else if(uploadParam.spaceToken.isPersonalSpace())
                    {
                        CommonUtils.trackEvent("cloud_upload_pic_click", null);
                    }
                break;
            case R.id.camera_upload_tv:
                takePhoto();
                if(null!=uploadParam.spaceToken && uploadParam.spaceToken.isPersonalSpace())
                {
                    CommonUtils.trackEvent("cloud_upload_camera_click", null);
                }
                break;
            case R.id.video_upload_tv:
                // Personal-space clicks are recorded before the picker starts, family-space ones
                // after it.
                if(null!=uploadParam && null!=uploadParam.spaceToken)
                    if(uploadParam.spaceToken.isPersonalSpace())
                    {
                        CommonUtils.trackEvent("cloud_upload_video_click", null);
                    }
                intent.setClass(getActivity(), LocalImageList2Activity.class);
                intent.putExtra("FileType", 2);
                intent.putExtra("UploadParam", uploadParam);
                startActivity(intent);
                if(null!=uploadParam.spaceToken && uploadParam.spaceToken.isFamilySpace())
                    CommonUtils.trackEvent("family_upload_video", null);
                break;
            case R.id.file_upload_tv:
                intent.setClass(getActivity(), FilePathActivity.class);
                intent.putExtra("parentID", uploadParam.folderId);
                intent.putExtra("SpaceToken", uploadParam.spaceToken);
                intent.putExtra("FromTag", uploadParam.sourceTag);
                startActivity(intent);
                if(null!=uploadParam && null!=uploadParam.spaceToken)
                    if(uploadParam.spaceToken.isPersonalSpace())
                    {
                        CommonUtils.trackEvent("cloud_upload_file_click", null);
                    }
                break;
        }
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent; the container parameter is the framework's parent view, not the
		// container field, which initView takes from the inflated tree.
		View root = inflater.inflate(R.layout.cloud_upload_menu_layout, null);
		initView(root);
		return root;
	}
	
	@Override
	public void onHiddenChanged(boolean isHidden) {
		super.onHiddenChanged(isHidden);
		// Replays showMenu each time the fragment is shown again, since the layout listener
		// removes itself after its first call.
		if(!isHidden()) {
			showMenu(uploadViews);
		}
	}
	
	@Override
	protected void onMenuShowing() {
		// Without a space token the header keeps whatever visibility the layout or an earlier call
		// gave it.
		if(null != uploadParam && null!=uploadParam.spaceToken) {
			refreshLimitState();
		}
	    
        // One animation is shared by the visible header views so they fade in together, from
        // transparent to opaque over 500 ms at a constant rate.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);  
        alphaAnimation.setDuration(500);
        alphaAnimation.setInterpolator(new LinearInterpolator());
        
        if(limitText.getVisibility() == View.VISIBLE) {
        	limitText.startAnimation(alphaAnimation);
        }
        if(registerMemberButton.getVisibility() == View.VISIBLE) {
        	registerMemberButton.startAnimation(alphaAnimation);
        }
        if(topLayout.getVisibility() == View.VISIBLE) {
        	topLayout.startAnimation(alphaAnimation);
        }
        if(vipTopLayout.getVisibility() == View.VISIBLE) {
        	vipTopLayout.startAnimation(alphaAnimation);
        }
		
	}

	@Override
	protected void onMenuHiding() {
	    // Visible header views fade from opaque to transparent over 300 ms; hidden ones are
	    // skipped.
	    AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);  
        alphaAnimation.setDuration(300);
        
        if(limitText.getVisibility() == View.VISIBLE) {
        	limitText.startAnimation(alphaAnimation);
       }
        if(registerMemberButton.getVisibility() == View.VISIBLE) {
        	registerMemberButton.startAnimation(alphaAnimation);
        }
        if(topLayout.getVisibility() == View.VISIBLE) {
            topLayout.startAnimation(alphaAnimation);
        }
        if(vipTopLayout.getVisibility() == View.VISIBLE) {
            vipTopLayout.startAnimation(alphaAnimation);
        }
	}

	@Override
	public void dismissMenu() {
	    // Items are hidden through the base class first. The whole container then fades out over
	    // 500 ms after a 200 ms delay, ending about 700 ms after the call.
	    hideMenu(uploadViews);
	    AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);  
        alphaAnimation.setDuration(500);
        alphaAnimation.setStartOffset(200);
        container.startAnimation(alphaAnimation);
	}
	
	
}
