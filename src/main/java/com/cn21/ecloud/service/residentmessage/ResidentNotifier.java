/*
 * Builds the resident notification from a ResidentState and the bar config, and turns clicks on
 * its buttons into queue items. buildNotification remembers the last state. It returns a
 * notification only when the state differs or the config changed; buildRemoteViews and bindViews
 * fill in the views. Each button sends a broadcast carrying a random per-instance token to the
 * receiver added by register. ToolBarReceiver checks that token with isToolBarIntent and calls
 * handleAction, which replaces the shared queue content with one item for the screen that opens
 * next.
 */
package com.cn21.ecloud.service.residentmessage;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.MainPageActivity;
import com.cn21.ecloud.activity.MusicPlayActivity2;
import com.cn21.ecloud.activity.login.AccountLoginActivity;
import com.cn21.ecloud.utils.CommonUtils;

import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.text.DecimalFormat;

public class ResidentNotifier {
    /* 记录上一次状态 */
    private ResidentState state;

    /* 和事件接收有关的属性 */
    private boolean receiverRegistered = false;
    private ResidentMessageQueue queue = null;              // 事件接收结果暂时缓存在队列中
    private ResidentBarInfo barInfo = new ResidentBarInfo();    // 公告栏扩展信息

    /*
     * 接收通知栏点击事件
     * - 立即收起下拉通知栏
     * - 拉起对应Activity
     */
    private BroadcastReceiver toolBarReceiver = new ToolBarReceiver(this);

    /* 通知栏按钮广播携带的标识，用于确认广播来自本通知栏 */
    private static final String EXTRA_ACTION_TOKEN = "ResidentMessageNotification.ACTION_TOKEN";
    /**
     * 130 random bits written in base 32, new for each notifier; a broadcast without this exact
     * value is ignored.
     */
    private final String actionToken = new BigInteger(130, new SecureRandom()).toString(32);

    public ResidentNotifier() {
        queue = ResidentMessageQueue.getInstance();
    }

    private Intent toolBarIntent(Context context, String action) {
        Intent intent = new Intent(action);
        // Limits delivery to this app's package; the token lets the receiver tell these intents
        // apart from other broadcasts with the same action.
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_ACTION_TOKEN, actionToken);
        return intent;
    }

    final boolean isToolBarIntent(Intent intent) {
        return intent != null && actionToken.equals(intent.getStringExtra(EXTRA_ACTION_TOKEN));
    }

    /**
     * Needs state to be set, which buildNotification does before building views. The backup row
     * with count and size shows only when a session exists and the count is positive; otherwise
     * only the backup button shows.
     */
    private void bindViews(RemoteViews views) {
        if (state.user == null || state.unbackCount <= 0) {
            views.setViewVisibility(R.id.resident_backup_lyt, View.GONE);
            views.setViewVisibility(R.id.resident_backup_btn_rlly, View.VISIBLE);
        } else {
            views.setViewVisibility(R.id.resident_backup_lyt, View.VISIBLE);
            views.setViewVisibility(R.id.resident_backup_btn_rlly, View.GONE);
            views.setTextViewText(R.id.resident_unback_count, String.valueOf(state.unbackCount));
            views.setTextViewText(R.id.resident_unback_size, "备份后节省"
                + CommonUtils.formatFileSize(state.unbackSize, new DecimalFormat("###"))
                + "手机容量");
        }

        if (Build.VERSION.SDK_INT > 16) {
            // Already signed in picks the normal image and the grey colour; not yet signed in
            // picks the active image and the orange one.
            int imgSrc = state.signedIn ? R.drawable.bar_signup_normal : R.drawable.bar_signup_active;
            int colorSrc = state.signedIn ? Color.parseColor("#FF8C8C8C") : Color.parseColor("#FFF9622D");
            views.setImageViewResource(R.id.resident_iv_sign_on, imgSrc);
            views.setTextColor(R.id.resident_tv_sign_on, colorSrc);
        }

        // 更新公告栏信息后重绘
        barInfo.loadFromConfig();
        // 更新抽红包按钮
        views.setTextViewText(R.id.resident_tv_sign_on, barInfo.giftText);
        // The gift text set just above and this icon overwrite the sign-in text and image chosen
        // earlier. The loadFromConfig call before them usually finds nothing new when
        // buildNotification has just loaded the config.
        if (barInfo.giftIcon != null) {
            views.setImageViewBitmap(R.id.resident_iv_sign_on, barInfo.giftIcon);
        }
        // 更新限时福利按钮
        views.setTextViewText(R.id.resient_tv_welfare, barInfo.activityText);
        if (barInfo.activityIcon != null) {
            views.setImageViewBitmap(R.id.resident_iv_welfare, barInfo.activityIcon);
        }
    }

    private RemoteViews buildRemoteViews(Context context) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.resident_notification);

        // 待备份照片整条点击都触发备份照片
        PendingIntent btnBackupImg = PendingIntent.getBroadcast(context, 0, toolBarIntent(context, TOOL_BAR_BACKUP_PHOTO), PendingIntent.FLAG_UPDATE_CURRENT);
        // All five PendingIntents use request code 0 but different actions, so each stays
        // separate; FLAG_UPDATE_CURRENT refreshes the token extra in an existing one.
        views.setOnClickPendingIntent(R.id.resident_backup_lyt, btnBackupImg);
        views.setOnClickPendingIntent(R.id.resident_backup_btn_rlly, btnBackupImg);

        // 拍照上传图标触发拍照上传
        PendingIntent btnUploadPhoto = PendingIntent.getBroadcast(context, 0, toolBarIntent(context, TOOL_BAR_TAKE_PHOTO), PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.resident_upload_photo_llyt, btnUploadPhoto);

        // 签到整条图标触发签到
        PendingIntent btnSignup = PendingIntent.getBroadcast(context, 0, toolBarIntent(context, TOOL_BAR_SIGN_UP), PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.resident_sign_on_llyt, btnSignup);

        // 会员福利按钮
        PendingIntent btnWelfare = PendingIntent.getBroadcast(context, 0, toolBarIntent(context, TOOL_BAR_WELFARE), PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.resient_welfare_llyt, btnWelfare);

        // 进入设置页
        PendingIntent btnSetting = PendingIntent.getBroadcast(context, 0, toolBarIntent(context, TOOL_BAR_SETTING), PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.resident_setting_rlly, btnSetting);

        // 绑定数据
        bindViews(views);

        return views;
    }

    /**
     * NEW_TASK is needed because the context comes from a broadcast receiver, not from an
     * activity.
     */
    final void openLogin(Context context) {
        Intent intent = new Intent(context, AccountLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    final void openMainPage(Context context) {
        Intent intent = new Intent(context, MainPageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Collapses the pulled-down panel through reflection on the "statusbar" service, calling
     * collapse up to SDK 16 and collapsePanels above it. Any failure, such as a missing method or
     * a refused call, is only logged.
     */
    static void collapseStatusBar(Context context) {
        try {
            Object statusBarService = context.getSystemService("statusbar");
            Method collapse;

            if (Build.VERSION.SDK_INT <= 16)
                collapse = statusBarService.getClass().getMethod("collapse");
            else
                collapse = statusBarService.getClass().getMethod("collapsePanels");
            collapse.invoke(statusBarService);
        } catch (Exception e) {
            CommonUtils.logException(e);
        }
    }

    /*
     * 响应用户点击事件：
     * - 记录点击统计；
     * - 将点击请求存入队列，由上层界面读取队列后处理。
     */
    final void handleAction(Context context, String action) {
        ResidentMessageQueue.QueueItem requested = null;

        if (TOOL_BAR_BACKUP_PHOTO.equals(action)) {
            requested = new ResidentMessageQueue.QueueItem(QUEUE_ITEM_BACKUP_IMAGE, 101);
            CommonUtils.trackEvent("msgbar_click_backup_image", null);
        } else if (TOOL_BAR_TAKE_PHOTO.equals(action)) {
            requested = new ResidentMessageQueue.QueueItem(QUEUE_ITEM_TAKE_PHOTO, 201);
            CommonUtils.trackEvent("msgbar_click_camera", null);
        } else if (TOOL_BAR_SIGN_UP.equals(action)) {
            requested = new ResidentMessageQueue.QueueItem(QUEUE_ITEM_SIGN_UP, 301);
            CommonUtils.trackEvent("msgbar_click_giftbox", null);
        } else if (TOOL_BAR_WELFARE.equals(action)) {
            // The welfare item carries a link: the config's activityUrl, or the string resource
            // yunyou_load_url when that is empty.
            requested = new ResidentMessageQueue.QueueItem(1, 102);
            if (!TextUtils.isEmpty(barInfo.activityUrl)) {
                requested.actionUrl = barInfo.activityUrl;
            } else {
                requested.actionUrl = context.getResources().getString(R.string.yunyou_load_url);
            }
            CommonUtils.trackEvent("msgbar_click_activity", null);
        } else if (TOOL_BAR_SETTING.equals(action)) {
            requested = new ResidentMessageQueue.QueueItem(1, 103);
            CommonUtils.trackEvent("msgbar_click_manager", null);
        }

        if (requested != null) {
            // Clearing first leaves exactly one item, the latest click, in the shared queue; an
            // unknown action leaves the queue as it was.
            queue.clear();
            queue.push(requested);
        }
    }

    public Notification buildNotification(Context context, ResidentState state) {
        Notification notification = null;

        // The || short-circuits, so loadFromConfig runs here only when the state is unchanged, and
        // a config change then forces a rebuild. Example: the same counts and user with a new gift
        // text give a notification; the same counts with no config change give null.
        if (state != null && (!state.equals(this.state) || barInfo.loadFromConfig())) {
            this.state = state;

            // Tapping the notification body opens MusicPlayActivity2; the buttons have their own
            // broadcast intents.
            PendingIntent newPendingIntent = PendingIntent.getActivity(context, 0, new Intent(context, MusicPlayActivity2.class), PendingIntent.FLAG_UPDATE_CURRENT);
            Notification.Builder builder = new Notification.Builder(context).setAutoCancel(true)
                    .setContentIntent(newPendingIntent)
                    .setSmallIcon(R.drawable.icon_notification)
                    .setContent(buildRemoteViews(context))
                    .setOngoing(true);

            // Above SDK 16 build() is used; otherwise the older getNotification().
            if (Build.VERSION.SDK_INT > 16) {
                notification = builder.build();
            } else {
                notification = builder.getNotification();
            }
        }

        return notification;
    }

    /*
     * 通知栏按钮点击广播
     */
    public static final String TOOL_BAR_BACKUP_PHOTO = "ResidentMessageNotification.TOOL_BAR_BACKUP_PHOTO";
    public static final String TOOL_BAR_TAKE_PHOTO = "ResidentMessageNotification.TOOL_BAR_TAKE_PHOTO";
    public static final String TOOL_BAR_SIGN_UP = "ResidentMessageNotification.TOOL_BAR_SIGN_UP";
    public static final String TOOL_BAR_WELFARE = "ResidentMessageNotification.TOOL_BAR_WELFARE";
    public static final String TOOL_BAR_SETTING = "ResidentMessageNotification.TOOL_BAR_SETTING";

    /**
     * Ids for queue items; handleAction also uses 1 for the welfare and setting items.
     */
    public static final int QUEUE_ITEM_BACKUP_IMAGE = 1;
    public static final int QUEUE_ITEM_TAKE_PHOTO = 2;
    public static final int QUEUE_ITEM_SIGN_UP = 3;

    /**
     * Registers the click receiver once with the given context; repeated calls do nothing until
     * unregister.
     */
    public void register(Context context) {
        if (!receiverRegistered) {
            IntentFilter filter = new IntentFilter();

            filter.addAction(TOOL_BAR_BACKUP_PHOTO);
            filter.addAction(TOOL_BAR_TAKE_PHOTO);
            filter.addAction(TOOL_BAR_SIGN_UP);
            filter.addAction(TOOL_BAR_WELFARE);
            filter.addAction(TOOL_BAR_SETTING);

            context.registerReceiver(toolBarReceiver, filter);

            receiverRegistered = true;
        }
    }

    public void unregister(Context context) {
        if (receiverRegistered) {
            context.unregisterReceiver(toolBarReceiver);
            receiverRegistered = false;
        }
    }

    /**
     * Forgets the last state drawn, so the next buildNotification returns a notification for any
     * non-null state.
     */
    public void reset() {
        state = null;
    }
}
