/*
 * Runs the fingerprint screen for the private space. onCreate reads the caller's extras, builds a
 * modal fingerprint dialog, checks whether the key store is ready and starts listening. On a
 * successful match the code branches on the "from" extra. It loads the private-space keys into
 * AppConstants, then either logs in with CheckAuthRequest or registers the fingerprint through
 * CloseFingerprintRequest, using a verify code or a DES-encrypted password; success then opens the
 * private space or finishes the screen. If the key store is not ready, a dialog sends the user to
 * system settings, and onActivityResult checks again on return. The EventBus registration lets
 * other screens close this one through a tagged event.
 */
package com.cn21.ecloud.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.SafeBoxAuth;
import com.cn21.ecloud.analysis.bean.SafeBoxAuthLogin;
import com.cn21.ecloud.analysis.bean.ServerPrivateSpaceResp;
import com.cn21.ecloud.business.PrivateSpaceHelper;
import com.cn21.ecloud.base.AppConstants;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.common.security.crypto.des.DesEncrypt2;
import com.cn21.ecloud.network.request.CloseFingerprintRequest;
import com.cn21.ecloud.netapi.request.rxjava.impl.BaseResponse;
import com.cn21.ecloud.netapi.request.rxjava.impl.CheckAuthRequest;
import com.cn21.ecloud.netapi.request.rxjava.impl.GetPrivateSpaceRequest;
import com.cn21.ecloud.netapi.request.rxjava.impl.SafeBoxAuthRequest;
import com.cn21.ecloud.service.SessionHolder;
import com.cn21.ecloud.ui.widget.CustomDialog;
import com.cn21.ecloud.ui.widget.NoMultiClickListener;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.utils.AccountUtils;
import com.cn21.ecloud.utils.FingerprintKeyStore;
import com.cn21.ecloud.utils.HashUtils;
import com.cn21.ecloud.utils.ToastUtils;
import com.cn21.ecloud.utils.CryptoUtils2;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.cn21.base.util.common.Logger2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class FingerPrintActivity extends BaseActivity {

	private static String TAG = "FINGERACTIVITY";

	/**
	 * Passed to updateFingerprintListening in onCreate; nothing in this class changes it, so
	 * onCreate always asks for listening, whatever checkFingerprint returned.
	 */
	private boolean authOnStart = true;
	private RelativeLayout onlyCancelLayout;
	private RelativeLayout cancelOtherWayLayout;
	private Button cancelFingerMainButton;
	private Button cancelFingerButton;
	private Button otherWayButton;
	private FingerprintKeyStore keyStore;
	private TextView describeText;
	/**
	 * Overwritten by readIntentExtras with a value that may be null; every comparison puts the
	 * constant first or uses TextUtils.isEmpty, so null acts like an empty route.
	 */
	private String from ="";
	private ImageView fingerIcon;
	private TitleBar privateSpaceView;
	private CustomDialog mainDialog;
	private CustomDialog errorDialog;
	private CustomDialog gotoSettingDialog;
	private TextView otherCheckView;
	private String safePhone;
	/**
	 * Set only by the two key-fetch methods and used as the DES key in setFingerprintWithPassword,
	 * so a fetch must finish before that method runs.
	 */
	private String passwordHash ="";
	/**
	 * Together with verifyCode, this picks the path after fetchPrivateSpaceInfo: an empty password
	 * means login only, a password plus a verify code means setFingerprint, and a password alone
	 * means setFingerprintWithPassword.
	 */
	private String password ="";
	private String verifyCode ="";
	/**
	 * Sent with the settings launch; onActivityResult reacts only to code 0, so changing this
	 * value also means changing that check.
	 */
	private int requestCode = 0;
	/**
	 * Only "setting" is checked; when from is "setting" or "privatecheck", it makes cancel and
	 * verify-code success close the whole activity instead of just the dialog or login.
	 */
	private String type = "";
	private Intent intent;
	/*页面与指纹弹窗的点击事件*/
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()){
				case R.id.head_left_rlyt:
					finish();
					break;
				// The check runs again before listening, because checkFingerprint shows the dialog
				// and creates a fresh AuthCallback that startListening then uses.
				case R.id.finger_printer_container:
					checkFingerprint();
					updateFingerprintListening(true);
					describeText.setText("\u8bf7\u9a8c\u8bc1\u6307\u7eb9");
					break;
				case R.id.cancel_finger_main:
					// Listening stops before the dialog closes, so the sensor is not left active
					// with no visible prompt.
					updateFingerprintListening(false);
					if ("setting".equals(from) || "privatecheck".equals(from)) {
						if ("setting".equals(type)){
							finish();
						}else {
							mainDialog.dismiss();
						}
					}else {
						mainDialog.dismiss();
					}
					break;
				case R.id.cancel_finger:
					// Same handling as cancel_finger_main.
					updateFingerprintListening(false);
					if ("setting".equals(from) || "privatecheck".equals(from)) {
						if ("setting".equals(type)){
							finish();
						}else {
							mainDialog.dismiss();
						}
					}else {
						mainDialog.dismiss();
					}
					break;
				// other_way and other_check both lead to the alternative verification screen.
				case R.id.other_way:
					goToPrivateZoneCheck();
					break;
				case R.id.other_check:
					goToPrivateZoneCheck();
					break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created first because checkFingerprint and every start or stop of listening go through
		// this key store.
		keyStore = new FingerprintKeyStore(this,
				"com.cn21.ecloud.fingerprint_authentication_key_activity_finger");
		setContentView(R.layout.finger_print_activity);
		// Stored in a field because readIntentExtras reads from it and takes no argument.
		intent = getIntent();
		readIntentExtras();
		initView();
		// The order matters: checkFingerprint uses mainDialog, so the dialog must exist first, and
		// it creates the authCallback that the next line hands to startListening.
		initFingerDialog();
		checkFingerprint();
		updateFingerprintListening(authOnStart);
	}

	/**
	 * Registers the fingerprint with mode 1, an empty password and the verify code. It sends
	 * whatever infoKey and info AppConstants holds at that moment; the "privatecheck" route
	 * reaches this method without fetching them first.
	 */
	private void setFingerprint(){
		String deviceInfo = AccountUtils.getDeviceInfo();
		CloseFingerprintRequest closeFingerprintRequest = new CloseFingerprintRequest(SessionHolder.getInstance().getClient());
		closeFingerprintRequest.request(AppConstants.infoKey, AppConstants.info,
				1, "", verifyCode, 0, deviceInfo).subscribe(new Observer<BaseResponse>() {
			@Override
			public void onSubscribe(Disposable d) {

			}

			@Override
			public void onNext(BaseResponse baseResponse) {
				String result = baseResponse.res_message;
				// Success is judged by comparing res_message with a fixed string, not by a status
				// code; any other message shows the failure toast.
				if ("\u6210\u529f".equals(result)){
					if ("setting".equals(from) || "privatecheck".equals(from)) {
						if ("setting".equals(type)){
							finish();
						}else {
							loginPrivateSpace();
						}
					}else {
						loginPrivateSpace();
					}
				}else {
					ToastUtils.showToast(FingerPrintActivity.this,"\u6307\u7eb9\u8bbe\u7f6e\u5931\u8d25",Toast.LENGTH_SHORT);
				}
			}

			@Override
			public void onError(Throwable t) {
				Logger2.e(TAG,t.toString());
				ToastUtils.showToast(FingerPrintActivity.this,"\u670d\u52a1\u5668\u5f00\u5c0f\u5dee\u4e86",Toast.LENGTH_SHORT);
			}

			@Override
			public void onComplete() {

			}
		});
	}

	/*切换到其他验证方式*/
	private void goToPrivateZoneCheck() {
		// Asks the server for the safe-box auth state. When a password exists, only the route is
		// passed on; otherwise safePhone is sent as well. In both cases this activity stays on the
		// back stack.
		SafeBoxAuthRequest safeBoxAuthRequest = new SafeBoxAuthRequest(SessionHolder.getInstance().getClient());
		safeBoxAuthRequest.request().subscribe(new Observer<SafeBoxAuth>() {
			@Override
			public void onSubscribe(Disposable d) {

			}

			@Override
			public void onNext(SafeBoxAuth safeBoxAuth) {
				String password = safeBoxAuth.getPassword();
				Intent intent = new Intent();
				if (!TextUtils.isEmpty(password)){
					intent.setClass(FingerPrintActivity.this,PrivateZoneCheckActivity.class);
					intent.putExtra("from","fingeractivity");
					startActivity(intent);
				}else {
					intent.setClass(FingerPrintActivity.this,PrivateZoneCheckActivity.class);
					intent.putExtra("safePhone", safePhone);
					intent.putExtra("from", "fingeractivity");
					startActivity(intent);
				}
			}

			@Override
			public void onError(Throwable t) {
				ToastUtils.showToast(FingerPrintActivity.this,"\u670d\u52a1\u5668\u5f00\u5c0f\u5dee",Toast.LENGTH_SHORT);
			}

			@Override
			public void onComplete() {

			}
		});
	}

	/*登录私密空间*/
	private void loginPrivateSpace(){
		// Logs in with an empty password field, mode 0 and the device info, relying on the keys
		// already in AppConstants.
		String deviceInfo = AccountUtils.getDeviceInfo();
		CheckAuthRequest checkAuthRequest = new CheckAuthRequest(SessionHolder.getInstance().getClient());
		checkAuthRequest.request(AppConstants.infoKey, AppConstants.info,
				"", 0, deviceInfo).subscribe(new Observer<SafeBoxAuthLogin>() {

			@Override
			public void onSubscribe(Disposable d) {

			}

			@Override
			public void onNext(SafeBoxAuthLogin safeBoxAuthLogin) {
				// Only an "error" result counts as failure: with a frozen time it shows the lock
				// dialog, without one it shows a toast. Any other result is treated as success.
				if ("error".equals(safeBoxAuthLogin.getResult())) {
					if (safeBoxAuthLogin.getFrozenTime() != null) {
						String waitTime = formatFrozenTime(safeBoxAuthLogin.getFrozenTime());
						mainDialog.dismiss();
						showFrozenDialog(waitTime);
					}else {
						ToastUtils.showToast(FingerPrintActivity.this,"\u767b\u5f55\u79c1\u5bc6\u7a7a\u95f4\u5931\u8d25\u8bf7\u7a0d\u540e\u91cd\u8bd5");
					}
				} else {
					ToastUtils.recordEvent("private_space_enter_finger");
					// The state is saved and the private space opened before finish, so the next
					// screen sees it already open.
					AccountUtils.saveState("open");
					openPrivateSpace();
					finish();
				}
			}

			@Override
			public void onError(Throwable t) {
				Logger2.e("figererror",t.toString());
				ToastUtils.showToast(FingerPrintActivity.this,"\u670d\u52a1\u5668\u5f00\u5c0f\u5dee\u4e86",Toast.LENGTH_SHORT);
			}

			@Override
			public void onComplete() {

			}
		});
	}

	/**
	 * Stores the server's infoKey and info in the global AppConstants, which later requests read.
	 * It derives passwordHash as the lowercase hash of passwordPrefix plus infoKey encrypted with
	 * cryptoKey, then picks login or registration. An exception during derivation is only printed,
	 * and no request follows.
	 */
	private void fetchPrivateSpaceInfo() {
		GetPrivateSpaceRequest getPrivateSpaceRequest = new GetPrivateSpaceRequest(SessionHolder.getInstance().getClient());
		getPrivateSpaceRequest.request().subscribe(new Observer<ServerPrivateSpaceResp>() {
			@Override
			public void onSubscribe(Disposable d) {

			}

			@Override
			public void onNext(ServerPrivateSpaceResp serverPrivateSpaceResp) {
				AppConstants.infoKey = serverPrivateSpaceResp.infoKey;
				AppConstants.info = serverPrivateSpaceResp.info;
				String infoKey = null;
				try{
					infoKey = CryptoUtils2.encrypt(AppConstants.infoKey,
							AppConstants.cryptoKey);
					String passwordStr = AppConstants.passwordPrefix + infoKey;
					passwordHash = new HashUtils()
							.hash(passwordStr).toLowerCase();
					if (TextUtils.isEmpty(password)) {
						loginPrivateSpace();
					}else {
						if (!TextUtils.isEmpty(verifyCode)) {
							setFingerprint();
						}else {
							setFingerprintWithPassword();
						}
					}
				}catch (Exception e){
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Throwable t) {

			}

			@Override
			public void onComplete() {

			}
		});
	}

	/**
	 * Sets the global flags before calling PrivateSpaceHelper.open. The success toast is skipped
	 * when the route is "setting".
	 */
	private void openPrivateSpace() {
		AppConstants.privateSpaceOpened = true;
		AppConstants.openType = "fingerKey";
		Map<String,Object> param = new HashMap<>();
		param.put("openType", 3);
		ToastUtils.recordEvent("OpenPrivateSpace",param);
		PrivateSpaceHelper.open(FingerPrintActivity.this);
		if(!"setting".equals(from)){
			ToastUtils.showToast(FingerPrintActivity.this , "\u5f00\u542f\u6210\u529f");
		}
		ToastUtils.logEvent("enter_private_zone", null);
	}

	/**
	 * getStringExtra returns null for a missing key, so the empty-string defaults of these fields
	 * are replaced by null when an extra is absent.
	 */
	private void readIntentExtras(){
		from = intent.getStringExtra("from");
		password = intent.getStringExtra("password");
		verifyCode = intent.getStringExtra("verifycode");
		safePhone = intent.getStringExtra("safePhone");
		type = intent.getStringExtra("type");
	}


	/*指纹弹窗*/
	private void initFingerDialog() {
		List<String> displayText = Arrays.asList("\u53d6\u6d88");
		View customView = LayoutInflater.from(this).inflate(R.layout.finger_print_otherway,null);
		mainDialog = new CustomDialog(this);
		describeText = (TextView)customView.findViewById(R.id.describe_txt);
		describeText.setText("\u8bf7\u9a8c\u8bc1\u6307\u7eb9");
		ImageView fingerIcon = (ImageView)customView.findViewById(R.id.picon);
		Drawable drawable = getResources().getDrawable(R.drawable.finger_print_icon);
		fingerIcon.setImageDrawable(drawable);
		onlyCancelLayout = (RelativeLayout)customView.findViewById(R.id.only_cancel);
		cancelOtherWayLayout = (RelativeLayout)customView.findViewById(R.id.cancel_otherway);
		cancelFingerMainButton = (Button)customView.findViewById(R.id.cancel_finger_main);
		cancelFingerButton = (Button)customView.findViewById(R.id.cancel_finger);
		otherWayButton = (Button)customView.findViewById(R.id.other_way);
		cancelFingerMainButton.setOnClickListener(clickListener);
		cancelFingerButton.setOnClickListener(clickListener);
		otherWayButton.setOnClickListener(clickListener);
		// The dialog starts with the cancel-only footer; onAuthenticationError switches it to the
		// footer that also offers another way.
		onlyCancelLayout.setVisibility(View.VISIBLE);
		cancelOtherWayLayout.setVisibility(View.GONE);
		mainDialog.setContentView(customView);
		// Not cancelable, so the footer buttons are the only way to close it.
		mainDialog.setCancelable(false);
	}
	/*检查指纹状态*/

	private boolean checkFingerprint() {
		// A new settings dialog is created on every call. The result is true only when the state
		// is 4, and only then is a new AuthCallback created; otherwise authCallback keeps its
		// previous value, which is null on the first call.
		gotoSettingDialog = new CustomDialog(this);
		// 4: fingerprint hardware is ready and a fingerprint is enrolled
		if (keyStore.getState() != 4) {
			mainDialog.dismiss();
			gotoSettingDialog.dismiss();
			showGotoSettingDialog();
			return false;
		} else {
			gotoSettingDialog.dismiss();
			mainDialog.show();
			authCallback = new AuthCallback();
			return true;
		}
	}

	/*fileactivity进入*/
	private void fetchInfoAndSetPassword() {
		GetPrivateSpaceRequest getPrivateSpaceRequest = new GetPrivateSpaceRequest(SessionHolder.getInstance().getClient());
		getPrivateSpaceRequest.request().subscribe(new Observer<ServerPrivateSpaceResp>() {
			@Override
			public void onSubscribe(Disposable d) {

			}

			@Override
			public void onNext(ServerPrivateSpaceResp serverPrivateSpaceResp) {
				AppConstants.infoKey = serverPrivateSpaceResp.infoKey;
				AppConstants.info = serverPrivateSpaceResp.info;
				String infoKey = null;
				try{
					infoKey = CryptoUtils2.encrypt(AppConstants.infoKey,
							AppConstants.cryptoKey);
					String passwordStr = AppConstants.passwordPrefix + infoKey;
					passwordHash = new HashUtils()
							.hash(passwordStr).toLowerCase();
					password = AppConstants.savedPassword;
					setFingerprintWithPassword();
				}catch (Exception e){
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Throwable t) {

			}

			@Override
			public void onComplete() {

			}
		});
	}
	/**
	 * DES-encrypts the password with passwordHash as the key and registers in mode 0 with an empty
	 * verify code. Unlike setFingerprint, success ignores type: the "setting" and "privatecheck"
	 * routes finish, and the others log in.
	 */
	private void setFingerprintWithPassword(){
		DesEncrypt2 desCrypto = new DesEncrypt2();
		String passwordResult = desCrypto.encrypt(password,passwordHash);
		String deviceInfo = AccountUtils.getDeviceInfo();
		CloseFingerprintRequest closeFingerprintRequest = new CloseFingerprintRequest(SessionHolder.getInstance().getClient());
		closeFingerprintRequest.request(AppConstants.infoKey, AppConstants.info,
				0, passwordResult, "", 0, deviceInfo).subscribe(new Observer<BaseResponse>() {
			@Override
			public void onSubscribe(Disposable d) {

			}

			@Override
			public void onNext(BaseResponse baseResponse) {
				if ("\u6210\u529f".equals(baseResponse.res_message)){
					if ("setting".equals(from) || "privatecheck".equals(from)) {
						finish();
					}else {
						loginPrivateSpace();
					}
				}else {
					ToastUtils.showToast(FingerPrintActivity.this,"\u6307\u7eb9\u8bbe\u7f6e\u5931\u8d25",Toast.LENGTH_SHORT);
				}
			}

			@Override
			public void onError(Throwable t) {
				Logger2.e("FingerActivity",t.toString());
				ToastUtils.showToast(FingerPrintActivity.this,"\u670d\u52a1\u5668\u5f00\u5c0f\u5dee\u4e86",Toast.LENGTH_SHORT);
			}

			@Override
			public void onComplete() {

			}
		});
	}

	/*弹窗*/
	private void showGotoSettingDialog() {
		// Cancel only dismisses this dialog and leaves the activity open. The settings button
		// launches system settings with requestCode, so returning triggers onActivityResult.
		View customView = LayoutInflater.from(FingerPrintActivity.this).inflate(R.layout.to_open_fingermessage,null);
		gotoSettingDialog.setContentView(customView);
		customView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				gotoSettingDialog.dismiss();
			}
		});
		customView.findViewById(R.id.goto_setting).setOnClickListener(new NoMultiClickListener() {
			@Override
			public void onNoMultiClick(View view) {
				/*跳转逻辑*/
				Intent intent = new Intent(Settings.ACTION_SETTINGS);
				gotoSettingDialog.dismiss();
				startActivityForResult(intent,requestCode);
			}
		});
		gotoSettingDialog.setCancelable(false);
		gotoSettingDialog.show();
	}

	/**
	 * The left area of the title bar shares clickListener, so it finishes the activity.
	 */
	private void initView() {
		privateSpaceView = new TitleBar(this);
		privateSpaceView.leftLayout.setOnClickListener(clickListener);
		privateSpaceView.rightLayout.setVisibility(View.GONE);
		privateSpaceView.rightButton.setVisibility(View.GONE);
		privateSpaceView.titleText.setText("\u79c1\u5bc6\u7a7a\u95f4");
		fingerIcon = (ImageView)findViewById(R.id.finger_printer_container);
		fingerIcon.setOnClickListener(clickListener);
		otherCheckView = (TextView)findViewById(R.id.other_check);
		otherCheckView.setOnClickListener(clickListener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger2.e("requestcode-finger",requestCode+"----");
		// The settings dialog is dismissed before the check runs again, and listening resumes only
		// when the check passes.
		if (requestCode == 0) {
			gotoSettingDialog.dismiss();
			if (checkFingerprint()) {
				updateFingerprintListening(true);
			}
		}
	}

	private AuthCallback authCallback;

	/**
	 * Receives the results of the key store's listening; it is recreated by each successful
	 * checkFingerprint.
	 */
	class AuthCallback extends FingerprintManagerCompat.AuthenticationCallback {
		@Override
		public void onAuthenticationError(int errMsgId, CharSequence errString) {
			Log.e("print", "errMsgId = " + errMsgId + ",  errString = " + errString);
			// 5 is FingerprintManager's FINGERPRINT_ERROR_CANCELED and is ignored. Every other
			// error swaps the dialog footer to offer another way, changes the prompt and stops
			// listening.
			if (errMsgId!=5){
				try {
					onlyCancelLayout.setVisibility(View.GONE);
					cancelOtherWayLayout.setVisibility(View.VISIBLE);
					describeText.setText("\u5c1d\u8bd5\u6b21\u6570\u8fc7\u591a\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
					keyStore.stopListening();
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onAuthenticationFailed() {
			// A mismatch only changes the prompt text; listening goes on, so the user can try
			// again.
			describeText.setText("\u6307\u7eb9\u4e0d\u5339\u914d\uff0c\u8bf7\u91cd\u8bd5");
		}

		@Override
		public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
		}

		@Override
		public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
			// For "setting", the fetch is started, true is posted under the tag
			// privatespacebioswitch and the activity finishes without waiting for the fetch. An
			// empty route fetches and then logs in or registers. "fileactivity" registers with the
			// saved password, and "privatecheck" registers with the verify code. Any other route
			// does nothing.
			if ("setting".equals(from)) {
				fetchPrivateSpaceInfo();
				mainDialog.dismiss();
				/*指纹开启成功*/
				EventBus.getDefault().post(true,"privatespacebioswitch");
				finish();
			} else if(TextUtils.isEmpty(from)) {
				fetchPrivateSpaceInfo();
			} else if("fileactivity".equals(from)){
				fetchInfoAndSetPassword();
			} else if("privatecheck".equals(from)){
				setFingerprint();
			}
		}
	}

	/**
	 * Returns false if the key store threw; callers in this class ignore the value.
	 */
	private boolean updateFingerprintListening(boolean start) {
		if (start) {
			try {
				keyStore.startListening(authCallback);
				return true;
			}catch (Exception e){
				e.printStackTrace();
				return false;
			}
		} else {
			try {
				keyStore.stopListening();
				return true;
			}catch (Exception e){
				e.printStackTrace();
				return false;
			}
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Listening is stopped in a try block because stopListening may throw; that exception is
		// printed, not thrown again.
		EventBus.getDefault().unregister(this);
		try {
			keyStore.stopListening();
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Any post under this tag closes the activity; the boolean value is ignored.
	 */
	@Subscriber(tag = "fingeractivity_finish")
	public void onEvent(boolean f){
		finish();
	}

	@Override
	protected void onStart() {
		super.onStart();
		EventBus.getDefault().register(this);
	}

	/*密码错误冻结*/
	private void showFrozenDialog(String waitTime) {
		errorDialog = new CustomDialog(this);
		View mView = LayoutInflater.from(this).inflate(R.layout.privatelogin_error,null);
		((TextView)mView.findViewById(R.id.describe_txt)).setText("\u7531\u4e8e\u5bc6\u7801\u9519\u8bef\u5df2\u8fbe\u4e0a\u9650\uff0c\u79c1\u5bc6\u7a7a\u95f4\u6682\u65f6\u88ab\u9501\u5b9a\uff0c\u8bf7"+waitTime+"\u540e\u91cd\u8bd5");
		errorDialog.setContentView(mView);
		View errorOk = mView.findViewById(R.id.error_ok);
		errorOk.setOnClickListener(new NoMultiClickListener() {
			@Override
			public void onNoMultiClick(View view) {
				errorDialog.dismiss();
			}
		});
		errorDialog.show();
	}

	/**
	 * frozenTime is an epoch-millisecond string, and Long.parseLong throws on text that is not
	 * numeric. Whole hours are shown only above 1: 9,000,000 ms left gives 2 hours. At 5,400,000
	 * ms, hours is 1, so minutes are used, giving 90. 90,000 ms gives 1 minute, and that or a time
	 * already past falls back to the fixed word.
	 */
	private String formatFrozenTime(String frozenTime) {
		long curTime = System.currentTimeMillis();
		long f = Long.parseLong(frozenTime);

		String disPlayTime = "";
		long fs = (f - curTime);

		long hours = fs / (1000 * 60 * 60);
		if (hours > 1) {
			disPlayTime = hours + "\u5c0f\u65f6";
		} else {
			long min = fs / (1000 * 60);
			if (min > 1) {
				disPlayTime = min + "\u5206\u949f";
			} else {
				disPlayTime = "\u7a0d";
			}
		}

		return disPlayTime;
	}
}
