/*
 * Sends app-wide Android broadcasts about user actions and sync missions, each built as an Intent
 * and sent through the application Context from ApiEnvironment. Every user-action broadcast uses
 * the ONE_KEY_USER_ACTION action. The deprecated path puts a UserActionType name under
 * ACTION_TYPE. The newer paths put a SubEvent.OneKeyNewAction name under ACTION_NEW_TYPE,
 * optionally with an extra map under ACTION_NEW_INFO. Mission broadcasts use a caller-given action
 * with an IS_AUTO flag, and no state is kept between calls.
 */
package com.cn21.ecloud.cloudbackup.api.report;

import android.content.Context;
import android.content.Intent;

import com.cn21.ecloud.cloudbackup.api.environment.ApiEnvironment;

import java.util.HashMap;

/**
 * 应用广播
 */

public class ActionBroadcast {

    /**
     * private类型的构造函数，用于说明本工具类中不允许用户自定义构造实例
     */
    private ActionBroadcast() {
        // Throwing here makes reflective construction fail too, so the class stays a holder of
        // static helpers.
        throw new IllegalStateException("不允许初始化工具类");
    }

    /**
     * Both the deprecated and the new user-action broadcasts share this action, so the extra key
     * (ACTION_TYPE or ACTION_NEW_TYPE) is what tells them apart.
     */
    public static final String ONE_KEY_USER_ACTION = "com.cn21.ecloud.cloudbackup.api.report.ActionBroadcast.oneKeyUserAction";

    @Deprecated
    public enum UserActionType {
        none,
        //一键备份

        // 一键备份项
        backupPhoto,
        backupContact,
        backupSMS,
        backupCallrecord,
        backupMusic,
        backupCalendar,
        backuprecord,
        // 一键恢复项
        recoverPhoto,
        recoverContact,
        recoverSMS,
        recoverCallrecord,
        recoverMusic,
        recoverCalendar,
        recoverRecord,

        //一键导出

        exportPhoto,
        exportContact,
        exportSMS,
        exportCallrecord,
        exportMusic,
        exportCalendar,
        exportRecord,

        importPhoto,
        importContact,
        importSMS,
        importCallrecord,
        importMusic,
        importCalendar,
        importRecord
    }

    /**
     * 发启用户的ACTION的广播
     *
     * @param type UserActionType类型
     */
    @Deprecated
    public static void sendUserAction(UserActionType type) {
        // none means no broadcast at all; any other value goes out under its constant name, e.g.
        // backupSMS becomes the string "backupSMS".
        if (type != UserActionType.none) {
            Intent intent = new Intent();
            intent.setAction(ONE_KEY_USER_ACTION);
            intent.putExtra(ACTION_TYPE, type.toString());
            Context context = ApiEnvironment.getAppContext();
            // When ApiEnvironment has no context yet, the broadcast is dropped without error.
            if (context != null) {
                context.sendBroadcast(intent);
            }
        }
    }
    public static final String ACTION_NEW_TYPE = "actionNewType";// 使用枚举的字符串接收，通过SubEvent.OneKeyNewAction.valueOf(String name);转成枚举
    public static final String ACTION_NEW_INFO = "actionNewInfo";
    public static void sendUserActionNew(SubEvent.OneKeyNewAction actionType, HashMap<String /*此时为额外数据对应的key*/,Object> info/*额外数据集合*/) {
        final Intent intent = new Intent();
        intent.setAction(ONE_KEY_USER_ACTION);
        intent.putExtra(ACTION_NEW_TYPE,actionType.name());
        // HashMap is Serializable, so the whole map travels as one extra, and its values must also
        // be serializable to be delivered.
        intent.putExtra(ACTION_NEW_INFO,info);
        final Context context = ApiEnvironment.getAppContext();
        if (context != null) {
            context.sendBroadcast(intent);
        }
    }

    public static void sendUserActionNew(String key) {
        final Intent intent = new Intent();
        intent.setAction(ONE_KEY_USER_ACTION);
        // The key is put as given, without checking that it names a OneKeyNewAction constant.
        intent.putExtra(ACTION_NEW_TYPE,key);
        final Context context = ApiEnvironment.getAppContext();
        if (context != null) {
            context.sendBroadcast(intent);
        }
    }

    @Deprecated
    public static final String ACTION_TYPE = "actionType";
    public static final String IS_AUTO = "isAuto";
    public static final String MISSION_START = "com.cn21.ecloud.cloudbackup.api.sync.LocalSyncService.missionStart";
    public static final String MISSION_FINISHED = "com.cn21.ecloud.cloudbackup.api.sync.LocalSyncService.missionFinished";

    /**
     * 发送同步任务状态的广播
     */
    public static void sendMissionStatusBroadcast(String action, final boolean isNoAuto) {
        Intent intent = new Intent();
        intent.setAction(action);
        // IS_AUTO is the inverse of the parameter: isNoAuto=false yields isAuto=true.
        intent.putExtra(IS_AUTO, !isNoAuto);
        final Context appContext = ApiEnvironment.getAppContext();
        appContext.sendBroadcast(intent);
    }
}
