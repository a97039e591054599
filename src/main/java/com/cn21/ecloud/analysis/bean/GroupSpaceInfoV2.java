package com.cn21.ecloud.analysis.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Detailed information about one group space, including its members and creator, kept
 * Serializable, which Java serialization extends to GroupMemberV2 and GroupSpaceV2.Creator as
 * well.
 */
public class GroupSpaceInfoV2  implements Serializable {
    /**
     * Starts empty rather than null, so callers can add or iterate members without a null check.
     */
    public List<GroupMemberV2> groupMemberList = new ArrayList<GroupMemberV2>();
    public String groupName;
    public long groupSpaceId;
    public long role;
    public String groupLink;
    public long enterLevel;
    public String groupIconUrl;
    public String lastOpTime;
    public long maxMemberCount;
    public String groupNumber;
    public String  memo;
    public String createTime;
    public long memberCount;
    public GroupSpaceV2.Creator creator;
    public long hasNew; //用于标记有新空间 0 无新， 1 有新
    public long folderId;
    public long publicLevel;//空间公开级别
    public long rejectGroupNotice;//接收群短消息开关

}
