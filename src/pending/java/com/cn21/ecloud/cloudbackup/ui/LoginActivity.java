/*
 * Signs a user in: the activity fills the account and password fields from Settings, validates
 * them when the login button is pressed, optionally saves them, and runs LoginTask off the UI
 * thread. On success the task reads the session cookie from the returned HTTP client, installs it
 * in the App's API environment, starts MainActivityMore with the session data and finishes itself;
 * on failure it toasts the result message. The progress dialog is shared through the dialog field
 * so onDestroy can dismiss it. Whenever the activity resumes without a network, it offers to open
 * the system settings.
 */
package com.cn21.ecloud.cloudbackup.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import org.apache.http.impl.client.DefaultHttpClient;

import com.mibevan.agent.android.instrumentation.AsyncTaskInstrumentation;
import com.mibevan.agent.android.instrumentation.UiEventCollector;
import com.cn21.ecloud.R;
import com.cn21.ecloud.cloudbackup.App;
import com.cn21.ecloud.cloudbackup.api.ApiResult;
import com.cn21.ecloud.cloudbackup.api.environment.CloudClientEnvironment;
import com.cn21.ecloud.cloudbackup.api.environment.PhoneStateHelper;
import com.cn21.ecloud.cloudbackup.api.setting.Settings;
import com.cn21.ecloud.cloudbackup.api.util.CookieHelper;
import com.cn21.ecloud.cloudbackup.app.AppManager;
import com.cn21.base.ecloud.BaseActivity;
import com.cn21.ecloud.cloudbackup.api.util.StringUtils;

/**
 * 用户登录类
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener{
	
	AutoCompleteTextView username;
	
	private EditText password;
	
	private Button   login;
	
	private CheckBox rememberUser;
	
	/**
	 * Holds the progress dialog of the latest LoginTask, so onDestroy can dismiss it if the
	 * activity is destroyed mid-login.
	 */
	ProgressDialog  dialog=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cloudbackup_activity_login);
		initView();
		initListener();
		
		// Cleared on every creation so a new login does not reuse a previous session's API
		// environment; skipped when the application object is not an App.
		if(this.getApplication() instanceof App) {
			// 重置之前的环境
			((App)getApplication()).clearApiEnvironment();
		}
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		// Checked on every resume, so the prompt appears again each time the user comes back
		// without a connection, including on return from the settings screen.
		if (!PhoneStateHelper.isNetworkAvailable()) {
			// 如果没有网络，去请求设置
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// 去设置网络
			builder.setTitle("\u6ca1\u6709\u7f51\u7edc\u8fde\u63a5\uff0c\u662f\u5426\u73b0\u5728\u8bbe\u7f6e\u7f51\u7edc\u8fde\u63a5\uff1f");
			builder.setPositiveButton(
					"\u786e\u5b9a", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog,
						int which) {
					//链接设置界面
					Intent intent=new Intent("android.settings.SETTINGS");
					// This class does not override onActivityResult, so request code 0 is never
					// inspected; the network is rechecked through onResume instead.
					startActivityForResult(intent, 0);
				}
			});

			// Empty handler: the button only closes the dialog and the screen stays usable
			// offline.
			builder.setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			builder.create();
			builder.show();
		}
	}

	private void initView(){
		username=(AutoCompleteTextView)findViewById(R.id.cloudbackup_username);
		password=(EditText) findViewById(R.id.cloudbackup_password);
		login=(Button)  findViewById(R.id.cloudbackup_login_btn);
		rememberUser=(CheckBox) findViewById(R.id.cloudbackup_rememberUser);
		
		//记住用户名和密码
		username.setText(Settings.getUserNameSetting());
		// When the field loses focus, the account suffix is appended if the text lacks it, so a
		// short name typed by the user becomes a full account.
		username.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!username.hasFocus()){
					if(!username.getText().toString().endsWith("@189.cn"))
						username.setText(username.getText().toString()+"@189.cn");
				}
			}
		});
		
		password.setText(Settings.getPassWordSetting());
		
		rememberUser.setOnCheckedChangeListener(this);
	}
	private void initListener(){
		login.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		UiEventCollector.callOnClick(v);
		int id = v.getId();
		if (id == R.id.cloudbackup_login_btn) {
			// check() may rewrite the username field, so the saved name and the task arguments
			// below read the suffixed text; e.g. typing abc saves and sends abc plus the suffix.
			if (check()) {
				if(rememberUser.isChecked()){
					Settings.changeUserNameSetting(username.getText().toString());
					Settings.changePassWordSetting(password.getText().toString());
				}
				// The activity is passed as both Context and Activity; params[0] is the username
				// and params[1] the password, in that order.
				LoginTask task = new LoginTask(this, this);
				AsyncTaskInstrumentation.execute(task, username.getText().toString(), password.getText().toString());
			}
		}
	}
	
	private class LoginTask extends AsyncTask<String, Void, ApiResult> {
		Context context;
		Activity activity;
		ProgressDialog dia = null;
		
		private LoginTask(Context context, Activity activity) {
			this.context  = context;
			this.activity = activity;
		}
		
		@Override
		protected void onPreExecute() {
			// Indeterminate and cancelable; cancelling it calls cancel(false), which lets the
			// background call finish, but AsyncTask then does not deliver the result to
			// onPostExecute.
			dia = ProgressDialog.show(context, "", "\u6b63\u5728\u767b\u5f55...", true, true); 
			dialog = dia;
			dia.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					LoginTask.this.cancel(false);
				}});
		}
		
		@Override
		protected ApiResult doInBackground(String... params) {
			return doLogin(params[0], params[1]);
		}

		@Override
		protected void onPostExecute(ApiResult result) {
			dia.dismiss();
			if(result.getSuccess()) {
				// Stored first because getAccountSetting below reads this value back as the key
				// for the shared used-space lookup.
				Settings.changeAccountSetting(result.getUserInfo().accountType);
				//login success
				Toast.makeText(context, "\u767b\u5f55\u6210\u529f", Toast.LENGTH_LONG).show();
				//get the session cookie
				final DefaultHttpClient client=(DefaultHttpClient) result.getHttpClient();
				String cookieName = CloudClientEnvironment.TYECLOUD_COOKIE_NAME;
				String cookieValue = CookieHelper.currentCookie(client, 
						CloudClientEnvironment.TYECLOUD_COOKIE_DOMAIN, 
						CloudClientEnvironment.TYECLOUD_COOKIE_PATH,
						cookieName);
				final App application = (App) getApplication();
				application.apiEnvironment(true, cookieName, cookieValue);
				
				
				Intent intent=new Intent(LoginActivity.this, MainActivityMore.class);
				intent.putExtra("sessionkey",result.getSessionKey());
				intent.putExtra("sessionsecret",result.getSessionSecret());
				intent.putExtra("accounttype",result.getUserInfo().accountType);
				intent.putExtra("accountnumber",result.getUserInfo().getAccount());
				String userNum=Settings.getAccountSetting();
				long use_mobile_space = Settings.getSharedUsedSpace(
						LoginActivity.this, userNum, "use_mobile_space");
				// The extra is added only for a positive stored value, so a value of zero sends no
				// my_used_size extra to the next screen.
				if (use_mobile_space > 0) {
					intent.putExtra("my_used_size", use_mobile_space);
				}
				
				startActivity(intent);
				// Finished so that pressing back on the main screen does not return here.
				LoginActivity.this.finish();
			}else {
				//get error message
				Toast.makeText(context, result.getMessage(), Toast.LENGTH_LONG).show();
			}

		}

	}
	
	public void back(View v){
		finish();
	}

	/**
	 * 检查用户名和密码是否为空
	 */
	private boolean check(){
		String account = username.getText().toString().trim();
		String pwd = password.getText().toString().trim();
		if(StringUtils.isEmpty(account)){
			Toast.makeText(this, "\u7528\u6237\u540d\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_LONG).show();
		}else if(StringUtils.isEmpty(pwd)){
			Toast.makeText(this, "\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_LONG).show();
		}else{
			// The emptiness tests use trimmed text, and the suffix is appended to the trimmed
			// account; text that already ends with the suffix is left as typed.
			if(!account.endsWith("@189.cn")){
				username.setText(account+"@189.cn");
			}
			return true;
		}
		return false;
	}

	/**
	 * 对应返回按钮
	 */
	@Override
	public void onBackPressed(){
		// Closes every activity tracked by AppManager before the default back handling finishes
		// this one, so back here closes the tracked screens rather than only this one.
		AppManager.getAppManager().finishAllActivity();
		super.onBackPressed();
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		rememberUser.setChecked(isChecked);
	}
	
	@Override
	protected void onDestroy() {
		// Covers destruction while a login is still running, when the progress dialog would
		// otherwise still be attached to a window that is going away.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		super.onDestroy();
	}
}
