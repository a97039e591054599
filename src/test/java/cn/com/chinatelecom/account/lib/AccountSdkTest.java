package cn.com.chinatelecom.account.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import cn.com.chinatelecom.account.lib.auth.AuthResultListener;
import cn.com.chinatelecom.account.lib.auth.CtAuth;
import cn.com.chinatelecom.account.lib.bean.EnumSdkName;
import cn.com.chinatelecom.account.lib.crypto.ApiClient;
import cn.com.chinatelecom.account.lib.manage.ResourceUpdater;
import cn.com.chinatelecom.account.lib.model.AuthResultBean;
import cn.com.chinatelecom.account.lib.model.AuthResultModel;
import cn.com.chinatelecom.account.lib.model.PreGetMobileResModel;
import cn.com.chinatelecom.account.lib.mulutils.HMAC_SHA1;
import cn.com.chinatelecom.account.lib.mulutils.MULUtils;
import cn.com.chinatelecom.account.lib.net.NetAccess;
import cn.com.chinatelecom.account.lib.net.http.HttpResult;
import cn.com.chinatelecom.account.lib.response.parser.ResponseParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

/** The account SDK's own code: requests signed and encrypted, replies decrypted and parsed, credentials stored, login results handed on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountSdkTest {

    @Test
    public void signedRequestCarriesEncryptedParametersAndSignature() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("accessToken", "tok&1");
        HashMap<String, String> req = ApiClient.buildRequestMap("30020", "json", "v1", "app1", "secret", params);
        assertEquals("app1", req.get("appId"));
        assertEquals(NetAccess.getStringParams(params), ApiClient.decrypt(req.get("paras"), "secret"));
        assertEquals(HMAC_SHA1.bytesToHexString(HMAC_SHA1.getHmacSHA1("app130020jsonv1" + req.get("paras"), "secret")),
                req.get("sign"));
        // another key cannot open the parameters
        assertEquals("", ApiClient.decrypt(req.get("paras"), "other"));
    }

    @Test
    public void prefetchReplyIsDecryptedAndParsed() {
        String data = ApiClient.encrypt("{\"accessCode\":\"ac1\",\"operatorType\":\"CT\",\"expiredTime\":600,\"number\":\"189****0000\"}", "k");
        PreGetMobileResModel ok = ResponseParser.parsePreGetMobile(
                new HttpResult(200, "{\"result\":0,\"msg\":\"ok\",\"data\":\"" + data + "\"}"), "k");
        assertEquals(0, ok.result);
        assertEquals("ac1", ok.accessCode);
        assertEquals("CT", ok.operatorType);
        assertEquals(600, ok.expiredTime);

        PreGetMobileResModel down = ResponseParser.parsePreGetMobile(new HttpResult(502, ""), "k");
        assertEquals(-8000, down.result);

        AuthResultBean login = ResponseParser.parseAuthResult("{\"result\":0,\"msg\":\"ok\",\"data\":\""
                + ApiClient.encrypt("{\"accessToken\":\"at\",\"openId\":\"o1\",\"loginMode\":\"mm\"}", "k") + "\"}", "k");
        AuthResultModel model = AuthResultBean.toAuthResultModel(login);
        assertEquals("at", model.accessToken);
        assertEquals("o1", model.openId);
    }

    @Test
    public void credentialsAreStoredEncryptedAndReadBack() {
        Auth.init(RuntimeEnvironment.application, "app9", "sec9", EnumSdkName.SDK_CT, 1);
        assertEquals("app9", Auth.getAppId(RuntimeEnvironment.application));
        assertEquals("sec9", Auth.getAppSecret(RuntimeEnvironment.application));
        String sealed = MULUtils.encryptXXTea("sec9", "key-1");
        assertNotEquals("sec9", sealed);
        assertEquals("sec9", MULUtils.decryptXXTea(sealed, "key-1"));
    }

    @Test
    public void loginResultGoesToTheRightCallback() {
        final String[] seen = new String[1];
        AuthResultListener listener = new AuthResultListener() {
            @Override public void onCustomDeal(int code, String msg) { seen[0] = "custom " + code; }
            @Override public void onSuccess(AuthResultModel m) { seen[0] = "ok " + m.accessToken; }
            @Override public void onFail(AuthResultModel m) { seen[0] = "fail " + m.result; }
        };
        CtAuth.getInstance().init(RuntimeEnvironment.application, "app1", "secret");
        CtAuth.getInstance().openAuthActivity(Robolectric.buildActivity(Activity.class).create().get(), listener);

        AuthResultModel ok = new AuthResultModel();
        ok.accessToken = "at";
        CtAuth.setLoginResult(ok, false);
        assertEquals("ok at", seen[0]);
        AuthResultModel bad = new AuthResultModel();
        bad.result = -7002;
        CtAuth.setLoginResult(bad, false);
        assertEquals("fail -7002", seen[0]);
        CtAuth.setLoginResult(null, true);
        assertEquals("custom -8994015", seen[0]);
    }

    @Test
    public void loginPageFollowsNumberAvailabilityAndLoginWay() {
        assertTrue(ResourceUpdater.buildLoginPageUrl("zm", "", null, null, -1).endsWith("auto_login.html"));
        assertTrue(ResourceUpdater.buildLoginPageUrl("dm", "", null, null, 1).endsWith("sms_login.html"));
        assertTrue(ResourceUpdater.buildLoginPageUrl("zm|dm", "", null, null, 1).endsWith("/login.html"));
        // a password-free login of a known account asks for the password page
        assertTrue(ResourceUpdater.buildLoginPageUrl("dm", "zm", null, "acc", 1).endsWith("/login.html"));
    }
}
