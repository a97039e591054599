/*
 * Callback contract for an SD-card video download: a start, then progress results, then an error
 * or completion.
 */
package com.cn21.yjdevice.data;

public interface DownloadSDVideoCallback {

    void onStart();

    void onNext(DownloadSDVideoResult result);

    void onError(String rtnMsg);

    void onComplete();

}
