/*
 * Translates beans from the family SDK into the app's own beans, and upload records in both
 * directions. File lists are converted by sending folders through toFolder and files through
 * toFile, and toFolder calls back into toFileList for a folder's own file list, so nested listings
 * convert recursively. Each bean converter returns null for null input. Errors go through
 * toApiException, which remaps the SDK reason code through a fixed table and may post a kickout
 * event before returning the new exception. All methods are static and share no state.
 */
package com.cn21.ecloud.netapi.agent;

import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.analysis.bean.UploadFile;
import com.cn21.ecloud.analysis.bean.UserInfo;
import com.cn21.ecloud.bean.KickoutEventBean;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.family.netapi.bean.Folder;
import com.cn21.sdk.family.netapi.bean.ListFiles;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;

import org.simple.eventbus.EventBus;

public class FamilyConverter {
	/**
	 * Copies fields one by one, renaming parentFolderId to folderId, mediaType to type and
	 * fileDownloadUrl to downloadUrl; fields not set here keep the defaults of a new File.
	 */
	public static File toFile(com.cn21.sdk.family.netapi.bean.File file) {
		if (file == null)
			return null;

		File _file = new File();
		_file.id = file.id;
		_file.folderId = file.parentFolderId;
		_file.path = file.path;
		_file.name = file.name;
		_file.size = file.size;
		_file.md5 = file.md5;
		_file.createDate = file.createDate;
		_file.lastOpTime = file.lastOpTime;
		// String.valueOf gives the text form of rev, since the app bean stores rev as a String.
		_file.rev = String.valueOf(file.rev);
		_file.type = file.mediaType;
		_file.smallUrl = file.smallUrl;
		_file.largeUrl = file.largeUrl;
        _file.downloadUrl = file.fileDownloadUrl;
		// Every file built here is marked isHome, whatever the source bean holds.
		_file.isHome = true;

		return _file;
	}
	
	/**
	 * Relies on a new FileList already holding the folderList and fileList collections it adds to;
	 * folders are added first, then files, each in source order.
	 */
	public static FileList toFileList(com.cn21.sdk.family.netapi.bean.FileList list) {
		if (list == null)
			return null;

		FileList _list = new FileList();
		// count is copied as reported, not recounted, so it need not equal the number of entries
		// added below.
		_list.count = list.count;
		
		if (list.folderList != null) {
			for (Folder folder : list.folderList) {
				// toFolder may recurse back into toFileList when the folder carries its own file
				// list.
				_list.folderList.add(toFolder(folder));
			}
		}

		if (list.fileList != null) {
			for (com.cn21.sdk.family.netapi.bean.File file : list.fileList) {
				// A null entry in the source list is added as null, since toFile returns null for
				// it.
				_list.fileList.add(toFile(file));
			}
		}

		return _list;
	}
	
	/**
	 * Returns null when either the wrapper or its inner file list is null; otherwise the converted
	 * list also gets lastRev as text.
	 */
	public static FileList toFileListFromListFiles(ListFiles listFiles) {
		if (listFiles == null || listFiles.fileList == null) {
			return null;
		}

		FileList _list = toFileList(listFiles.fileList);

		if (_list != null) {
			_list.lastRev = String.valueOf(listFiles.lastRev);
		}

		return _list;
	}
	
	/**
	 * Copies the four upload fields one-for-one; toSdkUploadFile does the reverse, so these fields
	 * survive a round trip unchanged.
	 */
	public static UploadFile toUploadFile(
			com.cn21.sdk.family.netapi.bean.UploadFile sdkUploadFile) {
		if (sdkUploadFile == null)
			return null;

		UploadFile uploadFile = new UploadFile();
		uploadFile.mUploadFileId = sdkUploadFile.uploadFileId;
		uploadFile.mFileUploadUrl = sdkUploadFile.fileUploadUrl;
		uploadFile.mFileCommitUrl = sdkUploadFile.fileCommitUrl;
		uploadFile.mFileDataExists = sdkUploadFile.fileDataExists;

		return uploadFile;
	}
	
	/**
	 * Maps the SDK reason through mapErrorCode, then builds an ECloudResponseException with the
	 * mapped code and the original message and status code. The message must be non-null unless
	 * the mapped code is 0xdb, because only then does the || stop before reading it.
	 */
	public static ECloudResponseException toApiException(FamilyResponseException e) {
		int error = FamilyConverter.mapErrorCode(e.getReason());
        // 0xdb is 219, which mapErrorCode yields for reason 26; either that code or a message
        // naming a non-member triggers the kickout event.
        if ((0xdb == error) || e.getMessage().contains("the user is not a member")) {
            // Posted on the default bus before the exception is built, so subscribers learn of the
            // kickout even though the caller only gets the exception back.
            EventBus.getDefault().post(new KickoutEventBean());
        }

		ECloudResponseException _e = new ECloudResponseException(error,
                e.getMessage(), e.getStatusCode());

		// The bundle is carried over so any extra data attached to the SDK error survives the
		// conversion.
		_e.setBundle(e.getBundle());

		return _e;
	}
	
	public static com.cn21.sdk.family.netapi.bean.UploadFile toSdkUploadFile(
			UploadFile uploadFile) {
		if (uploadFile == null)
			return null;

		com.cn21.sdk.family.netapi.bean.UploadFile sdkUploadFile = new com.cn21.sdk.family.netapi.bean.UploadFile();
		sdkUploadFile.uploadFileId = uploadFile.mUploadFileId;
		sdkUploadFile.fileUploadUrl = uploadFile.mFileUploadUrl;
		sdkUploadFile.fileCommitUrl = uploadFile.mFileCommitUrl;
		sdkUploadFile.fileDataExists = uploadFile.mFileDataExists;

		return sdkUploadFile;
	}
	
	/**
	 * Only login name, capacity, available space and maximum file size are copied; other UserInfo
	 * fields stay at their defaults.
	 */
	public static UserInfo toUserInfo(com.cn21.sdk.family.netapi.bean.UserInfo sdkUserInfo) {
		if (sdkUserInfo == null)
			return null;

		UserInfo userInfo = new UserInfo();
		userInfo.loginName = sdkUserInfo.loginName;
		userInfo.capacity = sdkUserInfo.capacity;
		userInfo.available = sdkUserInfo.available;
		userInfo.maxFilesize = sdkUserInfo.maxFilesize;

		return userInfo;
	}
	
	/**
	 * Fixed lookup from SDK reason codes to app error codes. For example, reason 1 gives 7, reason
	 * 10 gives 3 and reason 26 gives 219. Reasons with no case, such as 0, 36 or anything above
	 * 94, fall to the default 17.
	 */
	private static int mapErrorCode(int reason) {
		// This 0 is never returned, since every path, the default included, assigns a value.
		int error = 0;

		switch (reason) {
		case 1: {
			error = 7;
		}
			break;
		case 2: {
			error = 6;
		}
			break;
		case 3: {
			error = 66;
		}
			break;
		case 4: {
			error = 67;
		}
			break;
		case 5: {
			error = 201;
		}
			break;
		case 6: {
			error = 202;
		}
			break;
		case 7: {
			error = 203;
		}
			break;
		case 8: {
			error = 68;
		}
			break;
		case 9: {
			error = 204;
		}
			break;
		case 10: {
			error = 3;
		}
			break;
		case 11: {
			error = 205;
		}
			break;
		case 12: {
			error = 206;
		}
			break;
		case 13: {
			error = 207;
		}
			break;
		case 14: {
			error = 208;
		}
			break;
		case 15: {
			error = 2;
		}
			break;
		case 16: {
			error = 209;
		}
			break;
		case 17: {
			error = 210;
		}
			break;
		case 18: {
			error = 211;
		}
			break;
		case 19: {
			error = 212;
		}
			break;
		case 20: {
			error = 213;
		}
			break;
		case 21: {
			error = 214;
		}
			break;
		case 22: {
			error = 215;
		}
			break;
		case 23: {
			error = 216;
		}
			break;
		case 24: {
			error = 217;
		}
			break;
		case 25: {
			error = 218;
		}
			break;
		case 26: {
			error = 219;
		}
			break;
		case 27: {
			error = 220;
		}
			break;
		case 28: {
			error = 221;
		}
			break;
		case 29: {
			error = 222;
		}
			break;
		case 30: {
			error = 223;
		}
			break;
		case 31: {
			error = 224;
		}
			break;
		case 32: {
			error = 225;
		}
			break;
		case 33: {
			error = 226;
		}
			break;
		case 34: {
			error = 227;
		}
			break;
		case 35: {
			error = 228;
		}
			break;
		case 37: {
			error = 229;
		}
			break;
		case 38: {
			error = 1;
		}
			break;
		case 39: {
			error = 230;
		}
			break;
		case 40: {
			error = 85;
		}
			break;
		case 41: {
			error = 231;
		}
			break;
		case 42: {
			error = 232;
		}
			break;
		case 43: {
			error = 4;
		}
			break;
		case 44: {
			error = 233;
		}
			break;
		case 45: {
			error = 234;
		}
			break;
		case 46: {
			error = 235;
		}
			break;
		case 47: {
			error = 236;
		}
			break;
		case 48: {
			error = 237;
		}
			break;
		case 49: {
			error = 5;
		}
			break;
		case 50: {
			error = 238;
		}
			break;
		case 51: {
			error = 239;
		}
			break;
		case 52: {
			error = 240;
		}
			break;
		case 53: {
			error = 27;
		}
			break;
		case 54: {
			error = 8;
		}
			break;
		case 55: {
			error = 9;
		}
			break;
		case 56: {
			error = 10;
		}
			break;
		case 57: {
			error = 11;
		}
			break;
		case 58: {
			error = 12;
		}
			break;
		case 59: {
			error = 13;
		}
			break;
		case 60: {
			error = 14;
		}
			break;
		case 61: {
			error = 241;
		}
			break;
		case 62: {
			error = 15;
		}
			break;
		case 63: {
			error = 242;
		}
			break;
		case 64: {
			error = 77;
		}
			break;
		case 65: {
			error = 78;
		}
			break;
		case 66: {
			error = 79;
		}
			break;
		case 67: {
			error = 80;
		}
			break;
		case 68: {
			error = 18;
		}
			break;
		case 69: {
			error = 19;
		}
			break;
		case 70: {
			error = 81;
		}
			break;
		case 71: {
			error = 16;
		}
			break;
		case 72: {
			error = 82;
		}
			break;
		case 73: {
			error = 83;
		}
			break;
		case 74: {
			error = 243;
		}
			break;
		case 75: {
			error = 244;
		}
			break;
		case 76: {
			error = 245;
		}
			break;
		case 77: {
			error = 246;
		}
			break;
		case 78: {
			error = 247;
		}
			break;
		case 79: {
			error = 248;
		}
			break;
		case 80: {
			error = 249;
		}
			break;
		case 81: {
			error = 250;
		}
			break;
		case 82: {
			error = 251;
		}
			break;
		case 83: {
			error = 252;
		}
			break;
		case 84: {
			error = 253;
		}
			break;
		case 85: {
			error = 254;
		}
			break;
		case 86: {
			error = 255;
		}
			break;
		case 87: {
			error = 256;
		}
			break;
		case 88: {
			error = 257;
		}
			break;
		case 89: {
			error = 258;
		}
			break;
		case 90: {
			error = 84;
		}
			break;
		case 91: {
			error = 259;
		}
			break;
		case 92: {
			error = 260;
		}
			break;
		case 93: {
			error = 261;
		}
			break;
		case 94: {
			error = 262;
		}
			break;
		// Catch-all code for any reason not listed above.
		default:
			error = 17;
		}

		return error;
	}
	
	/**
	 * Renames parentFolderId to parentId and stores rev as text, as toFile does.
	 */
	public static com.cn21.ecloud.analysis.bean.Folder toFolder(com.cn21.sdk.family.netapi.bean.Folder sdkFolder) {
		if (sdkFolder == null)
			return null;

		com.cn21.ecloud.analysis.bean.Folder folder = new com.cn21.ecloud.analysis.bean.Folder();
		folder.id = sdkFolder.id;
		folder.parentId = sdkFolder.parentFolderId;
		folder.name = sdkFolder.name;
		folder.path = sdkFolder.path;
		folder.createDate = sdkFolder.createDate;
		folder.lastOpTime = sdkFolder.lastOpTime;
		folder.rev = String.valueOf(sdkFolder.rev);

		// Without a source file list, folder.fileList keeps whatever a new Folder holds instead of
		// being set.
		if (sdkFolder.fileList != null) {
			folder.fileList = toFileList(sdkFolder.fileList);
		}

		return folder;
	}
}
