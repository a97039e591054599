/*
 * Fetches the photo time structure between a start date string and an end date string from the
 * platform service, and reports it through a ResultCallback of PhotoTimeStructure.
 * fetchTimeStructure calls getPhotoTimeStructure, forwards a successful result to onProgress, and
 * stores any exception. onPostExecute and onCancelled both go through deliverResult, which sends
 * onError while an exception is stored and the result otherwise.
 */
package com.cn21.ecloud.task;

import com.cn21.ecloud.analysis.bean.PhotoTimeStructure;
import com.cn21.ecloud.common.base.ResultCallback;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.common.task.AutoCancelController;

import java.util.concurrent.CancellationException;

public class PhotoTimeLoadTask extends BaseAsyncTask {
    private final String TAG = "GetTimeStructureTask";
    private ResultCallback<PhotoTimeStructure> callback;
    private Exception exception;
    /**
     * Both dates go to getPhotoTimeStructure exactly as given; nothing here checks their format.
     */
    private String startDate;
    private String endDate;

    public PhotoTimeLoadTask(AutoCancelController accessToken, String startDate, String endDate, ResultCallback<PhotoTimeStructure> callback) {
        super(accessToken);
        this.callback = callback;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return fetchTimeStructure((Void[])objects);
    }

    protected PhotoTimeStructure fetchTimeStructure(Void... params) {
        PhotoTimeStructure results = null;

        try {
            initDefaultPlatformService();
            results = mPlatformService.getPhotoTimeStructure(startDate, endDate);
            // This is reached only if the request returned without throwing, and an exception from
            // onProgress is also caught and reported through onError.
            if(callback != null){
                callback.onProgress(results);
            }

        } catch (Exception e) {
            CommonUtils.logException(e);
            exception = e;
        }
        return results;
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverResult((PhotoTimeStructure)result);
    }

    protected void deliverResult(PhotoTimeStructure result) {
        if (exception != null) {
            if (callback != null)
                callback.onError(exception);
        } else if (callback != null) {
            callback.onPostExecute(result);
        }
    }

    @Override
    protected void onCancelled() {
        // A stored failure is not replaced by the cancellation error.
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
