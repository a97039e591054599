/*
 * Builds one CustomEvent.CustomEventInfo protobuf from an event id, two parameter maps and an
 * optional time span, then appends it to UedApplicaionData.customEventQueue. Nothing is queued
 * while deviceId is blank. Each map is serialised by ApmUtils.mapToJson and cleaned, and is stored
 * only if the result is not blank.
 */
package com.cn21.ued.apm.data;

import com.cn21.ued.apm.constants.UedApplicaionData;
import com.cn21.ued.apm.pbmodel.data.CustomEvent;
import com.cn21.ued.apm.util.ApmUtils;
import com.cn21.ued.apm.util.logging.LogUtil2;

import java.util.Map;

public class CustomEventData {

    private static String TAG = "CustomEventData";

    /**
     * startTime and endTime are unboxed in the subtraction below, so both must be non-null.
     */
    public static void enqueue(String eventId , Map<String, String> params, Map<String, Double> dparams,Long startTime,Long endTime) {
        if (ApmUtils.isBlank(UedApplicaionData.deviceId)) {
            // 如果session为空，则直接返回
            LogUtil2.logWarn(TAG,"------> session为空，CustomEventData 加入队列失效 ！");
            return;
        }

        CustomEvent.CustomEventInfo.Builder customEvent = CustomEvent.CustomEventInfo.newBuilder();

        // Unlike BlockData, equal start and end times are accepted here; 5,000 and 5,000 store
        // both. Each bound is still set only if it is positive.
        if ((endTime - startTime) >= 0) {
            if (startTime > 0) {
                customEvent.setStartTime(ApmUtils.addServerDelta(startTime));
            }
            if (endTime > 0) {
                customEvent.setEndTime(ApmUtils.addServerDelta(endTime));
            }
        }

        if (!ApmUtils.isBlank(UedApplicaionData.deviceId)) {
            customEvent.setSid(UedApplicaionData.deviceId);
        }

        if (!ApmUtils.isBlank(eventId)) {
            customEvent.setEventID(eventId);
        }

        String paramList = ApmUtils.mapToJson(params);
        if (!ApmUtils.isBlank(paramList)) {
            paramList = ApmUtils.cleanString(paramList, "");
        }
        // Re-checked after cleaning, so a string that cleaning leaves blank is left unset.
        if (!ApmUtils.isBlank(paramList)) {
            customEvent.setParaList(paramList);
        }

        String dparamList = ApmUtils.mapToJson(dparams);
        if (!ApmUtils.isBlank(dparamList)) {
            dparamList = ApmUtils.cleanString(dparamList, "");
        }
        if (!ApmUtils.isBlank(dparamList)) {
            customEvent.setDparaList(dparamList);
        }

        // lastPage goes into the userID field, the same pairing the other enqueue methods use.
        if (!ApmUtils.isBlank(UedApplicaionData.lastPage)) {
            customEvent.setUserID(UedApplicaionData.lastPage);
        }

        synchronized (UedApplicaionData.customEventQueue) {
            UedApplicaionData.customEventQueue.add(customEvent.build());
            LogUtil2.logWarn("Queue", "------> Queue 插入一条Event:" + UedApplicaionData.customEventQueue.size());
        }
    }
}
