package com.cn21.ecloud.analysis.bean;

/*******************************************************************************
 * ShareFile.java
 *
 * @notes : 和分享相关的实体类, 个人放到这个里面。
 ******************************************************************************/

public class ShareFile extends BaseFile {

    /**
     * ID
     */
    public long shareId;

    /**
     * 分享日期
     */
    public String shareDate;

    /**
     * 分享类型
     */
    public long shareType;

    /**
     * 0为正常分享，1为失效，2是删除
     */
    public int status;

    /**
     * 0为审核中，1为审核通过，2为审核未通过
     */
    public long reviewStatus;
}
