package com.cn21.ecloud.task;

import com.cn21.ecloud.analysis.bean.PhotoFile;
import com.cn21.ecloud.analysis.bean.PhotoFileList;
import com.cn21.ecloud.common.base.ResultCallback;
import com.cn21.ecloud.db.dao.PhotoFileDao;
import com.cn21.ecloud.filemanage.request.PhotoRange;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.common.task.AutoCancelController;

import java.util.List;
import java.util.concurrent.CancellationException;

/**
 * Loads the photos for one date. They come from the PhotoFileDao when its cached rows carry the
 * expected revision, and from the server otherwise.
 */
public class PhotoFileLoadTask extends BaseAsyncTask {
    private ResultCallback<PhotoFileList> callback;
    private PhotoRange request;
    private Exception exception;

    private PhotoFileDao cache = null;
    private long revision;

    public PhotoFileLoadTask(AutoCancelController accessToken, PhotoRange request, ResultCallback<PhotoFileList> callback) {
        super(accessToken);
        this.callback = callback;
        this.request = request;
    }

   /**
    * Only this constructor sets cache and revision. With the other one cache stays null and every
    * load goes to the server.
    */
   public PhotoFileLoadTask(AutoCancelController accessToken, PhotoRange request, ResultCallback<PhotoFileList> callback,
            PhotoFileDao cache, long revision) {
        super(accessToken);
        this.callback = callback;
        this.request = request;
        this.cache = cache;
        this.revision = revision;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return fetchPhotoFileList((Void[])objects);
    }

    /** The cached list is only used when its first and last entries carry the given revision */
    private boolean allRevisionsMatch( List<PhotoFile> photos, long rev) {
        // A null or empty list counts as a mismatch, which forces a server fetch.
        if(photos == null || photos.isEmpty()) {
            return false;
        } else {
            PhotoFile first = photos.get(0);
            PhotoFile last = photos.get(photos.size() - 1);

            return first.lastRev == rev && last.lastRev == rev;
        }
    }

    protected PhotoFileList fetchPhotoFileList(Void... params) {
        PhotoFileList results = null;
        // startTime must have at least 10 characters. This line is outside the try, so a shorter key
        // throws out of doInBackground instead of reaching onError. Only the first 10 characters
        // key the cache.
        String date = request.startTime.substring(0, 10);

        if(cache != null) {
            // The cache is queried and saved with pageNum - 1 while the server gets pageNum.
            // Both cache calls must keep the same offset or cached rows will never be found.
            List<PhotoFile> photos = cache.queryPhotos(date, request.pageSize, request.pageNum - 1);
            if(photos != null && !photos.isEmpty() && allRevisionsMatch(photos, revision)) {
                results = new PhotoFileList();
                results.photoFiles.addAll(photos);
                results.count = photos.size();
                // A cache hit returns early with no network call, and count is the cached list
                // size.
                return results;
            }
        }

        try {
            initDefaultPlatformService();
            results = mPlatformService.listPhotoFiles(request.startTime, request.endTime, request.queryType, request.pageNum, request.pageSize);
            if (cache != null && results != null) {
                // The list is saved only when the server returned one. A failure in saveAll is
                // caught below and reported as onError even though results was fetched.
                cache.saveAll(results.photoFiles, date, request.pageSize, request.pageNum - 1, revision);
            }
        } catch (Exception e) {
            CommonUtils.logException(e);
            exception = e;
        }
        return results;
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverResult((PhotoFileList)result);
    }

    protected void deliverResult(PhotoFileList result) {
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
