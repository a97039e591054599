/*
 * Static switches that read and write the shared UedApplicaionData flags controlling whether the
 * SDK collects data and which upload mode it uses.
 */
package com.cn21.ued.apm.util;

import com.cn21.ued.apm.constants.UedApplicaionData;

/**
 * 门，提供一门式操作
 *
 */
public final class TheDoor
{
	// 标记对整个SDK采集数据的开启与关闭
	public static boolean isOpen()
	{
		return UedApplicaionData.sdkOpen;
	}

	public static void setOpen(boolean isOpen)
	{
		UedApplicaionData.sdkOpen = isOpen;
	}

	/**
	 * 设置数据上传模式
	 */
	public static void setDataUploadMode(int dataUploadMode)
	{
		UedApplicaionData.dataUploadMode = dataUploadMode;
	}
}
