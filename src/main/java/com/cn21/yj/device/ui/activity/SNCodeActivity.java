/*
 * Lets the user bind a layer code to the device named by the deviceCode extra. The bind button is
 * enabled only while the edit box holds exactly eight characters. A click runs local checks and a
 * network check, then asks the server, through CameraAbilityApi, to check the code. A successful
 * check opens a confirmation dialog whose OK button performs the actual bind. A successful bind
 * posts an UPDATE_SN_CODE MessageEvent on the default EventBus and closes the screen. Both server
 * calls share one loading dialog, which is shown before each request and dismissed in each
 * callback.
 */
package com.cn21.yj.device.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cn21.yj.R;
import com.cn21.yj.app.base.BaseActivity2;
import com.cn21.yj.app.base.MessageEvent;
import com.cn21.yj.app.base.view.ConfirmDialog2;
import com.cn21.yj.app.base.view.LoadingDialog;
import com.cn21.yj.app.base.view.ToastUtils;
import com.cn21.yj.app.net.ResultCallback;
import com.cn21.yj.app.utils.NetworkUtils;
import com.cn21.yj.device.service.CameraAbilityApi;
import com.cn21.yj.device.model.SnCodeRes;
import org.greenrobot.eventbus.EventBus;

/**
 * Other screens open it through start(), whose extra keys must match those that onCreate reads
 * back.
 */
public class SNCodeActivity extends BaseActivity2 implements View.OnClickListener {

	private String snCode;
	/**
	 * Passed to both server calls; it is assigned only in onCreate, from the intent.
	 */
	private String deviceCode;

	/**
	 * 设置层级编码 相关
	 */
	private EditText snCodeEdit;
	private Button bindButton;

	/**
	 * Created on the first showLoading and reused by later requests; it stays null until then,
	 * which is why dismissLoading checks for null.
	 */
	LoadingDialog loadingDialog;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yj_activity_camera_setting_sn_code);

		Intent intent = getIntent();
		deviceCode = intent.getStringExtra("deviceCode");
		snCode = intent.getStringExtra("snCode");

		initViews();
		// initListeners must run after initViews, because it dereferences snCodeEdit and
		// bindButton, which initViews looks up.
		initListeners();
	}

	private void initViews() {
		snCodeEdit = (EditText) findViewById(R.id.edit_sn_code);
		bindButton = (Button) findViewById(R.id.bind_sn_code);

		findViewById(R.id.header_back).setOnClickListener(this);

		TextView headerTitleTV = (TextView) findViewById(R.id.header_title);
		headerTitleTV.setText("绑定层级编码");
	}

	public static void start(Context context, String deviceCode, String snCode) {
		Intent starter = new Intent(context, SNCodeActivity.class);
		starter.putExtra("deviceCode", deviceCode);
		starter.putExtra("snCode", snCode);
		context.startActivity(starter);
	}

	/**
	 * Created in initListeners before the bind button gets its click listener, so bindSnCode and
	 * doBind always find it set.
	 */
	private CameraAbilityApi deviceApi;

	/**
	 * Shows a fixed prompt with no title and the code as extra text. OK runs doBind with the same
	 * code and closes the dialog; Cancel only closes it.
	 */
	final void showBindConfirmDialog(final String layerCode, String group) {
		float titleSize = getResources().getDimension(R.dimen.yj_setting_item_confirm_sn_code_title_size);
		float contentSize = getResources().getDimension(R.dimen.yj_setting_item_confirm_sn_code_content_size);

		final ConfirmDialog2 dialog = new ConfirmDialog2(this);
		String titleStr = null;
		String contentStr = "以下为绑定的层级编码与对应地址\n请确认信息无误后，再进行绑定";
		String extraText = layerCode;
		dialog.setContent(titleStr, contentStr, extraText);
		dialog.setPositiveButton(getString(R.string.yj_comm_ok), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doBind(layerCode);
				dialog.dismiss();
			}
		});
		dialog.setNegativeButton(getString(R.string.yj_comm_cancel), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setTitleSize(titleSize);
		dialog.setTitleColor(getResources().getColor(R.color.yj_dialog_title_gray));
		dialog.setContentSize(contentSize);
		dialog.setContentColor(getResources().getColor(R.color.yj_black));

		dialog.getTitleView().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		dialog.getContentView().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

		// When the server returned a non-empty group, setExtraText is called with it and that text
		// is styled bold black; with an empty or null group, the code set through setContent
		// stays.
		if (!TextUtils.isEmpty(group)) {
            dialog.setExtraText(group);
			dialog.getExtraView().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			dialog.setExtraColor(getResources().getColor(R.color.yj_black));
		}

		dialog.show();
	}

	private void initListeners() {
		deviceApi = new CameraAbilityApi(this);

		// Starts disabled; only the text watcher below turns it on.
		bindButton.setEnabled(false);

		snCodeEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				Log.i(">>>>>>>>>", "----------> onTextChanged, " + s + ", " + start + ", " + before + ", " + count);
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only length 8 enables the button, so 7 or 9 characters keep it disabled. Clicks
				// therefore reach bindSnCode only with an eight-character entry.
				if (8 == s.length()) {
					bindButton.setEnabled(true);
				} else {
					bindButton.setEnabled(false);
				}
			}
		});

		bindButton.setOnClickListener(this);
	}

	private void showLoading() {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this);
		}
		loadingDialog.show();
	}

	final void dismissLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	public void showToast(String text) {
		if (text != null) {
			ToastUtils.show(this, text);
		}
	}

	/**
	 * Three local checks run in order, and each one stops with a toast: name validity, then
	 * special characters (listed at the end of the toast), then network availability. Only after
	 * all three does it show loading and ask the server to check the code.
	 */
	public void bindSnCode(final String layerCode) {
		if (!NetworkUtils.isValidName(layerCode)) {
			showToast(getString(R.string.yj_bind_success_nane_illegal));
			return;
		}
		String specialChars = NetworkUtils.getSpecialChars(layerCode);
		if (!TextUtils.isEmpty(specialChars)) {
			showToast(getString(R.string.yj_bind_success_nane_cannot_special) + specialChars);
			return;
		}

		if (!NetworkUtils.isNetworkAvailable(this)) {
			showToast(getString(R.string.yj_comm_network_error));
			return;
		}
		showLoading();

		deviceApi.checkSnCode(deviceCode, layerCode, new CameraAbilityApi.ResultCallback<SnCodeRes>() {
			@Override
			public void onSuccess(SnCodeRes result) {
				dismissLoading();
				// The group returned by the server is handed on so that the confirmation dialog
				// can show it.
				showBindConfirmDialog(layerCode, result.group);
			}

			@Override
			public void onError(boolean invalidSn, String message) {
				dismissLoading();
				// invalidSn separates a rejected code, shown in a title-less dialog with the
				// server message or a default text, from other failures, which only toast the
				// message.
				if (invalidSn) {
					final ConfirmDialog2 dialog = new ConfirmDialog2(SNCodeActivity.this);
					String contentText = TextUtils.isEmpty(message) ? "该编码无效，请重新确认后输入" : message;
					dialog.setContent(null, "", contentText);
					dialog.getTitleView().setVisibility(View.GONE);

					dialog.setPositiveButton(getString(R.string.yj_comm_ok), new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							doBind(layerCode);
							dialog.dismiss();
						}
					});
					dialog.setPositiveButton("知道了", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					dialog.show();
				} else {
					ToastUtils.show(SNCodeActivity.this, message);
				}
			}
		});
	}

	/**
	 * Performs the bind on the server. On error it toasts the message and keeps the screen open,
	 * so the user can try again.
	 */
	public void doBind(final String layerCode) {
		showLoading();

		deviceApi.bindSnCode(deviceCode, layerCode, new ResultCallback<Void>() {
			@Override
			public void onSuccess(Void aVoid) {
				dismissLoading();
				ToastUtils.show(SNCodeActivity.this, "绑定成功");

				// Carries the new code under this action string, so any EventBus subscriber for it
				// receives the bound value.
				MessageEvent event = new MessageEvent("com.cn21.yj.cloud.ui.activity.DeviceSettingActivity2.UPDATE_SN_CODE");
				event.setSnCode(layerCode);
				EventBus.getDefault().post(event);
				// Finishes only after the event has been posted, so the result is out before the
				// screen closes.
				finish();
			}

			@Override
			public void onError(String error) {
				dismissLoading();
				ToastUtils.show(SNCodeActivity.this, error);
			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (R.id.header_back == id) {
			this.finish();
		} else if (R.id.bind_sn_code == id) {
			// The raw edit-box text is passed untrimmed, so the length of eight checked by the
			// watcher is also the length that gets validated.
			bindSnCode(snCodeEdit.getText().toString());
		}
	}
}
