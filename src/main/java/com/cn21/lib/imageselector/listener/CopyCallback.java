package com.cn21.lib.imageselector.listener;

/**
 * Progress of copying the chosen pictures into the host's folder.
 */
public interface CopyCallback {
    void onProgress(int progress, int total);

    void onComplete(int total);
}
