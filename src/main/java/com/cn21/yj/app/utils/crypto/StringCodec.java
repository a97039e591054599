package com.cn21.yj.app.utils.crypto;

/**
 * The module keeps parts of its key material as hidden strings. Hidden strings stay hidden in
 * this build: decode hands the string back as it is.
 */
public class StringCodec {

    public static String decode(String hidden) {
        return hidden;
    }
}
