package cn.com.chinatelecom.account.lib.mulutils;

/**
 * XXTEA (corrected block TEA) over text: the text's bytes in the given charset are enciphered with
 * a 128-bit key given as hex (cut or zero-padded to 16 bytes); the length is kept in the last
 * word. Cipher text travels as upper-case hex.
 */
public class XXTea {

    private static final int DELTA = 0x9E3779B9;

    public static String encrypt(String plain, String charset, String hexKey) throws Exception {
        byte[] data = plain.getBytes(charset);
        int[] v = toInts(data, true);
        int[] k = key(hexKey);
        encrypt(v, k);
        return StringUtil.toHex(toBytes(v, false));
    }

    public static String decrypt(String cipherHex, String charset, String hexKey) throws Exception {
        int[] v = toInts(StringUtil.fromHex(cipherHex), false);
        int[] k = key(hexKey);
        decrypt(v, k);
        byte[] data = toBytes(v, true);
        if (data == null) {
            throw new IllegalArgumentException("not an XXTEA cipher text for this key");
        }
        return new String(data, charset);
    }

    private static int[] key(String hexKey) {
        byte[] raw = StringUtil.fromHex(hexKey);
        byte[] k = new byte[16];
        System.arraycopy(raw, 0, k, 0, Math.min(raw.length, 16));
        return toInts(k, false);
    }

    private static int mx(int sum, int y, int z, int p, int e, int[] k) {
        return (((z >>> 5) ^ (y << 2)) + ((y >>> 3) ^ (z << 4))) ^ ((sum ^ y) + (k[(p & 3) ^ e] ^ z));
    }

    private static void encrypt(int[] v, int[] k) {
        int n = v.length - 1;
        if (n < 1) {
            return;
        }
        int z = v[n], y, sum = 0, e, p;
        int q = 6 + 52 / (n + 1);
        while (q-- > 0) {
            sum += DELTA;
            e = (sum >>> 2) & 3;
            for (p = 0; p < n; p++) {
                y = v[p + 1];
                z = v[p] += mx(sum, y, z, p, e, k);
            }
            y = v[0];
            z = v[n] += mx(sum, y, z, p, e, k);
        }
    }

    private static void decrypt(int[] v, int[] k) {
        int n = v.length - 1;
        if (n < 1) {
            return;
        }
        int z, y = v[0], e, p;
        int q = 6 + 52 / (n + 1);
        int sum = q * DELTA;
        while (sum != 0) {
            e = (sum >>> 2) & 3;
            for (p = n; p > 0; p--) {
                z = v[p - 1];
                y = v[p] -= mx(sum, y, z, p, e, k);
            }
            z = v[n];
            y = v[0] -= mx(sum, y, z, p, e, k);
            sum -= DELTA;
        }
    }

    /** Little-endian words; with withLength the byte count is appended as a last word. */
    private static int[] toInts(byte[] data, boolean withLength) {
        int n = (data.length + 3) >>> 2;
        int[] result = new int[withLength ? n + 1 : Math.max(n, 1)];
        for (int i = 0; i < data.length; i++) {
            result[i >>> 2] |= (data[i] & 0xff) << ((i & 3) << 3);
        }
        if (withLength) {
            result[n] = data.length;
        }
        return result;
    }

    /** The bytes of the words; with withLength the last word gives the count (null if invalid). */
    private static byte[] toBytes(int[] v, boolean withLength) {
        int n = v.length << 2;
        if (withLength) {
            int m = v[v.length - 1];
            n -= 4;
            if (m < n - 3 || m > n) {
                return null;
            }
            n = m;
        }
        byte[] result = new byte[n];
        for (int i = 0; i < n; i++) {
            result[i] = (byte) (v[i >>> 2] >>> ((i & 3) << 3));
        }
        return result;
    }
}
