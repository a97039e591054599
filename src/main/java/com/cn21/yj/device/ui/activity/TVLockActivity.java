/*
 * Turns a TV screen-lock password for one device on or off, and changes it. The current password
 * arrives as an intent extra; an empty or missing value means the lock is off. The password field
 * changes only after the server confirms a call to CameraAbilityApi.setLockPassword. Turning the
 * switch on shows the lock as open at once and then asks for a four-character password;
 * cancelling, or having no network, sets the view back to closed. Turning it off sends an empty
 * password, and a failure flips the view back to open. Each confirmed change posts the new
 * password and a main-screen update on the default EventBus.
 */
package com.cn21.yj.device.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cn21.yj.R;
import com.cn21.yj.app.base.BaseActivity2;
import com.cn21.yj.app.base.MessageEvent;
import com.cn21.yj.app.base.view.ConfirmDialog2;
import com.cn21.yj.app.base.view.ToastUtils;
import com.cn21.yj.app.utils.EventTracker;
import com.cn21.yj.app.utils.NetworkUtils;
import com.cn21.yj.device.service.CameraAbilityApi;
import com.cn21.yj.app.base.view.InputDialog;
import com.cn21.yj.device.ui.widget.YJSettingItemLayout2;
import org.greenrobot.eventbus.EventBus;

public class TVLockActivity extends BaseActivity2 implements View.OnClickListener {

	/**
	 * Set to this in onCreate; dialogs, toasts and network checks all use it.
	 */
	private Context context;

	private String deviceCode;
	/**
	 * Drives hasPassword and the modify item's hint. It starts from the intent extra and is then
	 * replaced only in success callbacks, so it tracks the last value the server accepted.
	 */
	private String password;

	private CameraAbilityApi deviceApi;

	private YJSettingItemLayout2 lockSwitchItem;
	private YJSettingItemLayout2 lockModifyItem;

	private void initViews() {
		TextView headerTitleTV = (TextView) findViewById(R.id.header_title);
		headerTitleTV.setText(getString(R.string.yj_device_setting_lock));

		findViewById(R.id.header_back).setOnClickListener(this);

		lockSwitchItem = (YJSettingItemLayout2) findViewById(R.id.lock_set);
		lockSwitchItem.setDontAutoLoading(true);
		lockSwitchItem.setSwitchOnClick(new YJSettingItemLayout2.OnSwitchClickListener() {
			@Override
			public void onSwitchClick(boolean isChecked) {
				onLockSwitched(isChecked);
			}
		});

		lockModifyItem = (YJSettingItemLayout2) findViewById(R.id.lock_modify);
		// Hidden at first; updateLockView below decides whether it shows.
		lockModifyItem.setVisibility(View.GONE);
		lockModifyItem.setOnClickListener(this);

		// The first state follows the extra: a stored four-digit value shows the switch on, with
		// that value as the hint, while null or empty shows it off.
		if (hasPassword()) {
			updateLockView(true);
		} else {
			updateLockView(false);
		}
	}

	public static void start(Context context, String deviceCode, String password) {
		Intent starter = new Intent(context, TVLockActivity.class);
		starter.putExtra("deviceCode", deviceCode);
		starter.putExtra("password", password);
		context.startActivity(starter);
	}

	/**
	 * 锁屏开关点击事件
	 */
	private void onLockSwitched(boolean isChecked) {
		// The view is switched before any server call. showSetPasswordDialog and disableLock put
		// it back when the change is abandoned or, for disabling, when it fails.
		if (isChecked) {
			updateLockView(true);
			showSetPasswordDialog();
		} else {
			updateLockView(false);
			disableLock();
		}
	}

	/**
	 * Changes only views and never the password field. When open, the modify item shows the
	 * current password as its hint.
	 */
	private void updateLockView(boolean isOpen) {
		if (isOpen) {
			lockSwitchItem.setIsOpen(true);
			lockModifyItem.setHint(password);
			lockModifyItem.setVisibility(View.VISIBLE);
		} else {
			lockSwitchItem.setIsOpen(false);
			lockModifyItem.setHint("");
			lockModifyItem.setVisibility(View.GONE);
		}
	}

	private boolean hasPassword() {
		return !TextUtils.isEmpty(password);
	}

	/**
	 * Saving checks that the trimmed input is exactly 4 characters before checking the network.
	 * Only the length is counted, so "12a4" passes and "123" keeps the dialog open with a toast.
	 */
	private void showSetPasswordDialog() {
		final InputDialog dialog = new InputDialog(context);
		dialog.setup("设置锁屏密码", "", getString(R.string.yj_comm_cancel), getString(R.string.yj_comm_save));
		dialog.setPositiveListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String input = dialog.getInputText().trim();
				if (input.length() != 4) {
					ToastUtils.show(context, "密码应为4位数字");
				} else {
					if (!NetworkUtils.isNetworkAvailable(context)) {
						ToastUtils.show(context, getString(R.string.yj_comm_network_error));
						dialog.dismiss();
						updateLockView(false);
						return;
					}
					// The modify item shows loading while the request is pending; both callbacks
					// clear it.
					lockModifyItem.setLoading(true);
					deviceApi.setLockPassword(deviceCode, input, false,
							new CameraAbilityApi.DeviceSettingCallback() {
								@Override
								public void onSuccess() {
									lockModifyItem.setLoading(false);
									// The password is committed only here, after the server
									// accepts it, and it must be set before postPasswordUpdate
									// reads it.
									password = input;
									lockModifyItem.setHint(input);
									dialog.dismiss();
									postPasswordUpdate();
									EventTracker.track("yj_setting_tvLock_on");
								}

								// The dialog and the switch stay as they are, so the user can
								// correct the input and save again.
								@Override
								public void onError(String message) {
									lockModifyItem.setLoading(false);
									ToastUtils.show(context, message);
								}
							});
				}
			}
		});
		dialog.setNegativeListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				updateLockView(false);
			}
		});
		// Dismissals by cancel, such as a back press, skip the negative button, so the view is
		// reset here as well.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				updateLockView(false);
			}
		});
		dialog.show();
	}

	/**
	 * Uses the same length and network rules as setting. No network only closes the dialog and
	 * leaves the lock view alone, no loading is shown, and success also shows a dialog asking the
	 * user to refresh on the TV.
	 */
	private void showModifyPasswordDialog() {
		final InputDialog dialog = new InputDialog(context);
		dialog.setup("修改锁屏密码", "", getString(R.string.yj_comm_cancel), getString(R.string.yj_comm_ok));
		dialog.setPositiveListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String input = dialog.getInputText().trim();
				if (input.length() != 4) {
					ToastUtils.show(context, "密码应为4位数字");
				} else {
					if (!NetworkUtils.isNetworkAvailable(context)) {
						ToastUtils.show(context, getString(R.string.yj_comm_network_error));
						dialog.dismiss();
						return;
					}
					deviceApi.setLockPassword(deviceCode, input, true, new CameraAbilityApi.DeviceSettingCallback() {
						@Override
						public void onSuccess() {
							password = input;
							lockModifyItem.setHint(input);
							dialog.dismiss();
							showModifySuccessDialog();
							postPasswordUpdate();
						}

						@Override
						public void onError(String message) {
							ToastUtils.show(context, message);
						}
					});
				}
			}
		});
		dialog.setNegativeListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * 关闭锁屏
	 */
	private void disableLock() {
		// Without a network nothing is sent, so the switch is put back to open to match the
		// unchanged password.
		if (!NetworkUtils.isNetworkAvailable(context)) {
			ToastUtils.show(context, getString(R.string.yj_comm_network_error));
			updateLockView(true);
			return;
		}
		lockSwitchItem.setLoading(true);
		// An empty password switches the lock off. On success the field becomes "", so hasPassword
		// returns false afterwards.
		deviceApi.setLockPassword(deviceCode, "", false, new CameraAbilityApi.DeviceSettingCallback() {
			@Override
			public void onSuccess() {
				lockSwitchItem.setLoading(false);
				password = "";
				lockModifyItem.setHint("");
				postPasswordUpdate();
				EventTracker.track("yj_setting_tvLock_off");
			}

			@Override
			public void onError(String message) {
				lockSwitchItem.setLoading(false);
				ToastUtils.show(context, message);
				updateLockView(true);
			}
		});
	}

	private void showModifySuccessDialog() {
		final ConfirmDialog2 dialog = new ConfirmDialog2(context);
		dialog.setContent(null, "修改成功", "您已更新锁屏密码，请在电视端点击「刷新」后使用");
		dialog.setIcon(R.drawable.yj_tv_lock_refresh);
		dialog.setPositiveButton("我知道了", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Reads the field rather than taking a parameter, so callers assign password first, as each
	 * success callback does.
	 */
	private void postPasswordUpdate() {
		MessageEvent event = new MessageEvent("com.cn21.yj.cloud.ui.activity.DeviceSettingActivity2.UPDATE_PASSWORD");
		event.setPassword(password);
		EventBus.getDefault().post(event);
		EventBus.getDefault().post(new MessageEvent("com.cn21.yj.device.ui.activity.MainActivity.UPDATE"));
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yj_activity_tv_lock);

		context = this;

		// password must be read before initViews, because initViews calls hasPassword and
		// updateLockView, which read it.
		Intent intent = getIntent();
		deviceCode = intent.getStringExtra("deviceCode");
		password = intent.getStringExtra("password");

		deviceApi = new CameraAbilityApi(context);

		initViews();

		EventTracker.track("yj_setting_tvLock");
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.header_back) {
			finish();
		} else if (id == R.id.lock_modify) {
			showModifyPasswordDialog();
		}
	}
}
