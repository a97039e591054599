/*
 * Account and storage details of the signed-in user, including corporate ids and departments. copy
 * overwrites every field from another instance while holding this instance's lock, so a reader
 * synchronizing on the same object sees either all old or all new values. The source object is not
 * locked while it is read.
 */
package com.cn21.ecloud.analysis.bean;

import com.cn21.sdk.corp.netapi.bean.Department;

import java.util.List;

/**
 * 存储用户信息的model层
 */
public class UserInfo {
	
	/**
	 * 帐号
	 */
	public String loginName;
	/**
	 * 总容量
	 */
	public long capacity;
	/**
	 * 可用容量
	 */
	public long available;
	/**
	 * 网盘单个文件大小限制
	 */
	public long maxFilesize;
	/**
	 * 邮箱已用大小
	 */
	public long mail189UsedSize;
	/**
	 * 订购容量
	 */
	public long orderAmount;
	/**
	 * 省份代码
	 */
	public String provinceCode;
	/**
	 * 是否开通家庭云
	 */
	public long hasFamily;
	/**
	 * 企业用户id
	 */
	public long corpUserId;
	/**
	 * 企业id
	 */
	public long corpId;
	
	public String mobile;//手机
	public String email;
	public List<Department> departmentList;
	public String position;
	
	public synchronized void copy(UserInfo info){
		this.loginName = info.loginName;
		this.capacity = info.capacity;
		this.available = info.available;
		this.maxFilesize = info.maxFilesize;
		this.mail189UsedSize = info.mail189UsedSize;
		this.orderAmount = info.orderAmount;
		this.provinceCode = info.provinceCode;
		this.hasFamily = info.hasFamily;
		this.corpUserId = info.corpUserId;
		this.corpId = info.corpId;
		this.mobile = info.mobile;
		this.email = info.email;
		// Assigns the reference, so both objects share one department list afterwards.
		this.departmentList = info.departmentList;
		this.position = info.position;
	}
}
