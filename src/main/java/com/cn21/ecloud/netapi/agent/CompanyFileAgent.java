/*
 * Maps the FileAgent operations onto a CorpService for one company space. Each method calls the
 * service with corpParams.corpId and converts the returned SDK bean through BeanConverter into the
 * app's File, Folder, FileList or UploadFile. A CorpResponseException becomes the exception that
 * BeanConverter builds, and other exceptions pass through unchanged. The service is created once
 * in the constructor and shared with two package helpers: CompanyHttpContext forwards request URLs
 * to the listener kept by setHttpContext, and CompanyAbortTask aborts the service on another
 * thread. The save operations read their target folder from CorpListActivity.saveTargetFolderId,
 * which must be set first.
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
import com.cn21.ecloud.service.SessionManager;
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

public class CompanyFileAgent extends FileAgent {
	/**
	 * Supplies the corpId that scopes every service call in this class.
	 */
	private PlatformSpaceToken corpParams;
	/**
	 * Package-private so that CompanyAbortTask can reach it; it is created once in the constructor
	 * and used by every operation.
	 */
	CorpService corpService;
	
	/**
	 * The listener last passed to setHttpContext. CompanyHttpContext reads this field on each URL
	 * update, and getHttpContext returns it.
	 */
	HttpContext2 listener;
	
	/**
	 * The service comes from the shared CorpServiceFactory and is bound to the given session.
	 * corpParams is stored as given and read on every call.
	 */
	public CompanyFileAgent(Session session ,PlatformSpaceToken corpParams) {
		super();
		this.corpParams = corpParams;
		corpService = CorpServiceFactory.get().createCorpService(session);
	}
	
	@Override
	public void setSession(ApiSession callback) {
	}

	@Override
	public File getFileInfo(Long fileId, String fileToken, int fileIntegrity,
			int fileSize) throws ECloudResponseException, IOException,
			CancellationException {
		try {
			// fileId is unboxed here, so a null id throws NullPointerException before any request
			// is made.
			com.cn21.sdk.corp.netapi.bean.File corpFile = corpService.getCompanyFileInfo(corpParams.corpId, fileId.longValue());
			return BeanConverter.convertFile(corpFile);
		} catch (CorpResponseException e) {
			// Service errors are turned into the app's exception type, so callers deal with one
			// exception family. The next clause rethrows everything else unchanged.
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
			// Sends the same company file-info request as getFileInfo, keyed only by corpId and
			// fileId.
			com.cn21.sdk.corp.netapi.bean.File corpFile = corpService.getCompanyFileInfo(corpParams.corpId, fileId.longValue());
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
			
			// Lists folderId for the given pageNum, using Boolean.TRUE, the fixed value 3 and the
			// order "DESC". The SDK list is then converted to the app FileList.
			com.cn21.sdk.corp.netapi.bean.FileList fileList = corpService.listCompanyFiles(corpParams.corpId, Long.valueOf(folderId), null, Boolean.TRUE, Integer.valueOf(pageNum),null, null, Integer.valueOf(3), "DESC", null, null);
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
			
			// A folder id of 0 falls back to the id held by the session manager
			if(folderId == 0)
				folderId = SessionManager.getInstance().getCorpFolderId();
			
			// Boxes the folder id, which may already have been replaced by the session's corp
			// folder id, for the SDK's object parameter.
			Long folderId_temp = folderId;
			
			// A recursive value of 0 is sent as null and any other value is sent as it is: 0 gives
			// null, 2 gives 2.
			Integer orderBy_temp = (recursive == 0 ? null : recursive);
			// CommonUtils maps the orderType string to the SDK's numeric sort type.
			int sortType = CommonUtils.getSortType(orderType);
			// searchMode is unboxed, so it must not be null. true requests "DESC" and false
			// requests "ASC".
			String isAsc = (searchMode.booleanValue() ? "DESC" : "ASC");
			
			// Non-search listing: no fileToken and Boolean.FALSE, where searchFiles passes its
			// fileToken and Boolean.TRUE.
			com.cn21.sdk.corp.netapi.bean.FileList fileList = corpService.listCompanyFiles(corpParams.corpId, folderId_temp, null, Boolean.FALSE, orderBy_temp, null, null, sortType, isAsc, searchType, folderType);
			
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
			
			// Unlike listFiles, a folder id of 0 is sent as null here instead of being replaced by
			// the session's corp folder id.
			Long folderId_temp = (folderId == 0 ? null : folderId);
			Integer orderBy_temp = (recursive == 0 ? null : recursive);
			int sortType = CommonUtils.getSortType(orderType);
			String isAsc = (searchMode.booleanValue() ? "DESC" : "ASC");
			
			// Same request shape as listFiles, but with fileToken and Boolean.TRUE.
			com.cn21.sdk.corp.netapi.bean.FileList fileList = corpService.listCompanyFiles(corpParams.corpId, folderId_temp, fileToken, Boolean.TRUE, orderBy_temp, null, null, sortType, isAsc, searchType, folderType);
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
			// folderId is unboxed, so a null id throws before the request is sent.
			com.cn21.sdk.corp.netapi.bean.Folder corpFolder = corpService.getCompanyFolderInfo(corpParams.corpId, folderId.longValue());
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
			// Only folderId, fileName, size and o_md5 come from the arguments. The fixed 1 and
			// null stand where CorpShareFileAgent passes 2 and its coshare id.
			com.cn21.sdk.corp.netapi.bean.UploadFile corpUploadFile = corpService.createUploadFile(corpParams.corpId, 1, null, folderId, fileName, size, o_md5);
			return BeanConverter.convertUploadFile(corpUploadFile);
			
		} catch (CorpResponseException e) {
			throw BeanConverter.convertException(e);
		}catch (Exception e) {
			throw e;
		}
	}

	@Override
	public UploadFile createUploadFileWithFlag(long parentFolderId,
			Long parentFolderToken, String fileName, long size, String o_md5,
			long fileSize, String folderToken, Long appId, String appendUrl,
			Long clearTimeDiff) throws ECloudResponseException, IOException,
			CancellationException {
		return null;
	}

	@Override
	public String getSizedFileDownloadUrl(long fileId, long fileSize, Long fileToken,
			Long verifyMode, boolean isRange, String secretContent)
	throws ECloudResponseException, IOException, CancellationException {
		try {
			// Every download-URL method in this class makes this same call. It passes 1 and null
			// where the share agent passes 2 and its coshare id.
			return corpService.getFileDownloadUrl(fileId, 1L, corpParams.corpId, null);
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
			// Same request as getSizedFileDownloadUrl, keyed only by fileId and corpId.
			return corpService.getFileDownloadUrl(fileId, 1L, corpParams.corpId, null);
		} catch (CorpResponseException e) {
			throw BeanConverter.convertException(e);
		}catch (Exception e) {
			throw e;
		}
	}

	@Override
	public void setHttpContext(HttpContext2 listener) {
		// Stored first, so the wrapper installed below reads the new listener from its first URL
		// update onward.
		this.listener = listener;
		
		if(corpService != null)
		{
			// A null listener clears the SDK's context. Otherwise a fresh wrapper forwards each
			// URL the SDK sets to this agent's listener.
			corpService.setHttpContext( listener == null ? null : new CompanyHttpContext(this) );
		}
	}

	@Override
	public void abortService() {
		 // Runs the abort on its own one-thread executor, so this method returns without waiting
		 // for it. shutdown still lets the submitted task run and then lets the thread end,
		 // because no further tasks are accepted.
		 ExecutorService singleExecutor = ThreadPools.createExecutor(1, "PlatformServiceCorpAgentJit");
		 singleExecutor.execute(new CompanyAbortTask(this));
		 singleExecutor.shutdown();
	}

	@Override
	public void batchDelete(List<String> fileIds)
	throws ECloudResponseException, IOException, CancellationException 
	{
		try {
			// Each id string is parsed with Long.valueOf. A non-numeric id throws
			// NumberFormatException before any delete is sent, and an empty list sends an empty id
			// list.
			List<Long> fileIdList = new ArrayList<Long>();
			for(int i=0; i<fileIds.size(); i++)
			{
				fileIdList.add(Long.valueOf(fileIds.get(i)));
			}
			
			// All parsed ids go to the service in one delete request.
			corpService.deleteCompanyFile(corpParams.corpId, fileIdList);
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
			// Issues the same folder-creation request as createFolder and returns the folder the
			// service reports.
			com.cn21.sdk.corp.netapi.bean.Folder corpFolder = corpService.createCompanyFolder(corpParams.corpId, parentId, folderName);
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
			// Wraps the single id in a one-element list so it can use the same delete request as
			// batchDelete.
			List<Long> fileList = new ArrayList<Long>();
			fileList.add(Long.valueOf(fileId));
			
			corpService.deleteCompanyFile(corpParams.corpId, fileList);
			
		} catch (CorpResponseException e) {
			throw BeanConverter.convertException(e);
		}catch (Exception e) {
			throw e;
		}
	}

	@Override
	public HttpContext2 getHttpContext() {
		// Returns the app listener, not the SDK wrapper built from it.
		return listener;
	}

	@Override
	public String getFileDownloadUrl(long fileId)
	throws ECloudResponseException, IOException, CancellationException {
		try {
			return corpService.getFileDownloadUrl(fileId, 1L, corpParams.corpId, null);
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
			// Ids are parsed the same way as in batchDelete, so one bad id stops the whole
			// request.
			List<Long> fileIdList = new ArrayList<Long>();
			for(int i=0; i<srcFileIdList.size(); i++)
			{
				fileIdList.add(Long.valueOf(srcFileIdList.get(i)));
			}
			
			// The target folder is the static CorpListActivity.saveTargetFolderId, which must be
			// set before this runs. The trailing 1 is what separates this call from batchSave,
			// which passes null.
			corpService.saveCompanyFile(corpParams.corpId, CorpListActivity.saveTargetFolderId, fileIdList, null, 1);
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
			corpService.saveCompanyFile(corpParams.corpId, CorpListActivity.saveTargetFolderId, fileIdList, null, null);
		} catch (CorpResponseException e) {
			throw BeanConverter.convertException(e);
		}catch (Exception e) {
			throw e;
		}
	}

	@Override
	public Folder createFolder(long parentFolderId, String folderName)
			throws ECloudResponseException, IOException,
			CancellationException 
	{
		try {
			com.cn21.sdk.corp.netapi.bean.Folder corpFolder = corpService.createCompanyFolder(corpParams.corpId, parentFolderId, folderName);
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
			
			// After the rename succeeds, the result is built locally from the arguments instead of
			// being fetched, so only id and name are set on the returned folder.
			corpService.renameCompanyFile(corpParams.corpId, folderId, folderName);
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
			
			// As in renameFolder, the returned file carries only the id and the new name given by
			// the caller.
			corpService.renameCompanyFile(corpParams.corpId, fileId, fileName);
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
