/*
 * Null-tolerant wrappers around Base64Encoder. A null input returns null without reaching the
 * encoder, and a string is first turned into bytes by StringUtil.getBytes.
 */
package cn.com.chinatelecom.account.lib.mulutils;

public class Base64Encrypt
{
    public static String getBASE64(String s)
    {
        if (s == null) return null;// 如为空，那么直接返回

        return Base64Encoder.encode(StringUtil.getBytes(s));
    }

    public static String getBASE64_byte(byte[] s)
    {
        if (s == null) return null;// 如为空，那么直接返回
        return Base64Encoder.encode(s);
    }

    public static byte[] getByteArrFromBase64(String s)
    {
        if (s == null) return null;

        return Base64Encoder.decode(s);
    }
}
