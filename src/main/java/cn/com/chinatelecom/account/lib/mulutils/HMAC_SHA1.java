package cn.com.chinatelecom.account.lib.mulutils;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HMAC-SHA1 of the request signatures.
 */
public class HMAC_SHA1 {

    /** HMAC-SHA1 of the UTF-8 text with the UTF-8 key; null when the platform lacks it. */
    public static byte[] getHmacSHA1(String data, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(StringUtil.getBytes(key), "HmacSHA1"));
            return mac.doFinal(StringUtil.getBytes(data));
        } catch (Exception e) {
            return null;
        }
    }

    /** Upper-case hex of the bytes; null gives "". */
    public static String bytesToHexString(byte[] bytes) {
        return bytes == null ? "" : StringUtil.toHex(bytes);
    }
}
