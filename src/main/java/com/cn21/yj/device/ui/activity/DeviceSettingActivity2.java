/*
 * Settings screen for one camera or doorbell, chosen by the device code. The device record comes
 * in through a static field set by start(), and is also saved to and restored from the
 * instance-state Bundle. onCreate works out deviceType, inflates the layout, wires every row in
 * initViews and hides rows the firmware cannot serve. It then starts the async queries: device
 * status for the detail hint, plus either the camera ability flags or the doorbell config. Switch
 * rows send the change to the server and confirm or roll back the toggle in the callback, while
 * picker rows open an action sheet and update their hint only on success. Changes go out to other
 * screens as EventBus messages, and incoming messages update the cached password, share count,
 * serial code and push settings.
 */
package com.cn21.yj.device.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.cn21.yj.R;
import com.cn21.yj.app.base.ActivityStack;
import com.cn21.yj.app.base.BaseActivity2;
import com.cn21.yj.app.base.BaseEntity;
import com.cn21.yj.app.base.MessageEvent;
import com.cn21.yj.app.base.view.ActionSheetDialog;
import com.cn21.yj.app.base.view.ConfirmDialog2;
import com.cn21.yj.app.base.view.InputDialog;
import com.cn21.yj.app.base.view.ToastUtils;
import com.cn21.yj.app.net.ResultCallback;
import com.cn21.yj.app.utils.AppConfig;
import com.cn21.yj.app.utils.DeviceCodeUtils;
import com.cn21.yj.app.utils.EventTracker;
import com.cn21.yj.app.utils.NetworkUtils;
import com.cn21.yj.app.utils.StatEventUtils;
import com.cn21.yj.app.utils.crypto.CipherUtils;
import com.cn21.yj.app.utils.crypto.StringCodec;
import com.cn21.yj.cloud.ui.activity.DeviceCloudServerActivity;
import com.cn21.yj.device.service.CameraAbilityApi;
import com.cn21.yj.device.service.DeviceStatusService;
import com.cn21.yj.device.service.DeviceUtils;
import com.cn21.yj.device.model.CameraAbility;
import com.cn21.yj.device.model.DeviceInfo;
import com.cn21.yj.device.ui.widget.YJButtonItem;
import com.cn21.yj.device.ui.widget.YJSettingItemLayout2;
import com.cn21.yj.device.ui.widget.YJSettingItemLayout2.OnSwitchClickListener;
import com.cn21.yj.doorbell.controller.DoorbellController;
import com.cn21.yj.doorbell.controller.DoorbellControllerFactory;
import com.cn21.yj.doorbell.controller.DoorbellSettingCallback;
import com.cn21.yj.doorbell.model.DoorbellConfig;
import com.cn21.yj.doorbell.ui.activity.DoorbellPictureSettingActivity;
import com.cn21.yj.doorbell.ui.activity.DoorbellVolumeActivity;
import com.cn21.yj.monitor.control.DeviceMonitor;
import com.cn21.yj.monitor.ui.activity.MonitorActivity;
import com.cn21.yj.netconfig.helper.NetConfigHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceSettingActivity2 extends BaseActivity2 implements OnClickListener {
    /**
     * Static, so it outlives this activity and is shared by every instance. start() must assign it
     * before the activity launches, because the Intent carries no extras and onCreate reads the
     * record only from here or from the saved Bundle.
     */
    private static DeviceInfo deviceInfo;

    /**
     * Key reported by the status query. It is reset to empty in onCreate and passed on to the
     * detail screen.
     */
    public static String detailKey = "";
    /**
     * True only after the status query reports the detail as available. It is reset to false in
     * each onCreate, so a new screen never inherits the previous device's state.
     */
    public static boolean detailReady = false;

    /**
     * Server API for ability flags, switches, rename, reboot and unbind. It is created in onCreate
     * before any listener can fire.
     */
    private CameraAbilityApi deviceService;
    /**
     * Created only for doorbells (deviceType != 0). It stays null for cameras, and that is why the
     * doorbell listeners are attached only in the doorbell branches of initViews.
     */
    private DoorbellController doorbellManager;
    /**
     * Null until loadDoorbellConfig succeeds. Every doorbell click path checks it and shows a
     * toast instead of opening a screen or picker.
     */
    private DoorbellConfig doorbellConfig;

    private Context context;
    private InputDialog renameDialog;

    private TextView shareText, storeText, tvText, warnText, doorbellWarnText;
    private View warnLine, shareLine, storeLine, tvLine, doorbellWarnLine;

    //通用设置
    private YJSettingItemLayout2 nameItem, reverseItem, reconnectItem, sleepItem, detailItem, pushItem, shareItem, cloudItem, sdcardItem, lockItem, volumeItem, pictureItem;
    //守护模式设置
    private YJSettingItemLayout2 motionItem, mankindItem, soundItem;
    //门铃设置
    private YJSettingItemLayout2 moveDetectItem, triggerDurationItem, warnIntervalItem, videoDurationItem, humanShapeItem;
    //告警设置
    private YJSettingItemLayout2 dismantleAlarmItem, friendAlarmItem, knockWarnItem;
    //重启与删除设备
    private YJButtonItem rebootButton, unbindButton;


    /**
     * Per-device value read from DeviceUtils in initViews. The lock switch displays it through
     * refreshSecretSwitch.
     */
    private boolean secretEnabled = false;

    private ConfirmDialog2 unbindDialog;


    /**
     * Internal codes that onMesssageEvent maps the incoming message strings to, one code per
     * handled message.
     */
    private static final int UPDATE_PASSWORD = 0;
    private static final int UPDATE_SHARE_COUNT = 1;
    private static final int UPDATE_SN_CODE = 2;
    private static final int UPDATE_PUSH = 3;


    /**
     * Set once in onCreate by parseDeviceType before initViews runs, because nearly every row's
     * visibility and listener branch on it.
     */
    private int deviceType = 0;//0:摄像头，1:门铃
    /**
     * One sheet reused for all three doorbell pickers. Its item listeners dismiss it through this
     * field, so they close whichever sheet is current.
     */
    private ActionSheetDialog optionDialog;
    /**
     * Created lazily on the first reconnect and kept for later taps.
     */
    private NetConfigHelper netConfigHelper;

    /**
     * 设置摄像反向按钮
     */
    private void setReverseState(int state) {

        // Only a state of 1 turns the mirror switch on. Any other value, including 2, the "off"
        // value the listener sends, shows it off.
        reverseItem.setIsOpen(1 == state);

    }

    /**
     * 根据服务端flag显示开关状态
     */
    private void applySwitchState(int flag, YJSettingItemLayout2 item) {
        // Flag 0 means the device lacks the feature, so the row is hidden. 1 shows it switched on,
        // and any other value shows it switched off. For example, 2, which the camera listeners
        // send for off, gives a visible switch in the off state.
        if (flag == 0) {
            item.setVisibility(View.GONE);
        } else {
            item.setVisibility(View.VISIBLE);
            if (1 == flag) {
                item.setIsOpen(true);
            } else {
                item.setIsOpen(false);
            }
        }
    }

    public static void start(Activity context, DeviceInfo deviceInfo1) {
        // The Intent has no extras. The device travels only through the static field assigned on
        // the next line, so the field must be set before startActivity.
        Intent intent = new Intent(context, DeviceSettingActivity2.class);
        DeviceSettingActivity2.deviceInfo = deviceInfo1;
        context.startActivity(intent);
    }

    private void sendPickerValue(View view, final int value) {
        // Dispatch is by view identity. Any view other than the three picker rows does nothing,
        // and no request is sent.
        if (view == triggerDurationItem) {
            doorbellManager.setPirTime(value, new DoorbellSettingCallback() {
                @Override
                public void onResult(boolean success, String errMsg) {
                    // A non-empty error message is toasted whether or not the call succeeded. The
                    // hint changes only on success, so a failed change leaves the old value
                    // showing.
                    if (!TextUtils.isEmpty(errMsg)) {
                        ToastUtils.show(context, errMsg);
                    }
                    if (success) {
                        // Seconds map to a label index in steps of 5: 0 gives 0, 5 gives 1, 15
                        // gives 3. An index past the end of STR_PIRTIME falls back to its last
                        // label.
                        int index = value / 5;
                        if (index >= DoorbellConfig.STR_PIRTIME.length) {
                            index = DoorbellConfig.STR_PIRTIME.length - 1;
                        }
                        triggerDurationItem.setHint(DoorbellConfig.STR_PIRTIME[index]);
                    }
                }
            });
        } else if (view == warnIntervalItem) {
            doorbellManager.setPirInterval(value, new DoorbellSettingCallback() {
                @Override
                public void onResult(boolean success, String errMsg) {
                    if (!TextUtils.isEmpty(errMsg)) {
                        ToastUtils.show(context, errMsg);
                    }
                    if (success) {
                        // An interval of 0 is shown as the real-time label, and anything else as
                        // that many seconds. For example, 30 becomes "30秒".
                        warnIntervalItem.setHint((value == 0) ? "实时" : value + "秒");
                    }
                }
            });
        } else if (view == videoDurationItem) {
            doorbellManager.setRecTime(value, new DoorbellSettingCallback() {
                @Override
                public void onResult(boolean success, String errMsg) {
                    if (!TextUtils.isEmpty(errMsg)) {
                        ToastUtils.show(context, errMsg);
                    }
                    if (success) {
                        // The hint shows the chosen duration as sent, for example 10 becomes
                        // "10秒".
                        videoDurationItem.setHint(value + "秒");
                    }
                }
            });
        }
    }

    private void showOptionDialog(YJSettingItemLayout2 item) {
        // A sheet still on screen is dismissed before the field is replaced, so two sheets never
        // stack and the old one is not left showing without a reference.
        if (optionDialog != null && optionDialog.isShowing()) {
            optionDialog.dismiss();
        }
        optionDialog = new ActionSheetDialog(context);
        if (item == triggerDurationItem) {
            optionDialog.setTitleText("侦测触发时长");
            // Each option sends its fixed value through sendPickerValue and closes the sheet at
            // once. The hint updates later, when the device answers.
            optionDialog.addItem("实时", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendPickerValue(triggerDurationItem, 0);
                    optionDialog.dismiss();

                }
            });
            optionDialog.addItem("门前滞留5秒", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendPickerValue(triggerDurationItem, 5);
                    optionDialog.dismiss();
                }
            });
            optionDialog.addItem("门前滞留10秒", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendPickerValue(triggerDurationItem, 10);
                    optionDialog.dismiss();
                }
            });
            optionDialog.addItem("门前滞留15秒", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendPickerValue(triggerDurationItem, 15);
                    optionDialog.dismiss();
                }
            });
            // The preselected option uses the same divide-by-5 mapping and clamp as the hint, so
            // the highlighted entry matches the text on the row. For example, PirTime 10 selects
            // the third entry.
            int position = doorbellConfig.PirTime / 5;
            if (position >= DoorbellConfig.STR_PIRTIME.length) {
                position = DoorbellConfig.STR_PIRTIME.length - 1;
            }
            optionDialog.setSelectedIndex(position);

        } else if (item == warnIntervalItem) {
            optionDialog.setTitleText("告警间隔");

            optionDialog.addItem("实时", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendPickerValue(warnIntervalItem, 0);
                    optionDialog.dismiss();
                }
            });
            optionDialog.addItem("15秒", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendPickerValue(warnIntervalItem, 15);
                    optionDialog.dismiss();
                }
            });
            optionDialog.addItem("30秒", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendPickerValue(warnIntervalItem, 30);
                    optionDialog.dismiss();
                }
            });
            optionDialog.addItem("60秒", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendPickerValue(warnIntervalItem, 60);
                    optionDialog.dismiss();
                }
            });
            // Intervals that match no option are rounded up to the next one. For example, 20
            // selects "30秒", and anything above 30 selects "60秒".
            if(doorbellConfig.nPirInterval == 0){
                optionDialog.setSelectedIndex(0);
            }else if(doorbellConfig.nPirInterval <= 15){
                optionDialog.setSelectedIndex(1);
            }else if(doorbellConfig.nPirInterval <= 30){
                optionDialog.setSelectedIndex(2);
            }else {
                optionDialog.setSelectedIndex(3);
            }

        } else if (item == videoDurationItem) {

            optionDialog.setTitleText("告警视频时长");
            optionDialog.addItem("6秒", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendPickerValue(videoDurationItem, 6);
                    optionDialog.dismiss();
                }
            });
            optionDialog.addItem("10秒", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendPickerValue(videoDurationItem, 10);
                    optionDialog.dismiss();
                }
            });
            optionDialog.addItem("15秒", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendPickerValue(videoDurationItem, 15);
                    optionDialog.dismiss();
                }
            });

            // Record times round up the same way. For example, 8 selects "10秒", and anything over
            // 10 selects "15秒".
            if(doorbellConfig.nRecTime <= 6){
                optionDialog.setSelectedIndex(0);
            }else if(doorbellConfig.nRecTime <= 10){
                optionDialog.setSelectedIndex(1);
            }else{
                optionDialog.setSelectedIndex(2);
            }
        } else {
            // Any other row returns before show(), so the sheet just built is dropped without
            // appearing.
            return;
        }
        optionDialog.show();
    }

    /***
     * 提交开关设置
     *
     * @param switchItem
     * @param key
     * @param value
     */
    private void pushSwitchSetting(final YJSettingItemLayout2 switchItem, final String key, final int value) {
        // The toggle stays pending until the server answers. onSwitchClicked(true) confirms the
        // new state and onSwitchClicked(false) reverts it. value follows the camera convention, 1
        // for on and 2 for off.
        deviceService.setSwitch(deviceInfo.deviceCode, key, value, new ResultCallback<BaseEntity>() {

            @Override
            public void onSuccess(BaseEntity obj) {
                switchItem.onSwitchClicked(true);
                // The cached inversion flag is updated first, then the whole device record is
                // broadcast so other screens can redraw the image orientation.
                if ("imageInversionFlag".equals(key)) {//镜像
                    deviceInfo.inversionFlag = value;
                    MessageEvent message = new MessageEvent("com.cn21.yj.cloud.ui.activity.DeviceSettingActivity2.CAMERA_DIRECTION");
                    message.setObj(deviceInfo);
                    EventBus.getDefault().post(message);

                }
                if ("timeDormancyFlag".equals(key)) {//休眠与唤醒
                    // Only value 1 counts as dormant here, which matches the sleep switch sending
                    // 1 when turned on.
                    updateDormancyUi(value == 1);

                    // If the monitor screen is in the activity stack, it receives the new dormancy
                    // value as an event. Otherwise the monitor instance is flagged as changed, but
                    // only if it belongs to this same device code, so a monitor for another device
                    // is left alone.
                    if (ActivityStack.getInstance().contains(MonitorActivity.class)) {
                        MessageEvent message = new MessageEvent("com.cn21.yj.cloud.ui.activity.DeviceSettingActivity2.CAMERA_DORMANCY");
                        message.setObj(value);
                        EventBus.getDefault().post(message);
                    } else {
                        DeviceMonitor monitor = DeviceMonitor.getInstance(deviceInfo, null, false);
                        if (monitor != null && monitor.getDeviceInfo() != null && deviceInfo.deviceCode.equals(monitor.getDeviceInfo().deviceCode)) {
                            monitor.setDormancyChanged(true);
                        }
                    }
                }
            }

            @Override
            public void onError(String msg) {
                // The message is toasted (null is skipped by showToast) and the toggle rolls back
                // to its previous state.
                showToast(msg);
                switchItem.onSwitchClicked(false);
            }
        });
    }


    private void refreshDoorbellUi(DoorbellConfig config) {
        // Same clamped index as sendPickerValue. For example, PirTime 5 shows label 1 and an
        // oversized value shows the last label.
        int position = config.PirTime / 5;
        if (position >= DoorbellConfig.STR_PIRTIME.length) {
            position = DoorbellConfig.STR_PIRTIME.length - 1;
        }
        triggerDurationItem.setHint(DoorbellConfig.STR_PIRTIME[position]);

        warnIntervalItem.setHint((config.nPirInterval == 0) ? "实时" : config.nPirInterval + "秒");

        videoDurationItem.setHint(config.nRecTime + "秒");

        // A field value of -1 means the doorbell does not support that feature, so its row is
        // hidden. Otherwise 1 is on and anything else is off. This method only ever hides rows; it
        // never makes one visible again.
        if (config.bPirEnable == -1) {
            moveDetectItem.setVisibility(View.GONE);
        } else {
            moveDetectItem.setIsOpen(config.bPirEnable == 1);
        }
        if (config.bSMDEnable == -1) {
            humanShapeItem.setVisibility(View.GONE);
        } else {
            humanShapeItem.setIsOpen(config.bSMDEnable == 1);
        }

        if (config.bDismantleAlarmEnable == -1) {
            dismantleAlarmItem.setVisibility(View.GONE);
        } else {
            dismantleAlarmItem.setIsOpen(config.bDismantleAlarmEnable == 1);
        }
        if (config.bFriendAlarmEnable == -1) {
            friendAlarmItem.setVisibility(View.GONE);
        } else {
            friendAlarmItem.setIsOpen(config.bFriendAlarmEnable == 1);
        }

        // The alarm section header and divider are hidden only when both of its rows are
        // unsupported. If either is supported, the header stays.
        if (config.bDismantleAlarmEnable == -1 && config.bFriendAlarmEnable == -1) {
            doorbellWarnText.setVisibility(View.GONE);
            doorbellWarnLine.setVisibility(View.GONE);
        }

        if (config.bKnockDoorNotice == -1) {
            knockWarnItem.setVisibility(View.GONE);
        } else {
            knockWarnItem.setIsOpen(config.bKnockDoorNotice == 1);
        }

        //画面设置
        if (config.bEnableWdr == -1 && config.nDayNightMode == -1) {
            // The picture row leads to the WDR and day/night settings, so it is hidden only when
            // neither is supported.
            pictureItem.setVisibility(View.GONE);
        }


    }


    private void updateDormancyUi(boolean isDormancy) {
        // Applies only to cameras. Doorbells have no sleep switch, so their rows are left as they
        // are.
        if (deviceType != 0) {
            return;
        }
        if (isDormancy) {
            // A dormant camera hides the SD card row. The detail hint is hidden only if the status
            // query had shown it.
            sdcardItem.setVisibility(View.GONE);
            if ((detailReady)) {
                detailItem.setHintVisibility(false);
            }
        } else {
            // On wake the SD card row returns unless the firmware lacks ability support (fwverType
            // -1), which must keep it hidden. The detail hint is restored only if the status query
            // reported it ready.
            if (deviceInfo.fwverType != -1) {
                sdcardItem.setVisibility(View.VISIBLE);
            }
            if ((detailReady)) {
                String msgTip = getString(R.string.yj_device_setting_detail_tip);
                SpannableString msp2 = NetworkUtils.highlight(msgTip, getString(R.string.yj_device_setting_detail_tip));
                detailItem.setHint(msp2);
            }
        }
    }

    private int parseDeviceType(String deviceCode) {
        // Device kind 15 gives 1 (doorbell). Every other kind gives 0 (camera).
        return (DeviceCodeUtils.getDeviceKind(deviceCode) == 15) ? 1 : 0;
    }

    /**
     * Requires deviceInfo to be non-null and deviceType already set, because most rows choose
     * between wiring a listener and hiding themselves by device type. Rows not relevant to the
     * type are set to GONE here, and hideUnsupportedViews can hide more afterwards.
     */
    private void initViews() {
        TextView titleTv = findViewById(R.id.header_title);
        titleTv.setText(getString(R.string.yj_comm_setting));
        titleTv.setVisibility(View.VISIBLE);

        // back tab
        View back = findViewById(R.id.header_back);
        back.setOnClickListener(this);

        warnLine = findViewById(R.id.camera_warn_line);
        shareLine = findViewById(R.id.camera_share_line);
        storeLine = findViewById(R.id.camera_store_line);
        tvLine = findViewById(R.id.camera_tv_line);
        doorbellWarnLine = findViewById(R.id.doorbell_warn_ring_line);

        warnText = findViewById(R.id.camera_warn_tv);
        tvText = findViewById(R.id.camera_tv_tv);
        storeText = findViewById(R.id.camera_store_tv);
        shareText = findViewById(R.id.camera_share_tv);
        doorbellWarnText = findViewById(R.id.doorbell_warn_ring_tv);

        nameItem = findViewById(R.id.camera_setting_name);
        // The name row's hint starts as the device title, and a successful rename replaces it.
        nameItem.setHint(deviceInfo.getTitle());
        nameItem.setOnClickListener(this);

        reverseItem = findViewById(R.id.camera_setting_reverse);
        if (deviceType == 0) {
            setReverseState(deviceInfo.inversionFlag);
            reverseItem.setSwitchOnClick(new OnSwitchClickListener() {
                @Override
                public void onSwitchClick(boolean isOpen) {
                    // Camera switches send 1 for on and 2 for off, the same codes applySwitchState
                    // reads back from the ability query.
                    int flag = isOpen ? 1 : 2;
                    pushSwitchSetting(reverseItem, "imageInversionFlag", flag);
                    StatEventUtils.report("EH00017", deviceInfo.deviceCode);
                    EventTracker.onEvent(isOpen ? "yj_setting_reverse_on" : "yj_setting_reverse_off");
                }
            });
        } else {
            reverseItem.setVisibility(View.GONE);
        }

        volumeItem = findViewById(R.id.doorbell_setting_volume);
        if(deviceType == 0){
            // Volume and picture settings belong only to doorbells. Tapping them also requires the
            // doorbell config to have loaded.
            volumeItem.setVisibility(View.GONE);
        }else{
            volumeItem.setOnClickListener(this);
        }

        pictureItem = findViewById(R.id.doorbell_setting_picture);
        if(deviceType == 0){
            pictureItem.setVisibility(View.GONE);
        }else{
            pictureItem.setOnClickListener(this);
        }


        reconnectItem = findViewById(R.id.camera_setting_reconnect);
        // Reconnect has no device-type check and stays visible unless SDK mode or the firmware
        // check hides it.
        reconnectItem.setName(getString(R.string.yj_device_setting_reconnect));
        reconnectItem.setOnClickListener(this);

        sleepItem = findViewById(R.id.camera_setting_sleep_ai);
        if (deviceType == 0) {
            sleepItem.setSwitchOnClick(new OnSwitchClickListener() {
                @Override
                public void onSwitchClick(boolean isOpen) {
                    int flag = isOpen ? 1 : 2;
                    pushSwitchSetting(sleepItem, "timeDormancyFlag", flag);
                    EventTracker.onEvent("yj_seting_sleepAwakening_click");
                }
            });
        } else {
            sleepItem.setVisibility(View.GONE);
        }

        detailItem = findViewById(R.id.camera_setting_detail);
        // The detail hint starts hidden. The status query or onResume shows it once the detail is
        // ready.
        detailItem.setHintVisibility(false);
        detailItem.setOnClickListener(this);

        motionItem = findViewById(R.id.camera_setting_moving_ai);
        motionItem.setSwitchOnClick(new OnSwitchClickListener() {
            @Override
            public void onSwitchClick(boolean isOpen) {
                int flag = isOpen ? 1 : 2;
                pushSwitchSetting(motionItem, "motionDetectionFlag", flag);
                EventTracker.onEvent("yj_seting_moveDetection_click");
            }
        });
        // The motion switch gets a listener but starts hidden. Only queryCameraAbility, with a
        // non-zero motionDetectionFlag, can make it visible again.
        motionItem.setVisibility(View.GONE);

        moveDetectItem = findViewById(R.id.doorbell_setting_move_detect);
        if (deviceType == 0) {
            moveDetectItem.setVisibility(View.GONE);
        } else {
            moveDetectItem.setSwitchOnClick(new OnSwitchClickListener() {
                @Override
                public void onSwitchClick(final boolean isOpen) {
                    // Doorbell switches use 1 for on and 0 for off, unlike the camera switches
                    // above. onSwitchClicked reverts the toggle when the call fails.
                    doorbellManager.setPirEnable(isOpen ? 1 : 0, new DoorbellSettingCallback() {
                        @Override
                        public void onResult(boolean isSuccess, String errMsg) {

                            // The toggle is confirmed or reverted from the device's answer, and
                            // any error text is toasted afterwards.
                            moveDetectItem.onSwitchClicked(isSuccess);

                            if (!TextUtils.isEmpty(errMsg)) {
                                ToastUtils.show(context, errMsg);
                            }

                        }

                    });

                }
            });
        }


        mankindItem = findViewById(R.id.camera_setting_mankind_ai);
        if (deviceType == 0) {
            mankindItem.setSwitchOnClick(new OnSwitchClickListener() {
                @Override
                public void onSwitchClick(boolean isOpen) {
                    int flag = isOpen ? 1 : 2;
                    // Same pattern as the other camera switches: 1 or 2 is sent under the tracking
                    // key and the row waits for the server's reply.
                    pushSwitchSetting(mankindItem, "moveTrackFlag", flag);
                    EventTracker.onEvent("yj_seting_mobileTracking_click");
                }
            });
        } else {
            mankindItem.setVisibility(View.GONE);
        }


        soundItem = findViewById(R.id.camera_setting_sound_ai);
        if (deviceType == 0) {
            soundItem.setSwitchOnClick(new OnSwitchClickListener() {
                @Override
                public void onSwitchClick(boolean isOpen) {
                    int flag = isOpen ? 1 : 2;
                    pushSwitchSetting(soundItem, "voiceTrackFlag", flag);
                    EventTracker.onEvent("yj_seting_soundTracking_click");
                }
            });
        } else {
            soundItem.setVisibility(View.GONE);
        }



        // The three picker rows exist only for doorbells. onClick opens their sheet only once
        // doorbellConfig has loaded.
        triggerDurationItem = findViewById(R.id.doorbell_setting_moving_trigger_duration);
        if (deviceType == 0) {
            triggerDurationItem.setVisibility(View.GONE);
        } else {
            triggerDurationItem.setOnClickListener(this);
        }


        warnIntervalItem = findViewById(R.id.doorbell_setting_moving_warn_interval);
        if (deviceType == 0) {
            warnIntervalItem.setVisibility(View.GONE);
        } else {
            warnIntervalItem.setOnClickListener(this);
        }

        videoDurationItem = findViewById(R.id.doorbell_setting_moving_video_duration);
        if (deviceType == 0) {
            videoDurationItem.setVisibility(View.GONE);
        } else {
            videoDurationItem.setOnClickListener(this);
        }

        humanShapeItem = findViewById(R.id.doorbell_setting_human_shape_recognition);
        if (deviceType == 0) {
            humanShapeItem.setVisibility(View.GONE);
        } else {
            humanShapeItem.setSwitchOnClick(new OnSwitchClickListener() {
                @Override
                public void onSwitchClick(final boolean isOpen) {

                    // Human-shape detection follows the doorbell on/off convention and the same
                    // confirm-or-revert callback as the motion detection switch.
                    doorbellManager.setSmdEnable(isOpen ? 1 : 0, new DoorbellSettingCallback() {
                        @Override
                        public void onResult(boolean isSuccess, String errMsg) {

                            humanShapeItem.onSwitchClicked(isSuccess);

                            if (!TextUtils.isEmpty(errMsg)) {
                                ToastUtils.show(context, errMsg);
                            }

                        }
                    });

                }
            });
        }

        knockWarnItem = findViewById(R.id.doorbell_setting_knock_warn);
        if (deviceType == 0) {
            knockWarnItem.setVisibility(View.GONE);
        } else {
            knockWarnItem.setSwitchOnClick(new OnSwitchClickListener() {
                @Override
                public void onSwitchClick(final boolean isOpen) {

                    // Knock notice uses the doorbell convention too: the toggle waits for the
                    // result and reverts on failure.
                    doorbellManager.setKnockDoorNotice(isOpen ? 1 : 0, new DoorbellSettingCallback() {
                        @Override
                        public void onResult(boolean isSuccess, String errMsg) {

                            knockWarnItem.onSwitchClicked(isSuccess);

                            if (!TextUtils.isEmpty(errMsg)) {
                                ToastUtils.show(context, errMsg);
                            }

                        }
                    });

                }
            });
        }

        pushItem = findViewById(R.id.camera_setting_push);
        pushItem.setOnClickListener(this);
        // The hint shows on only when notifyStatus is 1, and off otherwise. onMesssageEvent
        // recomputes it the same way when push settings change.
        pushItem.setHint((1 == deviceInfo.notifyStatus) ? "开启" : "关闭");


        if (deviceType == 0) {
            // Cameras never show the doorbell alarm section, so its header and divider go along
            // with its rows.
            doorbellWarnText.setVisibility(View.GONE);
            doorbellWarnLine.setVisibility(View.GONE);
        }

        dismantleAlarmItem = findViewById(R.id.doorbell_setting_breakdown_warn);
        if (deviceType == 0) {
            dismantleAlarmItem.setVisibility(View.GONE);
        } else {
            dismantleAlarmItem.setSwitchOnClick(new OnSwitchClickListener() {
                @Override
                public void onSwitchClick(final boolean isOpen) {

                    // Dismantle alarm is sent as 1 or 0, and the switch state follows isSuccess.
                    doorbellManager.setDismantleAlarmEnable(isOpen ? 1 : 0, new DoorbellSettingCallback() {
                        @Override
                        public void onResult(boolean isSuccess, String errMsg) {


                            dismantleAlarmItem.onSwitchClicked(isSuccess);

                            if (!TextUtils.isEmpty(errMsg)) {
                                ToastUtils.show(context, errMsg);
                            }

                        }
                    });

                }
            });
        }

        friendAlarmItem = findViewById(R.id.doorbell_setting_stay_warn);
        if (deviceType == 0) {
            friendAlarmItem.setVisibility(View.GONE);
        } else {
            friendAlarmItem.setSwitchOnClick(new OnSwitchClickListener() {
                @Override
                public void onSwitchClick(final boolean isOpen) {

                    // The friend alarm works the same way: toggle confirmed on success, reverted
                    // on failure, and any error message toasted.
                    doorbellManager.setFriendAlarmEnable(isOpen ? 1 : 0, new DoorbellSettingCallback() {
                        @Override
                        public void onResult(boolean isSuccess, String errMsg) {


                            friendAlarmItem.onSwitchClicked(isSuccess);

                            if (!TextUtils.isEmpty(errMsg)) {
                                ToastUtils.show(context, errMsg);
                            }

                        }
                    });

                }
            });
        }

        shareItem = findViewById(R.id.camera_setting_share);
        if (deviceType == 0) {
            // Sharing is offered only for cameras, and its hint shows the cached share count right
            // away. Doorbells also lose the share header and divider.
            shareItem.setOnClickListener(this);
            refreshShareCount();
        } else {
            shareItem.setVisibility(View.GONE);
            shareLine.setVisibility(View.GONE);
            shareText.setVisibility(View.GONE);
        }

        cloudItem = findViewById(R.id.camera_setting_cloud);
        cloudItem.setHintVisibility(false);
        cloudItem.setOnClickListener(this);

        sdcardItem = findViewById(R.id.camera_setting_sdcard);
        // The SD card row is hidden here only for doorbells that fail any of the three checks.
        // Cameras keep it at this point, though the firmware check or dormancy can still hide it
        // later.
        if (deviceType != 0 && (DeviceCodeUtils.isSdcardExcluded(deviceInfo.deviceCode)
                || !DeviceCodeUtils.isSdcardSupported(deviceInfo.deviceCode)
                || !AppConfig.sdcardEnabled)) {
            sdcardItem.setVisibility(View.GONE);
        } else {
            sdcardItem.setHintVisibility(false);
            sdcardItem.setOnClickListener(this);
        }

        if (deviceType != 0) {
            // The TV section header and divider exist only for cameras. The lock row under it is
            // handled just below.
            tvLine.setVisibility(View.GONE);
            tvText.setVisibility(View.GONE);
        }


        lockItem = findViewById(R.id.camera_setting_lock);
        if (deviceType == 0) {
            lockItem.setHintVisibility(false);
            lockItem.setOnClickListener(this);

            // The stored per-device value is read before the switch is drawn, so the lock row
            // opens already showing the saved state.
            secretEnabled = DeviceUtils.isSecretEnabled(context, deviceInfo.deviceCode);
            refreshSecretSwitch();
        } else {
            lockItem.setVisibility(View.GONE);
        }

        rebootButton = findViewById(R.id.camera_setting_reboot);
        rebootButton.setOnClickListener(this);
        // The reboot button starts hidden. It appears only after the ability query returns
        // rebootFlag 1 on firmware that supports ability flags.
        rebootButton.setVisibility(View.GONE);

        unbindButton = findViewById(R.id.camera_setting_unbind);
        unbindButton.setOnClickListener(this);

        // In SDK mode rename, reconnect and unbind are removed. The bottom divider becomes
        // INVISIBLE rather than GONE, so it still takes up its space in the layout.
        if (AppConfig.isSdkMode) {
            reconnectItem.setVisibility(View.GONE);
            nameItem.setVisibility(View.GONE);
            unbindButton.setVisibility(View.GONE);
            findViewById(R.id.device_setting_buttom_line).setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Must run after initViews, which assigns every view used here. When fwverType is -1, every
     * feature row and section header is hidden for both device types, leaving only the name,
     * reconnect, detail and unbind entries.
     */
    private void hideUnsupportedViews() {
        //判断是否支持设备能力位
        if (deviceInfo.fwverType == -1) {//不支持,隐藏相关功能按钮
            reverseItem.setVisibility(View.GONE);
            sleepItem.setVisibility(View.GONE);
            warnText.setVisibility(View.GONE);

            motionItem.setVisibility(View.GONE);
            mankindItem.setVisibility(View.GONE);
            soundItem.setVisibility(View.GONE);
            pushItem.setVisibility(View.GONE);
            shareText.setVisibility(View.GONE);
            shareItem.setVisibility(View.GONE);

            storeText.setVisibility(View.GONE);
            cloudItem.setVisibility(View.GONE);
            sdcardItem.setVisibility(View.GONE);
            tvText.setVisibility(View.GONE);
            lockItem.setVisibility(View.GONE);
            rebootButton.setVisibility(View.GONE);

            warnLine.setVisibility(View.GONE);
            shareLine.setVisibility(View.GONE);
            storeLine.setVisibility(View.GONE);
            tvLine.setVisibility(View.GONE);

            volumeItem.setVisibility(View.GONE);
            pictureItem.setVisibility(View.GONE);
            moveDetectItem.setVisibility(View.GONE);
            triggerDurationItem.setVisibility(View.GONE);
            warnIntervalItem.setVisibility(View.GONE);
            videoDurationItem.setVisibility(View.GONE);
            humanShapeItem.setVisibility(View.GONE);

            doorbellWarnLine.setVisibility(View.GONE);
            doorbellWarnText.setVisibility(View.GONE);
            dismantleAlarmItem.setVisibility(View.GONE);
            friendAlarmItem.setVisibility(View.GONE);
            knockWarnItem.setVisibility(View.GONE);

        }
    }

    /**
     * 修改名称
     *
     * @param deviceCode
     */
    private void showRenameDialog(final String deviceCode) {
        // The title is captured when the dialog opens. Saving an unchanged name just closes the
        // dialog with no request.
        final String title = deviceInfo.getTitle();
        renameDialog = new InputDialog(context);
        renameDialog.setContent(getString(R.string.yj_device_setting_devicerename), title,
                getString(R.string.yj_comm_cancel), getString(R.string.yj_comm_save));
        renameDialog.setMaxLength(CameraAbilityApi.MAX_NAME_LENGTH);
        renameDialog.setHintText(getString(R.string.yj_bind_success_device_hintname));

        renameDialog.setOnConfirmClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //重命名
                final String name = renameDialog.getInputText().trim();
                if (name.equals(title)) {
                    renameDialog.dismiss();
                    return;
                }
                // A validation error is toasted and the dialog stays open so the user can correct
                // the name.
                String error = NetworkUtils.checkDeviceName(name);
                if (!TextUtils.isEmpty(error)) {
                    showToast(error);
                    return;
                }

                // With no network, the request is not attempted and the dialog closes.
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    showToast(getString(R.string.yj_comm_network_error));
                    renameDialog.dismiss();
                    return;
                }

                // The row shows a loading state until the callback clears it on either success or
                // error.
                nameItem.setLoading(true);

                deviceService.rename(deviceCode, name, false, new CameraAbilityApi.DeviceSettingCallback() {
                    @Override
                    public void onSuccess() {
                        nameItem.setLoading(false);
                        nameItem.setHint(name);

                        // The cached nickname is updated so screens opened later from here, such
                        // as the cloud service, get the new name. The rename event and the
                        // main-list update tell other screens to refresh.
                        deviceInfo.cameraNickName = name;
                        MessageEvent subject = new MessageEvent("com.cn21.yj.cloud.ui.activity.DeviceSettingActivity2.RENAME");
                        subject.setDeviceName(name);
                        subject.setDeviceCode(deviceCode);
                        EventBus.getDefault().post(subject);

                        postUpdateEvent();
                        showToast(getString(R.string.yj_device_setting_rename_suceess));

                        Map<String, String> map = new HashMap<String, String>();
                        map.put("result", "success");
                        EventTracker.onEventWithParams("yj_setting_rename_save", map);
                    }

                    @Override
                    public void onError(String errDesc) {
                        nameItem.setLoading(false);

                        // An empty error from the server is replaced by the generic server-error
                        // text, so the toast and the tracked failReason are never blank.
                        if (TextUtils.isEmpty(errDesc)) {
                            errDesc = context.getString(R.string.yj_comm_server_error);
                        }
                        showToast(errDesc);

                        Map<String, String> map = new HashMap<String, String>();
                        map.put("result", "fail");
                        map.put("failReason", errDesc);
                        EventTracker.onEventWithParams("yj_setting_rename_save", map);
                    }
                });


                // The dialog closes as soon as the request is sent. The outcome is reported later
                // by toast and on the row.
                renameDialog.dismiss();
            }
        });

        renameDialog.setOnCancelClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                renameDialog.dismiss();
                EventTracker.onEvent("yj_setting_rename_cancel");
            }
        });

        renameDialog.show();
        EventTracker.onEvent("yj_setting_rename");
    }


    /**
     * True only when the sleep row is both visible and switched on. While that holds, the detail
     * hint is kept hidden.
     */
    private boolean isDetailShared() {
        return sleepItem.getVisibility() == View.VISIBLE && sleepItem.isOpen();
    }


    private void loadDoorbellConfig() {
        // On success the config is stored in the controller and in doorbellConfig, the rows are
        // redrawn, and the config is broadcast to other screens. On error it is only toasted, so
        // doorbellConfig stays null and the picker and sub-screen rows keep refusing with a toast.
        doorbellManager.queryConfig(new ResultCallback<DoorbellConfig>() {
            @Override
            public void onSuccess(DoorbellConfig config) {
                doorbellManager.setConfig(config);
                doorbellConfig = config;
                refreshDoorbellUi(doorbellConfig);

                MessageEvent msg = new MessageEvent("com.cn21.yj.cloud.ui.activity.DeviceSettingActivity2.DOORBELL_CONFIG_ACTION");
                msg.setObj(doorbellConfig);
                EventBus.getDefault().post(msg);
            }

            @Override
            public void onError(String s) {
                ToastUtils.show(context, s);
            }
        });

    }

    /**
     * Confirming sends the reboot request and closes the dialog at once. Success or failure comes
     * back later as a toast.
     */
    private void showRebootDialog() {
        final ConfirmDialog2 dialog = new ConfirmDialog2(context);
        dialog.setContent(null, "重启设备", "设备的重启过程需要一些时间，是否确定重启设备？");

        dialog.setPositiveButton(getString(R.string.yj_comm_ok), new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.onEvent("yj_setting_rebootDevice_click");

                deviceService.reboot(deviceInfo.deviceCode, new ResultCallback<Void>() {
                    @Override
                    public void onError(String s) {
                        showToast(s);
                    }

                    @Override
                    public void onSuccess(Void aVoid) {
                        showToast("重启成功，请等待设备重新连接");
                    }
                });
                dialog.dismiss();
            }
        });

        dialog.setNegativeButton(getString(R.string.yj_comm_cancel), new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }


    /**
     * 删除设备入口
     */
    private void showUnbindDialog() {

        // Kept in a field, unlike the reboot dialog, so that onDestroy can dismiss it if it is
        // still showing.
        unbindDialog = new ConfirmDialog2(context);
        unbindDialog.setContent(null, getString(R.string.yj_device_setting_askunbind),
                getString(R.string.yj_device_setting_askunbind_tip));

        unbindDialog.setPositiveButton(getString(R.string.yj_comm_ok), new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without a network only a toast is shown, and the dialog is still dismissed
                // below.
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    showToast(getString(R.string.yj_comm_network_error));
                } else {
                    deviceService.unbind(deviceInfo.deviceCode, new CameraAbilityApi.DeviceSettingCallback() {
                        @Override
                        public void onSuccess() {
                            // On success the main list is told to refresh, a delete event carries
                            // the device code to other screens, and then navigation leaves this
                            // screen.
                            postUpdateEvent();
                            showToast(getString(R.string.yj_device_setting_unbind_success));

                            MessageEvent subject = new MessageEvent("com.cn21.yj.cloud.ui.activity.DeviceSettingActivity2.DELETE");
                            subject.setDeviceCode(deviceInfo.deviceCode);
                            EventBus.getDefault().post(subject);

                            EventTracker.onEvent("yj_setting_unbind_success");
                            // If the main screen is in the stack, it is brought back. Otherwise
                            // every activity on the stack is finished.
                            if (ActivityStack.getInstance().contains(MainActivity.class)) {
                                MainActivity.start(DeviceSettingActivity2.this);
                            } else {
                                ActivityStack.getInstance().finishAll();
                            }
                        }

                        @Override
                        public void onError(String errDesc) {
                            // As with rename, an empty error text falls back to the generic
                            // server-error string before it is toasted and tracked along with the
                            // device code.
                            if (TextUtils.isEmpty(errDesc)) {
                                errDesc = context.getString(R.string.yj_comm_server_error);
                            }
                            showToast(errDesc);

                            Map<String, String> map = new HashMap<String, String>();
                            map.put("deviceCode", deviceInfo.deviceCode);
                            map.put("failReason", errDesc);
                            EventTracker.onEventWithParams("yj_setting_unbind_fail", map);
                        }
                    });
                }
                unbindDialog.dismiss();
            }
        });

        unbindDialog.setNegativeButton(getString(R.string.yj_comm_cancel), new OnClickListener() {

            @Override
            public void onClick(View v) {
                unbindDialog.dismiss();
            }
        });
        unbindDialog.show();

        EventTracker.onEvent("yj_setting_unbind");
    }

    private void refreshSecretSwitch() {
        // The lock switch simply mirrors secretEnabled.
        lockItem.setIsOpen(secretEnabled ? true : false);
    }


    private void queryDeviceStatus() {
        // Offline, the query is skipped. detailReady then keeps the false value set in onCreate,
        // and the detail hint stays hidden.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return;
        }
        DeviceStatusService service = new DeviceStatusService(context);
        //设备详情状态
        service.query(deviceInfo.deviceCode, new DeviceStatusService.DeviceStatusListener() {
            @Override
            public void onAvailable(String key, String value) {
                // The static ready flag and key are set before the hint check. The detail screen
                // reads both when it is opened.
                detailReady = true;
                detailKey = key;
                // The highlighted hint is shown only while the sleep switch is not on, the same
                // rule onResume and updateDormancyUi follow.
                if (!isDetailShared()) {
                    String msgTip = getString(R.string.yj_device_setting_detail_tip);
                    SpannableString msp2 = NetworkUtils.highlight(msgTip, getString(R.string.yj_device_setting_detail_tip));
                    detailItem.setHint(msp2);
                }
            }

            @Override
            public void onError(String errDesc) {

            }

            @Override
            public void onUnavailable(String key) {
                // The key is still stored even when the detail is unavailable, so the detail
                // screen receives it along with the false flag.
                detailReady = false;
                detailKey = key;
            }
        });
    }

    private void queryCameraAbility() {
        List<String> cameraAbilityList = new ArrayList<String>();
        // Only cameras query abilities. Doorbells get their feature flags from the doorbell config
        // instead.
        if (deviceType == 0) {
            cameraAbilityList.add("motionDetectionFlag");
            cameraAbilityList.add("rebootFlag");
            cameraAbilityList.add("imageInversionFlag");
            cameraAbilityList.add("moveTrackFlag");
            cameraAbilityList.add("voiceTrackFlag");
            cameraAbilityList.add("timeDormancyFlag");
            deviceService.queryAbility(deviceInfo.deviceCode, cameraAbilityList, new ResultCallback<CameraAbility>() {
                @Override
                public void onSuccess(CameraAbility cameraAbility) {
                    Log.i(">>>>>>>", "queryDeviceAbility. onSuccess ");
                    // On firmware without ability support (fwverType -1), the rows hidden by
                    // hideUnsupportedViews stay hidden whatever flags come back.
                    if (deviceInfo.fwverType != -1) {
                        applySwitchState(cameraAbility.imageInversionFlag, reverseItem);
                        applySwitchState(cameraAbility.motionDetectionFlag, motionItem);
                        applySwitchState(cameraAbility.moveTrackFlag, mankindItem);
                        applySwitchState(cameraAbility.voiceTrackFlag, soundItem);
                        applySwitchState(cameraAbility.timeDormancyFlag, sleepItem);
                    }

                    // Reboot is shown only for flag 1 and only when the firmware supports ability
                    // flags. Any other flag hides it.
                    if (1 == cameraAbility.rebootFlag) {
                        if (deviceInfo.fwverType != -1) {
                            rebootButton.setVisibility(View.VISIBLE);
                        }
                    } else {
                        rebootButton.setVisibility(View.GONE);
                    }

                    // If the server's inversion flag differs from the cached one, the cache is
                    // updated and broadcast, the same way a successful mirror toggle does it.
                    if (deviceInfo.inversionFlag != cameraAbility.imageInversionFlag && deviceType == 0) {
                        deviceInfo.inversionFlag = cameraAbility.imageInversionFlag;
                        MessageEvent message = new MessageEvent("com.cn21.yj.cloud.ui.activity.DeviceSettingActivity2.CAMERA_DIRECTION");
                        message.setObj(deviceInfo);
                        EventBus.getDefault().post(message);
                    }

                    // Only flag 1 counts as dormant. 0 and 2 both give the awake layout.
                    boolean dormancyFlag = cameraAbility.timeDormancyFlag == 1;
                    updateDormancyUi(dormancyFlag);
                }

                @Override
                public void onError(String msg) {
                    Log.i(">>>>>>>", "queryDeviceAbility.onFailed," + msg);
                }
            });
        }

    }


    private void postUpdateEvent() {
        // Tells the device list on the main screen to refresh after a rename or unbind.
        MessageEvent event = new MessageEvent("com.cn21.yj.device.ui.activity.MainActivity.UPDATE");
        EventBus.getDefault().post(event);
    }


    private void ensureRealPassword() {
        // Runs only while realPassword is empty. After the first success the result stays in
        // deviceInfo, so later taps on the lock row skip the work.
        if (TextUtils.isEmpty(deviceInfo.realPassword)) {
            String subOne;
            String subTwo;
            String oneString;
            String twoString;

            subOne = StringCodec.decode("T2xKZGxO");
            subTwo = StringCodec.decode("RkpqbEZh");
            // Each of the two keys is a digest of a locally held key part joined with a decoded
            // suffix. Both keys are then used to decrypt the stored password into realPassword.
            oneString = NetworkUtils.digest(NetworkUtils.getKeyPart(0) + subOne);
            twoString = NetworkUtils.digest(NetworkUtils.getKeyPart(1) + subTwo);
            deviceInfo.realPassword = CipherUtils.decrypt(deviceInfo.password, oneString, twoString);
        }
    }


    private void refreshShareCount() {
        // Skipped when no device record is present. A count of zero or less hides the hint instead
        // of showing zero people.
        if (deviceInfo != null) {
            if (deviceInfo.shareCount > 0) {
                shareItem.setHint("分享" + deviceInfo.shareCount + "人");
            } else {
                shareItem.setHintVisibility(false);
            }
        }
    }

    private void reconnectDevice() {
        // The helper is created on the first reconnect and reused after that.
        if (netConfigHelper == null) {
            netConfigHelper = new NetConfigHelper(context);
        }
        netConfigHelper.reconnect(deviceInfo.deviceCode);
        EventTracker.onEvent("yj_setting_reconnect");
    }

    public void showToast(String msg) {
        // A null message is skipped, which lets callbacks pass server error text straight through.
        if (msg != null) {
            ToastUtils.show(context, msg);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id, and an id that matches none of the branches is ignored.
        int viewId = v.getId();

        if (viewId == R.id.header_back) {
            finish();
        } else if (viewId == R.id.camera_setting_name) {//修改名称
            showRenameDialog(deviceInfo.deviceCode);
        } else if (viewId == R.id.camera_setting_reconnect) {
            reconnectDevice();

        } else if (viewId == R.id.camera_setting_reboot) {//重启设备
            showRebootDialog();
            EventTracker.onEvent("yj_seting_rebootDevice_click");
        } else if (viewId == R.id.image_secret_switch) {
            secretEnabled = !secretEnabled;
            DeviceUtils.saveSecretEnabled(context, deviceInfo.deviceCode, secretEnabled);
            refreshSecretSwitch();

        } else if (viewId == R.id.camera_setting_cloud) {//云服务
            // In SDK mode the cloud service opens through EventTracker. Otherwise the in-app cloud
            // screen opens with the cached nickname.
            if (AppConfig.isSdkMode) {
                EventTracker.openCloudService(this, "21cnCamera", deviceInfo.deviceCode);
            } else {
                DeviceCloudServerActivity.start(this, deviceInfo.deviceCode, deviceInfo.cameraNickName, false, true);
            }
            EventTracker.onEvent("yj_setting_cloud_service");
        } else if (viewId == R.id.camera_setting_lock) {
            // The lock screen needs the decrypted password, so it is worked out before launching
            // if it isn't already cached.
            ensureRealPassword();
            TVLockActivity.start(context, deviceInfo.deviceCode, deviceInfo.realPassword);
        } else if (viewId == R.id.camera_setting_detail) {//设备详情
            // Cameras open the detail screen with share and sleep information. Doorbells open it
            // with the loaded config, which may still be null.
            if (deviceType == 0) {
                DeviceDetailActivity.startWithShareInfo(context, deviceInfo, detailReady, detailKey,
                        (deviceInfo.shareFlag == 1), deviceInfo.hostPhoneId, isDetailShared());
            } else {
                DeviceDetailActivity.startWithDoorbellConfig(context, deviceInfo, detailKey, detailReady, doorbellConfig);
            }
            EventTracker.onEvent("yj_seting_deviceDetails_click");
        } else if (viewId == R.id.camera_setting_sdcard) {//SDcard
            SDcardActivity.start(context, deviceInfo);
            EventTracker.onEvent("yj_seting_SDcardStatus_click");
        } else if (viewId == R.id.camera_setting_motion_detect) {//移动侦测设置
            MotionDetectActivity.start(context, deviceInfo);
            return;
        } else if (viewId == R.id.camera_setting_share) {//分享
            EventTracker.onEvent("yj_setting_shareDevice_click");
            CameraShareActivity.start(context, deviceInfo);
        } else if (viewId == R.id.camera_setting_push) {//推送设置
            PushSettingActivity.start(this, deviceInfo);
        } else if (viewId == R.id.camera_setting_unbind) {//删除设备
            showUnbindDialog();
        } else if (viewId == R.id.doorbell_setting_volume) {//音量设置
            // Each doorbell entry needs the config loaded by loadDoorbellConfig. Until then the
            // tap only shows a toast.
            if (doorbellConfig == null) {
                ToastUtils.show(context, "配置信息未获取");
            } else {
                DoorbellVolumeActivity.start(context, deviceInfo.deviceCode, doorbellConfig);
            }
        } else if (viewId == R.id.doorbell_setting_picture) {//画面设置
            if (doorbellConfig == null) {
                ToastUtils.show(context, "配置信息未获取");
            } else {
                DoorbellPictureSettingActivity.start(context, deviceInfo.deviceCode, doorbellConfig);
            }
        } else if (viewId == R.id.doorbell_setting_moving_trigger_duration) {//侦测触发时长
            if (doorbellConfig == null) {
                ToastUtils.show(context, "配置信息未获取");
            } else {
                showOptionDialog(triggerDurationItem);
            }
        } else if (viewId == R.id.doorbell_setting_moving_warn_interval) {//告警间隔
            if (doorbellConfig == null) {
                ToastUtils.show(context, "配置信息未获取");
            } else {
                showOptionDialog(warnIntervalItem);
            }
        } else if (viewId == R.id.doorbell_setting_moving_video_duration) {//告警视频时长
            if (doorbellConfig == null) {
                ToastUtils.show(context, "配置信息未获取");
            } else {
                showOptionDialog(videoDurationItem);
            }
        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // A saved Bundle takes precedence over the static field, so a recreated activity uses the
        // record it saved itself.
        if (null != savedInstanceState) {
            deviceInfo = (DeviceInfo) savedInstanceState.getSerializable("deviceInfo");
        }
        // With no record from either source, the screen cannot work, so it toasts and finishes
        // before any view is set up.
        if (null == deviceInfo) {
            showToast(getString(R.string.yj_get_device_info_notfound));
            finish();
            return;
        }

        // deviceType must be known before initViews, since the wiring of every row depends on it.
        deviceType = parseDeviceType(deviceInfo.deviceCode);
        setContentView(R.layout.yj_activity_camera_setting2);

        deviceService = new CameraAbilityApi(context);
        initViews();

        //判断是否支持设备能力位
        hideUnsupportedViews();

        // The static detail state is reset before the new status query, so a previous device's
        // readiness never leaks into this screen.
        detailKey = "";
        detailReady = false;
        queryDeviceStatus();
        if (deviceType != 0) {
            // The controller must exist before loadDoorbellConfig and before any doorbell switch
            // or picker can send a request.
            doorbellManager = DoorbellControllerFactory.create(context, deviceInfo.deviceCode, null);
            loadDoorbellConfig();

        } else {
            queryCameraAbility();
        }

        // Registration comes last, after the views exist, because handlers such as UPDATE_PUSH
        // write to pushItem.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Open dialogs are dismissed before the activity goes away, so no dialog window outlives
        // it.
        if (renameDialog != null && renameDialog.isShowing()) {
            renameDialog.dismiss();
        }
        if (unbindDialog != null && unbindDialog.isShowing()) {
            unbindDialog.dismiss();
        }

        // Unregistering stops EventBus from delivering messages to a destroyed screen.
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMesssageEvent(MessageEvent subject) {
        int messageType = -1;
        String messageContent = subject.getMessage();
        switch (messageContent) {
            case "com.cn21.yj.cloud.ui.activity.DeviceSettingActivity2.UPDATE_PASSWORD":
                messageType = UPDATE_PASSWORD;
                break;

            case "com.cn21.yj.cloud.ui.activity.DeviceSettingActivity2.UPDATE_SHARE_COUNT":
                messageType = UPDATE_SHARE_COUNT;
                break;

            case "com.cn21.yj.cloud.ui.activity.DeviceSettingActivity2.UPDATE_SN_CODE":
                messageType = UPDATE_SN_CODE;
                break;
            case "com.cn21.yj.cloud.ui.activity.DeviceSettingActivity2.UPDATE_PUSH_INTERVAL_ACTION":
                messageType = UPDATE_PUSH;
                break;

        }
        switch (messageType) {
            case UPDATE_PASSWORD:
                if (deviceInfo != null) {
                    deviceInfo.realPassword = subject.getPassword();
                    // An empty new password also clears the stored encrypted password, so the
                    // cached record does not keep the old one.
                    if (TextUtils.isEmpty(subject.getPassword())) {
                        deviceInfo.password = "";
                    }
                }

                break;

            case UPDATE_SHARE_COUNT:
                if (deviceInfo != null) {
                    int shareCount = subject.getShareCount();
                    // Only the cached count changes here. The share row's hint is refreshed in
                    // onResume when this screen comes back to the front.
                    deviceInfo.shareCount = shareCount;
                }
                break;

            case UPDATE_SN_CODE:
                if (deviceInfo != null) {
                    deviceInfo.snCode = subject.getSnCode();
                }
                break;
            case UPDATE_PUSH:
                // The push screen sends a whole record. Only its three push fields are copied, and
                // the hint is recomputed from the new notifyStatus. A null payload is ignored.
                DeviceInfo deviceInfo1 = (DeviceInfo) subject.getObj();
                if (deviceInfo1 != null) {
                    deviceInfo.notifyStatus = deviceInfo1.notifyStatus;
                    deviceInfo.pushInterval = deviceInfo1.pushInterval;
                    deviceInfo.pushFrequency = deviceInfo1.pushFrequency;
                    pushItem.setHint((1 == deviceInfo.notifyStatus) ? "开启" : "关闭");
                }
                break;

        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The saved record replaces the static one, keeping it consistent with what onCreate
        // restored.
        deviceInfo = (DeviceInfo) savedInstanceState.getSerializable("deviceInfo");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The detail hint is recomputed each time the screen returns, because the sleep switch or
        // readiness may have changed while another screen was on top.
        if (detailReady && !isDetailShared()) {
            String msgTip = getString(R.string.yj_device_setting_detail_tip);
            SpannableString str = NetworkUtils.highlight(msgTip, getString(R.string.yj_device_setting_detail_tip));
            detailItem.setHint(str);
        } else {
            detailItem.setHintVisibility(false);
        }
        // Picks up a share count changed on the share screen, since the UPDATE_SHARE_COUNT handler
        // only updates the cache.
        refreshShareCount();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The static record is saved so that a recreated activity can rebuild itself even if the
        // static field was lost.
        outState.putSerializable("deviceInfo", deviceInfo);
        super.onSaveInstanceState(outState);
    }
}
