package com.cn21.ecloud.logic;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.utils.CommonUtils;

/**
 * The pop-up banner of the main page: the banner kept in the "main_banner" preferences (picture,
 * link, how it opens, how often it may show), shown over the main page until it has been shown
 * its allowed number of times.
 */
public final class BannerManager {

    private static final String PREFS = "main_banner";

    private BannerManager() {
    }

    public static class BannerInfo {
        public int id;
        public String pictureUrl;
        public String url;
        public int openType;
        public int maxShowTimes;
        public int shownTimes;
    }

    private static SharedPreferences prefs() {
        return ApplicationEx.app.getSharedPreferences(PREFS, 0);
    }

    /** The kept banner, or null when none is kept. */
    public static BannerInfo load() {
        SharedPreferences sp = prefs();
        String picture = sp.getString("pictureUrl", null);
        if (TextUtils.isEmpty(picture)) {
            return null;
        }
        BannerInfo banner = new BannerInfo();
        banner.id = sp.getInt("id", 0);
        banner.pictureUrl = picture;
        banner.url = sp.getString("url", null);
        banner.openType = sp.getInt("openType", 0);
        banner.maxShowTimes = sp.getInt("maxShowTimes", 1);
        banner.shownTimes = sp.getInt("shownTimes_" + banner.id, 0);
        return banner;
    }

    public static boolean shouldShow(BannerInfo banner) {
        return banner != null && banner.shownTimes < banner.maxShowTimes;
    }

    /** Counts the given number of showings of the banner. */
    public static void markShown(BannerInfo banner, int times) {
        banner.shownTimes += times;
        prefs().edit().putInt("shownTimes_" + banner.id, banner.shownTimes).apply();
    }

    public static void showBanner(final Activity activity, final BannerInfo banner) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ImageView image = new ImageView(activity);
        image.setAdjustViewBounds(true);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (!TextUtils.isEmpty(banner.url)) {
                    CommonUtils.openByType(activity, banner.openType, banner.url);
                }
            }
        });
        dialog.setContentView(image);
        dialog.setCanceledOnTouchOutside(true);
        Glide.with(activity).load(banner.pictureUrl).into(image);
        dialog.show();
    }
}
