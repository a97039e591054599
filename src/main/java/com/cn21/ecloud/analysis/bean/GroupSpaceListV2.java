package com.cn21.ecloud.analysis.bean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A page of group spaces plus a count; addGroupSpace does not touch count, so the count only
 * changes when it is set directly.
 */
public class GroupSpaceListV2 {

    public int count;
    public List<GroupSpaceV2> groupSpaceList = new ArrayList<GroupSpaceV2>();

    public void addGroupSpace(GroupSpaceV2 groupSpace) {
        groupSpaceList.add(groupSpace);
    }

    public List<GroupSpaceV2> getGroupSpaceList() {
        return groupSpaceList;
    }

    @Override
    public String toString() {
        // Arrays.toString prints each space through GroupSpaceV2.toString.
        return "GroupSpaceListV2 [groupSpaceList=" + Arrays.toString(groupSpaceList.toArray())
                + ", count=" + count + "]";
    }
}
