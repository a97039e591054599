package com.cn21.yj.app.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Sets up what the module needs before its screens run: the application context and the folders
 * where pictures and recordings are saved. A saved file's path tells its use by the folder it is
 * in, so each use has a folder of its own.
 */
public class AppInitializer {

    /**
     * What a preset view reports when a preset is being added: the folder its picture is captured
     * into (the snapshot folder, set by initDirs).
     */
    public static String OPERATION_ADD_PRESET = "";

    private static Context appContext;

    public static String rootDir = "";
    /** Screenshots the user takes; shown in the gallery. */
    public static String screenshotDir = "";
    /** Recordings the user takes; shown in the gallery. */
    public static String recordDir = "";
    /** The last frame of a device, shown in the device list. */
    public static String previewDir = "";
    /** The cover picture of a device. */
    public static String coverDir = "";
    /** Pictures a doorbell takes when it rings. */
    public static String captureDir = "";
    /** Snapshots a doorbell sends. */
    public static String snapshotDir = "";

    public static void init(Context context) {
        appContext = context.getApplicationContext();
        initDirs();
    }

    public static Context getContext() {
        return appContext;
    }

    /**
     * Creates the folders under external storage ("YiJia", or "XYGJ" for a customer's version).
     */
    public static void initDirs() {
        File base = Environment.getExternalStorageDirectory();
        if (base == null && appContext != null) {
            base = appContext.getFilesDir();
        }
        if (base == null) {
            return;
        }
        String root = new File(base, AppConfig.isCustomVersion ? "XYGJ" : "YiJia").getAbsolutePath();
        rootDir = root;
        screenshotDir = dir(root, "Screenshot");
        recordDir = dir(root, "Record");
        previewDir = dir(root, ".preview");
        coverDir = dir(root, ".cover");
        captureDir = dir(root, "Capture");
        snapshotDir = dir(root, ".snapshot");
        OPERATION_ADD_PRESET = snapshotDir;
    }

    private static String dir(String root, String name) {
        File dir = new File(root, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }
}
