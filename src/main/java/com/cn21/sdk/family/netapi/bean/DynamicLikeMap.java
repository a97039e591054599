/*
 * Holds a like count and four string lists, one per reaction kind. The lists start empty rather
 * than null, so callers can add to them or iterate them without null checks.
 */
package com.cn21.sdk.family.netapi.bean;

import java.util.ArrayList;
import java.util.List;

public class DynamicLikeMap {
	public long likeCount;
	public List<String> likeList = new ArrayList<String>();
	public List<String> loveList = new ArrayList<String>();
	public List<String> goodList = new ArrayList<String>();
	public List<String> happyList = new ArrayList<String>();
}
