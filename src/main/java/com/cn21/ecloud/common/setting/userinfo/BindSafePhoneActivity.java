/*
 * Binds a safe phone number by SMS code. PhoneTextWatcher enables the get-code button once the
 * number is valid and records that in phoneValid. PwdTextWatcher enables confirm once phoneValid
 * holds and the code has six characters. BindPhoneClickListener validates again before calling
 * sendVerifyCode or bindPhone, which run background tasks registered through autoCancel, and
 * BindSendCodeTask starts the 31-second resend countdown created in onCreate. The fields are
 * package-private so these helper classes can read and change the views.
 */
package com.cn21.ecloud.common.setting.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.utils.EditTextWithDrawable;

public class BindSafePhoneActivity extends BaseActivity {
	
	EditTextWithDrawable phoneEdit;
	EditTextWithDrawable pwdEdit;
	Button pwdGetButton;
	Button confirmButton;
	BindCountdown countdownTimer;
	TextView errorHintView;
	private TitleBar titleBar;
	private boolean fromPrivateZoom;
	boolean phoneValid = false;
	
	/**
	 * Field initializers run when the activity is constructed, before onCreate, so this listener
	 * and the two watchers below exist when initView attaches them.
	 */
	private View.OnClickListener clickListener = new BindPhoneClickListener(this);

    private void readPrivateZoomFlag() {
		Intent intent = getIntent();
		fromPrivateZoom = intent.getBooleanExtra("isFromPrivateZoom", false);
	}
    
	private void initView() {
		titleBar = new TitleBar(this);
		titleBar.mHLeftRlyt.setOnClickListener(clickListener);
		titleBar.rightFrame.setVisibility(View.GONE);
		titleBar.transferLayout.setVisibility(View.GONE);
		
		phoneEdit = (EditTextWithDrawable) findViewById(R.id.safety_phone);
		pwdEdit = (EditTextWithDrawable) findViewById(R.id.safetyzoom_pwd);
		pwdGetButton = (Button) findViewById(R.id.safetyzoom_pwdget);
		confirmButton = (Button) findViewById(R.id.confirm_btn);
		errorHintView = (TextView) findViewById(R.id.error_hint_tv);
		
		pwdGetButton.setEnabled(false);
		pwdGetButton.setTextColor(getResources().getColor(R.color.button_hint));
		titleBar.mHTitle.setText("绑定安全手机");
		pwdGetButton.setOnClickListener(clickListener);
		confirmButton.setOnClickListener(clickListener);
		phoneEdit.addTextChangedListener(phoneWatcher);
		pwdEdit.addTextChangedListener(pwdWatcher);
	}
	
    TextWatcher phoneWatcher = new PhoneTextWatcher(this);
	TextWatcher pwdWatcher = new PwdTextWatcher(this);
	
	final void sendVerifyCode(String phone) {
		autoCancel(new BindSendCodeTask(this, this).executeOn(getJITExcutor(), phone));
	}
	
	final void bindPhone(String phone, String pwd) {
		autoCancel(new BindSafePhoneTask(this, this).executeOn(getJITExcutor(), new String[]{phone, pwd}));
	}
	
	/**
	 * In private-zone mode only the readiness flag is set. Otherwise, if the shared user info
	 * shows no security question (safeQustion not 1), the question prompt opens without the
	 * private-zone extra, so it shows the bind hint. The screen finishes on every path.
	 */
	final void onBindSucceeded() {
		if (fromPrivateZoom) {
			AppConfig2.privateZoneSafetyReady = true;
		} else if (AppConfig2.userInfoExt.safeQustion != 1){
			Intent intent = new Intent(this,AskSetSafeQuestionActivity.class);
			startActivity(intent);
		}
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bind_safephone);
		readPrivateZoomFlag();
		initView();
		// Created here but not started; BindSendCodeTask starts it after each send attempt.
		countdownTimer = new BindCountdown(31000,1000);
	}
	
	class BindCountdown extends CountDownTimer {
		
		public BindCountdown(long millisInFuture, long countDownInterval) {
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
			pwdGetButton.setBackgroundResource(R.drawable.button_unclick);
			pwdGetButton.setClickable(false);
			pwdGetButton.setText("重新获取(" + millisUntilFinished/1000 +")");
		}
		
	}

	
}
