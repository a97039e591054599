/*
 * Records analytics events and turns some of them into user-action broadcasts. reportAction and
 * reportConfig send a category ("action" or "config"), the enum name and a map of operation time
 * and value to the EventService from ApiEnvironment, and skip that step when no service is set.
 * reportAction then maps the SubEvent.Action to a OneKeyNewAction and broadcasts it through
 * ActionBroadcast only if isNewReportByApi accepts it and the action is not reported per file.
 * ExportImage, the one per-file action, is broadcast on each call of reportActionPerFile instead.
 * Upload results go out as an UploadFile broadcast with a detail map, and backed-up files are
 * posted on the default EventBus.
 */
package com.cn21.ecloud.cloudbackup.api.report;

import android.content.Context;
import android.text.TextUtils;

import com.cn21.ecloud.cloudbackup.api.environment.ApiEnvironment;
import com.cn21.ecloud.cloudbackup.api.util.BackedFile;
import com.cn21.sdk.ecloud.netapi.EventService;

import java.util.Date;
import java.util.HashMap;

import org.simple.eventbus.EventBus;

/**
 * 报表助手
 */
public class ReportHelper {
    /**
     * private类型的构造函数，用于说明本工具类中不允许用户自定义构造实例
     */
    private ReportHelper() {
        throw new IllegalStateException("不允许初始化工具类");
    }

    /**
     * 根据EventHelper的Action 得到具体的userActionType
     *
     * @param action EventHelper 的Action
     * @return 具体的UserActionType
     */
    @Deprecated
    private static ActionBroadcast.UserActionType changeToActionType(final SubEvent.Action action) {
        // Starts as none, which sendUserAction ignores; App and Wifi actions keep it.
        ActionBroadcast.UserActionType type = ActionBroadcast.UserActionType.none;
        switch (action) {
            // App actions have no old-style type and fall through with none.
            case BackupApp:
                break;
            case BackupCalendar:
                type = ActionBroadcast.UserActionType.backupCalendar;
                break;
            case BackupCalllog:
                type = ActionBroadcast.UserActionType.backupCallrecord;
                break;
            case BackupContact:
                type = ActionBroadcast.UserActionType.backupContact;
                break;
            case BackupImage:
                type = ActionBroadcast.UserActionType.backupPhoto;
                break;
            case BackupMusic:
                type = ActionBroadcast.UserActionType.backupMusic;
                break;
            case BackupSms:
                type = ActionBroadcast.UserActionType.backupSMS;
                break;
            case RestoreApp:
                break;
            case RestoreCalendar:
                type = ActionBroadcast.UserActionType.recoverCalendar;
                break;
            case RestoreCalllog:
                type = ActionBroadcast.UserActionType.recoverCallrecord;
                break;
            case RestoreContact:
                type = ActionBroadcast.UserActionType.recoverContact;
                break;
            case RestoreMusic:
                type = ActionBroadcast.UserActionType.recoverMusic;
                break;
            case RestoreImage:
                type = ActionBroadcast.UserActionType.recoverPhoto;
                break;
            case RestoreSms:
                type = ActionBroadcast.UserActionType.recoverSMS;
                break;
            case ImportApp:
                break;
            case ImportMusic:
                type = ActionBroadcast.UserActionType.importMusic;
                break;
            case ImportCalendar:
                type = ActionBroadcast.UserActionType.importCalendar;
                break;
            case ImportCalllog:
                type = ActionBroadcast.UserActionType.importCallrecord;
                break;
            case ImportContact:
                type = ActionBroadcast.UserActionType.importContact;
                break;
            case ImportImage:
                type = ActionBroadcast.UserActionType.importPhoto;
                break;
            case ImportSms:
                type = ActionBroadcast.UserActionType.importSMS;
                break;
            case ExportApp:
                break;
            case ExportMusic:
                type = ActionBroadcast.UserActionType.exportMusic;
                break;
            case ExportCalendar:
                type = ActionBroadcast.UserActionType.exportCalendar;
                break;
            case ExportCalllog:
                type = ActionBroadcast.UserActionType.exportCallrecord;
                break;
            case ExportContact:
                type = ActionBroadcast.UserActionType.exportContact;
                break;
            case ExportImage:
                type = ActionBroadcast.UserActionType.exportPhoto;
                break;
            case ExportSms:
                type = ActionBroadcast.UserActionType.exportSMS;
                break;
            case WifiApp:
                break;
            case WifiMusic:
                break;
            case WifiCalendar:
                break;
            case WifiCalllog:
                break;
            case WifiContact:
                break;
            case WifiImage:
                break;
            case WifiSms:
                break;
            default:
                break;
        }
        return type;
    }

    private static SubEvent.OneKeyNewAction changeToNewActionType(final SubEvent.Action action) {
        // Every Wifi action, and any action without a case below (RestoreImage included), keeps
        // None, which lies outside the broadcast range, so such actions are recorded but never
        // broadcast.
        SubEvent.OneKeyNewAction type = SubEvent.OneKeyNewAction.None;
        switch (action) {
            case BackupApp:
                type = SubEvent.OneKeyNewAction.BackupAppManual;
                break;
            case BackupCalendar:
                type = SubEvent.OneKeyNewAction.BackupScheduleManual;
                break;
            case BackupCalllog:
                type = SubEvent.OneKeyNewAction.BackupCalllogManual;
                break;
            case BackupContact:
                type = SubEvent.OneKeyNewAction.BackupContactManual;
                break;
            case BackupImage:
                // BackupImage is the only backup action mapped to BackupPhoto, which
                // isNewReportByApi accepts. The other Backup and Restore actions map to Manual
                // values outside the accepted range, so they are recorded but not broadcast.
                type = SubEvent.OneKeyNewAction.BackupPhoto;
                break;
            case BackupMusic:
                type = SubEvent.OneKeyNewAction.BackupMusicManual;
                break;
            case BackupSms:
                type = SubEvent.OneKeyNewAction.BackupSmsManual;
                break;
            case RestoreApp:
                type = SubEvent.OneKeyNewAction.RestoreAppManual;
                break;
            case RestoreCalendar:
                type = SubEvent.OneKeyNewAction.RestoreScheduleManual;
                break;
            case RestoreCalllog:
                type = SubEvent.OneKeyNewAction.RestoreCalllogManual;
                break;
            case RestoreContact:
                type = SubEvent.OneKeyNewAction.RestoreContactManual;
                break;
            case RestoreMusic:
                type = SubEvent.OneKeyNewAction.RestoreMusicManual;
                break;
            case RestoreSms:
                type = SubEvent.OneKeyNewAction.RestoreSmsManual;
                break;
            case ImportApp:
                // Each Import and Export action maps to a Cloud value between ImportCloudPhoto and
                // ExportCloudApp, so all of them pass isNewReportByApi.
                type = SubEvent.OneKeyNewAction.ImportCloudApp;
                break;
            case ImportMusic:
                type = SubEvent.OneKeyNewAction.ImportCloudMusic;
                break;
            case ImportCalendar:
                type = SubEvent.OneKeyNewAction.ImportCloudCalendar;
                break;
            case ImportCalllog:
                type = SubEvent.OneKeyNewAction.ImportCloudCallrecord;
                break;
            case ImportContact:
                type = SubEvent.OneKeyNewAction.ImportCloudContact;
                break;
            case ImportImage:
                type = SubEvent.OneKeyNewAction.ImportCloudPhoto;
                break;
            case ImportSms:
                type = SubEvent.OneKeyNewAction.ImportCloudSMS;
                break;
            case ExportApp:
                type = SubEvent.OneKeyNewAction.ExportCloudApp;
                break;
            case ExportMusic:
                type = SubEvent.OneKeyNewAction.ExportCloudMusic;
                break;
            case ExportCalendar:
                type = SubEvent.OneKeyNewAction.ExportCloudCalendar;
                break;
            case ExportCalllog:
                type = SubEvent.OneKeyNewAction.ExportCloudCallrecord;
                break;
            case ExportContact:
                type = SubEvent.OneKeyNewAction.ExportCloudContact;
                break;
            case ExportImage:
                type = SubEvent.OneKeyNewAction.ExportCloudPhoto;
                break;
            case ExportSms:
                type = SubEvent.OneKeyNewAction.ExportCloudSMS;
                break;
            case WifiApp:
                break;
            case WifiMusic:
                break;
            case WifiCalendar:
                break;
            case WifiCalllog:
                break;
            case WifiContact:
                break;
            case WifiImage:
                break;
            case WifiSms:
                break;
            default:
                break;
        }
        return type;
    }

    /**
     * @param action 一键服务中SubEvent.OneKeyNewAction枚举类
     * @return 提供给ActionBroadcast用的一键活动key
     */
    public static String getNewActionKey(final SubEvent.OneKeyNewAction action) {
        // Returns the constant name, e.g. ExportCloudPhoto gives "ExportCloudPhoto", the same form
        // the map-taking sendUserActionNew writes.
        return action.name();
    }
    private static boolean isNewReportByApi(final SubEvent.OneKeyNewAction action) {
        // Depends on declaration order in OneKeyNewAction: BackupPhoto (ordinal 1) and ordinals 18
        // (ImportCloudPhoto) through 33 (ExportCloudApp) pass, while BackupSmsManual at 3 and
        // UploadFile at 34 fail. Because && binds tighter than ||, the range test forms one
        // operand of the ||. Inserting or moving constants shifts these bounds.
        return action == SubEvent.OneKeyNewAction.BackupPhoto
                // 按枚举顺序判断范围
                || action.ordinal() >= SubEvent.OneKeyNewAction.ImportCloudPhoto.ordinal()
                    && action.ordinal() <= SubEvent.OneKeyNewAction.ExportCloudApp.ordinal();
    }

    /**
     * @param action 存储类型，按照SubEvent默认提供目前所有上报都统计全部内容
     * @return true：目前在对应方法中上报 - 不需要在此发送广播统计
     *         false：需要发送广播统计
     */
    private static boolean isReportTypePerFile(final SubEvent.Action action) {
        // Only ExportImage counts as per-file. reportAction and reportActionPerFile use this test
        // in opposite senses, so each action is broadcast by at most one of them.
        return action == SubEvent.Action.ExportImage;
    }

    /**
     * 对于所有非SubEvent.CommonParameter值能够表达的值，统一使用此接口进行记录
     *
     * @param action Action
     * @param value  Action参数value
     */
    public static void reportAction(SubEvent.Action action, Object value) {
        // Both lookups may return null; only the service is checked, and the context goes to
        // onEvent as it is.
        EventService eventService = ApiEnvironment.getCloudReportService();
        Context context = ApiEnvironment.getAppContext();
        HashMap<String, String> valuesMap = new HashMap<>();
        // OperationTime uses Date.toString, the default local-time text form, not an epoch number.
        valuesMap.put(SubEvent.CommonParameter.OperationTime.toString(), (new Date()).toString());
        // value must be non-null, since toString is called on it before any check.
        valuesMap.put(SubEvent.CommonParameter.Value.toString(), value.toString());
        if (eventService != null) {
            // Sent under the category "action" with the Action constant name, e.g. "BackupSms".
            eventService.onEvent(context, "action", action.toString(), valuesMap);
        }
        // The analytics step above runs first; whether the broadcast below is sent depends only on
        // the action, not on whether a service exists.
        if (!isReportTypePerFile(action)) {
            final SubEvent.OneKeyNewAction oneKeyActionType = changeToNewActionType(action);
            // Worked case: BackupImage maps to BackupPhoto and is broadcast; BackupSms maps to
            // BackupSmsManual (ordinal 3) and is not.
            if (isNewReportByApi(oneKeyActionType)) {
                ActionBroadcast.sendUserActionNew(getNewActionKey(oneKeyActionType));
            }
        }
    }

    public static void reportActionPerFile(final SubEvent.Action action) {
        // For every action except ExportImage this does nothing. ExportImage maps to
        // ExportCloudPhoto (ordinal 26), which is in range, so one broadcast goes out per call.
        if (isReportTypePerFile(action)) {
            final SubEvent.OneKeyNewAction oneKeyActionType = changeToNewActionType(action);
            if (isNewReportByApi(oneKeyActionType)) {
                ActionBroadcast.sendUserActionNew(getNewActionKey(oneKeyActionType));
            }
        }
    }

    /**
     * 对于所有非SubEvent.CommonParameter值能够表达的值，统一使用此接口进行记录
     *
     * @param config Config
     * @param value  Config参数value
     */
    public static void reportConfig(SubEvent.Config config, Object value) {
        EventService eventService = ApiEnvironment.getCloudReportService();
        Context context = ApiEnvironment.getAppContext();
        HashMap<String, String> valuesMap = new HashMap<>();
        valuesMap.put(SubEvent.CommonParameter.OperationTime.toString(), (new Date()).toString());
        // Same shape as reportAction but under the category "config", with no broadcast step.
        valuesMap.put(SubEvent.CommonParameter.Value.toString(), value.toString());
        if (eventService != null) {
            eventService.onEvent(context, "config", config.toString(), valuesMap);
        }
    }

    /**
     * 发送文件上传结果的用户行为广播
     *
     * @param isFileUploadSuccess boolean
     */
    public static void sendCommonUploadUserAction(
            final boolean isFileUploadSuccess,
            final long uploadFileId,
            final String uploadFileName,
            final String failHost
    ) {
        // These entries become the ACTION_NEW_INFO extra: result, the file id (boxed to Long) and
        // the file name.
        final HashMap<String, Object> actionInfo = new HashMap<>();
        actionInfo.put("result", isFileUploadSuccess ? "1" : 0);
        actionInfo.put("uploadFileId", uploadFileId);
        actionInfo.put("fileName", uploadFileName);
        // serverHost is added only when failHost is neither null nor empty; otherwise the key is
        // absent from the map.
        if (!TextUtils.isEmpty(failHost)) {
            actionInfo.put("serverHost", failHost);
        }
        // This path skips isNewReportByApi, so UploadFile is broadcast even though its ordinal
        // lies outside the accepted range.
        ActionBroadcast.sendUserActionNew(SubEvent.OneKeyNewAction.UploadFile, actionInfo);
    }

    public static void sendEventBus(BackedFile file) {
        // Posted with the tag "backed_one_file", so only subscribers on the default bus registered
        // for that tag receive it.
        EventBus.getDefault().post(file, "backed_one_file");
    }
}
