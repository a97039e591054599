package cn.com.chinatelecom.account.lib.mulutils;

import java.nio.charset.Charset;

/**
 * Text and byte helpers of the encryption utilities.
 */
public class StringUtil {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /** UTF-8 bytes of the text. */
    public static byte[] getBytes(String s) {
        return s.getBytes(UTF8);
    }

    /** Upper-case hex of the bytes, two digits each. */
    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.toUpperCase(Character.forDigit((b >> 4) & 0xf, 16)));
            sb.append(Character.toUpperCase(Character.forDigit(b & 0xf, 16)));
        }
        return sb.toString();
    }

    /** The bytes of a hex text (either case); an odd last digit is ignored. */
    public static byte[] fromHex(String hex) {
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }
}
