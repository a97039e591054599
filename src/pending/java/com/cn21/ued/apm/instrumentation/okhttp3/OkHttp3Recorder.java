/*
 * Fills an ApmRecord from OkHttp requests and responses through BaseInstrumentation, then queues a
 * finished exchange in HttpRecordData. recordRequest runs when the record is made. recordResponse
 * comes after it: it reads status, headers and body length, calls complete, and only then reports,
 * so the report reads the transaction after complete has run on the same record.
 */
package com.cn21.ued.apm.instrumentation.okhttp3;

import com.cn21.ued.apm.constants.UedApplicaionData;
import com.cn21.ued.apm.data.HttpRecordData;
import com.cn21.ued.apm.instrumentation.ApmRecord;
import com.cn21.ued.apm.instrumentation.ApmTransaction;
import com.cn21.ued.apm.instrumentation.BaseInstrumentation;

import okhttp3.Request;
import okhttp3.Response;

public class OkHttp3Recorder extends BaseInstrumentation {

    public static void recordRequest(ApmRecord metrics, Request request) {
        String uri = request.url().toString();
        String requestMethod = request.method();

        start(metrics, uri, requestMethod);
    }


    public static void recordResponse(ApmRecord metrics, Response response) {

        markResponseStart(metrics, response);

        String appData = response.header("X-UxApm-App-Data");
        int statusCode = response.code();
        // Length as the body reports it; for a TracedResponseBody this is the count of buffered
        // unread bytes, so consuming the body before this line lowers it.
        int size = (int) response.body().contentLength();
        String contentType = response.header("Content-Type");

        complete(metrics, appData, size, statusCode, contentType);
        reportResponse(metrics, response);
    }

    private static void markResponseStart(ApmRecord metrics, Response response) {
        String protocol = "-";
        metrics.setProtocol(protocol);
    }

    /**
     * 报告一个response 包
     *
     * @param metrics
     * @param response
     */
    private static void reportResponse(ApmRecord metrics, Response response) {
        // A record without a transaction is not reported.
        ApmTransaction transaction = metrics.getTransaction();
        if (transaction != null) {
            String contenttype = response.header("Content-Type");
            // Content type comes from the response header, and "-" sits where a failure report
            // puts the exception text.
            HttpRecordData.enqueue(UedApplicaionData.appContext, transaction.getId(), transaction.getUrl(),
                    String.valueOf(transaction.getRequestSize()), transaction.getHttpMethod(), transaction.getNetworkType(),
                    String.valueOf(transaction.getStatusCode()), transaction.getResponseHeader(), String.valueOf(transaction.getBodySize()),
                    "-", String.valueOf(transaction.getDuration()), contenttype);
        }
    }
}
