/*
 * Describes one shared file by id, account, name, size and share date.
 */
package com.cn21.sdk.ecloud.netapi.bean;

public class BeSharedFile {
	public long _id;
	public String _account;
	public String _name;
	public long _size;
	public String _shareDate;
}
