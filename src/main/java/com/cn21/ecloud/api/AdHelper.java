/*
 * Loads the pop-up ad from the advertisement2 config, decides whether to show it and keeps its
 * impression count. The count lives in one preference string "id;date;count" that holds only the
 * most recently recorded ad: isAdVisible reads it to cap impressions and recordImpression rewrites
 * it. showAdDialog presents the ad's icon with close and share buttons.
 */
package com.cn21.ecloud.api;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.ConfigInfo;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.widget.CustomDialog;
import com.cn21.ecloud.utils.AppPreferences;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.DateUtils;

import org.json.JSONObject;

public class AdHelper {

    public static class AdInfo {
        public String id;
        public String type;
        public String version;

        public Bitmap icon;
        public Bitmap shareIcon;

        public String targetUrl;
        public String title;
        public String content;
        public String shareUrl;

        public String fromTime;
        public String toTime;
        public boolean onlyOnce;
        public int repeatInterval;
    }

    public static boolean isAdVisible(AdInfo ad) {
        // Both bitmaps must have loaded; loadAd leaves them null when they are not cached.
        if (ad == null || !(ad.icon != null && ad.shareIcon != null)) {
            return false;
        }

        try {
            // Any exception in this block, such as a time that cannot be parsed or a stored record
            // with fewer than three fields, reaches the catch below and hides the ad.
            long FromTime = DateUtils.strToDateLong(ad.fromTime).getTime();
            long ToTime = DateUtils.strToDateLong(ad.toTime).getTime();
            long nowTime = System.currentTimeMillis();
            // Both bounds are inclusive: an ad whose toTime equals the current millisecond is
            // still shown.
            if (nowTime < FromTime || nowTime > ToTime) {
                return false;
            }
            String[] ad2ShowInfo = AppPreferences.getAd2ShowInfo(ApplicationEx.app).split(";");
            String id = ad2ShowInfo[0];
            String lastShowTime = ad2ShowInfo[1];
            int count = Integer.valueOf(ad2ShowInfo[2]);
            // An onlyOnce ad stays hidden once the record holds its id with a count of 1 or more,
            // whatever the date.
            if (ad.onlyOnce && id.equals(ad.id) && count >= 1) {
                return false;
            } else if (id.equals(ad.id) && DateUtils.getNowDateShort().equals(lastShowTime) && count >= ad.repeatInterval) {
                // Otherwise the cap is per day: with repeatpd 3 and the record "a1;today;3", ad a1
                // is hidden until the date changes. A missing repeatpd reads as 0, hiding the ad
                // for the rest of any day it was recorded.
                return false;
            }
            return true;
        } catch (Exception e) {
            CommonUtils.logException(e);
        }
        return false;
    }

    public static void recordImpression(AdInfo ad, int addCount) {
        String[] ad2ShowInfo = AppPreferences.getAd2ShowInfo(ApplicationEx.app).split(";");
        String id = ad2ShowInfo[0];
        String lastShowTime = ad2ShowInfo[1];
        int count = Integer.valueOf(ad2ShowInfo[2]);
        String newValue;
        String nowTimeStr = DateUtils.getNowDateShort();
        // Adds addCount when the record is for this ad and today, e.g. "a1;D;2" plus 1 gives
        // "a1;D;3"; a new day or another ad replaces the record with this ad's id, today's date
        // and addCount. There is no catch here, so a malformed record throws to the caller.
        if (id.equals(ad.id) && nowTimeStr.equals(lastShowTime)) {
            newValue = id + ";" + lastShowTime + ";" + (count + addCount);
        } else {
            newValue = ad.id + ";" + nowTimeStr + ";" + addCount;
        }
        AppPreferences.setAd2ShowInfo(ApplicationEx.app, newValue);
    }

    public static AdInfo loadAd() {
        ConfigInfo info2 = ConfigInitializer.findConfigById("advertisement2");
        AdInfo ad = null;
        // Returns null only when the config is absent. Missing JSON fields come back as empty
        // strings, 0 or false, and an exception part way returns the partly filled ad, which
        // isAdVisible rejects because its share icon is still null.
        try {
            if (info2 != null) {
                ad = new AdInfo();
                ad.version = info2.version;
                ad.type = info2.type;
                JSONObject responseJson = new JSONObject(info2.paramlist);
                ad.id = responseJson.optString("id");
                ad.repeatInterval = responseJson.optInt("repeatpd");
                ad.onlyOnce = responseJson.optBoolean("onlyOne");
                ad.fromTime = responseJson.optString("fromTime");
                ad.toTime = responseJson.optString("toTime");
                ad.targetUrl = responseJson.optString("targetUrl");
                ad.title = responseJson.optString("title");
                ad.content = responseJson.optString("content");
                ad.shareUrl = responseJson.optString("shareUrl");
                String iconUrl = responseJson.optString("iconUrl");
                Bitmap bitmap = ConfigInitializer.loadCachedBitmap(info2, iconUrl);
                if (bitmap != null) {
                    ad.icon = bitmap;
                }
                String shareIconUrl = responseJson.optString("shareIconUrl");
                Bitmap shareIcon = ConfigInitializer.loadCachedBitmap(info2, shareIconUrl);
                if (shareIcon != null) {
                    ad.shareIcon = shareIcon;
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e);
        }
        return ad;
    }

    public static void showAdDialog(BaseActivity activity, AdInfo ad) {
        // 弹出对话框
        CustomDialog adDlg = new CustomDialog(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.t_space_tip, null);

        ImageView imageView = (ImageView) view.findViewById(R.id.bg);
        imageView.setImageBitmap(ad.icon);

        // The image is clickable only when targetUrl is non-empty; nothing here records an
        // impression.
        if (!TextUtils.isEmpty(ad.targetUrl)) {
            imageView.setOnClickListener(new AdAlertClickListener(ad, activity));
        }

        view.findViewById(R.id.close).setOnClickListener(new AdCloseHandler(adDlg));
        view.findViewById(R.id.share_to_wx).setOnClickListener(new ShareWxHandler(ad, activity));
        // 易信
        view.findViewById(R.id.share_to_yx).setOnClickListener(new YixinShareClickListener(ad, activity));
        adDlg.setContentView(view);
        adDlg.show();
    }

}
