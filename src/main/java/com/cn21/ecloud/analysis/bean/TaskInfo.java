/*
 * Serializable task with a type, an id and a nested parameter set of strings: title, expiry,
 * content, time window, account, callback URLs per share channel, task id, name, icon and share
 * URL.
 */
package com.cn21.ecloud.analysis.bean;

import java.io.Serializable;

public class TaskInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public String type;
    public String id;
    public ParamList paramlist;

    /**
     * Static nested class, so it can be created and serialized without a TaskInfo; it declares its
     * own serialVersionUID.
     */
    public static class ParamList implements Serializable {
        private static final long serialVersionUID = 1L;
        public String title;
        public String expiredate;
        public String content;
        public String fromTime;
        public String toTime;
        public String account;
        public String callbackUrl;
        //微信好友
        public String callbackUrlWX;
        //微信朋友圈
        public String callbackUrlWXTL;
        //易信好友
        public String callbackUrlYX;
        //易信朋友圈
        public String callbackUrlYXTL;
        public String taskId;
        public String name; // 证件号
        public String iconUrl;
        public String shareUrl;
    }
}
