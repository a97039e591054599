/*
 * Lets the user view and change a camera device's motion detection and push notification settings.
 * The device comes from a static DeviceInfo field, which start() sets and the instance-state
 * bundle saves and restores. Each user action first redraws the switches through applyPushState,
 * then sends the chosen state, time slice and frequency to the server through savePushSettings. On
 * success the DeviceInfo fields are updated and an update event is posted on EventBus; with no
 * network or on a server error the screen is redrawn from the unchanged DeviceInfo. One state code
 * links both methods: 2 means both off, 0 detection only, 1 both on.
 */
package com.cn21.yj.device.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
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
import com.cn21.yj.app.base.BaseActivity2;
import com.cn21.yj.app.base.MessageEvent;
import com.cn21.yj.app.base.view.ActionSheetDialog;
import com.cn21.yj.app.base.view.ConfirmDialog2;
import com.cn21.yj.app.base.view.ToastUtils;
import com.cn21.yj.app.utils.NetworkUtils;
import com.cn21.yj.app.utils.NotificationUtil;
import com.cn21.yj.device.service.CameraAbilityApi;
import com.cn21.yj.device.model.DeviceInfo;
import com.cn21.yj.device.ui.widget.SettingItemLayout;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MotionDetectActivity extends BaseActivity2 implements View.OnClickListener {

    private Context context;

    private ScrollView scrollView;
    // 检测总开关
    private ImageView motionDetectSwitch;
    // 推送总开关
    private ImageView pushSwitch;
    private View pushSwitchLayout;
    //没有推送权限的提示
    private View permissionTip;
    private TextView pushTipText;
    private View motionDetectSwitchTip;
    private View pushSwitchTip;
    // 推送开关开启时的推送详情
    private View pushDetail;
    private RadioGroup pushRadioGroup;
    private RadioButton allDayButton;
    private RadioButton customTimeButton;
    private SettingItemLayout customTimeSlice;
    private SettingItemLayout frequencySetting;


    private CameraAbilityApi pushService;

    /**
     * Static so that start() can hand the device to the new instance without putting it in the
     * Intent; it is shared by every instance of this screen, and onSaveInstanceState with onCreate
     * or onRestoreInstanceState re-establish it when the activity is recreated.
     */
    private static DeviceInfo deviceInfo;

    /**
     * Push frequencies in milliseconds: 300000, 600000 and 1800000. These three are the only
     * values the frequency row and dialog offer; any other stored value is treated as five
     * minutes.
     */
    private static final Long FIVE_MINUTES = 5 * 60 * 1000L;
    private static final Long TEN_MINUTES = 10 * 60 * 1000L;
    private static final Long THIRTY_MINUTES = 30 * 60 * 1000L;

    /**
     * 标志位 防止代码设置选中状态时执行选中回调
     */
    private boolean suppressListener = false;
    /**
     * Reacts only to user taps, because applyPushState raises suppressListener around its own
     * check() calls. All-day hides the time row and saves state 1 with an empty interval. Custom
     * time shows the row, uses 0900-1700 when no interval is stored, and saves that interval. Both
     * choices send five minutes as the frequency.
     */
    private RadioGroup.OnCheckedChangeListener checkedListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (suppressListener) {
                return;
            }
            if (checkedId == allDayButton.getId()) {
                customTimeSlice.setVisibility(View.GONE);
                savePushSettings(1, "", FIVE_MINUTES);
            } else if (checkedId == customTimeButton.getId()) {
                customTimeSlice.setVisibility(View.VISIBLE);
                String pushInterval = TextUtils.isEmpty(deviceInfo.pushInterval)
                        ? "0900-1700" : deviceInfo.pushInterval;
                customTimeSlice.setHint(formatTime(pushInterval));
                savePushSettings(1, pushInterval, FIVE_MINUTES);
            }

        }
    };

    /**
     * Turns the server form HHMM-HHMM into HH:MM-HH:MM by adding colons after the second and
     * seventh characters: 0900-1700 gives 09 + : + 00-17 + : + 00, that is 09:00-17:00. Empty
     * input, or input shorter than nine characters, yields an empty string.
     */
    private String formatTime(String time) {
        if (!TextUtils.isEmpty(time) && time.length() >= 9) {
            return time.substring(0, 2) + ":" + time.substring(2, 7) + ":" + time.substring(7, 9);
        }
        return "";
    }

    /**
     * 设置界面UI状态
     *
     * @param state     2表示push和motion都关，0表示只开motion，1表示都开
     * @param interval  为空时表示全天
     * @param frequency 推送间隔时间
     */
    private void applyPushState(int state, String interval, long frequency) {
        // Each known state sets the same six switch images and visibilities, so the method can be
        // called from any previous state; an unknown state code changes nothing. State 2 hides the
        // push row, state 0 shows it switched off, and state 1 also shows the time and frequency
        // details.
        if (state == 2) {
            // push 和 motion detect 都关闭
            motionDetectSwitch.setBackgroundResource(R.drawable.yj_setting_switch_close);
            pushSwitch.setBackgroundResource(R.drawable.yj_setting_switch_close);
            pushSwitchLayout.setVisibility(View.GONE);
            pushDetail.setVisibility(View.GONE);
            motionDetectSwitchTip.setVisibility(View.VISIBLE);
            pushSwitchTip.setVisibility(View.GONE);
        } else if (state == 0) {
            // motion detect开启, 但是push关闭
            motionDetectSwitch.setBackgroundResource(R.drawable.yj_setting_switch_open);
            pushSwitch.setBackgroundResource(R.drawable.yj_setting_switch_close);
            pushSwitchLayout.setVisibility(View.VISIBLE);
            pushDetail.setVisibility(View.GONE);
            motionDetectSwitchTip.setVisibility(View.GONE);
            pushSwitchTip.setVisibility(View.VISIBLE);
        } else if (state == 1) {
            // 推送开关开启
            motionDetectSwitch.setBackgroundResource(R.drawable.yj_setting_switch_open);
            pushSwitch.setBackgroundResource(R.drawable.yj_setting_switch_open);
            pushSwitchLayout.setVisibility(View.VISIBLE);
            pushDetail.setVisibility(View.VISIBLE);
            motionDetectSwitchTip.setVisibility(View.GONE);
            pushSwitchTip.setVisibility(View.GONE);
            // 设置推送时间开关状态
            if (TextUtils.isEmpty(interval)) {
                // 全天接收消息
                suppressListener = true;
                // check() fires the group listener, so the flag is raised around it to keep this
                // redraw from sending another save to the server.
                pushRadioGroup.check(allDayButton.getId());
                suppressListener = false;
                customTimeSlice.setVisibility(View.GONE);
            } else {
                suppressListener = true;
                pushRadioGroup.check(customTimeButton.getId());
                suppressListener = false;
                customTimeSlice.setHint(formatTime(interval));
                customTimeSlice.setVisibility(View.VISIBLE);
            }
            // 设置推送频率
            if (frequency == FIVE_MINUTES) {
                // frequency is a primitive long here, so each Long constant is unboxed and
                // compared by value; 600000 selects the 10-minute label.
                frequencySetting.setHint("5分钟");
            } else if (frequency == TEN_MINUTES) {
                frequencySetting.setHint("10分钟");
            } else if (frequency == THIRTY_MINUTES) {
                frequencySetting.setHint("30分钟");
            } else {
                // A value outside the three choices is replaced by five minutes in the local
                // DeviceInfo only; nothing is sent to the server.
                deviceInfo.pushFrequency = FIVE_MINUTES;
                frequencySetting.setHint("5分钟");
            }
        }
    }

    /**
     * 更新推送设置
     *
     * @param state     2表示push和motion都关，0表示只开motion，1表示都开
     * @param interval  推送时间段
     * @param frequency 推送间隔时间
     */
    private void savePushSettings(final int state, final String interval, final Long frequency) {
        // Without a network nothing is sent, and the screen is redrawn from DeviceInfo, undoing
        // the redraw the caller already made.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.show(context, getString(R.string.yj_comm_network_error));
            applyPushState(deviceInfo.pushStatus, deviceInfo.pushInterval, deviceInfo.pushFrequency);
            return;
        }
        String startTime = "";
        String endTime = "";
        // An interval such as 0900-1700 is split into start 0900 and end 1700. An empty interval
        // leaves both times empty, which is how all-day delivery is sent.
        if (!TextUtils.isEmpty(interval) && interval.contains("-")) {
            String[] split = interval.split("-");
            startTime = split[0];
            endTime = split[1];
        }
        pushService.setPushSettings(deviceInfo.deviceCode, state, startTime, endTime, frequency, new CameraAbilityApi.DeviceSettingCallback() {
            @Override
            public void onSuccess() {
                // DeviceInfo is updated only after the server accepts the change, so it holds the
                // last confirmed settings that the failure paths redraw from.
                deviceInfo.pushStatus = state;
                deviceInfo.pushInterval = interval;
                deviceInfo.pushFrequency = frequency;
                // 通知主页刷新
                EventBus.getDefault().post(new MessageEvent("com.cn21.yj.device.ui.activity.MainActivity.UPDATE"));
                if (state == 1) {
                    //开启推送时如没有系统通知权限, 弹窗提示用户
                    if (!NotificationUtil.isNotificationEnabled(context)) {
                        final ConfirmDialog2 dialog = new ConfirmDialog2(context);
                        dialog.setContent(null, getString(R.string.yj_device_setting_push_dialog_title),
                                getString(R.string.yj_device_setting_push_dialog_content));
                        dialog.setNegativeButton(getString(R.string.yj_comm_cancel), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.setPositiveButton(getString(R.string.yj_device_setting_push_dialog_positive), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NotificationUtil.openNotificationSettings(context);
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                }
            }

            @Override
            public void onError(String msg) {
                // An empty server message is replaced by the generic server error text. The UI is
                // then reverted to the stored DeviceInfo state before the message is shown.
                if (TextUtils.isEmpty(msg)) {
                    msg = context.getString(R.string.yj_comm_server_error);
                }
                applyPushState(deviceInfo.pushStatus, deviceInfo.pushInterval, deviceInfo.pushFrequency);
                ToastUtils.show(context, msg);
            }
        });


    }

    /**
     * Stores the device in the static field before starting the screen. The Intent carries no
     * extras, so onCreate depends on this field or on a saved bundle.
     */
    public static void start(Context context, DeviceInfo deviceInfo) {
        Intent intent = new Intent(context, MotionDetectActivity.class);
        MotionDetectActivity.deviceInfo = deviceInfo;
        context.startActivity(intent);
    }

    private void initViews() {
        TextView title = (TextView) findViewById(R.id.header_title);
        title.setText(getString(R.string.yj_motion_detect_title));
        findViewById(R.id.header_back).setOnClickListener(this);

        scrollView = (ScrollView) findViewById(R.id.motion_detect_scrollview);
        motionDetectSwitch = (ImageView) findViewById(R.id.motion_detect_switch);
        motionDetectSwitch.setOnClickListener(this);
        pushSwitchLayout = findViewById(R.id.push_switch_layout);
        pushSwitch = (ImageView) findViewById(R.id.push_switch);
        pushSwitch.setOnClickListener(this);
        pushDetail = findViewById(R.id.push_detail);
        permissionTip = findViewById(R.id.push_permission_tip);
        pushTipText = (TextView) findViewById(R.id.push_tip_text);
        SpannableString text = new SpannableString(getString(R.string.yj_device_setting_push_tip));
        // Finds the words 系统设置 inside the tip so that only that part becomes a blue,
        // non-underlined link that opens the notification settings.
        int i = getString(R.string.yj_device_setting_push_tip).indexOf("系统设置");

        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                NotificationUtil.openNotificationSettings(context);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.yj_blue_light));
                ds.setUnderlineText(false);
            }
        }, i, i + "系统设置".length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        pushTipText.setText(text);
        // A ClickableSpan inside a TextView receives taps only when LinkMovementMethod is set.
        pushTipText.setMovementMethod(LinkMovementMethod.getInstance());
        motionDetectSwitchTip = findViewById(R.id.motion_detect_switch_tip);
        pushSwitchTip = findViewById(R.id.push_switch_tip);
        pushRadioGroup = (RadioGroup) findViewById(R.id.push_radio_group);
        pushRadioGroup.setOnCheckedChangeListener(checkedListener);
        allDayButton = (RadioButton) findViewById(R.id.push_all_day);
        customTimeButton = (RadioButton) findViewById(R.id.push_custom_time);

        customTimeSlice = (SettingItemLayout) findViewById(R.id.push_custom_time_slice);
        customTimeSlice.setText(getString(R.string.yj_device_setting_push_custom_time));
        // Shows the default range as 09:00-17:00 until applyPushState replaces it with the stored
        // interval.
        customTimeSlice.setHint(formatTime("0900-1700"));
        customTimeSlice.setOnClickListener(this);
        customTimeSlice.setVisibility(View.GONE);
        frequencySetting = (SettingItemLayout) findViewById(R.id.push_frequency);
        frequencySetting.setText(getString(R.string.yj_motion_detect_frequency));
        frequencySetting.setHint("5分钟");
        frequencySetting.setOnClickListener(this);
    }

    /**
     * Holds the time picker overlay while it is attached to the decor view; hideTimePicker
     * detaches it and sets this back to null.
     */
    View popupView;

    /**
     * Builds the time slice picker as a full-screen overlay added to the window's decor view,
     * which is cast to FrameLayout. Both wheels list the same 144 ten-minute slots. The stored
     * interval, or 0900-1700 when it is empty or has no dash, is formatted and split to preselect
     * the wheels: 09:00 and 17:00 sit at positions 9 × 6 = 54 and 17 × 6 = 102.
     */
    private void showTimePicker() {
        View decorView = getWindow().getDecorView();
        popupView = getLayoutInflater().inflate(R.layout.yj_setting_push_select_time_layout, null);
        View blankLayout = popupView.findViewById(R.id.pop_black_bg);
        LinearLayout content = (LinearLayout) popupView.findViewById(R.id.pop_content);
        TextView cancel = (TextView) content.findViewById(R.id.pop_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideTimePicker();
            }
        });
        final WheelPicker wheelPickerStart = (WheelPicker) content.findViewById(R.id.pop_start_time);
        final WheelPicker wheelPickerEnd = (WheelPicker) content.findViewById(R.id.pop_end_time);
        final List<String> options = buildTimeOptions();
        wheelPickerStart.setData(options);
        wheelPickerStart.setSameWidth(true);
        wheelPickerEnd.setData(options);
        wheelPickerEnd.setSameWidth(true);
        // 屏蔽底部点击
        blankLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        String selectTime = TextUtils.isEmpty(deviceInfo.pushInterval) ? "0900-1700" : deviceInfo.pushInterval;
        if (!selectTime.contains("-")) {
            selectTime = "0900-1700";
        }
        selectTime = formatTime(selectTime);
        int start = options.indexOf(selectTime.split("-")[0]);
        int end = options.indexOf(selectTime.split("-")[1]);
        wheelPickerStart.setSelectedItemPosition(start);
        wheelPickerEnd.setSelectedItemPosition(end);
        TextView confirm = (TextView) content.findViewById(R.id.pop_confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentSelectStart = wheelPickerStart.getCurrentItemPosition();
                int currentSelectEnd = wheelPickerEnd.getCurrentItemPosition();
                // Joins the two wheel labels into HH:MM-HH:MM for display, then strips the colons
                // to get the HHMM-HHMM form that savePushSettings splits, so 09:00-17:00 becomes
                // 0900-1700. Push stays on (state 1) and the current frequency is kept.
                String selectTime = options.get(currentSelectStart) + "-" + options.get(currentSelectEnd);
                customTimeSlice.setHint(selectTime);
                String choosedTime = selectTime.replace(":", "");
                savePushSettings(1, choosedTime, deviceInfo.pushFrequency);
                hideTimePicker();
            }
        });
        content.clearAnimation();
        Animation animIn = AnimationUtils.loadAnimation(context, R.anim.yj_bottom_view_in);
        content.setAnimation(animIn);

        blankLayout.clearAnimation();
        animIn = AnimationUtils.loadAnimation(context, R.anim.yj_blank_llyt_in);
        // setFillAfter keeps the background at the animation's final state once the animation
        // ends.
        animIn.setFillAfter(true);
        blankLayout.setAnimation(animIn);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        ((FrameLayout) decorView).addView(popupView, params);
    }

    /**
     * Requires popupView to have been set by showTimePicker. Runs the out-animations on the
     * background and the content, and detaches the overlay only after the content animation
     * finishes.
     */
    private void hideTimePicker() {
        final View decorView = getWindow().getDecorView();
        FrameLayout blank = (FrameLayout) popupView.findViewById(R.id.pop_black_bg);
        blank.clearAnimation();
        Animation animOut = AnimationUtils.loadAnimation(context, R.anim.yj_blank_llyt_out);
        animOut.setFillAfter(true);
        blank.startAnimation(animOut);

        LinearLayout contentView = (LinearLayout) popupView.findViewById(R.id.pop_content);
        contentView.clearAnimation();
        animOut = AnimationUtils.loadAnimation(context, R.anim.yj_bottom_view_out);
        animOut.setFillAfter(true);
        animOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            // The removal is posted to a Handler rather than done directly, so it runs after this
            // animation callback has returned.
            @Override
            public void onAnimationEnd(Animation animation) {
                // 延后移除弹出视图
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        ((ViewGroup) decorView).removeView(popupView);
                        popupView = null;
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        contentView.startAnimation(animOut);
    }

    /**
     * Preselects the option that matches the stored frequency: index 0, 1 or 2 for five, ten and
     * thirty minutes, with an unmatched value reset locally to five minutes. Each option updates
     * the label at once, saves state 1 with the stored interval and the chosen frequency, and
     * closes the sheet. A failed save redraws the label from DeviceInfo.
     */
    private void showFrequencyDialog() {
        final ActionSheetDialog dialog = new ActionSheetDialog(context);
        dialog.setHeaderText("推送时间间隔");
        if (deviceInfo.pushFrequency == FIVE_MINUTES) {
            dialog.setSelectedIndex(0);
        } else {
            if (deviceInfo.pushFrequency == TEN_MINUTES) {
                dialog.setSelectedIndex(1);
            } else if (deviceInfo.pushFrequency == THIRTY_MINUTES) {
                dialog.setSelectedIndex(2);
            } else {
                deviceInfo.pushFrequency = FIVE_MINUTES;
                dialog.setSelectedIndex(0);
            }
        }
        dialog.setFirstOption("5分钟", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frequencySetting.setHint("5分钟");
                savePushSettings(1, deviceInfo.pushInterval, FIVE_MINUTES);
                dialog.dismiss();
            }
        });
        dialog.setSecondOption("10分钟", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frequencySetting.setHint("10分钟");
                savePushSettings(1, deviceInfo.pushInterval, TEN_MINUTES);
                dialog.dismiss();
            }
        });
        dialog.setThirdOption("30分钟", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frequencySetting.setHint("30分钟");
                savePushSettings(1, deviceInfo.pushInterval, THIRTY_MINUTES);
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Produces 24 × 6 = 144 zero-padded labels from 00:00 to 23:50 in ten-minute steps. The picker
     * preselection looks up the formatted stored times among these exact strings.
     */
    private List<String> buildTimeOptions() {
        List<String> options = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            for (int j = 0; j < 60; j += 10) {
                options.add((i < 10 ? "0" + i : i + "") + ":" + (j < 10 ? "0" + j : j + ""));
            }
        }
        return options;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.header_back) {
            finish();
        } else if (id == R.id.motion_detect_switch) {
            // Any state other than 2 counts as detection on, so a tap turns everything off; from
            // state 2 a tap turns detection on with push still off. The UI is redrawn before the
            // request, and savePushSettings reverts it on failure. Both cases send five minutes as
            // the frequency.
            if (deviceInfo.pushStatus != 2) {
                //关闭总开关
                applyPushState(2, deviceInfo.pushInterval, deviceInfo.pushFrequency);
                savePushSettings(2, deviceInfo.pushInterval, FIVE_MINUTES);
            } else {
                applyPushState(0, deviceInfo.pushInterval, deviceInfo.pushFrequency);
                savePushSettings(0, deviceInfo.pushInterval, FIVE_MINUTES);
            }
        } else if (id == R.id.push_switch) {
            // The push switch toggles only between 0 and 1; in state 2 its row is hidden and a tap
            // here does nothing. Turning push on sends five minutes as the frequency.
            if (deviceInfo.pushStatus == 0) {
                applyPushState(1, deviceInfo.pushInterval, deviceInfo.pushFrequency);
                savePushSettings(1, deviceInfo.pushInterval, FIVE_MINUTES);
            } else if (deviceInfo.pushStatus == 1) {
                applyPushState(0, deviceInfo.pushInterval, deviceInfo.pushFrequency);
                savePushSettings(0, deviceInfo.pushInterval, FIVE_MINUTES);
            }
        } else if (id == R.id.push_custom_time_slice) {
            showTimePicker();
        } else if (id == R.id.push_frequency) {
            showFrequencyDialog();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context must be assigned before the CameraAbilityApi, the views and the dialogs use it.
        context = this;
        // 从保存的状态中恢复设备信息
        if (savedInstanceState != null) {
            // When the activity is recreated, the device saved by onSaveInstanceState is read back
            // from the bundle into the static field.
            deviceInfo = (DeviceInfo) savedInstanceState.getSerializable("deviceInfo");
        }
        // With no device from start() or from the bundle, the screen has nothing to show and
        // closes before any layout is set.
        if (deviceInfo == null) {
            ToastUtils.show(MotionDetectActivity.this, getString(R.string.yj_get_device_info_notfound));
            finish();
            return;
        }
        setContentView(R.layout.yj_activity_motion_detect);
        pushService = new CameraAbilityApi(context);
        initViews();
        applyPushState(deviceInfo.pushStatus, deviceInfo.pushInterval, deviceInfo.pushFrequency);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        deviceInfo = (DeviceInfo) savedInstanceState.getSerializable("deviceInfo");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so the tip disappears once the user returns from the
        // notification settings with permission granted.
        permissionTip.setVisibility(NotificationUtil.isNotificationEnabled(context) ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved so that a recreated activity can rebuild the static field from the bundle.
        outState.putSerializable("deviceInfo", deviceInfo);
        super.onSaveInstanceState(outState);
    }
}
