/*
 * Serializable holder for a numeric result, error code and message, and a list of Activity records
 * that starts empty. Each record has ids, start, end and creation times kept as strings, a
 * creator, a name and a numeric status.
 */
package com.cn21.sdk.corp.netapi.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FindByActicvity implements Serializable{

    public long ret;
    public String errorCode;
    public String errorMsg;
    public List<Activity> activity = new ArrayList<>();

    /**
     * Package-private, non-static inner class, so outside code can only read these entries through
     * the list.
     */
    class Activity implements Serializable{
        public String activityId;
        public String startTime;
        public String endTime;
        public String creater;
        public String createTime;
        public String activityName;
        public long status;
    }

}
