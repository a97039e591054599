/*
 * Wraps a list of Family entries, which starts empty rather than null.
 */
package com.cn21.ecloud.analysis.bean;

import java.util.ArrayList;

public class FamilyList {
    public ArrayList<Family> familyList;

    public FamilyList() {
        familyList = new ArrayList<Family>();
    }
}
