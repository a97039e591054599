package cn.com.chinatelecom.account.lib.mulutils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Triple-DES (DESede, ECB, PKCS5 padding) with a text key: its UTF-8 bytes, cut or zero-padded to
 * 24. Cipher text travels as upper-case hex.
 */
public class Cryptogram {

    private static SecretKeySpec key(String key) {
        byte[] raw = StringUtil.getBytes(key);
        byte[] k = new byte[24];
        System.arraycopy(raw, 0, k, 0, Math.min(raw.length, 24));
        return new SecretKeySpec(k, "DESede");
    }

    public static String encryptByKey(String data, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key(key));
        return StringUtil.toHex(cipher.doFinal(StringUtil.getBytes(data)));
    }

    public static String decryptByKey(String data, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key(key));
        return new String(cipher.doFinal(StringUtil.fromHex(data)), "UTF-8");
    }
}
