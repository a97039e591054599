/*
 * Chooses and starts the next activity during app entry and login: login screen, first-use guide,
 * music player, share window, announcement, family request or main page. Decisions read the launch
 * Intent, AppConfig2.launchType and AppPreferences flags such as whether the first-use guide is
 * needed. Several paths end in openHomeOrAnnouncement, which picks the announcement screen or the
 * family request screen by user privilege.
 */
package com.cn21.ecloud.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.MainPageActivity;
import com.cn21.ecloud.activity.MusicPlayActivity2;
import com.cn21.ecloud.activity.ShareWindowActivity;
import com.cn21.ecloud.activity.login.AccountLoginActivity;
import com.cn21.ecloud.activity.login.AnnouncementActivity;
import com.cn21.ecloud.activity.login.InstructionActivity;
import com.cn21.ecloud.activity.login.RequestFamilyActivity;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.service.PrivilegeManager;
import com.cn21.ecloud.utils.AppPreferences;

public class NavigationHelper {

    /**
     * 按类型打开登录、首次用户引导或首页界面。
     * @param activity
     * @param type
     */
    public static void openEntryPage(BaseActivity activity ,String type) {
        // Cleared on every call, whatever the type.
        AppPreferences.setShowInstructionBeforeLogin(activity, false);

        Intent intent = new Intent();
        Bundle bundle = new Bundle();

        bundle.putString("type", type);
        if ("login".equals(type)) {
            // isFromSetting is true whenever launchType is anything other than 1.
            bundle.putBoolean("isFromSetting", AppConfig2.launchType != 1);
            intent.setClass(activity, AccountLoginActivity.class);
        } else {
            if (AppPreferences.isFirstUseGuideNeeded(activity)) {
                // The type extra goes along in the bundle, so InstructionActivity gets the same
                // type.
                intent.setClass(activity, InstructionActivity.class);
            } else {
                if ("main".equals(type)) {
                    openHomeOrAnnouncement(activity);
                    return;
                }
                // Once the guide is no longer needed, types other than login and main start
                // nothing. main goes to openHomeOrAnnouncement without the bundle.
                return;
            }
        }

        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
    /**
     *  从首页界面打开登录、首次用户引导、首页、家庭帐号申请页中的一页
     * @param activity
     * @param target
     * @param title
     */
    public static void openTargetPage(BaseActivity activity, String target, String title) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();

        bundle.putString("target", target);
        bundle.putString("title", title);

        if ("music".equals(target)) {
            // The music target carries the target and title extras. Every other target depends on
            // the first-use guide flag.
            intent.setClass(activity, MusicPlayActivity2.class);
        } else {
            if (AppPreferences.isFirstUseGuideNeeded(activity)) {
                // The guide is given type main whatever target was asked for. Without the guide,
                // target and title are dropped.
                bundle.putString("type", "main");
                intent.setClass(activity, InstructionActivity.class);
            } else {
                openHomeOrAnnouncement(activity);
                return;
            }
        }

        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * 根据启动Intent打开引导、首页、分享或音乐界面。
     * @param activity
     * @param bindable 是否需要绑定TransferService
     */
    public static void openFromIntent(BaseActivity activity, boolean bindable) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();

        Intent curIntent = activity.getIntent();
        String target = "";
        // Without a launch Intent, target stays empty and nothing is added to the bundle, so only
        // the last branch can apply.
        if (curIntent != null) {
            target = curIntent.getStringExtra("target");
            String title = curIntent.getStringExtra("title");

            bundle.putString("target", target);
            bundle.putString("title", title);
        }

        // The setup-wizard actions are also cloud entry actions, so they are told apart inside
        // this branch, and other entry actions fall back to MainPageActivity.
        if (curIntent != null && isCloudEntryIntent(curIntent)) {
            // 由特定action入口进入，沿用原action
            String action = curIntent.getAction();
            // The original action is copied so the started activity sees the same entry action.
            intent.setAction(action);

            Logger2.d("三星action：", action);
            if (isSetupWizardIntent(curIntent)) {
                intent.setClass(activity, InstructionActivity.class);
            } else {
                intent.setClass(activity, MainPageActivity.class);
            }
        }else if (bindable && curIntent != null) {
            // 需要绑定TransferService时进入分享窗口ShareWindowActivity
            intent.setClass(activity, ShareWindowActivity.class);
            // Share extras are copied from the launch Intent. shareFileId defaults to -1 when
            // absent, and shareFileName takes the mImageUrl extra.
            intent.putExtra("bindTransferService", true);
            FolderOrFile shareFile = (FolderOrFile)curIntent.getSerializableExtra("shareFile");
            shareFile = shareFile != null ? (FolderOrFile)curIntent.getSerializableExtra("shareFile") : null;
            intent.putExtra("shareFile", shareFile);
            intent.putExtra("shareFileId", curIntent.getLongExtra("shareFileId", -1L));
            intent.putExtra("shareFileName", curIntent.getStringExtra("mImageUrl"));
            
            final String imageUrl = curIntent.getStringExtra("mImageUrl");
            if (!TextUtils.isEmpty(imageUrl)) {
                intent.putExtra("mImageUrl",imageUrl);
            }
        } else {
            // A missing target extra leaves target null, and "music".equals then returns false.
            if ("music".equals(target)) {
                intent.setClass(activity, MusicPlayActivity2.class);
                intent.putExtras(bundle);
                activity.startActivity(intent);
                return;
            }
            // Once the guide has been seen, openHomeOrAnnouncement decides, and target and title
            // are not passed on.
            if (!AppPreferences.isFirstUseGuideNeeded(activity)) {
                openHomeOrAnnouncement(activity);
                return;
            } else {
                intent.setClass(activity, InstructionActivity.class);
            }
        }

        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * 打开免责声明界面或家庭帐号申请界面。
     * @param activity
     */
    public static void openHomeOrAnnouncement(BaseActivity activity) {
        // With the statement flag set and no privilege, AnnouncementActivity opens. With no
        // privilege and the flag cleared, skipAnnouncement runs, then RequestFamilyActivity opens.
        // With privilege, RequestFamilyActivity opens directly.
        boolean hasPrivilege = PrivilegeManager.getInstance().hasPrivilege();

        // 需要显示"免责声明"且无权限时，打开"免责声明"界面
        if (AppPreferences.isShowStatement(activity) && !hasPrivilege) {
            Intent iTem = new Intent();
            iTem.setClass(activity, AnnouncementActivity.class);
            activity.startActivity(iTem);
        } else {
            if (!hasPrivilege) {
                AnnouncementActivity.skipAnnouncement();
            }

            openRequestFamily(activity);
        }
    }
    /**
     *  进入家庭帐号申请页面。
     * @param activity
     * @param type
     */
    public static void skipLoginToFamilyRequest(BaseActivity activity, String type) {
        // Clearing the statement flag first means openHomeOrAnnouncement won't show the
        // announcement until the flag is set again.
        AppPreferences.setShowStatement(activity, false);
        openRequestFamily(activity);
    }
   /**
    * 打开登录界面.
    * @param activity
    */
    public static void openAccountLogin(BaseActivity activity, String target, String title) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();

        // Both branches open AccountLoginActivity with isFromSetting true unless launchType is 1.
        // Target and title are added only when target is non-empty.
        if (!TextUtils.isEmpty(target)) {
            bundle.putString("target", target);
            bundle.putString("title", title);
            bundle.putBoolean("isFromSetting", AppConfig2.launchType != 1);
            intent.setClass(activity, AccountLoginActivity.class);
        } else {
            bundle.putBoolean("isFromSetting", AppConfig2.launchType != 1);
            intent.setClass(activity, AccountLoginActivity.class);
        }

        intent.putExtras(bundle);
        activity.startActivity(intent);

        // 界面切换动画
        activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
    }
    /**
     * 打开主界面
     * @param activity
     * @param showMainTab  是否指定显示的主页标签
     */
    public static void openMainPage(BaseActivity activity,boolean showMainTab) {
        Intent intent = new Intent();

        intent.setClass(activity, MainPageActivity.class);
        if(showMainTab){
            // The extra is set to 2 only when requested; otherwise it is absent.
            intent.putExtra("showMainTab", 2);
        }
        activity.startActivity(intent);
    }
    /**
     * 打开家庭帐号申请界面
     * @param activity
     */
    private static void openRequestFamily(BaseActivity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, RequestFamilyActivity.class);
        activity.startActivity(intent);
    }
    /**
     * 检测是否是从特定action入口进入
     * @param intent
     * @return
     */
    public static boolean isCloudEntryIntent(Intent intent) {
        // A null intent or action returns false. Only the five listed actions, compared exactly,
        // return true.
        boolean isSense = false;
        if (intent != null) {
            String action = intent.getAction();
            if ("com.cn21.ecloud.action.Cloud_Album".equals(action)
                    || "com.cn21.ecloud.action.Cloud_Main".equals(action)
                    || "com.cn21.ecloud.action.Upload_PIC".equals(action)
                    || "com.cn21.ecloud.action.Samsung_Setupwizard".equals(action)
                    || "com.cn21.ecloud.action.Setupwizard".equals(action)) {
                isSense = true;
            }
        }
        return isSense;
    }
    
    /**
     * 检测是否是从开机向导(Setupwizard)入口进入.
     * @param intent
     * @return  true 为开机向导入口, 此时进入{@link InstructionActivity}
     */
    public static boolean isSetupWizardIntent(Intent intent) {
        boolean isSense = false;
        if (intent != null) {
            String action = intent.getAction();
            // These two actions are a subset of those accepted by isCloudEntryIntent.
            if ("com.cn21.ecloud.action.Samsung_Setupwizard".equals(action)
                    || "com.cn21.ecloud.action.Setupwizard".equals(action)) {
                isSense = true;
            }
        }
        return isSense;
    }
}
