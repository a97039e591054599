/*
 * Plain holder for a storage's total and free space values.
 */
package com.cn21.sdk.ecloud.netapi.bean;

public class GateWayExternalStorage {
	
	/** 总空间大小 */
	public long totalspacel;
	/** 空闲空间大小 */
	public long freespace;
}
