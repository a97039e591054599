/*
 * Exposes the PlatformService2 operations as thin adapters. Each public method builds one request
 * object from its arguments and passes it, with the current ApiSession, to the inherited
 * executeRequest. Methods with a return type pass that call's result back; void methods drop it.
 * The constructor sets default connection, send and receive timeouts on a new ApiConfig before
 * handing it to configureParams, so requests run under those values. The session field is the only
 * state kept here, and setSession calls the inherited reset before it swaps in a new session. Only
 * uploadUserHeadPortrait checks its input; a few other methods fill request fields with constants
 * or nulls instead of caller values.
 */
package com.cn21.ecloud.netapi.agent;

import android.graphics.Bitmap;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.analysis.bean.AccessTokenBean;
import com.cn21.ecloud.analysis.bean.Album;
import com.cn21.ecloud.analysis.bean.AlbumFileList;
import com.cn21.ecloud.analysis.bean.AlbumList;
import com.cn21.ecloud.analysis.bean.AuditGroupMemberList;
import com.cn21.ecloud.analysis.bean.BeSharedFile;
import com.cn21.ecloud.analysis.bean.BeSharedFileList;
import com.cn21.ecloud.analysis.bean.CloudDynamicList;
import com.cn21.ecloud.analysis.bean.DoUserTaskResult;
import com.cn21.ecloud.analysis.bean.ExchangeResult;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.analysis.bean.GrantCoinResult;
import com.cn21.ecloud.analysis.bean.GroupMemberListV2;
import com.cn21.ecloud.analysis.bean.GroupSpaceDynamicListV2;
import com.cn21.ecloud.analysis.bean.GroupSpaceInfoV2;
import com.cn21.ecloud.analysis.bean.GroupSpaceListV2;
import com.cn21.ecloud.analysis.bean.GroupSpaceV2;
import com.cn21.ecloud.analysis.bean.HeartBeatV2;
import com.cn21.ecloud.analysis.bean.JoinGroupSpaceResult;
import com.cn21.ecloud.analysis.bean.MsgTagsResult;
import com.cn21.ecloud.analysis.bean.PhotoCoverList;
import com.cn21.ecloud.analysis.bean.PhotoFileList;
import com.cn21.ecloud.analysis.bean.PhotoOpenLog;
import com.cn21.ecloud.analysis.bean.PhotoTimeStructure;
import com.cn21.ecloud.analysis.bean.QoSAbilityV2;
import com.cn21.ecloud.analysis.bean.QosTryCheckResponse;
import com.cn21.ecloud.analysis.bean.SaveFileResult;
import com.cn21.ecloud.analysis.bean.SelfMessageList;
import com.cn21.ecloud.analysis.bean.ShareFileDetails;
import com.cn21.ecloud.analysis.bean.ShareFileList;
import com.cn21.ecloud.analysis.bean.ShareLink;
import com.cn21.ecloud.analysis.bean.Splash;
import com.cn21.ecloud.analysis.bean.SplashConfigList;
import com.cn21.ecloud.analysis.bean.StartQosV2;
import com.cn21.ecloud.analysis.bean.TaskList;
import com.cn21.ecloud.analysis.bean.TrailQosInfo;
import com.cn21.ecloud.analysis.bean.UploadFile;
import com.cn21.ecloud.analysis.bean.UserInfo;
import com.cn21.ecloud.analysis.bean.UserInfoExt;
import com.cn21.ecloud.analysis.bean.UserMessage;
import com.cn21.ecloud.analysis.bean.UserOrder;
import com.cn21.ecloud.analysis.bean.UserPrivilege;
import com.cn21.ecloud.analysis.bean.UserSignCheckResult;
import com.cn21.ecloud.analysis.bean.UserSignResult;
import com.cn21.ecloud.analysis.bean.WeiboBind;
import com.cn21.sdk.family.netapi.bean.ActionRptResult;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.PlatformService2;
import com.cn21.ecloud.netapi.param.ApiConfig;
import com.cn21.ecloud.netapi.request.ActiveShareRequest;
import com.cn21.ecloud.netapi.request.AddFileToAlbumRequest;
import com.cn21.ecloud.netapi.request.impl.AlbumRelatedFileListRequest;
import com.cn21.ecloud.netapi.request.BatchDeleteRequest;
import com.cn21.ecloud.netapi.request.BatchMoveRequest;
import com.cn21.ecloud.netapi.request.BatchSaveRequest;
import com.cn21.ecloud.netapi.request.BatchUpdateFoldersRequest;
import com.cn21.ecloud.netapi.request.BindFamilyQrCodeRequest;
import com.cn21.ecloud.netapi.request.BindQrCodeRequest;
import com.cn21.ecloud.netapi.request.CancelGroupSpaceRequest;
import com.cn21.ecloud.netapi.request.CancelGroupSpaceV2Request;
import com.cn21.ecloud.netapi.request.CancelSafeMobileRequest;
import com.cn21.ecloud.netapi.request.CancelShareFileRequest;
import com.cn21.ecloud.netapi.request.CancelStarFileRequest;
import com.cn21.ecloud.netapi.request.CancelStarFiles;
import com.cn21.ecloud.netapi.request.CheckSpeedAbilityRequest;
import com.cn21.ecloud.netapi.request.CheckSpeedRequest;
import com.cn21.ecloud.netapi.request.CloudDynamicListRequest;
import com.cn21.ecloud.netapi.request.impl.CopyGroupFilesRequest;
import com.cn21.ecloud.netapi.request.CopyShareFile;
import com.cn21.ecloud.netapi.request.CopyToGroupRequest;
import com.cn21.ecloud.netapi.request.CreateAlbum;
import com.cn21.ecloud.netapi.request.CreateFolder;
import com.cn21.ecloud.netapi.request.CreateGroupSpace;
import com.cn21.ecloud.netapi.request.CreateOrder;
import com.cn21.ecloud.netapi.request.CreateShareLink;
import com.cn21.ecloud.netapi.request.CreateSpeedOrder;
import com.cn21.ecloud.netapi.request.CreateUploadFileRequest2;
import com.cn21.ecloud.netapi.request.DeleteAlbumRequest;
import com.cn21.ecloud.netapi.request.DeleteFileRequest2;
import com.cn21.ecloud.netapi.request.DoTaskRequest2;
import com.cn21.ecloud.netapi.request.ExitGroupSpaceRequest;
import com.cn21.ecloud.netapi.request.FileListRequest;
import com.cn21.ecloud.netapi.request.FolderInfoRequest;
import com.cn21.ecloud.netapi.request.GetAlbumInfoRequest;
import com.cn21.ecloud.netapi.request.GetAppTokenRequest;
import com.cn21.ecloud.netapi.request.GetBatchUserInfoRequest;
import com.cn21.ecloud.netapi.request.GetBeShareFileDetailsRequest;
import com.cn21.ecloud.netapi.request.GetFileDownloadUrlRequest2;
import com.cn21.ecloud.netapi.request.GetFileInfoRequest2;
import com.cn21.ecloud.netapi.request.GetPhotoTimeStructureRequest;
import com.cn21.ecloud.netapi.request.GetSplash;
import com.cn21.ecloud.netapi.request.GetSplashConfig;
import com.cn21.ecloud.netapi.request.impl.GetUserInfoByAccountRequest;
import com.cn21.ecloud.netapi.request.GetUserInfoDetailRequest;
import com.cn21.ecloud.netapi.request.GetUserInfoRequest2;
import com.cn21.ecloud.netapi.request.GetUserPrivilegeRequest;
import com.cn21.ecloud.netapi.request.GrantCoinsRequest;
import com.cn21.ecloud.netapi.request.GroupFileListRequest;
import com.cn21.ecloud.netapi.request.GroupMemberAuditRequest;
import com.cn21.ecloud.netapi.request.GroupMemberListRequest;
import com.cn21.ecloud.netapi.request.GroupSpaceDynamicRequest;
import com.cn21.ecloud.netapi.request.GroupSpaceInfoRequest;
import com.cn21.ecloud.netapi.request.GroupSpaceListRequest;
import com.cn21.ecloud.netapi.request.GroupTopFileRequest;
import com.cn21.ecloud.netapi.request.JoinGroupSpaceRequest;
import com.cn21.ecloud.netapi.request.ListAlbumFilesRequest;
import com.cn21.ecloud.netapi.request.ListAlbumsRequest;
import com.cn21.ecloud.netapi.request.ListAuditMembersRequest;
import com.cn21.ecloud.netapi.request.ListBeSharedFilesRequest;
import com.cn21.ecloud.netapi.request.UserLogout;
import com.cn21.ecloud.netapi.request.MediaFileListRequest;
import com.cn21.ecloud.netapi.request.MessageArriveRequest2;
import com.cn21.ecloud.netapi.request.MicroblogShareFileMsgRequest;
import com.cn21.ecloud.netapi.request.MicroblogShareRequest;
import com.cn21.ecloud.netapi.request.MktmsgRequest;
import com.cn21.ecloud.netapi.request.MoveAlbumFileRequest;
import com.cn21.ecloud.netapi.request.OrderDetailRequest;
import com.cn21.ecloud.netapi.request.PhotoCoverListRequest;
import com.cn21.ecloud.netapi.request.PhotoFileListRequest;
import com.cn21.ecloud.netapi.request.PhotoOpenLogRequest;
import com.cn21.ecloud.netapi.request.RelateToAlbumRequest;
import com.cn21.ecloud.netapi.request.RemoveAlbumFileRequest;
import com.cn21.ecloud.netapi.request.RenameFileRequest2;
import com.cn21.ecloud.netapi.request.RenameFolderRequest2;
import com.cn21.ecloud.netapi.request.ReportBadMd5Request;
import com.cn21.ecloud.netapi.request.ReportGroupFileOpRequest;
import com.cn21.ecloud.netapi.request.ReportTokenRequest;
import com.cn21.ecloud.netapi.request.impl.ResetStateRequest;
import com.cn21.ecloud.netapi.request.SafeAccessKeyLoginRequest;
import com.cn21.ecloud.netapi.request.SafeAccessKeyRequest;
import com.cn21.ecloud.netapi.request.SaveShareFileRequest;
import com.cn21.ecloud.netapi.request.SearchFile;
import com.cn21.ecloud.netapi.request.SearchGroupFile;
import com.cn21.ecloud.netapi.request.SearchGroupSpace;
import com.cn21.ecloud.netapi.request.SendHeartBeatRequest;
import com.cn21.ecloud.netapi.request.SetAlbumCover;
import com.cn21.ecloud.netapi.request.impl.SetFileName;
import com.cn21.ecloud.netapi.request.SetShootTime;
import com.cn21.ecloud.netapi.request.impl.ShareCopyRequest;
import com.cn21.ecloud.netapi.request.ShareFile2;
import com.cn21.ecloud.netapi.request.ShareFileDetailsRequest;
import com.cn21.ecloud.netapi.request.ShareFileListRequest;
import com.cn21.ecloud.netapi.request.ShareFolderListRequest;
import com.cn21.ecloud.netapi.request.SpaceCardExchangeRequest;
import com.cn21.ecloud.netapi.request.SpeedOrderRequest;
import com.cn21.ecloud.netapi.request.StarFile;
import com.cn21.ecloud.netapi.request.StarFileListRequest;
import com.cn21.ecloud.netapi.request.StartQos2;
import com.cn21.ecloud.netapi.request.StopQos;
import com.cn21.ecloud.netapi.request.SubmitFeedbackRequest;
import com.cn21.ecloud.netapi.request.TaskListRequest;
import com.cn21.ecloud.netapi.request.TransGroupSpaceFile;
import com.cn21.ecloud.netapi.request.TryAndStartQos;
import com.cn21.ecloud.netapi.request.UnbindMicroblog;
import com.cn21.ecloud.netapi.request.UpdateGroupSpaceInfo;
import com.cn21.ecloud.netapi.request.UpdateMemberInfo;
import com.cn21.ecloud.netapi.request.UpdateNickname;
import com.cn21.ecloud.netapi.request.UploadHeadPortrait;
import com.cn21.ecloud.netapi.request.UploadSpeedNotification;
import com.cn21.ecloud.netapi.request.UserActionReport;
import com.cn21.ecloud.netapi.request.UserMessageQueryRequest;
import com.cn21.ecloud.netapi.request.UserSign;
import com.cn21.ecloud.netapi.request.UserSignCheck;
import com.cn21.ecloud.netapi.request.UserVerifyApply;
import com.cn21.ecloud.netapi.request.VideoUrlRequest;
import com.cn21.ecloud.netapi.request.WeiboBindListRequest;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CancellationException;

import org.apache.http.HttpEntity;
import com.cn21.ecloud.netapi.request.UpdateGroupMembers;
import com.cn21.ecloud.netapi.request.UpdateMemberRole;
import com.cn21.ecloud.netapi.request.UpdateClassGroupMember;

/**
 * Declared final, so request dispatch cannot be changed by subclassing. The params field assigned
 * in the constructor is not declared in this class, so it comes from ApiServiceBase and is typed
 * by ApiConfig.
 */
public final  class CloudApiImpl extends ApiServiceBase<ApiConfig> implements PlatformService2{
	/**
	 * The session passed to every executeRequest call. It is not final because setSession replaces
	 * it, and every later request then uses the new session.
	 */
	private ApiSession session;
	
	/**
	 * The session is stored before any configuration is built. Nothing in this constructor
	 * dereferences it, so a null session only matters once a request is executed.
	 */
	public CloudApiImpl(ApiSession session){
		this.session = session;
		params = new ApiConfig();
		
		/**
		 *	定义超时时间
		 */
		params.setDefaultConnTimeout(15000);
		// The send default is set separately from the connection default, so each phase of a
		// request gets its own limit.
		params.setDefaultSendTimeout(20000);
		// The receive limit is the largest of the three values: 60000 is four times the 15000
		// connection value and three times the 20000 send value.
		params.setDefaultRecvTimeout(60000);
		
		// This runs only after all three timeouts are set, so configureParams sees them. Moving it
		// above the setters would hand it the values a new ApiConfig starts with.
		configureParams(params);
	}
	
	@Override
	public Album createAlbum(String albumname, String memo) throws ECloudResponseException, IOException, CancellationException
	{
		// Returns whatever Album executeRequest yields for the create request built from the name
		// and memo.
		return executeRequest(new CreateAlbum(albumname, memo), session);
	}

	@Override
	public void updateAlbum(long albumId, String albumName, String memo) throws ECloudResponseException, IOException, CancellationException
	{
		// The request class is named in full rather than imported. The result is discarded, so the
		// caller learns of a failed update only through a thrown exception.
		executeRequest(new com.cn21.ecloud.netapi.request.ModifyAlbumRequest(albumId, albumName, memo), session);
	}
	
    @Override
    public void deleteAlbum(long albumId) throws ECloudResponseException, IOException, CancellationException
    {
    		// Only the album id is sent. Success is signalled by returning normally, and failure
    		// by one of the declared exceptions.
    		executeRequest(new DeleteAlbumRequest(albumId), session);
    }

    @Override
    public AlbumFileList listAlbumFiles(long albumId, String orderBy, String order, long pageNum,
    		long pageSize, long recordCount)
            throws ECloudResponseException, IOException, CancellationException
    {
    	// All six paging and sort values go into the request in the order received, recordCount
    	// included. Any clamping or defaulting has to happen in the caller.
    	return executeRequest(new ListAlbumFilesRequest(albumId, orderBy, order, pageNum, pageSize, recordCount), session);
    }

	@Override
	public CloudDynamicList getCloudDynamicList(long userId,int page, int begin) throws ECloudResponseException,
			IOException, CancellationException {
		// The userId, page and begin values are forwarded unchanged, and the parsed list comes
		// back as the request's result.
		return executeRequest(new CloudDynamicListRequest(userId, page, begin), session);

	}
	
	@Override
	public File getFileInfo(Long fileId,String destFolderPath,int uploadTool,int fileType) throws ECloudResponseException, 
	IOException, CancellationException
	{
    	// Uses the same request class as getSharedFileInfo, but with shareFlag fixed at 0 and
    	// sharedUserId and shareToken set to null, so the share fields of the request stay empty.
    	return executeRequest(new GetFileInfoRequest2(fileId, destFolderPath, uploadTool, fileType, 0,null,null), session);
	}
	
	@Override
	public File getSharedFileInfo(Long fileId,String destFolderPath,int uploadTool,int fileType,int shareFlag,Long sharedUserId,String shareToken) throws ECloudResponseException, 
	IOException, CancellationException
	{
    	// The share variant passes shareFlag, sharedUserId and shareToken straight through. The
    	// last two are reference types, so a caller may pass null for either.
    	return executeRequest(new GetFileInfoRequest2(fileId, destFolderPath, uploadTool, fileType, shareFlag, sharedUserId, shareToken), session);
	}
	
	@Override
	public FileList listStarFiles(int pageSize, int pageNum, int order, int desc,Long ownerId,String shareToken) throws ECloudResponseException, 
	IOException, CancellationException
	{
    	// ownerId and shareToken are reference types and may be null. They are forwarded as given,
    	// after the four int paging and sort values.
    	return executeRequest(new StarFileListRequest(pageSize,pageNum,order,desc,ownerId,shareToken), session);
	}
	
	@Override
	public FileList listMediaFiles(long ownerId,
			int pageSize,
			int pageNum, int order, int desc, int mediaType, int thumbSize)
		throws ECloudResponseException, IOException, CancellationException {
    	// ownerId comes first in the request, followed by paging, sort, media type and thumbnail
    	// size, matching the parameter order.
    	return executeRequest(new MediaFileListRequest(ownerId,pageSize, pageNum, order, desc, mediaType, thumbSize), session);
	}
	
	@Override
	public FileList listFiles(long folderId, int pageSize, int pageNum, int order, int desc,
                      int mediaType, String cloudPath, Boolean cloudFilter, Integer cloudFilterType, Integer cloudOwnerId)
		throws ECloudResponseException, IOException, CancellationException {
    	// The paging and sort values are primitives and cannot be null. The trailing cloudFilter,
    	// cloudFilterType and cloudOwnerId are boxed, so null is accepted and forwarded unchanged.
    	return executeRequest(new FileListRequest(folderId, pageSize, pageNum,order,desc,mediaType, cloudPath, cloudFilter, cloudFilterType, cloudOwnerId), session);
	}
	
	@Override
	public FileList listGroupFiles(long parentGroupFileId, long userId, int mediaType,int order, int desc, int pageSize, int pageNum,
                      String cloudPath, Boolean cloudFilter, Integer cloudFilterType, Integer cloudOwnerId) throws ECloudResponseException, IOException, CancellationException {
    	// The argument order differs from listFiles: mediaType comes before order and desc, and
    	// pageSize still precedes pageNum. Keep positions aligned when editing either method.
    	return executeRequest(new GroupFileListRequest(parentGroupFileId, userId, mediaType, order, desc, pageSize, pageNum, cloudPath, cloudFilter, cloudFilterType, cloudOwnerId), session);
	}
	
	@Override
	public FileList listShareFolder(long shareId,long folderId,int pageSize, int pageNum,String targetPath, Boolean cloudFilter, Integer cloudFilterType, Integer cloudOwnerId) throws ECloudResponseException, IOException, CancellationException {
    	// shareId and folderId both go into the request. The boxed filter values may be null, as
    	// in listFiles.
    	return executeRequest(new ShareFolderListRequest(shareId,folderId,pageSize,pageNum,targetPath, cloudFilter, cloudFilterType, cloudOwnerId), session);
	}
	
	@Override
	public FileList searchFiles(long queryUserId, String q,
			int pageSize,
			int order, int desc, int mediaType,int recursive,String cloudPath, Boolean cloudFilter, Integer cloudFilterType, Integer cloudOwnerId)
		throws ECloudResponseException, IOException, CancellationException {
    	// There is no page number parameter here; only pageSize is forwarded. The recursive value
    	// is passed as an int, as received.
    	return executeRequest(new SearchFile(queryUserId,q,pageSize,order,desc,mediaType,recursive,cloudPath, cloudFilter, cloudFilterType, cloudOwnerId), session);
	}

	@Override
	public FileList searchGroupFiles(long groupId, String queryString,
			String orderBy, boolean isDescending, int pageNum,
			int pageSize) throws ECloudResponseException, IOException, CancellationException {
		// Sort direction is a boolean here, whereas most other list methods take an int desc. The
		// page number precedes the page size.
		return executeRequest(new SearchGroupFile(groupId, queryString, orderBy, isDescending, pageNum, pageSize), session);
	}
	
	@Override
	public Folder getFolderInfo(Long folderId,String destFolderPath) throws ECloudResponseException, IOException, CancellationException
	{
		// folderId is boxed, so null can reach the request together with destFolderPath.
		return executeRequest(new FolderInfoRequest(folderId,destFolderPath), session);
	}
	
	@Override
	public GroupSpaceDynamicListV2 getGroupSpaceDynamics(long groupId, Long dynamicId, int order,int pageSize) throws ECloudResponseException, IOException, CancellationException {
		// dynamicId is boxed and may be null. It is forwarded with groupId, order and pageSize in
		// that sequence.
		return executeRequest(new GroupSpaceDynamicRequest(groupId, dynamicId, order, pageSize), session);
	}

	@Override
	public PhotoFileList listPhotoFiles(String subSource, String chunkSource,
			long offset, long pageSize, long sortby)
			throws ECloudResponseException, IOException, CancellationException {
		// Paging here uses offset and pageSize, all long, rather than a page number. subSource
		// comes before chunkSource.
		return executeRequest(new PhotoFileListRequest(subSource,chunkSource,offset,pageSize,sortby), session);
	}
	
	@Override
	public SelfMessageList getMarketingMessages(String pageNum,
			String pageSize, String isAd,String advertPositions,String imageSizes,String msgTags,String imgwidthHeight,String appId,String cursor,String packageName,String trackType) throws ECloudResponseException, IOException, CancellationException {
		// All eleven arguments are Strings, page number and page size included, and they are
		// passed in the order received. The compiler cannot catch two of them being swapped.
		return executeRequest(new MktmsgRequest(pageNum,pageSize,isAd,advertPositions,imageSizes,msgTags,imgwidthHeight,appId,cursor,packageName,trackType), session);
	}
	
	@Override
	public ShareLink createShareLink(long fileId,Short shareType) throws ECloudResponseException, IOException, CancellationException
	{
		// shareType is a boxed Short, so a caller can pass null; it is forwarded as is.
		return executeRequest(new CreateShareLink(fileId,shareType), session);
	}
	
	@Override
	public UploadFile createUploadFile(long fileId,Long fileSize, String fileMd5, long albumId,
			String isDirty, long dirEx,
			String dirFlag, Long isProgress, String destpath,Long deviceId) throws ECloudResponseException, 
			IOException, CancellationException
	{
		// Shares its request class with createUploadFileWithFlag. This variant uses the
		// ten-argument constructor, without the trailing boolean.
		return executeRequest(new CreateUploadFileRequest2(fileId,fileSize, fileMd5, albumId, isDirty, dirEx, dirFlag, isProgress,destpath,deviceId), session);
	}
	
	@Override
	public UserOrder createOrder(long shareId, long parId, long totalSize,
			long countFee, String feeAccount, String cardNo)
			throws ECloudResponseException, IOException, CancellationException {
		// Same argument list as createSpeedOrder, but built into a CreateOrder request. Both
		// return a UserOrder.
		return executeRequest(new CreateOrder(shareId,parId,totalSize,countFee,feeAccount,cardNo), session);
	}

	
	@Override
	public String getVideoUrl(long ownerId,long fileId, Long width,
			Long height, Long bitModel)
			throws ECloudResponseException, IOException, CancellationException {
		// width, height and bitModel are boxed, so any of them may be null. The URL string comes
		// back as the request's result.
		return executeRequest(new VideoUrlRequest(ownerId,fileId, width, height, bitModel), session);
	}

	@Override
	public String getSizedFileDownloadUrl(long fileSize, long height, Long thumbType, Long fileId,
			boolean isMedia, String utime)
			throws ECloudResponseException, IOException, CancellationException {
		// One of three methods built on GetFileDownloadUrlRequest2. This one uses the six-argument
		// constructor, and fileId here is a boxed Long where the others take a primitive long.
		return executeRequest(new GetFileDownloadUrlRequest2(fileSize, height, thumbType, fileId, isMedia, utime), session);
	}
	
	@Override
	public String getMediaFileDownloadUrl(long fileId,boolean isMedia, String utime) throws ECloudResponseException, IOException, CancellationException {
		// Uses the three-argument constructor of the same download-URL request: file id, media
		// flag and utime.
		return executeRequest(new GetFileDownloadUrlRequest2(fileId,isMedia,utime), session);
	}

	@Override
	public void copyShareFile(long parId, Long shareIds)
			throws ECloudResponseException, IOException, CancellationException {
	    // parId and shareIds are forwarded unchanged, and the result is discarded.
	    executeRequest(new CopyShareFile(parId,shareIds), session);
	}

	@Override
	public void auditGroupMember(long groupId, String memberEmail, long status)
			throws ECloudResponseException, IOException, CancellationException {
		// status is a long, passed as received together with groupId and memberEmail.
		executeRequest(new GroupMemberAuditRequest(groupId, memberEmail, status), session);
	}

	@Override
	public void updateGroupSpaceInfo(long groupId, String name, Long startTime, Long endTime,
                  Long deleteFlag, Long endFlag, String description, String token)
			throws ECloudResponseException, IOException, CancellationException {
		// The five boxed values (startTime, endTime, deleteFlag, endFlag) and the String fields
		// may be null. The request receives all eight values in parameter order.
		executeRequest(new UpdateGroupSpaceInfo(groupId, name, startTime, endTime, deleteFlag, endFlag, description, token), session);
	}

	@Override
	public void updateMemberInfo(long groupId, String userEmail, Long role, String alias)
			throws ECloudResponseException, IOException, CancellationException {
		// role is boxed and may be null; alias is forwarded as given.
		executeRequest(new UpdateMemberInfo(groupId, userEmail, role, alias), session);
	}

	@Override
	public void updateGroupMembers(long groupSpaceId, List<String> addMemberList, List<String> delMemberList)
			throws ECloudResponseException, IOException, CancellationException {
		// Additions and removals travel in one request. Both lists are handed over as references,
		// without copying here.
		executeRequest(new UpdateGroupMembers(groupSpaceId, addMemberList, delMemberList), session);
	}

	@Override
	public void updateMemberRole(long groupSpaceId, String userAccount, long role)
			throws ECloudResponseException, IOException, CancellationException {
		// Changes one member's role by account; role is a primitive long and cannot be null.
		executeRequest(new UpdateMemberRole(groupSpaceId, userAccount, role), session);
	}

	@Override
	public com.cn21.ecloud.analysis.bean.UpdateClassGroupMemberResult updateClassGroupMember(long groupSpaceId,
			List<String> addMemberList, List<String> delMemberList)
			throws ECloudResponseException, IOException, CancellationException {
		// Takes the same argument shape as updateGroupMembers, but builds UpdateClassGroupMember
		// and returns its result object instead of discarding it.
		return executeRequest(new UpdateClassGroupMember(groupSpaceId, addMemberList, delMemberList), session);
	}

	@Override
	public void reportBadMd5(long fileId, String fileMd5, String fileName,
			long fileSize, String folderPath, String platformSource,
			int md5Flag) throws ECloudResponseException, IOException,
			CancellationException {
		// All seven report fields, including md5Flag, are passed in the order received, and the
		// result is dropped.
		executeRequest(new ReportBadMd5Request(fileId, fileMd5, fileName, fileSize, folderPath, platformSource, md5Flag) , session);

	}

	@Override
	public void cancelShareFile(Long shareId, Long fileId)
			throws ECloudResponseException, IOException, CancellationException {
		// Both ids are boxed and either may be null; they are forwarded unchanged.
		executeRequest(new CancelShareFileRequest(shareId, fileId), session);
	}
	
	@Override
	public void moveAlbumFiles(List<String> fileIds, long targetFolderId, long opResult)
			throws ECloudResponseException, IOException, CancellationException
	{
		// The file id list, target folder id and opResult go into one request.
		executeRequest(new MoveAlbumFileRequest(fileIds, targetFolderId, opResult), session);
	}

	@Override
	public void batchMove(List<String> fileIds, String destFileMd5, long opResult)
			throws ECloudResponseException, IOException, CancellationException
	{
		// Batch move takes a list of ids plus destFileMd5 and opResult, all forwarded unchanged.
		executeRequest(new BatchMoveRequest(fileIds, destFileMd5, opResult), session);
	}


	@Override
	public Boolean starFile(long shareId) throws ECloudResponseException, IOException, CancellationException {
		// Returns the boxed Boolean produced by the star request, without interpreting it.
		return executeRequest(new StarFile(shareId), session);
	}

	@Override
	public Boolean cancelStarFile(long shareId) throws ECloudResponseException, IOException, CancellationException {
		// Mirrors starFile with the cancel request and the same shareId argument.
		return executeRequest(new CancelStarFileRequest(shareId), session);
	}

	@Override
	public void cancelGroupSpaceV2(long groupId) throws ECloudResponseException,
			IOException, CancellationException {
		// A different request class from cancelGroupSpace, though both take only the group id.
		executeRequest(new CancelGroupSpaceV2Request(groupId), session);
	}

	@Override
	public void exitGroupSpace(long groupId) throws ECloudResponseException,
			IOException, CancellationException {
	    // Only the group id is sent, and the result is not kept.
	    executeRequest(new ExitGroupSpaceRequest(groupId), session);
	}

	/**
	 * Unlike listGroupMembers, which forwards the caller's page values, this always builds the
	 * same request for page 1 with 500 entries. One call returns at most that page.
	 */
	@Override
	public GroupMemberListV2 listAllGroupMembers(long groupId)
			throws ECloudResponseException, IOException, CancellationException {
		// 固定取第一页，每页500条
		return executeRequest(new GroupMemberListRequest(groupId, 1, 500), session);
	}

	@Override
	public ShareFileDetails getShareFileDetails(long shareId) throws ECloudResponseException,
			IOException, CancellationException {
		// Returns the details parsed by ShareFileDetailsRequest for the given share id.
		return executeRequest(new ShareFileDetailsRequest(shareId), session);
	}

	@Override
	public BeSharedFile getBeSharedFileDetails(long shareId) throws ECloudResponseException,
			IOException, CancellationException {
		// Uses a separate request class from getShareFileDetails and returns a BeSharedFile rather
		// than ShareFileDetails.
		return executeRequest(new GetBeShareFileDetailsRequest(shareId), session);
	}

	@Override
	public Album getAlbumInfo(long albumId)
			throws ECloudResponseException, IOException, CancellationException {
		return executeRequest(new GetAlbumInfoRequest(albumId), session);
	}

	@Override
	public UserOrder getOrderDetail(long orderId) throws ECloudResponseException,
			IOException, CancellationException {
		// Order detail and speed order lookups take the same orderId type and both return
		// UserOrder. They differ only in the request class.
		return executeRequest(new OrderDetailRequest(orderId), session);
	}
	
	@Override
	public UserOrder getSpeedOrder(long orderId) throws ECloudResponseException,
			IOException, CancellationException {
		return executeRequest(new SpeedOrderRequest(orderId), session);
	}

	@Override
	public String getMicroblogShareMessage(long shareId) throws ECloudResponseException,
			IOException, CancellationException {
		// The returned String is whatever the request yields for the share id; it is not processed
		// here.
		return executeRequest(new MicroblogShareFileMsgRequest(shareId), session);
	}


	@Override
	public void cancelGroupSpace(long groupId) throws ECloudResponseException,
			IOException, CancellationException {
	    // Counterpart of cancelGroupSpaceV2 built on CancelGroupSpaceRequest.
	    executeRequest(new CancelGroupSpaceRequest(groupId), session);
	}

	@Override
	public AuditGroupMemberList listAuditMembers(long groupId, int pageNum, int pageSize)
			throws ECloudResponseException, IOException, CancellationException {
		// 固定取第一页，每页500条
		return executeRequest(new ListAuditMembersRequest(groupId, 1, 500), session);
	}
	
	@Override
	public GroupSpaceInfoV2 getGroupSpaceInfo(String userEmail, String groupName,
			Long parId,Long size) throws ECloudResponseException, IOException, CancellationException {
		// The request constructor takes six values. The last two are always null from this method,
		// so callers cannot set them through it.
		return executeRequest(new GroupSpaceInfoRequest(userEmail, groupName, parId, size,null,null), session);
	}

	@Override
	public GroupSpaceV2 createGroupSpace(String userNumber, String groupName, long groupSpaceCount,
			long scopeStartTime, long scopeEndTime, long spaceSizeLimit,
			String description)
			throws ECloudResponseException, IOException, CancellationException {
		// All seven creation values are forwarded unchanged, and the new GroupSpaceV2 comes back
		// as the result.
		return executeRequest(
				new CreateGroupSpace(userNumber, groupName, groupSpaceCount,
						scopeStartTime, scopeEndTime, spaceSizeLimit, description),
				session);
	}
	
	@Override
	public UploadFile createUploadFileWithFlag(long fileId, Long fileSize, String fileMd5, long albumId, 
			String isDirty, long dirEx,
			String dirFlag, Long isProgress, String destpath,Long deviceId) throws ECloudResponseException, 
			IOException, CancellationException
	{
		// Identical to createUploadFile except for the trailing true passed to the request
		// constructor. That flag is the only thing that distinguishes the two methods.
		return executeRequest(new CreateUploadFileRequest2(fileId,fileSize, fileMd5, albumId, isDirty, dirEx, dirFlag, isProgress,destpath,deviceId,true), session);
	}

	@Override
	public UserOrder createSpeedOrder(long shareId, long parId, long totalSize,
			long countFee, String feeAccount, String cardNo)
			throws ECloudResponseException, IOException, CancellationException {
		// Same inputs as createOrder, but sent as a CreateSpeedOrder request.
		return executeRequest(new CreateSpeedOrder(shareId,parId,totalSize,countFee,feeAccount,cardNo), session);
	}
	
	@Override
	public void reportGroupFileOp(long groupId, long fileId, 
            long opResult) throws ECloudResponseException,
            IOException, CancellationException {
		// groupId, fileId and opResult are forwarded, and nothing is returned.
		executeRequest(new ReportGroupFileOpRequest(groupId, fileId, opResult), session);
}
	
	@Override
	public ActionRptResult reportUserAction(HttpEntity send) throws ECloudResponseException,IOException, CancellationException {
		// Takes an already built Apache HttpEntity and passes it as is, so encoding the body is
		// the caller's job. The result type comes from the family SDK bean package.
		return executeRequest(new UserActionReport(send), session);
	}

	@Override
	public Boolean transGroupSpaceFile(long fileId, long shareId, long shareType)
			throws ECloudResponseException, IOException, CancellationException {
		// Returns the boxed Boolean from the transfer request.
		return executeRequest(new TransGroupSpaceFile(fileId, shareId, shareType), session);
	}
	
	@Override
	public void setFileName(long fileId, String destPath, String fileName) throws ECloudResponseException,
		IOException, CancellationException
	{
    	// The request class comes from the impl subpackage. fileId, destPath and fileName are
    	// passed in that order.
    	executeRequest(new SetFileName(fileId, destPath, fileName), session);
	}
	
	@Override
	public void reportMessageArrived(String deviceId, Long sourceId) throws ECloudResponseException,IOException, CancellationException{
		// sourceId is boxed and may be null.
		executeRequest(new MessageArriveRequest2(deviceId, sourceId), session);
	}
	
	@Override
	public void submitFeedback(String appName, String msgType, String content, String interfaceVer,String timeStamp,String androidVer,String md5, String deviceInfo) throws ECloudResponseException, IOException, CancellationException
	{
		// All eight feedback fields are Strings, forwarded in order, so a swapped argument is not
		// caught at compile time.
		executeRequest(new SubmitFeedbackRequest(appName, msgType, content, interfaceVer, timeStamp, androidVer,md5, deviceInfo), session);
	}

	@Override
	public void copyToGroup(List<String> fileId, long targetId, long targetType)
			throws ECloudResponseException, IOException, CancellationException {
	    // targetType is forwarded as a raw long, with the file id list and target id.
	    executeRequest(new CopyToGroupRequest(fileId, targetId, targetType), session);
	}

	@Override
	public void batchDelete(List<String> fileIds)
			throws ECloudResponseException, IOException, CancellationException
	{
	    // Deletes by a list of ids in one request, and the result is dropped.
	    executeRequest(new BatchDeleteRequest(fileIds), session);
	}
	
	@Override
	public void cancelStarFiles(List<String> fileId) throws ECloudResponseException, IOException, CancellationException {
		// Unstars a list of ids in one request, unlike cancelStarFile, which takes a single share
		// id.
		executeRequest(new CancelStarFiles(fileId), session);
	}


	@Override
	public GroupMemberListV2 listGroupMembers(long groupId, int pageNum, int pageSize)
			throws ECloudResponseException, IOException, CancellationException {
		// Forwards the caller's page number and size, which makes it the paged counterpart of
		// listAllGroupMembers.
		return executeRequest(new GroupMemberListRequest(groupId, pageNum, pageSize), session);
	}
	
	
	@Override
	public PhotoCoverList listPhotoCovers(String chunkSource,
			String subSource, long batchSize)
			throws ECloudResponseException, IOException, CancellationException {
		// chunkSource comes first here, whereas listPhotoFiles and getPhotoTimeStructure take
		// subSource first. Swapping the String arguments compiles silently.
		return executeRequest(new PhotoCoverListRequest(chunkSource,subSource,batchSize), session);
	}
	
	@Override
	public UserMessage queryUserMessages(long limit, long viewCount, long endId, long status)
			throws ECloudResponseException, IOException, CancellationException {
		// The four long values are forwarded in the order limit, viewCount, endId, status.
		return executeRequest(new UserMessageQueryRequest(limit,viewCount,endId,status), session);
	}
	
	@Override
	public void copyShareToShare(long destShareId,long shareId,long shareType) throws ECloudResponseException, IOException,CancellationException {
		// Copies between shares using destShareId, shareId and shareType; the request class comes
		// from the impl subpackage.
		executeRequest(new ShareCopyRequest(destShareId,shareId,shareType), session);
	}

	@Override
	public UserInfoExt updateNickname(String nickname) throws ECloudResponseException, IOException, CancellationException {
		// Returns the UserInfoExt produced by the nickname update request.
		return executeRequest(new UpdateNickname(nickname), session);
	}

	@Override
	public void applyUserVerify(String code)
			throws ECloudResponseException, IOException, CancellationException {
	    executeRequest(new UserVerifyApply(code), session);
	}

	@Override
	public void safeAccessKeyLogin(String registerCode) throws ECloudResponseException,
			IOException, CancellationException {
	    // Sends the register code, and nothing comes back to the caller.
	    executeRequest(new SafeAccessKeyLoginRequest(registerCode), session);
	}

	@Override
	public void cancelSafeMobile(String verifyCode) throws ECloudResponseException,
			IOException, CancellationException {
	    executeRequest(new CancelSafeMobileRequest(verifyCode), session);
	}

	@Override
	public UserInfoExt bindSafeMobile(String phoneNumber, String verifyCode) throws ECloudResponseException,
			IOException, CancellationException {
		// Returns UserInfoExt, as updateNickname does, from a request class named in full.
		return executeRequest(new com.cn21.ecloud.netapi.request.UpdateSafeMobile(phoneNumber, verifyCode), session);
	}

	@Override
	public void sendVerifyCode(String phoneNumber) throws ECloudResponseException,
			IOException, CancellationException {
		// Sends the phone number only, and the request's result is not returned.
		executeRequest(new com.cn21.ecloud.netapi.request.SendSafeMobileCodeRequest(phoneNumber), session);
	}

	@Override
	public void sendUnbindSafeMobileCode() throws ECloudResponseException,
			IOException, CancellationException {
		// No arguments are taken; the request is built from the session alone.
		executeRequest(new com.cn21.ecloud.netapi.request.GetCancelBindCodeRequest(), session);
	}
	
	@Override
	public void unbindMicroblog(String shareType) throws ECloudResponseException,
			IOException, CancellationException {
	    executeRequest(new UnbindMicroblog(shareType), session);
	}

	@Override
	public ExchangeResult exchangeSpaceCard(String pw) throws CancellationException,
			ECloudResponseException, IOException {
		// The declared exceptions are listed in a different order from the other methods; that has
		// no effect on callers.
		return executeRequest(new SpaceCardExchangeRequest(pw), session);
	}

	@Override
	public void bindQrCode(String orderId) throws ECloudResponseException, IOException, CancellationException {
	    // The order id string is forwarded unchanged.
	    executeRequest(new BindQrCodeRequest(orderId), session);
	}

	@Override
	public Splash getSplash(String sub) throws ECloudResponseException,
			IOException, CancellationException {
		return executeRequest(new GetSplash(sub), session);
	}

	@Override
	public AccessTokenBean getAppToken(String appid) throws ECloudResponseException,
			IOException, CancellationException {
		// appid goes into the request, and the parsed AccessTokenBean comes back.
		return executeRequest(new GetAppTokenRequest(appid), session);
	}

	@Override
	public GrantCoinResult grantCoins(String type) throws ECloudResponseException,
			IOException, CancellationException {
		return executeRequest(new GrantCoinsRequest(type), session);
	}

	@Override
	public DoUserTaskResult doUserTask(String type) throws ECloudResponseException,
			IOException, CancellationException {
		// The type string is the only input; the task result object comes back unchanged.
		return executeRequest(new DoTaskRequest2(type), session);
	}

	@Override
	public List<UserInfoExt> getBatchUserInfo(String userIds) throws ECloudResponseException,
			IOException, CancellationException {
		// userIds is a single String, and its format is not checked here before it reaches the
		// request.
		return executeRequest(new GetBatchUserInfoRequest(userIds), session);
	}

	@Override
	public QoSAbilityV2 checkQosAbility(String ip) throws ECloudResponseException,
			IOException, CancellationException {
		// The ip string is forwarded as given to the ability check.
		return executeRequest(new CheckSpeedAbilityRequest(ip), session);
	}

	@Override
	public StartQosV2 startQos(String tPass) throws ECloudResponseException,
			IOException, CancellationException {
		// tPass is passed as is, and StartQosV2 is returned.
		return executeRequest(new StartQos2(tPass), session);
	}

	@Override
	public QosTryCheckResponse tryCheckQos(String op) throws ECloudResponseException, IOException, CancellationException {
		return executeRequest(new CheckSpeedRequest(op), session);
	}

	@Override
	public TrailQosInfo getTrialQosInfo(String op) throws ECloudResponseException, IOException, CancellationException {
		// Uses TryAndStartQos with the op string and returns TrailQosInfo.
		return executeRequest(new TryAndStartQos(op), session);
	}

	@Override
	public FileList listAlbumRelatedFiles(long albumId, int pageNum, int pageSize)
			throws ECloudResponseException, IOException, CancellationException {
		// The request class is in the impl subpackage; albumId, pageNum and pageSize are
		// forwarded.
		return executeRequest(new AlbumRelatedFileListRequest(albumId, pageNum, pageSize), session);
	}

	@Override
	public Folder createFolderWithPolicy(long folderId, String destFolderName,String duplicatePolicy)
			throws ECloudResponseException, IOException, CancellationException
	{
		// Uses the three-argument CreateFolder constructor. createFolder uses the two-argument
		// form, which has no duplicatePolicy.
		return executeRequest(new CreateFolder(folderId, destFolderName,duplicatePolicy), session);
	}

	@Override
	public ShareFileList listShareFiles(int order, int desc, int pageNum, int pageSize)
			throws ECloudResponseException, IOException, CancellationException {
		// The paging order is pageNum then pageSize, the reverse of listBeSharedFiles. Keep the
		// positions straight when calling either method.
		return executeRequest(new ShareFileListRequest(order,desc,pageNum,pageSize), session);
	}

	@Override
	public void copyFilesToGroup(long groupId, List<String> fileIds) throws ECloudResponseException, IOException, CancellationException {
		// Shares CopyGroupFilesRequest with copyGroupFilesToGroup. Here the personal file ids go
		// in the second slot and the third is null.
		executeRequest(new CopyGroupFilesRequest(groupId, fileIds, null), session);
	}

	@Override
	public boolean topGroupFile(long parGroupFileId, long groupId, long userId) throws ECloudResponseException,
			IOException, CancellationException {
		// Declared to return a primitive boolean, so the value from executeRequest is unboxed on
		// return.
		return executeRequest(new GroupTopFileRequest(parGroupFileId, groupId, userId), session);
	}

	@Override
	public void deleteFile(long fileId) throws ECloudResponseException,
			IOException, CancellationException
	{
		executeRequest(new DeleteFileRequest2(fileId), session);
	}

	@Override
	public BeSharedFileList listBeSharedFiles(int order, int desc, int pageSize, int pageNum)
			throws ECloudResponseException, IOException, CancellationException {
		// Takes pageSize before pageNum, unlike listShareFiles.
		return executeRequest(new ListBeSharedFilesRequest(order,desc,pageSize,pageNum), session);
	}
	

	@Override
	public GroupSpaceListV2 searchGroupSpaces(String queryUserMail, int pageNum, int pageSize)
			throws ECloudResponseException, IOException, CancellationException {
		// Searches by the queried mail with page number and size.
		return executeRequest(new SearchGroupSpace(queryUserMail, pageNum, pageSize), session);
	}
	
	@Override
	public UserPrivilege getUserPrivilege(String privilege_type, long shareType) throws ECloudResponseException, IOException, CancellationException{
		// The privilege type string and shareType are forwarded.
		return executeRequest(new GetUserPrivilegeRequest(privilege_type, shareType), session);
	}
	

	@Override
	public void shareFile(long fileId, String sharedEmail, String sharedName)
			throws ECloudResponseException, IOException, CancellationException {
		// One file is shared to one email with a display name; nothing is returned.
		executeRequest(new ShareFile2(fileId, sharedEmail, sharedName), session);
	}

	@Override
	public void copyGroupFilesToGroup(long groupId, List<String> fileGroupIds) throws ECloudResponseException, IOException, CancellationException {
		// The reverse of copyFilesToGroup: the second slot is null and the group file ids fill the
		// third.
		executeRequest(new CopyGroupFilesRequest(groupId, null, fileGroupIds), session);
	}

	@Override
	public void addFilesToAlbum(List<String> fileIds, long targetAlbumId)
			throws ECloudResponseException, IOException, CancellationException
	{
		// The id list and target album go into one request.
		executeRequest(new AddFileToAlbumRequest(fileIds, targetAlbumId), session);
	}

	@Override
	public void shareToMicroblog(long groupId, String fileId, String fileName)
			throws ECloudResponseException, IOException, CancellationException {
		// groupId, fileId and fileName are passed unchanged.
		executeRequest(new MicroblogShareRequest(groupId, fileId, fileName), session);
	}
	
	@Override
	public void activeShare(Long sharedUserId) throws ECloudResponseException, IOException,CancellationException {
		// sharedUserId is boxed and may be null.
		executeRequest(new ActiveShareRequest(sharedUserId), session);
	}

	@Override
	public void removeAlbumFiles(List<String> fileList, long albumId)
			throws ECloudResponseException, IOException, CancellationException
	{
		executeRequest(new RemoveAlbumFileRequest(fileList, albumId), session);
	}
	
	@Override
	public AlbumList listAlbums(long start, long end) throws ECloudResponseException, IOException, CancellationException 
	{
		// The range is given by start and end, both longs, forwarded unchanged.
		return executeRequest(new ListAlbumsRequest(start, end), session);
	}


    @Override
    public MsgTagsResult reportDeviceToken(String deviceToken, String deviceId,  String msgTags) throws ECloudResponseException, IOException, CancellationException{
        // Returns MsgTagsResult for the reported token, device id and tags.
        return executeRequest(new ReportTokenRequest(deviceToken, deviceId, msgTags), session);
    }

	@Override
	public SaveFileResult saveShareFile(long shareId, String fileIds, String targetFolderId)
			throws ECloudResponseException, IOException, CancellationException {
		// Both fileIds and targetFolderId are Strings here, even though shareId is a long.
		return executeRequest(new SaveShareFileRequest(shareId, fileIds, targetFolderId), session);
	}
	
	@Override
	public String getFileDownloadUrl(long fileId)
			throws ECloudResponseException, IOException, CancellationException
	{
		// Uses the single-argument constructor of GetFileDownloadUrlRequest2.
		return executeRequest(new GetFileDownloadUrlRequest2(fileId), session);
	}

	@Override
	public void setAlbumCover(long fileId, long newCoverId) throws ECloudResponseException,IOException, CancellationException
	{
		// Sets the cover from fileId and newCoverId, and nothing is returned.
		executeRequest(new SetAlbumCover(fileId, newCoverId), session);

	}
	
	@Override
	public void notifyUploadSpeed(String userId,String speed,String requestId) throws ECloudResponseException, IOException, CancellationException
	{
		// userId, speed and requestId are all Strings, forwarded in order.
		executeRequest(new UploadSpeedNotification(userId, speed, requestId), session);
	}

	@Override
	public void batchSave(List<String> fileId, String destFolderPath)
			throws ECloudResponseException, IOException, CancellationException {
		// Saves the list of ids to destFolderPath in one request.
		executeRequest(new BatchSaveRequest(fileId, destFolderPath), session);
	}

	@Override
	public void relateToAlbum(long albumId, long fileId)
			throws ECloudResponseException, IOException, CancellationException {
		executeRequest(new RelateToAlbumRequest(albumId, fileId), session);
	}
	
	@Override
	public void batchUpdateFolders(List<String> fileIds,String destFolderPath) 
			throws ECloudResponseException, IOException,CancellationException{
		// Takes the same argument shape as batchSave but builds BatchUpdateFoldersRequest.
		executeRequest(new BatchUpdateFoldersRequest(fileIds,destFolderPath), session);
	}

	@Override
	public void setShootTime(List<String> path, String shootTime)
			throws ECloudResponseException, IOException, CancellationException {
		// Applies one shootTime string to every entry of the path list, within a single request.
		executeRequest(new SetShootTime(path, shootTime), session);

	}

	/**
	 * The order matters here. The inherited reset runs before the new session is stored, so the
	 * reset happens while the old session is still held. Calls made after this use the new
	 * session.
	 */
	@Override
	public void setSession(ApiSession session)
	{
		reset();
		this.session = session;
	}
	
	@Override
	public Folder createFolder(long parentFoler, String folderName) throws ECloudResponseException, IOException, CancellationException{
		// Two-argument CreateFolder, which has no duplicate policy; compare
		// createFolderWithPolicy.
		return executeRequest(new CreateFolder(parentFoler, folderName), session);
	}

	@Override
	public Folder renameFolder(long folderId, String folderName)
			throws ECloudResponseException, IOException, CancellationException {
		return executeRequest(new RenameFolderRequest2(folderId, folderName), session);
	}

	@Override
	public File renameFile(long fileId, String fileName)
			throws ECloudResponseException, IOException, CancellationException {
		// Returns the renamed File object from the request, where setFileName returns nothing.
		return executeRequest(new RenameFileRequest2(fileId, fileName), session);
	}

	@Override
	public JoinGroupSpaceResult joinGroupSpace(long groupId, String invitedCode)
			throws ECloudResponseException, IOException, CancellationException {
		// invitedCode is forwarded as given with the group id.
		return executeRequest(new JoinGroupSpaceRequest(groupId, invitedCode), session);
	}

	@Override
	public HeartBeatV2 sendHeartBeat(long start, String revString)
			throws ECloudResponseException, IOException, CancellationException {
		// start and revString go into the heartbeat request, and the HeartBeatV2 result is
		// returned.
		return executeRequest(new SendHeartBeatRequest(start, revString), session);
	}


	@Override
	public void stopQos(long fileId, String opCode) throws ECloudResponseException,
			IOException, CancellationException {
	    // fileId and opCode are forwarded, and the result is dropped.
	    executeRequest(new StopQos(fileId, opCode), session);
	}
	

	/**
	 * This is the only method here that checks its input before sending.
	 */
	@Override
	public UserInfoExt uploadUserHeadPortrait(Bitmap b) throws ECloudResponseException,
			IOException, CancellationException
	{
        // Rejects null before anything touches the bitmap, since the width and height reads below
        // would otherwise fail.
        if(b == null)
            throw new IllegalArgumentException("bitmap is null");

        int w = b.getWidth();
        int h = b.getHeight();
        // Logs the dimensions before the check, so a rejected bitmap still leaves its size in the
        // log.
        Logger2.i("uploadUserHeadPortrait", "width="+w+ " height=" + h);

        // Only width and height are checked, and both must equal 140. A 140x141 bitmap, for
        // example, throws here and no request is built. IllegalArgumentException is unchecked, so
        // it is not in the throws clause.
        if(w != 140 || h != 140)
            throw new IllegalArgumentException("the resolution of bitmap must 140x140 and size <= 128KB");
        
		// Reached only with a non-null 140x140 bitmap, which is handed to the upload request as
		// is.
		return executeRequest(new UploadHeadPortrait(b), session);
	}

	@Override
	public UserSignResult doUserSign() throws ECloudResponseException,
			IOException, CancellationException {
		// No arguments; the sign result comes from the request built from the session alone.
		return executeRequest(new UserSign(), session);
	}

	@Override
	public UserInfoExt getUserInfoDetail() throws ECloudResponseException,
			IOException, CancellationException {
		return executeRequest(new GetUserInfoDetailRequest(), session);
	}
	
	@Override
	public void requestSafeAccessKey() throws ECloudResponseException, IOException, CancellationException{
		// No arguments are taken, and the result is not returned.
		executeRequest(new SafeAccessKeyRequest(), session);
	}

	@Override
	public void resetState() throws ECloudResponseException, IOException, CancellationException {
		// The request class comes from the impl subpackage. Unlike setSession, this sends a
		// request rather than calling the inherited reset.
		executeRequest(new ResetStateRequest(), session);
	}

	@Override
	public List<WeiboBind> listWeiboBinds() throws ECloudResponseException,
			IOException, CancellationException {
		// Returns the list produced by the request directly.
		return executeRequest(new WeiboBindListRequest(), session);
	}
	
	@Override
	public TaskList getTaskList()  throws ECloudResponseException, IOException, CancellationException {
		return executeRequest(new TaskListRequest(), session);
	}
	
	@Override
	public SplashConfigList getSplashConfig()  throws ECloudResponseException, IOException, CancellationException {
		return executeRequest(new GetSplashConfig(), session);
	}

	@Override
	public UserInfo getUserInfo() throws ECloudResponseException, IOException, CancellationException {
		// GetUserInfoRequest2 returns UserInfo, whereas getUserInfoDetail returns the extended
		// UserInfoExt.
		return executeRequest(new GetUserInfoRequest2(), session);
	}

	@Override
	public void logout() throws ECloudResponseException,
			IOException, CancellationException {
	    // The result is discarded. This method does not touch the session field, which stays in
	    // place after the call.
	    executeRequest(new UserLogout(), session);

	}

	@Override
	public UserSignCheckResult checkUserSign() throws ECloudResponseException,
			IOException, CancellationException {
		return executeRequest(new UserSignCheck(), session);
	}

	@Override
	public GroupSpaceListV2 listGroupSpaces(int pageNum, int pageSize)
			throws ECloudResponseException, IOException, CancellationException {
		// Forwards pageNum and pageSize for the plain group space list.
		return executeRequest(new GroupSpaceListRequest(pageNum, pageSize), session);
	}

	@Override
	public GroupSpaceListV2 getClassGroupSpaceList(int pageNum, int pageSize)
			throws ECloudResponseException, IOException, CancellationException {
		// Same paging arguments and return type as listGroupSpaces, but built on a request class
		// named in full.
		return executeRequest(new com.cn21.ecloud.netapi.request.ClassGroupSpaceListRequest(pageNum, pageSize), session);
	}

	@Override
	public void checkCreateClassGroupPermission() throws ECloudResponseException, IOException, CancellationException {
		// Nothing is returned, so the outcome reaches the caller only as normal return or a thrown
		// exception.
		executeRequest(new com.cn21.ecloud.netapi.request.CheckCreateClassGroupRequest(), session);
	}

	@Override
	public UserInfoExt getUserInfoByAccount(String userId, String email)
			throws ECloudResponseException, IOException, CancellationException {
		// userId and email are both Strings, passed in that order.
		return executeRequest(new GetUserInfoByAccountRequest(userId, email), session);
	}

	@Override
	public void bindFamilyQrCode(String groupId, String groupSecret)
			throws ECloudResponseException, IOException, CancellationException {
	    // groupId and groupSecret are Strings forwarded unchanged.
	    executeRequest(new BindFamilyQrCodeRequest(groupId, groupSecret), session);

	}

	@Override
	public PhotoTimeStructure getPhotoTimeStructure(String subSource, String chunkSource)
			throws ECloudResponseException, IOException, CancellationException {
		// Takes subSource before chunkSource, as listPhotoFiles does.
		return executeRequest(new GetPhotoTimeStructureRequest(subSource,chunkSource), session);
	}
	
	public PhotoOpenLog getPhotoOpenLog() throws ECloudResponseException, IOException, CancellationException {
		return executeRequest(new PhotoOpenLogRequest(), session);
	}

}
