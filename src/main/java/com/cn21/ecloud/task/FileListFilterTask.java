/*
 * Sends the ids of every file and folder in a FileList to the platform service's batchSave
 * together with a target id, then hands the same FileList back to the callback. collectIds builds
 * the id list, and doInBackground makes the call and stores any exception. onPostExecute then
 * reports either that exception through onError or the input list through onPostExecute.
 * Cancellation goes through the same reporting path with a CancellationException.
 */
package com.cn21.ecloud.task;

import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.common.base.ResultCallback;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.common.task.AutoCancelController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;

public class FileListFilterTask extends BaseAsyncTask<Void, Void, Void> {
    private FileList files;
    private String targetId;
    private ResultCallback<FileList> callback;
    /**
     * Set by doInBackground or onCancelled and read when results are reported; a non-null value
     * always turns the outcome into onError.
     */
    private Exception exception;

    public FileListFilterTask(AutoCancelController accessToken, FileList files, String targetId, ResultCallback<FileList> callback) {
        super(accessToken);
        this.files = files;
        this.targetId = targetId;
        this.callback = callback;
    }

    /**
     * Files come before folders in the returned list, and each id is turned into a string. Null or
     * empty sublists add nothing, so an empty FileList gives an empty list.
     */
    private List<String> collectIds(FileList fileList) {
    	List<String> ids = new ArrayList<String>();
    	List<File> fileLists = fileList.fileList;
    	List<Folder> folderLists = fileList.folderList;

    	if (fileLists != null && fileLists.size() > 0) {
    		for (int i = 0; i < fileLists.size(); i++) {
    			ids.add(String.valueOf(fileLists.get(i).id));
    		}
    	}

    	if (folderLists != null && folderLists.size() > 0) {
    		for (int i = 0; i < folderLists.size(); i++) {
    			ids.add(String.valueOf(folderLists.get(i).id));
    		}
    	}

    	return ids;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
        	// Ids are collected inside the try, so a null files list throws here and ends up as
        	// onError rather than escaping the task.
        	List<String> ids = collectIds(files);
            initDefaultPlatformService();
            mPlatformService.batchSave(ids, targetId);
        } catch (Exception e) {
            CommonUtils.logException(e);
            exception = e;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (exception != null) {
            if (callback != null)
                callback.onError(exception);
        } else if (callback != null) {
            // Success reports the input list unchanged, not anything returned by batchSave.
            callback.onPostExecute(files);
        }
    }

    @Override
    protected void onCancelled() {
        // An exception already stored by the background step is kept in preference to the
        // cancellation one.
        if (exception == null)
            exception = new CancellationException("user cancel the task");

        onPostExecute(null);
    }

    @Override
    protected void onPreExecute() {
        if (callback != null)
            callback.onPreExecute();
    }

}
