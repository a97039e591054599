/*
 * Loads photo pages by time range through a queue that runs one PhotoFileLoadTask at a time.
 * Requests enter pendingRequests through enqueueLoad, which drops duplicates by
 * PhotoRange.compare. startNextLoad launches the head entry, and PhotoListCallback caches the
 * loaded page in PhotoFileCache and delivers it. removePending then drops the entry and starts the
 * next one. cancelOutside prunes queued and running entries outside a window, while
 * loadTimeStructure and loadPhotoFiles bypass the queue entirely.
 */
package com.cn21.ecloud.filemanage.cache;

import android.text.TextUtils;

import com.cn21.common.task.AutoCancelController;
import com.cn21.ecloud.analysis.bean.CoverAbstract;
import com.cn21.ecloud.analysis.bean.PhotoFile;
import com.cn21.ecloud.analysis.bean.PhotoFileList;
import com.cn21.ecloud.analysis.bean.PhotoTimeStructure;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.cache.PhotoFileCache;
import com.cn21.ecloud.common.base.CallbackTaskWrapper;
import com.cn21.ecloud.common.base.ResultCallback;
import com.cn21.ecloud.database.dao.PhotoFileDao;
import com.cn21.ecloud.filemanage.request.PhotoAgentApi;
import com.cn21.ecloud.filemanage.request.PhotoRange;
import com.cn21.ecloud.task.PhotoFileLoadTask;
import com.cn21.ecloud.task.PhotoTimeLoadTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;

public class PhotoFileListAgent implements PhotoAgentApi {
    private Executor mExecutor;
    private AutoCancelController taskManager;
    /**
     * Index 0 is the next to start; an entry whose loadTask is non-null is the one running.
     */
    private final List<PendingRequest> pendingRequests = new ArrayList();
    /**
     * Handed to every queued PhotoFileLoadTask and used by removePhoto and clearCache.
     */
    private com.cn21.ecloud.db.dao.PhotoFileDao photoCache = null;

    /**
     * loadTask stays null while the entry waits and is set once started; hasActiveLoad depends on
     * this.
     */
    private class PendingRequest {
        public ResultCallback<PhotoFileList> callback;
        public PhotoFileLoadTask loadTask;
        public PhotoRange range;
    }

    class PhotoListCallback extends CallbackTaskWrapper {
        PhotoRange range;

        public PhotoListCallback(PhotoRange photoRange, ResultCallback<PhotoFileList> resultCallback) {
            super(resultCallback);
            this.range = photoRange;
        }

        public void onListLoaded(PhotoFileList photoFileList) {
            if (!(photoFileList == null || photoFileList.photoFiles == null)) {
                // The page is cached before delivery, so the caller's callback can already find it
                // in PhotoFileCache.
                PhotoFileCache.getInstance().updatePage(photoFileList.photoFiles, this.range);
            }
            super.onPostExecute(photoFileList);
            // Removing the entry clears its loadTask, which lets the next queued range start.
            PhotoFileListAgent.this.removePending(this.range, photoFileList != null);
        }

        @Override
        public void onError(Exception exception) {
            super.onError(exception);
            // A failed range is dropped, not retried; a later enqueueLoad can queue it again.
            PhotoFileListAgent.this.removePending(this.range, false);
        }

        @Override
        public void onPostExecute(Object result) {
            onListLoaded((PhotoFileList) result);
        }
    }

    public PhotoFileListAgent(Executor executor, AutoCancelController taskManager) {
        this.mExecutor = executor;
        this.taskManager = taskManager;
        this.photoCache = new PhotoFileDao(ApplicationEx.app);
    }

    @Override
    public void enqueueLoad(PhotoRange photoRange, ResultCallback<PhotoFileList> resultCallback) {
        // A range already queued or running is ignored, including its callback, so a second caller
        // for the same range is not called back from this request.
        if (findPending(photoRange) == null) {
            // An empty startTime is never queued because startNextLoad takes its first 10
            // characters.
            if (!TextUtils.isEmpty(photoRange.startTime)) {
                PendingRequest pendingRequest = new PendingRequest();
                pendingRequest.range = photoRange;
                pendingRequest.callback = resultCallback;
                this.pendingRequests.add(pendingRequest);
                // A new entry starts at once only when nothing is running; otherwise it waits for
                // removePending.
                if (!hasActiveLoad() && !this.pendingRequests.isEmpty()) {
                    startNextLoad();
                }
            }
        }
    }

    @Override
    public void cancelOutside(PhotoRange from, PhotoRange to) {
        // The list is walked backwards so that removing by index does not skip the next entry.
        for (int size = this.pendingRequests.size() - 1; size >= 0; size--) {
            PendingRequest pendingRequest = this.pendingRequests.get(size);
            if (pendingRequest.range.compare(from) > 0 || pendingRequest.range.compare(to) < 0) {
                if (pendingRequest.loadTask != null) {
                    // A running task is unregistered from the controller and cancelled before its
                    // entry is removed.
                    this.taskManager.removeTask(pendingRequest.loadTask);
                    pendingRequest.loadTask.cancel();
                    pendingRequest.loadTask = null;
                }
                this.pendingRequests.remove(size);
            }
        }
        // The cancelled entry may have been the active one, so the head of what remains is
        // started.
        if (!hasActiveLoad() && !this.pendingRequests.isEmpty()) {
            startNextLoad();
        }
    }

    @Override
    public void loadPhotoRange(PhotoRange from, PhotoRange to, ResultCallback<PhotoFileList> resultCallback) {
        PhotoFileCache photoFileCache = PhotoFileCache.getInstance();
        // Queue order is from, then the matching days, then to, and loads run in that order.
        if (!photoFileCache.isPageCached(from)) {
            enqueueLoad(from, resultCallback);
        }
        PhotoTimeStructure timeStructure = photoFileCache.getTimeStructure();
        if (timeStructure != null) {
            Iterator it = timeStructure.coverAbstracts.iterator();
            while (it.hasNext()) {
                CoverAbstract coverAbstract = (CoverAbstract) it.next();
                if (coverAbstract.count > 0) {
                    String shootDate = coverAbstract.shootDate;
                    // Day starts are compared as strings. A day is included when its start is at
                    // or before from.startTime and after to.startTime, so from is the later bound.
                    if ((shootDate + " 00:00:00").compareTo(from.startTime) <= 0 && (shootDate + " 00:00:00").compareTo(to.startTime) > 0) {
                        // Number of pages needed for this day, rounded up
                        long fullPages = coverAbstract.count / ((long) from.pageSize);
                        // Pages per day are rounded up: a count of 45 with pageSize 20 gives 2
                        // full pages plus 1, so 3 pages. A pageSize of 0 makes the division throw.
                        long pageCount = ((long) (coverAbstract.count % ((long) from.pageSize) != 0 ? 1 : 0)) + fullPages;
                        for (int i = 1; i <= pageCount; i++) {
                            PhotoRange copy = from.copy();
                            copy.startTime = shootDate + " 00:00:00";
                            // Each day page spans that whole day, and every other field is copied
                            // from from.
                            copy.endTime = shootDate + " 23:59:59";
                            copy.pageNum = i;
                            if (!photoFileCache.isPageCached(copy)) {
                                enqueueLoad(copy, resultCallback);
                            }
                        }
                    }
                }
            }
        }
        if (!photoFileCache.isPageCached(to)) {
            enqueueLoad(to, resultCallback);
        }
    }

    private void removePending(PhotoRange photoRange, boolean loaded) {
        // The range is matched by compare == 0, so any equal range removes the entry.
        PendingRequest request = findPending(photoRange);
        if (request != null) {
            request.loadTask = null;
            this.pendingRequests.remove(request);
        }
        if (!hasActiveLoad() && !this.pendingRequests.isEmpty()) {
            startNextLoad();
        }
    }

    /**
     * A linear scan that returns the first entry comparing equal, or null.
     */
    private PendingRequest findPending(PhotoRange photoRange) {
        for (PendingRequest pendingRequest : this.pendingRequests) {
            if (pendingRequest.range.compare(photoRange) == 0) {
                return pendingRequest;
            }
        }
        return null;
    }

    // Starts the oldest queued request; only one load runs at a time
    private void startNextLoad() {
        if (!this.pendingRequests.isEmpty()) {
            PendingRequest pendingRequest = this.pendingRequests.get(0);
            // The date key is the first 10 characters of startTime, so a shorter non-empty
            // startTime throws here.
            String dateKey = pendingRequest.range.startTime.substring(0, 10);
            long dateVersion = PhotoFileCache.getInstance().getDateVersion(dateKey);
            pendingRequest.loadTask = new PhotoFileLoadTask(this.taskManager, pendingRequest.range, new PhotoListCallback(pendingRequest.range, pendingRequest.callback), this.photoCache, dateVersion);
            // The task is registered before it runs, so cancelOutside's removeTask can find it.
            this.taskManager.addTask(pendingRequest.loadTask);
            pendingRequest.loadTask.executeOnExecutor(this.mExecutor, new Void[0]);
        }
    }

    private boolean hasActiveLoad() {
        for (PendingRequest pendingRequest : this.pendingRequests) {
            if (pendingRequest.loadTask != null) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void loadTimeStructure(String startDate, String endDate, ResultCallback<PhotoTimeStructure> resultCallback) {
        // Registered with the controller but outside the queue, so it runs alongside any queued
        // load.
        PhotoTimeLoadTask photoTimeLoadTask = new PhotoTimeLoadTask(this.taskManager, startDate, endDate, resultCallback);
        this.taskManager.addTask(photoTimeLoadTask);
        photoTimeLoadTask.executeOnExecutor(this.mExecutor, new Void[0]);
    }

    @Override
    public void loadPhotoFiles(PhotoRange photoRange, ResultCallback<PhotoFileList> resultCallback) {
        // This task gets neither the DAO nor a date version, and its result goes straight to the
        // caller without touching PhotoFileCache.
        PhotoFileLoadTask photoFileLoadTask = new PhotoFileLoadTask(this.taskManager, photoRange, resultCallback);
        this.taskManager.addTask(photoFileLoadTask);
        photoFileLoadTask.executeOnExecutor(this.mExecutor, new Void[0]);
    }

    @Override
    public void removePhoto(PhotoFile photoFile) {
        if (this.photoCache != null) {
            this.photoCache.insertPhoto(photoFile);
        }
    }

    @Override
    public void clearCache(List<String> list) {
        // A null list is ignored; each path is deleted in its own DAO call.
        if (list != null && this.photoCache != null) {
            for (String path : list) {
                this.photoCache.deleteByPath(path);
            }
        }
    }
}
