package com.cn21.hotfix.util;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA with the patch service's public key (X.509, Base64): encrypt() seals the request ticket
 * for the server, decrypt() opens the ticket the server sealed with its private key.
 */
public class CryptoUtil {

    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    public static byte[] encrypt(byte[] data, String publicKey) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, toPublicKey(publicKey));
        return cipher.doFinal(data);
    }

    public static byte[] decrypt(byte[] data, String publicKey) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, toPublicKey(publicKey));
        return cipher.doFinal(data);
    }

    private static PublicKey toPublicKey(String key) throws Exception {
        byte[] encoded = Base64Util.decode(key.replace("\n", "").replace("\r", ""));
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encoded));
    }
}
