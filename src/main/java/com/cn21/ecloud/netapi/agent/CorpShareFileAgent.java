/*
 * Maps the FileAgent operations onto a CorpService for one shared space inside a company. Every
 * call is scoped by corpParams.corpId and corpParams.coshareId, and SDK beans are converted
 * through BeanConverter into the app's types. A CorpResponseException becomes the exception that
 * BeanConverter builds, and other exceptions are rethrown unchanged. The service is built once
 * from the session and shared with CorpShareHttpContext, which forwards URLs to the listener set
 * by setHttpContext, and with CorpShareAbortTask, which aborts it off the caller's thread. Save
 * operations take their target folder from CorpListActivity.saveTargetFolderId, which must be set
 * first.
 */
package com.cn21.ecloud.netapi.agent;

import com.cn21.base.concurrent.ThreadPools;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.analysis.bean.UploadFile;
import com.cn21.ecloud.corp.Activity.CorpListActivity;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.PlatformSpaceToken;
import com.cn21.ecloud.netapi.address.HttpContext2;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.sdk.corp.netapi.CorpService;
import com.cn21.sdk.corp.netapi.CorpServiceFactory;
import com.cn21.sdk.corp.netapi.Session;
import com.cn21.sdk.corp.netapi.exception.CorpResponseException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutorService;

public class CorpShareFileAgent extends FileAgent {
	/**
	 * Supplies both corpId and coshareId to every request in this class.
	 */
	private PlatformSpaceToken corpParams;
	/**
	 * Package-private for CorpShareAbortTask; it is created once by the constructor.
	 */
	CorpService corpService;
	
	/**
	 * Read by CorpShareHttpContext on every URL update and returned by getHttpContext.
	 */
	HttpContext2 listener;
	
	public CorpShareFileAgent(Session session ,PlatformSpaceToken corpParams) {
		super();
		this.corpParams = corpParams;
		// Binds the service to the given session through the shared CorpServiceFactory.
		corpService = CorpServiceFactory.get().createCorpService(session);
	}

	@Override
	public File getFileInfo(Long fileId, String fileToken, int fileIntegrity,
			int fileSize) throws ECloudResponseException, IOException,
			CancellationException {
		try {
			// fileId is unboxed, so null throws before the request. The lookup is keyed by corpId,
			// coshareId and fileId.
			com.cn21.sdk.corp.netapi.bean.File corpFile = corpService.getCorpShareFileInfo(corpParams.corpId, corpParams.coshareId, fileId.longValue());
			return BeanConverter.convertFile(corpFile);
		} catch (CorpResponseException e) {
			// Translates service errors into the app's exception type. The following clause
			// rethrows anything else unchanged.
			throw BeanConverter.convertException(e);
		}catch (Exception e) {
			throw e;
		}
	}

	@Override
	public File getSharedFileInfo(Long fileId, String fileToken, int fileIntegrity,
			int fileSize, int secretType, Long spaceKeyId,
			String secretKeyContent) throws ECloudResponseException,
			IOException, CancellationException {
		try {
			// Sends the same share file-info request as getFileInfo.
			com.cn21.sdk.corp.netapi.bean.File corpFile = corpService.getCorpShareFileInfo(corpParams.corpId, corpParams.coshareId, fileId.longValue());
			return BeanConverter.convertFile(corpFile);
		} catch (CorpResponseException e) {
			throw BeanConverter.convertException(e);
		}catch (Exception e) {
			throw e;
		}
	}

	@Override
	public FileList listMediaFiles(long folderId, int mediaType, int offset,
			int pageNum, int recursive, int orderBy, int descending)
			throws ECloudResponseException, IOException, CancellationException {
		try {
			// Lists folderId for pageNum, using Boolean.TRUE, the fixed value 3 and the order
			// "DESC" inside the shared space.
			com.cn21.sdk.corp.netapi.bean.FileList fileList = corpService.listCorpShareFiles(corpParams.corpId, corpParams.coshareId, Long.valueOf(folderId), null, Boolean.TRUE, Integer.valueOf(pageNum), null, Integer.valueOf(3), "DESC", null, null);
			return BeanConverter.convertFileList(fileList);
		} catch (CorpResponseException e) {
			throw BeanConverter.convertException(e);
		}catch (Exception e) {
			throw e;
		}
	}

	@Override
	public FileList listFiles(long folderId, int mediaType, int offset,
			int pageNum, int recursive, int orderBy, String orderType,
			Boolean searchMode, Integer searchType, Integer folderType)
			throws ECloudResponseException, IOException, CancellationException {
		try {
			// A folder id of 0 is sent as null, whereas CompanyFileAgent.listFiles replaces 0 with
			// the session's corp folder id.
			Long folderId_temp = (folderId == 0 ? null : Long.valueOf(folderId));
			// A recursive value of 0 becomes null and other values pass as they are: 0 gives null,
			// 5 gives 5.
			Integer orderBy_temp = (recursive == 0 ? null : recursive);
			int sortType = CommonUtils.getSortType(orderType);
			// searchMode must be non-null because it is unboxed. true sends "DESC" and false sends
			// "ASC".
			String isAsc = (searchMode.booleanValue() ? "DESC" : "ASC");
			// Non-search listing: null token and Boolean.FALSE, where searchFiles passes fileToken
			// and Boolean.TRUE.
			com.cn21.sdk.corp.netapi.bean.FileList fileList = corpService.listCorpShareFiles(corpParams.corpId, corpParams.coshareId, folderId_temp, null, Boolean.FALSE, orderBy_temp, null, sortType, isAsc, searchType, folderType);
			return BeanConverter.convertFileList(fileList);
		} catch (CorpResponseException e) {
			throw BeanConverter.convertException(e);
		}catch (Exception e) {
			throw e;
		}
	}

	@Override
	public FileList searchFiles(long folderId, String fileToken, int mediaType,
			int offset, int pageNum, int recursive, int orderBy,
			String orderType, Boolean searchMode, Integer searchType,
			Integer folderType) throws ECloudResponseException, IOException,
			CancellationException {
		try {
			// Same folder-id handling as listFiles here: 0 becomes null.
			Long folderId_temp = (folderId == 0 ? null : Long.valueOf(folderId));
			Integer orderBy_temp = (recursive == 0 ? null : recursive);
			int sortType = CommonUtils.getSortType(orderType);
			String isAsc = (searchMode.booleanValue() ? "DESC" : "ASC");
			// Same request shape as listFiles, differing only in fileToken and Boolean.TRUE.
			com.cn21.sdk.corp.netapi.bean.FileList fileList = corpService.listCorpShareFiles(corpParams.corpId, corpParams.coshareId, folderId_temp, fileToken, Boolean.TRUE, orderBy_temp, null, sortType, isAsc, searchType, folderType);
			return BeanConverter.convertFileList(fileList);
		} catch (CorpResponseException e) {
			throw BeanConverter.convertException(e);
		}catch (Exception e) {
			throw e;
		}
	}

	@Override
	public Folder getFolderInfo(Long folderId, String fileToken)
			throws ECloudResponseException, IOException, CancellationException {
		try {
			// folderId is unboxed, so a null id fails before any request.
			com.cn21.sdk.corp.netapi.bean.Folder corpFolder = corpService.getCorpShareFolderInfo(corpParams.corpId, corpParams.coshareId, folderId.longValue());
			return BeanConverter.convertFolder(corpFolder);
		} catch (CorpResponseException e) {
			throw BeanConverter.convertException(e);
		}catch (Exception e) {
			throw e;
		}
	}

	@Override
	public UploadFile createUploadFile(long folderId, Long docId,
			String fileName, long size, String o_md5, long version,
			String folderToken, Long appId, String appendUrl, Long clearTimeDiff)
			throws ECloudResponseException, IOException, CancellationException {
		try {
			// Passes 2 and the coshare id, where CompanyFileAgent passes 1 and null. The remaining
			// values come straight from folderId, fileName, size and o_md5.
			com.cn21.sdk.corp.netapi.bean.UploadFile corpUploadFile = corpService.createUploadFile(corpParams.corpId, 2, Long.valueOf(corpParams.coshareId), folderId, fileName, size, o_md5);
			return BeanConverter.convertUploadFile(corpUploadFile);
		} catch (CorpResponseException e) {
			throw BeanConverter.convertException(e);
		}catch (Exception e) {
			throw e;
		}
	}

	@Override
	public String getSizedFileDownloadUrl(long fileId, long fileSize, Long fileToken,
			Long verifyMode, boolean isRange, String secretContent)
			throws ECloudResponseException, IOException, CancellationException {
		try {
			// All download-URL methods in this class send 2L with corpId and coshareId for the
			// given file id.
			return corpService.getFileDownloadUrl(fileId, 2L, corpParams.corpId, corpParams.coshareId);
		} catch (CorpResponseException e) {
			throw BeanConverter.convertException(e);
		}catch (Exception e) {
			throw e;
		}
	}

	@Override
	public String getMediaFileDownloadUrl(long fileId, boolean isRange,
			String secretContent) throws ECloudResponseException, IOException,
			CancellationException {
		try {
			// Same request as getSizedFileDownloadUrl.
			return corpService.getFileDownloadUrl(fileId, 2L, corpParams.corpId, corpParams.coshareId);
		} catch (CorpResponseException e) {
			throw BeanConverter.convertException(e);
		}catch (Exception e) {
			throw e;
		}
	}

	@Override
	public void setHttpContext(HttpContext2 listener) {
		// Stored before the wrapper is installed, so the first forwarded URL already reaches this
		// listener.
		this.listener = listener;
		
		if(corpService != null)
		{
			// A null listener clears the SDK's context. Otherwise a new wrapper forwards URLs the
			// SDK sets to this agent.
			corpService.setHttpContext( listener == null ? null : new CorpShareHttpContext(this) );
		}
	}

	@Override
	public void abortService() {
		 // A dedicated one-thread executor runs the abort so the caller is not blocked. shutdown
		 // accepts no more tasks but still runs the one already submitted.
		 ExecutorService singleExecutor = ThreadPools.createExecutor(1, "PlatformServiceCorpShareAgentJit");
		 singleExecutor.execute(new CorpShareAbortTask(this));
		 singleExecutor.shutdown();
	}

	@Override
	public void batchDelete(List<String> fileIds)
			throws ECloudResponseException, IOException, CancellationException {
		try {
			// Long.valueOf parses each id, so a non-numeric entry throws NumberFormatException
			// before anything is deleted.
			List<Long> fileIdList = new ArrayList<Long>();
			for(int i=0; i<fileIds.size(); i++)
			{
				fileIdList.add(Long.valueOf(fileIds.get(i)));
			}
			
			// Deletes all ids in one request within the shared space.
			corpService.deleteCorpShareFile(corpParams.corpId, corpParams.coshareId, fileIdList);
		} catch (CorpResponseException e) {
			throw BeanConverter.convertException(e);
		}catch (Exception e) {
			throw e;
		}
	}

	@Override
	public Folder createFolderWithPolicy(long parentId, String note,
			String folderName) throws ECloudResponseException, IOException,
			CancellationException {
		try {
			// Issues the same request as createFolder inside the shared space.
			com.cn21.sdk.corp.netapi.bean.Folder corpFolder = corpService.createCorpShareFolder(corpParams.corpId, corpParams.coshareId, parentId, folderName);
			return BeanConverter.convertFolder(corpFolder);
		} catch (CorpResponseException e) {
			throw BeanConverter.convertException(e);
		}catch (Exception e) {
			throw e;
		}
	}

	@Override
	public void deleteFile(long fileId) throws ECloudResponseException,
			IOException, CancellationException {
		try {
			List<Long> fileList = new ArrayList<Long>();
			// A one-element list reuses the batch delete request for a single file.
			fileList.add(Long.valueOf(fileId));
			corpService.deleteCorpShareFile(corpParams.corpId, corpParams.coshareId, fileList);
		} catch (CorpResponseException e) {
			throw BeanConverter.convertException(e);
		}catch (Exception e) {
			throw e;
		}
	}

	@Override
	public HttpContext2 getHttpContext() {

		// Returns the app listener rather than the SDK wrapper.
		return listener;
	}

	@Override
	public String getFileDownloadUrl(long uploadedFileId)
			throws ECloudResponseException, IOException, CancellationException {
		try {
			// Same call as the other download-URL methods, keyed here by uploadedFileId.
			return corpService.getFileDownloadUrl(uploadedFileId, 2L, corpParams.corpId, corpParams.coshareId);
		} catch (CorpResponseException e) {
			throw BeanConverter.convertException(e);
		}catch (Exception e) {
			throw e;
		}
	}

	@Override
	public void batchUpdateFolders(List<String> srcFileIdList,
			String containerFolderId) throws ECloudResponseException,
			IOException, CancellationException {
		try {
			// One unparsable id aborts the whole request before it is sent.
			List<Long> fileIdList = new ArrayList<Long>();
			for(int i=0; i<srcFileIdList.size(); i++)
			{
				fileIdList.add(Long.valueOf(srcFileIdList.get(i)));
			}
			
			// The target is the static CorpListActivity.saveTargetFolderId, which must be set
			// beforehand. The trailing 1 distinguishes this from batchSave, which passes null.
			corpService.saveCorpShareFile(corpParams.corpId, corpParams.coshareId, CorpListActivity.saveTargetFolderId, fileIdList, null, 1);
		} catch (CorpResponseException e) {
			throw BeanConverter.convertException(e);
		}catch (Exception e) {
			throw e;
		}
	}

	@Override
	public void batchSave(List<String> fileIds, String fileToken)
			throws ECloudResponseException, IOException, CancellationException {
		try {
			List<Long> fileIdList = new ArrayList<Long>();
			for(int i=0; i<fileIds.size(); i++)
			{
				fileIdList.add(Long.valueOf(fileIds.get(i)));
			}
			
			// Same save request as batchUpdateFolders, with null as the last argument.
			corpService.saveCorpShareFile(corpParams.corpId, corpParams.coshareId, CorpListActivity.saveTargetFolderId, fileIdList, null, null);
		} catch (CorpResponseException e) {
			throw BeanConverter.convertException(e);
		}catch (Exception e) {
			throw e;
		}
	}

	@Override
	public void setSession(ApiSession callback) {
	}

	@Override
	public Folder createFolder(long parentFolderId, String folderName)
			throws ECloudResponseException, IOException,
			CancellationException 
	{
		try {
			// Creates the folder under parentFolderId in the shared space and converts the folder
			// the service returns.
			com.cn21.sdk.corp.netapi.bean.Folder corpFolder = corpService.createCorpShareFolder(corpParams.corpId, corpParams.coshareId, parentFolderId, folderName);
			return BeanConverter.convertFolder(corpFolder);
		} catch (CorpResponseException e) {
			throw BeanConverter.convertException(e);
		} catch (Exception e) {
			throw e;
		}
	}

	@Override
	public Folder renameFolder(long folderId, String folderName)
			throws ECloudResponseException, IOException, CancellationException {
		try {
			
			// After a successful rename, the result is built from the arguments, not fetched, so
			// only id and name are set.
			corpService.renameCorpShareFile(corpParams.corpId, corpParams.coshareId, folderId, folderName);
			com.cn21.sdk.corp.netapi.bean.Folder corpFolder = new com.cn21.sdk.corp.netapi.bean.Folder();
			corpFolder.id = folderId;
			corpFolder.name = folderName;
		
			return BeanConverter.convertFolder(corpFolder);
		} catch (CorpResponseException e) {
			throw BeanConverter.convertException(e);
		}catch (Exception e) {
			throw e;
		}
	}

	@Override
	public File renameFile(long fileId, String fileName)
			throws ECloudResponseException, IOException, CancellationException {
		try {
			
			// The returned file holds just the caller's id and new name.
			corpService.renameCorpShareFile(corpParams.corpId, corpParams.coshareId, fileId, fileName);
			com.cn21.sdk.corp.netapi.bean.File corpFile = new com.cn21.sdk.corp.netapi.bean.File();
			corpFile.id = fileId;
			corpFile.name = fileName;
		
			return BeanConverter.convertFile(corpFile);
		} catch (CorpResponseException e) {
			throw BeanConverter.convertException(e);
		}catch (Exception e) {
			throw e;
		}
	}

}
