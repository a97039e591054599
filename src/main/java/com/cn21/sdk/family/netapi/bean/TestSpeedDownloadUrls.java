/*
 * Holds the speed-test download entries in a list that starts empty.
 */
package com.cn21.sdk.family.netapi.bean;

import java.util.ArrayList;

public class TestSpeedDownloadUrls {
	public ArrayList<TestSpeedDownloadUrl> downloadUrlList=new ArrayList<TestSpeedDownloadUrl>();
}
