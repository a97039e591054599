/*
 * Download progress listener that writes each reported size into the shared result object, emits
 * that object, and completes the stream once the size reaches the number of bytes left after the
 * start offset.
 */
package com.cn21.yjdevice.subscriber;

import com.cn21.yjdevice.data.DownloadSDVideoResult;
import com.selvenex.ipcam.MediaFetch;

import io.reactivex.ObservableEmitter;

class VodDownloadProgressCallback extends MediaFetch.vodDownloadCallback {
    final YjObserableClosure21 closure;
    final DownloadSDVideoResult result;
    final ObservableEmitter vodDownloadEmitter;

    VodDownloadProgressCallback(YjObserableClosure21 closure, DownloadSDVideoResult downloadSDVideoResult, ObservableEmitter emitter) {
        this.closure = closure;
        this.result = downloadSDVideoResult;
        this.vodDownloadEmitter = emitter;
    }

    @Override
    public void onVODDownloadData(int currentSize) {
        this.result.setDownloadSize(currentSize);
        this.vodDownloadEmitter.onNext(this.result);
        // The threshold is totalSize minus offset. For example, totalSize 1000 and offset 200
        // complete the stream once currentSize is 800 or more.
        if (currentSize >= this.closure.totalSize - this.closure.offset) {
            this.vodDownloadEmitter.onComplete();
        }
    }
}
