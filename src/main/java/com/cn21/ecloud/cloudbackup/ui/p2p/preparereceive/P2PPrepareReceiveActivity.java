/*
 * Prepares this device to receive a peer-to-peer transfer. On start-up it checks whether the app
 * may write system settings. If not, it opens the system settings page and builds the interactor
 * and presenter only once the result comes back with the permission granted. If the permission is
 * still missing, it shows a toast and a message. After it is built, the presenter is told to start
 * connecting and holds this activity as its view control. The view-control methods show or hide
 * the connecting peer, messages and the wave animation, close the screen, or open the receive
 * progress screen with a task id.
 */
package com.cn21.ecloud.cloudbackup.ui.p2p.preparereceive;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mibevan.agent.android.instrumentation.UiEventCollector;
import com.cn21.ecloud.R;
import com.cn21.ecloud.cloudbackup.api.security.SecurityHelper;
import com.cn21.ecloud.cloudbackup.ui.p2p.P2PBaseActivity;
import com.cn21.ecloud.cloudbackup.ui.p2p.P2PReceiveActivity;
import com.cn21.ecloud.cloudbackup.util.PermissionUtil;

public class P2PPrepareReceiveActivity extends P2PBaseActivity implements
		P2PPrepareReceiveViewControl {
	private P2PPrepareReceiveInteractor mInteractor;
	private P2PPrepareReceivePresenter mPresenter;
	/**
	 * Request code used to recognise, in onActivityResult, the return from the write-settings
	 * page.
	 */
	private static final int REQEUST_CODE_WRITE_SETTINGS = 10;

	@Override
	protected void initViews() {
		super.initViews();

		mRightTV.setVisibility(View.INVISIBLE);
		mHowToUseButton.setVisibility(View.INVISIBLE);
		mButton2.setVisibility(View.INVISIBLE);
		// The first button becomes a red cancel button, and its clicks reach onBack through
		// onClick.
		setCancelButtonVisiable(true);
	}

	@TargetApi(Build.VERSION_CODES.M)
	@Override
	protected void initModules() {
		super.initModules();
		if (!PermissionUtil.canWriteSystemConfig(P2PPrepareReceiveActivity.this)) {
			// The package URI opens the settings page for this app. The presenter stays null until
			// the result arrives, so cancelling in the meantime just finishes the activity.
			startActivityForResult(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
					Uri.parse("package:" + getPackageName())), REQEUST_CODE_WRITE_SETTINGS);
		} else {
			initPresenter();
		}
	}

	private void initPresenter() {
		mInteractor = new P2PPrepareReceiveInteractorImpl(this);
		mPresenter = new P2PPrepareReceivePresenter(this, mInteractor);
		mPresenter.startConnect();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Set on every start, so the host picture follows the current user after returning to this
		// screen.
		setHeadPic(SecurityHelper.getCurrentShortUsername(),
				mHostImage);
	}

	public void setCancelButtonVisiable(boolean visiable) {
		if (visiable) {
			mButton1.setText("取消");
			mButton1.setBackgroundResource(R.drawable.cloudbackup_p2p_btn_red);
			mButton1.setVisibility(View.VISIBLE);
		} else {
			mButton1.setVisibility(View.INVISIBLE);
		}
	}

	public void showConnector(String connectorUsername, String connectorPhone) {
		// Fills the first client slot with the peer's name and phone text and shows its halo. This
		// assumes mClientViews holds at least one view.
		View clientView = (View) mClientViews.get(0);
		TextView usernameTV = (TextView) clientView
				.findViewById(R.id.cloudbackup_p2p_base_client_username);
		usernameTV.setText(connectorUsername);
		TextView phoneTV = (TextView) clientView
				.findViewById(R.id.cloudbackup_p2p_base_client_mobile_model);
		phoneTV.setText(connectorPhone);
		clientView.findViewById(R.id.cloudbackup_p2p_base_client_halo)
				.setVisibility(View.VISIBLE);
		clientView.setVisibility(View.VISIBLE);
	}

	public void hideConnector() {
		((View) mClientViews.get(0)).setVisibility(View.INVISIBLE);
	}

	public void showMessage(String message) {
		mMessageText.setText(message);
		mMessageText.setVisibility(View.VISIBLE);
	}

	public void hideMessage() {
		mMessageText.setVisibility(View.INVISIBLE);
	}

	public void playAnime() {
		playWaveAnime();
	}

	public void stopAnime() {
		stopWaveAnime();
	}

	public void closeWindow() {
		finish();
	}

	public void navigateToTaskProgressWindow(String taskId) {
		Intent taskProgressIntent = new Intent(
				P2PPrepareReceiveActivity.this,
				P2PReceiveActivity.class);
		taskProgressIntent.putExtra("id", taskId);
		startActivity(taskProgressIntent);
	}

	public void onClick(View v) {
		UiEventCollector.callOnClick(v);
		super.onClick(v);

		if (v == mButton1) {
			onBack();
		}
	}

	protected void onBack() {
		// Without a presenter (permission not granted yet, or refused) there is nothing to cancel,
		// so the screen just closes. Otherwise the presenter handles the cancel.
		if (mPresenter != null)
			mPresenter.cancel();
		else
			finish();
	}

	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		switch (requestCode) {
		case REQEUST_CODE_WRITE_SETTINGS:
			// Permission is read again here rather than taken from resultCode. If it is still
			// refused, the presenter is never built, and only the cancel button closes the screen.
			if (PermissionUtil.canWriteSystemConfig(P2PPrepareReceiveActivity.this)) {
				initPresenter();
			} else {
				Toast.makeText(P2PPrepareReceiveActivity.this, "需要授予修改系统配置权限",
						Toast.LENGTH_SHORT).show();
				showMessage("权限不足");
			}
			break;
		}
	}
}
