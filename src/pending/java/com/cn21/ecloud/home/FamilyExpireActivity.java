/*
 * Shows the expired-family screen. The title is FamilyService2's current family name, or a fixed
 * title when that name is null. The back button is made visible, and both it and the activate
 * button get listeners bound to this activity.
 */
package com.cn21.ecloud.home;

import android.os.Bundle;
import android.view.View;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.ecloud.ui.widget.TitleBar;

public class FamilyExpireActivity extends BaseActivity {

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.family_expire_layout);
		initView();
	}
	
	private void initView() {
		
		TitleBar titleBar = new TitleBar(this);
		titleBar.h_right_extra.setVisibility(View.GONE);
		titleBar.h_right_more.setVisibility(View.GONE);
		if (FamilyService2.getInstance().getFamilyName() != null) {
			titleBar.h_title.setText(FamilyService2.getInstance().getFamilyName());
		} else {
			titleBar.h_title.setText("家庭云");
		}
    	titleBar.h_left.setVisibility(View.VISIBLE);
    	titleBar.h_left.setOnClickListener(new FamilyExpireBackListener(this));
    	
    	findViewById(R.id.activate_famliy_btn).setOnClickListener(new FamilyActivateClickListener(this));
	}
}
