/*
 * Encrypts a string with Triple DES in CBC mode with PKCS5 padding, using the static iv array, and
 * returns the ciphertext as Base64 on one line. The key lives as hex text in keyHex and is turned
 * into bytes by hexToBytes on every encrypt call.
 */
package com.cn21.ued.apm.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 加密算法
 */
public class DesCipher {

    private static byte iv[] = new byte[]{1, 3, 2, 8, 5, 6, 4, 7};
    /**
     * Public and read again on each encrypt call, so a value set through setKeyHex or by direct
     * assignment applies to the next encryption.
     */
    public String keyHex;
    {
        keyHex = "YOUR_3DES_KEY_HEX_HERE";
    }

    /**
     * Reads each pair of characters as one base-16 byte, so "0aff" gives {10, -1}; the cast keeps
     * the low 8 bits, so pairs above 7f come out negative. A non-hex pair throws
     * NumberFormatException, and an odd length makes the last two-character slice run past the end
     * and throw.
     */
    private static byte[] hexToBytes(String hex) throws NumberFormatException {
        byte[] inBytes = null;
        try {
            inBytes = hex.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            inBytes = hex.getBytes();
        }

        int inLength = inBytes.length;

        byte[] outBytes = new byte[inLength / 2];
        for (int i = 0; i < inLength; i += 2) {
            String tmpStr = new String(inBytes, i, 2);
            outBytes[i / 2] = (byte) Integer.parseInt(tmpStr, 16);
        }

        return outBytes;
    }

    public String encrypt(String source) throws Exception {
        DESedeKeySpec keySpec;
        // DESedeKeySpec needs at least 24 bytes, so keyHex must hold at least 48 hex digits or an
        // InvalidKeyException is thrown.
        keySpec = new DESedeKeySpec(hexToBytes(keyHex));
        SecretKeyFactory mFactory = SecretKeyFactory.getInstance("DESede");
        SecretKey mSecretKey = mFactory.generateSecret(keySpec);
        IvParameterSpec mIvps = new IvParameterSpec(iv);
        Cipher mCipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        mCipher.init(Cipher.ENCRYPT_MODE, mSecretKey, mIvps);

        return Base64.encodeToString(mCipher.doFinal(source.getBytes("UTF-8")), Base64.NO_WRAP);
    }

    public void setKeyHex(String keyHex) {
        this.keyHex = keyHex;
    }
}
