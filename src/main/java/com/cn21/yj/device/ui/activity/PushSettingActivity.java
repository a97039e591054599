/*
 * Lets the user edit one camera's push notification settings: an on/off switch, an all-day or
 * custom time window, and a push frequency. The DeviceInfo taken from saved state or the launch
 * intent holds the last confirmed values. Each user change is drawn on screen first, then sent
 * through updatePushSetting to CameraAbilityApi.setPushSetting. Only a successful reply writes the
 * new values into deviceInfo and posts them on EventBus for other screens; no network or an error
 * redraws everything from deviceInfo, so the screen falls back to the confirmed state. The
 * visibility of the allowed-time row also records which time mode is active.
 */
package com.cn21.yj.device.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.cn21.yj.R;
import com.cn21.yj.app.base.BaseActivity2;
import com.cn21.yj.app.base.MessageEvent;
import com.cn21.yj.app.base.view.ActionSheetDialog;
import com.cn21.yj.app.base.view.ConfirmDialog2;
import com.cn21.yj.app.base.view.ToastUtils;
import com.cn21.yj.app.utils.EventTracker;
import com.cn21.yj.app.utils.NetworkUtils;
import com.cn21.yj.app.utils.NotificationUtil;
import com.cn21.yj.device.service.CameraAbilityApi;
import com.cn21.yj.device.model.DeviceInfo;
import com.cn21.yj.device.ui.widget.YJSettingItemLayout2;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PushSettingActivity extends BaseActivity2 implements View.OnClickListener {
    /**
     * Frequency choices, compared against the stored frequency and sent as is: 5 * 60 * 1000 =
     * 300000 for the "5分钟" option, and likewise 600000 and 1800000 for ten and thirty minutes.
     */
    private static final Long FIVE_MIN_INTERVAL = 5 * 60 * 1000L;
    private static final Long TEN_MIN_INTERVAL = 10 * 60 * 1000L;
    private static final Long THIRTY_MIN_INTERVAL = 30 * 60 * 1000L;

    /**
     * Last values confirmed by the server; changed only in updatePushSetting's onSuccess or when
     * an unrecognised frequency is reset to five minutes, and saved across recreation in
     * onSaveInstanceState.
     */
    private DeviceInfo deviceInfo;

    /**
     * Push on/off switch; its listener redraws the screen before the request is sent.
     */
    private YJSettingItemLayout2 messageItem;
    private YJSettingItemLayout2 allDayItem;
    private YJSettingItemLayout2 customItem;
    /**
     * Shows the custom window as HH:mm-HH:mm; it is visible only in custom mode, and onClick reads
     * its visibility to tell which mode is active.
     */
    private YJSettingItemLayout2 allowTimeItem;
    private YJSettingItemLayout2 frequencyItem;

    /**
     * Created at the end of onCreate; carries every push-setting request from this screen.
     */
    private CameraAbilityApi deviceSettingManager;

    /**
     * Passes the device as a Serializable extra under "deviceInfo", the key onCreate reads back.
     */
    public static void start(Activity activity, DeviceInfo deviceInfo) {
        Intent intent = new Intent(activity, PushSettingActivity.class);
        intent.putExtra("deviceInfo", deviceInfo);

        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved instance state wins over the intent, so a recreated screen keeps values
        // confirmed after launch rather than the ones it was started with.
        if (savedInstanceState != null) {
            deviceInfo = (DeviceInfo) savedInstanceState.getSerializable("deviceInfo");
        }
        if (deviceInfo == null) {
            deviceInfo = (DeviceInfo) getIntent().getSerializableExtra("deviceInfo");
        }

        // Without a device nothing here can be shown or sent, so the screen closes before
        // inflating its layout.
        if (deviceInfo == null) {
            showToast(getString(R.string.yj_get_device_info_notfound));
            finish();
            return;
        }

        setContentView(R.layout.yj_activity_camera_setting_push);

        initViews();

        deviceSettingManager = new CameraAbilityApi(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the possibly updated deviceInfo under the same key onCreate looks for first.
        outState.putSerializable("deviceInfo", deviceInfo);
    }

    private void initViews() {
        TextView titleView = (TextView) findViewById(R.id.header_title);
        titleView.setText("推送设置");
        findViewById(R.id.header_back).setOnClickListener(this);

        messageItem = (YJSettingItemLayout2) findViewById(R.id.camera_setting_message);
        messageItem.setDontAutoLoading(true);
        // The switch maps to notifyStatus 1 (on) or 0 (off); the screen is redrawn at once with
        // the current interval and frequency, and if the request fails updatePushSetting redraws
        // it again from the unchanged deviceInfo.
        messageItem.setSwitchOnClick(new YJSettingItemLayout2.OnSwitchClickListener() {
            @Override
            public void onSwitchClick(boolean state) {
                int newNotifyStatus = 0;
                if (state) {
                    newNotifyStatus = 1;
                    updatePushSettingsView(newNotifyStatus, deviceInfo.pushInterval, deviceInfo.pushFrequency);
                } else {
                    updatePushSettingsView(newNotifyStatus, deviceInfo.pushInterval, deviceInfo.pushFrequency);
                }
                updatePushSetting(messageItem, newNotifyStatus, deviceInfo.pushInterval, deviceInfo.pushFrequency);
                EventTracker.track("yj_seting_pushSettings_click");
            }
        });

        allDayItem = (YJSettingItemLayout2) findViewById(R.id.camera_setting_all_day);
        allDayItem.setOnClickListener(this);

        customItem = (YJSettingItemLayout2) findViewById(R.id.camera_setting_custom);
        customItem.setOnClickListener(this);

        allowTimeItem = (YJSettingItemLayout2) findViewById(R.id.camera_setting_allow_time);
        allowTimeItem.setOnClickListener(this);

        frequencyItem = (YJSettingItemLayout2) findViewById(R.id.camera_setting_frequency);
        frequencyItem.setOnClickListener(this);

        // 初始化状态
        this.updatePushSettingsView(deviceInfo.notifyStatus, deviceInfo.pushInterval, deviceInfo.pushFrequency);
    }

    /**
     * Time picker overlay while it is attached to the decor view; set by showTimePicker and
     * cleared once hideTimePicker's exit animation finishes.
     */
    View popupView;

    /**
     * Builds a bottom overlay with start and end wheels over the same 144-entry time list, selects
     * the current window, and on confirm sends the new interval; the overlay is added straight
     * onto the window's decor view, cast to FrameLayout.
     */
    private void showTimePicker() {
        final View decorView = getWindow().getDecorView();
        popupView = getLayoutInflater().inflate(R.layout.yj_setting_push_select_time_layout, null);

        final View blackView = popupView.findViewById(R.id.pop_black_bg);
        final LinearLayout content = (LinearLayout) popupView.findViewById(R.id.pop_content);

        TextView cancelBtn = (TextView) content.findViewById(R.id.pop_cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideTimePicker();
            }
        });

        WheelPicker startTime = (WheelPicker) content.findViewById(R.id.pop_start_time);
        WheelPicker endTime = (WheelPicker) content.findViewById(R.id.pop_end_time);

        final List<String> timeList = buildTimeList();
        startTime.setData(timeList);
        startTime.setSameWidth(true);

        endTime.setData(timeList);
        endTime.setSameWidth(true);

        // Consuming every touch on the dimmed background keeps the screen underneath from
        // reacting; only cancel or confirm close the overlay.
        blackView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // A missing or dash-less interval falls back to 0900-1700.
        String interval = "";
        if (TextUtils.isEmpty(deviceInfo.pushInterval) || !deviceInfo.pushInterval.contains("-")) {
            interval = "0900-1700";
        } else {
            interval = deviceInfo.pushInterval;
        }

        // Example: "0900-1700" formats to "09:00-17:00", splits into "09:00" and "17:00", and
        // these sit at 9*6 = 54 and 17*6 = 102 in the list from buildTimeList.
        String formatRange = formatTimeRange(interval);
        String[] times = formatRange.split("-");

        int startIndex = timeList.indexOf(times[0]);
        int endIndex = timeList.indexOf(times[1]);

        startTime.setSelectedItemPosition(startIndex);
        endTime.setSelectedItemPosition(endIndex);

        TextView confirmBtn = (TextView) content.findViewById(R.id.pop_confirm);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: wheels at 55 and 105 give "09:10" and "17:30", so the hint becomes
                // "09:10-17:30" and the interval sent is "0910-1730", the colon-free form
                // formatTimeRange expects.
                int startIndex = startTime.getCurrentItemPosition();
                int endIndex = endTime.getCurrentItemPosition();

                String startTimeStr = timeList.get(startIndex);
                String endTimeStr = timeList.get(endIndex);

                String range = startTimeStr + "-" + endTimeStr;
                // The hint changes before the request; on failure updatePushSettingsView puts back
                // the confirmed window.
                allowTimeItem.setHint(range);

                String interval = range.replace(":", "");
                updatePushSetting(allowTimeItem, deviceInfo.notifyStatus, interval, deviceInfo.pushFrequency);

                hideTimePicker();
            }
        });

        content.clearAnimation();
        content.setAnimation(AnimationUtils.loadAnimation(PushSettingActivity.this, R.anim.yj_bottom_view_in));

        blackView.clearAnimation();
        Animation blackAnim = AnimationUtils.loadAnimation(PushSettingActivity.this, R.anim.yj_blank_llyt_in);
        // setFillAfter keeps the dimmed background in its end state once the fade-in finishes.
        blackAnim.setFillAfter(true);
        blackView.setAnimation(blackAnim);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        ((FrameLayout) decorView).addView(popupView, layoutParams);
    }

    /**
     * Plays the exit animations and detaches the overlay only after the content slide-out ends; it
     * expects popupView to hold an overlay shown by showTimePicker.
     */
    private void hideTimePicker() {
        final View decorView = getWindow().getDecorView();

        FrameLayout blackBg = (FrameLayout) popupView.findViewById(R.id.pop_black_bg);
        blackBg.clearAnimation();
        Animation blackAnim = AnimationUtils.loadAnimation(PushSettingActivity.this, R.anim.yj_blank_llyt_out);
        blackAnim.setFillAfter(true);
        blackBg.startAnimation(blackAnim);

        LinearLayout content = (LinearLayout) popupView.findViewById(R.id.pop_content);
        content.clearAnimation();
        Animation contentAnim = AnimationUtils.loadAnimation(PushSettingActivity.this, R.anim.yj_bottom_view_out);
        contentAnim.setFillAfter(true);
        contentAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removal is posted rather than done inside onAnimationEnd, so the view is
                // detached after the animation callback has returned.
                Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ((ViewGroup) decorView).removeView(popupView);
                        popupView = null;
                    }
                });
            }
        });
        content.startAnimation(contentAnim);

    }

    /**
     * Returns 144 zero-padded entries, "00:00" to "23:50" in steps of ten minutes; the wheels and
     * the index lookups in showTimePicker share this order.
     */
    private List<String> buildTimeList() {
        List<String> times = new ArrayList<String>();

        for (int i = 0; i < 24; i++) {
            for (int j = 0; j < 60; j += 10) {
                String fitstPart = "" + (i >= 10 ? i : "0" + i);
                String lastPart = "" + (j >= 10 ? j : "0" + j);
                String time = fitstPart + ":" + lastPart;
                times.add(time);
            }
        }

        return times;
    }

    /**
     * Draws the whole screen from the given values without sending anything: status 1 turns the
     * switch on and anything else off, an empty interval selects all-day mode, and an unrecognised
     * frequency is shown as five minutes.
     */
    private void updatePushSettingsView(int status, String pushInterval, long pushFrequency) {
        if (status == 1) {
            messageItem.setIsOpen(true);
        } else {
            messageItem.setIsOpen(false);
        }

        boolean isEmpty = TextUtils.isEmpty(pushInterval);
        if (isEmpty) {
            updateAllDayAndCustomState(true);
            // 默认显示9:00-17:00
            allowTimeItem.setHint(formatTimeRange("0900-1700"));
            allowTimeItem.setVisibility(View.GONE);
        } else {
            updateAllDayAndCustomState(false);
            allowTimeItem.setHint(formatTimeRange(pushInterval));
            allowTimeItem.setVisibility(View.VISIBLE);
        }

        // 频率
        if (pushFrequency == FIVE_MIN_INTERVAL) {
            frequencyItem.setHint("5分钟");
        } else if (pushFrequency == TEN_MIN_INTERVAL) {
            frequencyItem.setHint("10分钟");
        } else if (pushFrequency == THIRTY_MIN_INTERVAL) {
            frequencyItem.setHint("30分钟");
        } else {
            frequencyItem.setHint("5分钟");
            // The unrecognised frequency is replaced in deviceInfo only; the device receives it
            // with the next request.
            deviceInfo.pushFrequency = FIVE_MIN_INTERVAL;
        }
    }

    /**
     * Turns the stored HHmm-HHmm form into HH:mm-HH:mm by cutting at fixed offsets: "0900-1700"
     * gives "09", "00-17" and "00", joined as "09:00-17:00". Empty input or input shorter than
     * nine characters gives an empty string.
     */
    private String formatTimeRange(String pushInterval) {
        if (TextUtils.isEmpty(pushInterval) || pushInterval.length() < 9) {
            return "";
        }

        String start = pushInterval.substring(0, 2);
        String startVal = pushInterval.substring(2, 7);
        String endVal = pushInterval.substring(7, 9);

        return start + ":" + startVal + ":" + endVal;
    }

    /**
     * 设置各设置项是否可点击
     */
    private void setItemsClickable(boolean enable) {
        // Called with false while a request runs, so no second change can start before the reply.
        messageItem.setClickable(enable);
        allDayItem.setClickable(enable);
        customItem.setClickable(enable);
        allowTimeItem.setClickable(enable);
        frequencyItem.setClickable(enable);
    }

    @Override
    public void onClick(View v) {
        // Each branch checks the id on its own; only one can match a given view.
        if (R.id.header_back == v.getId()) {
            finish();
        }

        // Acts only when custom mode is active, i.e. the allowed-time row is visible; the empty
        // interval sent is what marks all-day mode in updatePushSetting and
        // updatePushSettingsView.
        if (R.id.camera_setting_all_day == v.getId()) {
            if (allowTimeItem.getVisibility() == View.VISIBLE) {
                updateAllDayAndCustomState(true);
                updatePushSetting(allDayItem, deviceInfo.notifyStatus, "", deviceInfo.pushFrequency);
            }
        }

        if (R.id.camera_setting_custom == v.getId()) {
            // Acts only when all-day mode is active; the stored window is reused, or 0900-1700 if
            // none was saved, and the hint is filled right after the request starts.
            if (View.GONE == allowTimeItem.getVisibility()) {
                updateAllDayAndCustomState(false);

                String pushInterval = "";
                if (TextUtils.isEmpty(deviceInfo.pushInterval)) {
                    pushInterval = "0900-1700";
                } else {
                    pushInterval = deviceInfo.pushInterval;
                }

                updatePushSetting(customItem, deviceInfo.notifyStatus, pushInterval, deviceInfo.pushFrequency);
                allowTimeItem.setHint(formatTimeRange(pushInterval));
            }
        }

        if (R.id.camera_setting_allow_time == v.getId()) {
            showTimePicker();
        }

        if (R.id.camera_setting_frequency == v.getId()) {
            showFrequencyDialog();
        }
    }

    /**
     * Opens a three-option sheet with the current frequency ticked; each option updates the hint
     * at once and sends the new frequency with the current status and interval.
     */
    private void showFrequencyDialog() {
        final ActionSheetDialog alertDialog = new ActionSheetDialog(this);
        alertDialog.setTitle("推送时间间隔");

        if (deviceInfo.pushFrequency == FIVE_MIN_INTERVAL) {
            alertDialog.setCheckedItem(0);
        } else if (deviceInfo.pushFrequency == TEN_MIN_INTERVAL) {
            alertDialog.setCheckedItem(1);
        } else if (deviceInfo.pushFrequency == THIRTY_MIN_INTERVAL) {
            alertDialog.setCheckedItem(2);
        } else {
            // An unrecognised stored frequency is reset to five minutes before the sheet opens.
            deviceInfo.pushFrequency = FIVE_MIN_INTERVAL;
            alertDialog.setCheckedItem(0);
        }

        alertDialog.setFirstOption("5分钟", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frequencyItem.setHint("5分钟");
                updatePushSetting(frequencyItem, deviceInfo.notifyStatus, deviceInfo.pushInterval, FIVE_MIN_INTERVAL);
                alertDialog.dismiss();
            }
        });

        alertDialog.setSecondOption("10分钟", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frequencyItem.setHint("10分钟");
                updatePushSetting(frequencyItem, deviceInfo.notifyStatus, deviceInfo.pushInterval, TEN_MIN_INTERVAL);
                alertDialog.dismiss();
            }
        });

        alertDialog.setThirdOption("30分钟", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frequencyItem.setHint("30分钟");
                updatePushSetting(frequencyItem, deviceInfo.notifyStatus, deviceInfo.pushInterval, THIRTY_MIN_INTERVAL);
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }

    /**
     * Sends one complete push setting for the device, using item only to show the loading state;
     * the passed values reach deviceInfo only after success, so every failure path can redraw the
     * screen from deviceInfo.
     */
    private void updatePushSetting(final YJSettingItemLayout2 item, final int status,
                                   final String interval, final Long frequency) {
        // 如果无网络
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.show(this, getString(R.string.yj_comm_network_error));
            updatePushSettingsView(deviceInfo.notifyStatus, deviceInfo.pushInterval, deviceInfo.pushFrequency);
            return;
        }

        String startTime = "";
        String endTime = "";

        // Example: "0910-1730" splits into start "0910" and end "1730"; an empty interval
        // (all-day) sends both as empty strings.
        if (!TextUtils.isEmpty(interval) && interval.contains("-")) {
            String[] times = interval.split("-");
            startTime = times[0];
            endTime = times[1];
        }

        // 显示加载提示
        setItemLoading(item, true);

        // Both callbacks clear the loading state, which also makes all items clickable again.
        deviceSettingManager.setPushSetting(deviceInfo.deviceCode, status, startTime, endTime, frequency, new CameraAbilityApi.DeviceSettingCallback() {
            @Override
            public void onSuccess() {
                // 结束加载提示
                setItemLoading(item, false);

                // Only here do the requested values become the confirmed state that later requests
                // and redraws start from.
                deviceInfo.notifyStatus = status;
                deviceInfo.pushInterval = interval;
                deviceInfo.pushFrequency = frequency;

                // 通知其它界面
                MessageEvent messageEvent = new MessageEvent("com.cn21.yj.cloud.ui.activity.DeviceSettingActivity2.UPDATE_PUSH_INTERVAL_ACTION");
                // Other screens receive the updated deviceInfo object itself through EventBus.
                messageEvent.setObj(deviceInfo);
                EventBus.getDefault().post(messageEvent);

                // 如果用户设置推送且推送通知未打开，提醒用户打开
                if (status == 1 && !NotificationUtil.isNotificationEnabled(PushSettingActivity.this)) {
                    // Shown only when pushes were turned on while system notifications for the app
                    // are off; the positive button opens the notification settings.
                    final ConfirmDialog2 dialog = new ConfirmDialog2(PushSettingActivity.this);
                    dialog.setMessage(null, getString(R.string.yj_device_setting_push_dialog_title), getString(R.string.yj_device_setting_push_dialog_content));
                    dialog.setNegativeButton(getString(R.string.yj_comm_cancel), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    dialog.setPositiveButton(getString(R.string.yj_device_setting_push_dialog_positive), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NotificationUtil.openNotificationSettings(PushSettingActivity.this);
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            }

            @Override
            public void onError(String errMsg) {
                // 结束加载提示
                setItemLoading(item, false);

                // An empty error message is replaced by the generic server error text.
                String msg = TextUtils.isEmpty(errMsg) ? getResources().getString(R.string.yj_comm_server_error) : errMsg;

                // 恢复之前状态
                updatePushSettingsView(deviceInfo.notifyStatus, deviceInfo.pushInterval, deviceInfo.pushFrequency);

                ToastUtils.show(PushSettingActivity.this, msg);
            }
        });
    }

    /**
     * Shows or hides the item's loading state and locks or unlocks all five items together; for
     * the all-day and custom rows the tick hint is hidden while loading.
     */
    private void setItemLoading(YJSettingItemLayout2 layout, boolean isLoading) {
        if (layout == allDayItem || layout == customItem) {
            if (isLoading) {
                layout.setHintVisibility(false);
            } else {
                layout.setHintVisibility(true);
            }
        }
        layout.setLoading(isLoading);

        setItemsClickable(!isLoading);
    }

    /**
     * Null messages are ignored.
     */
    public void showToast(String msg) {
        if (msg != null)
            ToastUtils.show(this, msg);
    }

    /**
     * 切换全天/自定义时段的勾选状态
     */
    public void updateAllDayAndCustomState(boolean allDay) {
        // Puts the tick on one row and clears the other, and shows the allowed-time row only for
        // custom; that visibility is what onClick later checks.
        if (allDay) {
            allDayItem.setHint("√");
            customItem.setHint("");

            allDayItem.setHintColor(getResources().getColor(R.color.yj_blue_dark));
            allowTimeItem.setVisibility(View.GONE);
        } else {
            allDayItem.setHint("");
            customItem.setHint("√");

            customItem.setHintColor(getResources().getColor(R.color.yj_blue_dark));
            allowTimeItem.setVisibility(View.VISIBLE);
        }
    }
}
