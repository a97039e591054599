/*
 * Builds the family-space upload menu, with photo, video and file items and no camera item, and
 * animates it in and out. onCreateView inflates the layout, and initView wires every button to one
 * FamilyUploadClickListener and registers a FamilyUploadLayoutListener that calls showMenu after
 * the container's first layout. onMenuShowing refreshes the VIP-dependent header only for a family
 * space token and fades in its visible views, onMenuHiding fades them out, and onMenuAction
 * launches the activity for the tapped item and records family events.
 */
package com.cn21.ecloud.activity.fragment.upload;

import android.content.Intent;
import android.os.Bundle;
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
import com.cn21.ecloud.filemanage.ui.HomeShareContainerFragment;
import com.cn21.ecloud.service.PrivilegeManager;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class FamilyUploadMenuFragment extends AbstractUploadFragment
{

	/**
	 * Upload items in display order photo, video, file; this is the list given to showMenu,
	 * hideMenu and toggleMenuItem.
	 */
	protected List<View> uploadViews = new ArrayList<View>();
	ViewGroup container;

	private TextView registerMemberButton;
	private LinearLayout topLayout;
	private LinearLayout VipTopLayout;
	private TextView limitText;


	private void initView(View v)
	{

		VipTopLayout = (LinearLayout) v.findViewById(R.id.uploadVipTopLayout);
		topLayout = (LinearLayout) v.findViewById(R.id.uploadTopLayout);
		container = (ViewGroup) v.findViewById(R.id.upload_container);
		closeButton = (ImageView) v.findViewById(R.id.upload_close_btn);
		limitText = (TextView) v.findViewById(R.id.upload_limit_text);
		registerMemberButton = (TextView) v.findViewById(R.id.register_ecloud_member_btn);

		View photoUploadView = v.findViewById(R.id.photo_upload_tv);
		View videoUploadView = v.findViewById(R.id.video_upload_tv);
		View fileUploadView = v.findViewById(R.id.file_upload_tv);

		photoUploadView.setOnClickListener(mOnClickListener);
		videoUploadView.setOnClickListener(mOnClickListener);
		fileUploadView.setOnClickListener(mOnClickListener);
		closeButton.setOnClickListener(mOnClickListener);
		container.setOnClickListener(mOnClickListener);
		registerMemberButton.setOnClickListener(mOnClickListener);


		// Reads uploadParam.sourceTag, so uploadParam must be set before the view is created. From
		// HomeShareContainerFragment the close button keeps its layout place on the first-grade
		// background; otherwise it is pinned bottom-right with the dimension margins on the
		// second-grade background.
		if(HomeShareContainerFragment.class.getCanonicalName().equals(uploadParam.sourceTag)){
        	container.setBackgroundResource(R.drawable.first_grade_upload_bg);
        }else{
        	RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp.setMargins(0, 0, (int)getActivity().getResources().getDimension(R.dimen.upload_button_margin_right), (int)getActivity().getResources().getDimension(R.dimen.upload_button_margin_bottom));
        	closeButton.setLayoutParams(lp);
        	container.setBackgroundResource(R.drawable.second_grade_upload_bg);
        }
		
		// Cleared first so a recreated view does not keep items from an earlier inflation.
		uploadViews.clear();
		uploadViews.add(photoUploadView);
		uploadViews.add(videoUploadView);
		uploadViews.add(fileUploadView);

		container.getViewTreeObserver().addOnGlobalLayoutListener(new FamilyUploadLayoutListener(this));
	}

	/**
	 * Unlike the cloud menu, there is no target-name heading. VIP users see the VIP header with
	 * the register button and limit text hidden; others see the plain header, with limitText
	 * handed to the base hideTextView and the register button left as it was.
	 */
	private void refreshLimitState() {
		if (PrivilegeManager.getInstance().isVip()) {
			topLayout.setVisibility(View.GONE);
			VipTopLayout.setVisibility(View.VISIBLE);
			registerMemberButton.setVisibility(View.GONE);
			limitText.setVisibility(View.GONE);
		} else {
			topLayout.setVisibility(View.VISIBLE);
			VipTopLayout.setVisibility(View.GONE);
			super.hideTextView(limitText);
		}
	}
	/**
	 * Created during construction, so it is ready when initView attaches it.
	 */
	View.OnClickListener mOnClickListener = new FamilyUploadClickListener(this);

    @Override
    protected void onMenuAction(View view) {
        Intent intent = new Intent();
        switch(view.getId()) {
            case R.id.photo_upload_tv:
                intent.setClass(getActivity(), LocalImageList2Activity.class);
                // Photo and video share LocalImageList2Activity and differ only in FileType, 1
                // here and 2 for video.
                intent.putExtra("FileType", 1);
                intent.putExtra("UploadParam", uploadParam);
                startActivity(intent);
                // The else belongs to the inner if, so a null token, or one that is neither family
                // nor personal, records nothing.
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
            case R.id.video_upload_tv:
                if(null!=uploadParam && null!=uploadParam.spaceToken)
                    if(uploadParam.spaceToken.isFamilySpace())
                    {
                        CommonUtils.trackEvent("family_upload_video", null);
                    }
                intent.setClass(getActivity(), LocalImageList2Activity.class);
                intent.putExtra("FileType", 2);
                intent.putExtra("UploadParam", uploadParam);
                startActivity(intent);
                if(null!=uploadParam.spaceToken && uploadParam.spaceToken.isFamilySpace())
                    CommonUtils.trackEvent("family_upload_video", null);
                break;
            case R.id.file_upload_tv:
                // The file picker gets the folder id, space token and source tag as separate
                // extras instead of the whole uploadParam.
                intent.setClass(getActivity(), FilePathActivity.class);
                intent.putExtra("parentID", uploadParam.folderId);
                intent.putExtra("SpaceToken", uploadParam.spaceToken);
                intent.putExtra("FromTag", uploadParam.sourceTag);
                startActivity(intent);
                if(null!=uploadParam && null!=uploadParam.spaceToken)
                    if(uploadParam.spaceToken.isFamilySpace())
                    {
                        CommonUtils.trackEvent("family_upload_file", null);
                    }
                break;
        }
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent; the container parameter is the framework's parent, distinct
		// from the container field that initView sets.
		View root = inflater.inflate(R.layout.family_upload_menu_layout, null);
		initView(root);
		return root;
	}

	@Override
	public void onHiddenChanged(boolean isHidden) {
		super.onHiddenChanged(isHidden);
		// Replays showMenu whenever the fragment becomes visible again, because the layout
		// listener runs only once.
		if(!isHidden()) {
			showMenu(uploadViews);
		}
	}

	@Override
	protected void onMenuShowing() {
		// Only a family space token refreshes the header; for any other or missing token the
		// header keeps its current visibility.
		if(null != uploadParam && null!=uploadParam.spaceToken && uploadParam.spaceToken.isFamilySpace()) {
			refreshLimitState();
		}

		// One shared animation fades the visible header views in together, from transparent to
		// opaque over 500 ms at a constant rate.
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
		if(VipTopLayout.getVisibility() == View.VISIBLE) {
			VipTopLayout.startAnimation(alphaAnimation);
		}
	}

	@Override
	protected void onMenuHiding() {
		// Visible header views fade out over 300 ms; hidden ones are left alone.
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
		if(VipTopLayout.getVisibility() == View.VISIBLE) {
			VipTopLayout.startAnimation(alphaAnimation);
		}
	}

	@Override
	public void dismissMenu() {
	    // The base class hides the items first. The container then fades out over 500 ms after a
	    // 200 ms delay, about 700 ms in total.
	    hideMenu(uploadViews);
	    AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);  
        alphaAnimation.setDuration(500);
        alphaAnimation.setStartOffset(200);
        container.startAnimation(alphaAnimation);
	}
}
