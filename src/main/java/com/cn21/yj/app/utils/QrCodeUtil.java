package com.cn21.yj.app.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

/**
 * The QR code a camera scans to join the Wi-Fi: the picture, and the scrambling of the password
 * part with two keys made from the device code. The scrambling is an XOR with the two keys, so
 * applying encrypt again with the same keys gives the text back.
 */
public class QrCodeUtil {

    static final int KEY_LENGTH = 16;

    /**
     * A square black on white QR code of the text, size pixels wide.
     */
    public static Bitmap createQrCode(String text, int size) throws WriterException {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
        return bitmap;
    }

    /**
     * The character codes of the text.
     */
    public static int[] encodeKey(String text) {
        int[] codes = new int[text == null ? 0 : text.length()];
        for (int i = 0; i < codes.length; i++) {
            codes[i] = text.charAt(i);
        }
        return codes;
    }

    /**
     * A key of 16 numbers (0..255) folded from the codes; all zeros for no codes.
     */
    public static int[] expandKey(int[] codes) {
        int[] key = new int[KEY_LENGTH];
        for (int i = 0; i < codes.length; i++) {
            key[i % KEY_LENGTH] = (key[i % KEY_LENGTH] * 31 + codes[i]) & 0xff;
        }
        return key;
    }

    public static char[] encrypt(char[] text, int[] key1, int[] key2) {
        char[] result = new char[text.length];
        for (int i = 0; i < text.length; i++) {
            int k = key1[i % key1.length] ^ key2[(i + 7) % key2.length];
            result[i] = (char) (text[i] ^ k);
        }
        return result;
    }
}
