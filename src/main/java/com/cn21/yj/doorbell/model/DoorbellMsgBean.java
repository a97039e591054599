/*
 * Response entity whose data is a list of doorbell messages; each Serializable message carries its
 * type, name, picture and video URLs, a time string, and selected and read flags.
 */
package com.cn21.yj.doorbell.model;

import com.cn21.yj.app.base.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 描述: 消息列表bean
 */

public class DoorbellMsgBean extends BaseEntity {
    public List<DoorbellMsg> data;

    public static class DoorbellMsg implements Serializable {
        public int type;
        public String name;
        public String pic;
        public String videoUrl;
        public String time;
        public boolean isChecked;
        public boolean isRead;
    }
}
