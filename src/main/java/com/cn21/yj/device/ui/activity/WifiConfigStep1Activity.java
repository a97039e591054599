/*
 * First step of a device network setup flow. It shows the device's startup-waiting instructions,
 * taken from the DeviceNetConfigInfo inside the DeviceBindInfo extra, together with a looping
 * light and dark image. The next button works only while the confirmation checkbox is checked; it
 * opens WifiConfigStep2Activity with both extras and finishes this screen. For devices that
 * support wired setup, the header plus button opens the wired flow, and a one-time guide overlay
 * shows until it is tapped. Back and the header back button both ask for confirmation before
 * leaving.
 */
package com.cn21.yj.device.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cn21.yj.R;
import com.cn21.yj.app.base.BaseActivity2;
import com.cn21.yj.app.base.YjApplication;
import com.cn21.yj.app.base.view.ConfirmDialog2;
import com.cn21.yj.app.utils.EventTracker;
import com.cn21.yj.app.utils.NetworkUtils;
import com.cn21.yj.app.utils.PreferenceUtils;
import com.cn21.yj.device.model.DeviceInfo;
import com.cn21.yj.netconfig.model.DeviceBindInfo;
import com.cn21.yj.netconfig.model.DeviceNetConfigInfo;

/**
 * The next button stays disabled until the confirmation checkbox is checked.
 */
public class WifiConfigStep1Activity extends BaseActivity2 implements View.OnClickListener {
	private static final String TAG = WifiConfigStep1Activity.class.getSimpleName();

	private TextView headerTitle;
	private ImageView headerBack;
	private ImageView headerPlus;

	private Button nextStepButton;
	private TextView cannotHearVoice;
	private CheckBox readCheckBox;

	private ImageView animImage;
	private ScrollView scrollView;
	private TextView detailView;
	private TextView summaryView;

	/**
	 * Deserialized from the intent in onCreate. showWaitingInfo and checkWiredConfigGuide
	 * dereference its deviceNetConfigInfo without null checks, so the extra must be present.
	 */
	private DeviceBindInfo bindInfo;
	private DeviceInfo deviceInfo;
	private Context context;

	private void initViews() {
		headerTitle = (TextView) findViewById(R.id.header_title);
		headerTitle.setText(getResources().getString(R.string.yj_wificonfig_title));

		headerBack = (ImageView) findViewById(R.id.header_back);
		headerBack.setOnClickListener(this);

		headerPlus = (ImageView) findViewById(R.id.header_plus);
		headerPlus.setImageResource(R.drawable.yj_netwire_icon);
		headerPlus.setOnClickListener(this);

		nextStepButton = (Button) findViewById(R.id.next_step_btn);
		nextStepButton.setEnabled(false);

		scrollView = (ScrollView) findViewById(R.id.scrollview);

		nextStepButton.setOnClickListener(this);
		cannotHearVoice = (TextView) findViewById(R.id.cannot_hear_voice);
		cannotHearVoice.setOnClickListener(this);

		readCheckBox = (CheckBox) findViewById(R.id.read_check_box);
		readCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Mirrors the checkbox, so unchecking disables the button again.
				nextStepButton.setEnabled(isChecked);
			}
		});

		summaryView = (TextView) findViewById(R.id.summary);
		detailView = (TextView) findViewById(R.id.detail);
		animImage = (ImageView) findViewById(R.id.anim_image);
	}

	public static void start(Context context, DeviceBindInfo bindInfo, DeviceInfo deviceInfo) {
		Intent starter = new Intent(context, WifiConfigStep1Activity.class);
		starter.putExtra("deviceBindInfo", bindInfo);
		starter.putExtra("deviceInfo", deviceInfo);
		context.startActivity(starter);
	}

	/**
	 * All texts and both images come from the bind info. The detail text is built by
	 * buildHighlightText from the content and its highlight string.
	 */
	private void showWaitingInfo() {
		summaryView.setText(bindInfo.deviceNetConfigInfo.waitingTitle);
		SpannableString string = NetworkUtils.buildHighlightText(
				bindInfo.deviceNetConfigInfo.waitingContent, bindInfo.deviceNetConfigInfo.waitingContentHighLight);
		detailView.setText(string);
		readCheckBox.setText(bindInfo.deviceNetConfigInfo.waitingRadioBtn);
		cannotHearVoice.setText(bindInfo.deviceNetConfigInfo.waitingNoticeBtn);

		// Two frames of 1000 ms each, so the image alternates light and dark once per second;
		// AnimationDrawable repeats by default, so it keeps alternating.
		AnimationDrawable anim = new AnimationDrawable();
		anim.addFrame(getResources().getDrawable(bindInfo.deviceNetConfigInfo.waitingImageLight), 1000);
		anim.addFrame(getResources().getDrawable(bindInfo.deviceNetConfigInfo.waitingImageDark), 1000);
		animImage.setBackground(anim);
		anim.start();
	}

	/**
	 * If wired setup is unsupported, it returns before touching the plus button, which keeps the
	 * visibility the layout gives it.
	 */
	private void checkWiredConfigGuide() {
		if (!DeviceNetConfigInfo.isSupportWiredConfig(bindInfo.deviceNetConfigInfo)) { // 有线配网引导
			return;
		}
		headerPlus.setVisibility(View.VISIBLE);

		// The same key is written in the guide's click handler; both spellings must match, or the
		// guide will show on every visit.
		if (PreferenceUtils.getBoolean(YjApplication.app, "wired_config_enrty_guide")) { // 用户看过有线配网引导就不再显示
			return;
		}

		final View guideView = findViewById(R.id.wired_config_guide_view);
		guideView.setVisibility(View.VISIBLE);
		guideView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PreferenceUtils.putBoolean(YjApplication.app, "wired_config_enrty_guide", true);
				guideView.setVisibility(View.GONE);
			}
		});
	}

	//开机等待提示页面布局适配：文案过多，按钮不显示的处理方案
	private void adjustScrollLayout() {
		// When the scroll content is taller than the scroll view, the scroll view's margins and
		// the detail padding are removed to make room. Content of 900 px in a 700 px view triggers
		// this, while 600 px leaves the layout unchanged. The cast assumes the scroll view's
		// parent is a RelativeLayout.
		View sonView = scrollView.getChildAt(0);
		if (sonView != null) {
			int sonViewHeight = sonView.getHeight();
			int scrollViewHeight = scrollView.getHeight();
			if (scrollViewHeight < sonViewHeight) {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
				params.setMargins(0, 0, 0, 0);
				scrollView.setLayoutParams(params);
				detailView.setPadding(0, 0, 0, 0);
			}
		}
	}

	/**
	 * Finishing removes this step from the back stack, so going back from step 2 does not return
	 * here.
	 */
	private void goToStep2() {
		EventTracker.track("yj_wificonfig_step1_finish");
		WifiConfigStep2Activity.start(this, bindInfo, deviceInfo);
		finish();
	}

	/**
	 * Title-only dialog: the content view is hidden. Cancel dismisses it and stays on the screen,
	 * and OK finishes the activity.
	 */
	private void confirmExit() {
		final ConfirmDialog2 dialog = new ConfirmDialog2(this);
		dialog.setContent(null, getString(R.string.yj_add_device_confirm_exit), "");
		dialog.getContentView().setVisibility(View.GONE);

		dialog.setNegativeButton(getString(R.string.yj_comm_cancel), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setPositiveButton(getString(R.string.yj_comm_ok), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		dialog.show();
	}

	/**
	 * Replaces the default finish with the confirmation dialog.
	 */
	@Override
	public void onBackPressed() {
		confirmExit();
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.header_back) {
			confirmExit();
		} else if (id == R.id.header_plus) {
			// This branch and the reset-tips branch below open their screens without finishing
			// this one, so the user can come back to it.
			WiredConfigInsertActivity.start(this, bindInfo, deviceInfo);
		} else if (id == R.id.next_step_btn) {
			goToStep2();
		} else if (id == R.id.cannot_hear_voice) {
			ResetCameraTipsActivity.start(this, bindInfo, deviceInfo);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yj_activity_wificonfig_step1);

		Intent intent = getIntent();
		bindInfo = (DeviceBindInfo) intent.getSerializableExtra("deviceBindInfo");
		deviceInfo = (DeviceInfo) intent.getSerializableExtra("deviceInfo");
		context = this;
		// The views must exist before showWaitingInfo and checkWiredConfigGuide fill them, and
		// bindInfo must be read before either runs.
		initViews();

		showWaitingInfo();

		checkWiredConfigGuide();
	}

	/**
	 * Runs on each focus change, gained or lost. Views have been laid out by then, so the heights
	 * are real; repeated calls only set the same zero margins again.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		adjustScrollLayout();
	}
}
