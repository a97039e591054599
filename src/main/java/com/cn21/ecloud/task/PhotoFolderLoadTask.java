/*
 * Loads a shared folder's listing from the platform service, wipes star labels from the result,
 * and reports it through a ResultCallback of FileList. fetchFileList calls listShareFolder with
 * the request's folder, share, paging and sort fields and passes the result through
 * clearStarLabels. It stores any exception and always hands its result to onProgress.
 * deliverResult then chooses onError or onPostExecute from the stored exception, including on
 * cancellation.
 */
package com.cn21.ecloud.task;

import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.common.base.ResultCallback;
import com.cn21.ecloud.filemanage.request.FileListParams;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.common.task.AutoCancelController;

import java.util.concurrent.CancellationException;

public class PhotoFolderLoadTask extends BaseAsyncTask {
    private ResultCallback<FileList> callback;
    private Exception exception;
    private FileListParams request;

    public PhotoFolderLoadTask(AutoCancelController accessToken, FileListParams request, ResultCallback<FileList> callback) {
        super(accessToken);
        this.callback = callback;
        this.request = request;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return fetchFileList((Void[])objects);
    }

    /** 清除starLabel和groupSpaceId */
    private FileList clearStarLabels(FileList files) {
    	// A null FileList is returned as is; otherwise both folderList and fileList must be
    	// non-null, since they are iterated without checks.
    	if(files != null) {
			for (Folder folder : files.folderList) {
				folder.starLabel = 0;
				// Only folders have groupSpaceId reset; files get just their starLabel cleared.
				folder.groupSpaceId = 0;
			}

			for (File file : files.fileList) {
				file.starLabel = 0;
			}
		}
		return files;
    }

    protected FileList fetchFileList(Void... params) {
        FileList results = null;
        try {
            initDefaultPlatformService();
            results = mPlatformService.listShareFolder(request.folderId,
                    request.shareId,
                    request.pageNum,
                    request.mediaType,
                    request.orderBy,
                    request.includeFiles,
                    request.viewType,
                    request.sortType);
            // If clearing throws, results keeps the list as returned by listShareFolder, possibly
            // partly cleared, and the stored exception still makes the callback get onError.
            results = clearStarLabels(results);
        } catch (Exception e) {
            CommonUtils.logException(e);
            exception = e;
        }
        if(callback != null){
            callback.onProgress(results);
        }
        return results;
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverResult((FileList)result);
    }

    protected void deliverResult(FileList result) {
        if (exception != null) {
            if (callback != null)
                callback.onError(exception);
        } else if (callback != null) {
            callback.onPostExecute(result);
        }
    }

    @Override
    protected void onCancelled() {
        if (exception == null)
            exception = new CancellationException("user cancel the task");

        deliverResult(null);
    }

    @Override
    protected void onPreExecute() {
        if (callback != null)
            callback.onPreExecute();
    }
}
