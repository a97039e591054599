/*
 * A serializable record of a contact group: its row id, account and title. ContactHolder matches
 * memberships against mId and group names against mTitle.
 */
package com.obvetor.vcard;

import java.io.Serializable;

public class GroupEntity implements Serializable {


    private static final long serialVersionUID = 1L;

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("GroupEntity [mId=").append(mId).append(", mAccountName=")
                .append(mAccountName).append(", mAccountType=").append(mAccountType)
                .append(", mTitle=").append(mTitle).append("]");
        return builder.toString();
    }

    /*
     * 组内ID
     */
    public Long mId;

    /*
     * 账号
     */

    public String mAccountName;
    /*
     * 账号类型
     */

    public String mAccountType;
    /* 群组名称
     */
    public String mTitle;

    public GroupEntity(Long id, String title) {
        mId = id;
        mTitle = title;
    }

    /**
     * Leaves every field null; callers set the public fields directly.
     */
    public GroupEntity() {

    }

}
