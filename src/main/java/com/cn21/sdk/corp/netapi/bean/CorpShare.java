/*
 * Plain data about one shared drive: its ids, creator, role, item count, used space and
 * timestamps.
 */
package com.cn21.sdk.corp.netapi.bean;

public class CorpShare {

    public long corpId;//后台数据库企业ID
    public long coshareId;
    public String coshareName;
    public long creatorId;
    public String creatorName;
    public long fileId;
    public long operRole;
    public long totalNum;
    public long shareUsedSize;
    public String createTime;//创建时间
    public String modifyTime;//修改时间

}
