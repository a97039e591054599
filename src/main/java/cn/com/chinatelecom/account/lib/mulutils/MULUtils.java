/*
 * Builds encrypted request parameters and signatures, and decrypts server responses. Parameters
 * are flattened by NetAccess.getStringParams and then XXTea-encrypted. Signatures are hex
 * HMAC-SHA1 digests over concatenated strings. A response carries an encryptMode name and an
 * encrypted responseData, which decryptResponseData decodes and promotes to the top-level object.
 * The encrypt and decrypt helpers log any exception and return null instead of throwing, so
 * callers must check for null.
 */
package cn.com.chinatelecom.account.lib.mulutils;

import android.text.TextUtils;

import cn.com.chinatelecom.account.lib.net.NetAccess;
import cn.com.chinatelecom.account.lib.utils.Logger;

import com.mibevan.agent.android.instrumentation.JSONObjectInstrumentation;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MULUtils
{

    private static final String logTag = MULUtils.class.getSimpleName();

    /**
     * Returns "" when params is null or empty. Otherwise it returns the XXTea ciphertext, which is
     * null if encryption failed.
     */
    public static String getParas(Map<String, String> params, String cryptKey)
    {
        String para = "";
        if (params != null && !params.isEmpty())
        {
            String mapStringParams = NetAccess.getStringParams(params);
            para = MULUtils.encryptXXTea(mapStringParams, cryptKey);
        }

        return para;
    }

    /**
     * The signed message is the plain concatenation of date, timeStamp, appkey and phoneNum, with
     * no separators, keyed by keyCode. Any verifier must rebuild the same string in the same order
     * for the hex digest to match.
     */
    public static String getSign(String date, String timeStamp, String appkey, String phoneNum, String keyCode)
    {
        String cryptCode = date + timeStamp + appkey + phoneNum;
        byte[] hmac_sha1_byte = HMAC_SHA1.getHmacSHA1(cryptCode, keyCode);
        return (HMAC_SHA1.bytesToHexString(hmac_sha1_byte));
    }

    /**
     * An empty version defaults to "1" and an empty timeStamp is left out. For example, date "D",
     * appkey "K", no timeStamp and no version produce the signed string "DK1".
     */
    public static String getSignForWap(String date, String timeStamp, String appkey, String version, String keyCode)
    {
        if (TextUtils.isEmpty(version))
        {
            version = "1";
        }
        String cryptCode = "";
        if (TextUtils.isEmpty(timeStamp))
        {
            cryptCode = date + appkey + version;
        }
        else
        {
            cryptCode = date + timeStamp + appkey + version;
        }
        byte[] hmac_sha1_byte = HMAC_SHA1.getHmacSHA1(cryptCode, keyCode);
        return (HMAC_SHA1.bytesToHexString(hmac_sha1_byte));
    }

    /**
     * This is the phone-number variant without phoneNum: the signed string is date + timeStamp +
     * appkey.
     */
    public static String getSign(String date, String timeStamp, String appkey, String keyCode)
    {
        String cryptCode = date + timeStamp + appkey;
        byte[] hmac_sha1_byte = HMAC_SHA1.getHmacSHA1(cryptCode, keyCode);
        return (HMAC_SHA1.bytesToHexString(hmac_sha1_byte));
    }

    /**
     * 根据输入内容,加入随机字符串生成签名
     * @param date
     * @param timeStamp
     * @param appkey
     * @param phoneNum
     * @param randomStr
     * @param keyCode
     * @return
     */
    public static String getSign(String date, String timeStamp, String appkey, String phoneNum, String randomStr,
                                 String keyCode)
    {
        // The random string is appended last, after phoneNum.
        String cryptCode = date + timeStamp + appkey + phoneNum + randomStr;
        byte[] hmac_sha1_byte = HMAC_SHA1.getHmacSHA1(cryptCode, keyCode);
        return (HMAC_SHA1.bytesToHexString(hmac_sha1_byte));
    }

    /**
     * 参数加密
     * @param encodeString
     * 参数拼接
     * @param cryptKey
     * 加密的keyCode，密钥
     * @return String
     * 返回加密后的字符串，失败时返回null。
     */
    public static String encryptXXTea(String encodeString, String cryptKey)
    {
        String passWordString = null;
        try
        {// 加密
            // The key is not used as given: its bytes from StringUtil.getBytes pass through
            // StringUtil.toHex first. decryptXXTea derives its key the same way, so both sides
            // must start from the same cryptKey string.
            passWordString = XXTea.encrypt(encodeString, "UTF-8",
                    StringUtil.toHex(StringUtil.getBytes(cryptKey)));
        }
        catch (Exception e)
        {
            Logger.e(logTag, "encryptXXTea throw Exception:", e);
        }
        return passWordString;
    }

    /**
     * 参数解密
     * @param encodeString
     * 加密后的参数
     * @param cryptKey
     * 加密的keyCode，密钥
     * @return
     */
    public static String decryptXXTea(String encodeString, String cryptKey)
    {
        String passWordString = null;
        try
        {// 解密
            passWordString = XXTea.decrypt(encodeString, "UTF-8", StringUtil.toHex(StringUtil.getBytes(cryptKey)));
        }
        catch (Exception e)
        {
            Logger.e(logTag, "decryptXXTea throw Exception:", e);
        }
        return passWordString;
    }

    /**
     * 加密方式一：3des 加密
     * @param encodeString
     * @param cryptKey
     * @return
     */
    public static String encryptDESede(String encodeString, String cryptKey)
    {
        String encodedSign = null;
        try
        {
            encodedSign = Cryptogram.encryptByKey(encodeString, cryptKey);
        }
        catch (Exception e)
        {
            Logger.e(logTag, "encryptDESede throw Exception:", e);
        }
        return encodedSign;
    }

    /**
     * 解密方式方式一:3des 解密
     * @param encodeString
     * @param cryptKey
     * @return
     */
    public static String decryptDESede(String encodeString, String cryptKey)
    {
        String decodeString = null;
        try
        {
            decodeString = Cryptogram.decryptByKey(encodeString, cryptKey);
        }
        catch (Exception e)
        {
            Logger.e(logTag, "decryptDESede throw Exception:", e);
        }
        return decodeString;
    }

    public static enum EncryptMode
    {
        NONE, DESede, XXTea
    }

    /**
     * XXTea and DESede go to their decryptors. NONE or null returns "" rather than the input, so
     * this cannot pass plaintext through.
     */
    public static String decryptMode(EncryptMode mode, String encodeString, String cryptKey)
    {
        if (mode == EncryptMode.XXTea)
        {
            return decryptXXTea(encodeString, cryptKey);
        }
        else if (mode == EncryptMode.DESede)
        {
            return decryptDESede(encodeString, cryptKey);
        }
        else
        {
            return "";
        }

    }

    /**
     * The mode name is matched case-insensitively, so "xxtea" or "DESEDE" work. "NONE", null or
     * any other text gives "".
     */
    public static String decryptModeStringName(String mode, String encodeString, String cryptKey)
    {
        if (EncryptMode.XXTea.name().equalsIgnoreCase(mode))
        {
            return decryptXXTea(encodeString, cryptKey);
        }
        else if (EncryptMode.DESede.name().equalsIgnoreCase(mode))
        {
            return decryptDESede(encodeString, cryptKey);
        }
        else
        {
            return "";
        }
    }

    /**
     * Returns null when jsonString is not valid JSON; otherwise it returns the result of the
     * JSONObject overload.
     */
    public static JSONObject decryptResponseData(String jsonString, String cryptKey)
    {

        JSONObject object = null;
        try
        {
            object = JSONObjectInstrumentation.init(jsonString);
            object = decryptResponseData(object, cryptKey);
        }
        catch (JSONException e)
        {
            Logger.e(logTag, "decryptResponseData throw JSONException", e);
        }
        return object;

    }

    public static JSONObject decryptResponseData(JSONObject object, String cryptKey)
    {
        // optString gives "" for a missing key, so a response without responseData is returned
        // unchanged.
        String encryptMode = object.optString("encryptMode");
        String responseDataString = object.optString("responseData");
        if (!TextUtils.isEmpty(responseDataString))
        {
            // decrypt response data first, falling back to the raw data
            responseDataString = MULUtils.decryptModeStringName(encryptMode, responseDataString, cryptKey);
            // An empty value here covers both an unknown or NONE mode, which yields "", and a
            // failed decryption, which yields null.
            if (TextUtils.isEmpty(responseDataString))
            {
                responseDataString = object.optString("responseData");
            }

            try
            {
                JSONObject responseObject = JSONObjectInstrumentation.init(responseDataString);
                // The inner object counts as lacking a result when the key is missing or empty.
                // The outer result and msg are then copied in as strings, which optInt in
                // setBaseResult still reads as numbers; for example, "0" becomes 0.
                if (TextUtils.isEmpty(responseObject.optString("result")))
                {// 沿用外层的 result 和 msg
                    responseObject.put("result", object.optString("result"));
                    responseObject.put("msg", object.optString("msg"));
                }
                // On success the inner object replaces the envelope, so encryptMode and
                // responseData are absent from what is returned. If parsing fails, the original
                // envelope is returned instead.
                object = responseObject;
            }
            catch (JSONException e)
            {
                Logger.e(logTag, "decryptResponseData throw JSONException", e);
            }
        }
        return object;
    }
}
