/*
 * Wraps a list of API test entries that the instance initializer creates empty, so it starts
 * non-null.
 */
package com.cn21.sdk.family.netapi.bean;

import java.util.ArrayList;

public class ApiTestList {
	public ArrayList<ApiTestInfo> apiTestList;
	{
		apiTestList = new ArrayList();
	}
}
