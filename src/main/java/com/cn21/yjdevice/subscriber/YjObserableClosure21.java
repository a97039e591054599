/*
 * Starts a recording download from the device when subscribed: it asks the observable's
 * mMediaFetch to fetch fileName from offset into savePath, then emits a DownloadSDVideoResult
 * holding the code and handle. On success the stream stays open and VodDownloadProgressCallback
 * emits progress and completes it. Every failure is emitted as a value with code -1 followed by
 * onComplete, never through onError.
 */
package com.cn21.yjdevice.subscriber;

import com.cn21.yjdevice.data.DownloadSDVideoResult;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

class YjObserableClosure21 implements ObservableOnSubscribe<DownloadSDVideoResult> {
    final YjObserable observable;
    final String fileName;
    final int offset;
    final String savePath;
    final int totalSize;

    YjObserableClosure21(YjObserable yjObserable, String fileName, int offset, String savePath, int totalSize) {
        this.observable = yjObserable;
        this.fileName = fileName;
        this.offset = offset;
        this.savePath = savePath;
        this.totalSize = totalSize;
    }

    @Override
    public void subscribe(ObservableEmitter<DownloadSDVideoResult> emitter) {
        try {
            DownloadSDVideoResult result = new DownloadSDVideoResult();
            // The progress callback receives this same result instance, so every later emission is
            // this object with its size updated, and a consumer that keeps earlier items sees them
            // change.
            long lDownloadHandle = this.observable.mMediaFetch.VODStartDownload(this.fileName, this.offset, this.savePath, new VodDownloadProgressCallback(this, result, emitter));
            result.setCode(lDownloadHandle > 0 ? 0 : -1);
            result.setMsg(lDownloadHandle > 0 ? "操作成功" : "操作失败");
            result.setlDownloadHandle(lDownloadHandle);
            result.setDownloadSize(0);
            // A positive handle means the download started. The emitter is stored on the
            // observable, and completion is left to the progress callback.
            if (lDownloadHandle > 0) {
                this.observable.mSdDownloadEmitter = emitter;
                emitter.onNext(result);
            } else {
                emitter.onNext(result);
                emitter.onComplete();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            // This result gets no handle, so its handle stays at the long default of 0.
            DownloadSDVideoResult result2 = new DownloadSDVideoResult();
            result2.setCode(-1);
            result2.setMsg("操作失败");
            emitter.onNext(result2);
            emitter.onComplete();
        }
    }
}
