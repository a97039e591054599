/*
 * Wraps system dictionary entries in a list that starts empty rather than null.
 */
package com.cn21.sdk.family.netapi.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统字典列表
 */
public class SysDicList {
	public List<SysDicInfo> sysDicList = new ArrayList<SysDicInfo>();
}
