/*
 * Fetches photo covers for a date key, date value and time type from the default platform service
 * and reports them to a ResultCallback. queryPhotoCovers stores any exception in error.
 * deliverPhotoCovers calls onError when error is set and onPostExecute otherwise, and onCancelled
 * reuses that path after recording a CancellationException.
 */
package com.cn21.ecloud.task;

import com.cn21.common.task.AutoCancelController;
import com.cn21.ecloud.analysis.bean.PhotoCoverList;
import com.cn21.ecloud.common.base.ResultCallback;
import com.cn21.ecloud.filemanage.request.PageQuery;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.concurrent.CancellationException;

public class PhotoCoverTask extends BaseAsyncTask {

    private ResultCallback<PhotoCoverList> callback;
    private Exception error;
    /**
     * The varargs parameter in queryPhotoCovers shadows this name, which is why the request values
     * are read through this.params there.
     */
    private PageQuery params;

    public PhotoCoverTask(AutoCancelController context, PageQuery params, ResultCallback<PhotoCoverList> callback) {
        super(context);
        this.callback = callback;
        this.params = params;
    }

    protected PhotoCoverList queryPhotoCovers(Void... params) {
        PhotoCoverList photoCoverList = null;
        try {
            initDefaultPlatformService();
            // A null params object throws here and is reported through onError like any failed
            // request.
            photoCoverList = mPlatformService.listPhotoCovers(this.params.dateKey, this.params.dateValue,
                    this.params.timeType);
        } catch (Exception e) {
            CommonUtils.logException(e);
            this.error = e;
        }
        return photoCoverList;
    }

    protected void deliverPhotoCovers(PhotoCoverList photoCoverList) {
        if (error != null) {
            if (callback != null) {
                callback.onError(error);
            }
        } else {
            // A null list with no recorded error still counts as success.
            if (callback != null) {
                callback.onPostExecute(photoCoverList);
            }
        }
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return queryPhotoCovers((Void[]) objects);
    }

    @Override
    protected void onCancelled() {
        // A failure recorded before cancellation takes precedence over the cancellation.
        if (error == null) {
            error = new CancellationException("user cancel the task");
        }
        deliverPhotoCovers(null);
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverPhotoCovers((PhotoCoverList) result);
    }

    @Override
    protected void onPreExecute() {
        if (callback != null) {
            callback.onPreExecute();
        }
    }
}
