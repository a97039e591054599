/*
 * Static constants for the backup API: file extension lists for photos, videos and music, the
 * external MediaStore content URIs, and a tree of working paths. Each path is built by plain
 * string concatenation from getSDPATH, which runs once during class initialization, so
 * ApiPathManager must be able to return a root before this class is first touched. For example, a
 * root of /sdcard makes LOCAL_SMS_XML_FILE_PATH equal
 * /sdcard/ecloud/cloudbackup/cache/import/sms/SmsTable.xml. The photo and video lists hold lower-
 * and upper-case forms of each extension, while the music list holds lower case only.
 */
package com.cn21.ecloud.cloudbackup.api.environment;

import android.net.Uri;
import android.provider.MediaStore;

/**
 * 定义API使用的部分常量
 * 
 * 
 */
public class ApiConstants {
    /**
     * 设备支持的默认图片后缀名列表
     */
    public static final String[] DEFAULT_PHOTO_EXTENSIONS = { "jpg", "JPG",
            "jpeg", "JPEG", "GIF", "gif", "png", "PNG", "bmp", "BMP" };
    /**
     * 设备支持的默认视频后缀名列表
     */
    public static final String[] DEFAULT_VEDIO_EXTENSIONS = { "3gp", "3GP",
            "avi", "AVI", "mp4", "MP4", "mpg", "MPG", "mpeg", "MPEG", "rm",
            "RM", "rmvb", "RMVB", "dat", "DAT", "wmv", "WMV", "mov", "MOV" };
    /**
     * 设备支持的默认音频后缀名列表
     */
    public static final String[] DEFAULT_MUSIC_EXTENSIONS = { "mp3", "aac",
            "ogg", "amr", "wav" };
    /********************** 资源API ****************************/
    public static final Uri IMAGE_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    /**
     * External-storage URI of the image thumbnails table, next to the full-size image URI above.
     */
    public static final Uri THUMBNAIL_URI = MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI;
    /**
     * External-storage URI of the video media table.
     */
    public static final Uri VEDIO_URI = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

    /********************** 文件路径 ****************************/
    /**
     * API使用的应用级根路径，此目录下存放API使用的文件
     */
    public static final String API_LOCAL_ROOT = getSDPATH()
            + "/ecloud/cloudbackup/";

    /**
     * 恢复的默认根路径
     */
    public static String RESTORE_IMAGE_PATH = getSDPATH() + "/dcim/";
    /**
     * Not final, unlike most paths here, so it can be reassigned at run time; nothing else in this
     * class derives from it.
     */
    public static String RESTORE_MUSIC_PATH = getSDPATH() + "/music/";

    /**
     * 中间过渡文件存放的根目录
     */
    public static final String CACHE_ROOT = API_LOCAL_ROOT + "cache/";

    /**************  文件操作
     * ***************************/
    /**
     * 所有整理文件的根目录
     */
    public static final String IMPORT_PATH = CACHE_ROOT + "import/";
    /**
     * 应用备份的整理目录
     */
    public static final String APP_IMPORT_PATH = IMPORT_PATH + "app/";
    /**
     * 图像备份的整理目录
     */
    public static final String IMAGE_IMPORT_PATH = IMPORT_PATH + "image/";
    /**
     * 音乐备份的整理目录
     */
    public static final String MUSIC_IMPORT_PATH = IMPORT_PATH + "music/";
    /**
     * 联系人备份的整理目录
     */
    public static final String CONTACT_IMPORT_PATH = IMPORT_PATH + "contact/";
    /**
     * 通话记录的整理目录
     */
    public static final String CALLLOG_IMPORT_PATH = IMPORT_PATH + "calllog/";
    /**
     * 短信备份的整理目录
     */
    public static final String SMS_IMPORT_PATH = IMPORT_PATH + "sms/";
    /**
     * 日历备份的整理目录
     */
    public static final String CALENDAR_IMPORT_PATH = IMPORT_PATH + "calendar/";
    /**
     * 录音备份的整理目录
     */
    public static final String RECORD_IMPORT_PATH = IMPORT_PATH + "record/";

    /**
     * Api整理应用信息的数据文件
     */
    public static final String LOCAL_APP_XML_FILE_PATH = APP_IMPORT_PATH
            + "app.xml";
    /**
     * Api整理联系人信息的VCF文件
     */
    public static final String LOCAL_CONTACT_VCF_FILE_PATH = CONTACT_IMPORT_PATH
            + "contact.vcf";
    /**
     * Api整理通话记录的数据文件
     */
    public static final String LOCAL_CALLLOG_XML_FILE_PATH = CALLLOG_IMPORT_PATH
            + "CalllogTable.xml";
    /**
     * Api整理短信的数据文件
     */
    public static final String LOCAL_SMS_XML_FILE_PATH = SMS_IMPORT_PATH
            + "SmsTable.xml";
    /**
     * Api整理日历的数据文件
     */
    public static final String LOCAL_CALENDAR_XML_FILE_PATH = CALENDAR_IMPORT_PATH
            + "CalendarEvents.xml";

    /**
     * 获取当前应用使用的SD卡路径
     * 
     * @return SD卡根路径
     */
    public static String getSDPATH() {
        // Evaluated during static initialization for each path field that uses it, so the root
        // seen then is the one baked into the final paths.
        return ApiPathManager.get().getRootPath();
    }
}
