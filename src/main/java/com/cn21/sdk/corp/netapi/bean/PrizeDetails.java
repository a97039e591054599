/*
 * Serializable holder for a numeric result, error code and message, and a list of Prize records
 * that starts empty. Each record has ids, usage and status numbers, and strings for dates, links,
 * names, grade and type.
 */
package com.cn21.sdk.corp.netapi.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PrizeDetails implements Serializable{

    public long ret;
    public String errorCode;
    public String errorMsg;
    public List<Prize> prizeDetails = new ArrayList<>();

    /**
     * Package-private, non-static inner class, so outside code can only reach these entries
     * through the list.
     */
    class Prize implements Serializable{
        public long listId;
        public long userId;
        public String activityId;
        public String taskId;
        public String prizeId;
        public long isUsed;
        public String prizeUrl;
        public String useDate;
        public long prizeStatus;
        public String virturalId;
        public String logoPath;
        public String description;
        public String prizeType;
        public String prizeName;
        public String prizeGrade;
        public String domainSpaceAccount;
    }
}
