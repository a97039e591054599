package cn.com.chinatelecom.account.sdk.common.crypto;

import android.text.TextUtils;

import cn.com.chinatelecom.account.lib.crypto.ApiClient;

import org.json.JSONObject;

/**
 * Opens what the account pages return encrypted with the app secret (ApiClient's scheme).
 */
public class CipherUtil {

    public static String decrypt(String cipherHex, String key) {
        return ApiClient.decrypt(cipherHex, key);
    }

    /** The decrypted JSON, or null when it does not decrypt to JSON. */
    public static JSONObject decryptToJson(String cipherHex, String key) {
        String plain = decrypt(cipherHex, key);
        if (TextUtils.isEmpty(plain)) {
            return null;
        }
        try {
            return new JSONObject(plain);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The result handed to the app: when its "data" is encrypted JSON, that JSON in its place;
     * otherwise the result as it is.
     */
    public static JSONObject wrapResult(JSONObject result, String key) {
        if (result == null) {
            return null;
        }
        Object data = result.opt("data");
        if (data instanceof String) {
            JSONObject plain = decryptToJson((String) data, key);
            if (plain != null) {
                try {
                    result.put("data", plain);
                } catch (Exception ignored) {
                }
            }
        }
        return result;
    }
}
