/*
 * Converts one HTTP request's measurements, all passed as strings except operaTime, into an
 * HttpRecord.HttpRecordInfo protobuf and appends it to UedApplicaionData.httpQueue. Nothing is
 * queued while deviceId is blank. A bad timeout or total time is logged and skipped, while a bad
 * body length throws out of the method.
 */
package com.cn21.ued.apm.data;

import android.content.Context;

import com.cn21.ued.apm.constants.UedApplicaionData;
import com.cn21.ued.apm.pbmodel.data.HttpRecord;
import com.cn21.ued.apm.util.ApmUtils;
import com.cn21.ued.apm.util.logging.LogUtil2;

public class HttpRecordData {

    private static String TAG = "HttpRecordData";

    public static void enqueue(Context context, Long operaTime, String url, String httpBodyLength, String httpMethod, String timeOutInterval, String statusCode, String responseHeader, String responseBodyLength, String error, String totalTime, String contentType) {
        if (ApmUtils.isBlank(UedApplicaionData.deviceId)) {
            // 如果session为空，则直接返回
            LogUtil2.logWarn(TAG,"------> session为空，HttpRecordData 加入队列失效 ！");
            return;
        }

        // An error text other than "-" is cut to 2,000 characters. "-" passes through unchanged
        // and is still stored, since it is not blank.
        if (error != null && !"-".equals(error)) {
            if (error.length() > 2000) {
                error = error.substring(0, 2000);
            }
        }

        HttpRecord.HttpRecordInfo.Builder httpRecord = HttpRecord.HttpRecordInfo.newBuilder();

        // Integer.valueOf is not guarded here: a non-numeric length throws NumberFormatException
        // and no record is queued.
        if (!ApmUtils.isBlank(httpBodyLength)) {
            httpRecord.setHttpBodyLength(Integer.valueOf(httpBodyLength));
        }

        if (!ApmUtils.isBlank(responseBodyLength)) {
            httpRecord.setResponseBodyLength(Integer.valueOf(responseBodyLength));
        }

        // A null or non-positive operaTime leaves the field unset; any other value is adjusted by
        // addServerDelta.
        if (!(operaTime == null || operaTime <= 0)) {
            httpRecord.setOperaTime(ApmUtils.addServerDelta(operaTime));
        }

        // A parse failure here drops only this one field, and the rest of the record is still
        // built and queued.
        try {
            if (!ApmUtils.isBlank(timeOutInterval)) {
                httpRecord.setTimeOutInterval(Double.valueOf(timeOutInterval));
            }
        } catch (Exception e) {
            LogUtil2.logError(TAG,"uxSDK:timeOutInterval------出现了错误！" + timeOutInterval);
        }

        try {
            if (!ApmUtils.isBlank(totalTime)) {
                httpRecord.setTotalTime(Double.valueOf(totalTime));
            }
        } catch (Exception e) {
            LogUtil2.logError(TAG,"uxSDK:totalTime------出现了错误！" + totalTime);
        }

        // The URL is cleaned, then re-checked, so a URL that cleaning leaves blank is not set.
        if (!ApmUtils.isBlank(url)) {
            url = ApmUtils.cleanString(url, "");
        }
        if (!ApmUtils.isBlank(url)) {
            httpRecord.setUrl(url);
        }

        if (!ApmUtils.isBlank(httpMethod)) {
            httpRecord.setHttpMethod(httpMethod);
        }

        if (!ApmUtils.isBlank(responseHeader)) {
            httpRecord.setResponseHeader(responseHeader);
        }

        // Cleaned after the 2,000-character cut above, then re-checked so a blank result is not
        // set.
        if (!ApmUtils.isBlank(error)) {
            error = ApmUtils.cleanString(error, "");
        }
        if (!ApmUtils.isBlank(error)) {
            httpRecord.setError(error);
        }

        if (!ApmUtils.isBlank(statusCode)) {
            httpRecord.setStatusCode(statusCode);
        }

        if (!ApmUtils.isBlank(contentType)) {
            httpRecord.setContentType(contentType);
        }

        if (!ApmUtils.isBlank(UedApplicaionData.deviceId)) {
            httpRecord.setSid(UedApplicaionData.deviceId);
        }

        // currentPage goes into netType and lastPage into userID, the same pairing the other
        // enqueue methods use.
        if (!ApmUtils.isBlank(UedApplicaionData.currentPage)) {
            httpRecord.setNetType(UedApplicaionData.currentPage);
        }

        if (!ApmUtils.isBlank(UedApplicaionData.lastPage)) {
            httpRecord.setUserID(UedApplicaionData.lastPage);
        }

        synchronized (UedApplicaionData.httpQueue) {
            UedApplicaionData.httpQueue.add(httpRecord.build());
            LogUtil2.logWarn("Queue", "------> Queue 插入一条 http:" + UedApplicaionData.httpQueue.size());
        }
    }
}
