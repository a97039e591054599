/*
 * Holds an ad's requested width and height in dp, or the MATCH_PARENT and WRAP_CONTENT markers,
 * and turns them into layout pixels from the metrics read by ScreenMetrics. A fixed size is scaled
 * by density, and MATCH_PARENT takes the screen's short side for width and long side for height.
 * WRAP_CONTENT derives one side from the other at the 320:50 banner ratio. The two layout getters
 * share their last results through layoutWidth and layoutHeight, so a WRAP_CONTENT side needs the
 * other getter to have run first.
 */
package com.cyrovio.ads.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 这个类用来封装广告尺寸信息，通过这个类来定义广告的显示尺寸。
 *
 */
public class AdSize {

    private static class ScreenMetrics {
        private int width;
        private int height;
        private float density = 1.0f;
        private int densityDpi = DisplayMetrics.DENSITY_DEFAULT;

        /**
         * Example: a 1920 by 1080 landscape display ends up as width 1080 and height 1920, so
         * width is always the shorter side in either orientation.
         */
        public ScreenMetrics(DisplayMetrics displayMetrics, DisplayMetrics windowMetrics) {
            width = displayMetrics.widthPixels;
            height = displayMetrics.heightPixels;
            density = displayMetrics.density;
            densityDpi = displayMetrics.densityDpi;

            // DensityDpi为160时，改用窗口DisplayMetrics的像素值乘以其density计算宽高
            if (densityDpi == DisplayMetrics.DENSITY_DEFAULT) {
                width = Math.round(windowMetrics.widthPixels * windowMetrics.density);
                height = Math.round(windowMetrics.heightPixels * windowMetrics.density);
            }

            if (width > height) { // 保证宽度不大于高度
                int tmp = width;
                width = height;
                height = tmp;
            }
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public float getDensity() {
            return density;
        }

        /**
         * Any failure while reading the metrics returns null, and both layout getters turn that
         * into a result of 0.
         */
        public static ScreenMetrics forContext(Context context) {
            try {
                DisplayMetrics windowMetrics = new DisplayMetrics();
                ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                        .getDefaultDisplay().getMetrics(windowMetrics);

                DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

                return new ScreenMetrics(displayMetrics, windowMetrics);
            } catch (Exception e) {
                return null;
            }
        }
    }

    public static final int MATCH_PARENT = -1;


    public static final int BANNER_DEFAULT_WIDTH = 320;
    public static final int BANNER_DEFAULT_HEIGHT = 50;

    // for Dialog Ad
    static public final int DIALOG_DEFAULT_WIDTH = 400;
    static public final int DIALOG_DEFAULT_HEIGHT = 320;
    public static final int WRAP_CONTENT = -2;
    /**
     * A shared static instance, so its cached layout values are shared by every caller that uses
     * it.
     */
    public static final AdSize FIT_SCREEN = new AdSize(AdSize.MATCH_PARENT, AdSize.WRAP_CONTENT);

    public static final AdSize SIZE_DIALOG_LANDSCAPE = new AdSize(DIALOG_DEFAULT_WIDTH, DIALOG_DEFAULT_HEIGHT);
    /**
     * The landscape dialog size with its sides swapped, 320 by 400 dp.
     */
    public static final AdSize SIZE_DIALOG_PORTRAIT = new AdSize(DIALOG_DEFAULT_HEIGHT, DIALOG_DEFAULT_WIDTH);

    // 广告的宽度设置，单位为dp，如为AdSize.MATCH_PARENT，广告为全屏宽度
    private int width;

    // 广告的高度设置，单位为dp
    private int height;

    /**
     * Last pixel sizes computed by the two getters. Each WRAP_CONTENT branch reads the other
     * field, and both start at 0.
     */
    private int layoutWidth = 0;
    private int layoutHeight = 0;

    /**
     * 构建一个广告尺寸对象
     *
     * @param width
     *            广告显示宽度,单位为dp。也可以直接使用
     *            AdSize.MATCH_PARENT获取最大可用宽度
     * @param height
     *            广告显示高度，单位为dp
     */
    public AdSize(int width, int height) {
        super();
        this.width = width;
        this.height = height;
    }

    /**
     * 计算广告显示对象布局使用的高度（像素）
     *
     * @param context
     *            当前应用程序环境对象
     * @return 布局高度，无法获取时返回0
     */
    public int getAdLayoutHeight(Context context) {
        if (context == null)
            return 0;
        ScreenMetrics screenMetrics = ScreenMetrics.forContext(context);
        if (screenMetrics == null) {
            return 0;
        }
        if (height == MATCH_PARENT) { // 屏幕高度
            layoutHeight = screenMetrics.getHeight();
        } else if (height == WRAP_CONTENT) { // 根据比例得到高度，宽度按实际显示的比例计算
            // Uses the width cached by the last getAdLayoutWidth call. For FIT_SCREEN on a 1080 px
            // wide screen this is 1080 * 50 / 320 = 168 with integer division, and it is 0 if the
            // width was never computed.
            layoutHeight = layoutWidth * BANNER_DEFAULT_HEIGHT / BANNER_DEFAULT_WIDTH;
        } else {
            // Example: 50 dp at density 3.0 gives 150 px; the cast drops any fraction.
            layoutHeight = (int) (height * screenMetrics.getDensity());
        }
        return layoutHeight;
    }

    public int getAdLayoutWidth(Context context) {
        if (context == null)
            return 0;
        ScreenMetrics screenMetrics = ScreenMetrics.forContext(context);
        if (screenMetrics == null) {
            return 0;
        }
        if (width == WRAP_CONTENT) { // 根据比例得到宽度，宽度按高度比例计算
            // Mirror of the height case using the cached layoutHeight: 150 px high gives 150 * 320
            // / 50 = 960 px. If both sides are WRAP_CONTENT, both stay 0.
            layoutWidth = layoutHeight * BANNER_DEFAULT_WIDTH / BANNER_DEFAULT_HEIGHT;
        } else if (width == MATCH_PARENT) { // 屏幕宽度
            layoutWidth = screenMetrics.getWidth();
        } else {
            layoutWidth = (int) (width * screenMetrics.getDensity());
        }
        return layoutWidth;
    }

    public int getAdHeight() {
        return height;
    }

    public int getAdWidth() {
        return width;
    }

}
