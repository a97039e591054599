/*
 * Shows a first-run screen with login and skip buttons, both handled by one listener built with
 * this activity. startLogin launches AccountLoginActivity for a result and forwards this
 * activity's launch action. A successful login is passed back to the caller and closes the wizard.
 * A cloud-entry launch sets the global SettingsManager.publishVersion to 1 before the view is
 * built.
 */
package com.cn21.ecloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.cn21.common.log.LogUtil;
import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.login.AccountLoginActivity;
import com.cn21.ecloud.login.NavigationHelper;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.base.SettingsManager;

public class SetupWizardActivity extends BaseActivity {
	private TextView detailText;
	private TextView loginBtn;
	private TextView skipBtn;
	private String intentAction;
	/**
	 * Request code 100 is used both for the login result and for the permission-result check.
	 */
	private final int loginRequestCode = 100;
	/**
	 * Result code 7 is returned to the caller when the required permissions are missing.
	 */
	private final int permissionDeniedCode = 7;
	
	private View.OnClickListener mOnClickListener = new SetupWizardClickListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setup_wizard);
		
		Intent intent = getIntent();
		intentAction = intent.getAction();
		if (NavigationHelper.isCloudEntryIntent(getIntent())) {
			SettingsManager.publishVersion = 1;
		}

		initView();
	}

	private void initView() {
		detailText = (TextView) findViewById(R.id.setup_tv_detail);
		loginBtn = (TextView) findViewById(R.id.setup_btn_login);
		skipBtn = (TextView) findViewById(R.id.setup_btn_skip);

		loginBtn.setOnClickListener(mOnClickListener);
		skipBtn.setOnClickListener(mOnClickListener);
	}

	void startLogin() {
		Intent intent = new Intent(this, AccountLoginActivity.class);
		// Passing on the launch action lets the login screen see the same entry path this wizard
		// was started with.
		intent.setAction(intentAction);
		startActivityForResult(intent, loginRequestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed login leaves the wizard open.
		if(requestCode == loginRequestCode && resultCode == RESULT_OK) {
			setResult(resultCode);
			finish();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		try {
			// checkSelfPermission returns 0 when a permission is granted, so a missing storage or
			// phone-state permission ends the wizard with code 7.
			if (requestCode == loginRequestCode && (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != 0
					|| ContextCompat.checkSelfPermission(this, "android.permission.READ_PHONE_STATE") != 0)) {
				setResult(permissionDeniedCode);
				finish();
			}
		} catch (RuntimeException e) {
			LogUtil.i("BaseActivity", "存储权限及读取手机状态信息权限没授权！");
			setResult(permissionDeniedCode);
			finish();
		}
	}
	
	
}
