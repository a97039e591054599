/*
 * Shows a lock-pattern screen that either records a new gesture password or checks one against the
 * stored value, chosen by the intent extras and by whether a password is saved. With no saved
 * password, a first drawing of at least four cells must be followed by an identical second drawing
 * before it is stored. When a password is saved, a reset or unlock listener checks the input, and
 * onWrongPattern counts failures; at five it clears the gesture settings and logs out. A static
 * main-thread handler lets other code open the screen as a lock check. finish() is ignored while
 * canFinish is false, and the back key either exits the app in check/lock mode or returns the
 * "which" extra as the result.
 */
package com.cn21.ecloud.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cn21.base.ecloud.AppActivityManager;
import com.cn21.ecloud.R;
import com.cn21.ecloud.api.LogoutManager;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.ConfirmDialog;
import com.cn21.ecloud.ui.ResultDialog;
import com.cn21.ecloud.ui.widget.ConfirmDialog2;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;
import com.cn21.ecloud.utils.AppPreferences;
import com.cn21.ecloud.utils.BitmapUtils;
import com.lock.pattern.locus.LockPatternView;

import java.util.List;

public class SetGesturePasswordActivity extends BaseActivity {

	/**
	 * Gets message 1, with a Context as obj, when the screen is unlocked: opens this screen as the
	 * lock check (it finishes at once while gestures are off or no pattern is stored).
	 */
	public static Handler myHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Only message 1 whose obj is a Context is handled. FLAG_ACTIVITY_NEW_TASK is added
			// because the Context may not be an Activity.
			if (msg.what == 1 && msg.obj instanceof Context) {
				Context context = (Context) msg.obj;
				Intent intent = new Intent(context, SetGesturePasswordActivity.class);
				intent.putExtra("unLock", true);
				intent.putExtra("which", "lock");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		}
	};
	
	TextView titleText;
	TextView subheadText;
	TextView bottomText;
	LockPatternView patternView;
	
	Activity activity = null;
	/**
	 * Taken from the "isResetPwd" extra; when a password exists, it selects the confirm listener
	 * instead of the unlock listener.
	 */
	private boolean resetMode = false;
	/**
	 * Together with needsSetup, lets the back key set a result and finish.
	 */
	boolean allowExit = false;
	private boolean needsSetup = false;
	String savedPassword = null;
	/**
	 * Counts wrong attempts; initView resets it to 0, and reaching 5 triggers the lockout in
	 * onWrongPattern.
	 */
	int errorCount = 0;
	private int minPatternLength = 4;
	/**
	 * Becomes true once a long enough first pattern is saved in firstPattern, so the next drawing
	 * is treated as the confirmation.
	 */
	private boolean confirming = false;
	private String firstPattern = "";
	private Toast toast;
	
	ConfirmDialog2 mBottomPopupMenu;
	ConfirmDialog confirmDialog = null;
	
	//用户头像
	private ImageView userIconView = null;
	
	/**
	 * Decides whether the locked dialog gets a cancel button; onWrongPattern sets it false before
	 * showing the lockout dialog.
	 */
	boolean canCancel = false;
	/**
	 * While false, finish() does nothing, including the finish called from the back key.
	 */
	boolean canFinish = true;

	private DebouncedClickListener dialogListener = new GesturePopupConfirmListener(this);

	private View.OnClickListener cancelClickListener = new GesturePopupCloseListener(this);

	public static void launch(Context context, boolean isResetPwd) {
		Intent intent = new Intent(context, SetGesturePasswordActivity.class);
		Bundle bundle = new Bundle();
		bundle.putBoolean("isResetPwd", isResetPwd);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	final void showLockedDialog(String reasonString) {
		confirmDialog = new ConfirmDialog(this);
		// The reason is followed by a note that logging in again clears the gesture password.
		confirmDialog.setIconResAndTitle(R.drawable.confirm_dialog_icon, reasonString+"\n(重新登录将清除手势密码)", null);
		confirmDialog.show();
		confirmDialog.setConfirmButton(null, dialogListener);
		if (canCancel) {
			confirmDialog.setCancelButton(null, cancelClickListener);
		} else {
			confirmDialog.setCancelable(false);
		}
	}
	
	/**
	 * 提示
	 */
	final void showToast(CharSequence message) {
		// One Toast is reused, so a new message replaces the text of the one on screen instead of
		// queueing another toast.
		if (null == toast) {
			toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
		} else {
			toast.setText(message);
		}
		toast.show();
	}

	private void initView() {
		// No saved password means the recording listener is used; otherwise the screen asks for
		// the existing pattern.
		if (needsSetup) {
			titleText.setText("设置手势密码");
			subheadText.setVisibility(View.VISIBLE);
			patternView.setOnPatternListener(new GesturePatternRecordListener(this));
		} else {
			titleText.setText("请输入手势密码");
			errorCount = 0;
			showForgotButton();

			if (resetMode) {
				patternView.setOnPatternListener(new GesturePatternConfirmListener(this));
			} else {
				String which = getIntent().getStringExtra("which");
				if (which != null) {
					// In check/lock mode the top image and subhead are hidden, and the user's
					// avatar is shown instead.
					if ("check".equals(which) || "lock".equals(which)) {
						ImageView imgView = (ImageView) findViewById(R.id.top_layout);
						imgView.setVisibility(View.GONE);
						subheadText.setVisibility(View.GONE);
						userIconView = (ImageView) findViewById(R.id.user_icon);
						userIconView.setVisibility(View.VISIBLE);
						loadUserIcon();
						showForgotButton();
					}
				}
				patternView.setOnPatternListener(new GesturePatternUnlockListener(this));
			}
		}
	}
	
	private void loadUserIcon() {
		// A cached head bitmap is used first; otherwise Glide loads the portrait URL into a
		// 200x200 target. Nothing is loaded when there is no user info.
		if (AppConfig2.userInfoExt != null) {
			if (AppConfig2.userInfoExt.headBitmap != null) {
				showBitmap(AppConfig2.userInfoExt.headBitmap);
				return;
			}
			String imgUrl = AppConfig2.userInfoExt.headPortraitUrl;
			Glide.with(this)
				.load(imgUrl)
				.asBitmap()
				.diskCacheStrategy(DiskCacheStrategy.SOURCE)
				.into(new GesturePasswordImageTarget(this, 200, 200));
		}
	}

	final void onWrongPattern() {
		// Example: the third wrong attempt shows "还有2次机会"; the fifth triggers the lockout.
		errorCount++;
		patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
		patternView.clearPattern(300);
		if (5 <= errorCount) {
			canCancel = false;
			showLockedDialog("5次输入错误，请重新登录");
			// The stored pattern is cleared and gestures are turned off before logout, so a later
			// unlock launch finishes at once in onCreate.
			AppPreferences.setGesturePassword(activity, "");
			AppPreferences.setEnableGesture(activity.getApplicationContext(), false);
			new LogoutManager().logout(SetGesturePasswordActivity.this);
		} else {
			titleText.setText("密码错误");
			subheadText.setVisibility(View.VISIBLE);
			subheadText.setText("还有" + (5-errorCount) + "次机会");
		}

	}

	private void showForgotButton() {
		bottomText.setVisibility(View.VISIBLE);
		bottomText.setText("忘记密码");
		bottomText.setOnClickListener(new GesturePasswordResetListener(this));
	}

	/** 
	 * 设置用户头像
	 */
	final void showBitmap(Bitmap bitmap) {
		userIconView.setImageBitmap(BitmapUtils.getRoundedCornerBitmap(bitmap, true, Color.parseColor("#f5f5f5"), 6f));
	}

	final void setNewPattern(List<LockPatternView.Cell> pattern) {
		if(confirming) {
			// The string forms of the cell lists are compared, so a match needs the same cells in
			// the same order.
			if(firstPattern.equals(pattern.toString())) {
				AppPreferences.setGesturePassword(activity, firstPattern);
				final ResultDialog resultDialog = new ResultDialog(SetGesturePasswordActivity.this,R.style.indicator_dialog);
				resultDialog.setOnCancelListener(new GesturePatternCancelListener(this));
				resultDialog.showResult(true, "设置成功");
				resultDialog.setCanceledOnTouchOutside(true);
				resultDialog.setCancelable(true);
				resultDialog.showDelayed(2000);
				String which = getIntent().getStringExtra("which");
				if (which != null) {
					// Gestures are turned on only when the screen was opened with "which" set to
					// "first"; otherwise the new pattern is stored and the enabled flag is left as
					// it was.
					if ("first".equals(which)) {//首次设置需要
						AppPreferences.setEnableGesture(
							getApplicationContext(), true);
					}
				}
			}else{
				patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
				patternView.clearPattern(300);
				// A mismatch drops back to the first-entry stage and sets canFinish to false, so
				// finish() is ignored while the dialog is shown.
				confirming = false;
				canFinish = false;
				mBottomPopupMenu = new ConfirmDialog2(this, getWindow().getDecorView());
				mBottomPopupMenu.setMessage("两次输入的密码不一致,请重新输入", null);
				mBottomPopupMenu.setConfirmButton("确定",  dialogListener);
				mBottomPopupMenu.setCancelButton(null, cancelClickListener);
				mBottomPopupMenu.setCancelable(false);
				mBottomPopupMenu.show();
			}
		}else{
			// Example: with a minimum length of 4, a 3-cell drawing is rejected with the toast,
			// and a 4-cell drawing is accepted as the first entry.
			if(pattern.size() < minPatternLength){
				patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
				patternView.clearPattern(300);
				this.showToast("密码过短，请输入 " + minPatternLength + " 位以上");
				confirming = false;
			}else{
				firstPattern = pattern.toString();
				patternView.clearPattern(200);
				// The forgot-password click listener is removed because this text view now shows
				// the repeat prompt.
				bottomText.setOnClickListener(null);	
				bottomText.setVisibility(View.VISIBLE);
				bottomText.setText("请再次输入相同手势!");
				confirming = true;
			}
		}
	}

	@Override
	public void finish() {
		if (canFinish) {
			super.finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = SetGesturePasswordActivity.this;

		// For an unlock launch, the screen closes before any layout if gestures are off or no
		// non-blank pattern is stored.
		boolean checked = getIntent().getBooleanExtra("unLock", false);
		if(checked) {
			boolean isEnableGesture = AppPreferences.isGestureEnabled(SetGesturePasswordActivity.this);
			if(!isEnableGesture) {
				SetGesturePasswordActivity.this.finish();
				return;
			}
			String oldPwd = AppPreferences.getGesturePassword(activity);
			if(oldPwd == null || "".equals(oldPwd.trim())) {
				SetGesturePasswordActivity.this.finish();
				return;
			}
		}
		resetMode = getIntent().getBooleanExtra("isResetPwd", false);
		this.setContentView(R.layout.gesturesetpassword);
		titleText = (TextView) findViewById(R.id.text_title);
		ImageView imgView = (ImageView) findViewById(R.id.top_layout);
		imgView.setOnClickListener(new SetGesturePasswordCloseListener(this));
		subheadText = (TextView) findViewById(R.id.text_subhead);
		subheadText.setVisibility(View.INVISIBLE);
		bottomText = (TextView) findViewById(R.id.text_bottom);
		bottomText.setVisibility(View.GONE);
		
		patternView = (LockPatternView) findViewById(R.id.mLockPatternView);
		patternView.setBitmap(R.drawable.gesture_normal, R.drawable.gesture_normal, R.drawable.gesture_normal,
				R.drawable.gesture_select, R.drawable.gesture_select);
		patternView.setPathPaintColorWrong(Color.RED);
		patternView.setPathPaintColorCorrect(3903461);
		this.savedPassword = AppPreferences.getGesturePassword(activity);
		// A null or blank stored value puts the screen into setup mode.
		if(savedPassword == null || "".equals(savedPassword.trim())) {
			needsSetup = true;
		}
		initView();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			String which = getIntent().getStringExtra("which");
			if(which != null) {
				// In check/lock mode, back exits through AppActivityManager instead of closing
				// only this screen, which would leave the lock unanswered.
				if("check".equals(which) || "lock".equals(which)) {
					AppActivityManager.getInstance().exit(null);
					return true;
				}
			}
			// Otherwise a result is set only in setup mode or when allowExit is true; in every
			// case the key still goes on to the default handling.
			if (needsSetup || allowExit) {
				Intent data = new Intent();
				data.putExtra("result", getIntent().getStringExtra("which"));
				// The "which" extra is returned to the caller.
				activity.setResult(RESULT_OK, data);
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

}
