/*
 * Static entry point that a host app uses to set up and drive the SDK. init must run first: it
 * stores the Application in app and puts the key and secret in AppConfig, and setUser later
 * depends on app for writing preferences. After that, the open* methods start screens,
 * openDoorBellMain and openDoorBellLive first fetch device info through YJAPI, and the event
 * methods post MessageEvent objects on the default EventBus so open screens can refresh.
 * Environment, user and callback setters write to static state in AppConfig, EnvManager and
 * EventTracker.
 */
package com.cn21.yj.app.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.cn21.yj.app.net.ResultCallback;
import com.cn21.yj.app.utils.AppConfig;
import com.cn21.yj.app.utils.AppInitializer;
import com.cn21.yj.app.utils.DeviceCodeUtils;
import com.cn21.yj.app.utils.EnvManager;
import com.cn21.yj.app.utils.EventTracker;
import com.cn21.yj.app.utils.NetworkUtils;
import com.cn21.yj.app.utils.PreferenceUtils;
import com.cn21.yj.cloud.ui.activity.AddAIImgActivity3;
import com.cn21.yj.cloud.ui.activity.CharacterEditActivity;
import com.cn21.yj.cloud.ui.activity.CharacterManageActivity;
import com.cn21.yj.cloud.ui.activity.CloudServiceOrderListActivity;
import com.cn21.yj.device.model.DeviceInfo;
import com.cn21.yj.device.ui.activity.AddDeviceActivity;
import com.cn21.yj.device.ui.activity.DeviceCloudLineListActivity;
import com.cn21.yj.device.ui.activity.MainActivity;
import com.cn21.yj.device.ui.activity.MorefunEntryActivity;
import com.cn21.yj.doorbell.ui.activity.DoorbellLiveActivity;
import com.cn21.yj.doorbell.ui.activity.DoorbellMainActivity;
import com.cn21.yj.doorbell.ui.activity.OtherDoorbellLiveActivity;
import com.cn21.yj.monitor.ui.activity.MonitorActivity;
import com.dratelor.AppConsts;
import com.dratelor.JniUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class YjApplication {

    public static Application app;
    /**
     * Shared single-thread executor, so tasks submitted to it run one at a time in submission
     * order.
     */
    public static Executor mTaskExcutor = Executors.newSingleThreadExecutor();

    /**
     * Checks run in this order: a null context throws before anything is set, but app is assigned
     * before the key and secret check, so a null key leaves app set and AppConfig unchanged.
     */
    public static void init(Context context, String key, String secret) {
        if (context == null) {
            throw new IllegalArgumentException(
                    "You cannot init YjApplication on a null Context");
        }

        // Storing the application context instead of a passed Activity lets the static field
        // outlive any one screen.
        app = (context instanceof Application) ?
                (Application) context :
                (Application) context.getApplicationContext();

        if (key == null || secret == null) {
            throw new IllegalArgumentException(
                    "You cannot init YjApplication on a null key or secret");
        }
        AppConfig.appKey = key;
        AppConfig.appSecret = secret;
        AppInitializer.init(context);
        // A failed native SDK init is only printed, so init still returns normally and the caller
        // gets no signal.
        try {
            JniUtil.initSDK(app, AppConsts.LOG_PATH, "");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void setYijiaUtils(IYijiaUtils yijiaUtils) {
        EventTracker.setYijiaUtils(yijiaUtils);
    }

    public static void setYJCommonCallback(YJCommonCallback commonCallback) {
        EventTracker.setCommonCallback(commonCallback);

    }

    public static void useTestEnv(boolean set) {
        EnvManager.setTestEnv(set);
    }

    public static void allowChangeEvn(boolean allow) {
        AppConfig.allowChangeEnv = allow;
    }

    /**
     * Keeps the credentials in memory for this process and also stores encoded copies in
     * preferences; app must already be set by init.
     */
    public static void setUser(String token, String phoneNumber) {
        AppConfig.userToken = token;
        AppConfig.userPhone = phoneNumber;
        PreferenceUtils.put(app, "user_token", NetworkUtils.encode(token));
        PreferenceUtils.put(app, "user_phone", NetworkUtils.encode(phoneNumber));
    }

    public static void openDeviceList(Context context) {
        MainActivity.start(context);
    }

    public static void openDeviceList(Context context, String deviceCode) {
        // The device code is passed with null bind information, unlike openByDeviceCode, which
        // also passes a once-bind code.
        MainActivity.startWithBindInfo(context, deviceCode, null);
    }

    public static void openMonitor(Context context, DeviceInfo deviceInfo) {
        MonitorActivity.start(context, deviceInfo);
    }

    public static void openAddDevice(Context context) {
        AddDeviceActivity.launch(context, "");
    }

    public static void openAddDevice(Context context, String deviceType) {
        AddDeviceActivity.launch(context, deviceType);
    }

    /**
     * The callback is invoked on both outcomes, so it must not be null; on success it is told
     * before the screen starts, and on error no screen opens.
     */
    public static void openDoorBellMain(final Context context, String deviceCode,
                                        final OpenDoorBellCallback callback) {
        YJAPI.getDeviceInfo(deviceCode, new ResultCallback<DeviceInfo>() {
            @Override
            public void onSuccess(DeviceInfo data) {
                callback.onCompleted(true, "成功");
                DoorbellMainActivity.start(context, data);
            }

            @Override
            public void onError(String error) {
                callback.onCompleted(false, error);
            }
        });
    }

    public static void openDoorBellLive(final Context context, String deviceCode,
                                        final OpenDoorBellCallback callback) {
        YJAPI.getDeviceInfo(deviceCode, new ResultCallback<DeviceInfo>() {
            @Override
            public void onSuccess(DeviceInfo data) {
                callback.onCompleted(true, "成功");
                String localCode = data.deviceCode;
                // Chooses the screen by origin: a local device code opens DoorbellLiveActivity
                // with 100, and any other opens OtherDoorbellLiveActivity.
                if (DeviceCodeUtils.isLocalDevice(localCode)) {
                    DoorbellLiveActivity.startLive(context, data, 100);
                } else {
                    OtherDoorbellLiveActivity.start(context, data);
                }
            }

            @Override
            public void onError(String error) {
                callback.onCompleted(false, error);
            }
        });
    }

    public static void openDoorBellMonitor(Context context, DeviceInfo deviceInfo) {
        DoorbellMainActivity.start(context, deviceInfo);
    }

    /**
     * True only when DeviceCodeUtils reports type 15 for the code.
     */
    public static boolean isDoorBell(String deviceCode) {
        return 15 ==
                DeviceCodeUtils.getDeviceType(deviceCode);
    }

    public static void openByDeviceCode(Context context, String deviceCode,
                                        String onceBindCode) {
        MorefunEntryActivity.start(context, deviceCode, onceBindCode);
    }

    public static void updateDeviceList() {
        postEvent(MessageEvent.UPDATE_ACTION, 0);
    }

    /**
     * The type decides between posting an event and building an Intent. Type 5 posts
     * UPDATE_DOORBELL_ACTION carrying the code, the type, and msg in obj, then returns null. Type
     * 6 posts IS_ONLINE_ACTION and returns null. Type 7 posts IS_ONLINE_ACTION and also returns an
     * Intent. Any other type returns only the Intent. For example, type 6 gives null and opens
     * nothing, so callers must check for null before using the result.
     */
    public static Intent getOpenDoorbellIntent(Context context, String deviceCode, String deviceName, String date, String msg, int type) {
        if (type == 5) {
            MessageEvent me = new MessageEvent(MessageEvent.UPDATE_DOORBELL_ACTION);
            me.setDeviceCode(deviceCode);
            me.setType(type);
            me.setObj(msg);
            EventBus.getDefault().post(me);
            return null;
        } else if (type == 6) {
            MessageEvent messageEvent2 = new MessageEvent(MessageEvent.IS_ONLINE_ACTION);
            EventBus.getDefault().post(messageEvent2);
            return null;
        } else if (type == 7) {
            MessageEvent messageEvent3 = new MessageEvent(MessageEvent.IS_ONLINE_ACTION);
            EventBus.getDefault().post(messageEvent3);
            // The extras here match the default branch, so DoorbellMainActivity gets the same keys
            // for type 7 as for other types.
            Intent intent = new Intent(context, DoorbellMainActivity.class);
            intent.putExtra("deviceCode", deviceCode);
            intent.putExtra("deviceName", deviceName);
            intent.putExtra("date", date);
            intent.putExtra("msg", msg);
            intent.putExtra("type", type);
            return intent;
        } else {
            Intent intent = new Intent(context, DoorbellMainActivity.class);
            intent.putExtra("deviceCode", deviceCode);
            intent.putExtra("deviceName", deviceName);
            intent.putExtra("date", date);
            intent.putExtra("msg", msg);
            intent.putExtra("type", type);
            return intent;
        }
    }

    public static Intent getOpenMessageIntent(Context context, String deviceCode,
                                              String deviceName, String date, String msg) {
        // The "toMesssage" key is spelled as written, and MainActivity must read exactly that key;
        // shareFlag is fixed at 0.
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("toMesssage", true);
        intent.putExtra("deviceCode", deviceCode);
        intent.putExtra("deviceName", deviceName);
        intent.putExtra("shareFlag", 0);
        intent.putExtra("date", date);
        intent.putExtra("msg", msg);
        return intent;
    }

    public static void openMessage(Context context, String deviceCode, String deviceName,
                                   String type, String date) {
        MainActivity.startToMessage(context, deviceCode, deviceName, type, date, 0);
    }

    public static void openCloud(Context context) {
        CloudServiceOrderListActivity.start(context);
    }

    public static void openDeviceCloudLineList(Context context) {
        DeviceCloudLineListActivity.start(context);
    }

    /**
     * The int goes into cloudActiveStatus, not into the event's type field.
     */
    public static void postEvent(String event, int type) {
        MessageEvent me = new MessageEvent(event);
        me.cloudActiveStatus = type;
        EventBus.getDefault().post(me);
    }

    /**
     * The status travels as obj and type stays 0; this is the same action that the type-5 case of
     * getOpenDoorbellIntent posts.
     */
    public static void updateDoorbellStatus(String deviceCode, String status) {
        MessageEvent me = new MessageEvent(MessageEvent.UPDATE_DOORBELL_ACTION);
        me.setDeviceCode(deviceCode);
        me.setObj(status);
        EventBus.getDefault().post(me);
    }

    public static void editFace(Activity activity) {
        CharacterEditActivity.start(activity, null, "");
    }

    public static void manageFace(final Activity activity, final DeviceInfo deviceInfo) {
        CharacterManageActivity.start(activity, deviceInfo, null,
                2);
    }

    public static void openAddFace(final Activity activity) {
        AddAIImgActivity3.start(activity, null, 1);
    }

    public static void registeCrashHandler(Context context) {
        CrashHandler.init(context);
    }

    public interface OpenDoorBellCallback {
        void onCompleted(boolean success, String message);
    }
}
