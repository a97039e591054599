/*
 * Click handler for the setup wizard. The login button starts login in the wizard, while skip sets
 * result code 7 and finishes, so a caller waiting for a result receives 7.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.R;

class SetupWizardClickListener implements View.OnClickListener{
	final SetupWizardActivity wizardActivity;

	SetupWizardClickListener(SetupWizardActivity setupWizardActivity){
		this.wizardActivity = setupWizardActivity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.setup_btn_login: {
				wizardActivity.startLogin();
				break;
			}
			case R.id.setup_btn_skip: {
				wizardActivity.setResult(7);
				wizardActivity.finish();
			}
			break;
		}
	}
}
