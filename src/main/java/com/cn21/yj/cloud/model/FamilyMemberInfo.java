/*
 * Serializable record of one family member in a list, including how many sub-cloud-space videos
 * belong to that member.
 */
package com.cn21.yj.cloud.model;

import java.io.Serializable;

/**
 * 家庭成员信息
 *
 */
public class FamilyMemberInfo implements Serializable {

    /**
     * type 0 ,1 等用于表示选中状态
     *     -1表示成员样式
     *
     */
    public int type = 0;

    public String memberId;
    /**
     * 昵称
     */
    public String nickname;
    /**
     * 分组名称
     */
    public String groupName;
    /**
     * 头像
     */
    public String photoUrl;
    /**
     * 子云盘视频数
     */
    public int videoNum;

}
