package com.cn21.ecloud.logic.album;

/**
 * Told how a photo list load went.
 */
public interface PhotoLoadCallback {

    /** The rows changed without a load (for example the list was cleared). */
    void onDataChanged();

    /** A load failed; the loaded rows are unchanged. */
    void onError(Exception exception);

    /** A page arrived and is shown. */
    void onSuccess();

    /** The server refused a request (an ECloudResponseException). */
    void onRequestFailed(Exception exception);
}
