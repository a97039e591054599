/*
 * Routes clicks on the continue button and the title-bar back area to the activity; clicks from
 * any other view are ignored.
 */
package com.cn21.ecloud.common.setting.userinfo;

import android.view.View;

import com.cn21.ecloud.R;

class AskQuestionClickListener implements View.OnClickListener {

	final AskSetSafeQuestionActivity activity;
	
	AskQuestionClickListener(AskSetSafeQuestionActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.enter_btn:
		    activity.openSetQuestionPage();
			break;
		case R.id.head_left_rlyt:
		    activity.back();
			break;
		}
	}
}
