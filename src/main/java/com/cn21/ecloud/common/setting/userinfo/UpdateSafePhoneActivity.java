/*
 * Unbinds the current safe phone by SMS code, reusing the bind layout with the phone input hidden.
 * The get-code button is enabled from the start because the number is already known. onCreate
 * creates the 31-second countdown, resolves the number through loadSafePhone, then builds the
 * views and shows a masked copy when the number is valid. sendVerifyCode and verifyCode start
 * background tasks, and openRemoveMobilePage opens the security-question web page for a result.
 * When a page started for a result returns and the shared user info has no safe mobile, the user
 * is sent to BindSafePhoneActivity.
 */
package com.cn21.ecloud.common.setting.userinfo;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.webview.WebViewSimpleActivity;
import com.cn21.ecloud.api.UrlHelper;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.EditTextWithDrawable;

public class UpdateSafePhoneActivity extends BaseActivity{
	Button pwdGetButton;
	Button confirmButton;
	EditTextWithDrawable pwdEdit;
	TextView errorHintView;
	private TextView existSafePhoneTv;
	private TitleBar titleBar;
	String safePhone;
	UpdateCountdown countdownTimer;
	
	private View.OnClickListener clickListener = new SafePhoneClickListener(this);
	
	final void sendVerifyCode(String phone) {
		autoCancel(new SendCodeTask(this, this).executeOn(getJITExcutor(), phone));
	}
	
	final void verifyCode(String pwdStr) {
		autoCancel(new UnbindSafePhoneTask(this, this).executeOn(getJITExcutor(), new String[]{pwdStr}));
	}
	
	private void initView() {		
		titleBar = new TitleBar(this);
		titleBar.mHLeftRlyt.setOnClickListener(clickListener);
		titleBar.rightFrame.setVisibility(View.GONE);
		titleBar.transferLayout.setVisibility(View.GONE);
		titleBar.mHTitle.setText("解绑安全手机");
		findViewById(R.id.safety_phone).setVisibility(View.GONE);
		
		existSafePhoneTv = (TextView)findViewById(R.id.exist_safe_phone_tv);
		pwdEdit = (EditTextWithDrawable) findViewById(R.id.safetyzoom_pwd);
		pwdGetButton = (Button) findViewById(R.id.safetyzoom_pwdget);
		confirmButton = (Button) findViewById(R.id.confirm_btn);
		errorHintView = (TextView) findViewById(R.id.error_hint_tv);
		if (safePhone != null && CommonUtils.isValidPhoneNumber(safePhone)) {
			// Keeps the first three characters and everything from the eighth on: 12345678901
			// becomes 123****8901.
			String safePhoneStr = safePhone.substring(0, 3) + "****" + safePhone.substring(7);
			existSafePhoneTv.setVisibility(View.VISIBLE);
		    existSafePhoneTv.setText("安全手机： " + safePhoneStr);	
		}
		pwdGetButton.setEnabled(true);
		pwdGetButton.setTextColor(Color.parseColor("#ffffff"));
		pwdGetButton.setOnClickListener(clickListener);
		confirmButton.setOnClickListener(clickListener);
		pwdEdit.addTextChangedListener(pwdWatcher);
		findViewById(R.id.unable_get_verification_code_tv).setVisibility(View.VISIBLE);
		findViewById(R.id.unable_get_verification_code_tv).setOnClickListener(clickListener);
	}
	
	final void openRemoveMobilePage() {
		String removeMobileUrl = UrlHelper.buildWebUrl("https://m.portal.example/removeMobile.action");
		Intent intent = new Intent(this, WebViewSimpleActivity.class);
		intent.putExtra("loadUrl", removeMobileUrl);
		intent.putExtra("title", "回答安全问题");
		startActivityForResult(intent, 0);
	}
	
	/**
	 * Prefers the SafePhone extra, then the shared user info. When the shared user info holds no
	 * number, fetchUserInfo runs asynchronously, so safePhone is still null when initView runs and
	 * the masked label stays hidden. If the shared user info is null, nothing is loaded.
	 */
	private void loadSafePhone() {
		Intent intent = getIntent();
		safePhone = intent.getStringExtra("SafePhone");
		if (safePhone == null) {
			if (AppConfig2.userInfoExt != null) {
				if (TextUtils.isEmpty(AppConfig2.userInfoExt.safeMobile)) {
					fetchUserInfo();
				} else {
					safePhone = AppConfig2.userInfoExt.safeMobile;
				}
			} 
		}
	}
	
	protected void fetchUserInfo() {
		autoCancel(new LoadUserInfoTask(this, this).executeOn(getSerialExecutor(), new Void[0]));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any request code or result leads here. With no safe mobile left in the shared user info,
		// this screen is replaced by the bind screen; otherwise it stays open.
		if (AppConfig2.userInfoExt != null && TextUtils.isEmpty(AppConfig2.userInfoExt.safeMobile)) {
			Intent intent = new Intent(this, BindSafePhoneActivity.class);
	        startActivity(intent);
	        finish();
		}
	}
	
	/**
	 * Initialized at construction, before onCreate calls initView to attach it.
	 */
	TextWatcher pwdWatcher = new SafePhoneTextWatcher(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bind_safephone);
		countdownTimer = new UpdateCountdown(31000, 1000);
		loadSafePhone();
		initView();
	}
	
	class UpdateCountdown extends CountDownTimer {
		
		public UpdateCountdown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			pwdGetButton.setBackgroundResource(R.drawable.button_selector);
			pwdGetButton.setText("重新获取");
			pwdGetButton.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Runs from the first tick until onFinish, keeping the button unclickable and showing
			// the remaining whole seconds, e.g. 30 with about 30,600 ms left.
			pwdGetButton.setBackgroundResource(R.drawable.button_unclick);
			pwdGetButton.setClickable(false);
			pwdGetButton.setText("重新获取(" + millisUntilFinished/1000 +")");
		}
		
	}
	
}
