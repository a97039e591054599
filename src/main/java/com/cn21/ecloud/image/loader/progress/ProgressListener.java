package com.cn21.ecloud.image.loader.progress;

/**
 * Told the download progress of one image URL.
 */
public interface ProgressListener {
    /** progress in percent, 0..100; called on the loading thread. */
    void onProgress(int progress);
}
