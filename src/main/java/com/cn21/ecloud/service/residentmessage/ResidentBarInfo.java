/*
 * Holds the texts, icons and link for two buttons of the resident notification and refreshes them
 * from the config entry "msg_bar_info", whose paramlist is parsed as JSON. loadFromConfig compares
 * each new value with the one already held. Its return value tells the caller whether gift text,
 * an icon or the activity link changed, so a caller can skip redrawing when nothing did.
 */
package com.cn21.ecloud.service.residentmessage;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.cn21.ecloud.api.ConfigInitializer;
import com.cn21.ecloud.analysis.bean.ConfigInfo;
import com.cn21.ecloud.utils.CommonUtils;

import org.json.JSONObject;

/* 公告栏扩展信息：抽红包和限时福利按钮的文字、图标及活动链接，从配置中加载 */
public class ResidentBarInfo {
    public String giftText = "抽红包";            // 抽红包按钮显示文字
    public String activityText = "限时福利";      // 限时福利按钮显示文字
    public String activityUrl = "https://m.storage.example/include/market/index.jsp";

    public Bitmap giftIcon;
    public Bitmap activityIcon;

    /**
     * URLs of the icons last loaded successfully; an icon is fetched again only when the config
     * gives a different, non-empty URL.
     */
    private String lastGiftIconUrl;
    private String lastActivityIconUrl;

    /**
     * Returns false when the config entry is absent. getString throws when giftBagIconText,
     * activityText or activityUrl is missing. The exception is logged, fields assigned before it
     * keep their new values, and the flag gathered up to that point is returned.
     */
    public boolean loadFromConfig() {
        boolean updated = false;

        ConfigInfo configInfo = ConfigInitializer.findConfigById("msg_bar_info");
        if (configInfo != null) {
            try {
                JSONObject jsonObject = new JSONObject(configInfo.paramlist);

                String newGiftText = jsonObject.getString("giftBagIconText");
                if (newGiftText != null && !newGiftText.equals(giftText)) {
                    giftText = newGiftText;
                    updated = true;
                }

                String newGiftIconUrl = jsonObject.optString("giftBagIconUrl");
                if (!TextUtils.isEmpty(newGiftIconUrl) && !newGiftIconUrl.equals(lastGiftIconUrl)) {
                    // A null result replaces the old icon with null but leaves lastGiftIconUrl
                    // unchanged, so the same URL is tried again on the next call.
                    giftIcon = ConfigInitializer.loadCachedBitmap(configInfo, newGiftIconUrl);
                    if (giftIcon != null) {
                        lastGiftIconUrl = newGiftIconUrl;
                        updated = true;
                    }
                }

                String newActivityText = jsonObject.getString("activityText");
                if (newActivityText != null && !newActivityText.equals(activityText)) {
                    activityText = newActivityText;
                }

                String newActivityIconUrl = jsonObject.optString("activityIconUrl");
                if (!TextUtils.isEmpty(newActivityIconUrl) && !newActivityIconUrl.equals(lastActivityIconUrl)) {
                    activityIcon = ConfigInitializer.loadCachedBitmap(configInfo, newActivityIconUrl);
                    if (activityIcon != null) {
                        lastActivityIconUrl = newActivityIconUrl;
                        updated = true;
                    }
                }

                String newActivityUrl = jsonObject.getString("activityUrl");
                if (newActivityUrl != null && !newActivityUrl.equals(activityUrl)) {
                    activityUrl = newActivityUrl;
                    updated = true;
                }
            } catch (Exception e) {
                CommonUtils.logException(e);
            }

        }

        return updated;
    }
}
