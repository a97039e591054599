/*
 * Bridges login state and account data to web pages. Each @JavascriptInterface method builds a
 * JSON reply with a msg field and answers through its CompletionHandler, reading from app-wide
 * singletons and static fields such as SessionHolder, AppConstants, PrivilegeManager and
 * FamilyService2. The constructor appends the bridged method names to the caller's list. toLogin
 * and toLogout answer the page first and only then navigate, so the reply goes out before the
 * hosting activity changes or closes.
 */
package com.cn21.ecloud.ui.jssdk;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.cn21.base.ecloud.AppActivityManager;
import com.cn21.ecloud.api.LogoutManager;
import com.cn21.ecloud.base.AppConstants;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.service.PrivilegeManager;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.ecloud.service.SessionHolder;
import com.cn21.ecloud.login.NavigationHelper;
import com.cn21.ecloud.utils.ToastUtils;
import com.cn21.okjsbridge.CompletionHandler;

import com.cn21.base.util.common.Logger2;

import java.util.List;

import org.json.JSONObject;

public class JSUserInterface {
    /**
     * The hosting activity, used for login checks and as the starting point for navigation.
     */
    private BaseActivity context;

    public JSUserInterface(BaseActivity ctx, List<String> mFuncs) {
        context = ctx;

        if(null != mFuncs) {
            mFuncs.add("toLogin");
            mFuncs.add("checkLogin");
            mFuncs.add("getClientToken");
            mFuncs.add("getAccountInfo");
            mFuncs.add("toLogout");
        }
    }

    /**
     * 拉起登陆
     */
    @JavascriptInterface
    public void toLogin(Object object, CompletionHandler<String> completionHandler){
        JSONObject result = new JSONObject();
        try {
            result.put("msg", "Interface.toLogin:success");
            // The reply is sent before the login screen opens, so it only confirms that login was
            // launched, not that the user logged in.
            completionHandler.complete(result.toString());

            NavigationHelper.openAccountLogin(context, null, "true");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询是否已经登陆
     */
    @JavascriptInterface
    public void checkLogin(Object object, CompletionHandler<String> completionHandler){
        JSONObject result = new JSONObject();
        try {
            result.put("msg", "Interface.checkLogin:success");
            result.put("isLogin", ToastUtils.isLogin(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        completionHandler.complete(result.toString());
    }

    /**
     * 获取认证信息
     */
    @JavascriptInterface
    public void getClientToken(Object object, CompletionHandler<String> completionHandler){
        JSONObject result = new JSONObject();
        try {
            ApiSession session = SessionHolder.getInstance().getUserSession();
            // Without a user session, the page gets failed and no tokens. Returning here keeps the
            // final complete call from running a second time.
            if(null == session) {
                result.put("msg", "Interface.getClientToken:failed");
                completionHandler.complete(result.toString());
                return;
            }

            result.put("msg", "Interface.getClientToken:success");
            result.put("eAccessToken", session.geteAccessToken());
            result.put("cloudSessionKey", session.getSessionKey());
            // If reading the family session throws, the exception is caught and the page still
            // gets success with the two user keys already added.
            result.put("fmSessionKey", FamilyService2.getInstance().getSession().getSessionKey());
        } catch (Exception e) {
            e.printStackTrace();
        }
        completionHandler.complete(result.toString());
    }

    /**
     * 获取账户信息
     */
    @JavascriptInterface
    public void getAccountInfo(Object object, CompletionHandler<String> completionHandler){
        Logger2.log(JSUserInterface.class.getSimpleName(), "getUserInfo");

        JSONObject result = new JSONObject();
        // Any exception, such as a null field in the static user data, stops building at that
        // point. The page still gets success in msg and whatever fields were put before the
        // failure.
        try {
            result.put("msg", "Interface.getAccountInfo:success");

            JSONObject user = new JSONObject();
            // mobile is the login name with the fixed mail suffix checked below cut off the end,
            // e.g. 18900001111 followed by that suffix gives 18900001111. loginName keeps the full
            // value, and empty values are sent as empty strings.
            String tempLoginName = AppConstants.currentUser.loginName;
            if (tempLoginName.endsWith("@189.cn")) {
                tempLoginName = tempLoginName.substring(0, tempLoginName.lastIndexOf("@189.cn"));
            }
            user.put("loginName", TextUtils.isEmpty(AppConstants.currentUser.loginName) ? "" : AppConstants.currentUser.loginName);
            user.put("nickname", TextUtils.isEmpty(AppConstants.userInfoExt.nickname) ? "" : AppConstants.userInfoExt.nickname);
            user.put("gender", TextUtils.isEmpty(AppConstants.userInfoExt.gender) ? "" : AppConstants.userInfoExt.gender);
            user.put("mobile", TextUtils.isEmpty(tempLoginName) ? "" : tempLoginName);
            user.put("email", TextUtils.isEmpty(AppConstants.currentUser.email) ? "" : AppConstants.currentUser.email);
            user.put("headPortraitUrl", TextUtils.isEmpty(AppConstants.userInfoExt.headPortraitUrl) ? "" : AppConstants.userInfoExt.headPortraitUrl);

            result.put("user", user);

            JSONObject vip = new JSONObject();
            vip.put("userLevel", PrivilegeManager.getInstance().getUserLevel());
            vip.put("beginTime", PrivilegeManager.getInstance().getBeginTime(true));
            vip.put("endTime", PrivilegeManager.getInstance().getEndTime(true));
            vip.put("specialLevel", PrivilegeManager.getInstance().getSpecialLevel());
            vip.put("isVipExpired", PrivilegeManager.getInstance().isVipExpired());
            vip.put("channelId", PrivilegeManager.getInstance().getChannelId());

            result.put("vip", vip);

            JSONObject familyInfo = new JSONObject();
            familyInfo.put("familyId", FamilyService2.getInstance().getFamilyId());
            familyInfo.put("remarkName", FamilyService2.getInstance().getRemarkName());
            familyInfo.put("userRole", FamilyService2.getInstance().getFamilyInfo().userRole);
            familyInfo.put("createTime", TextUtils.isEmpty(FamilyService2.getInstance().getFamilyInfo().createTime) ? "" : FamilyService2.getInstance().getFamilyInfo().createTime);
            familyInfo.put("expireTime", TextUtils.isEmpty(FamilyService2.getInstance().getFamilyInfo().expireTime) ? "" : FamilyService2.getInstance().getFamilyInfo().expireTime);

            result.put("family", familyInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }

        completionHandler.complete(result.toString());
    }

    /**
     * 退出账户
     */
    @JavascriptInterface
    public void toLogout(Object object, CompletionHandler<String> completionHandler){
        JSONObject result = new JSONObject();
        try {
            result.put("msg", "Interface.toLogout:success");

            // The reply is sent first because the steps after it end this activity. Logout runs
            // first, then all activities are finished, then the login screen is opened from this
            // activity.
            completionHandler.complete(result.toString());
            BaseActivity ctx = context;
            new LogoutManager().logout(ctx);

            //关闭其他界面
            AppActivityManager.getInstance().finishAllActivities((Class) null);

            //启动登陆界面
            NavigationHelper.openAccountLogin(ctx, null, "true");

            // This activity finishes last, after it has been used to start the login screen.
            ctx.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
