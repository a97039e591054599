/*
 * Adds an encrypted-token entry on top of the bridge inherited from JSUserInterface. It combines
 * the current session's access token with the app id supplied by the H5 app listener, encrypts the
 * text with CryptoUtils under the key from AppKeyProvider, and returns it in the reply's
 * encryptedToken field.
 */
package com.cn21.ecloud.ui.jssdk;

import android.webkit.JavascriptInterface;

import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.request.rxjava.onekit.AppKeyProvider;
import com.cn21.ecloud.service.SessionHolder;
import com.cn21.ecloud.utils.CryptoUtils;
import com.cn21.okjsbridge.CompletionHandler;

import java.util.List;

import org.json.JSONObject;

public class JSH5AppUserInterface extends JSUserInterface {


    JSH5APPInterface.H5appListener h5appListener;

    public JSH5AppUserInterface(BaseActivity context, List<String> hooks,
                                JSH5APPInterface.H5appListener h5appListener) {
        super(context, hooks);
        this.h5appListener = h5appListener;
        if (hooks != null) {
            // The name is added after super(...) runs, so it is appended to the same list the
            // parent constructor received.
            hooks.add("getEncryptedToken");
        }
    }


    /**
     * 获取加密后的用户令牌
     */
    @JavascriptInterface
    public void getEncryptedToken(Object data, CompletionHandler<String> handler) {
        JSONObject result = new JSONObject();
        try {
            ApiSession userSession = SessionHolder.getInstance().getSession();
            // With no session, the reply is only the fail msg and no token is built.
            if (userSession != null) {
                String appId = h5appListener.getAppId();
                String eAccessToken = userSession.geteAccessToken();
                long timestamp = System.currentTimeMillis();
                result.put("msg", "Interface.getEncryptedToken:success");
                // Fields are joined in a fixed order: appId a1, token t and timestamp 1000 give
                // "appId=a1&clientId=ecloud&eAccessToken=t&timestamp=1000". The timestamp is in
                // milliseconds.
                String plaintext = "appId=" + appId + "&clientId=ecloud&" + "eAccessToken=" + eAccessToken + "&timestamp=" + timestamp;
                String encryptedToken = CryptoUtils.encrypt(plaintext, AppKeyProvider.getKey());
                result.put("encryptedToken", encryptedToken);
            } else {
                result.put("msg", "Interface.getEncryptedToken:fail");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Completed outside the try, so the script always gets a reply, holding whatever fields
        // were added before any exception.
        handler.complete(result.toString());
    }
}
