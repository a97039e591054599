/*
 * Converts strings to and from Base64 text through Base642, turning null or empty input into empty
 * output in both directions.
 */
package com.cn21.ecloud.utils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;

//字符串编解码处理类
public class StringCodec {

	/**
	 * 将传入的字符串做base64编码处理
	 * @param str
	 * @return base64编码字符串
	 */
	public static String encodeString(String str) {
        if(TextUtils.isEmpty(str)){
            return "";
        }
        // getBytes uses the platform default charset, and decodeString rebuilds the text with that
        // same default.
        return Base642.encode(str.getBytes());
    }

    /**
     * 将传入的字符串做base64解码
     * @param str
     * @return 解码后的字符串
     */
    public static String decodeString(String str){
        if(TextUtils.isEmpty(str)){
            return "";
        }
        byte[] data = null;
        try {
            data = Base642.decode(str);
        } catch (UnsupportedEncodingException e) {
            Log2.logException(e);
        }

        return new String(data);
    }
}
