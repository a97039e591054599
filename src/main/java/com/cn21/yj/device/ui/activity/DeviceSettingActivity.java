/*
 * Shows and edits the settings of one camera: rename, reconnect, image reverse, a privacy switch,
 * cloud service, details, SD card, push notifications and unbinding. The device comes through the
 * static deviceInfo field, which start sets before launch, the saved-instance bundle keeps across
 * recreation, and onDestroy clears. Push state lives in pushEnabled, allDay and pushTimeRange. The
 * push switch and the time picker change that state through syncPushSettings, which redraws with
 * updatePushViews and then either sends the values through DeviceCallbackHolder or, with no
 * network, undoes the change. Reverse and secret switches are only stored locally through
 * DeviceUtils.
 */
package com.cn21.yj.device.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.cn21.yj.R;
import com.cn21.yj.app.utils.NetworkUtils;
import com.cn21.yj.app.utils.EventTracker;
import com.cn21.yj.app.utils.StatEventUtils;
import com.cn21.yj.app.utils.NotificationUtil;
import com.cn21.yj.app.base.BaseActivity2;
import com.cn21.yj.app.base.MessageEvent;
import com.cn21.yj.app.base.view.ConfirmDialog;
import com.cn21.yj.app.base.view.RenameDialog;
import com.cn21.yj.app.base.view.ToastUtils;
import com.cn21.yj.cloud.ui.activity.DeviceCloudServerActivity;
import com.cn21.yj.device.logic.DeviceCallbackHolder;
import com.cn21.yj.device.service.DeviceUtils;
import com.cn21.yj.device.logic.FirmwareChecker;
import com.cn21.yj.device.model.DeviceInfo;
import com.cn21.yj.netconfig.model.DeviceBindInfo;
import com.cn21.yj.device.ui.widget.SettingItemLayout;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceSettingActivity extends BaseActivity2 implements OnClickListener{
	
	/**
	 * Shared by all instances. start writes it before launching, onSaveInstanceState stores it
	 * under the key "deviceInfo", onCreate and onRestoreInstanceState read it back, and onDestroy
	 * sets it to null.
	 */
	static DeviceInfo deviceInfo;
	
	Context context;
	
	/**
	 * Mirror the locally stored switch values; initViews loads them, and each tap flips, saves and
	 * redraws them.
	 */
	private boolean secretEnabled = false;
	private boolean reverseEnabled = false;

	private ImageView secretSwitch;
	private ImageView reverseSwitch;

	private ImageView pushSwitch;
	private RadioGroup pushRadioGroup;
	RadioButton allDayRadio;
	RadioButton customTimeRadio;
	private SettingItemLayout customTimeSlice;
	private View pushDetailLayout;
	private TextView pushTipText;
	
	SettingItemLayout renameItem;
	SettingItemLayout detailItem;
	RenameDialog renameDialog;
	ConfirmDialog unbindDialog;
	ScrollView scrollView;
	View timePopup;
	
	/**
	 * onCreate resets both to false and empty. onResume reads showDetailTip to either set a
	 * highlighted hint on the detail row or leave the row unclickable, and the detail click passes
	 * both on to DeviceDetailActivity.
	 */
	public static boolean showDetailTip = false;
	public static String detailTipText = "";
	
	/**
	 * pushEnabled comes from pushStatus == 1, and allDay is true exactly when the device has no
	 * push interval; syncPushSettings may flip either back when the network is down.
	 */
	boolean pushEnabled = false;
	boolean allDay = true;
	/**
	 * Raised only around the check calls in updateRadioState, so code reading it can tell those
	 * programmatic selections from user taps.
	 */
	boolean updatingRadio = false;
	
	DeviceCallbackHolder deviceManager;
	
	/**
	 * Always in "HH:mm-HH:mm" form, defaulting to "09:00-17:00" when the device has no interval;
	 * syncPushSettings strips the colons before sending.
	 */
	String pushTimeRange;
	
	/**
	 * The device travels through the static field rather than the Intent, so it must be set before
	 * the new activity's onCreate reads it.
	 */
	public static void start(Activity activity, DeviceInfo deviceInfo){
		Intent intent = new Intent(activity,DeviceSettingActivity.class);
		DeviceSettingActivity.deviceInfo = deviceInfo;
		activity.startActivity(intent);
	}

	/**
	 * Package-level route to the private syncPushSettings for classes other than this one.
	 */
	static void access$6000(DeviceSettingActivity activity, boolean togglePush, boolean toggleDay) {
		activity.syncPushSettings(togglePush, toggleDay);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yj_activity_camera_setting);
		context = this;
		deviceManager = new DeviceCallbackHolder(context);
		// After the process is recreated the static field starts out null, so the saved bundle
		// supplies the device.
		if(deviceInfo == null && savedInstanceState != null){
			deviceInfo = (DeviceInfo) savedInstanceState.getSerializable("deviceInfo");
		}
		// Without a device there is nothing to show; the screen closes before any view is set up,
		// which is why the return must stay.
		if(deviceInfo == null){
			showToast(getString(R.string.yj_get_device_info_notfound));
			finish();
			return;
		}
		pushEnabled = deviceInfo.pushStatus == 1;
		if (TextUtils.isEmpty(deviceInfo.pushInterval)) {
			allDay = true;
		} else {
			allDay = false;
		}
		// Example: pushInterval "0830-1800" gives "08:30-18:00", and an empty interval falls back
		// to "09:00-17:00".
		pushTimeRange = TextUtils.isEmpty(deviceInfo.pushInterval) ? "09:00-17:00" : formatTimeRange(deviceInfo.pushInterval);
		initViews();
		// Clears static tip state that could survive from an earlier instance, before
		// fetchPushInfo starts the firmware check.
		showDetailTip = false;
		detailTipText = "";
		fetchPushInfo();
	}
	
	@Override
	protected void onDestroy() {
		if(renameDialog != null && renameDialog.isShowing()){
			renameDialog.dismiss();
		}
		if(unbindDialog != null && unbindDialog.isShowing()){
			unbindDialog.dismiss();
		}
		deviceInfo = null;
		super.onDestroy();
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		deviceInfo = (DeviceInfo) savedInstanceState.getSerializable("deviceInfo");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Re-checked on every resume, so the tip follows changes the user made in the system
		// notification settings in the meantime.
		setTipVisible(!NotificationUtil.isNotificationEnabled(context));
		if(showDetailTip){
			SpannableString hint = NetworkUtils.highlightText(getString(R.string.yj_device_setting_detail_tip),getString(R.string.yj_device_setting_detail_tip));
			detailItem.setHint(hint);
		}else{
			detailItem.setCanClick(false);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Keeps the device in the bundle so onCreate or onRestoreInstanceState can recover it
		// after recreation.
		outState.putSerializable("deviceInfo", deviceInfo);
		super.onSaveInstanceState(outState);
	}
	
	private void setTipVisible(boolean visible) {
		if (visible) {
			pushTipText.setVisibility(View.VISIBLE);
		} else {
			pushTipText.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Created with this activity and registered on the push radio group in initViews.
	 */
	private RadioGroup.OnCheckedChangeListener checkedChangeListener = new DeviceSettingActivityClosure9(this);
	
	/**
	 * Applies a push change, then sends it. With togglePush this method flips pushEnabled itself.
	 * When offline, togglePush flips pushEnabled back, toggleDay flips allDay back, and with
	 * neither flag pushTimeRange is restored from the device. Both flags are also handed to the
	 * server callback.
	 */
	private void syncPushSettings(final boolean togglePush, final boolean toggleDay) {
		if(togglePush){
			pushEnabled = !pushEnabled;
		}
		// Redrawn before the network check so the tap shows at once; the offline branch redraws
		// again after undoing the change.
		updatePushViews();
		if (pushEnabled) {
			// Only when push is on, because that is when the detail section has just become
			// visible.
			scrollAfterLayout();
		}
		// 判断网络
		if (!NetworkUtils.isNetworkAvailable(context)) {
			showToast(getString(R.string.yj_comm_network_error));
			if (togglePush) {
				pushEnabled = !pushEnabled;
			} else if (toggleDay) {
				allDay = !allDay;
			} else {
				// Neither flag is set, as in the time picker's confirm. The range falls back to
				// the device's stored interval or the "09:00-17:00" default.
				pushTimeRange = TextUtils.isEmpty(deviceInfo.pushInterval) ? "09:00-17:00" : formatTimeRange(deviceInfo.pushInterval);
			}
			updatePushViews();
		} else {
			String startTime = "";
			String endTime = "";
			// All-day sends an empty start and end. Otherwise "08:30-18:00" splits and loses its
			// colons, becoming "0830" and "1800".
			if (!allDay) {
				String[] times = pushTimeRange.split("-");
				startTime = times[0].replace(":", "");
				endTime = times[1].replace(":", "");
			}
			// The result goes to DeviceSettingActivityClosure3, built with this activity and both
			// flags.
			deviceManager.updatePushSettings(deviceInfo.deviceCode, pushEnabled, startTime, endTime, new DeviceSettingActivityClosure3(this, togglePush, toggleDay));
		}
	}

	/**
	 * Looks up and fills every setting row. It runs after onCreate has set pushTimeRange,
	 * pushEnabled and allDay, because the push views are drawn from them here.
	 */
	private void initViews(){
		scrollView = (ScrollView)findViewById(R.id.camera_setting_scrollview);
		((TextView)findViewById(R.id.big_title)).setText(getString(R.string.yj_comm_setting));
		findViewById(R.id.header_back).setOnClickListener(this);
		
		renameItem = (SettingItemLayout)findViewById(R.id.camera_setting_rename);
		renameItem.setText(getString(R.string.yj_device_setting_rename));
		renameItem.setHint(deviceInfo.getTitle());
		renameItem.setOnClickListener(this);
		
		SettingItemLayout reconnectItem = (SettingItemLayout) findViewById(R.id.camera_setting_reconnect);
		reconnectItem.setText(getString(R.string.yj_device_setting_reconnect));
		reconnectItem.setCanClick(false);
		reconnectItem.setOnClickListener(this);
		
		reverseSwitch = (ImageView) findViewById(R.id.camera_setting_reverse)
				.findViewById(R.id.image_reverse_switch);
		reverseSwitch.setOnClickListener(this);
		// The switch states come from local storage keyed by the device code, not from the server.
		reverseEnabled = DeviceUtils.getReverseEnabled(context, deviceInfo.deviceCode);
		updateReverseSwitch();
		
		secretSwitch = (ImageView) findViewById(R.id.camera_setting_secret)
				.findViewById(R.id.image_secret_switch);
		secretSwitch.setOnClickListener(this);
		secretEnabled = DeviceUtils.isSecretEnabled(context, deviceInfo.deviceCode);
		updateSecretSwitch();
		
		SettingItemLayout cloudItem = (SettingItemLayout) findViewById(R.id.camera_setting_cloud);
		cloudItem.setText(getString(R.string.yj_cloud_service_title));
		cloudItem.setCanClick(false);
		cloudItem.setOnClickListener(this);
		
		detailItem = (SettingItemLayout) findViewById(R.id.camera_setting_detail);
		detailItem.setText(getString(R.string.yj_device_setting_detail));
		detailItem.setCanClick(false);
		detailItem.setOnClickListener(this);
		
		SettingItemLayout tfcardItem = (SettingItemLayout) findViewById(R.id.camera_setting_tfcard);
		tfcardItem.setText(getString(R.string.yj_device_setting_sdcard));
		tfcardItem.setCanClick(false);
		tfcardItem.setOnClickListener(this);

		pushSwitch = (ImageView) findViewById(R.id.image_push_switch);
		pushSwitch.setOnClickListener(this);
		pushDetailLayout = findViewById(R.id.camera_setting_push_detail);
		pushTipText = (TextView) findViewById(R.id.push_tip_text);
		pushRadioGroup = (RadioGroup) findViewById(R.id.camera_setting_push_radio_group);
		pushRadioGroup.setOnCheckedChangeListener(checkedChangeListener);
		allDayRadio = (RadioButton) findViewById(R.id.push_all_day);
		customTimeRadio = (RadioButton) findViewById(R.id.push_custom_time);
		customTimeSlice = (SettingItemLayout) findViewById(R.id.camera_setting_push_custom_time_slice);
		customTimeSlice.setText(getString(R.string.yj_device_setting_push_custom_time));
		customTimeSlice.setHint(pushTimeRange);
		customTimeSlice.setOnClickListener(this);
		// Hidden until updateRadioState shows it for a custom range while push is on.
		customTimeSlice.setVisibility(View.GONE);

		// Must come after all push views are found, because it touches the switch, the detail
		// layout, the radio group and the time row.
		updatePushViews();

		TextView unbindText = (TextView) findViewById(R.id.camera_setting_unbind);
		unbindText.setOnClickListener(this);
	}
	
	/**
	 * title and device are captured when the dialog opens. The unchanged-name check compares
	 * against that title, and onSuccess writes the new nickname into that same object even if the
	 * static field has changed since.
	 */
	private void showRenameDialog(final String deviceCode){
		final String title = deviceInfo.getTitle();
		final DeviceInfo device = deviceInfo;
		renameDialog = new RenameDialog(context);
		renameDialog.setup(getString(R.string.yj_device_setting_devicerename),
				title, getString(R.string.yj_comm_cancel),
				getString(R.string.yj_comm_save));
		renameDialog.setMaxLength(DeviceCallbackHolder.MAX_NAME_LENGTH);
		renameDialog.setOnSaveClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks run in order: an unchanged name closes the dialog silently, then come
				// empty, too long, invalid, special characters and no network. Only a name that
				// passes all of them reaches the server.
				final String newName = renameDialog.getText().trim();
				int len = newName.length();

				if (newName.equals(title)) {
					renameDialog.dismiss();
				} else if ("".equals(newName)) {
					showToast(getString(R.string.yj_bind_success_nane_cannot_empty));
				} else if (len > DeviceCallbackHolder.MAX_NAME_LENGTH) {
					showToast(getString(R.string.yj_bind_success_name_over_limit));
				} else if (!NetworkUtils.isValidName(newName)){
					showToast(getString(R.string.yj_bind_success_nane_illegal));
				} else {
					String specialChars = NetworkUtils.getSpecialChars(newName);
					if (!TextUtils.isEmpty(specialChars)) {
						// The toast lists the offending characters after the message.
						showToast(getString(R.string.yj_bind_success_nane_cannot_special)
								+ specialChars);
					} else if(!NetworkUtils.isNetworkAvailable(context)){
						showToast(getString(R.string.yj_comm_network_error));
						// When offline the dialog closes and the edit is dropped.
						renameDialog.dismiss();
					}else{
					
						deviceManager.renameDevice(deviceCode, newName, new DeviceCallbackHolder.CommandListener() {
	
							@Override
							public void onSuccess() {
								// On success the row hint, the captured device object and the main
								// screen are updated. Both outcomes are reported to EventTracker
								// with a result parameter.
								renameItem.setHint(newName);
								device.cameraNickName = newName;
								notifyMainActivityUpdate();
								showToast(getString(R.string.yj_device_setting_rename_suceess));
								Map<String, String> param = new HashMap<String, String>();
								param.put("result", "success");
								EventTracker.trackEvent("yj_setting_rename_save", param);
							}
	
							@Override
							public void onFailure(String message) {
								// An empty server message is replaced with the generic server
								// error text, so the toast and the failReason are never blank.
								if (TextUtils.isEmpty(message)) {
									message = context
											.getString(R.string.yj_comm_server_error);
								}
								showToast(message);
								Map<String, String> param = new HashMap<String, String>();
								param.put("result", "fail");
								param.put("failReason", message);
								EventTracker.trackEvent("yj_setting_rename_save", param);
							}
	
						});
						
						// Closed right after the request is sent, before the result arrives; the
						// callbacks only touch toasts and the row hint, not the dialog.
						renameDialog.dismiss();
					}
				}
			}
		});
		renameDialog.setNegativeListener(new DeviceSettingActivityClosure6(this));
		renameDialog.show();
		EventTracker.trackEvent("yj_setting_rename");
	}
	
	// Turns the device's "HHmm-HHmm" interval into "HH:mm-HH:mm"
	final String formatTimeRange(String pushInterval) {
		// Example: "0900-1700" gives "09" + ":" + "00-17" + ":" + "00" = "09:00-17:00". The input
		// needs at least 9 characters or substring throws.
		return pushInterval.substring(0, 2) + ":" + pushInterval.substring(2, 7) + ":" + pushInterval.substring(7, 9);
	}
	
	/**
	 * Kept in a field so onDestroy can dismiss it if it is still showing; the OK and cancel
	 * actions are built with this activity.
	 */
	private void showUnbindDialog(){
		unbindDialog = new ConfirmDialog(context);
		unbindDialog.setContent(null,
				getString(R.string.yj_device_setting_askunbind),
				getString(R.string.yj_device_setting_askunbind_tip));
		unbindDialog.setPositiveButton(getString(R.string.yj_comm_ok),
				new DeviceSettingActivityClosure7(this));
		unbindDialog.setNegativeButton(getString(R.string.yj_comm_cancel),
				new DeviceSettingActivityClosure8(this));
		unbindDialog.show();
		EventTracker.trackEvent("yj_setting_unbind");
	}
	
	private void updateReverseSwitch(){
		if (reverseEnabled) {
			reverseSwitch.setBackgroundResource(R.drawable.yj_setting_switch_open);
		} else {
			reverseSwitch.setBackgroundResource(R.drawable.yj_setting_switch_close);
		}
	}

	private void updateSecretSwitch(){
		if (secretEnabled) {
			secretSwitch.setBackgroundResource(R.drawable.yj_setting_switch_open);
		} else {
			secretSwitch.setBackgroundResource(R.drawable.yj_setting_switch_close);
		}
	}
	
	/**
	 * Push off hides the whole detail section and leaves the radio state alone. Push on shows the
	 * section and brings the radios and the time row back in line with allDay and pushTimeRange.
	 */
	final void updatePushViews() {
		if (pushEnabled) {
			pushSwitch.setBackgroundResource(R.drawable.yj_setting_switch_open);
			pushDetailLayout.setVisibility(View.VISIBLE);
			updateRadioState();
		} else {
			pushSwitch.setBackgroundResource(R.drawable.yj_setting_switch_close);
			pushDetailLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * check fires the group's OnCheckedChangeListener, so updatingRadio is raised around each call
	 * to mark the selection as programmatic.
	 */
	private void updateRadioState() {
		if (allDay) {
			updatingRadio = true;
			pushRadioGroup.check(allDayRadio.getId());
			updatingRadio = false;
			customTimeSlice.setVisibility(View.GONE);
		} else {
			updatingRadio = true;
			pushRadioGroup.check(customTimeRadio.getId());
			updatingRadio = false;
			// Refreshes the hint so a newly confirmed range shows.
			customTimeSlice.setHint(pushTimeRange);
			customTimeSlice.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Lays a two-wheel time picker with a dimmed background over the window's decor view, which is
	 * cast to FrameLayout. The view is kept in timePopup so hideTimePicker can animate it out and
	 * remove it.
	 */
	private void showTimePicker(){
		final View decorView = getWindow().getDecorView();
        timePopup = getLayoutInflater().inflate(R.layout.yj_setting_push_select_time_layout, null);
        final View blackBg = timePopup.findViewById(R.id.pop_black_bg);
        final LinearLayout popContent = (LinearLayout) timePopup.findViewById(R.id.pop_content);
        TextView btn =  (TextView) popContent.findViewById(R.id.pop_cancel);
        btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideTimePicker();
            }
        });
        final WheelPicker wheelPicker1 = (WheelPicker) popContent.findViewById(R.id.pop_start_time);
        final WheelPicker wheelPicker2 = (WheelPicker) popContent.findViewById(R.id.pop_end_time);
        // 144 entries from "00:00" to "23:50", shared by both wheels, so a position means the same
        // time on each.
        final List<String> timeList = buildTimeList();
        wheelPicker1.setData(timeList);
        wheelPicker1.setSameWidth(true);
        wheelPicker2.setData(timeList);
        wheelPicker2.setSameWidth(true);
        wheelPicker1.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
			@Override
			public void onItemSelected(WheelPicker picker, Object data, int position) {
				// Keeps the end after the start. Moving the start to 60 ("10:00") while the end
				// sits at 54 moves the end to 61 ("10:10"). Equal positions are left for the
				// confirm check.
				if(position > wheelPicker2.getCurrentItemPosition()){
					wheelPicker2.setSelectedItemPosition(position+1);
				}
			}
        });
        wheelPicker2.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
			@Override
			public void onItemSelected(WheelPicker picker, Object data, int position) {
				// Mirror rule: moving the end to 30 while the start is at 40 pulls the start to
				// 29.
				if(position < wheelPicker1.getCurrentItemPosition()){
					wheelPicker1.setSelectedItemPosition(position-1);
				}
			}
        });
        
        // Opens on the device's stored interval when it has one, else on the current
        // pushTimeRange; with "09:00-17:00" that is positions 54 and 102.
        final String[] times = TextUtils.isEmpty(deviceInfo.pushInterval) ? pushTimeRange.split("-") : formatTimeRange(deviceInfo.pushInterval).split("-");
        int leftIndex = timeList.indexOf(times[0]);
        int rightIndex = timeList.indexOf(times[1]);
        wheelPicker1.setSelectedItemPosition(leftIndex);
        wheelPicker2.setSelectedItemPosition(rightIndex);
        
        TextView showTv = (TextView) popContent.findViewById(R.id.pop_confirm);
        showTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int start = wheelPicker1.getCurrentItemPosition();
                int end = wheelPicker2.getCurrentItemPosition();
                // Equal times are rejected too, so a range spans at least one ten-minute step.
                if (start >= end) {
                	ToastUtils.show(context, "开始时间不能晚于结束时间");
                } else {
                	String leftTime = timeList.get(start);
                    String rightTime = timeList.get(end);
                	// The new range is stored first. With no network, syncPushSettings(false,
                	// false) replaces it again with the device's stored interval.
                	pushTimeRange = leftTime + "-" + rightTime;
                	syncPushSettings(false, false);
                    hideTimePicker();
                }
            }
        });
        
        // The content slides in and the background fades in; fillAfter keeps the background in its
        // final state after its animation ends.
        popContent.clearAnimation();
        popContent.setAnimation(AnimationUtils.loadAnimation(context, R.anim.yj_bottom_view_in));
        blackBg.clearAnimation();
        Animation blackAnimation = AnimationUtils.loadAnimation(context, R.anim.yj_blank_llyt_in);
        blackAnimation.setFillAfter(true);
        blackBg.setAnimation(blackAnimation);
        FrameLayout.LayoutParams viewLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ((FrameLayout) decorView).addView(timePopup, viewLayoutParams);
    }
	
	/**
	 * Plays the exit animations on the background and the content, and removes the overlay only
	 * once the content animation ends.
	 */
	final void hideTimePicker() {
		final View decorView = getWindow().getDecorView();
		FrameLayout blackBg = (FrameLayout) timePopup.findViewById(R.id.pop_black_bg);
		blackBg.clearAnimation();
		Animation blackAnimation = AnimationUtils.loadAnimation(context, R.anim.yj_blank_llyt_out);
		blackAnimation.setFillAfter(true);
		blackBg.startAnimation(blackAnimation);
		LinearLayout popContent = (LinearLayout) timePopup.findViewById(R.id.pop_content);
		popContent.clearAnimation();
		Animation contentAnimation = AnimationUtils.loadAnimation(context, R.anim.yj_bottom_view_out);
		contentAnimation.setFillAfter(true);
		contentAnimation.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// The removal is posted to the current thread's queue instead of changing the view
				// tree inside the animation callback. timePopup is then cleared, so the next
				// showTimePicker inflates a fresh view.
				Handler mHandler = new Handler();
				mHandler.post(new Runnable() {
					public void run() {
						((ViewGroup) decorView).removeView(timePopup);
						timePopup = null;
				   }
				});
			}
		});
		popContent.startAnimation(contentAnimation);
	}
	
	private void fetchPushInfo() {
		if (NetworkUtils.isNetworkAvailable(context)) {
			// Skipped when offline; the result goes to DeviceSettingActivityClosure4, built with
			// this activity.
			new FirmwareChecker(context).checkFirmware(deviceInfo.deviceCode, new DeviceSettingActivityClosure4(this));
		}
	}
	
	public void showToast(final String message){
		// Null messages are ignored, so callers can pass text that may be missing.
		if (message != null) {
			ToastUtils.show(context, message);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.header_back) {
			finish();
		} else if (id == R.id.camera_setting_rename) {
			showRenameDialog(deviceInfo.deviceCode);
		} else if (id == R.id.camera_setting_reconnect) {
			// Reconnect reuses the binding flow with isReconnectCamera set, passing the current
			// device along.
			DeviceBindInfo bindInfo = new DeviceBindInfo(deviceInfo.deviceCode);
			bindInfo.isReconnectCamera = true;
			ResetCameraTipsActivity.start(this, bindInfo, deviceInfo);
			EventTracker.trackEvent("yj_setting_reconnect");
		} else if (id == R.id.image_reverse_switch) {
			reverseEnabled = !reverseEnabled;
			// The reverse state is saved locally per device and redrawn, then reported to both
			// StatEventUtils and EventTracker.
			DeviceUtils.setReverseEnabled(context, deviceInfo.deviceCode, reverseEnabled);
			updateReverseSwitch();
			StatEventUtils.report("EH00017");
			if (reverseEnabled) {
				EventTracker.trackEvent("yj_setting_reverse_on");
			} else {
				EventTracker.trackEvent("yj_setting_reverse_off");
			}
		} else if (id == R.id.image_secret_switch) {
			secretEnabled = !secretEnabled;
			// The secret state is only saved locally; no server request is made here.
			DeviceUtils.saveSecretEnabled(context, deviceInfo.deviceCode, secretEnabled);
			updateSecretSwitch();
		} else if (id == R.id.camera_setting_cloud) {
			DeviceCloudServerActivity.start(this, deviceInfo.deviceCode, deviceInfo.cameraNickName, false, true);
			EventTracker.trackEvent("yj_setting_cloud_service");
		} else if (id == R.id.camera_setting_detail) {
			DeviceDetailActivity.startWithShareInfo(context, deviceInfo, showDetailTip, detailTipText,
					deviceInfo.shareFlag == 1, deviceInfo.hostPhoneId, false);
		} else if (id == R.id.camera_setting_tfcard) {
			SDcardActivity.start(context, deviceInfo);
		} else if (id == R.id.image_push_switch) {
			// The switch tap lets syncPushSettings flip pushEnabled itself.
			syncPushSettings(true, false);
		} else if (id == R.id.camera_setting_push_custom_time_slice) {
			showTimePicker();
		} else if (id == R.id.camera_setting_unbind) {
			showUnbindDialog();
		}
	}
	
	/**
	 * Posts on the default EventBus; subscribers that match this action string can react, for
	 * example to a rename.
	 */
	final void notifyMainActivityUpdate() {
		EventBus.getDefault().post(new MessageEvent(
				"com.cn21.yj.device.ui.activity.MainActivity.UPDATE"));
	}
	
	/**
	 * Ten-minute steps over one day, zero-padded. Position = hour × 6 + minute / 10, so "09:00" is
	 * 54 and "17:00" is 102.
	 */
	private List<String> buildTimeList() {
		List<String> result = new ArrayList<String>();
        for (int hour = 0; hour < 24; hour++) {
            for (int minute = 0; minute < 60; minute += 10) {
                String hourOfDay = hour < 10 ? "0" + hour : "" + hour;
                String minuteOfHour = minute < 10 ? "0" + minute : "" + minute;
                result.add(hourOfDay + ":" + minuteOfHour);
            }
        }
        return result;
	}
	
	private void scrollAfterLayout() {
		// Posting to the scroll view runs DeviceSettingActivityClosure5 after the layout pass that
		// the newly visible push section triggers.
		scrollView.post(new DeviceSettingActivityClosure5(this));
	}
	
}
