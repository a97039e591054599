/*
 * Response that holds reminder-message counts per category and sub-category, plus the
 * operation-time markers from the last message and for the next query.
 */
package com.cn21.ecloud.analysis.bean;

import com.cn21.ecloud.netapi.request.rxjava.impl.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 提醒消息数量
 */
public class UserMsgCount extends BaseResponse implements Serializable {

    /**
     * 最后一条消息的操作时间
     */
    public String lastOpT;

    /**
     * 下一次查询的操作时间
     */
    public String nextOpT;

    /**
     * 消息列表
     */
    public List<UserMsgStatus> msgStatusList;

    /**
     * One count entry, identified by its category and sub-category numbers.
     */
    public static class UserMsgStatus implements Serializable {
        /**
         * 分类
         */
        public int categoty;
        /**
         * 子分类
         */

        public int subCategoty;

        /**
         * 消息个数
         */
        public int count;
    }
}
