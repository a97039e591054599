/*
 * Wraps a list of FamilyMember entries, which starts empty rather than null.
 */
package com.cn21.ecloud.analysis.bean;

import java.util.ArrayList;

public class FamilyMemberList {
    public ArrayList<FamilyMember> memberList;

    public FamilyMemberList() {
        memberList = new ArrayList<FamilyMember>();
    }
}
