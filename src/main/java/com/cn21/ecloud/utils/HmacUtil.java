/*
 * Builds a keyed hash with the HMAC construction over Sha1Digest and returns it as hex text. The
 * key is fitted to a 64-byte block and XORed into inner and outer pads. The inner pad plus the
 * message is hashed, then the outer pad plus that hash is hashed.
 */
package com.cn21.ecloud.utils;

public class HmacUtil {
    public static String hmac(String text, String key) {
        byte[] ipadKey = new byte[64];
        byte[] opadKey = new byte[64];
        byte[] keyBytes = new byte[64];

        int iLen = key.length();

        Sha1Digest digest = new Sha1Digest();

        // Keys longer than the 64-byte block are hashed first, and the shorter hash becomes the
        // key.
        if (key.length() > 64) {
            byte[] kb = digest.digest(key.getBytes());
            iLen = kb.length;

            for (int i = 0; i < iLen; i++) {
                keyBytes[i] = kb[i];
            }
        } else {
            byte[] kb = key.getBytes();
            for (int i = 0; i < kb.length; i++) {
                keyBytes[i] = kb[i];
            }
        }

        for (int i = iLen; i < 64; i++) {
            keyBytes[i] = 0;
        }
        for (int i = 0; i < 64; i++) {
            // 0x36 and 0x5C are the HMAC inner and outer pad bytes.
            ipadKey[i] = (byte) (keyBytes[i] ^ 0x36);
            opadKey[i] = (byte) (keyBytes[i] ^ 0x5C);
        }

        // The text and key bytes use the platform default charset.
        byte[] messageBytes = text.getBytes();

        byte[] resultContent = concatBytes(ipadKey, messageBytes);
        resultContent = digest.digest(resultContent);
        resultContent = concatBytes(opadKey, resultContent);

        return digest.digestHex(resultContent);
    }

    /**
     * Returns a new array holding bt1 followed by bt2; neither input is changed.
     */
    private static byte[] concatBytes(byte[] bt1, byte[] bt2) {
        byte[] bt = new byte[bt1.length + bt2.length];
        int kbLen = bt1.length;
        int keyLen = bt2.length;
        for (int i = 0; i < kbLen; i++) {
            bt[i] = bt1[i];
        }
        for (int i = 0; i < keyLen; i++) {
            bt[kbLen + i] = bt2[i];
        }

        return bt;
    }    
}
