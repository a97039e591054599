/*
 * Wraps an OkHttp call so each exchange is measured in one ApmRecord, created with the request
 * recorded when the wrapper is built. A synchronous execute records the response or the
 * IOException itself. enqueue passes the same record to a TracedCallback, which records the
 * outcome on the callback thread. Cancel and state queries go straight to the wrapped call.
 */
package com.cn21.ued.apm.instrumentation.okhttp3;

import com.cn21.ued.apm.constants.UedApplicaionData;
import com.cn21.ued.apm.data.HttpRecordData;
import com.cn21.ued.apm.instrumentation.ApmRecord;
import com.cn21.ued.apm.instrumentation.ApmTransaction;
import com.cn21.ued.apm.instrumentation.BaseInstrumentation;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class TracedCall implements okhttp3.Call {
    static String className = TracedCall.class.getName();
    private ApmRecord metrics;
    private Request request;
    private Call delegateCall;

    TracedCall(OkHttpClient client, Request request, Call delegateCall) {
        this.request = request;
        this.delegateCall = delegateCall;

        // The field is still null while the constructor runs, so this branch always creates the
        // record, which also records the request.
        if (metrics == null) {
            metrics = getMetrics();
            if (client.connectTimeoutMillis() == 0) {
                // The client's connect timeout in milliseconds is stored as text; 10000 becomes
                // "10000" and zero becomes "0".
                metrics.setConnectTimeout("0");
            } else {
                metrics.setConnectTimeout(String.valueOf(client.connectTimeoutMillis()));
            }
        }
    }

    /**
     * Returns the record for this call; on first use it is created and the
     * request is recorded on it.
     *
     * @return {@link ApmRecord} object for the request/response pair
     */
    public ApmRecord getMetrics() {
        if (metrics == null) {
            metrics = new ApmRecord();
            OkHttp3Recorder.recordRequest(metrics, this.request);
        }
        return metrics;
    }

    public void recordResponse(Response response) {
        // A record that is already complete is left alone, so a second response is neither
        // recorded nor reported.
        if (!getMetrics().isComplete()) {
            OkHttp3Recorder.recordResponse(getMetrics(), response);
        }
    }

    public void recordFailure(Exception e) {
        ApmRecord metrics = getMetrics();
        // The error is recorded first; the failure is queued only if the record is still
        // incomplete and has a transaction, with the exception text where a response report puts
        // "-".
        BaseInstrumentation.recordError(metrics, e);

        if (!metrics.isComplete()) {
            ApmTransaction txn = metrics.getTransaction();
            if (txn != null) {
                String networkType = txn.getNetworkType();
                HttpRecordData.enqueue(UedApplicaionData.appContext, txn.getId(), txn.getUrl(),
                        String.valueOf(txn.getRequestSize()), txn.getHttpMethod(), networkType, String.valueOf(txn.getErrorCode()),
                        txn.getResponseHeader(), String.valueOf(txn.getBodySize()), e.toString(), String.valueOf(txn.getDuration()),
                        txn.getContentType());
            }
        }
    }

    @Override
    public void cancel() {
        delegateCall.cancel();
    }

    @Override
    public void enqueue(Callback callback) {
        // Makes sure the field is set before it is handed to the callback, which reads it without
        // ever creating one.
        getMetrics();
        delegateCall.enqueue(new TracedCallback(callback, metrics));
    }

    @Override
    public Response execute() throws IOException {
        getMetrics();
        Response response = null;
        try {
            response = delegateCall.execute();
        } catch (IOException e) {
            // Only IOException is recorded, then rethrown unchanged; other exceptions pass through
            // with nothing recorded.
            recordFailure(e);
            throw e;
        }

        recordResponse(response);
        return response;
    }

    @Override
    public boolean isCanceled() {
        return delegateCall.isCanceled();
    }

    @Override
    public boolean isExecuted() {
        return delegateCall.isExecuted();
    }

    @Override
    public Request request() {
        return delegateCall.request();
    }
}
