/*
 * Shows a class group's information through a ClassGroupFragment held under a fixed tag, below a
 * TitleBar with a fixed title, no right container and no transfer icon. The group id from the
 * intent is passed to the fragment as "groupSpaceId". Both the hardware back key and the header's
 * left button first offer back() to that fragment. If the fragment does not consume it, the header
 * button finishes the activity, while the back key falls through to the default handling.
 */
package com.cn21.ecloud.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.fragment.classgroup.ClassGroupFragment;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.widget.TitleBar;

public class ClassGroupInformationActivity extends BaseActivity{
	
	private TitleBar headerView;
	private ClassGroupFragment settingFragment;
	/**
	 * Stays 0 when the intent has no extras or no "groupId".
	 */
	private long groupId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_infomation);

		readArguments();
		initView();
		showSettingFragment();	
	}
	
	/**
	 * Consumes back only when the fragment handles it; otherwise the default key handling runs.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			if (back()) {
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	

	
	/**
	 * Only the header's left layout is handled; other ids fall through with no action.
	 */
	View.OnClickListener clickListener = new View.OnClickListener(){
		@Override
		public void onClick(View v){
			switch(v.getId()){
			case R.id.head_left_rlyt:
				if(back())
					return;
				else{
					finish();
				}
			}
		}
	};
	
	/**
	 * Returns early when there are no extras, leaving groupId at 0.
	 */
	private void readArguments(){
		Bundle bundle = this.getIntent().getExtras();
		if(bundle == null)
			return;
		
		boolean isToSimpleInformation = bundle.getBoolean("isToSimpleInformation",false);
		groupId = bundle.getLong("groupId");
		String groupNumber = bundle.getString("groupNumber");
	}
	
	/**
	 * Reuses a fragment found under the fixed tag, which only a new instance gets arguments for.
	 * If the fragment is already added it is shown; otherwise it is added to content_frame.
	 */
	private void showSettingFragment(){
		android.support.v4.app.FragmentManager fmanagr = getSupportFragmentManager();
		FragmentTransaction ft = fmanagr.beginTransaction();
		settingFragment = (ClassGroupFragment) fmanagr.findFragmentByTag("group_setting_2131296982");
		if (null == settingFragment) {
			settingFragment = new ClassGroupFragment();
			
			Bundle bundle = new Bundle();
			bundle.putLong("groupSpaceId", groupId);
			settingFragment.setArguments(bundle);
		}
		if (settingFragment.isAdded()) {
			ft.show(settingFragment);
		} else {
			ft.add(R.id.content_frame,settingFragment,"group_setting_2131296982");
		}
		ft.commitAllowingStateLoss();
	}
	
	/**
	 * Returns true only when a ClassGroupFragment is found under the tag and its back() returns
	 * true.
	 */
	private boolean back(){
		boolean ret = false;

		android.support.v4.app.FragmentManager fmanager = getSupportFragmentManager();
		Fragment f = fmanager.findFragmentByTag("group_setting_2131296982");
		if (f instanceof ClassGroupFragment) {
			ret = ((ClassGroupFragment) f).back();
		}
		if (ret) {
			return true;
		}
		return false;
	}
	
	/**
	 * The left layout routes to clickListener.
	 */
	private void initView(){
		
		headerView = new TitleBar(this);
		headerView.titleText.setText("群资料");
		headerView.rightContainer.setVisibility(View.GONE);
		headerView.transferIcon.setVisibility(View.GONE);
		headerView.headLeftLayout.setOnClickListener(clickListener);
	}
}
