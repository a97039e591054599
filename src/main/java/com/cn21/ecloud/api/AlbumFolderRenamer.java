/*
 * Runs a one-off album folder check in the background and records in preferences whether it still
 * needs to run. execute hands an AlbumFolderTask to a private single-thread executor, with the
 * Context as the task's only parameter. That task builds an AlbumFolderResolver around a platform
 * service and calls findOrCreateAlbumFolder. The resolver reads and writes the AppPreferences
 * flag, so the server lookups are skipped once the flag has been stored as true.
 */
package com.cn21.ecloud.api;

import android.content.Context;
import android.text.TextUtils;

import com.cn21.common.util.AsyncJob;
import com.cn21.base.concurrent.ThreadPools;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.netapi.PlatformService2;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.utils.AppPreferences;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.DeviceInfo2;

import java.io.IOException;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutorService;

/**
 * 相册文件夹重命名执行器
 */
public class AlbumFolderRenamer {

    private AlbumFolderListener listener;

    /**
     * Single-thread pool named "renameAlbumFolder". It is shut down in the first execute call, so
     * it accepts no task handed to it after that call.
     */
    private ExecutorService mExecutor;
    private AsyncJob<Object, Void, Folder> renameTask;

    public AlbumFolderRenamer(AlbumFolderListener l) {
        listener = l;
        mExecutor = ThreadPools.newFixedThreadPool(1, "renameAlbumFolder");
    }

    public void execute(Context context) {
        AlbumFolderTask job = new AlbumFolderTask(this);
        AsyncJob<Object, Void, Folder> task = job.executeOnExecutor(mExecutor, context);
        // Shutdown lets work already submitted finish but stops the pool from taking more, so its
        // thread can end once the job is done.
        mExecutor.shutdown();
        renameTask = task;
    }

    public interface AlbumFolderListener {

    }

    public static class AlbumFolderResolver {

        /**
         * 主要服务对象
         */
        private PlatformService2 mPlatformService;
        private Context mContext;

        public AlbumFolderResolver(PlatformService2 ps, Context context) {
            super();
            mPlatformService = ps;
            mContext = context;
        }

        /**
         * 查找并创建相册目录
         *
         * @param parentId 父级目录ID
         * @throws IOException
         */
        public Folder findOrCreateAlbumFolder(long parentId, String subFolderNameToCreate)
                throws IOException, ECloudResponseException, CancellationException {

            boolean creatNewFolder = true;
            String modle = DeviceInfo2.getModle() + "的相册";

            // When the preference says the work is done, this whole block is skipped and the
            // method returns null without any server call.
            if (!AppPreferences.isAlreadyRenameAlbumFolder(mContext)) {
                Folder mFolderToRename = null;

                //尝试创建相册目录
                String folderNameToCreate = "/我的图片/" + subFolderNameToCreate;
                try {
                    // A failure here is only logged. mFolderToRename stays null, so the branch
                    // below tries the device-model folder instead.
                    mFolderToRename = mPlatformService.getFolderInfo(null, folderNameToCreate);
                } catch (Exception e) {
                    CommonUtils.logException(e);
                }

                // Example: with model "M1", a missing "/我的图片/<sub>" leads to a lookup of
                // "/我的图片/M1的相册". If that folder exists, a subfolder named subFolderNameToCreate is
                // created inside it.
                if (mFolderToRename == null || TextUtils.isEmpty(mFolderToRename.name)) {
                    String folderName = "/我的图片/" + modle;

                    // 创建文件夹
                    try {
                        mFolderToRename = mPlatformService.getFolderInfo(null, folderName);
                        if (mFolderToRename != null) {
                            mPlatformService.createFolder(mFolderToRename.id, subFolderNameToCreate);
                            creatNewFolder = true;
                        } else {
                            creatNewFolder = false;
                        }
                    } catch (Exception e) {
                        CommonUtils.logException(e);
                        // The flag stays true only for an ECloudResponseException whose reason is
                        // 3. Every other failure sets it to false, so the check runs again on a
                        // later call.
                        if (!(e instanceof ECloudResponseException) || ((ECloudResponseException) e)
                                .getReason() != 3) {
                            creatNewFolder = false;
                        }
                    }
                }

                // Stores true when the subfolder already existed, was just created, or creation
                // failed with reason 3, and false otherwise. False keeps the check enabled.
                AppPreferences.setAlreadyRenameAlbumFolder(mContext, creatNewFolder);

            }

            // The result is always null, so callers never receive a Folder from this method.
            return null;
        }
    }

}
