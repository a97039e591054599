/*
 * Gathers diagnostic files, zips them into the temp directory and uploads the zip, then reports
 * success or failure to a ResultListener. These files are the user's settings prefs, the app's
 * default prefs, the user's databases, recent logs and today's daily files. doUpload collects the
 * files and builds the zip name, then calls upload, which runs an UploadLogTask on its own
 * single-thread executor. That task calls createZip and then uploadToRootDir, deletes the zip, and
 * passes the result to listener. mContext and listener are read by that background task.
 */
package com.cn21.ecloud.diagnostics;

import android.content.Context;

import com.cn21.common.util.AsyncJob;
import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.analysis.bean.UploadFile;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.UploadConstants;
import com.cn21.base.concurrent.ThreadPools;
import com.cn21.ecloud.netapi.ApiFactory;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.FileUploader;
import com.cn21.ecloud.netapi.PlatformService2;
import com.cn21.ecloud.service.SessionHolder;
import com.cn21.ecloud.service.StorageManager2;
import com.cn21.ecloud.utils.AppPreferences;
import com.cn21.ecloud.utils.DateUtils;
import com.cn21.ecloud.utils.Md5Utils;
import com.cn21.ecloud.utils.ZipUtils;
import com.cn21.ecloud.utils.CommonUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;

public class LogUploader {

    Context mContext;

    ResultListener listener;

    public LogUploader(Context context, ResultListener resultListener) {
        mContext = context;
        listener = resultListener;
    }

    /**
     * Computes the file's MD5 and asks the platform service to create an upload record under
     * parentId with that hash. It then uploads the file as a revision of that record. Returns true
     * only when both calls give non-null results. Exceptions are logged and give false, and both
     * services are released in finally.
     */
    final boolean uploadToRootDir(long parentId, File file) {
        ApiSession session = SessionHolder.getInstance().getSession();
        PlatformService2 platformService2 = ApiFactory.getInstance().createPlatformService(session);
        FileUploader fileUploader = ApiFactory.getInstance().createFileUploader(session);
        boolean result = false;
        try {
            String md5 = new Md5Utils().getFileMD5String(file.getAbsoluteFile());
            UploadFile uploadFile = platformService2.createUploadFile(parentId, null, file.getName(),
                    file.length(), md5, file.lastModified(), file.getAbsolutePath(), null, "1",
                    UploadConstants.FILE_UPLOAD_RESUMEPOLICY_FLAG);
            Logger2.i(
                    "UploadLogFileProcess",
                    "uploadToRootDir platformService.createUploadFile :"
                            + ((uploadFile != null) ? "succeed" : "failed"));
            if (uploadFile != null) {
                result = (fileUploader.uploadFileAsRevision(uploadFile, file, md5,
                        null) != null);
            }
        }
        catch (Exception e) {
            Logger2.i("UploadLogFileProcess", "uploadToRootDir Exception:" + e.toString());
            CommonUtils.logException(e);
        }
        finally {
            if (platformService2 != null) {
                ApiFactory.getInstance().releasePlatformService(platformService2);
            }
            if (fileUploader != null) {
                ApiFactory.getInstance().releaseFileUploader(fileUploader);
            }
        }
        return result;
    }

    /**
     * Order of the list: the user's settings prefs file, then the package's default prefs, then
     * databases whose names contain the user name and end in .db. Recent logs and today's daily
     * files come last. The first entry is added even if it does not exist.
     */
    private List<File> collectLogFiles(Context context) {
        List<File> logs = new ArrayList<File>();
        String userName = AppPreferences.getUserName(context);
        // settings
        File f = getPrefsFile(context,
                AppPreferences.getUserSettingPreferencesName(context));
        if (f != null) {
            logs.add(f);
        }
        // getPrefsFile falls back to the shared_prefs directory when reflection fails. A directory
        // is not a file, so in that case the second prefs lookup is skipped.
        if ((f != null) && (f.isFile())) {
            f = getPrefsFile(context,
                    context.getPackageName() + "_preferences");
            if (f != null) {
                logs.add(f);
            }
        }
        // DB
        String[] dbNames = context.databaseList();
        if (dbNames != null) {
            for (String fileName : dbNames) {
                if (fileName.contains(userName) && fileName.endsWith(".db")) {
                    File file = context.getDatabasePath(fileName);
                    logs.add(file);
                }
            }
        }
        // logs written within a day of the newest one
        logs.addAll(listRecentLogs(StorageManager2.getInstance().getLogPath()));
        // today file
        logs.addAll(listTodayFiles(StorageManager2.getInstance().getDailyFilePath()));
        return logs;
    }

    /**
     * Sorts the log directory newest first and keeps files less than 24 hours (86400000 ms) older
     * than the newest one. Because the list is sorted, the first older file ends the loop.
     * Example: with the newest at 10:00, a file from 11:00 the day before (23 h older) is kept,
     * and one from 09:00 the day before (25 h older) stops the scan. An empty or missing directory
     * gives an empty list.
     */
    private List<File> listRecentLogs(String logDir) {
        List<File> allFiles = new ArrayList<File>();
        File dirFile = new File(logDir);
        if (dirFile.isDirectory()) {
            File[] logFiles = dirFile.listFiles();
            if (logFiles != null && logFiles.length > 0) {
                // Arrays.asList is backed by the array, so sorting it in place works even though
                // the list is fixed-size.
                List<File> files = Arrays.asList(logFiles);
                Collections.sort(files, new FileTimeComparator(this));
                long recentLastModified = files.get(0).lastModified();
                for (File file : files) {
                    if (recentLastModified - file.lastModified() < 86400000L) {
                        allFiles.add(file);
                    }
                    else {
                        break;
                    }
                }
            }
        }
        return allFiles;
    }

    /**
     * Keeps every file whose name contains today's short date string from DateUtils, in directory
     * order. Nothing is sorted, and subdirectories whose names match are included as well.
     */
    private List<File> listTodayFiles(String logDir) {
        List<File> allFiles = new ArrayList<File>();
        File dirFile = new File(logDir);
        if (dirFile.isDirectory()) {
            File[] logFiles = dirFile.listFiles();
            if (logFiles != null && logFiles.length > 0) {
                String todayStr = DateUtils.getNowDateShort();
                for (File file : logFiles) {
                    if (file.getName().contains(todayStr)) {
                        allFiles.add(file);
                    }
                }
            }
        }
        return allFiles;
    }

    /**
     * Zips files into the temp directory under zipFileName. On any failure it deletes a partial
     * zip and returns null, so callers must check for null.
     */
    final File createZip(List<File> files, String zipFileName) {
        String zipDirName = StorageManager2.getInstance().getTempPath();
        File zipDir = new File(zipDirName);
        if (!zipDir.exists()) {
            zipDir.mkdirs();
        }
        // The name is appended without a separator, so the temp path is expected to end with one.
        String zipFileFullPath = zipDirName + zipFileName;
        File zipFile = new File(zipFileFullPath);

        try {

            ZipUtils.zipFiles(files, zipFile);
        }
        catch (Exception e) {
            CommonUtils.logException(e);
            if (zipFile.exists()) {
                zipFile.delete();
            }
            zipFile = null;

        }
        return zipFile;
    }

    /**
     * Looks up the Context's getSharedPrefsFile(String) by reflection to get the path of the named
     * preferences file. If that lookup or call throws, it logs the error and returns the
     * shared_prefs directory beside the files directory instead. So it does not return null unless
     * the reflected call itself returns null.
     */
    private File getPrefsFile(Context context, String name) {
        File prefsFile = null;

        try {
            Method m = context.getClass().getMethod("getSharedPrefsFile",
                    new Class[] { String.class });
            prefsFile = (File) m.invoke(context, new Object[] { name });
        }
        catch (Exception e) {
            CommonUtils.logException(e);
            Logger2.w("UploadLogFileProcess", "Failed call getSharedPrefsFile", e);
            prefsFile = new File(context.getFilesDir(), "../shared_prefs");
        }

        return prefsFile;
    }

    /**
     * The listener is told the result by the task's onPostExecute, not by this method, which
     * returns as soon as the job is queued. Calling shutdown right after queuing lets the one job
     * finish and the thread end.
     */
    public void upload(List<File> files, String zipFileName) {
    	AsyncJob<Void, Void, Boolean> uploadTask = new UploadLogTask(this, files, zipFileName);
    	ExecutorService executor = ThreadPools.newExecutor(1, "uploadLogFile");
    	uploadTask.executeOnExecutor(executor);
    	executor.shutdown();
        Logger2.i("UploadLogFileProcess", "doUpload execute.");
    }

    public void doUpload() {
        List<File> files = collectLogFiles(mContext);
        // build zip file name
        StringBuilder sb = new StringBuilder();
        // The name has a fixed prefix, then the client version, the user name and the current
        // time, joined by underscores and ending in .zip. The time uses hyphens instead of colons.
        sb.append("TELEANDROID_");
        sb.append(AppConfig2.CLIENT_VERSION);
        sb.append("_");
        sb.append(AppPreferences.getUserName(mContext));
        sb.append("_");
        sb.append(DateUtils.getNowDate("yyyy-MM-dd HH-mm-ss"));
        sb.append(".zip");
        upload(files, sb.toString());
    }

    /** Zips and uploads the collected logs (doUpload). */
    public void upload() {
        doUpload();
    }

    public interface ResultListener {
        /**
         * success is true only when the zip was created and uploadToRootDir returned true.
         */
        void onResult(boolean success);
    }

    /** A ResultListener under the name the feedback page uses. */
    public interface UploadCallback extends ResultListener {
    }
}
