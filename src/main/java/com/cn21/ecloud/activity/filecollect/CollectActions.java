package com.cn21.ecloud.activity.filecollect;

import android.content.Context;

import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.netapi.PlatformSpaceToken;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects (stars) files or takes them out of the collection, in the background. The done
 * callback runs on the main thread only when every file was handled; otherwise a failure toast
 * is shown.
 */
public class CollectActions {

    /**
     * Stars the selected files; isFamily means they are files of the current family cloud and go
     * through that space's service.
     */
    public static void collect(Context context, boolean isFamily, List<FolderOrFile> selected, Runnable done) {
        start(context, isFamily, true, selected, done);
    }

    /** Takes the selected files out of the collection. */
    public static void cancelCollect(Context context, List<FolderOrFile> selected, Runnable done) {
        start(context, false, false, selected, done);
    }

    private static void start(Context context, boolean isFamily, boolean collect, List<FolderOrFile> selected, Runnable done) {
        if (selected == null || selected.isEmpty()) {
            return;
        }
        CollectTask task = context instanceof BaseActivity
                ? new CollectTask((BaseActivity) context, isFamily, collect, selected, done)
                : new CollectTask(context, isFamily, collect, selected, done);
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).autoCancel(task.executeOnExecutor(((BaseActivity) context).getJITExcutor()));
        } else {
            task.execute();
        }
    }

    static class CollectTask extends BaseAsyncTask<Void, Void, Boolean> {
        final Context context;
        final boolean isFamily;
        final boolean collect;
        final List<FolderOrFile> files;
        final Runnable done;

        CollectTask(BaseActivity activity, boolean isFamily, boolean collect, List<FolderOrFile> files, Runnable done) {
            super(activity);
            this.context = activity;
            this.isFamily = isFamily;
            this.collect = collect;
            this.files = new ArrayList<FolderOrFile>(files);
            this.done = done;
        }

        CollectTask(Context context, boolean isFamily, boolean collect, List<FolderOrFile> files, Runnable done) {
            super();
            this.context = context;
            this.isFamily = isFamily;
            this.collect = collect;
            this.files = new ArrayList<FolderOrFile>(files);
            this.done = done;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                if (isFamily) {
                    initPlatformService(new PlatformSpaceToken(1, FamilyService2.getInstance().getCurrentFamilyId()));
                } else {
                    initDefaultPlatformService();
                }
                for (FolderOrFile file : files) {
                    Boolean ok = collect ? mPlatformService.starFile(file.getFileId())
                            : mPlatformService.cancelStarFile(file.getFileId());
                    if (ok != null && !ok) {
                        return false;
                    }
                }
                return true;
            } catch (Exception e) {
                CommonUtils.logException(e);
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean success) {
            if (context instanceof BaseActivity && ((BaseActivity) context).isFinishing()) {
                return;
            }
            if (success != null && success) {
                CommonUtils.showToast(context, collect ? "收藏成功" : "已取消收藏");
                if (done != null) {
                    done.run();
                }
            } else {
                CommonUtils.showToast(context, collect ? "收藏失败" : "取消收藏失败");
            }
        }
    }
}
