/*
 * Details of one share: type, status, URL, access code, the sharer, the receivers and download,
 * view and dump counters. The outer class is not Serializable, although both nested types are.
 */
package com.cn21.ecloud.analysis.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShareFileDetails {

    public long shareType;
    public long status;
    public String shareUrl;
    public String accessCode;
    public Sharer sharer;
    public List<Receiver> receivers = new ArrayList<>();
    public long downCount;
    public long viewCount;
    public long dumpCount;
    /**
     * Defaults to -1 instead of 0 when it is never assigned.
     */
    public long reviewStatus = -1;

    /**
     * This is an inner class, not a static one, so each Sharer needs an enclosing ShareFileDetails
     * instance to be created.
     */
    public class Sharer implements Serializable {
        public String nickname;
        public String userAccount;
        public String headPortraitUrl;
    }

    public static class Receiver implements Serializable {
        public String nickname;
        public String userAccount;
        public String headPortraitUrl;

        public Receiver() {
            super();
        }
    }

}
