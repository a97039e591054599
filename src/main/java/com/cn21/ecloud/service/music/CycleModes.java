/*
 * Names the three ways MusicPlayer2 picks the next index when a track finishes or the user skips.
 */
package com.cn21.ecloud.service.music;

public class CycleModes {

    public enum CycleMode {
        /**
         * 单曲循环
         */
        CYCLE_SINGLE_FIRST,
        /**
         * 顺序循环
         */
        CYCLE_ORDER,
        /**
         * 随机循环
         */
        CYCLE_RANDOM;
    }
}
