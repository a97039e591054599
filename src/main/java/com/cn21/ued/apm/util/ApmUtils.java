/*
 * Static helpers for the monitoring code: string, byte and map checks, hex conversion, URL
 * trimming, timestamp parsing and formatting, JSON building from maps, and wrappers over MD5,
 * HMAC-SHA1, DES and XXTEA. The device key from md5DeviceId feeds the XXTEA decryption that
 * UserInfoStore uses for stored user data. XxteaCipher reuses hexToBytes for its input. Server
 * time rests on one shared value: syncServerTime stores a millisecond offset in
 * UedApplicaionData.totalTraffic, and addServerDelta, currentServerTime and formatServerTime add
 * it to client clock values, so they reflect whatever offset the last sync stored.
 */
package com.cn21.ued.apm.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.cn21.ued.apm.constants.AppInfo2;
import com.cn21.ued.apm.constants.UedApplicaionData;
import com.cn21.ued.apm.util.access.UserInfoStore;
import com.cn21.ued.apm.util.logging.LogUtil2;

import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：</br>
 * 工具类
 */
@SuppressWarnings("rawtypes")
public class ApmUtils {
    private static String TAG = "Utils";
    /**
     * Uppercase digits used by bytesToHex; byteToHex keeps its own lowercase table, so the two
     * give different letter case for the same byte.
     */
    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    /**
     * 获取md5DeviceId
     *
     * @param context
     * @return
     */
    public static String md5DeviceId(Context context) {
        // The key joins the manifest app key and the IMEI held in AppInfo2, so the result changes
        // whenever either changes; UserInfoStore uses it as the XXTEA key for stored user info.
        String key;
        key = UserInfoStore.getAppKey(context) + AppInfo2.getImei();
        if (!TextUtils.isEmpty(key)) {
            try {
                MessageDigest mDigest = MessageDigest.getInstance("MD5");
                // The joined string is read as hex pairs by hexToBytes before hashing, and the
                // 16-byte MD5 comes back as 32 uppercase hex characters; any failure, including a
                // null array from hexToBytes, lands in the catch and gives an empty string.
                return bytesToHex(mDigest.digest(hexToBytes(key)));
            } catch (Exception e) {
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * 检测是否为IPv4地址，各段允许使用通配符 *
     */
    public static boolean isValidIp(String ipAddr) {
        // Each of the four dot-separated parts is 0 to 255 without leading zeros, or a single '*';
        // parts such as 0, 255 or * pass, while 01, 256 or an empty part fail.
        String reg = "^((\\d|[1-9]\\d|1\\d\\d|2[0-4]\\d|25[0-5]|[*])\\.){3}(\\d|[1-9]\\d|1\\d\\d|2[0-4]\\d|25[0-5]|[*])$";
        Pattern p = Pattern.compile(reg);
        Matcher matcher = p.matcher(ipAddr);
        return matcher.matches();
    }

    public static boolean isEmpty(String str) {
        // Whitespace-only strings count as empty, the same result isBlank gives.
        return (null == str) || (str.trim().length() < 1);
    }

    public static byte[] hexToBytes(String hexString) {
        byte[] exceptionValue = null;

        try {
            char[] chars = hexString.toCharArray();
            // Two hex characters make one byte; with an odd length the last character is dropped.
            byte[] result = new byte[chars.length / 2];

            for (int i = 0; i < result.length; ++i) {
                // High nibble from the even position, low from the odd one; for example "ff" gives
                // 15 << 4 | 15 = 255.
                int high = Character.digit(chars[i * 2], 16);
                int low = Character.digit(chars[i * 2 + 1], 16);
                int value = high << 4 | low;
                // Values above 127 are moved into the signed byte range, so 255 becomes -1, the
                // same value the byte cast would give.
                if (value > 127) {
                    value += -256;
                }

                result[i] = (byte) value;
            }

            return result;
        } catch (Exception ex) {
            // Reached for a null input, whose toCharArray throws; the caller then gets null.
            return exceptionValue;
        }
    }

    /**
     * 过滤URL中特殊部分：?q=xxx
     *
     * @param locationUrl 需要过滤的URL
     * @return 过滤后的结果
     */
    public static String getUrlWithoutQuery(String locationUrl) {
        if (locationUrl != null) {
            URL loc;
            try {
                loc = new URL(locationUrl);
            } catch (MalformedURLException e) {
                // Malformed input, like a null one, yields null.
                return null;
            }

            StringBuffer urlb = new StringBuffer();
            urlb.append(loc.getProtocol());
            urlb.append("://");
            urlb.append(loc.getHost());
            // getPort is -1 when the URL names no port, so default ports are left out rather than
            // filled in.
            if (loc.getPort() != -1) {
                urlb.append(":");
                urlb.append(loc.getPort());
            }

            urlb.append(loc.getPath());
            return urlb.toString();
        } else {
            return null;
        }

    }

    /**
     * 检测字符串是否为 null 或仅含空白字符
     * return true 空字符
     */
    public static boolean isBlank(String value) {
        if (value == null) {
            return true;
        }

        return value.trim().length() == 0;
    }

    /**
     * 同步时间
     */
    public static void syncServerTime(String currentDate) {
        // Stays 0 when parsing fails, so a bad header resets the stored offset to zero instead of
        // keeping the old one.
        long time = 0;
        try {
            // The pattern reads an HTTP-style date: day name, day, month name, year, time and
            // zone; the English locale keeps day and month names parseable on devices with other
            // default locales.
            SimpleDateFormat formatter = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss z", Locale.ENGLISH);
            formatter.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            Date date = formatter.parse(currentDate);
            // Offset in milliseconds, positive when the server clock is ahead of the device clock.
            time = date.getTime() - System.currentTimeMillis();
        } catch (ParseException ps) {
            LogUtil2.logError(TAG, "ParseException:" + ps.getStackTrace());
        } catch (AssertionError a) {
            LogUtil2.logError(TAG, "AssertionError:" + a.getStackTrace());
        }

        // Logs the previous offset, since the new value is assigned only on the next line.
        LogUtil2.logWarn(TAG, "------> UedApplicaionData.deltaBetweenServerAndClientTime :" + UedApplicaionData.totalTraffic);

        UedApplicaionData.totalTraffic = time;
    }

    /**
     * 类描述：String转long
     *
     * @return long
     */
    @SuppressLint("SimpleDateFormat")
    public static long parseTimestamp(String time) {
        long returnTime = 0l;
        try {
            // Parses a 14-digit year-to-second string in the device default time zone; a string
            // that fails to parse gives 0.
            SimpleDateFormat dataFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            returnTime = dataFormat.parse(time).getTime();
        } catch (ParseException e) {
            LogUtil2.logError(TAG, "createTimeStringForLong\u51fa\u9519");
        }

        return returnTime;
    }

    /**
     * 类描述：Long转String
     *
     * @return String
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatTimestamp(String time) {
        String result = null;
        try {
            // The string must hold epoch milliseconds; a non-numeric or null value lands in the
            // catch and the method returns null.
            long millSec = Long.valueOf(time);
            SimpleDateFormat dataFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            // Output uses the same 14-digit layout that parseTimestamp reads, in the device
            // default zone.
            result = dataFormat.format(new Date(millSec));
        } catch (Exception e) {
            LogUtil2.logError(TAG, "createTimeStringLongForString\u51fa\u9519");
        }
        return result;
    }

    /**
     * 计算交互时长
     *
     * @param strCreate
     * @param strStop
     * @param strResume
     * @param strRestart
     * @param strDestroy
     * @return
     */
    public static Long calcInteractionDuration(Long strCreate, Long strStop, Long strResume, Long strRestart, Long strDestroy) {
        // A destroy time of -1 means no end was recorded, so the duration is 0.
        if (strDestroy == -1) {
            return 0L;
        }
        Long interactTime = 0L;
        // The earliest start wins: create, then restart, then resume, each used only if positive
        // and earlier than destroy. For example create 1000 and destroy 5000 give 4000; with
        // create 0 and restart 3000 it gives 2000.
        if (strCreate > 0 && (strDestroy > strCreate)) {
            // Only the create branch sets the shared firstLaunch flag; the other branches leave it
            // as it was.
            UedApplicaionData.firstLaunch = true;
            LogUtil2.logWarn("\u4ea4\u4e92\u65f6\u95f41", "------> onCreate");
            interactTime = strDestroy - strCreate;
        } else if (strRestart > 0 && (strDestroy > strRestart)) {
            LogUtil2.logWarn("\u4ea4\u4e92\u65f6\u95f42", "------> onRestart");
            interactTime = strDestroy - strRestart;
        } else if (strResume > 0 && (strDestroy > strResume)) {
            LogUtil2.logWarn("\u4ea4\u4e92\u65f6\u95f43", "------> onResume");
            interactTime = strDestroy - strResume;
        } else {
            // No usable start time also yields 0.
            interactTime = 0L;
        }
        return interactTime;
    }

    /**
     * 类描述：byte转Hex
     *
     * @param b
     * @return String
     */
    private static String byteToHex(byte b) {
        String hex = "";
        try {
            char[] buf = new char[2];
            char[] digits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
            // The unsigned shift and mask pick the high nibble; for byte -1 both halves index 15,
            // giving "ff".
            buf[0] = digits[b >>> 4 & 15];
            buf[1] = digits[b & 15];
            hex = new String(buf);
        } catch (Exception ignored) {
        }

        return hex;
    }

    /**
     * 类描述：Bytes转Hex
     *
     * @param bytes
     * @return String
     */
    public static String bytesToHex(byte[] bytes) {
        String hex = "";

        try {
            // Null and empty arrays both give an empty string.
            if (bytes != null && bytes.length != 0) {
                StringBuilder sb = new StringBuilder();

                for (int i = 0; i < bytes.length; ++i) {
                    // The signed shift copies the sign bit, but the mask keeps only four bits, so
                    // byte -1 still gives "FF".
                    sb.append(HEX_DIGITS[bytes[i] >> 4 & 15]).append(HEX_DIGITS[bytes[i] & 15]);
                }

                hex = sb.toString();
            } else {
                hex = "";
            }
        } catch (Exception ignored) {
        }

        return hex;
    }

    /**
     * 获取服务器当前时间
     *
     * @param currentTime
     * @return long
     */
    public static long addServerDelta(Long currentTime) {
        // Converts a client timestamp to server time with the offset stored by syncServerTime; a
        // null argument fails on unboxing.
        return currentTime + UedApplicaionData.totalTraffic;
    }

    /**
     * 类描述：map转json
     *
     * @param map
     * @return String
     */
    public static String mapToJson(Map map) {
        String jsonString = "";
        try {
            JSONObject jsonObject = new JSONObject();
            // Keys go in through toString and values as given; an entry that JSONObject rejects is
            // logged and skipped, while other failures such as a null map or null key drop to the
            // outer catch and give an empty string.
            for (Object o : map.entrySet()) {
                Map.Entry entry = (Map.Entry) o;
                try {
                    jsonObject.put(entry.getKey().toString(), entry.getValue());
                } catch (JSONException e) {
                    LogUtil2.logError(TAG, "getJsonString:" + e);
                }
            }
            jsonString = jsonObject.toString();
        } catch (Exception e) {
            LogUtil2.logError(TAG, "getJsonString:" + e);
        }

        return jsonString;
    }

    /**
     * 类描述：检测byte[]是否空值
     *
     * @param array
     * @return boolean
     */
    public static boolean isEmptyBytes(byte[] array) {
        return array == null || array.length == 0;
    }

    /**
     * 获取服务器当前时间
     *
     * @return long
     */
    public static long currentServerTime() {
        return System.currentTimeMillis() + UedApplicaionData.totalTraffic;
    }

    /**
     * 类描述：解密
     *
     * @param encryptStr
     * @param key
     * @return String
     * @throws Exception
     */
    public static String decryptWithKey(String encryptStr, String key)
            throws Exception {
        // Exceptions from DesCipher are not caught here and reach the caller; the key is handed
        // over as a hex string.
        DesCipher newCipher = new DesCipher();
        newCipher.setKeyHex(key);
        return newCipher.encrypt(encryptStr);
    }

    /**
     * 类描述：检测Map是否空值
     *
     * @param map
     * @return boolean
     */
    public static boolean isEmptyMap(Map map) {
        boolean result = true;

        try {
            // Null and zero-entry maps both count as empty.
            if (map == null || map.entrySet().size() == 0) {
                result = true;
            } else {
                result = false;
            }
        } catch (Exception ex) {
        }

        return result;
    }

    public static String hmacSha1(String value, String encryptKey)
            throws Exception {
        String byteHEX = "";
        try {
            // Key and value become bytes in the platform default charset.
            byte[] keyBytes = encryptKey.getBytes();
            SecretKeySpec key = new SecretKeySpec(keyBytes, "HmacSHA1");
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(key);
            byte[] valueBytes = value.getBytes();
            byte[] rawMac = mac.doFinal(valueBytes);
            StringBuilder hmac = new StringBuilder();
            byte[] macBytes = rawMac;
            int length = rawMac.length;
            // Each of the 20 MAC bytes becomes two lowercase hex characters through byteToHex,
            // giving 40 characters.
            for (int i = 0; i < length; ++i) {
                byte macByte = macBytes[i];
                hmac.append(byteToHex(macByte));
            }

            byteHEX = hmac.toString();
        } catch (Exception ignored) {
        }

        // Any failure, including a null key or value, is swallowed and yields an empty string.
        return byteHEX;
    }

    public static String decryptXxtea(String value, String encryptKey) {
        String decryptStr = null;

        try {
            // The key string's bytes are hex-encoded here and decoded back by XxteaCipher, so the
            // cipher gets the key's raw default-charset bytes; any failure gives null.
            decryptStr = XxteaCipher.decryptToString(value, "UTF-8", bytesToHex(encryptKey.getBytes()));
        } catch (Exception ignored) {
        }

        return decryptStr;
    }

    public static String cleanString(String source, String defaultValue) {
        String result = defaultValue;
        if (source != null && source.length() != 0) {
            // Trims first, then removes every carriage return, line feed, tab, backspace and form
            // feed anywhere in the string; "  a\tb \n" becomes "ab". A whitespace-only source
            // gives an empty string, not the default.
            result = source.trim().replaceAll("\r|\n|\t|\b|\f", "");
        }

        return result;
    }

    public static String trimOrDefault(String source, String defaultValue) {
        String result = defaultValue;

        try {
            // Null or empty source gives the default; a whitespace-only source trims to an empty
            // string.
            if (source != null && source.length() != 0) {
                result = source.trim();
            }
        } catch (Exception ignored) {
        }

        return result;
    }

    public static String formatServerTime(long clientTime) {
        // Formats device time plus the synced offset as date, time and milliseconds in GMT+8,
        // whatever the device zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        long serverTime = UedApplicaionData.totalTraffic + clientTime;
        return formatter.format(serverTime);
    }
}
