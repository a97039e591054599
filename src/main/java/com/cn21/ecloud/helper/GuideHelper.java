package com.cn21.ecloud.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.cn21.ecloud.home.activity.AboutFamilyActivity;
import com.cn21.ecloud.utils.AppPreferences;

/**
 * The family cloud's first-use guide: a new user gets the introduction pages of the family cloud
 * once per account. Once the new-member task dialog has been shown the guide counts as done too.
 */
public final class GuideHelper {

    private static final String KEY_GUIDE_SHOWN = "familyGuideShown";

    private GuideHelper() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(AppPreferences.getUserSettingPreferencesName(context),
                Context.MODE_PRIVATE);
    }

    /**
     * Opens the introduction pages unless this account has seen them already.
     */
    public static void showGuide(Activity activity) {
        if (prefs(activity).getBoolean(KEY_GUIDE_SHOWN, false)) {
            return;
        }
        prefs(activity).edit().putBoolean(KEY_GUIDE_SHOWN, true).commit();
        activity.startActivity(new Intent(activity, AboutFamilyActivity.class));
    }

    /**
     * The new-member task dialog was shown; the guide is not offered again.
     */
    public static void onTaskDialogShown(Activity activity) {
        prefs(activity).edit().putBoolean(KEY_GUIDE_SHOWN, true).commit();
    }
}
