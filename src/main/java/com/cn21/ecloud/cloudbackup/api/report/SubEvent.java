/*
 * Defines the enums that name analytics events and user-action broadcasts. CommonParameter names
 * are the keys of the value map ReportHelper attaches to each event. Action and Config names
 * become the event names sent under the "action" and "config" categories, so renaming a constant
 * changes what is recorded. OneKeyNewAction names are written as strings under
 * ActionBroadcast.ACTION_NEW_TYPE. ReportHelper maps each Action to one of them and decides by
 * ordinal which to broadcast, so their declaration order matters.
 */
package com.cn21.ecloud.cloudbackup.api.report;

/**
 * 子事件
 *
 */
public class SubEvent {
    /**
     * private类型的构造函数，用于说明本工具类中不允许用户自定义构造实例
     */
    private SubEvent() {
    }

    /**
     * 通用参数
     */
    public enum CommonParameter {
        /**
         * 操作时间
         */
        OperationTime,

        /**
         * 参数值
         */
        Value
    }

    /**
     * 动作
     */
    public enum Action {
        // 一键备份
        /**
         * 备份APP
         */
        BackupApp,

        /**
         * 备份音乐
         */
        BackupMusic,

        /**
         * 备份日程
         */
        BackupCalendar,

        /**
         * 备份通话记录
         */
        BackupCalllog,

        /**
         * 备份联系人
         */
        BackupContact,

        /**
         * 备份图片
         */
        BackupImage,

        /**
         * 备份短信
         */
        BackupSms,

        // 一键恢复
        /**
         * 恢复APP
         */
        RestoreApp,

        /**
         * 恢复音乐
         */
        RestoreMusic,

        /**
         * 恢复日程
         */
        RestoreCalendar,

        /**
         * 恢复通话记录
         */
        RestoreCalllog,

        /**
         * 恢复联系人
         */
        RestoreContact,

        /**
         * 恢复图片
         */
        RestoreImage,

        /**
         * 恢复短信
         */
        RestoreSms,

        //手机搬家-导入
        /**
         * 导入APP
         */
        ImportApp,

        /**
         * 导入音乐
         */
        ImportMusic,

        /**
         * 导入日程
         */
        ImportCalendar,

        /**
         * 导入通话记录
         */
        ImportCalllog,

        /**
         * 导入联系人
         */
        ImportContact,

        /**
         * 导入图片
         */
        ImportImage,

        /**
         * 导入短信
         */
        ImportSms,

        //手机搬家-导出
        /**
         * 导出APP
         */
        ExportApp,

        /**
         * 导出音乐
         */
        ExportMusic,

        /**
         * 导出日程
         */
        ExportCalendar,

        /**
         * 导出通话记录
         */
        ExportCalllog,

        /**
         * 导出联系人
         */
        ExportContact,

        /**
         * 导出图片
         */
        ExportImage,

        /**
         * 导出短信
         */
        ExportSms,

        //自动同步
        /**
         * WIFI备份APP
         */
        WifiApp,

        /**
         * WIFI备份音乐
         */
        WifiMusic,

        /**
         * WIFI备份日程
         */
        WifiCalendar,

        /**
         * WIFI备份通话记录
         */
        WifiCalllog,

        /**
         * WIFI备份联系人
         */
        WifiContact,

        /**
         * WIFI备份图片
         */
        WifiImage,

        /**
         * WIFI备份短信
         */
        WifiSms
    }

    /**
     * 设置项
     */
    public enum Config {
        // 设置-备份设置
        /**
         * 自动备份-应用备份开关
         */
        AutoBackupApp,

        /**
         * 自动备份-音乐同步开关
         */
        AutoBackupMusic,

        /**
         * 自动备份-日程备份开关
         */
        AutoBackupCalendar,

        /**
         * 自动备份-通话记录同步开关
         */
        AutoBackupCalllog,

        /**
         * 自动备份-联系人备份开关
         */
        AutoBackupContact,

        /**
         * 自动备份-图片同步开关
         */
        AutoBackupImage,

        /**
         * 自动备份-短信备份开关
         */
        AutoBackupSms,

        /**
         * 通话记录同步开关
         */
        //  设置-常规设置
        CallRecord,

        /**
         * 存储回收
         */
        StorageRelease,

        /**
         * 备份视频
         */
        BackupVideo,

        /**
         * 电量限制
         */
        PowerConstrain,

        /**
         * 联系人
         */
        Contact,

        /**
         * 流量开关
         */
        WifiConstrain,

        /**
         * 自动同步
         */
        // 基本设置页面
        AutoBackup,

        /**
         * 恢复月份
         */
        RestoreMonth,

        /**
         * 照片相册
         */
        PhotoAlbum,

        /**
         * 自定义设备编号
         */
        CustomedDeviceName,

        /**
         * 用户名
         */
        Username,

        /**
         * 密码
         */
        Password
    }

    /**
     * ActionBroadcast::ACTION_NEW_TYPE 下的类型
     */
    public static enum OneKeyNewAction {
        /**
         * Default for any Action without a mapping; at ordinal 0 it is outside the broadcast
         * range, so reportAction never broadcasts it.
         */
        None,

        // 一键备份项
        BackupPhoto,

        // 手动备份
        BackupMusicManual,
        /**
         * The Manual values, ordinals 2 to 13, are what the Backup and Restore actions other than
         * BackupImage map to; all lie below ImportCloudPhoto, so reportAction does not broadcast
         * them.
         */
        BackupSmsManual,
        BackupScheduleManual,
        BackupAppManual,
        BackupContactManual,
        BackupCalllogManual,
        // 手动恢复
        RestoreMusicManual,
        RestoreSmsManual,
        RestoreScheduleManual,
        RestoreAppManual,
        RestoreContactManual,
        RestoreCalllogManual,


        // 搬家
        ImportExecute,
        ExportExecute,

        // 云端云盘搬家
        ImportCloudExecute,
        ExportCloudExecute,
        /**
         * Lower bound of the range isNewReportByApi accepts (ordinal 18). A constant inserted
         * between here and ExportCloudApp becomes broadcastable by reportAction, and one inserted
         * above shifts the bound.
         */
        ImportCloudPhoto,
        ImportCloudContact,
        ImportCloudSMS,
        ImportCloudCallrecord,
        /**
         * ImportCloudRecord and ExportCloudRecord lie inside the range, but no Action maps to
         * them.
         */
        ImportCloudRecord,
        ImportCloudMusic,
        ImportCloudCalendar,
        ImportCloudApp,
        ExportCloudPhoto,
        ExportCloudContact,
        ExportCloudSMS,
        ExportCloudCallrecord,
        ExportCloudRecord,
        ExportCloudMusic,
        ExportCloudCalendar,
        /**
         * Upper bound of that range (ordinal 33); adding constants before it moves the bound.
         */
        ExportCloudApp,

        /**
         * At ordinal 34 it is outside the range; in this code it is broadcast only through
         * sendCommonUploadUserAction, which skips the range check.
         */
        UploadFile,
    }
}
