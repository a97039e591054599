package cn.com.chinatelecom.account.lib.crypto;

import android.text.TextUtils;

import cn.com.chinatelecom.account.lib.mulutils.HMAC_SHA1;
import cn.com.chinatelecom.account.lib.mulutils.StringUtil;
import cn.com.chinatelecom.account.lib.net.NetAccess;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

/**
 * Encryption and signing of the account service's requests and replies. Values are encrypted
 * with AES (ECB, PKCS5 padding) and travel as upper-case hex; a key text of 16, 24 or 32 bytes is
 * used as it is, any other is replaced by its MD5. A request carries the business parameters
 * encrypted as "paras" and an HMAC-SHA1 "sign" over its fields, both with the caller's secret.
 */
public class ApiClient {

    private static SecretKeySpec aesKey(String key) throws Exception {
        byte[] raw = StringUtil.getBytes(key);
        if (raw.length != 16 && raw.length != 24 && raw.length != 32) {
            raw = MessageDigest.getInstance("MD5").digest(raw);
        }
        return new SecretKeySpec(raw, "AES");
    }

    /** AES of the UTF-8 text as hex; "" when it cannot be encrypted. */
    public static String encrypt(String plain, String key) {
        if (plain == null || key == null) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, aesKey(key));
            return StringUtil.toHex(cipher.doFinal(StringUtil.getBytes(plain)));
        } catch (Exception e) {
            return "";
        }
    }

    /** The text of a hex AES cipher text; "" when it is not one for this key. */
    public static String decrypt(String cipherHex, String key) {
        if (TextUtils.isEmpty(cipherHex) || key == null) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, aesKey(key));
            return new String(cipher.doFinal(StringUtil.fromHex(cipherHex)), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public static String encryptJson(String json, String key) {
        return encrypt(json, key);
    }

    public static String encryptValue(String value, String key) {
        return encrypt(value, key);
    }

    public static String decryptParas(String paras, String key) {
        return decrypt(paras, key);
    }

    /** The reply's encrypted "data" as JSON, or null when there is none or it does not decrypt. */
    public static JSONObject decryptDataJson(JSONObject response, String key) {
        if (response == null) {
            return null;
        }
        String plain = decrypt(response.optString("data"), key);
        if (TextUtils.isEmpty(plain)) {
            return null;
        }
        try {
            return new JSONObject(plain);
        } catch (Exception e) {
            return null;
        }
    }

    /** The key the login page's results are encrypted with: the first 16 hex digits of MD5(secret). */
    public static String getEncryptKey(String appSecret) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(StringUtil.getBytes(appSecret));
        return StringUtil.toHex(digest).substring(0, 16);
    }

    public static String toParamString(Map<String, String> params) {
        return NetAccess.getStringParams(params);
    }

    /**
     * The fields of a signed request: appId, clientType, format, version, paras (the business
     * parameters, encrypted with the secret) and sign (HMAC-SHA1 of appId + clientType + format +
     * version + paras with the secret). Null when the parameters cannot be encrypted.
     */
    public static HashMap<String, String> buildRequestMap(String clientType, String format, String version,
            String appId, String secret, Map<String, String> params) {
        String paras = encrypt(toParamString(params), secret);
        if (TextUtils.isEmpty(paras)) {
            return null;
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("appId", appId);
        map.put("clientType", clientType);
        map.put("format", format);
        map.put("version", version);
        map.put("paras", paras);
        map.put("sign", HMAC_SHA1.bytesToHexString(
                HMAC_SHA1.getHmacSHA1(appId + clientType + format + version + paras, secret)));
        return map;
    }

    /** The signed request as a form body; "" when it cannot be built. */
    public static String buildRequest(String clientType, String format, String version,
            String appId, String secret, Map<String, String> params) {
        HashMap<String, String> map = buildRequestMap(clientType, format, version, appId, secret, params);
        return map == null ? "" : toParamString(map);
    }

    public static String buildRequestBody(String clientType, String format, String version,
            String appId, String secret, Map<String, String> params) {
        return buildRequest(clientType, format, version, appId, secret, params);
    }
}
