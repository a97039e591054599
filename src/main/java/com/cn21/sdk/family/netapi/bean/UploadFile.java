/*
 * Plain result of creating an upload task, with no behavior beyond its public fields.
 */
package com.cn21.sdk.family.netapi.bean;

public class UploadFile {
	public String fileUploadUrl;	//上传服务器地址
    public String fileCommitUrl;	//确认服务器地址
    public long uploadFileId;///上传任务ID
    public boolean fileDataExists;
}
