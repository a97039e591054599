/*
 * Moves a set of files and folders into a target folder through the platform service configured
 * from netApi, then returns the same FileList to the callback. collectIds flattens the list into
 * string ids, files first, and doInBackground passes them to batchMove, keeping any exception.
 * onPostExecute reports that exception or the original list, and onCancelled reuses it with a
 * CancellationException. onPreExecute also records a user action for personal spaces.
 */
package com.cn21.ecloud.task;

import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.common.base.ResultCallback;
import com.cn21.ecloud.netapi.PlatformSpaceToken;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.common.task.AutoCancelController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;

public class MoveFilesTask extends BaseAsyncTask<Void, Void, Void> {
    private FileList files;
    private long targetFolderId;
    private ResultCallback<FileList> callback;
    private Exception exception;
    private PlatformSpaceToken netApi;

    public MoveFilesTask(AutoCancelController accessToken, FileList files, long targetFolderId, ResultCallback<FileList> callback, PlatformSpaceToken netApi) {
        super(accessToken);
        this.files = files;
        this.targetFolderId = targetFolderId;
        this.callback = callback;
        this.netApi = netApi;
    }

    /**
     * Null or empty file and folder sublists are skipped, so the result may be empty; a null
     * fileList argument throws, which doInBackground turns into onError.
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
        	List<String> ids = collectIds(files);
            initPlatformServiceByConfig(netApi);
            // Nothing returned by batchMove is kept; success means only that it did not throw.
            mPlatformService.batchMove(ids, null, targetFolderId);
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
            callback.onPostExecute(files);
        }
    }

    @Override
    protected void onCancelled() {
        if (exception == null)
            exception = new CancellationException("user cancel the task");

        onPostExecute(null);
    }

    @Override
    protected void onPreExecute() {
        if (callback != null)
            callback.onPreExecute();

        // The move action is recorded only for personal spaces, and netApi must be non-null
        // because it is used here without a check.
        if (netApi.isPersonalSpace()) {
            CommonUtils.recordUserAction("fileManageMoveFile", null);
        }
    }

}
