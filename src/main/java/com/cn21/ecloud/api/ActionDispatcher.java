/*
 * Turns action codes raised by web pages into client behaviour. dispatchAction maps each integer
 * code, plus parameters read from a JSONObject, to one of these: starting an activity, showing a
 * toast, running a version check, or loading a group space whose result goes to a listener.
 * openUrl and checkVersion are public helpers that the switch also uses. Two static fields, the
 * last handled time and action, are shared by every caller and drop a repeat of the same action
 * within 500 ms. syncAutoBackupSetting stands apart and only touches the backup settings.
 */
package com.cn21.ecloud.api;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.cn21.base.ecloud.AppActivityManager;
import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.MainPageActivity;
import com.cn21.ecloud.activity.MsgCenter2Activity;
import com.cn21.ecloud.activity.ShareActivityNew;
import com.cn21.ecloud.activity.ShareMessageWaitingActivity;
import com.cn21.ecloud.activity.webview.WebViewYunYouActivity;
import com.cn21.ecloud.activity.groupsearch.GroupSearchActivity;
import com.cn21.ecloud.analysis.bean.UserSignCheckResult;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.cloudbackup.api.setting.Settings;
import com.cn21.ecloud.cloudbackup.ui.BackupImagesActivity;
import com.cn21.ecloud.cloudbackup.ui.BackupOrRestoreContactsActivity;
import com.cn21.ecloud.cloudbackup.ui.BackupOrRestoreOtherActivity;
import com.cn21.ecloud.cloudbackup.ui.manual.SelectManualImagesActivity;
import com.cn21.ecloud.common.base.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 处理网页触发的客户端动作
 */
public class ActionDispatcher {
    /**
     * Time in milliseconds of the last action that passed the repeat check; it starts at 0, so the
     * first call always passes.
     */
    private static long lastClickTime = 0;
    /**
     * Code of the last action that passed the repeat check; -1 matches no case.
     */
    private static int ago = -1;

    /**
     * 打开网页
     *
     * @param activity
     * @param type     类型（0：云游网页打开，其它：系统浏览器）
     * @param sso      1 表示走SSO，其它表示不走SSO
     * @param url      访问地址
     */
    public static void openUrl(Activity activity, long type, long sso, String url) {
        // A null or empty url makes the call do nothing.
        if (!TextUtils.isEmpty(url)) {
            // Any non-zero type opens the address with an ACTION_VIEW intent and leaves the choice
            // of app to the system. A failure to start, for example when nothing can handle the
            // Uri, is caught and logged rather than thrown to the page.
            if (type != 0) {
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    activity.startActivity(intent);
                } catch (Exception e) {
                    CommonUtils.logException(e);
                }
            } else {
                String loadUrl = url;
                // Only sso equal to 1 passes the address through UrlHelper.buildWebUrl before the
                // in-app web view gets it as loadUrl.
                if (sso == 1) {
                    loadUrl = UrlHelper.buildWebUrl(url);
                }
                Intent intent = new Intent(activity, WebViewYunYouActivity.class);
                intent.putExtra("loadUrl", loadUrl);
                activity.startActivity(intent);
            }
        }
    }

    public static void syncAutoBackupSetting(Activity activity, boolean openSetting) {
        // Image auto-backup counts as on only when both the general and the image switch are on,
        // and the change call runs only when that combined state differs from openSetting. For
        // example, general on, image off and openSetting true gives false != true, so the setting
        // is switched on.
        boolean isImagesAutoBackup = Settings.getAutoBackupSetting() && Settings.getAutoBackupImageSetting();
        if (isImagesAutoBackup != openSetting) {
            Settings.changeAutoBackupSettingAndBackupImmediately(openSetting);
        }
    }

    public static void checkVersion(BaseActivity activity) {
        // The AppUpdate result goes to VersionCheckCallback, which decides whether any dialog
        // appears.
        AppUpdate updater = new AppUpdate(activity, 1L);
        updater.checkVersion(new VersionCheckCallback(activity));
    }

    public static boolean dispatchAction(final BaseActivity activity, int action, JSONObject json) {
        long currentTime = System.currentTimeMillis();
        // 500 毫秒内重复的同一动作不再处理
        if (Math.abs(currentTime - lastClickTime) < 500 && ago == action) {
            // Dropped repeats still report true, as if handled.
            return true;
        }
        // Updated before the switch, so even an unknown code that ends in false becomes the last
        // action.
        lastClickTime = currentTime;
        ago = action;

        boolean result = true;
        // json is read only by codes 1 to 4, so it may be null only for the other codes. Codes
        // with no case, such as 7 or 16, fall to default and return false.
        switch (action) {
            case 1:
                String clickUrl = json.optString("url", null);
                if (clickUrl != null) {
                    // A missing sso or type defaults to 0, which means the in-app web view without
                    // SSO. A missing url skips the action but still returns true.
                    long sso = json.optLong("sso", 0);
                    long type = json.optLong("type", 0);
                    openUrl(activity, type, sso, clickUrl);
                }
                break;
            case 2:
                // A missing shId is passed on as -1.
                long shId = json.optLong("shId", -1);
                Intent intent = new Intent(activity, ShareMessageWaitingActivity.class);
                intent.putExtra("shId", shId);
                activity.startActivity(intent);
                break;
            case 3:
                // Codes 3 and 4 load the same group space by gId, 0 when missing. They differ only
                // in the listener that receives the result.
                long groupId = json.optLong("gId", 0);
                new GroupSpaceLoader(activity, new GroupSpaceOpenCallback(activity)).loadGroupSpace(groupId);
                break;
            case 4:
                long spaceId = json.optLong("gId", 0);
                new GroupSpaceLoader(activity, new GroupApplyCallback(activity)).loadGroupSpace(spaceId);
                break;
            case 5:
                activity.startActivity(new Intent(activity, MsgCenter2Activity.class));
                break;
            case 6:
                Intent backupImageIntent = new Intent(activity,BackupImagesActivity.class);
                backupImageIntent.putExtra("isFromWap",true);
                activity.startActivity(backupImageIntent);
                break;
            case 8:
                activity.startActivity(new Intent(activity, BackupOrRestoreContactsActivity.class));
                break;
            case 9:
                activity.startActivity(new Intent(activity, BackupOrRestoreOtherActivity.class));
                break;
            case 10:
                checkVersion(activity);
                break;
            case 11:
                CommonUtils.showToast(activity, "此功能已下线");
                break;
            case 12:
                CommonUtils.showToast(activity, "此功能已下线");
                break;
            case 13:
                activity.startActivity(new Intent(activity, GroupSearchActivity.class));
                CommonUtils.trackEvent("group_search_click", null);
                break;
            case 14:
                activity.startActivity(new Intent(activity, ShareActivityNew.class));
                break;
            case 17:
                UserSignHelper.checkSign(activity, new BaseAsyncTask<UserSignCheckResult>());
                break;

            case 18:
                // Unlike code 1, the address comes from a string resource and always goes through
                // buildWebUrl.
                String webUrl = activity.getResources().getString(R.string.yunyou_load_url);
                webUrl = UrlHelper.buildWebUrl(webUrl);
                Intent intent2 = new Intent(activity, WebViewYunYouActivity.class);
                intent2.putExtra("loadUrl", webUrl);
                intent2.putExtra("title", "活动");
                activity.startActivity(intent2);
                break;
            case 15:
                activity.startActivity(new Intent(activity, SelectManualImagesActivity.class));
                break;
            case 19:
                // Codes 19, 20 and 21 all open MainPageActivity and pick the tab with the show_tab
                // extra. Code 19 also posts an event under the tag init_filter_type, and code 21
                // adds openUploadMenu.
                Intent webIntent = new Intent(activity, MainPageActivity.class);
                webIntent.putExtra("show_tab", 1);
                activity.startActivity(webIntent);
                EventBus.getDefault().post(Integer.valueOf(3), "init_filter_type");
                break;
            case 20:
                Intent webIntent3 = new Intent(activity, MainPageActivity.class);
                webIntent3.putExtra("show_tab", 3);
                activity.startActivity(webIntent3);
                break;
            case 21:
                Intent mainIntent = new Intent(activity, MainPageActivity.class);
                mainIntent.putExtra("show_tab", 1);
                mainIntent.putExtra("openUploadMenu", true);
                activity.startActivity(mainIntent);
                AppActivityManager.getInstance().clearActivity(MainPageActivity.class);
                break;
            default:
                result = false;
        }
        return result;
    }
}
