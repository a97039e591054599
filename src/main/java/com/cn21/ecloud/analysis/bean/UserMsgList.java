/*
 * Response that holds a list of reminder messages plus a lastOpT marker. Each UserMsg carries its
 * display text, links, timestamps and read state. It also has a category and a sub-category, and
 * the sub-category is matched against the SUB_CATEGOTY_* codes declared in UserMsg. groupId and
 * fileId give the target ids used when a message is opened. The field comment above groupId
 * explains how to pick among them.
 */
package com.cn21.ecloud.analysis.bean;

import com.cn21.ecloud.netapi.request.rxjava.impl.BaseResponse;

import java.util.List;

/**
 * @Description:
 * 天翼云盘提醒消息列表
 */
public class UserMsgList extends BaseResponse {

    public String lastOpT;
    /**
     * 提醒消息列表
     */
    public List<UserMsgList.UserMsg> userMsgList;

    /**
     * One reminder message. readStatus follows its own comment (0 unread, 1 read), and
     * isShowLatest is a plain flag with no logic tied to it here.
     */
    public static class UserMsg {

        //活动通知
        public static final int SUB_CATEGOTY_ACTIVITY_MESSAGE = 11; //活动消息
        /**
         * Codes 31 and 32 sit in the activity-notice group even though their values come after the
         * 2x codes, so grouping follows meaning and not numeric order.
         */
        public static final int SUB_CATEGOTY_189_MAIL_NOTI = 31;    //189邮箱通知
        public static final int SUB_CATEGOTY_21CN_POINTS = 32;      //21cn积分

        public static final int SUB_CATEGOTY_ANNOUNCEMENT_MESSAGE = 21; //公告消息

        public static final int SUB_CATEGOTY_JOIN_FAMILY_CLOUD = 22; // 邀请加入家庭云一级
        public static final int SUB_CATEGOTY_EXIT_FAMILY_CLOUD = 23; //  退出家庭云
        public static final int SUB_CATEGOTY_YI_JIA_WARNING = 24; //  易家云提醒

        public static final int SUB_CATEGOTY_FILE_SHARING_FAILED = 25; //  一级分享失败
        public static final int SUB_CATEGOTY_FILE_SHARING_SUCCESS = 26; //  一级分享成功
        /**
         * 27 is skipped: no constant is declared for that sub-category value.
         */
        public static final int SUB_CATEGOTY_UPDATE_FAMILY_CLOUD = 28; // 更新家庭云

        public static final int SUB_CATEGOTY_MEMBER_EXPIRED = 29;   // 会员到期
        public static final int SUB_CATEGOTY_MEMBER_EXPIRES = 30;   // 会员即将到期

        /**
         * 消息ID
         */
        public String messageId;

        /**
         * 消息标题
         */
        public String title;

        /**
         * 消息子标题
         */
        public String subTitle;

        /**
         * 消息图片
         */
        public String pictureUrl;

        /**
         * 消息内容
         */
        public String content;

        /**
         * 点击消息跳转链接
         */
        public String reUrl;
        /**
         * 消息创建时间
         */
        public String createTime;
        /**
         * 消息已读时间
         */
        public String readTime;
        /**
         * 已读未读状态
         * 0未读，1已读
         */
        public int readStatus;
        /**
         * 消息分类
         */
        public int categoty;

        /**
         * 消息子分类
         */
        public int subCategoty;

        /**
         * 组空间ID 1、二级分享消息的快照ID，2、退出家庭云消息的 groupId 3.家庭云邀请 groupId
         * fileId：固定值 （一级分享失败或成功/一级二级分享消息的分享文件夹id）fileid不为空时，跳转所携带的参数类型：如果群组id（groupId）不为空，跳转的参数值传群组id；如果群组id为空，且组空间id（spaceId）不为空，跳转的参数值传组空间id；如果云盘id（fileId）不为空，跳转的参数值传云盘id；
         */
        public String groupId;
        /**
         * Used together with groupId. The comment above groupId gives the order for choosing the
         * target id when a message is opened.
         */
        public String fileId;

        //是否是第一位
        public boolean isShowLatest;
    }
}
