/*
 * Downloads one URL in parallel slices, one thread per delegate agent, with each writing its byte
 * range into a single target file. configure must run first to set the file and total size.
 * download then preallocates the file, splits contentSize into contiguous slices, starts a
 * SliceWorker per slice and joins them all. Workers share lastError, which download rethrows after
 * the joins, and progress from any slice reaches the caller's listener as the sum of bytes written
 * by all workers. The idx, size and os arguments of download are not used; slicing depends only on
 * the configured values.
 */
package com.cn21.ecloud.netapi.agent;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.log.ApiLogger;
import com.cn21.ecloud.netapi.DownloadAgent;
import com.cn21.ecloud.netapi.address.HttpContext2;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.io.RangeFileOutputStream;
import com.cn21.ecloud.netapi.transport.FlowProgressListener;
import com.cn21.ecloud.utils.CommonUtils;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

import org.apache.http.Header;

public final class MultiSourceDownloader implements DownloadAgent {

    /**
     * Sized by the constructor's count, but only the first delegateCount slots are filled.
     */
    private DownloadAgent[] delegates;
    /**
     * Every loop is bounded by this value rather than delegates.length.
     */
    private int delegateCount;

    /**
     * Written by worker threads and read after join, which makes their writes visible to the
     * calling thread.
     */
    private Exception lastError = null;

    private File targetFile;
    private long contentSize;

    /**
     * count must be at least 2, or the second store throws ArrayIndexOutOfBoundsException; slots
     * past index 1 stay null.
     */
    public MultiSourceDownloader(DownloadAgent d1, DownloadAgent d2, int count) {
        this.delegates = new DownloadAgent[count];

        delegates[0] = d1;
        delegates[1] = d2;
        delegateCount = 2;
    }

    @Override
    public long download(String url, long idx, long size, OutputStream os, DownloadListener2 l)
            throws ECloudResponseException, IOException, CancellationException {
        // Kept in a field so every SliceProgressListener can forward merged progress to it.
        progressListener = l;

        // Runs even when contentSize is 0, leaving an empty file; targetFile must already be set
        // through configure.
        preallocate(targetFile);

        if (contentSize > 0) {
            // The +1 lets the earlier slices absorb the remainder. For example, contentSize 1001
            // over 2 delegates gives sliceSize 501: slice one covers bytes 0 to 500, and slice two
            // starts at 501 with length 500.
            long sliceSize = contentSize / delegateCount + 1;

            workers = new SliceWorker[delegateCount];

            for (int i = 0; i < delegateCount; i++) {
                long curOffset = i * sliceSize;
                // The last slice takes what is left, which can be 0 or less when the earlier
                // slices already cover the size; run skips such slices.
                long curFileSize = (i < delegateCount - 1) ? sliceSize : contentSize
                        - curOffset;

                // Each worker opens its own RandomAccessFile on the same file; its 1-based index
                // is used only in logs.
                workers[i] = new SliceWorker(delegates[i], url, curOffset, curFileSize,
                        targetFile, i + 1);
                workers[i].start();
            }

            for (int i = 0; i < delegateCount; i++) {
                try {
                    // Waits for every worker; an interrupted join is logged and the loop moves on
                    // to the next worker.
                    workers[i].join();
                } catch (Exception e) {
                    CommonUtils.logException(e);
                }
            }

            // If several workers fail, only the last error written is rethrown. Errors of any
            // other checked type are dropped.
            if (lastError instanceof ECloudResponseException) {
                throw (ECloudResponseException) lastError;
            } else if (lastError instanceof IOException) {
                throw (IOException) lastError;
            } else if (lastError instanceof CancellationException) {
                throw (CancellationException) lastError;
            } else if (lastError instanceof RuntimeException) {
                throw (RuntimeException) lastError;
            }
        }

        // Returns 0 whether or not any bytes were fetched; the data lands in targetFile and
        // progress goes through the listener.
        return 0;
    }

    @Override
    public void setLogger(ApiLogger callback) {
        // This uses delegateCount, so null slots beyond the filled delegates are skipped.
        for (int i = 0; i < delegateCount; i++) {
            delegates[i].setLogger(callback);
        }
    }

    @Override
    public void setHttpContext(HttpContext2 context) {
        // Only the first delegate receives the context, and the getters below read from it alone.
        delegates[0].setHttpContext(context);
    }

    /**
     * Must be called before download, because size drives both the preallocated length and the
     * slice split.
     */
    public void configure(File targetFile, long size) {
        this.targetFile = targetFile;
        this.contentSize = size;
    }

    @Override
    public void setFlowProgressListener(FlowProgressListener l) {

    }

    /**
     * Sums written bytes across workers. It runs on worker threads through SliceProgressListener,
     * after download has set workers.
     */
    private long getCompletedSize() {
        long result = 0;

        for (int i = 0; i < delegateCount; i++) {
            if (workers[i] != null)
                result += workers[i].getWrittenBytes();
        }

        return result;
    }

    @Override
    public long getContentLength() {
        return 0;
    }

    @Override
    public void setAbortExecutor(Executor executor) {

    }

    @Override
    public void abortService() {
        for (int i = 0; i < delegateCount; i++) {
            delegates[i].abortService();
        }
    }

    @Override
    public ApiLogger getLogger() {
        return delegates[0].getLogger();
    }

    @Override
    public HttpContext2 getHttpContext() {
        return delegates[0].getHttpContext();
    }

    @Override
    public Header[] getLastResponseHeaders(String name) {
        return delegates[0].getLastResponseHeaders(name);
    }

    private SliceWorker[] workers;
    private DownloadListener2 progressListener;

    /**
     * Sets the file to its final length so each slice can write at its own offset; the handle is
     * closed even if setLength throws.
     */
    private void preallocate(File targetFile) throws IOException {
        RandomAccessFile f = null;

        try {
            f = new RandomAccessFile(targetFile, "rw");
            f.setLength(contentSize);
        } finally {
            CommonUtils.closeQuietly(f);
        }
    }

    private class SliceWorker extends Thread {
        DownloadAgent downloader;

        private RangeFileOutputStream writer;
        private String url;
        private RandomAccessFile f;
        private long offset;
        private long length;
        private int sliceIndex;

        public SliceWorker(DownloadAgent downloader, String url, long offset,
                           long length, File targetFile, int index) throws IOException {
            this.downloader = downloader;
            this.url = url;
            this.offset = offset;
            this.length = length;

            // Opened on the calling thread while the worker is built, so a failure here surfaces
            // from download rather than inside the thread.
            this.f = new RandomAccessFile(targetFile, "rw");
            this.sliceIndex = index;
        }

        @Override
        public void run() {

            // An empty or negative slice returns before a writer exists, so getWrittenBytes
            // reports 0 for it.
            if (length <= 0)
                return;

            try {
                writer = new RangeFileOutputStream(f, offset, length);

                // The slice's offset and length go to the delegate as idx and size, matching the
                // range the output stream was built for.
                downloader.download(url, offset, length, writer,
                        new SliceProgressListener(sliceIndex));

                writer.flush();
            } catch (Exception e) {
                Logger2.i("MultiSliceDownload", "[" + sliceIndex
                        + "] exception happend.");
                CommonUtils.logException(e);

                // Any exception from the delegate or the stream is stored here after logging, and
                // the thread then ends normally.
                lastError = e;
            } finally {
                CommonUtils.closeQuietly(writer);
            }
        }

        public long getWrittenBytes() {
            if (writer != null)
                return writer.getWrittenLength();

            return 0;
        }
    }

    /**
     * Per-slice listener that logs its own progress but reports the merged total.
     */
    class SliceProgressListener implements DownloadListener2 {

        private int id;

        public SliceProgressListener(int index) {
            this.id = index;
        }

        @Override
        public void onStart(DownloadAgent downloader) {

        }

        @Override
        public void onProgress(DownloadAgent downloader,
                                       long completedBytes, long totalBytes) {
            Logger2.d("MultiSliceDownload", "[" + id + "]completedBytes = "
                    + completedBytes);

            if (progressListener != null) {
                // Sums every slice, so 300 bytes from slice one and 200 from slice two report 500;
                // totalBytes is passed on as the delegate gave it, not replaced with contentSize.
                long mergedCompleted = getCompletedSize();

                progressListener.onProgress(MultiSourceDownloader.this,
                        mergedCompleted, totalBytes);
            }
        }
    }

    /**
     * Returns the internal array itself, null slots included.
     */
    public DownloadAgent[] getDelegates() {
        return delegates;
    }
}
