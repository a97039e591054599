package com.cn21.ecloud.service;

import android.content.Context;
import android.os.Environment;

import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.utils.AppPreferences;

import java.io.File;

/**
 * Where the app keeps its files on the device. Everything lies below one root folder, "ecloud" on
 * the external storage, or in the app's private files when no external storage is mounted. Every
 * folder path it hands out ends with "/", so callers append file names to it.
 *
 * Download folders are split by the media type of a file (1 picture, 2 music, 3 video, 4
 * document); a null or other type means the download folder itself.
 */
public class StorageManager2 {

    private static final String ROOT_NAME = "ecloud";

    private static StorageManager2 instance;

    private StorageManager2() {
    }

    public static synchronized StorageManager2 getInstance() {
        if (instance == null) {
            instance = new StorageManager2();
        }
        return instance;
    }

    /**
     * Creates the folders the app writes into at once.
     */
    public void init() {
        String[] dirs = {getDefaultDownloadPath(), getCachePath(), getTempDir(), getLogPath(),
                getImageCachePath(), getIconCacheDir(), getThumbnailDir()};
        for (String dir : dirs) {
            mkdirs(dir);
        }
    }

    /** True when no external storage is mounted and the root lies in the app's private files. */
    public boolean isUseInternalStore() {
        return !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** The device storage the root folder lies on. */
    public String getStorageHome() {
        File home = isUseInternalStore() ? appContext().getFilesDir()
                : Environment.getExternalStorageDirectory();
        return slash(home.getAbsolutePath());
    }

    public String getRootPath() {
        return getStorageHome() + ROOT_NAME + "/";
    }

    // ---------------------------------------------------------------- downloads

    public String getDefaultDownloadPath() {
        return getRootPath() + "download/";
    }

    /** The download folder the user chose, or the default one. */
    public String getDownloadPath() {
        return slash(AppPreferences.getDownloadPath(appContext()));
    }

    /** The folder a downloaded file of this media type goes to. */
    public String getDownloadPath(Number type) {
        return getDownloadPath() + getTypeFolder(type);
    }

    public String getDownloadDir(Number type) {
        return getDownloadPath(type);
    }

    public String getDefaultDownloadDir(Number type) {
        return getDownloadPath(type);
    }

    public String getDefaultPath(Number type) {
        return getDownloadPath(type);
    }

    public String getSavePath(Number type) {
        return getDownloadPath(type);
    }

    public String getStoragePath(Number type) {
        return getDownloadPath(type);
    }

    public String getDirectory(Number type) {
        return getDownloadPath(type);
    }

    public String getDirPath(Number type) {
        return getDownloadPath(type);
    }

    public String getDirByFileType(Number type) {
        return getDownloadPath(type);
    }

    public String getSpaceToken(Number type) {
        return getDownloadPath(type);
    }

    /** The folder a file of this type is saved to, as shown to the user. */
    public String getTypeDirName(Number type) {
        return getDownloadPath(type);
    }

    public String getPictureDir() {
        return getDownloadPath(1);
    }

    public String getMusicDir() {
        return getDownloadPath(2);
    }

    public String getCameraDir() {
        return getRootPath() + "camera/";
    }

    public String getCameraTempDir() {
        return getTempDir() + "camera/";
    }

    /** Where downloads are written before they are complete. */
    public String getTempDownloadDir() {
        return getDownloadPath() + ".temp/";
    }

    public String getDownloadTempDir() {
        return getTempDownloadDir();
    }

    // ---------------------------------------------------------------- caches

    public String getCachePath() {
        return getRootPath() + "cache/";
    }

    public String getCacheDir() {
        return getCachePath();
    }

    public String getCacheDirPath() {
        return getCachePath();
    }

    /** The cache the system may clear: the app's own cache folder. */
    public String getSystemCachePath() {
        return slash(appContext().getCacheDir().getAbsolutePath());
    }

    public String getImageCachePath() {
        return getCachePath() + "image/";
    }

    public String getPicCachePath() {
        return getImageCachePath();
    }

    public String getThumbnailDir() {
        return getCachePath() + "thumbnail/";
    }

    public String getThumbnailCachePath() {
        return getThumbnailDir();
    }

    public String getThumbCacheDir() {
        return getThumbnailDir();
    }

    public String getIconCacheDir() {
        return getCachePath() + "icon/";
    }

    public String getIconCachePath() {
        return getIconCacheDir();
    }

    public String getIconDir() {
        return getIconCacheDir();
    }

    public String getUserIconDir() {
        return getIconCacheDir();
    }

    public String getSplashPath() {
        return getCachePath() + "splash/";
    }

    public String getApkDir() {
        return getRootPath() + "apk/";
    }

    // ---------------------------------------------------------------- temp, logs, transfer

    public String getTempDir() {
        return getRootPath() + "temp/";
    }

    public String getTempPath() {
        return getTempDir();
    }

    public String getTempDirPath() {
        return getTempDir();
    }

    public String getLogPath() {
        return getRootPath() + "log/";
    }

    /** Files written once a day (daily reports). */
    public String getDailyFilePath() {
        return getLogPath() + "daily/";
    }

    /** The private folder the transfer database and task files live in. */
    public String getTransferDir() {
        return slash(appContext().getFilesDir().getAbsolutePath()) + "transfer/";
    }

    public String getOpenTransferDir() {
        return slash(appContext().getFilesDir().getAbsolutePath()) + "opentransfer/";
    }

    // ---------------------------------------------------------------- helpers

    private static String getTypeFolder(Number type) {
        if (type == null) {
            return "";
        }
        switch (type.intValue()) {
            case 1:
                return "图片/";
            case 2:
                return "音乐/";
            case 3:
                return "视频/";
            case 4:
                return "文档/";
            default:
                return "";
        }
    }

    private static Context appContext() {
        return ApplicationEx.app;
    }

    private static String slash(String path) {
        if (path == null) {
            return "";
        }
        return path.endsWith("/") ? path : path + "/";
    }

    private static void mkdirs(String dir) {
        File f = new File(dir);
        if (!f.exists()) {
            f.mkdirs();
        }
    }
    /** The default download folder (no media type). */
    public String getDirPath() {
        return getDownloadPath();
    }

    public String getCacheDir(Number type) {
        return getCachePath();
    }

    public String getPath(Number type) {
        return getDownloadPath(type);
    }

    public String getDirByType(Number type) {
        return getDownloadPath(type);
    }

    public String getImageDir() {
        return getDownloadPath(1);
    }

    public String getStorageDir() {
        return getStorageHome();
    }

    /** The folder Glide keeps its disk cache in. */
    public String getGlideCacheDir() {
        return getCachePath() + "glide/";
    }
}
