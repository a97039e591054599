/*
 * Serializable holder for Family beans; the constructor starts the list empty, never null.
 */
package com.cn21.sdk.gateway.netapi.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class FamilyList implements Serializable {
	/** 家庭列表 */
	public ArrayList<Family> familyList;

	public FamilyList() {
		familyList = new ArrayList<Family>();
	}
}
