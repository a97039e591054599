/*
 * Public-field row object for the user table, holding _id, userId and userName.
 */
package com.cn21.sharefileserver.bean;

/**
 * 功能说明：用户表对应的实体类
 */
public class User {
	public int _id;
	public String userId;
	public String userName;
}
