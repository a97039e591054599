/*
 * Adapts the family-cloud SDK's FamilyService to the FileAgent interface, so callers can use the
 * same file operations for a family space. Each request method adds the current family ID,
 * converts the SDK's beans to the app's beans through FamilyConverter, and turns
 * FamilyResponseException into the app's API exception. The SDK service is created from the
 * session in the constructor and returned to the factory by release(). setHttpContext links an
 * HttpContext2, and FamilyHttpContext2 copies every URL the SDK sets into it.
 */
package com.cn21.ecloud.netapi.agent;

import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.analysis.bean.UploadFile;
import com.cn21.ecloud.analysis.bean.UserInfo;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.address.HttpContext2;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.service.FamilyService;
import com.cn21.sdk.family.netapi.service.FamilyServiceFactory;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CancellationException;

public final class FamilyPlatformService extends FileAgent {
	/**
	 * Package-private so FamilyHttpContext2 can forward URLs into it; null until setHttpContext
	 * supplies a context.
	 */
	HttpContext2 serverAddress;
	
	/**
	 * 家庭云服务实现
	 */
	private FamilyService mFamilyService;
	
	/**
	 * Session
	 */
	private Session mSession;
	
	/**
	 * 家庭Id
	 */
	private long mFamilyId;
	
	/**
	 * The family ID is copied once here from FamilyService2. Later changes there are not seen
	 * unless setFamilyId is called.
	 */
	public FamilyPlatformService(Session session) {
		this.mSession = session;
		this.mFamilyService = FamilyServiceFactory.get().createFamilyService(session);
		this.mFamilyId = FamilyService2.getInstance().getFamilyId();
	}

	/**
	 * Left empty: the SDK session is fixed by the constructor, so an ApiSession given later has no
	 * effect here.
	 */
	@Override
	public void setSession(ApiSession g) {
	}
	
	/**
	 * Looks the file up by ID when fileId is non-null, otherwise by name. iCache is not forwarded,
	 * and dumb goes to the SDK as its third argument.
	 */
	@Override
	public File getFileInfo(Long fileId, String fileName,int iCache,int dumb)
			throws ECloudResponseException, IOException, CancellationException {
		try {
			com.cn21.sdk.family.netapi.bean.File file;
			if (fileId != null) {
				file = mFamilyService.getFileInfo(mFamilyId, fileId, dumb);
			} else {
				file = mFamilyService.getFileInfo(mFamilyId, fileName, dumb);
			}

			return FamilyConverter.toFile(file);
		} catch (FamilyResponseException e) {
			// SDK error responses are translated by FamilyConverter into an exception of the app's
			// API layer.
			throw FamilyConverter.toApiException(e);
		} catch (Exception e) {
			// Other exceptions are rethrown unchanged, so I/O errors, cancellation and runtime
			// exceptions reach the caller as they are; the same pattern closes the SDK calls
			// below.
			throw e;
		}
	}

	/**
	 * Same lookup as getFileInfo, but iCrypt is the value sent as the SDK's third argument. cache,
	 * dumb, the access code and the signature are not sent.
	 */
	@Override
	public File getSharedFileInfo(Long fileId, String fileName,int cache,int iCrypt,int dumb,Long acessCode,String signature)
			throws ECloudResponseException, IOException, CancellationException {
		try {
			com.cn21.sdk.family.netapi.bean.File file;
			if (fileId != null) {
				file = mFamilyService.getFileInfo(mFamilyId, fileId, iCrypt);
			} else {
				file = mFamilyService.getFileInfo(mFamilyId, fileName, iCrypt);
			}

			return FamilyConverter.toFile(file);
		} catch (FamilyResponseException e) {
			throw FamilyConverter.toApiException(e);
		} catch (Exception e) {
			throw e;
		}
	}
	
	/**
	 * Lists media of one type under a folder in the current family. Only the folder, media type,
	 * page size and image size come from the arguments; iPagenum and iMediaFrom are not sent.
	 */
	@Override
	public FileList listMediaFiles(long folderId, int iPagenum, int iPagesize,
			int iMediaType, int iMediaFrom, int imgSize, int dumb)
			throws ECloudResponseException, IOException, CancellationException {
		try {
			Long parentId = null;
			// A folderId of 0 is sent as a null parent rather than as an ID: 0 gives null, 42
			// gives 42. listFiles, createUploadFile, moveFile and both createFolder methods use
			// the same mapping.
			if (folderId != 0) {
				parentId = folderId;
			}

			com.cn21.sdk.family.netapi.bean.FileList fileList = mFamilyService.listMediaFiles(mFamilyId, parentId, iMediaType, iPagesize, 3, true, imgSize, dumb);
			return FamilyConverter.toFileList(fileList);
		} catch (FamilyResponseException e) {
			throw FamilyConverter.toApiException(e);
		} catch (Exception e) {
			throw e;
		}
	}
	
	@Override
	public FileList listFiles(long folderId, int iPagenum, int iPagesize,
			int iMediaType, int iMediaFrom, int imgSize, String orderBy, Boolean descending, Integer iAca, Integer iAcaFr)
			throws ECloudResponseException, IOException, CancellationException {
		try {
			// The orderBy text is turned into the SDK's numeric sort type by
			// CommonUtils.getSortType before the call.
			int orderType = CommonUtils.getSortType(orderBy);

			Long parentId = null;
			if (folderId != 0) {
				parentId = folderId;
			}
			
			// iPagenum is not sent. The page size, source, type, ordering and the two iAca values
			// are passed in that order.
			com.cn21.sdk.family.netapi.bean.ListFiles fileList = mFamilyService.listFiles(mFamilyId, parentId, iPagesize, iMediaFrom, iMediaType, orderType, descending, iAca, iAcaFr);
			return FamilyConverter.toFileListFromListFiles(fileList);
		} catch (FamilyResponseException e) {
			throw FamilyConverter.toApiException(e);
		} catch (Exception e) {
			throw e;
		}
	}

	@Override
	public FileList searchFiles(long folderId, String fileName, int iPagenum, int iPagesize,
    		int iMediaType, int iMediaFrom, int imageSize, String orderBy, Boolean descending, Integer iAca, Integer iAcrFrom)
			throws ECloudResponseException, IOException, CancellationException {
		try {
			int orderType = CommonUtils.getSortType(orderBy);
			
			// Unlike the listing calls, folderId goes to the SDK as given, so 0 is sent as 0 and
			// not as a null parent. This call also passes iPagenum.
			com.cn21.sdk.family.netapi.bean.FileList fileList = mFamilyService.searchFiles(mFamilyId, folderId, fileName, iPagenum, iPagesize, iMediaFrom, iMediaType, orderType, descending, iAca, iAcrFrom);
			return FamilyConverter.toFileList(fileList);
		} catch (FamilyResponseException e) {
			throw FamilyConverter.toApiException(e);
		} catch (Exception e) {
			throw e;
		}
	}

	@Override
	public Folder getFolderInfo(Long folderId, String folderName)
			throws ECloudResponseException, IOException, CancellationException {
		try {
			// Only folderId is sent, as given and possibly null; folderName is not used.
			com.cn21.sdk.family.netapi.bean.Folder folder = mFamilyService.getFolderInfo(mFamilyId, folderId);
			return FamilyConverter.toFolder(folder);
		} catch (FamilyResponseException e) {
			throw FamilyConverter.toApiException(e);
		} catch (Exception e) {
			throw e;
		}
	}

	@Override
	public UploadFile createUploadFile(long parentFolderId, Long parentFolderOwnerId, String fileName, long size, String md5,
			long lastWrite, String uploadDigestMd5, Long commitDigestSecond, String shareFileInfo, Long dumb) 
	throws ECloudResponseException, IOException, CancellationException {
		try {
			Long parentId = null;
			if (parentFolderId != 0) {
				parentId = parentFolderId;
			}

			// Only the parent, name, size, MD5 and dumb reach the SDK. parentFolderOwnerId,
			// lastWrite and the digest and share arguments are not sent.
			com.cn21.sdk.family.netapi.bean.UploadFile uploadFile = mFamilyService
					.createUploadFile(mFamilyId, parentId, fileName, size, md5, dumb);
			return FamilyConverter.toUploadFile(uploadFile);
		} catch (FamilyResponseException e) {
			throw FamilyConverter.toApiException(e);
		} catch (Exception e) {
			throw e;
		}
	}

	@Override
	public String getSizedFileDownloadUrl(long familyId, long fileId, Long from, Long to, boolean flag, String encryptionName)
			throws ECloudResponseException, IOException, CancellationException {
		return getMediaFileDownloadUrl(familyId, flag, encryptionName);
	}

	@Override
	public String getMediaFileDownloadUrl(long fileId, boolean flag, String appParam)
			throws ECloudResponseException, IOException, CancellationException {
		if(appParam != null) {
			try {
				Integer.parseInt(appParam);
			} catch (NumberFormatException e) {
				CommonUtils.logException(e);
			}
		}
		
		// The URL is requested with the current family ID and fileId only; flag is not sent.
		try {
			return mFamilyService.getFileDownloadUrl(mFamilyId, fileId);
		} catch (FamilyResponseException e) {
			throw FamilyConverter.toApiException(e);
		} catch (Exception e) {
			throw e;
		}
	}
	
	/**
	 * Stores the context, then gives the SDK a fresh FamilyHttpContext2 that copies each URL it
	 * sets into this context. A null context clears the SDK's context too. After release() only
	 * the field is updated.
	 */
	@Override
	public void setHttpContext(HttpContext2 context){
		this.serverAddress = context;
		
		if(mFamilyService != null)mFamilyService.setHttpContext(context == null ? null : new FamilyHttpContext2(this));
	}

	/**
	 * Moves the files one at a time through moveFile, parsing each ID with Long.valueOf. A
	 * non-numeric ID throws NumberFormatException and stops the loop, and the moves made before it
	 * stay done. A null list does nothing.
	 */
	@Override
	public void batchMove(List<String> fileIds, String srcFamilyId, long dstDirectoryId) 
			throws ECloudResponseException, IOException, CancellationException {
		if (fileIds != null) {
			for (String id : fileIds) {
				moveFile(Long.valueOf(id), srcFamilyId, dstDirectoryId);
			}
		}
	}
	
	/**
	 * Changes the family that every later request targets.
	 */
	public void setFamilyId(long familyId) {
		mFamilyId = familyId;
	}
	
	/**
	 * Forwards the abort to the SDK service unless it has already been released.
	 */
	@Override
	public void abortService() {
		if(mFamilyService != null)mFamilyService.abortService();
	}

	/**
	 * Deletes each file through deleteFile in list order. As in batchMove, a bad ID or a failed
	 * delete stops the rest, and a null list does nothing.
	 */
	@Override
	public void batchDelete(List<String> fileIdList) 
			throws ECloudResponseException, IOException, CancellationException {
		if (fileIdList != null) {
			for (String fileId : fileIdList) {
				deleteFile(Long.valueOf(fileId));
			}
		}
	}

	@Override
	public File moveFile(long fileId, String fileName, long parentFolderId)
			throws ECloudResponseException, IOException, CancellationException {
		try {
			Long targetParentFolderId = null;
			if (parentFolderId != 0) {
				targetParentFolderId = parentFolderId;
			}
			
			com.cn21.sdk.family.netapi.bean.File file = mFamilyService.moveFile(mFamilyId, fileId, fileName, targetParentFolderId);
			return FamilyConverter.toFile(file);
		} catch (FamilyResponseException e) {
			throw FamilyConverter.toApiException(e);
		} catch (Exception e) {
			throw e;
		}
	}
	
	/**
	 * Like createFolder, but also sends folderDesc to the SDK.
	 */
	@Override
	public Folder createFolderWithPolicy(long folderId, String folderName, String folderDesc)
			throws ECloudResponseException, IOException, CancellationException {
		try {
			Long parentFolderId = null;
			if (folderId != 0) {
				parentFolderId = folderId;
			}

			com.cn21.sdk.family.netapi.bean.Folder folder = mFamilyService.createFolder(mFamilyId, parentFolderId, folderName, folderDesc);
			return FamilyConverter.toFolder(folder);
		} catch (FamilyResponseException e) {
			throw FamilyConverter.toApiException(e);
		} catch (Exception e) {
			throw e;
		}
	}

	@Override
	public void deleteFile(long fileId)
			throws ECloudResponseException, IOException, CancellationException {
		try {
			mFamilyService.deleteFile(mFamilyId, fileId, true);
		} catch (FamilyResponseException e) {
			throw FamilyConverter.toApiException(e);
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Returns the context last set through setHttpContext, or null if none has been set.
	 */
	@Override
	public HttpContext2 getHttpContext() {
		return serverAddress;
	}

	@Override
	public String getFileDownloadUrl(long fileId) throws ECloudResponseException, IOException, CancellationException {
		try {
			return mFamilyService.getFileDownloadUrl(mFamilyId, fileId);
		} catch (FamilyResponseException e) {
			throw FamilyConverter.toApiException(e);
		} catch (Exception e) {
			throw e;
		}
	}

	@Override
	public Folder createFolder(long folderId, String folderName)
			throws ECloudResponseException, IOException, CancellationException {
		try {
			Long parentFolderId = null;
			if (folderId != 0) {
				parentFolderId = folderId;
			}
			
			com.cn21.sdk.family.netapi.bean.Folder folder = mFamilyService.createFolder(mFamilyId, parentFolderId, folderName);
			return FamilyConverter.toFolder(folder);
		} catch (FamilyResponseException e) {
			throw FamilyConverter.toApiException(e);
		} catch (Exception e) {
			throw e;
		}
	}

	@Override
	public Folder renameFolder(long folderId, String newFolderName)
			throws ECloudResponseException, IOException, CancellationException {
		try {
			com.cn21.sdk.family.netapi.bean.Folder folder = mFamilyService.renameFolder(mFamilyId, folderId, newFolderName);
			return FamilyConverter.toFolder(folder);
		} catch (FamilyResponseException e) {
			throw FamilyConverter.toApiException(e);
		} catch (Exception e) {
			throw e;
		}
	}

	@Override
	public File renameFile(long fileId, String newFileName)
			throws ECloudResponseException, IOException, CancellationException {
		try {
			com.cn21.sdk.family.netapi.bean.File file = mFamilyService.renameFile(mFamilyId, fileId, newFileName);
			return FamilyConverter.toFile(file);
		} catch (FamilyResponseException e) {
			throw FamilyConverter.toApiException(e);
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Returns the SDK service to the factory and drops the reference, so a second call does
	 * nothing. Call no request method afterwards, because they use mFamilyService without a null
	 * check.
	 */
	public void release() {
		if(mFamilyService != null) {
			FamilyServiceFactory.get().releaseFamilyService(mFamilyService);
			mFamilyService = null;
		}
	}

	@Override
	public UserInfo getUserInfo() throws ECloudResponseException, IOException, CancellationException {
		try {
			// User info is fetched for the current family ID and converted by FamilyConverter.
			com.cn21.sdk.family.netapi.bean.UserInfo userInfo = mFamilyService.getUserInfo(mFamilyId);
			return FamilyConverter.toUserInfo(userInfo);
		} catch (FamilyResponseException e) {
			throw FamilyConverter.toApiException(e);
		} catch (Exception e) {
			throw e;
		}
	}
}
