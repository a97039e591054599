/*
 * Implements the corp service interface by turning each call into a request object and handing it,
 * with the session held in mSession, to the inherited send method. The constructor sets
 * connection, send and receive timeouts from CorpConfig and applies them before any request can
 * run. Apart from the bitmap checks in uploadUserHeadPortrait, no method here inspects its
 * arguments; boxed parameters such as Long, Integer and Boolean reach the request constructors as
 * given, null included. Methods with a return type pass send's result straight back, while void
 * methods discard it, so only an exception signals failure. resetSession swaps the session, and
 * later calls run under the new one.
 */
package com.cn21.sdk.corp.netapi.impl;

import android.graphics.Bitmap;

import com.cn21.sdk.corp.netapi.CorpConfig;
import com.cn21.sdk.corp.netapi.CorpService;
import com.cn21.sdk.corp.netapi.Session;
import com.cn21.sdk.corp.netapi.bean.ActionRptResult;
import com.cn21.sdk.corp.netapi.bean.Corp;
import com.cn21.sdk.corp.netapi.bean.CorpInfo;
import com.cn21.sdk.corp.netapi.bean.CorpShare;
import com.cn21.sdk.corp.netapi.bean.CorpShareList;
import com.cn21.sdk.corp.netapi.bean.CorpUserInfo;
import com.cn21.sdk.corp.netapi.bean.File;
import com.cn21.sdk.corp.netapi.bean.FileDownloadUrl;
import com.cn21.sdk.corp.netapi.bean.FileList;
import com.cn21.sdk.corp.netapi.bean.Folder;
import com.cn21.sdk.corp.netapi.bean.TaskInfo;
import com.cn21.sdk.corp.netapi.bean.TaskItem;
import com.cn21.sdk.corp.netapi.bean.UploadFile;
import com.cn21.sdk.corp.netapi.bean.UploadFileStatus;
import com.cn21.sdk.corp.netapi.bean.UserInfo;
import com.cn21.sdk.corp.netapi.bean.UserInfoExt;
import com.cn21.sdk.corp.netapi.exception.CorpResponseException;
import com.cn21.sdk.corp.netapi.param.BasicServiceParams;
import com.cn21.sdk.corp.netapi.request.impl.BatchGetFileDownloadUrlRequest;
import com.cn21.sdk.corp.netapi.request.impl.CancelBatchTaskRequest;
import com.cn21.sdk.corp.netapi.request.impl.CancelCorpShareRequest;
import com.cn21.sdk.corp.netapi.request.impl.CheckBatchTaskRequest;
import com.cn21.sdk.corp.netapi.request.impl.CommitUploadFileRequest;
import com.cn21.sdk.corp.netapi.request.impl.CreateBatchTaskRequest;
import com.cn21.sdk.corp.netapi.request.impl.CreateCorpShareFolderRequest;
import com.cn21.sdk.corp.netapi.request.impl.CreateCorpShareRequest;
import com.cn21.sdk.corp.netapi.request.impl.CreateFolderRequest;
import com.cn21.sdk.corp.netapi.request.impl.CreateUploadFileRequest;
import com.cn21.sdk.corp.netapi.request.impl.DeleteCorpShareFileRequest;
import com.cn21.sdk.corp.netapi.request.impl.DeleteFileRequest;
import com.cn21.sdk.corp.netapi.request.impl.DeliverCorpShareRequest;
import com.cn21.sdk.corp.netapi.request.impl.GetConflictTaskRequest;
import com.cn21.sdk.corp.netapi.request.impl.GetCoprInfoRequest;
import com.cn21.sdk.corp.netapi.request.impl.GetCoprListRequest;
import com.cn21.sdk.corp.netapi.request.impl.GetCorpShareFileInfoRequest;
import com.cn21.sdk.corp.netapi.request.impl.GetCorpShareFolderInfoRequest;
import com.cn21.sdk.corp.netapi.request.impl.GetCorpShareInfoRequest;
import com.cn21.sdk.corp.netapi.request.impl.GetCorpUserInfoRequest;
import com.cn21.sdk.corp.netapi.request.impl.GetFileDownloadUrlRequest;
import com.cn21.sdk.corp.netapi.request.impl.GetFileInfoRequest;
import com.cn21.sdk.corp.netapi.request.impl.GetFolderInfoRequest;
import com.cn21.sdk.corp.netapi.request.impl.GetPutUploadUrlRequest;
import com.cn21.sdk.corp.netapi.request.impl.GetUploadFileStatusRequest;
import com.cn21.sdk.corp.netapi.request.impl.GetUserInfoExtRequest;
import com.cn21.sdk.corp.netapi.request.impl.GetUserInfoRequest;
import com.cn21.sdk.corp.netapi.request.impl.ListCorpShareFileRequest;
import com.cn21.sdk.corp.netapi.request.impl.ListCorpShareRequest;
import com.cn21.sdk.corp.netapi.request.impl.ListFileRequest;
import com.cn21.sdk.corp.netapi.request.impl.ManageConflictTaskRequest;
import com.cn21.sdk.corp.netapi.request.impl.QuitCorpShareRequest;
import com.cn21.sdk.corp.netapi.request.impl.RenameCorpShareFileRequest;
import com.cn21.sdk.corp.netapi.request.impl.RenameCorpShareRequest;
import com.cn21.sdk.corp.netapi.request.impl.RenameFileRequest;
import com.cn21.sdk.corp.netapi.request.impl.SaveCorpShareFileRequest;
import com.cn21.sdk.corp.netapi.request.impl.SaveFileRequest;
import com.cn21.sdk.corp.netapi.request.impl.SubmitUserAgreeRequest;
import com.cn21.sdk.corp.netapi.request.impl.UpdateUserNickNameRequest;
import com.cn21.sdk.corp.netapi.request.impl.UploadUserHeadPortraitRequest;
import com.cn21.sdk.corp.netapi.request.impl.UserActionReportRequest;
import com.cn21.sdk.android.util.DLog;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CancellationException;

import org.apache.http.HttpEntity;
import org.apache.http.client.ClientProtocolException;

public final class CorpServiceAgent extends AbstractService<BasicServiceParams> implements CorpService
{
   /**
    * Timeout defaults copied once from CorpConfig; they are the only values the constructor writes
    * into mParams.
    */
   private static final int DEFAULT_CONN_TIME_OUT = CorpConfig.DEFAULT_CONNECTION_TIMEOUT;
   private static final int DEFAULT_SEND_TIME_OUT = CorpConfig.DEFAULT_SEND_TIMEOUT;
   private static final int DEFAULT_RECV_TIME_OUT = CorpConfig.DEFAULT_RECEIVE_TIMEOUT;
   
   /**
    * Session passed to every request; each method reads this field at the moment it is called, so
    * after resetSession the very next call uses the new session.
    */
   private Session	mSession;
   
   public CorpServiceAgent(Session session)
   {
      mSession = session;
      // mParams is the inherited parameter field; it has to exist before the timeout setters below
      // and before applyServiceParams receives it.
      mParams = new BasicServiceParams();
      
      /**
       * 默认超时
       */
      mParams.setDefaultConnTimeout(DEFAULT_CONN_TIME_OUT);
      mParams.setDefaultSendTimeout(DEFAULT_SEND_TIME_OUT);
      mParams.setDefaultRecvTimeout(DEFAULT_RECV_TIME_OUT);
      
      // Called only after all three timeouts are set, so the inherited service receives the
      // complete parameter set in one step.
      applyServiceParams(mParams);
   }
   
   @Override
   public List<FileDownloadUrl> batchGetFileDownloadUrl(List<Long> fileIds,
		long corpId, long parentId, Long profileLevel) throws CorpResponseException, IOException, CancellationException 
   {
	  // The id list and the nullable profileLevel go to the request unchanged; the list of
	  // download URLs built from the reply is returned as is.
	  return send(new BatchGetFileDownloadUrlRequest(fileIds, corpId, parentId, profileLevel), mSession);
   }

   @Override
   @Deprecated
   public void cancelBatchTask(String taskId) throws CorpResponseException,IOException, CancellationException 
   {
	  // Deprecated batch-task call that still reaches the server; send's result is dropped, so
	  // success means no exception was thrown.
	  send(new CancelBatchTaskRequest(taskId), mSession);   
   }
   
   @Override
   public void cancelCorpShare(long companyId, long folderId) throws CorpResponseException, IOException, CancellationException
   {
	  // Nothing is returned; a failed cancel surfaces only as a CorpResponseException or
	  // IOException from send.
	  send(new CancelCorpShareRequest(companyId, folderId), mSession);	   
   }

   @Override
   @Deprecated
   public TaskInfo checkBatchTask(long corpId, String authenticationValue,
		String taskId) throws CorpResponseException, IOException, CancellationException 
   {
	  // Deprecated; authenticationValue and taskId are forwarded untouched, and the TaskInfo
	  // parsed by the request is returned.
	  return send(new CheckBatchTaskRequest(corpId, authenticationValue, taskId), mSession);
   }

   @Override
   public File commitUploadFile(long corpId, long parentId, int type,
		Long size, Integer fullUploadIdCount, String uploadId, Long appDevId)
		throws CorpResponseException, IOException, CancellationException
   {
	  // size, fullUploadIdCount and appDevId are boxed and may be null; they reach the request
	  // together with uploadId exactly as passed.
	  return send(new CommitUploadFileRequest(corpId, parentId, type, size, fullUploadIdCount, uploadId, appDevId), mSession);   		
   }

   @Override
   @Deprecated
   public String createBatchTask(long corpId, String taskType, String fromType,
		List<TaskItem> taskItemList, Long targetObjectID, Long appDevId,
		Long userId) throws CorpResponseException, IOException,CancellationException 
	{
       // Deprecated; returns the task id string from the reply. taskItemList, targetObjectID,
       // appDevId and userId are forwarded without checks.
       return send(new CreateBatchTaskRequest(corpId, taskType, fromType, taskItemList, targetObjectID, appDevId, userId), mSession);
	}

   @Override
   public Folder createCompanyFolder(long corpId, long parentId,
		String folderName) throws CorpResponseException, IOException, CancellationException 
   {
	   // Folder creation in the corp space under parentId; the returned Folder comes from the
	   // request's parsing of the reply.
	   return send(new CreateFolderRequest(corpId, parentId, folderName), mSession);
   }
   
   @Override
   public CorpShare createCorpShare(long corpId, String folderName) throws CorpResponseException, IOException, CancellationException 
   {
	   // Only the corp id and the folder name are sent; the created share is returned as a
	   // CorpShare.
	   return send(new CreateCorpShareRequest(corpId, folderName), mSession);
   }

   @Override
   public Folder createCorpShareFolder(long corpId, long  corpShareId, long parentId,
		String folderName) throws CorpResponseException, IOException, CancellationException
   {
	   // Same shape as createCompanyFolder but scoped to one share through corpShareId.
	   return send(new CreateCorpShareFolderRequest(corpId, corpShareId, parentId, folderName), mSession);
   }

   @Override
   public UploadFile createUploadFile(long corpId, int type, Long parentId,
		long size, String md5, long fileCount, String fileName)
		throws CorpResponseException, IOException, CancellationException 
	{
	   // parentId is boxed and may be null here, unlike size and fileCount, which are primitives
	   // and always carry a value.
	   return send(new CreateUploadFileRequest(corpId, type, parentId, size, md5, fileCount, fileName), mSession);
	}

   @Override
   public void deleteCompanyFile(long corpId, List<Long> filelist)
		throws CorpResponseException, IOException, CancellationException 
   {
	  // Deletes every id in the list within one request; an empty or null list is passed on
	  // unchecked.
	  send(new DeleteFileRequest(corpId, filelist), mSession);
   }

   @Override
   public void deleteCorpShareFile(long corpId, long corpShareId, List<Long> fileList)
		throws CorpResponseException, IOException, CancellationException 
   {
      // Share-scoped counterpart of deleteCompanyFile, with corpShareId added to the request.
      send(new DeleteCorpShareFileRequest(corpId, corpShareId, fileList),mSession);
   }

   @Override
   public void deliverCorpShare(long corpId, long corpShareId, long targetFolderId)
		throws CorpResponseException, IOException, CancellationException 
   {
	  // Moves or hands the share to targetFolderId as the request defines; nothing comes back on
	  // success.
	  send(new DeliverCorpShareRequest(corpId, corpShareId, targetFolderId),mSession);
   }

   @Override
   public File getCompanyFileInfo(long corpId, long fileId)
		throws CorpResponseException, IOException, CancellationException 
  {
      // Single-file lookup by corp and file id, returning the File the request parses.
      return send(new GetFileInfoRequest(corpId, fileId), mSession);
  }
   
   @Override
   public Folder getCompanyFolderInfo(long corpId, long folderId)
		throws CorpResponseException, IOException, CancellationException 
   {
      // Folder counterpart of getCompanyFileInfo.
      return send(new GetFolderInfoRequest(corpId, folderId), mSession);
   }

   @Override
   @Deprecated
   public TaskInfo getConflictTask(long corpId, String authenticationValue,
		String taskId) throws CorpResponseException, IOException, CancellationException 
  {
	  // Deprecated; uses the same argument triple as checkBatchTask but a different request type.
	  return send(new GetConflictTaskRequest(corpId, authenticationValue, taskId), mSession);
  }

   @Override
   public CorpInfo getCorpInfo(long corpId) throws CorpResponseException,
		IOException, CancellationException {
	// One corp's details, parsed into a CorpInfo.
	return send(new GetCoprInfoRequest(corpId), mSession);
   }

   @Override
   public List<Corp> getCorpList(int start) throws CorpResponseException,
			ClientProtocolException, IOException, CancellationException {
	// start is forwarded as an offset for the list request; this method also declares
	// ClientProtocolException, which the others fold into IOException.
	return send(new GetCoprListRequest(start), mSession);
   }
   
   @Override
   public File getCorpShareFileInfo(long companyId, long corpShareId,
		long fileId) throws CorpResponseException, IOException,
		CancellationException
   {
	  // File lookup inside a share; note the argument order companyId, corpShareId, fileId.
	  return send(new GetCorpShareFileInfoRequest(companyId, corpShareId, fileId), mSession);
   }

   @Override
   public Folder getCorpShareFolderInfo(long corpId, long folderId,
		long corpShareId) throws CorpResponseException, IOException,
		CancellationException 
   {
	  // Here the folder id comes before corpShareId, the reverse of getCorpShareFileInfo, and the
	  // request receives them in that same order.
	  return send(new GetCorpShareFolderInfoRequest(corpId, folderId, corpShareId), mSession);
   }

   @Override
   public CorpShare getCorpShareInfo(long companyId, long corpShareId)
		throws CorpResponseException, IOException, CancellationException 
   {
	   // Share details by company and share id.
	   return send(new GetCorpShareInfoRequest(companyId, corpShareId), mSession);
   }

   @Override
   public CorpUserInfo getCorpUserInfo(long companyId)
		throws CorpResponseException, IOException, CancellationException 
	{
	  // The current user's record within the given company.
	  return send(new GetCorpUserInfoRequest(companyId), mSession);
	}

   @Override
   public String getFileDownloadUrl(long corpId, long fileId,long parentId,
		Long fileConfig) throws CorpResponseException, IOException, CancellationException 
   {
       // Returns the download URL as a plain string; fileConfig is boxed and may be null. The
       // download service calls this before fetching the file.
       return send(new GetFileDownloadUrlRequest(corpId, fileId, parentId, fileConfig), mSession);	
   }

   @Override
   public String getPutUploadUrl(long corpId, long parentId, String md5,
		long fileCount, String fileName) throws CorpResponseException,
		IOException, CancellationException 
   {
      // Returns an upload URL string built from the file's md5, count and name under parentId.
      return send(new GetPutUploadUrlRequest(corpId, parentId, md5, fileCount, fileName),mSession);
   }

   @Override
   public UploadFileStatus getUploadFileStatus(long corpId, long uploadFileId)
		throws CorpResponseException, IOException, CancellationException 
   {
      // Polls the state of one upload by its id.
      return send(new GetUploadFileStatusRequest(corpId, uploadFileId), mSession);	
   }

   @Override
   public UserInfo getUserInfo() throws CorpResponseException, IOException, CancellationException
   {
		// Takes no arguments; the user is identified solely by mSession.
		return send(new GetUserInfoRequest(), mSession);
   }

   @Override
   public UserInfoExt getUserInfoExt() throws CorpResponseException,
		IOException, CancellationException 
   {
	    // Extended user data, again identified only by the session.
	    return send(new GetUserInfoExtRequest(), mSession);
   }

   @Override
   public FileList listCompanyFiles(long corpId, Long folderId,
		String fileNameFilter, Boolean mediaType, Integer musicLevel,
		String musicName, Integer orderBy, Integer orderSort,
		String singerName, Integer pageNum, Integer pageSize)
		throws CorpResponseException, IOException, CancellationException 
   {
      // All eleven filters and paging values are forwarded in declaration order; any boxed one may
      // be null and is passed as null.
      return send(new ListFileRequest(corpId, 
    		  folderId, 
    		  fileNameFilter, 
    		  mediaType, 
    		  musicLevel, 
    		  musicName, 
    		  orderBy, 
    		  orderSort, 
    		  singerName, 
    		  pageNum,
    		  pageSize), 
    		  mSession);
   }

   @Override
   public CorpShareList listCorpShare(long corpId, Boolean isApply,
		Boolean isJoin, Boolean isQuit, Integer pageNum, Integer pageSize)
		throws CorpResponseException, IOException, CancellationException 
   {
      // The three Boolean flags and the paging values are boxed and forwarded unchanged, null
      // included.
      return send(new ListCorpShareRequest(corpId, isApply, isJoin, isQuit, pageNum, pageSize),mSession);
   }

   @Override
   public FileList listCorpShareFiles(long companyId, long corpShareId,
		Long folderId, String fileNameFilter, Boolean recursive,
		Integer mediaType, String notMediaTypeStr, Integer orderBy,
		String order, Integer pageNum,
		Integer pageSize) throws CorpResponseException, IOException,
		CancellationException
  {
	  // Share-scoped listing; its filter set differs from listCompanyFiles (recursive,
	  // notMediaTypeStr and order are specific to it).
	  return send(new ListCorpShareFileRequest(companyId, 
			  corpShareId, 
			  folderId, 
			  fileNameFilter, 
			  recursive, 
			  mediaType, 
			  notMediaTypeStr, 
			  orderBy, 
			  order, 
			  pageNum, 
			  pageSize), mSession);
  }

  @Override
  @Deprecated
  public void manageConflictTask(long corpId, String authenticationValue,
		String taskId, String action, List<TaskItem> conflictTaskItems,
		Long targetObjectId, Long appDevId, Long userId)
		throws CorpResponseException, IOException, CancellationException 
   {
	   // Deprecated; forwards the conflict resolution choice in action along with the item list,
	   // nothing is returned.
	   send(new ManageConflictTaskRequest(corpId, authenticationValue, taskId, action, conflictTaskItems, targetObjectId, appDevId, userId),mSession);
   } 
  

  @Override
  public void quitCorpShare(long companyId, long corpShareId)
		throws CorpResponseException, IOException, CancellationException 
  {
	  // Leaves the share; success is silent.
	  send(new QuitCorpShareRequest(companyId, corpShareId), mSession);
  }

  @Override
  public void renameCompanyFile(long corpId, long fileId, String fileName)
		throws CorpResponseException, IOException, CancellationException 
  {
	  // Renames one file; fileName is passed unchecked.
	  send(new RenameFileRequest(corpId, fileId, fileName), mSession);
  }

  @Override
  public void renameCorpShare(long companyId, long corpShareId, String folderName)
		throws CorpResponseException, IOException, CancellationException 
  {
	   // Renames the share itself, using folderName as the new name.
	   send(new RenameCorpShareRequest(companyId, corpShareId, folderName), mSession);
  }

  @Override
  public void renameCorpShareFile(long corpId, long corpShareId,
		long fileId, String fileName) throws CorpResponseException,
		IOException, CancellationException 
  {
	   // Renames a file inside a share.
	   send(new RenameCorpShareFileRequest(corpId, corpShareId, fileId, fileName), mSession);
  }

  @Override
	public void resetSession(Session session) 
  {
	  // reset() clears the inherited state first, then the new session is stored so the next
	  // request uses it.
	  reset();
	  mSession = session;
  }

  @Override
  public void saveCompanyFile(long corpId, long parentId, List<Long> fileIds,
		String fileName, Integer duplicatedAction)
		throws CorpResponseException, IOException, CancellationException 
   {
	   // duplicatedAction is boxed and may be null; the whole id list is saved under parentId in
	   // one request.
	   send(new SaveFileRequest(corpId, parentId, fileIds, fileName, duplicatedAction), mSession);
   }

  @Override
  public void saveCorpShareFile(long companyId, long corpShareId,
		long folderId, List<Long> fileIds, String fileName,
		Integer duplicatedAction) throws CorpResponseException, IOException,
		CancellationException 
	{
	   // Share-scoped counterpart of saveCompanyFile, with folderId as the destination.
	   send(new SaveCorpShareFileRequest(companyId, corpShareId, folderId, fileIds, fileName, duplicatedAction), mSession);
	}

  @Override
  public void submitUserAgree() throws CorpResponseException, IOException,CancellationException 
	{
		// Sends the agreement with no arguments; only the session identifies the user.
		send(new SubmitUserAgreeRequest(), mSession);
	}

  @Override
  public UserInfoExt updateUserNickName(String userNickName)
		throws CorpResponseException, IOException, CancellationException 
  {
	 // Returns the updated extended user info from the reply.
	 return send(new UpdateUserNickNameRequest(userNickName), mSession);
  }

  @Override
  public UserInfoExt uploadUserHeadPortrait(Bitmap bitmap)
		throws CorpResponseException, IOException, CancellationException
  {
	  // A null bitmap is rejected with IllegalArgumentException before any network use.
	  if(bitmap == null)
	  {
		  throw new IllegalArgumentException("bitmap is null");
	  }
	  
	  int width = bitmap.getWidth();
	  int height = bitmap.getHeight();
	  
	  // Dimensions are logged before the check, so the size of a rejected image still shows in the
	  // log.
	  DLog.i("uploadUserHeadPortrait", "width=" + width + " height=" + height);
	  
	  // Only an exact 140 by 140 bitmap passes: 140x140 goes on, while 140x139 or 280x280 throws
	  // IllegalArgumentException.
	  if(width != 140 || height != 140)
	  {
		  throw new IllegalArgumentException("the resolution of bitmap must 140x140 and size <= 128KB");
	  }
	  
	  return send(new UploadUserHeadPortraitRequest(bitmap),mSession);
  }
  
  @Override
  public ActionRptResult userActionReport(HttpEntity entity)
		throws CorpResponseException, IOException, CancellationException 
  {
	  // The caller supplies the finished HttpEntity; it is wrapped in the request without
	  // inspection.
	  return send(new UserActionReportRequest(entity), mSession);
  }
}
