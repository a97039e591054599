/*
 * Singleton entry point that keeps the app id and secret in static fields and passes them to the
 * network, web page and login screen calls. init must run before any login screen is opened: it
 * stores the credentials and, on its first call only, runs the pre-initializer and InitManager.
 * Opening the login screen checks for a cached number result, starts a background prefetch when
 * there is none and mobile data is up, then sends the credentials, options and that status to
 * AuthActivity. The listener stored there is later called through the static setLoginResult, which
 * routes each result to onCustomDeal, onSuccess or onFail.
 */
package cn.com.chinatelecom.account.lib.auth;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.com.chinatelecom.account.lib.manage.AuthApi;
import cn.com.chinatelecom.account.lib.manage.InitManager;
import cn.com.chinatelecom.account.lib.manage.Log2;
import cn.com.chinatelecom.account.lib.manage.PreInitializer;
import cn.com.chinatelecom.account.lib.net.AccountApi;
import cn.com.chinatelecom.account.lib.model.AuthResultModel;
import cn.com.chinatelecom.account.lib.model.CodeResultModel;
import cn.com.chinatelecom.account.lib.model.QQVerifyResult;
import cn.com.chinatelecom.account.lib.model.SwitchStatusResModel;
import cn.com.chinatelecom.account.lib.model.UserDeviceInfoResModel;
import cn.com.chinatelecom.account.lib.model.WeChatVerifyResult;
import cn.com.chinatelecom.account.lib.model.WeiboVerifyResult;
import cn.com.chinatelecom.account.lib.ui.AuthActivity;
import cn.com.chinatelecom.account.lib.ui.QrCodeWebViewActivity;
import cn.com.chinatelecom.account.lib.base.ui.WebViewActivity;
import cn.com.chinatelecom.account.lib.utils.LogUtil;
import cn.com.chinatelecom.account.lib.utils.NetworkUtil;
import cn.com.chinatelecom.account.lib.utils.StateCodeDescription;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class CtAuth {

    private static final String TAG = CtAuth.class.getSimpleName();

    // appid 和 appsecret
    static volatile String appId;
    /**
     * Volatile so that values written by init on the calling thread are visible to the background
     * prefetch thread, which reads them when it runs.
     */
    static volatile String appSecret;

    /**
     * Set after the first init, so later init calls only replace the credentials.
     */
    private static boolean isInit = false;

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile CtAuth instance = null;

    /**
     * Holds the listener of the most recent openAuthActivity call; each call replaces it, and
     * setLoginResult reads whatever is stored when a result arrives.
     */
    private static AuthResultListener authListener;

    /**
     * Status passed to AuthActivity: 0 when a cached result with an operator type exists,
     * otherwise -1.
     */
    public static int mGetMobileResult = -1;

    /**
     * The first null check skips locking once the instance exists; the second, inside the lock,
     * stops two threads that both saw null from creating two instances.
     */
    public static CtAuth getInstance() {
        if (instance == null) {
            synchronized (CtAuth.class) {
                if (instance == null) {
                    instance = new CtAuth();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化appId和appSecret，仅首次调用时执行预初始化
     *
     * @param context 应用上下文
     */
    public void init(final Context context, String appId, String appSecret) {
        // appId is not checked here, but openAuthActivity later throws if either credential is
        // still null.
        if (context == null) {
            throw new IllegalArgumentException("context must not be null!");
        }
        if (appSecret == null) {
            throw new IllegalArgumentException("appSecret must not be null!");
        }
        // 设置初始化Id
        CtAuth.appId = appId;
        // 设置初始化密码
        CtAuth.appSecret = appSecret;

        // A later init with new credentials updates the static fields but does not run the
        // pre-initializer or InitManager again.
        if (!isInit) {
            PreInitializer dailpoint = new PreInitializer();
            dailpoint.init(context, CtAuth.appId, CtAuth.appSecret);

            InitManager.init(context, appId, appSecret);

            isInit = true;
        }
    }

    /**
     * 检查缓存的取号结果，没有缓存时在后台预取号
     */
    private void checkMobileResult(final Context context) {
        // Reset first, so a 0 left over from an earlier call is not reused once the cache is gone.
        mGetMobileResult = -1;
        // 检查缓存
        CodeResultModel result = AuthApi.getCachedCodeResult();
        // A cache entry with an empty operator type counts the same as no cache.
        if (result == null || (result != null && TextUtils.isEmpty(result.operatorType))) {
            Boolean checkResult = NetworkUtil.isMobileNetworkAvailable(context);

            // Without mobile data no prefetch is tried and the status stays -1.
            if (!checkResult) {
                mGetMobileResult = -1;
            } else { // 启动一次预取号
                // The prefetch runs on its own thread, so the status sent on this call is still
                // -1; only a later call can see the cached result and report 0.
                preloadInBackground(context);
            }
        } else if (result != null && !TextUtils.isEmpty(result.operatorType)) {
            mGetMobileResult = 0;
        }
    }

    /**
     * 启动一次后台线程预取号
     *
     * @param context
     */
    private void preloadInBackground(final Context context) {
        // 后台线程预取号
        new Thread() {
            @Override
            public void run() {
                // Reads the static credentials when the thread runs, not when it was started.
                AuthApi cusHttpURLConnection = new AuthApi();
                cusHttpURLConnection.prefetchMobile(context, CtAuth.appId, CtAuth.appSecret);
            }
        }.start();
    }

    /**
     * 获取预取号码
     *
     * @param context      上下文
     * @param accessToken  用户accessToken
     * @param codeListener 结果回调监听
     */
    public void getPreCode(Context context, String accessToken, CodeListener codeListener) {
        // The outcome comes back through codeListener, not as a return value.
        AuthApi auth = new AuthApi();
        auth.getPreCode(context, CtAuth.appId, CtAuth.appSecret, accessToken, codeListener);
    }

    /**
     * 开启登录页面
     *
     * @param context      上下文
     * @param authListener 授权回调监听
     */
    public void openAuthActivity(Context context, AuthResultListener authListener) {
        // No hasat value and no login list, so the screen gets null extras for both.
        openAuthActivity(context, null, null, authListener);
    }


    /**
     * 开启登录页面
     *
     * @param context      上下文
     * @param loginList    登录入口显示类型
     * @param authListener 授权回调监听
     */
    public void openAuthActivity(Context context, String hasat, ArrayList<String> loginList, AuthResultListener authListener) {
        // Both credentials must have been set by init before the screen can open.
        if (appId == null || appSecret == null) {
            throw new IllegalArgumentException("Please call the init method");
        }

        // Must run before the intent is built, because mGetMobileResult is read into it below.
        checkMobileResult(context);

        Log2.report(context, appId, appSecret, "openAuthActivity", "1", "", "", "", "", "", "", "", "", "", "3");

        Intent intent = new Intent(context, AuthActivity.class);
        intent.putExtra("appId", appId);
        intent.putExtra("appSecret", appSecret);
        intent.putExtra("hasat", hasat);
        intent.putStringArrayListExtra("loginList", loginList);
        intent.putExtra("getMobileResult", mGetMobileResult);
        context.startActivity(intent);
        // The listener is stored after startActivity returns; results reach it only through
        // setLoginResult.
        CtAuth.authListener = authListener;
    }


    /**
     * 开启登录页面
     *
     * @param context      上下文
     * @param loginList    登录入口显示类型
     * @param params       loginMode、modifyAccount、tokenAccount、tokenOpenid
     * @param authListener 授权回调监听
     */
    public void openAuthActivity(Context context, String hasAt, ArrayList<String> loginList, HashMap<String, String> params, AuthResultListener authListener) {
        if (appId == null || appSecret == null) {
            throw new IllegalArgumentException("Please call the init method");
        }

        checkMobileResult(context);

        Log2.report(context, appId, appSecret, "openAuthActivity", "1", "", "", "", "", "", "", "", "", "", "3");

        Intent intent = new Intent(context, AuthActivity.class);
        intent.putExtra("appId", appId);
        intent.putExtra("appSecret", appSecret);
        intent.putExtra("hasat", hasAt);
        intent.putExtra("getMobileResult", mGetMobileResult);
        // Without params none of the four extras are set; with params, a missing key puts a null
        // extra.
        if (params != null) {
            String loginMode = params.get("loginMode");
            String modifyAccount = params.get("modifyAccount");
            String tokenAccount = params.get("tokenAccount");
            String tokenOpenid = params.get("tokenOpenid");
            intent.putExtra("loginMode", loginMode);
            intent.putExtra("modifyAccount", modifyAccount);
            intent.putExtra("tokenAccount", tokenAccount);
            intent.putExtra("tokenOpenid", tokenOpenid);
        }
        intent.putStringArrayListExtra("loginList", loginList);

        context.startActivity(intent);
        CtAuth.authListener = authListener;
    }


    /**
     * 获取用户设备列表
     *
     * @param accessToken accessToken
     * @return 设备列表
     */
    public UserDeviceInfoResModel getAllUserDeviceInfo(Context context, String accessToken) {
        // Hands the stored credentials to AccountApi and returns its result unchanged; the other
        // device and switch methods below follow the same pattern.
        return AccountApi.getAllUserDeviceInfo(context, appId, appSecret, accessToken);
    }

    /**
     * 删除指定用户设备
     *
     * @param accessToken accessToken
     * @return 设备列表信息
     */
    public UserDeviceInfoResModel deleteUserDeviceInfo(Context context, String accessToken, String hash) {
        return AccountApi.deleteUserDeviceInfo(context, appId, appSecret, accessToken, hash);
    }

    /**
     * 删除所有用户设备
     *
     * @param accessToken accessToken
     * @return 设备列表信息
     */
    public UserDeviceInfoResModel deleteAllUserDeviceInfo(Context context, String accessToken) {
        return AccountApi.deleteAllUserDeviceInfo(context, appId, appSecret, accessToken);
    }

    /**
     * 查询用户开关状态
     *
     * @param accessToken accessToken
     * @return 开关状态
     */
    public SwitchStatusResModel querySwitchStatus(Context context, String accessToken) {
        return AccountApi.querySwitchStatus(context, appId, appSecret, accessToken);
    }

    /**
     * 设置开关状态
     *
     * @param accessToken   accessToken
     * @param switchStrings 开关设置
     * @return 开关状态
     */
    public SwitchStatusResModel setUserSwitchStatus(Context context, String accessToken, String switchStrings) {
        return AccountApi.setUserSwitchStatus(context, appId, appSecret, accessToken, switchStrings);
    }

    /**
     * WebViewActivity关闭
     */
    public void closeWebViewActivity() {
        // Any exception from the current WebViewActivity instance is printed, not thrown to the
        // caller.
        try {
            if (WebViewActivity.getInstance() != null) {
                WebViewActivity.getInstance().finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建（个人中心）webview
     *
     * @param context     上下文
     * @param ctListener  回调监听
     * @param accessToken token
     */
    public void openMyPageActivity(Context context, String accessToken, CtListener ctListener) {
        // An empty accessToken with a listener present makes the listener receive null instead of
        // a page opening.
        if (context == null || (TextUtils.isEmpty(accessToken) && ctListener != null)) {
            ctListener.onCallBack(null);
            return;
        }
        // With no listener nothing is started.
        if (ctListener != null) {
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("thirdAppId", CtAuth.appId);
            intent.putExtra("thirdAppSecret", CtAuth.appSecret);
            intent.putExtra("accessToken", accessToken);
            context.startActivity(intent);
            // The listener goes into a static field of the activity, so a second open replaces the
            // first listener.
            WebViewActivity.listener = ctListener;
        }
    }

    /**
     * 开启二维码登录页面
     *
     * @param context     上下文
     * @param accessToken 用户的accessToken（令牌）
     * @param skinString  皮肤参数
     * @param ctListener  回调监听
     */
    public void openQrCodeLoginActivity(Context context, String accessToken, String skinString, CtListener ctListener) {
        if (context == null || (TextUtils.isEmpty(accessToken) && ctListener != null)) {
            ctListener.onCallBack(null);
            return;
        }
        if (ctListener != null) {
            // The page address is built from the stored credentials, the token and the skin
            // string, and passed to the activity as an extra.
            String url = AuthApi.getQrCodeLoginUrl(context, CtAuth.appId, CtAuth.appSecret, accessToken, skinString);
            Intent intent = new Intent(context, QrCodeWebViewActivity.class);
            intent.putExtra("requestUrl", url);
            context.startActivity(intent);
            QrCodeWebViewActivity.ctListener = ctListener;
        }
    }

    /**
     * 微信Token验证
     *
     * @param context      上下文
     * @param token        微信用户的AccessToken
     * @param openId       微信用户的openid
     * @param verifyString 扩展字段字符串
     * @return 微信Token验证结果
     */
    public WeChatVerifyResult weChatTokenVerify(Context context, String token, String openId, String verifyString) {
        // This and the other verify methods send the stored credentials and the given token or
        // code to AuthApi and return its result.
        return AuthApi.weChatTokenVerify(context, CtAuth.appId, CtAuth.appSecret, token, openId, verifyString);
    }

    /**
     * 微信CodeToToken验证
     *
     * @param context      上下文
     * @param weChatCode   微信AuthCode
     * @param verifyString 扩展字段字符串
     * @return 微信Token验证结果
     */
    public WeChatVerifyResult weChatCodeVerify(Context context, String weChatCode, String verifyString) {
        return AuthApi.weChatCodeVerify(context, CtAuth.appId, CtAuth.appSecret, weChatCode, verifyString);
    }

    /**
     * QQToken验证
     *
     * @param context 上下文
     * @param qqToken QQ用户的AccessToken
     * @return Token验证结果
     */
    public QQVerifyResult qqTokenVerify(Context context, String qqToken) {
        return AuthApi.qqTokenVerify(context, CtAuth.appId, CtAuth.appSecret, qqToken);
    }

    /**
     * 微博Token验证
     *
     * @param context     上下文
     * @param weiboToken  微博Token
     * @return 微博Token验证结果
     */
    public WeiboVerifyResult weiboVerify(Context context, String weiboToken) {
        return AuthApi.weiboVerify(context, CtAuth.appId, CtAuth.appSecret, weiboToken);
    }


    /**
     * 免登陆一键登录取号接口
     *
     * @param context     上下文
     * @param accessToken 用户accessToken
     * @return 取号结果
     */
    public JSONObject unifyLessLoginSafe(Context context, String accessToken) {
        // Returns AuthApi's JSON result as is; the caller reads the fields.
        return AuthApi.unifyLessLoginSafe(context, CtAuth.appId, CtAuth.appSecret, accessToken);
    }

    /**
     * 设置是否开启debug模式
     *
     * @param debug true为开启，false为关闭
     */
    public void setDebugMode(boolean debug) {
        // Sets a static flag on LogUtil, so it affects all logging, not just this instance.
        LogUtil.debug = debug;
    }

    /**
     * 回调登录结果，isExToPage为true时交给onCustomDeal处理
     */
    public static void setLoginResult(AuthResultModel authResultModel, boolean isExToPage) {
        // With no login screen listener stored, the result is dropped.
        if (authListener != null) {
            // The custom route passes only the code and message, not the whole model.
            if (isExToPage) {
                if (authResultModel != null) {
                    authListener.onCustomDeal(authResultModel.result, authResultModel.msg);
                } else {
                    // A null model is reported as code -8994015 with the description
                    // StateCodeDescription gives for that code.
                    authListener.onCustomDeal(-8994015,
                            StateCodeDescription.getCodeDescription(-8994015));
                }
            } else {
                // Only result 0 goes to onSuccess; any other code goes to onFail.
                if (authResultModel != null && authResultModel.result == 0) {
                    authListener.onSuccess(authResultModel);
                } else if (authResultModel != null) {
                    authListener.onFail(authResultModel);
                } else if (authResultModel == null) {
                    // A null model is replaced by a new empty AuthResultModel, so onFail never
                    // receives null.
                    authListener.onFail(new AuthResultModel());
                }
            }
        }
    }
}
