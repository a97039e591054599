/*
 * Runs a login screen with two panels, a password form and a one-tap quick-login panel, and only
 * one of them is shown at a time. onCreate picks the panel: an "isFromSetting" extra, no saved
 * account or no CtAuth instance leads to the password form, and otherwise the quick panel is
 * shown. Both login paths cancel any earlier task, build a CacheManager with a LoginResultHandler
 * and start it. That handler either routes onward and finishes, or restores the controls and shows
 * a tip. Tips slide in, a helper is posted on a Handler 3000 ms later, and the tipsSuppressed flag
 * gates both tip paths.
 */
package com.cn21.ecloud.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.chinatelecom.account.lib.auth.CtAuth;

import com.cn21.common.util.AsyncJob;
import com.cn21.ecloud.R;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.base.FamilyCache;
import com.cn21.ecloud.logic.login.ActivityRouter;
import com.cn21.ecloud.logic.login.CacheManager;
import com.cn21.ecloud.login.LoginCallback;
import com.cn21.ecloud.netapi.exception.AccountSdkException;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.AppSettings;
import com.cn21.ecloud.utils.AppUtils;
import com.cn21.ecloud.utils.EditTextWithDrawable;
import com.cn21.ecloud.utils.NetworkUtils;
import com.cn21.ecloud.activity.webview.WebViewRegistOrResetPwdActivity;

@SuppressLint("NewApi")
public class LoginActivity extends BaseActivity {
	private static String TAG = "LoginActivity";
	EditTextWithDrawable accountInput;
	EditTextWithDrawable passwordInput;
	private RelativeLayout loginButtonLayout;
	private TextView loginText;
	private ImageView loginingImage;
	private TextView errorTipText;
	RelativeLayout errorTipLayout;
	private TextView commonLoginHelpText;
	private RelativeLayout titleLayout;
	private View passwordLoginLayout;
	private View quickLoginLayout;
	private RelativeLayout quickLoginButton;
	private TextView quickLoginHelpText;
	private RelativeLayout otherLoginButton;
	private TextView quickLoginErrorText;
	RelativeLayout quickLoginErrorTip;
	private ImageView quickLoginingImage;
	private TextView quickLoginText;
	private TextView agreementText;
	
	/**
	 * The one current login task. Each start cancels it and replaces it, and onDestroy and
	 * onBackPressed cancel it too.
	 */
	private CacheManager loginTask;
	
	/**
	 * Cancelled before each new login when set.
	 */
	private AsyncJob<String, Void, String> loginTaskRunner;
	
	/**
	 * Written by startLogin before the network check, so the values are kept even when the attempt
	 * cannot start.
	 */
	private String _loginName = null;
	private String password = null;
	
	/**
	 * Set back to true whenever an attempt fails or cannot start for lack of network.
	 */
	boolean loginReady = true;
	/**
	 * While true, showErrorTipDelayed and showQuickLoginTipDelayed do nothing. Only the
	 * non-animated hide methods clear it.
	 */
	boolean tipsSuppressed = false;

	private ImageView goBackQuickLoginImage;

	/**
	 * Read once from the launching intent and handed to ActivityRouter.route after a successful
	 * login.
	 */
	private boolean isBackToCommonShare = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FamilyCache.sdkFlag = 0;
		setContentView(R.layout.login);
		isBackToCommonShare = getIntent().getBooleanExtra("backToCommonShare", false);
		initView();
		// Must follow initView, because both panel switches touch the views that initView looks
		// up.
		initLoginMode();
	}

	/**
	 * Looks up the views of both panels and registers every clickable one with the shared
	 * clickListener. The agreement line gets a clickable span plus a long-click listener.
	 */
	@SuppressLint("NewApi")
	private void initView() {
		passwordLoginLayout = findViewById(R.id.password_login_lyt);
		accountInput = (EditTextWithDrawable) findViewById(R.id.keyinET);
		passwordInput = (EditTextWithDrawable) findViewById(R.id.passwordET);
		loginButtonLayout = (RelativeLayout) findViewById(R.id.login_btn_layout);
		goBackQuickLoginImage = (ImageView) findViewById(R.id.go_back_quick_login);
		loginText = (TextView) findViewById(R.id.login_text);
		loginingImage = (ImageView) findViewById(R.id.logining_img);
		commonLoginHelpText = (TextView) findViewById(R.id.common_login_help_tv);
		titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
		errorTipLayout = (RelativeLayout) findViewById(R.id.error_tip_layout);
		errorTipText = (TextView) findViewById(R.id.error_text_tip);

		loginButtonLayout.setOnClickListener(clickListener);
		goBackQuickLoginImage.setOnClickListener(clickListener);
		commonLoginHelpText.setOnClickListener(clickListener);
		findViewById(R.id.msg_vertify_tv).setOnClickListener(clickListener);
		findViewById(R.id.forget_pw).setOnClickListener(clickListener);
		findViewById(R.id.registerBtn).setOnClickListener(clickListener);
		findViewById(R.id.common_login_title_help_tv).setOnClickListener(clickListener);
		findViewById(R.id.password_login_lyt).setOnClickListener(clickListener);

		quickLoginLayout = findViewById(R.id.quick_lyt);
		quickLoginButton = (RelativeLayout) findViewById(R.id.quick_login_Rl);
		quickLoginButton.setOnClickListener(clickListener);
		quickLoginHelpText = (TextView) findViewById(R.id.quick_login_help_tv);
		quickLoginHelpText.setOnClickListener(clickListener);
		otherLoginButton = (RelativeLayout) findViewById(R.id.other_login_btn);
		quickLoginErrorTip = (RelativeLayout) findViewById(R.id.quick_login_error_tip);
		quickLoginErrorText = (TextView) findViewById(R.id.quick_login_error_text_tip);
		otherLoginButton.setOnClickListener(clickListener);
		quickLoginingImage = (ImageView) findViewById(R.id.quick_logining_img);
		quickLoginText = (TextView) findViewById(R.id.quick_login_text);

		agreementText = (TextView) findViewById(R.id.show_agreement_tv);
		SpannableString spannableString = new SpannableString("登录即同意《星河账号服务与隐私协议》，并授权星河网盘获得您的手机号码");
		// characters 5..18 are the agreement title in book-title marks, shown as a link
		spannableString.setSpan(new AgreementSpan(this), 5, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Uses the same 5..18 range as the link span, so only the linked title is coloured.
		spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#4091ef")), 5, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		agreementText.append(spannableString);
		// Without LinkMovementMethod, taps on the span would not be delivered to AgreementSpan.
		agreementText.setMovementMethod(LinkMovementMethod.getInstance());
		agreementText.setOnLongClickListener(new AgreementLongClickListener(this));
	}

	/**
	 * Hides the shared loading dialog and cancels any running login task.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		LoadingDialog.hide();
		cancelLoginTask();
	}

	/**
	 * Resets both tips without animation, which also clears tipsSuppressed, and restores every
	 * control before the panels swap. With fromQuick true, the title bar is shown; onBackPressed
	 * checks that bar to send the user back to the quick panel. With fromQuick false, the bar is
	 * hidden and commonLoginHelpText is shown instead.
	 */
	final void showPasswordLogin(boolean fromQuick) {
		hideQuickLoginTip(false);
		hideErrorTip(false);
		enableInputs();
		hideQuickLoginLoading();
		passwordLoginLayout.setVisibility(View.VISIBLE);
		quickLoginLayout.setVisibility(View.GONE);
		if (fromQuick) {
			titleLayout.setVisibility(View.VISIBLE);
			commonLoginHelpText.setVisibility(View.GONE);
		} else {
			titleLayout.setVisibility(View.GONE);
			commonLoginHelpText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Does the same reset as showPasswordLogin but leaves titleLayout untouched.
	 */
	final void showQuickLogin() {
		hideQuickLoginTip(false);
		hideErrorTip(false);
		enableInputs();
		hideQuickLoginLoading();
		passwordLoginLayout.setVisibility(View.GONE);
		quickLoginLayout.setVisibility(View.VISIBLE);
	}

	private void initLoginMode() {
		boolean isFromSetting = getIntent().getBooleanExtra("isFromSetting", false);
		if (isFromSetting) {
			showPasswordLogin(false);
		} else {
			tryQuickLogin();
		}
	}

	/**
	 * With no saved account, or with CtAuth.getInstance() returning null, the password form is
	 * shown; otherwise the quick panel is shown in its idle state.
	 */
	private void tryQuickLogin() {
		CtAuth auth = CtAuth.getInstance();
		if (!AppSettings.isAccountSaved(this)) {
			showPasswordLogin(false);
		} else if(auth == null) {
			showPasswordLogin(false);
		} else {
			showQuickLogin();
			hideQuickLoginLoading();
		}
	}

	/**
	 * Hides the keyboard first, then opens the web page activity with the url, the title and a
	 * visible top bar. The new screen slides in from the right while this one stays in place.
	 */
	final void openWebPage(String url, String title) {
		hideKeyboard();
		Intent intent = new Intent(this, WebViewRegistOrResetPwdActivity.class);
		intent.putExtra("loadUrl", url);
		intent.putExtra("title", title);
		intent.putExtra("showTopLayout", true);
		startActivity(intent);
		overridePendingTransition(R.anim.activity_translate_right_in, R.anim.activity_stay);
	}

	/**
	 * Counterpart of enableInputs. showPasswordLoading also disables the login button, so every
	 * password-panel control is locked during an attempt.
	 */
	final void disableInputs() {
		showPasswordLoading();
		findViewById(R.id.msg_vertify_tv).setEnabled(false);
		findViewById(R.id.forget_pw).setEnabled(false);
		findViewById(R.id.registerBtn).setEnabled(false);
		findViewById(R.id.common_login_title_help_tv).setEnabled(false);
		accountInput.setEnabled(false);
		passwordInput.setEnabled(false);
	    commonLoginHelpText.setEnabled(false);
	    titleLayout.setEnabled(false);
	}
	
	private void enableInputs() {
		hidePasswordLoading();
		findViewById(R.id.msg_vertify_tv).setEnabled(true);
		findViewById(R.id.forget_pw).setEnabled(true);
		findViewById(R.id.registerBtn).setEnabled(true);
		findViewById(R.id.common_login_title_help_tv).setEnabled(true);
		accountInput.setEnabled(true);
		passwordInput.setEnabled(true);
	    commonLoginHelpText.setEnabled(true);
	    titleLayout.setEnabled(true);
	}

	/**
	 * Clearing the animation first restarts the spin on a repeated call. The linear interpolator
	 * keeps the rotation speed constant.
	 */
	private void showPasswordLoading() {
		loginButtonLayout.setEnabled(false);
		loginText.setText("登录中...");
		loginingImage.setVisibility(View.VISIBLE);
		loginingImage.clearAnimation();
		Animation loginAnimation = AnimationUtils.loadAnimation(this, R.anim.login_loading_animation);
		loginAnimation.setInterpolator(new LinearInterpolator());
		if(loginingImage != null) {
			loginingImage.startAnimation(loginAnimation);
		}
	}

	private void hidePasswordLoading() {
		loginButtonLayout.setEnabled(true);
		loginText.setText("登录");
		loginingImage.clearAnimation();
		loginingImage.setVisibility(View.GONE);
	}

	/**
	 * Shows the quick-panel tip unless tips are suppressed, then posts a helper 3000 ms later.
	 */
	private void showQuickLoginTipDelayed(String message) {
		if (!tipsSuppressed) {
			showQuickLoginTip(message);
			Handler handler = new Handler();
			handler.postDelayed(new QuickTipDelayedHider(this), 3000);
		}
	}
	
	/**
	 * A null message keeps the text already shown. The view is made visible before the animation
	 * starts, and fillAfter holds the final frame.
	 */
	private void showQuickLoginTip(String message) {
		if(message != null) {
			quickLoginErrorText.setText(message);
		}
		quickLoginErrorTip.clearAnimation();
		Animation qlAnimationIn = AnimationUtils.loadAnimation(this, R.anim.login_tips_anim_in);
		qlAnimationIn.setFillAfter(true);
		quickLoginErrorTip.setVisibility(View.VISIBLE);
		qlAnimationIn.setAnimationListener(new QuickTipShowListener(this));
		if(quickLoginErrorTip != null) {
			quickLoginErrorTip.startAnimation(qlAnimationIn);
		}
	}
	
	/**
	 * With animated false, the tip is hidden at once and tipsSuppressed is cleared. With animated
	 * true, the slide-out runs only when the tip is visible, and the state after it is left to the
	 * listener set on the animation.
	 */
	final void hideQuickLoginTip(boolean animated) {
		quickLoginErrorTip.clearAnimation();
		if (!animated) {
			quickLoginErrorTip.setVisibility(View.GONE);
			tipsSuppressed = false;
		} else {
			if (quickLoginErrorTip.getVisibility() == View.VISIBLE){
				Animation qlAnimationOut = AnimationUtils.loadAnimation(this, R.anim.login_tips_anim_out);
				qlAnimationOut.setFillAfter(true);
				qlAnimationOut.setAnimationListener(new QuickTipHideListener(this));
				if(quickLoginErrorTip != null) {
					quickLoginErrorTip.startAnimation(qlAnimationOut);
				}
			}
		}
	}
	
	/**
	 * Same gating and 3000 ms helper as the quick-tip version, but for the password panel.
	 */
	final void showErrorTipDelayed(String message) {
		if (!tipsSuppressed) {
			showErrorTip(message);
			Handler handler = new Handler();
			handler.postDelayed(new ErrorTipDelayedHider(this), 3000);
		}
	}
	
	private void showErrorTip(String message) {
		if(message != null) {
			errorTipText.setText(message);
		}
		errorTipLayout.clearAnimation();
		Animation errorTipAnimationIn = AnimationUtils.loadAnimation(this, R.anim.login_tips_anim_in);
		errorTipAnimationIn.setFillAfter(true);
		errorTipLayout.setVisibility(View.VISIBLE);
		errorTipAnimationIn.setAnimationListener(new ErrorTipShowListener(this));
		if(errorTipLayout != null) {
			errorTipLayout.startAnimation(errorTipAnimationIn);
		}
	}
	
	/**
	 * Mirrors hideQuickLoginTip for the password-panel tip.
	 */
	final void hideErrorTip(boolean animated) {
		errorTipLayout.clearAnimation();
		if (!animated) {
			errorTipLayout.setVisibility(View.GONE);
			tipsSuppressed = false;
		} else {
			if(errorTipLayout.getVisibility() == View.VISIBLE) {
				Animation errorTipAnimationOut = AnimationUtils.loadAnimation(this, R.anim.login_tips_anim_out);
				errorTipAnimationOut.setFillAfter(true);
				errorTipAnimationOut.setAnimationListener(new ErrorTipHideListener(this));
				if(errorTipLayout != null) {
					errorTipLayout.startAnimation(errorTipAnimationOut);
				}
			}
		}
	}

	/**
	 * Disables all four quick-panel controls together with showing the spinner.
	 * hideQuickLoginLoading enables the same four again.
	 */
	private void showQuickLoginLoading() {
		quickLoginButton.setEnabled(false);
		agreementText.setEnabled(false);
		quickLoginHelpText.setEnabled(false);
		otherLoginButton.setEnabled(false);
		quickLoginText.setText("登录中...");
		quickLoginingImage.setVisibility(View.VISIBLE);
		Animation loginAnimation = AnimationUtils.loadAnimation(this, R.anim.login_loading_animation);
		loginAnimation.setInterpolator(new LinearInterpolator());
		if (quickLoginingImage != null) {
			quickLoginingImage.startAnimation(loginAnimation);
		}
	}

	private void hideQuickLoginLoading() {
		quickLoginButton.setEnabled(true);
		agreementText.setEnabled(true);
		otherLoginButton.setEnabled(true);
		quickLoginHelpText.setEnabled(true);
		quickLoginText.setText("快速登录");
		quickLoginingImage.clearAnimation();
		quickLoginingImage.setVisibility(View.GONE);
	}

	/**
	 * The account is checked before the password, so only one tip appears. For example, with both
	 * empty only "请输入账号" is shown. TextUtils.isEmpty treats null as empty, and the result is true
	 * only when both values are non-empty.
	 */
	final boolean checkCredentials(String account, String password) {
		boolean valid = false;
		if (TextUtils.isEmpty(account)) {
			valid = false;
			showErrorTipDelayed("请输入账号");
		} else if (TextUtils.isEmpty(password)) {
			valid = false;
			showErrorTipDelayed("请输入密码");
		}  else {
			valid = true;
		}
		return valid;
	}

	/**
	 * With no network, the tip goes to whichever panel is visible and the quick controls are
	 * enabled again.
	 */
	private void startQuickLogin() {
		if(loginTaskRunner != null){
			loginTaskRunner.cancel();
		}
		cancelLoginTask();
		if (NetworkUtils.isNetworkAvailable(this)) {
			loginTask = new CacheManager(new LoginResultHandler());
			loginTask.start();
		} else {
			showNetworkError();
			hideQuickLoginLoading();
		}
	}

	/**
	 * With no network, the inputs are re-enabled and loginReady is reset, so the form is usable
	 * straight away.
	 */
	final void startLogin(String accountName, String pw) {
		if(loginTaskRunner != null){
			loginTaskRunner.cancel();
		}
		cancelLoginTask();
		_loginName = accountName;
		password = pw;
		if (NetworkUtils.isNetworkAvailable(this)) {
			loginTask = new CacheManager(new LoginResultHandler());
			loginTask.login(_loginName, password);
		} else {
			showNetworkError();
			enableInputs();
			loginReady = true;
		}
	}

	private void cancelLoginTask() {
		if (loginTask != null) {
			loginTask.cancel();
		}
	}

	/**
	 * Chooses between the two tip areas by checking which panel is currently visible.
	 */
	private void showNetworkError() {
		if(isPasswordLoginVisible()) {
			showErrorTipDelayed("网络开小差了");
		} else {
			showQuickLoginTipDelayed("网络开小差了");
		}
	}

	private boolean isPasswordLoginVisible() {
		return passwordLoginLayout.getVisibility() == View.VISIBLE;
	}
	
	/**
	 * Inner class, so its callbacks read and change this activity's views and flags directly.
	 */
	class LoginResultHandler implements LoginCallback {

		/**
		 * Hides the dialog, clears the login cache, saves login mode 49, then routes and finishes.
		 */
		@Override
		public void onSuccess() {
			LoadingDialog.hide();
			CacheManager.clearLoginCache(null);
			AppSettings.saveLoginMode(LoginActivity.this, 49);
			navigateAfterLogin();
		}

		/**
		 * The branch depends on which panel is visible when the callback runs. On the password
		 * panel, a network exception is checked first, then reason 8, then reason 12, then an
		 * AccountSdkException whose own message is shown, and anything else falls to a generic
		 * message. For example, an ECloudResponseException with reason 12 shows "用户名不存在！". On the
		 * quick panel, a network error keeps the user there with a tip.
		 */
		@Override
		public void onError(Throwable t) {
			loginReady = true;
			if (isPasswordLoginVisible()) {
				enableInputs();
				if (NetworkUtils.isNetworkException((Exception) t)) {
					showErrorTipDelayed("网络开小差了");
				} else if (t != null && t instanceof ECloudResponseException && ((ECloudResponseException)t).getReason() == 8) {
					showErrorTipDelayed("账号或密码错误");
				} else if(t != null && t instanceof ECloudResponseException && ((ECloudResponseException)t).getReason() == 12) {
					showErrorTipDelayed("用户名不存在！");
				} else if (t != null && t instanceof AccountSdkException) {
					showErrorTipDelayed(t.getMessage());
				} else {
					showErrorTipDelayed("登录失败！");
				}
			} else {
				hideQuickLoginLoading();
				if (NetworkUtils.isNetworkException((Exception) t)) {
					showQuickLoginTipDelayed("网络开小差了");
				} else {
					// Switching with fromQuick true shows the title bar, so back returns to quick
					// login. Its non-animated tip reset also clears tipsSuppressed, which lets the
					// next tip show.
					showPasswordLogin(true);
					showErrorTipDelayed("快速登录失败，使用其他方式登录");
				}
			}
		}
	}

	/**
	 * finish runs after routing, so this screen does not stay behind the next one.
	 */
	private void navigateAfterLogin() {
		ActivityRouter.route(this, isBackToCommonShare);
		finish();
	}

	/**
	 * Shows the spinner before starting the task. If there is no network, startQuickLogin takes
	 * the spinner away again.
	 */
	public void startQuickLoginFlow() {
		showQuickLoginLoading();
		startQuickLogin();
	}

	/**
	 * The task is cancelled on every back press. A password form reached from quick login, with
	 * its title bar visible, returns to the quick panel instead of leaving.
	 */
	@Override
	@SuppressLint("NewApi")
	public void onBackPressed() {
		cancelLoginTask();
		if(isTitleAndPasswordVisible()) {
			showQuickLogin();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * getCurrentFocus can return null when nothing has focus. Any exception here is caught and
	 * logged, so hiding the keyboard never ends the calling flow.
	 */
	final void hideKeyboard() {
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			AppUtils.logException(e);
		}
	}

	private boolean isTitleAndPasswordVisible() {
		return titleLayout.getVisibility() == View.VISIBLE && passwordLoginLayout.getVisibility() == View.VISIBLE;
	}
	
	/**
	 * A result for request 1010 with RESULT_OK counts as a successful login: the dialog is hidden,
	 * the user is routed onward and this screen finishes. Any other result is ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 1010) {
	    	  if(resultCode == RESULT_OK){
	    		  LoadingDialog.hide();
	    		  navigateAfterLogin();
	    	  }
		      
	    }
	}

	/**
	 * The field initializer runs during construction, before onCreate, so the listener already
	 * exists when initView registers it. This one instance handles every clickable view on the
	 * screen.
	 */
	@SuppressLint("NewApi")
	private View.OnClickListener clickListener = new ClickHandler(this);

}
