/*
 * Static helpers for card responses and time: copying byte ranges, turning the clock into a count
 * of 30-second steps shown as 16 uppercase hex digits, and reading a response's trailing status
 * word or its other bytes as hex text.
 */
package com.midadex.MYIDApp;

public class CommonApi {

    public static void memcopy(byte[] src, short srcOffset,
                               byte[] dest, short destOffset, short length) {
        for (short i = 0; i < length; ++i) {
            dest[i + destOffset] = src[srcOffset + i];
        }
    }

    public static long getCurrentUTC() {
        // Milliseconds become whole seconds, then whole 30-second steps; for example 90000 ms
        // gives 3.
        return (System.currentTimeMillis() / 1000 / 30);
    }

    public static String changeTime(long curTime) {
        String changeValue = Long.toHexString(curTime).toUpperCase();
        while (true) {
            // Left-pads with zeros to 16 characters, so 3 becomes "0000000000000003".
            if (changeValue.length() < 16) {
                changeValue = "0" + changeValue;
            } else {
                break;
            }
        }
        return changeValue;
    }

    public static String getT1() {
        return changeTime(getCurrentUTC());
    }

    /**
     *通过返回值获取SW1SW2，若数组长度小于2则返回0
     * @return SW1SW2
     */
    static int getSW1SW2(byte[] response){
        int sw1sw2=0;
        if(response.length >= 2){
            // Masks undo sign extension, so final bytes 0x90 0x00 give 0x9000.
            sw1sw2 = ((response[(response.length - 2)] << 8) & 0xff00) | (response[(response.length - 1)] & 0xff);
        }
        return sw1sw2;
    }

    /**
     * 获取字符串（十六进制，不含末尾的SW1SW2）
     */
    static String bytesToString(byte[] bytes){
        StringBuffer buffer = new StringBuffer();
        for (int n = 0; n < (bytes.length -2); n++) {
            int i = bytes[n] & 0xff;
            // Each entry is three characters, so inserting at n * 3 appends; the text ends with a
            // space.
            buffer.insert(n * 3, String.format("%02x ", i));
        }
        return buffer.toString();
    }

}
