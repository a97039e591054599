package com.cn21.ecloud.service;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Counts the bytes the transfers moved since the app started, uploads and downloads apart. The
 * traffic collector samples the totals and reports the difference between two samples.
 */
public final class FlowCounter {
    private static final FlowCounter instance = new FlowCounter();

    private final AtomicLong uploadBytes = new AtomicLong();
    private final AtomicLong downloadBytes = new AtomicLong();

    private FlowCounter() {
    }

    public static FlowCounter getInstance() {
        return instance;
    }

    /** Bytes uploaded. */
    public void addBytes(long bytes) {
        uploadBytes.addAndGet(bytes);
    }

    public void addDownloadBytes(long bytes) {
        downloadBytes.addAndGet(bytes);
    }

    public long getUploadBytes() {
        return uploadBytes.get();
    }

    public long getDownloadBytes() {
        return downloadBytes.get();
    }
}
