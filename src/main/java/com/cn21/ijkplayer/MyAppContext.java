/*
 * Static screen size fields that IjkVideoPlayer reads to fit the video; fill them in before
 * playback.
 */
package com.cn21.ijkplayer;

class MyAppContext {
    public static float screenDensity;
    public static int screenH;
    public static int screenW;
}
