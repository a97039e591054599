/*
 * Static converters that copy enterprise-cloud SDK beans (file, folder, listing, upload
 * descriptor) into the app's own analysis beans, and turn SDK response exceptions into
 * ECloudResponseException. Each bean converter returns null for a null input. The list converter
 * sends each element through the file and folder converters, so a null element becomes a null
 * entry in the result. Field names differ between the two models: on files, parentId becomes
 * folderId, userId becomes corpUserId and mediaType becomes type.
 */
package com.cn21.ecloud.netapi.agent;

import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.analysis.bean.UploadFile;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.corp.netapi.exception.CorpResponseException;

public class BeanConverter {
	
	/**
	 * Copies field by field; createTime and modifyTime map to createDate and lastOpTime.
	 */
	public static File convertFile(com.cn21.sdk.corp.netapi.bean.File srcFile) {
		File retFile = null;
		if (srcFile != null) {
			retFile = new File();
			retFile.id = srcFile.id;
			retFile.folderId = srcFile.parentId;
			retFile.corpId = srcFile.corpId;
			retFile.coshareId = srcFile.coshareId;
			retFile.corpUserId = srcFile.userId;
			retFile.path = srcFile.path;
			retFile.name = srcFile.name;
			retFile.size = srcFile.size;
			retFile.md5 = srcFile.md5;
			retFile.createDate = srcFile.createTime;
			retFile.lastOpTime = srcFile.modifyTime;
			retFile.rev = String.valueOf(srcFile.rev);
			retFile.type = srcFile.mediaType;
			retFile.smallUrl = srcFile.smallUrl;
			retFile.largeUrl = srcFile.largeUrl;
			retFile.downloadUrl = srcFile.downloadUrl;
			retFile.editable = srcFile.editable;
			retFile.rev = srcFile.rev;
		} 
		return retFile;
	}
	
	public static FileList convertFileList(com.cn21.sdk.corp.netapi.bean.FileList srcList) {
		FileList retList = null;
		if (srcList != null) {
			retList = new FileList();
			// The SDK's recordCount becomes count and rev becomes lastRev; the adds below assume
			// new FileList() creates both result lists.
			retList.count = srcList.recordCount;
			retList.lastRev = srcList.rev;

			// A null SDK list is skipped, leaving the matching result list as the constructor made
			// it.
			if (srcList.folderList != null) {
				for (com.cn21.sdk.corp.netapi.bean.Folder folder : srcList.folderList) {
					retList.folderList.add(convertFolder(folder));
				}
			}
			if (srcList.fileList != null) {
				for (com.cn21.sdk.corp.netapi.bean.File file : srcList.fileList) {
					retList.fileList.add(convertFile(file));
				}
			}
		} 
		return retList;
	}
	
	public static Folder convertFolder(com.cn21.sdk.corp.netapi.bean.Folder srcFolder) {
		Folder retFolder = null;
		if(srcFolder != null) {
			retFolder = new Folder();
			retFolder.id = srcFolder.id;
			retFolder.parentId = srcFolder.parentId;
			retFolder.name = srcFolder.name;
			retFolder.path = srcFolder.path;
			retFolder.createDate = srcFolder.createTime;
			retFolder.lastOpTime = srcFolder.modifyTime;
			retFolder.corpId = srcFolder.corpId;
			retFolder.coshareId = srcFolder.coshareId;
			retFolder.corpUserId = srcFolder.userId;
			retFolder.editable = srcFolder.editable;
			retFolder.rev = srcFolder.rev;
		}
		return retFolder;
	}
	
	public static UploadFile convertUploadFile(com.cn21.sdk.corp.netapi.bean.UploadFile srcFile) {
		UploadFile retFile = null;
		if (srcFile != null) {
			retFile = new UploadFile();
			retFile.mUploadFileId = srcFile.uploadFileId;
			retFile.mFileUploadUrl = srcFile.fileUploadUrl;
			retFile.mFileCommitUrl = srcFile.fileCommitUrl;
			// The SDK flag is an int; only exactly 1 gives true, so 0, 2 or -1 all give false.
			retFile.mFileDataExists = (1 == srcFile.fileDataExists);
		}
		return retFile;
	}
	
	/**
	 * Keeps the message, status code and bundle of the SDK exception and replaces only its reason
	 * with the mapped code; the exception must not be null.
	 */
	public static ECloudResponseException convertException(CorpResponseException exception) {
		int errorCode = mapErrorCode(exception.getReason());
		ECloudResponseException res = new ECloudResponseException(errorCode, exception.getMessage(), exception.getStatusCode());
		res.setBundle(exception.getBundle());
		return res;
	}
	
	/**
	 * 企业云错误码映射为ECloud错误码
	 */
	private static int mapErrorCode(int fromCode) {
		// Any reason not listed, such as 0, 1, 16 to 18, 20 or 33 to 36, falls back to 17; for
		// example reason 5 maps to 2 and reason 41 to 510.
		int code = 17;
		switch (fromCode) {
			case 2:
				code = 7;
				break;
			case 3:
				code = 6;
				break;
			case 4:
				code = 9;
				break;
			case 5:
				code = 2;
				break;
			case 6:
				code = 13;
				break;
			case 7:
				code = 501;
				break;
			case 8:
				code = 52;
				break;
			case 9:
				code = 53;
				break;
			case 10:
				code = 502;
				break;
			case 11:
				code = 503;
				break;
			case 12:
				code = 46;
				break;
			case 13:
				code = 504;
				break;
			case 14:
				code = 505;
				break;
			case 15:
				code = 12;
				break;
			case 19:
				code = 4;
				break;
			case 22:
				code = 5;
				break;
			case 25:
				code = 14;
				break;
			case 26:
				code = 78;
				break;
			case 27:
				code = 80;
				break;
			case 28:
				code = 18;
				break;
			case 29:
				code = 19;
				break;
			case 30:
				code = 81;
				break;
			case 31:
				code = 16;
				break;
			case 32:
				code = 83;
				break;
			case 37:
				code = 508;
				break;
			case 38:
				code = 506;
				break;
			case 39:
				code = 507;
				break;
			case 40:
				code = 509;
				break;
			case 41:
				code = 510;
				break;
		}
		return code;
	}
}
