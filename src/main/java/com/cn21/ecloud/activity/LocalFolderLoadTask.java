/*
 * Collects local image and/or video folders in the background and shows them in the list of
 * LocalImageFolder2Activity. onPreExecute shows a non-cancelable loading dialog. loadFolders fills
 * and sorts a list based on the activity's fileType. onPostExecute hides the dialog and copies the
 * folders into folderList, creating the list worker, adapter and click callback on the first load
 * and refreshing them after that.
 */
package com.cn21.ecloud.activity;

import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.cloudbackup.adapter.LocalFolderBean;
import com.cn21.ecloud.cloudbackup.util.LocalAlbumUtil;
import com.cn21.ecloud.common.adapter.DataBaseAdapter;
import com.cn21.ecloud.ui.listworker.LocalFolderListWorker;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.BaseAsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the local image and/or video folders and shows them in the folder list.
 */
class LocalFolderLoadTask extends BaseAsyncTask {

    final LocalImageFolder2Activity activity;
    private LoadingDialog progressDialog;

    LocalFolderLoadTask(LocalImageFolder2Activity activity, BaseActivity activity1) {
        super(activity1);
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return loadFolders((String[]) objects);
    }

    /**
     * The String arguments are never read; only activity.fileType decides the content. For
     * fileType 0, images are added before videos and the combined list is then sorted. Any value
     * other than 0, 1 or 2 returns an empty list.
     */
    protected List<LocalFolderBean> loadFolders(String... arrays) {
        List<LocalFolderBean> lst = new ArrayList<LocalFolderBean>();

        // file type: 1 images, 2 videos, 0 both
        if (activity.fileType == 1) {
            LocalAlbumUtil.getImageData(activity, lst);
        } else if (activity.fileType == 2) {
            LocalAlbumUtil.getVideoData(activity, lst);
        } else {
            if (activity.fileType == 0) {
                LocalAlbumUtil.getImageData(activity, lst);
                LocalAlbumUtil.getVideoData(activity, lst);
            }
        }

        LocalAlbumUtil.sortFolderList(lst);
        return lst;
    }

    @Override
    protected void onPostExecute(Object o) {
        onPostExecute((List) o);
    }

    protected void onPostExecute(List<LocalFolderBean> folders) {
        if (progressDialog != null) progressDialog.dismiss();
        // A null or empty result leaves the current folderList and adapter untouched.
        if (folders != null && !folders.isEmpty()) {
            activity.folderList.clear();
            activity.folderList.addAll(folders);
            // The worker, adapter and item click listener are wired on the first load; later loads
            // reuse them and only swap in the data and notify.
            if (activity.folderListWorker == null) {
                activity.folderListWorker = new LocalFolderListWorker(activity, activity.folderList, new LocalFolderItemCallback(this));
                activity.helper = new DataBaseAdapter(activity.folderListWorker);
                activity.localFolderList.setAdapter(activity.helper);
                activity.localFolderList.setOnItemClickListener(activity.folderListWorker);
            } else {
                activity.folderListWorker.setFolders(activity.folderList);
                activity.helper.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onPreExecute() {
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(activity);
            progressDialog.setMessage("正在加载...");
            // Back and outside touches cannot dismiss the dialog while loading runs.
            progressDialog.setCancelable(false);
            progressDialog.setOnCancelListener(new LocalFolderLoadCancelListener(this));
        }
        progressDialog.show();
    }
}
