/*
 * Decrypts XXTEA data given as hex strings: bytes are packed little-endian into 32-bit words,
 * decoded in place with a key padded to four words, then unpacked, with the last decoded word
 * taken as the real plaintext length. ApmUtils.decryptXxtea calls it for stored user info.
 */
package com.cn21.ued.apm.util;

public class XxteaCipher {
    /**
     * XXTEA round constant as a signed int; arithmetic with it wraps in 32 bits, and subtracting
     * it once per round brings sum back to exactly 0.
     */
    private static final int XXTEA_DELTA = -1640531527;

    public static String decryptToString(String data, String charsetName, String key) throws Exception {
        if (data != null && charsetName != null && key != null) {
            byte[] bData = ApmUtils.hexToBytes(data);
            byte[] bKey = ApmUtils.hexToBytes(key);
            return new String(decryptBytes(bData, bKey), charsetName);
        } else {
            return null;
        }
    }

    public static byte[] decryptBytes(byte[] data, byte[] key) {
        // Null or empty data, or a null key, gives null.
        return data != null && data.length != 0 && key != null ? intsToBytes(xxteaDecode(bytesToInts(data, false), bytesToInts(key, false)), true) : null;
    }

    private static byte[] intsToBytes(int[] data, boolean includeLength) {
        int n = data.length << 2;
        if (includeLength) {
            int storedLength = data[data.length - 1];
            // Returns null when the stored length is not within 1 to the decoded byte count; with
            // 3 words (12 bytes) a stored 7 gives 7 bytes.
            if (storedLength > n || storedLength <= 0) {
                return null;
            }

            n = storedLength;
        }

        byte[] result = new byte[n];

        for (int i = 0; i < n; ++i) {
            result[i] = (byte) (data[i >>> 2] >>> (i & 3) * 8 & 255);
        }

        return result;
    }

    private static int[] bytesToInts(byte[] data, boolean includeLength) {
        // Rounds up to whole words: 5 bytes need 2 ints, and byte i lands in word i/4 at bit
        // 8*(i%4).
        int n = (data.length & 3) == 0 ? data.length >>> 2 : (data.length >>> 2) + 1;
        int[] result;
        if (includeLength) {
            result = new int[n + 1];
            result[n] = data.length;
        } else {
            result = new int[n];
        }

        n = data.length;

        for (int i = 0; i < n; ++i) {
            result[i >>> 2] |= (data[i] & 255) << (i & 3) * 8;
        }

        return result;
    }

    private static int[] xxteaDecode(int[] data, int[] key) {
        int n = data.length - 1;
        // Fewer than two words are returned unchanged.
        if (n >= 1) {
            if (key.length < 4) {
                int[] paddedKey = new int[4];
                System.arraycopy(key, 0, paddedKey, 0, key.length);
                key = paddedKey;
            }

            int z = data[n];
            int y = data[0];
            // Rounds are 6 + 52/words, so two words give 32 rounds; sum starts at rounds times
            // delta and falls by one delta per round to 0, which ends the loop.
            int sum = (52 / (n + 1) + 6) * XXTEA_DELTA;

            while (sum != 0) {
                int e = sum >>> 2 & 3;

                int p;
                for (p = n; p > 0; --p) {
                    z = data[p - 1];
                    y = data[p] -= (y ^ sum) + (z ^ key[p & 3 ^ e]) ^ (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4);
                }

                z = data[n];
                y = data[0] -= (key[p & 3 ^ e] ^ z) + (y ^ sum) ^ (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4);
                sum -= XXTEA_DELTA;
            }
        }

        return data;
    }
}
