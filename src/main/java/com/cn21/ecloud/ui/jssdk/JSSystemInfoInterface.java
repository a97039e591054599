/*
 * Exposes device features to web pages through a JavaScript bridge. Each @JavascriptInterface
 * method reads a JSON argument object, works against the hosting activity kept in context, and
 * answers through its CompletionHandler with a JSON string whose msg field names the call and
 * whether it succeeded or failed. The constructor appends every bridged method name to the
 * caller's list and registers with EventBus. The brightness and keep-screen-on calls check the
 * system-settings write grant first, then change the window on the UI thread. scanCode keeps its
 * handler in a field and opens the capture screen. Results come back through a ScanCodeProcess
 * listener or through the scanCodeResult subscriber, which reuses that stored handler.
 */
package com.cn21.ecloud.ui.jssdk;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;

import com.cn21.ecloud.activity.webview.WebViewBaseActivity;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.jssdk.clipboard.ClipboardManagerCompatFactory;
import com.cn21.ecloud.ui.jssdk.scancode.ScanCodeProcess;
import com.cn21.ecloud.utils.NetworkUtils;
import com.cn21.ecloud.utils.ToastUtils;
import com.cn21.ecloud.zxing.activity.CaptureActivity;
import com.cn21.okjsbridge.CompletionHandler;
import com.google.zxing.Result;

import com.cn21.base.util.common.Logger2;

import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class JSSystemInfoInterface extends JSShareBaseInterface {
    private static final String TAG = JSSystemInfoInterface.class.getSimpleName();

    /**
     * Handler of the most recent scanCode call, which scanCodeResult completes through. It is null
     * until scanCode has run once, and each later scanCode call replaces it.
     */
    CompletionHandler<String> handler;

    public JSSystemInfoInterface(BaseActivity ctx, List<String> mFuncs) {
        super(ctx);
        context = ctx;
        mHandler = new Handler();

        //订阅
        EventBus.getDefault().register(this);

        // The names added here must match the bridged method names below. A null list only skips
        // adding the names; the object is still fully built.
        if (null != mFuncs) {
            mFuncs.add("getSystemInfo");
            mFuncs.add("getNetworkType");
            mFuncs.add("getClipboardData");
            mFuncs.add("setClipboardData");

            mFuncs.add("setScreenBrightness");
            mFuncs.add("getScreenBrightness");
            mFuncs.add("setKeepScreenOn");

            mFuncs.add("vibrateLong");
            mFuncs.add("vibrateShort");
            mFuncs.add("sendAction");
            mFuncs.add("scanCode");
        }
    }

    /**
     * 获取手机系统信息
     */
    @JavascriptInterface
    public void getSystemInfo(Object object, CompletionHandler<String> completionHandler) {
        Logger2.log(TAG, "getSystemInfo");
        JSONObject returnObj = new JSONObject();
        try {
            // Any exception from here on, including the cast of context to WebViewBaseActivity, is
            // caught below. The page still gets every field put before the failure, and the
            // handler is always completed.
            PackageInfo packageInfo = context.getApplicationContext().getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            int screenWidth = displayMetrics.widthPixels;
            int screenHeight = displayMetrics.heightPixels;
            returnObj.put("msg", "SystemInfo.getSystemInfo:success");
            returnObj.put("model", android.os.Build.MODEL);//手机型号

            // The value is the display's pixel size, written height first. For example, a 1080 by
            // 2340 portrait screen gives 2340x1080.
            String pixelRatio = String.valueOf(screenHeight) + "x" + String.valueOf(screenWidth);
            returnObj.put("pixelRatio", pixelRatio);
            // Both the screen and window sizes come from the WebView's size converted to dp, not
            // from the display metrics read above, so the two pairs always hold the same numbers.
            returnObj.put("screenWidth", ToastUtils.pxToDp(context, ((WebViewBaseActivity) context).getWebViewSize()[0]));//屏幕宽度
            returnObj.put("screenHeight", ToastUtils.pxToDp(context, ((WebViewBaseActivity) context).getWebViewSize()[1]));//屏幕高度
            //可使用窗口宽度
            returnObj.put("windowWidth", ToastUtils.pxToDp(context, ((WebViewBaseActivity) context).getWebViewSize()[0]));
            //可使用窗口高度
            returnObj.put("windowHeight", ToastUtils.pxToDp(context,
                    ((WebViewBaseActivity) context).getWebViewSize()[1]));
            returnObj.put("version", packageInfo.versionName);
            returnObj.put("appPackage", packageInfo.packageName);//应用包名
            String sysVersion = android.os.Build.VERSION.RELEASE;
            returnObj.put("system", "Android" + sysVersion);//操作系统版本
            // These three values are fixed constants and do not depend on the device.
            returnObj.put("SDKVersion", "1.0.0");//客户端基础库版本
            returnObj.put("language", "zh-CN");
            returnObj.put("platform", "android");//客户端平台
            returnObj.put("ipAddress", NetworkUtils.getIpAddress());//局域网ip
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger2.log(TAG, "getSystemInfo" + returnObj.toString());
        completionHandler.complete(returnObj.toString());
    }


    /**
     * 获取当前的网络类型
     */
    @JavascriptInterface
    public void getNetworkType(Object object, CompletionHandler<String> completionHandler) {
        Logger2.log(TAG, "getNetworkType");
        JSONObject returnObj = new JSONObject();
        try {
            returnObj.put("msg", "SystemInfo.getNetworkType:success");
            String networkType = NetworkUtils.getNetworkType(context);
            // Only a non-empty name is lowercased. A null name makes JSONObject.put drop the
            // networkType key, so the reply then carries only msg.
            if (!TextUtils.isEmpty(networkType)) {
                networkType = networkType.toLowerCase();
            }
            returnObj.put("networkType", networkType);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        completionHandler.complete(returnObj.toString());
    }


    /**
     * 获取剪贴板内容
     */
    @JavascriptInterface
    public void getClipboardData(Object object, CompletionHandler<String> completionHandler) {
        Logger2.log(TAG, "getClipboardData");
        CharSequence cs = ClipboardManagerCompatFactory.create(context).getText();
        // An empty clipboard, or one with no text, is reported as an empty string rather than
        // null.
        String result = "";
        if (cs != null) {
            result = cs.toString();
        }

        JSONObject json = new JSONObject();

        try {
            json.put("msg", "SystemInfo.getClipboardData:success");
            json.put("data", result);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        completionHandler.complete(json.toString());
    }


    /***
     * 设置剪贴板内容
     * ***/
    @JavascriptInterface
    public void setClipboardData(Object object, CompletionHandler<String> completionHandler) {
        Logger2.log(TAG, "setClipboardData");
        JSONObject jsonObj = (JSONObject) object;
        JSONObject returnObj = new JSONObject();
        String data;
        try {
            // If data is missing or is not a string, an empty string is written instead, which
            // replaces the clipboard text. Success is still reported.
            data = jsonObj.getString("data");
        } catch (JSONException e1) {
            e1.printStackTrace();
            data = "";
        }
        ClipboardManagerCompatFactory.create(context).setText(data);
        try {
            returnObj.put("msg", "SystemInfo.setClipboardData:success");
            completionHandler.complete(returnObj.toString());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 设置屏幕亮度
     */
    @JavascriptInterface
    public void setScreenBrightness(Object object, CompletionHandler<String> completionHandler) {
        Logger2.log(TAG, "setScreenBrightness");
        final JSONObject jsonObject = (JSONObject) object;
        final JSONObject result = new JSONObject();
        // If the activity is finishing, the method returns without completing the handler, so the
        // page gets no reply.
        if (context.isFinishing())
            return;
        // From API 23 the app needs the write-settings grant, because stopAutoBrightness below
        // writes to system settings. Without the grant, nothing changes and the page gets failed
        // with errorCode permissionDenied.
        if (Build.VERSION_CODES.M <= Build.VERSION.SDK_INT && !Settings.System.canWrite(context)) {
            try {
                result.put("msg", "SystemInfo.setScreenBrightness:failed");
                result.put("errorCode", "permissionDenied");
                completionHandler.complete(result.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return;
        }

        //语句块内的代码都在ui线程中执行
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Switching the system mode to manual turns off automatic brightness for the whole
                // device, not only for this window.
                stopAutoBrightness(context);
                Window window = context.getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();
                try {

                    // value is the window override on the 0 to 1 scale that screenBrightness uses,
                    // e.g. 0.5 for half brightness. If value is missing, the exception skips both
                    // setAttributes and the reply.
                    double value = jsonObject.getDouble("value");
                    lp.screenBrightness = (float) value;
                    window.setAttributes(lp);
                    result.put("msg", "SystemInfo.setScreenBrightness:success");
                    completionHandler.complete(result.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });


    }


    /**
     * 获取屏幕亮度
     */
    @JavascriptInterface
    public void getScreenBrightness(Object object, CompletionHandler<String> completionHandler) {
        Logger2.log(TAG, "getScreenBrightness");
        ContentResolver contentResolver = context.getContentResolver();
        Window window = context.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // This is the window's own override. It is negative while unset, which means the window
        // follows the system setting; otherwise it is a fraction from 0 to 1.
        float mScreenBrightness = lp.screenBrightness;
        float screenBrightness;
        // The system setting is on a 0 to 255 scale. The window value is only the default returned
        // when the setting cannot be read as a number.
        screenBrightness = Settings.System.getFloat(contentResolver,
                Settings.System.SCREEN_BRIGHTNESS, mScreenBrightness);

        Logger2.log(TAG, "getScreenBrightness:" + String.valueOf(mScreenBrightness));
        JSONObject json = new JSONObject();
        try {
            /***获取01的值****/
            DecimalFormat fnum = new DecimalFormat("0.00");
            // Example: a system value of 128 gives 128 / 255 = 0.502, which is formatted as 0.50.
            float percent = screenBrightness / 255;
            String result = fnum.format(percent);
            json.put("msg", "SystemInfo.getScreenBrightness:success");
            // A window override in (0, 1] takes precedence and is sent unformatted, e.g. 0.8 as
            // 0.8. An unset override of -1, or 0, falls back to the formatted system fraction.
            if (mScreenBrightness > 0 && mScreenBrightness <= 1) {
                json.put("value", "" + mScreenBrightness);
            } else {
                json.put("value", result);
            }

            //如果是-1的话，就取取系统亮度，
            //这种情况下获取的值是小数，不是一些整数
        } catch (JSONException e) {
            e.printStackTrace();
        }

        completionHandler.complete(json.toString());
    }

    /**
     * True only when the system brightness mode is automatic. If the setting is missing, the
     * method returns false.
     */
    public static boolean isAutoBrightness(ContentResolver aContentResolver) {
        boolean automicBrightness = false;
        try {
            automicBrightness = Settings.System.getInt(aContentResolver,
                    Settings.System.SCREEN_BRIGHTNESS_MODE)
                    == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return automicBrightness;
    }

    /**
     * Converts a 0 to 255 level into the 0 to 1 window fraction and applies it to this window
     * only. For example, 255 gives 1.0 and 51 gives 0.2.
     */
    public static void setBrightness(Activity activity, int brightness) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = Float.valueOf(brightness) * (1f / 255f);
        Logger2.log(TAG, "set  lp.screenBrightness == " + lp.screenBrightness);
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Returns the raw system brightness on the 0 to 255 scale, or 0 if it cannot be read. Unlike
     * the bridged getScreenBrightness, it ignores the window override.
     */
    public static int getScreenBrightness(Activity activity) {
        int nowBrightnessValue = 0;
        ContentResolver resolver = activity.getContentResolver();
        try {
            nowBrightnessValue = android.provider.Settings.System.getInt(resolver,
                    Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nowBrightnessValue;
    }

    /**
     * This writes to system settings, so on API 23 and later it needs the write-settings grant
     * that setScreenBrightness checks before calling it.
     */
    public static void stopAutoBrightness(Activity activity) {
        Settings.System.putInt(activity.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    }

    /**
     * This is the counterpart of stopAutoBrightness and needs the same write-settings grant.
     */
    public static void startAutoBrightness(Activity activity) {
        Settings.System.putInt(activity.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
    }

    /**
     * 设置能,不自动锁屏
     *
     */
    @JavascriptInterface
    public void setKeepScreenOn(Object object, CompletionHandler<String> completionHandler) {
        Logger2.log(TAG, "setKeepScreenOn");
        final JSONObject result = new JSONObject();
        if (context.isFinishing())
            return;
        // The same write-settings gate as in setScreenBrightness applies. Without the grant, the
        // flag is not set and the page gets permissionDenied.
        if (Build.VERSION_CODES.M <= Build.VERSION.SDK_INT && !Settings.System.canWrite(context)) {
            try {
                result.put("msg", "SystemInfo.setKeepScreenOn:failed");
                result.put("errorCode", "permissionDenied");
                completionHandler.complete(result.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return;
        }
        //语句块内的代码都在ui线程中执行
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The flag keeps the screen on only while this window is shown, and nothing in
                // this class clears it.
                context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                try {
                    result.put("msg", "SystemInfo.setKeepScreenOn:success");
                    completionHandler.complete(result.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 扫描二维码，拉起本地的扫码界面。
     * needResult为0时直接返回成功，否则扫描完之后返回扫到的码的内容
     */
    @JavascriptInterface
    public void scanCode(Object object, CompletionHandler<String> completionHandler) {
        Logger2.log(TAG, "scanCode");
        // Stored so that scanCodeResult, called later by EventBus, can answer the same page call.
        handler = completionHandler;
        final JSONObject result = new JSONObject();
        JSONObject jsonObject = (JSONObject) object;

        try {
            // If needResult is missing, the exception is caught at the end, so no reply is sent
            // and the scanner is not started.
            int needResult = jsonObject.getInt("needResult");
            // With needResult 0, the page is answered at once, before the scanner opens.
            if (needResult == 0) {
                result.put("msg", "SystemInfo.scanCode:success");
                completionHandler.complete(result.toString());
            } else {
                // The listener is keyed by this class's simple name, the same value sent as from
                // in the intent below. Each callback removes the listener first, so a listener
                // answers a single scan.
                ScanCodeProcess.addListener(JSSystemInfoInterface.class.getSimpleName(), new ScanCodeProcess.OnScanCodeResultListener() {
                    @Override
                    public void onResult(String text) {
                        ScanCodeProcess.removeListener(JSSystemInfoInterface.class.getSimpleName());
                        try {
                            result.put("msg", "SystemInfo.scanCode:success");
                            result.put("result", text);
                            result.put("charSet", "utf-8");
                            completionHandler.complete(result.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed() {
                        ScanCodeProcess.removeListener(JSSystemInfoInterface.class.getSimpleName());
                        try {
                            result.put("msg", "SystemInfo.scanCode:failed");
                            completionHandler.complete(result.toString());
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                        completionHandler.complete(result.toString());
                    }
                });
            }

            // Both branches open the capture screen and pass it needResult and the from key.
            Intent mIntent = new Intent(context, CaptureActivity.class);
            mIntent.putExtra("needResult", needResult);
            mIntent.putExtra("from", JSSystemInfoInterface.class.getSimpleName());
            context.startActivity(mIntent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //扫码结果事件的回调
    @Subscriber(tag = "scanCodeResult")
    public void scanCodeResult(Result result) {
        JSONObject returnObject = new JSONObject();
        try {
            String rawData = result.getText();
            if (TextUtils.isEmpty(rawData)) {
                returnObject.put("msg", "SystemInfo.scanCode:failed");
            } else {
                returnObject.put("msg", "SystemInfo.scanCode:success");
            }
            returnObject.put("result", rawData);
            returnObject.put("charSet", rawData);
            handler.complete(returnObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 离开当前，用action指定的地址拉起另一个app活动
     */
    @JavascriptInterface
    public void sendAction(Object object, CompletionHandler<String> completionHandler) {
        Logger2.log(TAG, "sendAction");
        JSONObject returnObject = new JSONObject();
        JSONObject jsonObject = (JSONObject) object;
        String payUrl;

        try {
            // action is parsed as a URI and opened with ACTION_VIEW in a new task. Any failure,
            // such as a missing key or no app able to open the URI, is caught here, so success is
            // reported below in every case.
            payUrl = jsonObject.getString("action");
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(payUrl));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            returnObject.put("msg", "SystemInfo.sendAction:success");
            completionHandler.complete(returnObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 长震动
     */
    @JavascriptInterface
    public void vibrateLong(Object object, CompletionHandler<String> completionHandler) {
        Logger2.log(TAG, "vibrateLong");
        JSONObject jsonObject = new JSONObject();

        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // If no vibrator service is available, nothing vibrates, but success is still reported.
        if (vibrator != null) {
            // API 26 and later take a one-shot effect of 2000 ms at amplitude 100 on the 1 to 255
            // scale. Older releases only take a duration.
            if (Build.VERSION.SDK_INT >= 26) {
                vibrator.vibrate(VibrationEffect.createOneShot(2000, 100));
            } else {
                vibrator.vibrate(2000);
            }
        }

        try {
            jsonObject.put("msg", "SystemInfo.vibrateLong:success");
            completionHandler.complete(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 短震动
     */
    @JavascriptInterface
    public void vibrateShort(Object object, CompletionHandler<String> completionHandler) {
        Logger2.log(TAG, "vibrateShort");
        JSONObject jsonObject = new JSONObject();

        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        if (vibrator != null) {
            // Same as vibrateLong, but for 500 ms.
            if (Build.VERSION.SDK_INT >= 26) {
                vibrator.vibrate(VibrationEffect.createOneShot(500, 100));
            } else {
                vibrator.vibrate(500);
            }

        }

        try {
            jsonObject.put("msg", "SystemInfo.vibrateShort:success");
            completionHandler.complete(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
