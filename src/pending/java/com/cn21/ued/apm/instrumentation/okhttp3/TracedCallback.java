/*
 * Wraps a user callback so an asynchronous OkHttp exchange finishes the ApmRecord handed over by
 * the TracedCall that enqueued it. Each outcome is recorded before the user's callback runs, so
 * the body length is read before the user's code can consume the body.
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
import okhttp3.Response;

public class TracedCallback implements Callback {
    private Callback delegateCallback;
    /**
     * Shared with the TracedCall and never created here, so it must be non-null when passed in.
     */
    private ApmRecord metrics;

    public TracedCallback(Callback delegateCallback, ApmRecord metrics) {
        this.delegateCallback = delegateCallback;
        this.metrics = metrics;
    }

    private ApmRecord getMetrics() {
        return metrics;
    }

    private void recordResponse(Response response) {
        // A completed record is skipped, so a finished exchange is not recorded or reported again.
        if (!getMetrics().isComplete()) {
            OkHttp3Recorder.recordResponse(getMetrics(), response);
        }

    }

    private void recordFailure(Exception e) {
        ApmRecord metrics = getMetrics();
        BaseInstrumentation.recordError(metrics, e);

        // As in TracedCall, a failure is queued only while the record is incomplete and has a
        // transaction.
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
    public void onFailure(Call call, IOException e) {
        recordFailure(e);
        this.delegateCallback.onFailure(call, e);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        recordResponse(response);
        this.delegateCallback.onResponse(call, response);
    }
}
