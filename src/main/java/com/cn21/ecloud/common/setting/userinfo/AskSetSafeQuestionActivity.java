/*
 * Prompts the user to set a security question, after a safe phone is bound or on entry to the
 * private zone. The question web page opens when the user taps continue or when a seven-second
 * countdown ends. The isFromPrivateZoom extra picks the hint, the icon and the exit path. In
 * private-zone mode the page is opened for a result and this screen waits for it; otherwise the
 * page is started and this screen closes at once. back() is the one exit used by the listener, the
 * key handler and the result path, and it also stops the countdown.
 */
package com.cn21.ecloud.common.setting.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.webview.WebViewSimpleActivity;
import com.cn21.ecloud.api.UrlHelper;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.widget.TitleBar;

public class AskSetSafeQuestionActivity extends BaseActivity{
	private TextView timerTextView;
	private ImageView showIconView;
	private TextView safePhoneTv;
	private LinearLayout privateSpaceHintLayout;
	private LinearLayout bindHintLayout;
	private TitleBar titleBar;
	private boolean fromPrivateZoom;
	
	private static long countdownDuration = 7000;
	private static long TIME_INTERVAL = 1000;
	private SetQuestionCountdown countdownTimer;
	
	private View.OnClickListener clickListener = new AskQuestionClickListener(this);

	private void readPrivateZoomFlag() {
		Intent intent = getIntent();
		fromPrivateZoom = intent.getBooleanExtra("isFromPrivateZoom", false);
	}
	
	private void initView() {
		titleBar = new TitleBar(this);
		titleBar.mHLeftRlyt.setOnClickListener(clickListener);
		titleBar.rightFrame.setVisibility(View.GONE);
		titleBar.transferLayout.setVisibility(View.GONE);
		
		privateSpaceHintLayout = (LinearLayout) findViewById(R.id.private_space_hint_llyt);
		bindHintLayout = (LinearLayout) findViewById(R.id.bind_hint_llyt);
		showIconView = (ImageView) findViewById(R.id.show_icon);
		safePhoneTv = (TextView) findViewById(R.id.safe_phone_tv);
		timerTextView = (TextView) findViewById(R.id.timer_tv);
		findViewById(R.id.enter_btn).setOnClickListener(clickListener);
		if (fromPrivateZoom) {
			privateSpaceHintLayout.setVisibility(View.VISIBLE);
			showIconView.setImageResource(R.drawable.private_space_icon);
		} else {
			bindHintLayout.setVisibility(View.VISIBLE);
			showIconView.setImageResource(R.drawable.bind_success_icon);
			safePhoneTv.setText("安全手机: " +AppConfig2.userInfoExt.safeMobile);
		}
	}
	
	/**
	 * Reached from the continue button and from the countdown's onFinish. Cancelling in
	 * private-zone mode stops a running countdown from calling this again and opening a second
	 * page while the first is still open.
	 */
	final void openSetQuestionPage() {
		String toSetQuestionUrl = UrlHelper.buildWebUrl("https://m.portal.example/toSetQuestion.action");
		Intent intent = new Intent(this, WebViewSimpleActivity.class);
		intent.putExtra("loadUrl", toSetQuestionUrl);
		intent.putExtra("title", "设置安全问题");
		if (fromPrivateZoom) {
			startActivityForResult(intent, 0);
			countdownTimer.cancel();
		} else {
			startActivity(intent);
			back();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request and result codes are ignored. Readiness comes from the shared user info,
		// which must show safeQustion equal to 1 by the time the page returns.
		if (AppConfig2.userInfoExt.safeQustion == 1 && fromPrivateZoom) {
			AppConfig2.privateZoneSafetyReady = true;
		}
		back();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ask_set_safe_problem);
		readPrivateZoomFlag();
		initView();
		
		// Started after initView, so the timer label it writes to has already been found.
		countdownTimer = new SetQuestionCountdown(countdownDuration,TIME_INTERVAL);
		countdownTimer.start();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	final void back() {
		finish();
		countdownTimer.cancel();
	}
	
	class SetQuestionCountdown extends CountDownTimer{
		
		public SetQuestionCountdown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		
		@Override
		public void onFinish() {
			openSetQuestionPage();
		}
		
		@Override
		public void onTick(long millisUntilFinished) {
			// Whole seconds, rounded down: with 6,400 ms left the label shows 6.
			timerTextView.setText("正在跳转界面(" + millisUntilFinished / 1000 +"S)");
		}
	}
}
