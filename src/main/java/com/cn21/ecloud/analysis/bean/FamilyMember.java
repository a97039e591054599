/*
 * Carries one family member: ids, remakName, portrait URL and role.
 */
package com.cn21.ecloud.analysis.bean;

public class FamilyMember {
    public long familyId;
    public String createTime;

    public long userId;
    public String remakName;
    public String headPortraitUrl;

    public long userRole;
}
