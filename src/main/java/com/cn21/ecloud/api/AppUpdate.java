/*
 * Checks the server for a newer client version, prompts the user, downloads the package and hands
 * it to the installer. checkVersion runs CheckVersionTask and reports through a CheckCallback;
 * showUpdateDialog takes such a result, and its confirm button calls startDownload. startDownload
 * either reuses a cached package that passes verifyApk or runs DownloadTask, which reports start,
 * progress, success or failure to an UpdateCallback. DialogUpdateCallback is the UI
 * implementation: it drives a progress dialog, launches installation and offers a forced retry on
 * failure. A forced update makes the prompt and the progress dialog non-cancellable.
 */
package com.cn21.ecloud.api;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.cn21.base.concurrent.ThreadPools;
import com.cn21.common.util.AsyncJob;
import com.cn21.common.task.AutoCancelController;
import com.cn21.common.task.AutoCancelJob;
import com.cn21.common.util.RequestCallback;
import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.ClientVersionCheck;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.bean.ClientBean;
import com.cn21.ecloud.netapi.ApiFactory;
import com.cn21.ecloud.netapi.CheckVersionService;
import com.cn21.ecloud.netapi.agent.HttpDownloadAgent;
import com.cn21.ecloud.service.StorageManager2;
import com.cn21.ecloud.ui.ConfirmDialog;
import com.cn21.ecloud.ui.ProgressDialog2;
import com.cn21.ecloud.utils.AppPreferences;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.DeviceInfo2;
import com.cn21.ecloud.utils.FileUtils2;
import com.cn21.ecloud.utils.Md5Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.Arrays;

public class AppUpdate {
    /**
     * Sent as the API version argument of every version check request.
     */
    private final long apiVersion = 1L;
    /**
     * Held weakly; checkVersion only uses it to find a BaseActivity for auto-cancel, and runs an
     * unmanaged task when it is cleared or is not an activity.
     */
    private WeakReference<Context> mContextRef;
    /**
     * Passed with each version check request.
     */
    private long userId;

    public AppUpdate(Context context, long userId) {
        super();
        mContextRef = new WeakReference<>(context);
        this.userId = userId;
    }

    /**
     * Factory for the dialog-driven callback; the retry button also uses it to build a fresh
     * callback for each new download attempt.
     */
    public static UpdateCallback createCallback(BaseActivity activity, ClientVersionCheck check) {
        return new DialogUpdateCallback(activity, check);
    }

    /**
     * Does nothing when there is no result or no download URL, so callers may pass a check that
     * found no update.
     */
    public static void showUpdateDialog(final Context context, final ClientVersionCheck check, final UpdateCallback downloadCallback) {
        if (check == null || TextUtils.isEmpty(check.mDownloadUrl)) {
            return;
        }
        // Headline with the new version number, then the server's upgrade tip on the next line.
        String subTitle = "版本" + check.mCientVersion + "中的新功能" + "\n" + check.mUpgradeTip;
        ConfirmDialog pDialog = new ConfirmDialog(context);
        pDialog.setIconResAndTitle(R.drawable.confirm_dialog_icon, "应用程序有新版本更新", subTitle);
        final ConfirmDialog dialog = pDialog;
        View.OnClickListener updateNowClick = new UpdateNowClickListener(dialog, check, downloadCallback);
        View.OnClickListener dismissClick = new SafeDismissClickListener(dialog);
        dialog.setConfirmButton("立即更新", updateNowClick);
        // A forced update gets no cancel button and cannot be closed by back or an outside touch,
        // which leaves the user with the confirm button.
        if (check.isForceUpdate()) {
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        } else {
            dialog.setCancelButton("暂不更新", dismissClick);
        }
        dialog.show();
        CommonUtils.trackEvent("update_dialog", null);
    }

    /**
     * force skips the cached package and always downloads again. Invalid input is reported through
     * onDownloadFailed with the passed check instead of being thrown.
     */
    public static void startDownload(boolean force, final ClientVersionCheck checkBean, final UpdateCallback callback) {
        if (checkBean == null || TextUtils.isEmpty(checkBean.mDownloadUrl)) {
            if (callback != null) {
                callback.onDownloadFailed(new IllegalArgumentException("ClientVersionCheck and its element must not null"), checkBean);
            }
            return;
        }
        String cacheDir = StorageManager2.getInstance().getApkDir();
        // The cached name is fixed per version, e.g. version 8.0.1 gives cloud189_v8.0.1.apk; the
        // directory is joined by plain concatenation, so it must end with a separator.
        String fileName = "cloud189_v" + checkBean.mCientVersion + ".apk";
        File apkFile = new File(cacheDir + fileName);
        // A package from an earlier download is reused only if it still verifies; success is then
        // reported at once on the calling thread without starting a task.
        if (!force && apkFile.exists() && verifyApk(checkBean, apkFile)) {
            if (callback != null) {
                callback.onDownloadSuccess(cacheDir + fileName);
            }
            return;
        }
        // Otherwise the download runs as a task and its results arrive through callback.
        DownloadTask task = new DownloadTask(checkBean, callback, cacheDir, fileName);
        task.executeOnExecutor(ThreadPools.getExecutor(1, "appUpdate"), new Void[0]);
    }

    /**
     * The signature must match the installed app first; then the server's MD5 decides when
     * present, otherwise the expected size. Example: empty MD5 and size 0 passes on the signature
     * check alone; empty MD5 and size 1048576 passes only for a file of exactly that length.
     */
    private static boolean verifyApk(ClientVersionCheck checkBean, File apkFile) {
        if (checkBean == null || apkFile == null) {
            return false;
        }

        if (!hasSameSignature(apkFile)) {
            Log.v("AppUpdateProcess", "安装包签名校验未通过");
            return false;
        }

        //首先根据md5值判断
        if (!TextUtils.isEmpty(checkBean.mMd5)) {
            Log.v("AppUpdateProcess", "安装包进行md5校验");
            try {
                String fileMd5 = new Md5Utils().getFileMD5String(apkFile);
                // Case-insensitive, so an upper-case hex digest from the server matches a
                // lower-case one.
                if (checkBean.mMd5.equalsIgnoreCase(fileMd5)) {
                    return true;
                }
            } catch (IOException e) {
                CommonUtils.logException(e);
                // An unreadable file counts as failed.
                return false;
            }
        } else {
            if (checkBean.mInstallFileSize == 0) {
                Log.v("AppUpdateProcess", "md5和长度都为空，不需要校验，则通过");
                return true;
            }

            Log.v("AppUpdateProcess", "md5值为空，大小校验通过");
            long apkSize = apkFile.length();
            if (apkSize == checkBean.mInstallFileSize) {
                return true;
            }
        }
        // Reached on an MD5 or size mismatch.
        return false;
    }

    /**
     * True only if the archive parses, declares this app's package name and carries signatures
     * equal element by element, in order, to those of the installed package; a missing installed
     * package counts as a mismatch.
     */
    private static boolean hasSameSignature(File apkFile) {
        try {
            PackageManager pm = ApplicationEx.app.getPackageManager();
            String packageName = ApplicationEx.app.getPackageName();
            PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
                    || !packageName.equals(archiveInfo.packageName)) {
                return false;
            }
            PackageInfo installedInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            return installedInfo.signatures != null && Arrays.equals(archiveInfo.signatures, installedInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            CommonUtils.logException(e);
            return false;
        }
    }

    /**
     * If the context is a BaseActivity, the task uses its auto-cancel controller and is registered
     * with autoCancel so it stops along with the activity.
     */
    public void checkVersion(CheckCallback callback) {
        BaseActivity activity = null;
        if (mContextRef != null && mContextRef.get() != null && mContextRef.get() instanceof BaseActivity) {
            activity = (BaseActivity) mContextRef.get();
        }
        AutoCancelController controller = null;
        if (activity != null) {
            controller = activity.getAutoCancelController();
        }
        CheckVersionTask checkVersionTask = new CheckVersionTask(controller, callback);
        // Registered after starting, so autoCancel receives the running task.
        checkVersionTask.execute(new Void[0]);
        if (activity != null) {
            activity.autoCancel(checkVersionTask);
        }
    }

    /**
     * Exceptions from the request are kept in exception and handed to onError instead of
     * propagating.
     */
    class CheckVersionTask extends AutoCancelJob<Void, Void, ClientVersionCheck> {
        Exception exception;
        CheckCallback callback;
        private CheckVersionService service;

        public CheckVersionTask(AutoCancelController controller, CheckCallback callback) {
            super(controller);
            this.callback = callback;
        }

        @Override
        protected ClientVersionCheck doInBackground(Void... params) {
            return fetchVersion(params);
        }

        @Override
        protected void onPreExecute() {
            // onCheckStart receives the task itself so the caller can cancel it.
            if (callback != null) {
                callback.onCheckStart(this);
            }
        }

        @Override
        protected void onPostExecute(ClientVersionCheck v) {
            deliverResult(v);
        }

        /**
         * An error takes precedence over a result; when there is neither, no callback method is
         * called.
         */
        protected void deliverResult(ClientVersionCheck v) {
            if (exception != null) {
                if (callback != null) {
                    callback.onError(exception);
                }
            } else if (v != null) {
                if (callback != null) {
                    callback.onCheckResult(v);
                }
            }
        }

        /**
         * Any failure, including missing device info, is logged and stored, and null is returned
         * so deliverResult reports the error.
         */
        protected ClientVersionCheck fetchVersion(Void... params) {
            ClientVersionCheck checkBean = null;
            try {
                ClientBean clientBean = DeviceInfo2.getClientBean(ApplicationEx.app);
                String imsi = DeviceInfo2.getImsi(ApplicationEx.app);
                // The request carries the saved user name, a fixed client type, the app version,
                // device IMEI and model, channel, IMSI, API version and user id.
                checkBean = ApiFactory.getInstance().createCheckVersionService().checkClientVersion(AppPreferences.getUserName(ApplicationEx.app), "TELEANDROID",
                        AppConfig2.CLIENT_VERSION, clientBean.imei, clientBean.model, AppConfig2.channelId,
                        imsi, apiVersion, userId);
            } catch (Exception e) {
                CommonUtils.logException(e);
                exception = e;
            }

            return checkBean;
        }

        @Override
        public void cancel() {
            super.cancel();
            if (service != null) {
                service.abortService();
            }
        }
    }

    /**
     * Downloads into the temp directory first and copies into cacheDir only after the transfer
     * finishes, then verifies the copy there and deletes it if it fails.
     */
    static class DownloadTask extends AsyncJob<Void, Object, String> {
        private UpdateCallback callback;
        private Exception exception;
        private ClientVersionCheck check;
        private String cacheDir;
        private String fileName;
        private String downloadUrl;
        private HttpDownloadAgent downloader;

        public DownloadTask(ClientVersionCheck checkBean, UpdateCallback callback, String cacheDir, String fileName) {
            this.callback = callback;
            this.check = checkBean;
            this.cacheDir = cacheDir;
            this.fileName = fileName;
        }

        @Override
        protected String doInBackground(Void... params) {
            return downloadApk(params);
        }

        @Override
        protected void onPreExecute() {
            if (callback != null) {
                // Receives the task so the UI can cancel it.
                callback.onDownloadStart(this);
            }
            // check is non-null here because startDownload rejects a null one before creating the
            // task.
            downloadUrl = check.mDownloadUrl;
        }

        @Override
        protected void onProgressUpdate(Object... values) {
            if (callback != null) {
                // values come from DownloadProgressListener as total length, position and read
                // count; only the first two are forwarded.
                long contentLength = (Long) values[0];
                long position = (Long) values[1];
                callback.onProgress(contentLength, position);
            }
        }

        @Override
        protected void onPostExecute(String apkPath) {
            deliverResult(apkPath);
        }

        /**
         * Failure wins over success; a cancelled run returns null with no exception, so neither
         * callback fires.
         */
        protected void deliverResult(String apkPath) {
            //任务失败
            if (exception != null) {
                if (callback != null) {
                    callback.onDownloadFailed(exception, check);
                }
            } else if (apkPath != null) {
                if (callback != null) {
                    callback.onDownloadSuccess(apkPath);
                }
            }
        }

        protected String downloadApk(Void... params) {
            OutputStream tempos = null;
            InputStream tempis = null;
            FileOutputStream realos = null;
            File saveFileTemp = null;

            String apkPath = null;
            try {
                String dir = StorageManager2.getInstance().getTempDir();
                File dirF = new File(dir);
                if (!dirF.exists()) {
                    new File(dir).mkdirs();
                }
                saveFileTemp = new File(dir + fileName);
                // tempos tracks the most recently opened output stream so the finally block closes
                // whichever is open when an exception occurs.
                realos = new FileOutputStream(saveFileTemp);
                tempos = realos;
                downloader = new HttpDownloadAgent(null);
                downloader.download(downloadUrl, 0, 0, realos, new DownloadProgressListener(this));
                // Closed before the copy so the temp file holds every written byte.
                realos.close();

                // A cancel leaves the temp file in place and reports nothing.
                if (isCancelled()) {
                    return apkPath;
                }

                dirF = new File(cacheDir);
                if (!dirF.exists()) {
                    new File(cacheDir).mkdirs();
                }
                File saveFile = new File(cacheDir + fileName);
                // Any earlier package at this path is removed before the new copy is written.
                if (saveFile.exists()) {
                    saveFile.delete();
                }
                OutputStream os = new FileOutputStream(saveFile);
                tempos = os;
                InputStream is = new FileInputStream(saveFileTemp);
                tempis = is;
                int bytesRead;
                byte[] buffer = new byte[4096];
                // Copies in 4096-byte chunks; the temp file is deleted only after both streams are
                // closed.
                while ((bytesRead = is.read(buffer)) != -1) {
                    os.write(buffer, 0, bytesRead);
                }
                os.close();
                is.close();
                saveFileTemp.delete();

                // A failing copy is deleted and the failure reaches onDownloadFailed through
                // exception.
                if (!verifyApk(check, saveFile)) {
                    saveFile.delete();
                    throw new IllegalStateException("apk checked not passed,please try again");
                } else {
                    apkPath = cacheDir + fileName;
                }
            } catch (Exception ex) {
                exception = ex;
                CommonUtils.logException(ex);
            } finally {
                // Closing a stream that was already closed above has no effect, so all three are
                // closed whenever they were opened.
                if (tempos != null) {
                    try {
                        tempos.close();
                    } catch (IOException ex) {
                        CommonUtils.logException(ex);
                    }
                }
                if (realos != null) {
                    try {
                        realos.close();
                    } catch (IOException ex) {
                        CommonUtils.logException(ex);
                    }
                }
                if (tempis != null) {
                    try {
                        tempis.close();
                    } catch (IOException ex) {
                        CommonUtils.logException(ex);
                    }
                }
            }
            return apkPath;
        }

        /**
         * Besides marking the task cancelled, aborts the downloader if one has been created.
         */
        @Override
        public void cancel() {
            super.cancel();
            if (downloader != null) {
                downloader.abortService();
            }
        }
    }

    /**
     * Download lifecycle: onDownloadStart, then onProgress with total and current byte counts,
     * then at most one of success or failure; startDownload may call success or failure directly
     * without onDownloadStart.
     */
    public interface UpdateCallback {
        void onDownloadSuccess(String apkPath);

        void onDownloadFailed(Exception ex, ClientVersionCheck version);

        void onDownloadStart(RequestCallback task);

        void onProgress(long max, long progress);
    }

    /**
     * onCheckStart comes first, followed by at most one of onCheckResult or onError.
     */
    public interface CheckCallback {
        void onCheckResult(ClientVersionCheck version);

        void onCheckStart(RequestCallback task);

        void onError(Exception ex);
    }

    /**
     * Keeps the progress dialog across callbacks; each method except onProgress does nothing if
     * the activity is gone or finishing.
     */
    static class DialogUpdateCallback implements UpdateCallback {
        ClientVersionCheck check;
        BaseActivity activity;
        private ProgressDialog2 progressDialog;

        public DialogUpdateCallback(BaseActivity activity, ClientVersionCheck check) {
            this.activity = activity;
            this.check = check;
        }

        @Override
        public void onDownloadSuccess(String apkPath) {
            if (activity != null && !activity.isFinishing()) {
                // A normal update just closes the progress dialog; a forced one keeps it, creating
                // one at 100% if needed, and adds an install button so installation can be started
                // again.
                if (!check.isForceUpdate()) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                } else {
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog2(activity);
                        progressDialog.setCancelable(!check.isForceUpdate());
                        progressDialog.updateProgress(100);
                        progressDialog.show();
                    }

                    View.OnClickListener installClick =
                            new InstallClickListener(this, apkPath);

                    progressDialog.setOkButton("安      装", installClick);
                }
                // The installer is launched once automatically in both cases.
                FileUtils2.installApk(activity, apkPath);
            }
        }

        @Override
        public void onDownloadFailed(Exception ex, ClientVersionCheck version) {
            if (activity != null && !activity.isFinishing()) {
                ConfirmDialog pDialog = new ConfirmDialog(activity);
                pDialog.setIconResAndTitle(R.drawable.dialog_fail_icon, "下载失败，请重试", null);
                final ConfirmDialog dialog = pDialog;
                View.OnClickListener retryOnClick =
                        new RetryClickListener(this, dialog, version);
                View.OnClickListener dismissClick =
                        new DismissClickListener2(this, dialog);
                dialog.setConfirmButton("重试", retryOnClick);
                dialog.setCancelButton("取消", dismissClick);
                dialog.show();
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        }

        @Override
        public void onDownloadStart(RequestCallback task) {
            if (activity != null && !activity.isFinishing()) {
                progressDialog = new ProgressDialog2(activity);
                // Cancelling the dialog cancels the download task.
                progressDialog.setOnCancelListener(
                        new DialogCancelListener(this, task));
                // Non-cancellable for forced updates, so the download cannot be stopped from the
                // dialog.
                progressDialog.setCancelable(!check.isForceUpdate());
                progressDialog.setProgressText("准备下载...");
                progressDialog.show();
            }
        }

        @Override
        public void onProgress(long max, long progress) {
            // E.g. 512 of 2048 bytes gives 25; multiplying first keeps integer division from
            // rounding every partial value to zero.
            long percent = progress * 100 / max;
            // onDownloadStart does not create the dialog if the activity was finishing then, so
            // it may still be null.
            if (progressDialog != null) {
                progressDialog.updateProgress((int) percent);
            }
        }
    }
}
