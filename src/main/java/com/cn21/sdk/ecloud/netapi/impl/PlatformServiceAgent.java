/*
 * Exposes the cloud-drive platform operations as one agent over the shared send pipeline of
 * AbstractECloudService: listing, folder and file create, rename, move, copy and delete, upload
 * setup and commit, download URLs, sharing, user info, head portraits, sign-in and search. Most
 * operation methods build one request object from their arguments and pass it, with the stored
 * session, to send. They return the decoded result, or discard it for delete and save operations.
 * Several overloads fill a 0 or false default and delegate to a fuller form. The session is the
 * only per-instance state, and head-portrait uploads are checked, and resized when they come from
 * a file, before any request is built.
 */
package com.cn21.sdk.ecloud.netapi.impl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cn21.sdk.android.util.DLog;
import com.cn21.sdk.ecloud.netapi.ECloudConfig;
import com.cn21.sdk.ecloud.netapi.PlatformService;
import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.bean.File;
import com.cn21.sdk.ecloud.netapi.bean.FileDownloadUrlList;
import com.cn21.sdk.ecloud.netapi.bean.Folder;
import com.cn21.sdk.ecloud.netapi.bean.ListFiles;
import com.cn21.sdk.ecloud.netapi.bean.ShareLinkList;
import com.cn21.sdk.ecloud.netapi.bean.UploadFile;
import com.cn21.sdk.ecloud.netapi.bean.UploadFileStatus;
import com.cn21.sdk.ecloud.netapi.bean.UserExtList;
import com.cn21.sdk.ecloud.netapi.bean.UserInfo;
import com.cn21.sdk.ecloud.netapi.bean.UserInfoExt;
import com.cn21.sdk.ecloud.netapi.bean.UserSignResult;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.param.BasicServiceParams;
import com.cn21.sdk.ecloud.netapi.request.impl.BatchGetFileDownloadUrlRequest;
import com.cn21.sdk.ecloud.netapi.request.impl.BatchGetHeadPortraitRequest;
import com.cn21.sdk.ecloud.netapi.request.impl.CommitUploadFileRequest;
import com.cn21.sdk.ecloud.netapi.request.impl.CopyFileRequest;
import com.cn21.sdk.ecloud.netapi.request.impl.CreateFolderRequest;
import com.cn21.sdk.ecloud.netapi.request.impl.CreateShareLinkRequest;
import com.cn21.sdk.ecloud.netapi.request.impl.CreateUploadFileRequest;
import com.cn21.sdk.ecloud.netapi.request.impl.DeleteFileRequest;
import com.cn21.sdk.ecloud.netapi.request.impl.DeleteFolderRequest;
import com.cn21.sdk.ecloud.netapi.request.impl.GetFileDownloadUrlRequest;
import com.cn21.sdk.ecloud.netapi.request.impl.GetFileInfoRequest;
import com.cn21.sdk.ecloud.netapi.request.impl.GetFolderInfoRequest;
import com.cn21.sdk.ecloud.netapi.request.impl.GetUploadFileStatusRequest;
import com.cn21.sdk.ecloud.netapi.request.impl.GetUserInfoExtRequest;
import com.cn21.sdk.ecloud.netapi.request.impl.GetUserInfoRequest;
import com.cn21.sdk.ecloud.netapi.request.impl.ListFilesRequest;
import com.cn21.sdk.ecloud.netapi.request.impl.MoveFileRequest;
import com.cn21.sdk.ecloud.netapi.request.impl.MoveFolderRequest;
import com.cn21.sdk.ecloud.netapi.request.impl.RenameFileRequest;
import com.cn21.sdk.ecloud.netapi.request.impl.RenameFolderRequest;
import com.cn21.sdk.ecloud.netapi.request.impl.SaveAsMailRequest;
import com.cn21.sdk.ecloud.netapi.request.impl.SearchFilesRequest;
import com.cn21.sdk.ecloud.netapi.request.impl.UploadUserHeadPortraitRequest;
import com.cn21.sdk.ecloud.netapi.request.impl.UserSignCheckRequest;
import com.cn21.sdk.ecloud.netapi.request.impl.UserSignRequest;

import java.io.IOException;
import java.util.concurrent.CancellationException;

/**
 * 平台服务代理 实现类 <br>
 * 
 * 提供给外部访问基本信息的接口<br>
 * 
 * <pre>
 * 该接口提供：
 * 1.文件列表接口
 * 2.文件夹创建接口
 * 3.文件重命名接口
 * 4.文件夹重命名接口
 * 5.文件删除接口
 * 6.文件夹删除接口
 * 7.通知上传完毕状态
 * 8.发起上传请求
 * 9.文件详情接口
 * 10.文件夹详情接口
 * 11.获取文件下载的url
 * 12.更改用户头像
 * 
 * 13.检查上传状态
 * 14.获取用户信息
 * 15.批量获取文件下载地址
 * 16.创建分享链接
 * 17.另存为
 * 18.获取用户扩展信息
 * 19.批量获取用户头像信息
 * 20、搜索
 * 21.根据路径获取文件信息
 * 22、用户签到
 * </pre>
 */
public final class PlatformServiceAgent extends AbstractECloudService<BasicServiceParams> 
	implements PlatformService{
	
	/** 默认的基础服务连接创建连接的超时时间(毫秒) */
	private static final int DEFAULT_CONN_TIME_OUT = ECloudConfig.DEFAULT_CONNECTION_TIMEOUT;
	/** 默认的基础服务发送的超时时间(毫秒) */
	private static final int DEFAULT_SEND_TIME_OUT = ECloudConfig.DEFAULT_SEND_TIMEOUT;
	/** 默认的基础服务接收响应超时时间(毫秒) */
	private static final int DEFAULT_RECV_TIME_OUT = ECloudConfig.DEFAULT_RECEIVE_TIMEOUT;
	
	/**
	 * Session handed to every send call of this agent; it is set in the constructor and replaced
	 * only through resetSession, which calls reset before the swap.
	 */
	private Session mSession;
	
	/**
	 * Builds fresh params with the default connect, send and receive timeouts from ECloudConfig,
	 * then hands them to applyServiceParams; the timeouts are set first so the applied params
	 * already carry them. The session is stored as given, without a null check.
	 */
	public PlatformServiceAgent(Session session){
		this.mSession = session;
		this.mParams = new BasicServiceParams();
		this.mParams.setDefaultConnTimeout(DEFAULT_CONN_TIME_OUT);
		this.mParams.setDefaultSendTimeout(DEFAULT_SEND_TIME_OUT);
		this.mParams.setDefaultRecvTimeout(DEFAULT_RECV_TIME_OUT);
		applyServiceParams(mParams);
	}
	
	/**
	 * 重新设定session
	 * @param session
	 */
	public void resetSession(Session session){
		//先释放相关的所有资源
		reset();
		//重新设置
		this.mSession = session;
	}

	/** 
	 * 获取文件的下载地址
	 */
	@Override
	public String getFileDownloadUrl(long fileId)
			throws ECloudResponseException, IOException, CancellationException {
		// Delegates with type 0, so a call without a type sends the same request as
		// getFileDownloadUrl(fileId, 0).
		return getFileDownloadUrl(fileId, 0);
	}
	
	/**
	 * 获取文件下载的url
	 * @param fileId
	 * @param type 
	 * @return
	 * @throws ECloudResponseException 
	 * @throws IOException 
	 * @throws CancellationException 
	 */
	@Override
	public String getFileDownloadUrl(long fileId, int type) throws ECloudResponseException, IOException, CancellationException{
		GetFileDownloadUrlRequest req = new GetFileDownloadUrlRequest(fileId, type);
		return send(req, mSession);
	}

	/**
	 * 分页浏览资源目录
	 * @return
	 * @throws ECloudResponseException 
	 * @throws CancellationException 
	 * @throws IOException 
	 */
	@Override
	public ListFiles listFiles(Long folderId,int pageNum, int pageSize, int mediaType, int orderBy, String keyword,Boolean descending, Integer recursive, Integer iconOption) 
			throws ECloudResponseException, IOException, CancellationException{

		// The second constructor argument is fixed at 0 here; every other value, including a null
		// folderId, descending, recursive or iconOption, goes to the request unchanged.
		ListFilesRequest listFileReq = new ListFilesRequest(folderId,0,pageNum,pageSize,mediaType, orderBy, keyword,descending, recursive, iconOption);
		return send(listFileReq, mSession);
	}

	@Override
	public Folder createFolder(Long parentFolderId, String folderName)
			throws ECloudResponseException, IOException, CancellationException {
		// Passes a null parent path, so the request gets only parentFolderId; the three-argument
		// overload supplies both values.
		CreateFolderRequest createFolderReq = new CreateFolderRequest(parentFolderId, null, folderName);
		return send(createFolderReq, mSession);
	}

	@Override
	public Folder createFolder(Long parentFolderId, String parentFolderPath,
			String folderName) throws ECloudResponseException, IOException,
			CancellationException {
		CreateFolderRequest createFolderReq = new CreateFolderRequest(parentFolderId, parentFolderPath, folderName);
		return send(createFolderReq, mSession);
	}

	@Override
	public File renameFile(long fileId, String fileNewName)
			throws ECloudResponseException, IOException, CancellationException {
		RenameFileRequest renameReq = new RenameFileRequest(fileId, fileNewName) ;
		return send(renameReq, mSession);
	}

	@Override
	public File copyFile(long fileId, String sourceFileName, long destFolderId)
			throws ECloudResponseException, IOException, CancellationException {
		// sourceFileName travels with the id to the request; the File returned is what send
		// decodes from the reply for the copy in destFolderId.
		CopyFileRequest copyReq = new CopyFileRequest(fileId, sourceFileName, destFolderId);
		return send(copyReq, mSession);	
	}

	@Override
	public File moveFile(long fileId, String file, long folderId)
			throws ECloudResponseException, IOException, CancellationException {
		MoveFileRequest moveFileReq = new MoveFileRequest(fileId, file, folderId);
		return send(moveFileReq, mSession);
	}

	@Override
	public File getFileInfo(String filePath,int withCatalog, int iconOption) throws ECloudResponseException,
			IOException, CancellationException {
		// Path-based lookup; the overload taking a long id builds the same request type with the
		// same withCatalog and iconOption flags.
		GetFileInfoRequest getFileInfoReq = new GetFileInfoRequest(filePath, withCatalog, iconOption);
		return send(getFileInfoReq, mSession);
	}


	@Override
	public void deleteFile(long fileId) throws ECloudResponseException, IOException,
			CancellationException {
		// Defaults isComplete to false, so a plain delete is the non-complete form of
		// deleteFile(fileId, isComplete).
		deleteFile(fileId, false);
	}

	@Override
	public void deleteFile(long fileId, boolean isComplete) throws ECloudResponseException, IOException,
			CancellationException {
		DeleteFileRequest delReq = new DeleteFileRequest(fileId, isComplete);
		// The send result is discarded; success is signalled only by returning without an
		// exception.
		send(delReq, mSession);
	}

	@Override
	public Folder renameFolder(long folderId, String folderNewName)
			throws ECloudResponseException, IOException, CancellationException {
		RenameFolderRequest reqRenameFolder = new RenameFolderRequest(folderId, folderNewName);
		return send(reqRenameFolder, mSession);
	}

	/**
	 * 移动文件夹到指定文件夹
	 * @param folderId
	 * @param folderNewName
	 * @param destFolderId
	 * @throws ECloudResponseException 
	 * @throws IOException 
	 * @throws CancellationException 
	 */
	@Override
	public Folder moveFolder(long folderId, String folderNewName,
			long destFolderId) throws ECloudResponseException, IOException,
			CancellationException {
		MoveFolderRequest req = new MoveFolderRequest(folderId, folderNewName, destFolderId);
		return send(req, mSession);
	}

	@Override
	public void deleteFolder(long folderId) throws ECloudResponseException, IOException,
			CancellationException {
		// Same default as deleteFile: isComplete is false unless the two-argument overload is
		// called.
		deleteFolder(folderId, false);
	}

	@Override
	public void deleteFolder(long folderId, boolean isComplete) throws ECloudResponseException, IOException,
			CancellationException {
		DeleteFolderRequest delReq = new DeleteFolderRequest(folderId, isComplete);
		// Result discarded as in deleteFile; failures arrive only as the declared exceptions.
		send(delReq, mSession);
	}
	
	@Override
	public UserInfo getUserInfo() throws ECloudResponseException, IOException, CancellationException {
		GetUserInfoRequest getUserInfoRequest = new GetUserInfoRequest();
		return send(getUserInfoRequest, mSession);
	}

	/**
	 * 创建上传文件请求
	 */
	@Override
	public UploadFile createUploadFile(Long folderId, Long parentFolderId,
			String fileName, long fileSize, String fileMd5,long partSize, String partNumber) throws ECloudResponseException, IOException,
			CancellationException {
		// Chains to the eight-argument overload with uploadCmd 0, which adds createExistsDirFlag
		// 0, so all three overloads end in one CreateUploadFileRequest.
		return createUploadFile(folderId, parentFolderId, fileName, fileSize, fileMd5, partSize, partNumber, 0);
	}

	@Override
	public UploadFile createUploadFile(Long folderId, Long parentFolderId,
			String fileName, long fileSize, String fileMd5,long partSize, String partNumber, int uploadCmd)
			throws ECloudResponseException, IOException, CancellationException {

		// Fills createExistsDirFlag with 0 before reaching the full overload.
		return createUploadFile(folderId, parentFolderId, fileName,
				fileSize, fileMd5, partSize, partNumber, uploadCmd, 0);
	}

	@Override
	public UploadFile createUploadFile(Long folderId, Long parentFolderId,
			String fileName, long fileSize, String fileMd5, long partSize, String partNumber,
			int uploadCmd, int createExistsDirFlag)
			throws ECloudResponseException, IOException, CancellationException {
		// partNumber is a String and is forwarded untouched along with size, MD5 and part size;
		// the UploadFile comes from the decoded reply.
		CreateUploadFileRequest request = new CreateUploadFileRequest(folderId, parentFolderId, fileName, fileSize, fileMd5,partSize, partNumber, uploadCmd, createExistsDirFlag) ;
		return send(request, mSession) ;
	}

	/**
	 * 获取上传文件状态
	 */
	@Override
	public UploadFileStatus getUploadFileStatus(long uploadFileId) throws ECloudResponseException, IOException, CancellationException{
		GetUploadFileStatusRequest getUploadStatRequest = new GetUploadFileStatusRequest(uploadFileId);
		// Also called by commitUploadFile to obtain the commit URL before committing.
		return send(getUploadStatRequest, mSession);
	}

	@Override
	public Folder getFolderInfo(long fileId) throws ECloudResponseException, IOException, CancellationException {
		GetFolderInfoRequest getFolderReq = new GetFolderInfoRequest(fileId);
		return send(getFolderReq, mSession);
	}
	
	@Override
	public File getFileInfo(long fileId,int withCatalog, int iconOption) throws ECloudResponseException, IOException, CancellationException {
		GetFileInfoRequest getFileInfoRequest = new GetFileInfoRequest(fileId, withCatalog, iconOption);
		return send(getFileInfoRequest, mSession);
	}

	@Override
	public Folder getFolderInfo(String folderPath) throws ECloudResponseException, IOException, CancellationException {
		// Path-based lookup; the id overload above builds the same request type from a long.
		GetFolderInfoRequest getFolderReq = new GetFolderInfoRequest(folderPath);
		return send(getFolderReq, mSession);
	}

	/**
	 * 通知上传文件是否已完成
	 * @param fileId
	 * @param fileMd5
	 */
	@Override
	public File commitUploadFile(long fileId, String fileMd5)
			throws ECloudResponseException, IOException, CancellationException {
		// Delegates with isLog 0.
		return commitUploadFile(fileId, fileMd5, 0);
	}
	
	@Override
	public File commitUploadFile(long fileId, String fileMd5, int isLog)
			throws ECloudResponseException, IOException, CancellationException {
		// The commit goes to the commit URL the server gave with the upload's status; the MD5 and
		// the log flag were given when the upload was created, and no same-name action is asked.
		UploadFileStatus status = getUploadFileStatus(fileId);
		// Two round trips: the status lookup above must succeed first, so an error or cancellation
		// there ends the call before any commit is sent. Besides fileId and the commit URL, the
		// request receives null and 0.
		CommitUploadFileRequest commitRequest = new CommitUploadFileRequest(fileId, status.fileCommitUrl, null, 0);
		return send(commitRequest, mSession) ;
	}

	/* 
	 * 更新头像功能
	 */
	@Override
	public UserInfoExt uploadUserHeadPortrait(Bitmap bitmap) throws ECloudResponseException,
			IOException, CancellationException {
		// Null is rejected with IllegalArgumentException, which is unchecked and outside the
		// declared service exceptions.
		if(bitmap == null){
			throw new IllegalArgumentException("bitmap is null");
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		DLog.i("uploadUserHeadPortrait", "width="+width + " height=" + height);
		// Only exactly 140x140 passes: 140x140 continues, while 140x139 or 280x280 throws. The
		// byte size named in the message is checked only by the file overload.
		if(width != 140 || height != 140){
			throw new IllegalArgumentException("the resolution of bitmap must 140x140 and size <= 128KB");
		}
		
		// The caller's bitmap goes straight into the request; this method does not recycle it.
		UploadUserHeadPortraitRequest req = new UploadUserHeadPortraitRequest(bitmap);
		return send(req, mSession);
	}
	
	/* 
	 * 更新头像功能
	 */
	@Override
	public UserInfoExt uploadUserHeadPortrait(java.io.File file) throws ECloudResponseException,
			IOException, CancellationException {
		if(file == null || !file.exists()){
			throw new IllegalArgumentException("file is null or file is not exist");
		}
		
		// 131072 bytes is 128 x 1024, so a file of exactly 131072 bytes passes and one of 131073
		// bytes throws.
		if(file.length() > 131072){
			throw new IllegalArgumentException("the size of file too large and must < 128KB");
		}
		
		BitmapFactory.Options options = new BitmapFactory.Options();  
		// First pass decodes bounds only, filling outWidth and outHeight without allocating
		// pixels.
		options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);         
        // Sample size is the average of the two integer ratios to 140. For example, 560x420 gives
        // (4 + 3) / 2 = 3. An image under 280 on both sides gives at most 1 (100x100 gives 0), and
        // the decoder treats values of 1 or less as no subsampling.
        options.inSampleSize = (options.outWidth / 140 + options.outHeight / 140)/2;
        // Must be cleared, or the second decodeFile would again return only bounds and no bitmap.
        options.inJustDecodeBounds = false;
        Bitmap bmp = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        // Stretches to exactly 140x140 with filtering and ignores aspect ratio, so the result
        // meets the dimension check of the Bitmap overload.
        Bitmap bmpScale = Bitmap.createScaledBitmap(bmp, 140, 140, true);
        // The intermediate decode is recycled once the scaled copy exists, unless scaling returned
        // the same bitmap. The scaled bitmap is passed on and is not recycled here.
        if (bmpScale != bmp) {
            bmp.recycle();
        }
        // Delegates to the Bitmap overload, which re-checks the dimensions and sends the request.
        return uploadUserHeadPortrait(bmpScale);
	}
	
	/**
	 * 给指定文件创建分享链接
	 */
	@Override
	public ShareLinkList createShareLink(long[] fileIds) 
			throws ECloudResponseException, IOException ,CancellationException{
		// The id array is passed to the request as given; one ShareLinkList is returned for the
		// whole batch.
		CreateShareLinkRequest req = new CreateShareLinkRequest(fileIds);
		
		return send(req, mSession);
	}
	/**
	 * 根据文件Id批量获取文件的下载地址
	 */
	@Override
	public FileDownloadUrlList batchGetFileDownloadUrl(long[] fileIds, boolean multiFlag)
			throws ECloudResponseException, IOException ,CancellationException{
		// Builds the request without a type; the overload below adds one.
		BatchGetFileDownloadUrlRequest req = new BatchGetFileDownloadUrlRequest(fileIds, multiFlag);
		return send(req, mSession);
	}
	
	/**
	 * 根据文件Id批量获取文件的下载地址
	 */
	@Override
	public FileDownloadUrlList batchGetFileDownloadUrl(long[] fileIds, boolean multiFlag,int type) 
			throws ECloudResponseException, IOException ,CancellationException{
		BatchGetFileDownloadUrlRequest req = new BatchGetFileDownloadUrlRequest(fileIds, multiFlag,type);
		return send(req, mSession);
	}
	
	
	/**
	 * 从邮箱附件保存文件到个人云盘
	 */
	@Override
	public void saveAsMail(String link)
			throws ECloudResponseException, IOException ,CancellationException{
		SaveAsMailRequest req = new SaveAsMailRequest(link);
		// The send result is discarded; returning without an exception is the only success signal.
		send(req, mSession);
		return ;
	}
	
	/**
	 * 获取用户签到结果
	 * @throws ECloudResponseException
	 * @throws IOException
	 * @throws CancellationException
	 */
	@Override
	public UserSignResult userSign() 
			throws ECloudResponseException, IOException ,CancellationException{
		// Both constructor arguments are null, so the sign-in carries no caller-supplied values.
		UserSignRequest req = new UserSignRequest(null, null);
		return send(req, mSession);
	}
	
	/**
	 * 今天是否需要签到
	 * @throws ECloudResponseException
	 * @throws IOException
	 * @throws CancellationException
	 */
	@Override
	public int userSignCheck()
			throws ECloudResponseException, IOException ,CancellationException{
		UserSignCheckRequest req = new UserSignCheckRequest();
		// The check result is an int decoded by the request and returned unchanged.
		return send(req, mSession);
	}
	
	/**
	 * 获取用户扩展信息
	 * @return UserInfoExt 包含用户扩展信息的响应实体
	 * @throws ECloudResponseException service错误信息
	 * @throws IOException 网络错误异常
	 * @throws CancellationException 当前request已被取消
	 */
	@Override
	public UserInfoExt getUserInfoExt()
			throws ECloudResponseException, IOException,
			CancellationException {
		GetUserInfoExtRequest req = new GetUserInfoExtRequest();
		return send(req, mSession);
	}

	/**
	 * 批量获取用户头像信息
	 * @return UserExtList 包含用户头像地址信息的响应实体
	 * @throws ECloudResponseException
	 * @throws IOException
	 * @throws CancellationException
	 */
	@Override
	public UserExtList batchGetHeadPortrait(String[] account)
			throws ECloudResponseException, IOException,
			CancellationException {
		// Account strings go out as one batch, and the reply is decoded into a UserExtList.
		BatchGetHeadPortraitRequest req = new BatchGetHeadPortraitRequest(account);
		return send(req, mSession);
	}
	
	/**
	 * 根据关键字搜索搜索文件信息
	 * @param folderId 搜索结果从哪个文件夹开始搜索
	 * @param keyword 搜索关键字
	 * @return ListFiles 搜索结果
	 * @throws ECloudResponseException
	 * @throws IOException
	 * @throws CancellationException
	 */
	@Override
	public ListFiles searchFiles(Long folderId, String keyword, Integer pageNum,
			Integer pageSize, Integer recursive,
			Integer mediaType, Integer orderBy, String className,
			boolean descending, Integer mtimeStart, Integer mtimeEnd) throws ECloudResponseException, IOException,
			CancellationException {
			// All eleven values pass through unchanged, nullable Integer filters included;
			// descending is a primitive boolean here, unlike the Boolean in listFiles.
			SearchFilesRequest req = new SearchFilesRequest(folderId, keyword, pageNum, pageSize, recursive, mediaType, orderBy, className, descending, mtimeStart, mtimeEnd);
			return send(req, mSession);
	}
}
