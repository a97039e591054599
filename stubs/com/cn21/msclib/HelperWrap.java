/*
 * Stand-in for the maker's native string library (msclib). The app reads some of its values
 * (share app ids, a key and an iv of the contact backup, a feedback product id) from that native
 * code, which is not in this tree. None of them is decoded or supplied here: every call returns an
 * empty value, so the features that need them do not work.
 */
package com.cn21.msclib;

public final class HelperWrap {
    private static final byte[] NONE = new byte[0];

    private HelperWrap() {
    }

    public static byte[] sacdb3() {
        return NONE.clone();
    }

    public static byte[] sa75b9() {
        return NONE.clone();
    }

    public static byte[] sa56d7() {
        return NONE.clone();
    }

    public static byte[] sacceb() {
        return NONE.clone();
    }

    public static byte[] saf426() {
        return NONE.clone();
    }
}
