/*
 * Single-field result bean; targetFolderId stays 0 until it is set, and the class supports neither
 * Parcel nor Java serialization.
 */
package com.cn21.ecloud.analysis.bean;

/*******************************************************************************
 * SaveFileResult.java
 *
 * @notes :保存Cloud视频到个人空间返回的folderId
 ******************************************************************************/

public class SaveFileResult {
    public long targetFolderId;
}
