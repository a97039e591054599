/*
 * Serializable wrapper for a family list that starts out empty.
 */
package com.cn21.sdk.family.netapi.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class FamilyList implements Serializable{
	public ArrayList<Family> familyList = new ArrayList<Family>();
}
