/*
 * Computes a 20-byte SHA-1 style digest. processMessage resets hashState, pads the input to whole
 * 64-byte blocks, loads each block into w as sixteen big-endian words and runs compressBlock,
 * which folds 80 rounds into hashState. digest writes the five state words out big-endian, and
 * digestHex turns those bytes into 40 lowercase hex characters. hashState and w are instance
 * fields shared by every call, so calls on one instance must not overlap, though reusing it one
 * call after another works.
 */
package com.cn21.sharefileserver.util;

/**
 * SHA-1 style block processing; hashState is reset to the initial values on every call.
 */
public class Sha1 {

    private final int[] zeroState = {
            0x67452301,
            0xEFCDAB89,
            0x98BADCFE,
            0x10325476,
            0xC3D2E1F0
    };

    private int hashState[] = new int[5];

    private int w[] = new int[80];

    /**
     * Expands the sixteen loaded words to eighty, then runs four groups of twenty rounds that
     * differ only in the mixing function and the added constant, then adds the working registers
     * back into hashState.
     */
    private void compressBlock() {
        // expand w[0..15] into w[16..79]
        for (int i = 16; i <= 79; ++i) {
            w[i] = rotateLeft(w[i - 3] ^ w[i - 8] ^ w[i - 14] ^ w[i - 16], 1);
        }

        // copy hashState into the working registers
        int num[] = new int[5];

        for (int i = 0; i < num.length; i++) {
            num[i] = hashState[i];
        }

        for (int j = 0; j <= 19; j++) {

            int tem = rotateLeft(num[0], 5) + choose(num[1], num[2], num[3]) + num[4] + w[j] + 1518500249;
            num[4] = num[3];
            num[3] = num[2];
            num[2] = rotateLeft(num[1], 30);
            num[1] = num[0];
            num[0] = tem;

        }

        for (int j = 20; j <= 39; j++) {

            int tem = rotateLeft(num[0], 5) + parity(num[1], num[2], num[3]) + num[4] + w[j] + 1859775393;
            num[4] = num[3];
            num[3] = num[2];
            num[2] = rotateLeft(num[1], 30);
            num[1] = num[0];
            num[0] = tem;
        }

        for (int j = 40; j <= 59; j++) {

            int tem = rotateLeft(num[0], 5) + majority(num[1], num[2], num[3]) + num[4] + w[j] + -1894007588;
            num[4] = num[3];
            num[3] = num[2];
            num[2] = rotateLeft(num[1], 30);
            num[1] = num[0];
            num[0] = tem;
        }

        for (int j = 60; j <= 79; j++) {

            int tem = rotateLeft(num[0], 5) + parity(num[1], num[2], num[3]) + num[4] + w[j] + -899497514;
            num[4] = num[3];
            num[3] = num[2];
            num[2] = rotateLeft(num[1], 30);
            num[1] = num[0];
            num[0] = tem;

        }

        // Adding rather than assigning chains the blocks: each block starts from the state the
        // previous block left.
        for (int i = 0; i < num.length; i++) {
            hashState[i] = hashState[i] + num[i];
        }

        for (int i = 0; i < w.length; i++) {
            w[i] = 0;
        }
    }

    /**
     * Masking each byte with 0xff stops sign extension, so a byte of -1 contributes 0xff instead
     * of setting all higher bits.
     */
    private int readWordBE(byte msg[], int pos) {
        return ((msg[pos] & 0xff) << 24) | ((msg[pos + 1] & 0xff) << 16) | ((msg[pos + 2] & 0xff) << 8) | (msg[pos + 3] & 0xff);
    }

    // 将一个字节转换为两位16进制字符串
    private static String byteToHex(byte hexDigit) {
        char[] digits = {
                '0',
                '1',
                '2',
                '3',
                '4',
                '5',
                '6',
                '7',
                '8',
                '9',
                'a',
                'b',
                'c',
                'd',
                'e',
                'f'
        };
        // The byte is sign-extended to int before the shift, so the mask keeps only the high
        // nibble; a byte of -1 yields "ff".
        char[] array = {
                digits[(hexDigit >>> 4) & 0x0f],
                digits[hexDigit & 0x0f]
        };
        return new String(array);
    }

    private void writeWordBE(int word, byte[] msg, int pos) {
        msg[pos] = (byte) (word >>> 24);
        msg[pos + 1] = (byte) (word >>> 16);
        msg[pos + 2] = (byte) (word >>> 8);
        msg[pos + 3] = (byte) (word);

    }

    private int choose(int x, int y, int z) {
        return (x & y) | (~x & z);
    }

    private int parity(int x, int y, int z) {
        return x ^ y ^ z;
    }

    /**
     * Appends the 0x80 marker, then zeros, then the 64-bit big-endian bit length, so the result is
     * a multiple of 64 bytes with the length in the last eight. For a 3-byte message, count is 3
     * and numpad is 53, so the total is 3+53+8=64. For 60 bytes, numpad is 60 and the total is
     * 128, because the length no longer fits in the first block.
     */
    private byte[] padMessage(byte[] message) {

        int numpad = 1;
        int lens = message.length;
        int count = lens % 64;

        if (count < 56) {
            numpad += 55 - count;
            lens += numpad + 8;
        }

        else if (count == 56) {
            // Exactly 56 bytes leaves no room for the 0x80 byte plus the length, so a whole extra
            // block is added: 56+64+8=128.
            numpad += 64 - 1;
            lens += numpad + 8;
        }

        else {
            numpad += 63 - count + 56;
            lens += (numpad - 56) + 64;
        }

        byte[] bytes = new byte[lens];

        System.arraycopy(message, 0, bytes, 0, message.length);

        bytes[message.length] = -128;

        for (int k = 0; k < numpad - 1; ++k) {

            bytes[message.length + k + 1] = 0;

        }

        // byt1 and byt2 come from the int product and the upper six bytes from the long product.
        // Int overflow only changes higher bits, so the low two bytes match the long product.
        long temp = (0xffL & (long) (message.length * 8));
        byte byt1 = (byte) temp;
        temp = (0xffL & (long) (message.length * 8 >> 8));
        byte byt2 = (byte) temp;
        temp = message.length * 8L;
        bytes[bytes.length - 8] = (byte) (temp >> 56);
        bytes[bytes.length - 8 + 1] = (byte) (temp >> 48 & 0xffL);
        bytes[bytes.length - 8 + 2] = (byte) (temp >> 40 & 0xffL);
        bytes[bytes.length - 8 + 3] = (byte) (temp >> 32 & 0xffL);
        bytes[bytes.length - 8 + 4] = (byte) (temp >> 24 & 0xffL);
        bytes[bytes.length - 8 + 5] = (byte) (temp >> 16 & 0xffL);
        bytes[bytes.length - 8 + 6] = byt2;
        bytes[bytes.length - 8 + 7] = byt1;

        return bytes;
    }

    private int majority(int x, int y, int z) {
        return (x & y) | (x & z) | (y & z);
    }

    // 将字节转换为16进制数字的字符串表示
    private static String toHexString(byte[] b) {
        String output = "";
        for (int i = 0; i < b.length; i++)
            output = output + byteToHex(b[i]);
        return output;
    }

    private int processMessage(byte[] msg) {

        // Resetting from zeroState on every call keeps each digest independent of earlier ones on
        // the same instance.
        System.arraycopy(zeroState, 0, hashState, 0, zeroState.length);

        byte[] message = padMessage(msg);

        int messageBlocks = message.length / 64;

        for (int i = 0; i < messageBlocks; ++i) {

            for (int j = 0; j < 16; ++j) {

                w[j] = readWordBE(message, i * 64 + j * 4);

            }

            compressBlock();

        }

        return 20;

    }

    private int rotateLeft(int i, int n) {
        // Valid for n from 1 to 31; callers here use 1, 5 and 30.
        return (i << n) | (i >>> (32 - n));

    }

    public byte[] digest(byte[] message) {
        processMessage(message);

        byte[] output = new byte[20];

        for (int i = 0; i < hashState.length; ++i) {
            writeWordBE(hashState[i], output, i * 4);
        }
        return output;
    }

    public String digestHex(byte[] message) {

        return toHexString(digest(message));

    }

}
