/*
 * Treats a click as a repeat when it lands within 600 ms of the last accepted click. Repeats do
 * not move the single app-wide static timestamp.
 */
package com.cn21.ecloud.utils;

/**
 * 防重复点击类
 */
public class DoubleClickGuard {

    private static long lastClickTime = 0;

    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 600) {   
            return true; //认为是重复点击事件   
        }
        lastClickTime = time;
        return false;  
    }
}
