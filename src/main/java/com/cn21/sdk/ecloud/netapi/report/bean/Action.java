package com.cn21.sdk.ecloud.netapi.report.bean;

import java.util.Map;

/**
 * One stored action event. id is the database key; values are key/value attributes.
 */
public class Action {
	
	//自增长主键。
	public int id;
	
	//云帐号
	public String userAccount;
	
	//动作行为代码。
	public String key;
	
	//动作行为属性。
	public Map<String, String> values;
	
	//描述信息。
	public String comment;
	
	//重发次数。
	public int retryTimes;
	
	//插入时间。
	public String insertTime;

}
