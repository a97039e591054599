/*
 * Server stand-in (own code): the operator's sign-in server, a plain stand-in.
 * It answers the account SDK's calls (cn.com.chinatelecom.account.lib.net.AccountApi: time stamp,
 * domain list, resource update, logs, number prefetch) and the login page's submit
 * (src/main/assets/ctares/login.html asks /api/logbox/oauth2/loginSubmit.do with appKey, userName
 * and password, and hands the answer to the SDK's loginSuccess bridge). Only the accounts of
 * stubs/standin/account.properties (user, user2) sign in. The answer is {result, msg, returnParas}, where
 * returnParas is "paras=" + the AES hex (the SDK's ApiClient form, keyed with the app's secret) of
 * a query string: on success the access token, open id and login mode (2, a password login),
 * which the cloud's merged login (Cloud) then takes; on a wrong user or password only the time,
 * with result WRONG_PASSWORD and its message, which the SDK reports to the app as the failure.
 */
package standin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

final class Login extends Area {

    /** The refusal of a wrong user name or password. */
    static final int WRONG_PASSWORD = -20099;

    @Override
    boolean serve(Call c) throws Exception {
        Store store = Store.get();
        if (c.is("/api/logbox/oauth2/loginSubmit.do")) {
            String appKey = c.param("appKey", c.param("appId", ""));
            if (!appKey.equals(store.setting("appId"))) {
                c.json("{\"result\":-7996,\"msg\":\"应用不存在\"}");
                return true;
            }
            Store.User user;
            synchronized (store) {
                user = store.users.get(c.param("userName", ""));
            }
            long now = System.currentTimeMillis();
            if (user == null || !user.password.equals(c.param("password", ""))) {
                c.json("{\"result\":" + WRONG_PASSWORD + ",\"msg\":\"帐号或密码错误\",\"returnParas\":"
                        + Xml.js("paras=" + encrypt("timeStamp=" + now, store.setting("appSecret"))) + "}");
                return true;
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            synchronized (store) {
                store.accessTokens.put(token, user);
            }
            String paras = "accessToken=" + token + "&atExpiresIn=2592000&refreshToken=" + token
                    + "&rfExpiresIn=5184000&openId=" + user.userId + "&loginMode=2"
                    + "&desenPhone=" + mask(user.loginName) + "&status=0&timeStamp=" + now;
            c.json("{\"result\":0,\"msg\":\"登录成功\",\"returnParas\":"
                    + Xml.js("paras=" + encrypt(paras, store.setting("appSecret"))) + "}");
            return true;
        }
        if (c.is("/openapi/special/getTimeStamp.do")) {
            c.text(200, "text/plain; charset=UTF-8", Long.toString(System.currentTimeMillis()));
            return true;
        }
        if (c.is("/api/tysuit/getDomailList.do")) {
            c.json("{\"result\":0,\"msg\":\"成功\",\"callingFrequency\":7,\"domainList\":[\"open.e.189.cn\",\"id6.me\"]}");
            return true;
        }
        if (c.is("/api/clientSuit/sourcePackage/updateResource.do")) {
            // No newer page package: the SDK keeps the pages it ships.
            c.json("{\"result\":-1,\"msg\":\"无更新\"}");
            return true;
        }
        if (c.is("/openapi/networkauth/preGetMobile.do") || c.is("/api/oauth2/networkauth/networkAuth.do")) {
            // The number of the phone's SIM is never found here: there is no mobile network.
            c.json("{\"result\":-8100,\"msg\":\"取号失败\"}");
            return true;
        }
        if (c.host().equals("open.e.189.cn") && (c.path().contains("Log") || c.path().contains("bindUserDeviceInfo"))) {
            c.json("{\"result\":0,\"msg\":\"成功\"}");
            return true;
        }
        return false;
    }

    private static String mask(String loginName) {
        return loginName.length() == 11 ? loginName.substring(0, 3) + "****" + loginName.substring(7) : loginName;
    }

    /** AES (ECB, PKCS5) as upper-case hex, with the key text used as is at 16/24/32 bytes, else its MD5. */
    static String encrypt(String plain, String key) throws Exception {
        byte[] raw = key.getBytes(StandardCharsets.UTF_8);
        if (raw.length != 16 && raw.length != 24 && raw.length != 32) {
            raw = MessageDigest.getInstance("MD5").digest(raw);
        }
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(raw, "AES"));
        byte[] out = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : out) {
            hex.append(String.format("%02X", b & 0xff));
        }
        return hex.toString();
    }
}
