/*
 * Streams one file from a gateway download URL into a caller's OutputStream, optionally starting
 * at a byte offset, with throttled progress callbacks. download validates the URL and path, builds
 * a GET with the path URL-encoded as a query parameter, and adds a Range header when needed. It
 * then copies the body in 1 KB chunks until end of stream or until the inherited abort flag is
 * set. Every failure, checked ones included, is rethrown through sneakyThrow without being
 * declared, and an abort surfaces as CancellationException.
 */
package com.cn21.sdk.gateway.netapi.impl;

import android.text.TextUtils;

import com.cn21.sdk.android.util.DLog;
import com.cn21.sdk.ecloud.netapi.ECloudConfig;
import com.cn21.sdk.gateway.netapi.GatewayDownloadService;
import com.cn21.sdk.gateway.netapi.exception.GatewayResponseException;
import com.cn21.sdk.gateway.netapi.param.BasicServiceParams;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.concurrent.CancellationException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;

public class GatewayDownloadServiceAgent extends AbstractGatewayService<BasicServiceParams>
        implements GatewayDownloadService {
    private String mRequestUrl;

    private static final int DEFAULT_CONN_TIME_OUT = ECloudConfig.DEFAULT_CONNECTION_TIMEOUT;
    private static final int DEFAULT_SEND_TIME_OUT = ECloudConfig.DEFAULT_SEND_TIMEOUT;
    private static final int DEFAULT_RECV_TIME_OUT = ECloudConfig.DEFAULT_RECEIVE_TIMEOUT;

    /**
     * These are the log tags: outgoing request lines use ">>", and response status lines use "<<".
     */
    private static final String REQUEST_SEND_TAG = ">>";
    private static final String REQUEST_RECEVIE_TAG = "<<";

    /**
     * Progress is published once at least 16384 bytes have arrived since the last report, or at
     * least 1500 ms have passed since it.
     */
    private static final long DOWNLOAD_BYTES_TO_PUBLISH = 16 * 1024;
    private static final long DOWNLOAD_PUBLISH_INTERVAL = 1500;

    public GatewayDownloadServiceAgent(String requestUrl) {
        // This is the base URL; download appends "?filefullpath=" directly to it.
        mRequestUrl = requestUrl;

        mParams = new BasicServiceParams();
        mParams.setDefaultConnTimeout(DEFAULT_CONN_TIME_OUT);
        mParams.setDefaultSendTimeout(DEFAULT_SEND_TIME_OUT);
        mParams.setDefaultRecvTimeout(DEFAULT_RECV_TIME_OUT);

        applyServiceParams(mParams);
    }

    /**
     * Logs the request line, each header and each URL parameter. download passes null for the
     * parameters, so only the line and headers appear.
     */
    protected final void dumpRequest(HttpRequestBase req, ArrayList<NameValuePair> urlParams) {
        DLog.d(REQUEST_SEND_TAG, req.getRequestLine().toString());

        Header[] headers = req.getAllHeaders();
        if (headers != null) {
            for (Header header : headers) {
                DLog.d(REQUEST_SEND_TAG, header.toString());
            }
        }

        if (urlParams != null) {
            for (NameValuePair param : urlParams) {
                DLog.d(REQUEST_SEND_TAG, param.toString());
            }
        }
    }

    @Override
    public long download(String fileFullPath, long offset, long totalLen, OutputStream outstream,
            PluginDownloadObserver observer) {
        try {
            // Both argument checks throw GatewayResponseException with UnknownError, which the
            // outer catch rethrows unchanged through sneakyThrow.
            if (TextUtils.isEmpty(mRequestUrl)) {
                throw new GatewayResponseException("request uri is null");
            }

            if (TextUtils.isEmpty(fileFullPath)) {
                throw new GatewayResponseException("filefullpath is null");
            }
            // The path is encoded as a form value, so "/a b.txt" becomes "%2Fa+b.txt" and the
            // final URI is the base plus "?filefullpath=%2Fa+b.txt".
            String uri =
                    new StringBuilder(mRequestUrl).append("?").append("filefullpath=")
                            .append(URLEncoder.encode(fileFullPath, "utf-8")).toString();
            HttpGet req = new HttpGet(uri);
            // With offset 100 and totalLen 50 the header is "bytes=100-149". With offset 100 and
            // totalLen 0 it is the open-ended "bytes=100-". With both at 0, no Range header is
            // sent.
            if (offset > 0 || totalLen > 0) {
                StringBuilder rangeHeaderValue =
                        new StringBuilder("bytes=").append(offset).append("-")
                                .append(totalLen > 0 ? offset + totalLen - 1 : "");
                req.setHeader("Range", rangeHeaderValue.toString());
            }

            if (ECloudConfig.DEBUG) {
                dumpRequest(req, null);
            }
            long downloadBytes;
            try {
                HttpResponse resp = mHttpClient.execute(req);
                int statusCode = resp.getStatusLine().getStatusCode();
                if (ECloudConfig.DEBUG) {
                    DLog.d(REQUEST_RECEVIE_TAG, "status line = " + resp.getStatusLine());
                }

                // Any 2xx status passes, so a 206 partial response to a Range request is accepted.
                if (statusCode < 200 || statusCode >= 300) {
                    throw new HttpResponseException(statusCode, resp.getStatusLine().getReasonPhrase());
                }

                // The observer is told of the connection only after the status check succeeds and
                // before any body bytes are read.
                if (observer != null)
                    observer.onConnected(this);

                InputStream respStream = resp.getEntity().getContent();
                // This returns 0 rather than offset, and the finally blocks still run, so
                // req.abort is called.
                if (respStream == null) {
                    return 0;
                }

                try {
                    byte[] buffer = new byte[1024];

                    long lastPublishTime = System.currentTimeMillis();
                    long lastBytesSznt = 0;
                    // The count starts at offset, so progress values and the return value are
                    // absolute file positions. For example, offset 100 followed by 50 bytes read
                    // gives 150.
                    downloadBytes = offset;
                    while (!mbAborted) {
                        int bytesRead = 0;
                        bytesRead = respStream.read(buffer);
                        // At end of stream a final report is sent if the count moved since the
                        // last one. Because lastBytesSznt starts at 0, a nonzero offset with no
                        // bytes read still triggers one report.
                        if (bytesRead <= 0) {
                            if (observer != null && downloadBytes != lastBytesSznt) {
                                observer.onProgress(this, downloadBytes, 0);
                            }
                            break;
                        }

                        outstream.write(buffer, 0, bytesRead);

                        downloadBytes += bytesRead;
                        if (observer != null) {
                            long currentTime = System.currentTimeMillis();

                            // Reads return at most 1024 bytes, so on a fast stream a report
                            // follows roughly every 16 reads (16 × 1024 = 16384). On a slow stream
                            // the 1500 ms rule fires first.
                            if (downloadBytes - lastBytesSznt >= DOWNLOAD_BYTES_TO_PUBLISH
                                    || currentTime - lastPublishTime >= DOWNLOAD_PUBLISH_INTERVAL) {
                                observer.onProgress(this, downloadBytes, 0);

                                lastBytesSznt = downloadBytes;
                                lastPublishTime = currentTime;
                            } else {
                                continue;
                            }
                        }
                    }
                } finally {
                    // The response stream is closed before the request is aborted, on success and
                    // on failure alike.
                    respStream.close();
                }
            } finally {
                // Aborting the request in this finally releases the connection whether the copy
                // ended normally, by return, or by exception.
                req.abort();
            }

            // The abort flag is checked only after both streams are released. An aborted download
            // throws even if some bytes were already written to outstream.
            if (mbAborted) {
                throw new CancellationException();
            }

            return downloadBytes;
        } catch (Throwable e) {
            // sneakyThrow always throws, so this throw statement never completes normally; it only
            // satisfies the compiler's check for a return or throw.
            throw sneakyThrow(e);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable propagates unchanged. The
        // declared RuntimeException return value is never produced.
        throw (T) thrown;
    }

}
