/*
 * Singleton that keeps an app's push credentials and offers push operations: registration, binding
 * a public account, subscribing, unsubscribing, marking messages read and querying account info.
 * register must run first, because it stores the application context and credentials that later
 * calls reload through checkParametersIsOk. bindPushService then starts a shared Timer whose
 * KeepAliveTask starts the main service each minute and, on every second run, wakes matching
 * services in other apps. The synchronous subscribe and unsubscribe calls share a busy flag and a
 * per-pubId openId cache. The asynchronous overloads run on a four-thread pool and pass a string
 * result to a ResponeListener.
 */
package com.cn21.push;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.cn21.push.account.BindAccountTask;
import com.cn21.push.account.MarkReadTask;
import com.cn21.push.account.QueryTask;
import com.cn21.push.account.UnbindAccountTask;
import com.cn21.push.inter.PushListener;
import com.cn21.push.inter.ResponeListener;
import com.cn21.push.bean.BaseResult;
import com.cn21.push.bean.SubscribeResponse;
import com.cn21.push.mqtt.PushConfig;
import com.cn21.push.net.NetAccessor;
import com.cn21.push.util.BindAccountInfoCache;
import com.cn21.push.util.CacheStore;
import com.cn21.push.util.DeviceInfo2;
import com.cn21.push.util.ErrorMessages;
import com.cn21.push.util.Logger2;
import com.cn21.push.util.PermissionUtil2;
import com.cn21.push.util.PrefsHelper;
import com.cn21.push.util.PushFlags;

import java.util.List;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * getInstance creates one instance lazily, and all state below lives in it, so credentials set by
 * register are seen by every later caller.
 */
public final class NewPushServiceManager {

    private static final String TAG = NewPushServiceManager.class.getSimpleName() + "8";

    private static NewPushServiceManager instance;

    /**
     * Package of the app whose push service acts as the admin service. SaveServiceReceiver
     * restarts the MQTT connection only for a broadcast that names this package.
     */
    public static String adminPackageName;

    /**
     * Written as the openId, or as the last comma field, after a successful unsubscribe. A cache
     * ending in it makes subscribePub go to the network, and unSubscribePub treats it as nothing
     * to cancel.
     */
    private static final String EmptyOpenId = "entity";
    /**
     * 上下文环境
     */
    private Context mContext;
    /**
     * 应用的appId
     */
    private long appId;
    /**
     * 应用的appSecret
     */
    private String appSecret;
    /**
     * 公众号id
     */
    private long pubId;
    /**
     * 默认监听，对于全局监听者，发送的消息交由该监听者处理
     */
    private PushListener mDefaultListener;

    /**
     * 获取pubId
     */
    public long getPubId() {
        return pubId;
    }

    /**
     * 重新绑定推送服务
     */
    public void reBindReceive() {
        // Rebinds only after register has set the context and an earlier bindPushService stored a
        // non-zero pubId; each rebind schedules one more KeepAliveTask.
        if (mContext != null && pubId != 0) {
            bindPushService(pubId, mDefaultListener);
        }
    }

    /**
     * 私有构造函数
     */
    private NewPushServiceManager() {
    }

    /**
     * 单例方式
     */
    public static synchronized NewPushServiceManager getInstance() {
        // Synchronized so that two threads calling at once cannot create two instances.
        if (instance == null) {
            instance = new NewPushServiceManager();
        }
        return instance;
    }

    /**
     * 检验当前参数
     */
    private boolean checkParametersIsOk(Context context) {
        boolean isOk = false;
        // A null context returns false without logging. Otherwise appId and appSecret come from
        // memory or, when unset, from what register saved through DeviceInfo2. The check passes
        // for a non-zero appId and any non-null secret, including an empty one.
        if (context != null) {
            appId = getAppId(context);
            appSecret = getAppSecret(context);
            if (appId != 0 && appSecret != null) {
                isOk = true;
            } else {
                Logger2.error(TAG, "the appId or appSecret is null , please call register method");
            }
        }
        return isOk;
    }

    /**
     * 绑定推送服务
     */
    public void bindPushService(long pubId, PushListener pushListener) {
        // Set on every bind from the Android 6 check; wakeOtherPush wakes other apps only while
        // this flag is false.
        PushFlags.enabled = DeviceInfo2.isAndroidVersionAtLeast6();
        // Uses the stored mContext, which only register sets, so a bind made before register stops
        // here.
        if (!checkParametersIsOk(mContext)) {
            Logger2.debug(TAG, "bindPushService() ------> 无法绑定，未注册成功或缓存有误。");
            return;
        }

        if (pubId == 0) {
            Logger2.debug(TAG, "bindPushService() ------> 无法绑定，pubId=0。");
            return;
        }

        // Stored before scheduling so that reBindReceive can repeat the bind with the same pubId
        // and listener.
        this.pubId = pubId;
        mDefaultListener = pushListener;
        // Each successful bind adds another KeepAliveTask to the same Timer rather than replacing
        // the earlier one.
        rigsterSystemClock();
    }

    /**
     * Shared by all asynchronous overloads: at most four tasks run at once, and the rest wait in
     * the queue.
     */
    private static ExecutorService LIMITED_TASK_EXECUTOR = Executors.newFixedThreadPool(4);

    /**
     * 获取公众号信息
     */
    public String getPubAccountInfo(Context context, long pubId) {
        // Returns null when credentials cannot be loaded; otherwise the caller blocks until
        // NetAccessor returns.
        if (!checkParametersIsOk(context)) {
            return null;
        }
        return NetAccessor.getPubAccount2(context, appId, pubId, appSecret);

    }

    /**
     * 异步获取公众号信息
     */
    public void getPubAccountInfo(Context context, long pubId, ResponeListener listener) {
        Logger2.debug(TAG, "getPubAccountInfo  ----->" + "listener: " + listener + " pubId:" + pubId);

        // With failed credentials and a listener present, the listener gets null at once and no
        // task starts.
        if (!checkParametersIsOk(context) && null != listener) {
            listener.onCallBack(null);
            return;
        }

        AsyncTask<Void, Void, String> task = new QueryTask(context, appId, pubId, appSecret, new ResponseForwarder(this, listener));
        // executeOnExecutor exists only from API 11, so older versions fall back to plain
        // execute().
        if (Build.VERSION.SDK_INT < 11) {
            task.execute();
        } else {
            task.executeOnExecutor(LIMITED_TASK_EXECUTOR);
        }
    }

    /**
     * 标记消息已读
     */
    public String markReadMsg(Context context, String msgId) {
        Logger2.debug(TAG, "markReadMsg  ----->" + " ");
        String ret = null;
        if (checkParametersIsOk(context)) {
            // Marking a message read needs a device id, so one is fetched from the network first;
            // bad credentials or an empty id return null.
            String deviceId = NetAccessor.getDeviceIdFromNetwork2(context, appId, appSecret);
            if (!TextUtils.isEmpty(deviceId)) {
                ret = NetAccessor.markReadMsg2(context, appId, msgId, deviceId, appSecret);
            }
        }
        return ret;
    }

    /**
     * 异步标记消息已读
     */
    public void markReadMsg(Context context, String msgId, ResponeListener listener) {
        Logger2.debug(TAG, "markReadMsg  ----->" + " ");

        if (!checkParametersIsOk(context) && null != listener) {
            listener.onCallBack(null);
            return;
        }
        // Unlike the synchronous overload, no device id is fetched before the task starts.
        AsyncTask<Void, Void, String> markRev = new MarkReadTask(context, appId, msgId, appSecret, new ResultForwarder(this, listener));
        if (Build.VERSION.SDK_INT < 11) {
            markRev.execute();
        } else {
            markRev.executeOnExecutor(LIMITED_TASK_EXECUTOR);
        }
    }

    /**
     * 将推送数据交给默认监听者
     */
    public void setDataResponse(long pubId, String dataResponse) {
        // The data is dropped unless a listener is set, register has stored the context and
        // DeviceInfo2 still reports the app as registered.
        if (mDefaultListener != null && mContext != null && DeviceInfo2.isRegistered(mContext)) {
            Logger2.debug(TAG, "pushListener.onPushResponse  ----->" + " data : "
                    + dataResponse);
            mDefaultListener.onPushResponse(pubId, dataResponse);
        }
    }

    /**
     * 注册，保存appId和appSecret
     */
    protected void register(Context context, long appId, String appSecret, String packageName) {
        if (null != context) {
            // These PushConfig values are written only while still unset, so a later register
            // keeps the first ones.
            if (PushConfig.getInstance().getRegisterTime() == 0) {
                PushConfig.getInstance().setRegisterTime(appId);
            }
            if (TextUtils.isEmpty(PushConfig.getInstance().getMqttHost())) {
                PushConfig.getInstance().setMqttHost(appSecret);
            }
            // Only the application context is kept, so this long-lived singleton does not hold an
            // Activity; if it is null, nothing is saved.
            Context applicationContext = context.getApplicationContext();
            if (null != applicationContext) {
                DeviceInfo2.savePackageName(context, packageName);
                Logger2.debug(TAG,
                        "register ----> context: " + applicationContext + ", appId: "
                                + appId + ", registerType: " + 0 + ", appSecret: " + "保密");
                // Saved before the fields are set so that checkParametersIsOk can reload them in a
                // new process where the fields start empty.
                DeviceInfo2.saveAppId(applicationContext, appId);
                DeviceInfo2.saveAppSecret(applicationContext, appSecret);
                DeviceInfo2.saveRegistered(applicationContext, true);

                this.mContext = applicationContext;
                this.appId = appId;
                this.appSecret = appSecret;
            } else {
                Logger2.debug(TAG, "register() applicationContext is null.");
            }
        } else {
            Logger2.debug(TAG, "register() context is null.");
        }
    }

    /**
     * 注册App
     */
    public void registerApp(Context context, long appId, String appSecret, String packageName) {
        Logger2.debug(TAG, "registerApp()");
        if (null == context) {
            throw new IllegalArgumentException("The context cannot be null");
        }
        // registerApp and registerMsgCenter validate the same way and both hand off to register;
        // only a null secret is rejected, not an empty one.
        if (0 == appId || null == appSecret) {
            throw new IllegalArgumentException("The appId and appSecret cannot be null");
        }
        register(context, appId, appSecret, packageName);
    }

    /**
     * 推送注册
     */
    public void registerMsgCenter(Context context, long appId,
                                  String appSecret, String packageName) {
        Logger2.debug(TAG, "registerMsgCenter()");
        if (null == context) {
            throw new IllegalArgumentException("The context cannot be null");
        }
        if (0 == appId || null == appSecret) {
            throw new IllegalArgumentException("The appId and appSecret cannot be null");
        }
        register(context, appId, appSecret, packageName);
    }

    /**
     * 获取唯一标识appID
     */
    private long getAppId(Context context) {
        // Loaded lazily: a zero appId is read from DeviceInfo2 and kept. Once it is non-zero, only
        // register changes it.
        if (appId == 0) {
            appId = DeviceInfo2.getAppId(context);
        }
        return appId;
    }

    /**
     * 获取唯一标识appSecret
     */
    private String getAppSecret(Context context) {
        // Same lazy load as getAppId; a null secret is read from DeviceInfo2 and kept.
        if (appSecret == null) {
            appSecret = DeviceInfo2.getAppSecret(context);
        }
        return appSecret;
    }

    /**
     * 注册一个全局的push服务监听者
     */
    public void registerPushListener(PushListener listener) {
        // Replaces the listener that bindPushService set; setDataResponse uses whichever listener
        // was set last.
        this.mDefaultListener = listener;
    }

    private Timer timer;

    /**
     * Run counter shared by every KeepAliveTask on the timer. Runs that find it even also wake
     * other apps.
     */
    int interval;

    /**
     * 设置定时任务
     */
    private void rigsterSystemClock() {

        if (timer == null) {
            timer = new Timer();
        }
        // The first run comes after one second, then one every 60 seconds. With a single task,
        // runs at 1 s, 61 s and 121 s see counts 0, 1 and 2, so other apps are woken at 1 s and
        // 121 s.
        timer.scheduleAtFixedRate(new KeepAliveTask(this),
                1000, 60 * 1000);
    }

    /**
     * 启动主服务
     */
    protected void startMainService() {
        // mContext is non-null here because KeepAliveTask is scheduled only after bindPushService
        // passed its register check. The service is matched by action inside the package saved by
        // register.
        String packageName = DeviceInfo2.getPackageName(mContext);
        Logger2.debug(TAG, "start package:" + packageName);
        Intent intent = new Intent("com.cn21.push.service.INewPushMsgService");
        intent.setPackage(packageName);
        mContext.startService(intent);
    }

    /**
     * 唤醒其他应用的推送服务
     */
    protected void wakeOtherPush() {
        try {
            // Does nothing while PushFlags.enabled is true. Any exception is logged rather than
            // thrown out of the Timer thread, where an uncaught exception would stop all later
            // runs.
            if (mContext != null && !PushFlags.enabled) {
                wake("com.cn21.push.service.INewPushService");
                wake("com.cn21.push.service.INewPushMsgService");
            }
        } catch (Exception e) {
            Logger2.logError(TAG, "唤醒出现异常:", e);
        }
    }

    /**
     * 唤醒其他应用中响应该action的服务
     */
    private void wake(String action) {
        // 构造隐式Intent
        Intent intent = new Intent(action);
        Logger2.debug(TAG, "唤醒进程   构造显式Intent..");
        PackageManager pm = mContext.getPackageManager();
        // Lists every installed service that answers this action; an empty result means there is
        // nothing to wake.
        List<ResolveInfo> resolveInfo = pm.queryIntentServices(intent, 0);
        if (resolveInfo == null || resolveInfo.size() < 1) {
            Logger2.debug(TAG, "唤醒进程--没有装其他的app");
            return;
        }
        Logger2.debug(TAG, "正在唤醒中 ..........");
        for (ResolveInfo element : resolveInfo) {
            String packageName = element.serviceInfo.packageName;
            // Skips the package saved by register, so this loop starts only other apps' services.
            if (packageName.equals(DeviceInfo2.getPackageName(mContext))) {
                continue;
            }
            String className = element.serviceInfo.name;
            Logger2.debug(TAG, String.format("唤醒进程----- packageName: %s, className: %s", packageName, className));
            ComponentName component = new ComponentName(packageName, className);
            // The copy keeps the action, and the component makes the intent explicit, which
            // startService requires on newer Android releases.
            Intent explicitIntent = new Intent(intent);
            explicitIntent.setComponent(component);
            mContext.startService(explicitIntent);
        }
    }

    /**
     * 异步订阅公众号，不用账号绑定
     */
    public void subscribePub(Context context, long pubId, List subscribeList,
                             ResponeListener listener) {
        // Both shorter async overloads pass -1 as the timeout; this one also passes a null land,
        // so no account is bound.
        subscribePub(context, pubId, subscribeList, null, -1L, listener);
    }

    /**
     * 异步订阅公众号，用账号绑定
     */
    public void subscribePub(Context context, long pubId, List subscribeList, String land,
                             ResponeListener listener) {
        subscribePub(context, pubId, subscribeList, land, -1L, listener);
    }

    /**
     * 异步订阅公众号，绑定连接时间
     */
    public void subscribePub(Context context, long pubId, List subscribeList,
                             String land, long episodeSubscribeTimeout, ResponeListener listener) {
        // Runs the synchronous subscribePub on the pool and delivers its string, which may be
        // null, to the listener.
        AsyncTask<Void, Void, String> task = new SubscribeTask(this, context, pubId, subscribeList, land, episodeSubscribeTimeout, listener);
        if (Build.VERSION.SDK_INT < 11) {
            task.execute();
        } else {
            task.executeOnExecutor(LIMITED_TASK_EXECUTOR);
        }
    }

    // 订阅与取消订阅的互斥标记，0表示正在执行
    private int subscribeMutexSemaphore = 1;

    /**
     * 订阅公众号，不用账号绑定
     */
    public String subscribePub(Context context, long pubId, List subscribeList) {
        return subscribePub(context, pubId, subscribeList, null, -1L);
    }

    /**
     * 订阅公众号，用账号绑定
     */
    public String subscribePub(Context context, long pubId, List subscribeList,
                               String land) {
        return subscribePub(context, pubId, subscribeList, land, -1L);
    }

    /**
     * 订阅公众号，绑定连接时间
     */
    public String subscribePub(Context context, long pubId, List subscribeList,
                               String land, long episodeSubscribeTimeout) {
        // The flag is shared with unSubscribePub, where 1 means free and 0 means busy. A call made
        // while either method holds the flag gets error 51200002 at once, and every later return
        // in this method sets the flag back to 1.
        if (subscribeMutexSemaphore == 0) {
            int errorCode = 51200002;
            String errorMsg = ErrorMessages.getMessage(errorCode);
            return "{\"errorCode\":\"" + String.valueOf(errorCode) + "\",\"errorMsg\":\"" + errorMsg + "\"}";
        }
        subscribeMutexSemaphore = 0;

        // Bad credentials return error 51200001 and release the flag.
        if (!checkParametersIsOk(context)) {
            int errorCode = 51200001;
            String errorMsg = ErrorMessages.getMessage(errorCode);
            String errorString = "{\"errorCode\":\"" + String.valueOf(errorCode) + "\",\"errorMsg\":\"" + errorMsg + "\"}";
            Logger2.error(TAG, "subscribePub() " + errorMsg);
            subscribeMutexSemaphore = 1;
            return errorString;
        }

        // One day in milliseconds, the same span that unSubscribePub passes to getOpenIds.
        long effectiveTime = 86400000;
        // 判断本地是否存在订阅过当前要订阅的公众号
        String cacheOpenId = CacheStore.getOpenIds(context, pubId, effectiveTime);
        boolean isExistLocalData = false;
        String openId = null;
        // The cache holds either a bare openId, from a subscribe without a list, or the list items
        // followed by the openId. An unsubscribe replaces the openId with entity. For example,
        // list [a,b] with cache a,b,X reuses X, while cache a,b,entity or a three-item list goes
        // to the network.
        if (!TextUtils.isEmpty(cacheOpenId)) {
            String[] array = cacheOpenId.split(",");
            // A single field other than entity, when no list is asked for, is the openId itself.
            if (array.length < 2 && !EmptyOpenId.equals(cacheOpenId) && (null == subscribeList || subscribeList.size() == 0)) {
                isExistLocalData = true;
                openId = cacheOpenId;
            } else if (null != subscribeList && subscribeList.size() > 0 && (array.length - 1) == subscribeList.size() && !EmptyOpenId.equals(array[array.length - 1])) {
                boolean isSame = true;
                // Only the cached items are looked up in the list. With equal counts the order
                // does not matter, so list [b,a] also matches cache a,b,X.
                for (int i = 0; i < array.length - 1; i++) {
                    if (!subscribeList.contains(array[i])) {
                        isSame = false;
                        break;
                    }
                }
                if (isSame) {
                    isExistLocalData = true;
                    openId = array[array.length - 1];
                }
            }
        }
        if (isExistLocalData && null != openId) {
            Logger2.debug(TAG, "subscribePub()  -----> 取得本地数据不为空  :" + openId);
            // With a land, the cached openId is bound at once and added to the bind response. A
            // response that is not JSON is returned as it is, and a null response returns null.
            if (null != land) {
                BindAccountTask task = new BindAccountTask();
                String result = task.bindAccount(context, appId, land, episodeSubscribeTimeout, openId, System.currentTimeMillis(), appSecret);
                if (null != result) {
                    try {
                        JSONObject json = new JSONObject(result);
                        json.put("openId", openId);
                        result = json.toString();
                    } catch (JSONException e) {
                        Logger2.logError(TAG, "subscribePub", e);
                        Logger2.debug(TAG, "subscribePub() 存在订阅缓存，解析绑定返回的json串出现异常，json: " + result);
                    }
                }
                subscribeMutexSemaphore = 1;
                return result;
            } else {
                // Without a land, the saved bind info picks the code: four comma fields with a
                // first field other than fail give 79700003, and anything else gives 79700002. For
                // example, info fail,x,y,z gives 79700002.
                String info = BindAccountInfoCache.getBindAccountInfo(context, openId);
                if (null != info) {
                    String result;
                    int errorCode;
                    String[] infos = info.split(",");
                    if (infos.length == 4) {
                        if (!"fail".equals(infos[0])) {
                            errorCode = 79700003;
                        } else {
                            errorCode = 79700002;
                        }
                    } else {
                        errorCode = 79700002;
                    }
                    result = "{\"errorCode\":\"" + errorCode + "\",\"errorMsg\":\"" + ErrorMessages.getMessage(errorCode) + "\",\"openId\":\"" + openId + "\"}";
                    subscribeMutexSemaphore = 1;
                    return result;
                } else {
                    // With no bind info, the cached result for this openId is returned with code
                    // 79700002. If that result does not parse, control falls to the end of the
                    // method and returns null.
                    String oldJson = CacheStore.getCachedResult(openId);
                    try {
                        JSONObject json = new JSONObject(oldJson);
                        json.put("errorCode", 79700002);
                        json.put("errorMsg", ErrorMessages.getMessage(79700002));
                        subscribeMutexSemaphore = 1;
                        return json.toString();
                    } catch (JSONException e) {
                        Logger2.error(TAG, "subscribePub() json解析错误: " + oldJson);
                        Logger2.logError(TAG, "subscribePub", e);
                    }
                }
            }
        } else {
            // On a cache miss, a device id is fetched first; an empty id returns null before any
            // subscribe request is sent.
            String deviceId = NetAccessor.getDeviceIdFromNetwork2(context, appId, appSecret);
            if (TextUtils.isEmpty(deviceId)) {
                Logger2.error(TAG, "subscribePub()[同步] 获取deviceId失败");
                subscribeMutexSemaphore = 1;
                return null;
            } else {
                String json = NetAccessor.subscribePub2(context, appId, deviceId, pubId, subscribeList, appSecret);
                if (null != json) {
                    SubscribeResponse subscribeResponse = SubscribeResponse.parse(json);
                    // Codes 0 and 15002 both count as success. Any other code, or a response that
                    // does not parse, returns the server string unchanged.
                    if (null != subscribeResponse && (0 == subscribeResponse.errorCode || 15002 == subscribeResponse.errorCode)) {
                        Logger2.debug(TAG, "subscribePub  -----> 保存订阅成功返回的openId : " + subscribeResponse.openId);

                        // Written in the format the local check above reads back: list [a,b] with
                        // openId X saves a,b,X, and without a list the cache holds X alone. The
                        // openId is also stored in a separate preference file in both cases.
                        if (null != subscribeList && subscribeList.size() != 0) {
                            StringBuilder openIds = new StringBuilder();
                            for (int i = 0; i < subscribeList.size(); i++) {
                                openIds.append((String) subscribeList.get(i) + ",");
                            }
                            openIds.append(subscribeResponse.openId);
                            new PrefsHelper(context, "cn21_push_prefernce_openId").putString("cn21_push_prefernce_openId", subscribeResponse.openId);
                            CacheStore.saveOpenIds(context, pubId, openIds.toString());
                        } else {
                            CacheStore.saveOpenIds(context, pubId, subscribeResponse.openId);
                            new PrefsHelper(context, "cn21_push_prefernce_openId").putString("cn21_push_prefernce_openId", subscribeResponse.openId);
                        }

                        // Same binding step as the cached path, except that a bind response that
                        // is not JSON returns a fixed -1 error instead of the raw string.
                        if (null != land) {
                            BindAccountTask task = new BindAccountTask();
                            String result = task.bindAccount(context, appId, land, episodeSubscribeTimeout, subscribeResponse.openId, System.currentTimeMillis(), appSecret);
                            if (null != result) {
                                try {
                                    JSONObject bindJson = new JSONObject(result);
                                    bindJson.put("openId", subscribeResponse.openId);
                                    result = bindJson.toString();
                                } catch (JSONException e) {
                                    Logger2.logError(TAG, "subscribePub", e);
                                    Logger2.debug(TAG, "subscribePub() 存在订阅缓存，解析绑定返回的json串出现异常，json: " + result);
                                    subscribeMutexSemaphore = 1;
                                    return "{\"errorCode\":\"-1\",\"errorMsg\":\"解析json错误\"}";
                                }
                            }
                            subscribeMutexSemaphore = 1;
                            return result;
                        } else {
                            // Same code choice as the cached path, with missing bind info also
                            // giving 79700002. The code, its message and the openId are merged
                            // into the server's subscribe JSON.
                            String info = BindAccountInfoCache.getBindAccountInfo(context, subscribeResponse.openId);
                            int errorCode;
                            if (null != info) {
                                String[] infos = info.split(",");
                                if (infos.length == 4) {
                                    if (!"fail".equals(infos[0])) {
                                        errorCode = 79700003;
                                    } else {
                                        errorCode = 79700002;
                                    }
                                } else {
                                    errorCode = 79700002;
                                }
                            } else {
                                errorCode = 79700002;
                            }
                            try {
                                JSONObject subJson = new JSONObject(json);
                                subJson.put("errorCode", errorCode);
                                subJson.put("errorMsg", ErrorMessages.getMessage(errorCode));
                                subJson.put("openId", subscribeResponse.openId);
                                subscribeMutexSemaphore = 1;
                                return subJson.toString();
                            } catch (JSONException e) {
                                Logger2.logError(TAG, "subscribePub", e);
                                subscribeMutexSemaphore = 1;
                                return "{\"errorCode\":\"-1\",\"errorMsg\":\"解析json错误\"}";
                            }
                        }
                    } else {
                        subscribeMutexSemaphore = 1;
                        return json;
                    }
                } else {
                    Logger2.error(TAG, "subscribePub()[同步] 获取deviceId失败");
                    subscribeMutexSemaphore = 1;
                    return null;
                }
            }
        }

        // Reached only when the cached result in the no-land, no-bind-info branch fails to parse.
        subscribeMutexSemaphore = 1;
        return null;
    }

    /**
     * 异步取消订阅公众号
     */
    public void unSubscribePub(Context context, long pubId, int unSubscribeType, List subscribeList, ResponeListener listener) {
        // Runs on the same four-thread pool, with the same API 11 split as the other async calls.
        AsyncTask<Void, Void, String> unsubscribeTask = new UnsubscribeTask(this, context, pubId, unSubscribeType, subscribeList, listener);

        if (Build.VERSION.SDK_INT < 11) {
            unsubscribeTask.execute();
        } else {
            unsubscribeTask.executeOnExecutor(LIMITED_TASK_EXECUTOR);
        }
    }

    /**
     * 取消订阅公众号
     */
    public String unSubscribePub(Context context, long pubId, int subscribeType, List subscribeList) {
        // A subscribe or unsubscribe that already holds the shared flag makes this return
        // 51200002; the same 51200001 check follows.
        if (subscribeMutexSemaphore == 0) {
            int errorCode = 51200002;
            String errorMsg = ErrorMessages.getMessage(errorCode);
            return "{\"errorCode\":\"" + String.valueOf(errorCode) + "\",\"errorMsg\":\"" + errorMsg + "\"}";
        }
        subscribeMutexSemaphore = 0;

        if (!checkParametersIsOk(context)) {
            int errorCode = 51200001;
            String errorMsg = ErrorMessages.getMessage(errorCode);
            String errorString = "{\"errorCode\":\"" + String.valueOf(errorCode) + "\",\"errorMsg\":\"" + errorMsg + "\"}";
            Logger2.error(TAG, "subscribePub() " + errorMsg);
            subscribeMutexSemaphore = 1;
            return errorString;
        }

        // The device id is fetched before the cache check, so an empty id returns null even when
        // the cache alone could have answered.
        String deviceId = NetAccessor.getDeviceIdFromNetwork2(context, appId, appSecret);
        // 判断是否获取deviceId成功
        if (!TextUtils.isEmpty(deviceId)) {
            String result = null;

            // A cache of entity alone with no list, or list items matching the list followed by
            // entity, means nothing is subscribed. That case returns CacheStore.getEmptyResult
            // without a server call. For example, list [a,b] with cache b,a,entity gives the empty
            // result.
            String cacheOpenId = CacheStore.getOpenIds(context, pubId, 24 * 60 * 60 * 1000);
            Logger2.debug(TAG, "cacheOpenId  -----> " + cacheOpenId);

            if (!TextUtils.isEmpty(cacheOpenId)) {
                String[] array = cacheOpenId.split(",");
                if (array.length == 1 && EmptyOpenId.equals(cacheOpenId) && (null == subscribeList || subscribeList.size() == 0)) {
                    Logger2.debug(TAG, "unSubscribePub  -----> 取得本地数据为空 ，没有订阅过，不能取消订阅");
                    subscribeMutexSemaphore = 1;
                    return CacheStore.getEmptyResult();
                } else if (null != subscribeList && subscribeList.size() > 0 && (array.length - 1) == subscribeList.size() && EmptyOpenId.equals(array[array.length - 1])) {
                    boolean isSame = true;
                    for (int i = 0; i < array.length - 1; i++) {
                        if (!subscribeList.contains(array[i])) {
                            isSame = false;
                            break;
                        }
                    }
                    if (isSame) {
                        Logger2.debug(TAG, "unSubscribePub  -----> 取得本地数据为空 ，没有订阅过，不能取消订阅");
                        subscribeMutexSemaphore = 1;
                        return CacheStore.getEmptyResult();
                    }
                }
            }

            // Any other cache content, including none at all, goes on to the server.
            Logger2.debug(TAG, "unSubscribePub  -----> 取得本地数据不为空，可以取消订阅");
            result = NetAccessor.unSubscribePub2(context, appId, deviceId, pubId, subscribeType, subscribeList, appSecret);
            BaseResult subscribeResult = CacheStore.parseBaseResult(result);
            // Codes 0 and 15003 count as success. On success the list is kept and the openId
            // becomes entity, so a,b,X becomes a,b,entity and the next subscribe goes to the
            // network.
            if (null != subscribeResult && (0 == subscribeResult.code || 15003 == subscribeResult.code)) {
                Logger2.debug(TAG, "unSubscribePub  -----> 将本地保存的openId清除");
                if (null != subscribeList && subscribeList.size() != 0) {
                    StringBuilder openIds = new StringBuilder();
                    for (int i = 0; i < subscribeList.size(); i++) {
                        openIds.append((String) subscribeList.get(i) + ",");
                    }
                    openIds.append("entity");
                    CacheStore.saveOpenIds(context, pubId, openIds.toString());
                } else {
                    CacheStore.saveOpenIds(context, pubId, "entity");
                }

                Logger2.debug(TAG, "unSubscribePub  -----> 解除账号绑定ing..");
                // The openId is the last field of the cached string. When a list was used, the
                // list items come before it.
                String unbindOpenId = cacheOpenId;
                // For example, a,b,X unbinds X, and a bare X also unbinds X.
                if (!TextUtils.isEmpty(cacheOpenId)) {
                    String[] cachedIds = cacheOpenId.split(",");
                    unbindOpenId = cachedIds[cachedIds.length - 1];
                }
                UnbindAccountTask unbindTask = new UnbindAccountTask(context, appId, unbindOpenId, System.currentTimeMillis(), appSecret, null);
                // The unbind runs on this thread. A non-zero errorCode in its reply replaces the
                // unsubscribe result, while zero or a missing code keeps the unsubscribe result.
                String json = unbindTask.unbindAccount(context, appId, unbindOpenId, System.currentTimeMillis(), appSecret);
                try {
                    JSONObject unbindResult = new JSONObject(json);
                    int resultCode = unbindResult.optInt("errorCode");
                    if (0 != resultCode) {
                        result = unbindResult.toString();
                    }
                } catch (JSONException e) {
                    // An unbind reply that does not parse returns a fixed -1 error saying the
                    // unsubscribe succeeded but the unbind failed.
                    Logger2.logError(TAG, "unSubscribePub", e);
                    result = "{\"errorCode\":\"-1\",\"errorMsg\":\"取消订阅成功，解绑账号失败。解析json错误。\"}";
                    subscribeMutexSemaphore = 1;
                    return result;
                }
            }
            // A failed server unsubscribe also ends here and returns the server's own result.
            subscribeMutexSemaphore = 1;
            return result;
        }
        // An empty device id means no server call, and null is returned.
        subscribeMutexSemaphore = 1;
        return null;
    }

    private static final int FIRST_IN_TYPE = 1;

    /**
     * 设置debug模式
     */
    public void setDebugMode(Context context, boolean isDebug) {
        // Both log flags are global. File logging turns on only in debug mode with
        // WRITE_EXTERNAL_STORAGE granted, and turning debug off clears both flags.
        PushFlags.logEnabled = isDebug;
        PushFlags.logToFile = isDebug && PermissionUtil2.hasPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE");
    }
}
