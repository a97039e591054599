/*
 * Message tasks in a list that the constructor creates empty rather than leaving null.
 */
package com.cn21.sdk.family.netapi.bean;

import java.util.ArrayList;
import java.util.List;

public class MsgTaskList
{
	public List<MsgTaskInfoBean> msgTaskList;

	public MsgTaskList()
	{
		this.msgTaskList = new ArrayList();
	}
}
