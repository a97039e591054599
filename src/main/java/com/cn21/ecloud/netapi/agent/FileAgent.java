package com.cn21.ecloud.netapi.agent;

import android.graphics.Bitmap;
import com.cn21.ecloud.analysis.bean.HeartBeatV2;
import com.cn21.ecloud.analysis.bean.UserInfoExt;
import com.cn21.ecloud.netapi.param.ApiConfig;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CancellationException;
import com.cn21.ecloud.log.ApiLogger;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.PlatformService2;
import com.cn21.ecloud.netapi.address.HttpContext2;

import java.util.concurrent.Executor;

import org.apache.http.Header;

/**
 * Base of the platform services of the family and corporate spaces. Those spaces offer only part
 * of the personal cloud's calls: a subclass overrides the ones its space has, and any other call
 * fails with UnsupportedOperationException. The logger, the http context and the abort executor
 * are kept here for all of them.
 */
public abstract class FileAgent implements PlatformService2 {
	private ApiLogger logger;
	private HttpContext2 httpContext;
	private Executor abortExecutor;

	protected FileAgent() {
	}

	protected UnsupportedOperationException unsupported(String call) {
		return new UnsupportedOperationException(call + " is not supported by " + getClass().getSimpleName());
	}

	@Override
	public void setLogger(ApiLogger logger) {
		this.logger = logger;
	}

	@Override
	public ApiLogger getLogger() {
		return logger;
	}

	@Override
	public void setHttpContext(HttpContext2 httpContext) {
		this.httpContext = httpContext;
	}

	@Override
	public HttpContext2 getHttpContext() {
		return httpContext;
	}

	@Override
	public void setAbortExecutor(Executor executor) {
		this.abortExecutor = executor;
	}

	protected Executor getAbortExecutor() {
		return abortExecutor;
	}

	@Override
	public void abortService() {
	}

	@Override
	public Header[] getLastResponseHeaders(String name) {
		return new Header[0];
	}

	/** Moves one file into another folder of the space, renaming it on the way. */
	public com.cn21.ecloud.analysis.bean.File moveFile(long fileId, String fileName, long parentFolderId)
			throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("moveFile");
	}

	@Override
	public com.cn21.ecloud.analysis.bean.Album createAlbum(String albumName, String memo) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("createAlbum");
	}

	@Override
	public void updateAlbum(long albumId, String albumName, String memo) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("updateAlbum");
	}

	@Override
	public void deleteAlbum(long albumId) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("deleteAlbum");
	}

	@Override
	public com.cn21.ecloud.analysis.bean.AlbumFileList listAlbumFiles(long familyId, String albumId, String orderBy, long pageNum, long pageSize, long flag) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("listAlbumFiles");
	}

	@Override
	public com.cn21.ecloud.analysis.bean.CloudDynamicList getCloudDynamicList(long familyId, int pageNum, int pageSize) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("getCloudDynamicList");
	}

	@Override
	public com.cn21.ecloud.analysis.bean.File getFileInfo(Long fileId, String extension, int mediaType, int fileSize) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("getFileInfo");
	}

	@Override
	public com.cn21.ecloud.analysis.bean.File getSharedFileInfo(Long parentFolderId, String resDimen, int fileSize, int offset, int limit, Long orderBy, String householdId) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("getSharedFileInfo");
	}

	@Override
	public com.cn21.ecloud.analysis.bean.FileList listStarFiles(int mediaType, int fileSize, int orderBy, int accessType, Long folderId, String orderByDesc) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("listStarFiles");
	}

	@Override
	public com.cn21.ecloud.analysis.bean.FileList listMediaFiles(long folderId, int pageNum, int pageSize, int orderBy, int descending, int mediaType, int iconOption) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("listMediaFiles");
	}

	@Override
	public com.cn21.ecloud.analysis.bean.FileList listFiles(long familyId, int pageNum, int pageSize, int orderBy, int descending, int mediaType, String keyWord, Boolean orderByUploadTime, Integer filterBy, Integer width) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("listFiles");
	}

	@Override
	public com.cn21.ecloud.analysis.bean.FileList listGroupFiles(long familyId, long corpId, int pageNum, int pageSize, int orderBy, int descending, int mediaType, String keyWord, Boolean dateAddTime, Integer width, Integer accessType) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("listGroupFiles");
	}

	@Override
	public com.cn21.ecloud.analysis.bean.FileList listShareFolder(long familyId, long corpId, int pageNum, int pageSize, String listType, Boolean orderByDesc, Integer filterBy, Integer width) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("listShareFolder");
	}

	@Override
	public com.cn21.ecloud.analysis.bean.FileList searchFiles(long familyId, String fileName, int pageNum, int pageSize, int orderBy, int descending, int mediaType, String keyWord, Boolean orderByUploadTime, Integer filterBy, Integer width) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("searchFiles");
	}

	@Override
	public com.cn21.ecloud.analysis.bean.FileList searchGroupFiles(long familyId, String tagId, String mediaType, boolean mediaFormat, int pageNum, int pageSize) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("searchGroupFiles");
	}

	@Override
	public com.cn21.ecloud.analysis.bean.Folder getFolderInfo(Long parentId, String newFolderName) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("getFolderInfo");
	}

	@Override
	public com.cn21.ecloud.analysis.bean.GroupSpaceDynamicListV2 getGroupSpaceDynamics(long corpId, Long lastTime, int pageNum, int pageSize) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("getGroupSpaceDynamics");
	}

	@Override
	public com.cn21.ecloud.analysis.bean.PhotoFileList listPhotoFiles(String familyId, String tagId, long pageNum, long pageSize, long flag) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("listPhotoFiles");
	}

	@Override
	public com.cn21.ecloud.analysis.bean.SelfMessageList getMarketingMessages(String msgType, String category, String status, String startTime, String endTime, String keyword, String orderBy, String descending, String pageNum, String pageSize, String extra) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("getMarketingMessages");
	}

	@Override
	public com.cn21.ecloud.analysis.bean.ShareLink createShareLink(long accessCode, Short expireTime) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("createShareLink");
	}

	@Override
	public com.cn21.ecloud.analysis.bean.UploadFile createUploadFile(long parentFolderId, Long groupId, String fileName, long ownerId, String flag, long size, String checksum, Long partSize, String overwritePolicy, Long storeSize) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("createUploadFile");
	}

	@Override
	public com.cn21.ecloud.analysis.bean.UserOrder createOrder(long productId, long duration, long quantity, long multiple, String type, String couponId) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("createOrder");
	}

	@Override
	public String getVideoUrl(long uploadId, long fileId, Long fileSize, Long blockIndex, Long modifyTime) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("getVideoUrl");
	}

	@Override
	public String getSizedFileDownloadUrl(long uploadId, long fileId, Long fileSize, Long blockIndex, boolean needUrl, String checksum) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("getSizedFileDownloadUrl");
	}

	@Override
	public String getMediaFileDownloadUrl(long fileId, boolean recursive, String groupId) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("getMediaFileDownloadUrl");
	}

	@Override
	public void copyShareFile(long srcId, Long dstId) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("copyShareFile");
	}

	@Override
	public void auditGroupMember(long fileId, String newName, long groupId) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("auditGroupMember");
	}

	@Override
	public void updateMemberInfo(long fileId, String newName, Long newSize, String newChecksum) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("updateMemberInfo");
	}

	@Override
	public void updateGroupMembers(long groupSpaceId, List<String> addMemberList, List<String> delMemberList) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("updateGroupMembers");
	}

	@Override
	public void updateMemberRole(long groupSpaceId, String userAccount, long role) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("updateMemberRole");
	}

	@Override
	public com.cn21.ecloud.analysis.bean.UpdateClassGroupMemberResult updateClassGroupMember(long groupSpaceId, List<String> addMemberList, List<String> delMemberList) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("updateClassGroupMember");
	}

	@Override
	public void updateGroupSpaceInfo(long fileId, String newName, Long newSize, Long modifyTime, Long createTime, Long fileId2, String newName2, String newName3) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("updateGroupSpaceInfo");
	}

	@Override
	public void reportBadMd5(long uploadId, String fileName, String fileId, long folderId, String ownerId, String shareId, int size) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("reportBadMd5");
	}

	@Override
	public void cancelShareFile(Long familyId, Long accountId) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("cancelShareFile");
	}

	@Override
	public void moveAlbumFiles(List<String> fileIds, long targetFolderId, long groupId) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("moveAlbumFiles");
	}

	@Override
	public void batchMove(List<String> fileIds, String newNamePrefix, long groupId) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("batchMove");
	}

	@Override
	public Boolean starFile(long fileId) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("starFile");
	}

	@Override
	public Boolean cancelStarFile(long fileId) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("cancelStarFile");
	}

	@Override
	public void cancelGroupSpaceV2(long fileId) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("cancelGroupSpaceV2");
	}

	@Override
	public void exitGroupSpace(long fileId) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("exitGroupSpace");
	}

	@Override
	public com.cn21.ecloud.analysis.bean.GroupMemberListV2 listAllGroupMembers(long groupId) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("listAllGroupMembers");
	}

	@Override
	public com.cn21.ecloud.analysis.bean.ShareFileDetails getShareFileDetails(long shareId) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("getShareFileDetails");
	}

	@Override
	public com.cn21.ecloud.analysis.bean.BeSharedFile getBeSharedFileDetails(long shareId) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("getBeSharedFileDetails");
	}

	@Override
	public com.cn21.ecloud.analysis.bean.Album getAlbumInfo(long albumId) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("getAlbumInfo");
	}

	@Override
	public com.cn21.ecloud.analysis.bean.UserOrder getOrderDetail(long orderId) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("getOrderDetail");
	}

	@Override
	public com.cn21.ecloud.analysis.bean.UserOrder getSpeedOrder(long orderId) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("getSpeedOrder");
	}

	@Override
	public java.lang.String getMicroblogShareMessage(long fileId) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("getMicroblogShareMessage");
	}

	@Override
	public void cancelGroupSpace(long fileId) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("cancelGroupSpace");
	}

	@Override
	public com.cn21.ecloud.analysis.bean.AuditGroupMemberList listAuditMembers(long groupId, int pageNum, int pageSize) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("listAuditMembers");
	}

	@Override
	public com.cn21.ecloud.analysis.bean.GroupSpaceInfoV2 getGroupSpaceInfo(String groupSpaceId, String accessCode, Long corpId, Long coshareId) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("getGroupSpaceInfo");
	}

	@Override
	public com.cn21.ecloud.analysis.bean.GroupSpaceV2 createGroupSpace(String name, String description, long corpId, long spaceSize, long maxMembers, long expireTime, String logo) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("createGroupSpace");
	}

	@Override
	public com.cn21.ecloud.analysis.bean.UploadFile createUploadFileWithFlag(long uploadId, Long fileId, String fileName, long fileSize, String bizId, long ownerId, String md5, Long opType, String token, Long timeout) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("createUploadFileWithFlag");
	}

	@Override
	public com.cn21.ecloud.analysis.bean.UserOrder createSpeedOrder(long productId, long duration, long quantity, long multiple, String type, String couponId) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("createSpeedOrder");
	}

	@Override
	public com.cn21.sdk.family.netapi.bean.ActionRptResult reportUserAction(org.apache.http.HttpEntity entity) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("reportUserAction");
	}

	@Override
	public Boolean transGroupSpaceFile(long groupId, long fileId, long userId) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("transGroupSpaceFile");
	}

	@Override
	public void reportGroupFileOp(long groupId, long fileId, long opType) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("reportGroupFileOp");
	}

	@Override
	public void setFileName(long fileId, String tagName, String tagValue) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("setFileName");
	}

	@Override
	public void reportMessageArrived(String deviceId, Long userId) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("reportMessageArrived");
	}

	@Override
	public void submitFeedback(String sign, String nickName, String hometown, String introduction, String logo, String birthday, String realName, String phoneNumber) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("submitFeedback");
	}

	@Override
	public void copyToGroup(List<String> fileIds, long targetFolderId, long groupId) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("copyToGroup");
	}

	@Override
	public void batchDelete(List<String> fileIds) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("batchDelete");
	}

	@Override
	public void cancelStarFiles(List<String> recycleIds) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("cancelStarFiles");
	}

	@Override
	public com.cn21.ecloud.analysis.bean.GroupMemberListV2 listGroupMembers(long groupId, int pageNum, int pageSize) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("listGroupMembers");
	}

	@Override
	public com.cn21.ecloud.analysis.bean.PhotoCoverList listPhotoCovers(String familyId, String tagId, long pageSize) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("listPhotoCovers");
	}

	@Override
	public com.cn21.ecloud.analysis.bean.UserMessage queryUserMessages(long msgId, long tagId, long pageNum, long pageSize) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("queryUserMessages");
	}

	@Override
	public void copyShareToShare(long msgId, long tagId, long pageNum) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("copyShareToShare");
	}

	@Override
	public com.cn21.ecloud.analysis.bean.UserInfoExt updateNickname(String account) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("updateNickname");
	}

	@Override
	public void applyUserVerify(String account) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("applyUserVerify");
	}

	@Override
	public void safeAccessKeyLogin(String code) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("safeAccessKeyLogin");
	}

	@Override
	public void cancelSafeMobile(String phoneNumber) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("cancelSafeMobile");
	}

	@Override
	public com.cn21.ecloud.analysis.bean.UserInfoExt bindSafeMobile(String phoneNumber, String verifyCode) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("bindSafeMobile");
	}

	@Override
	public void sendVerifyCode(String phoneNumber) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("sendVerifyCode");
	}

	@Override
	public void sendUnbindSafeMobileCode() throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("sendUnbindSafeMobileCode");
	}

	@Override
	public void unbindMicroblog(String phoneNumber) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("unbindMicroblog");
	}

	@Override
	public com.cn21.ecloud.analysis.bean.ExchangeResult exchangeSpaceCard(String exchangeCode) throws CancellationException, ECloudResponseException, IOException {
		throw unsupported("exchangeSpaceCard");
	}

	@Override
	public void bindQrCode(String sessionKey) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("bindQrCode");
	}

	@Override
	public com.cn21.ecloud.analysis.bean.Splash getSplash(String splashId) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("getSplash");
	}

	@Override
	public com.cn21.ecloud.analysis.bean.AccessTokenBean getAppToken(String code) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("getAppToken");
	}

	@Override
	public com.cn21.ecloud.analysis.bean.GrantCoinResult grantCoins(String taskId) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("grantCoins");
	}

	@Override
	public com.cn21.ecloud.analysis.bean.DoUserTaskResult doUserTask(String taskId) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("doUserTask");
	}

	@Override
	public List<UserInfoExt> getBatchUserInfo(String accounts) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("getBatchUserInfo");
	}

	@Override
	public com.cn21.ecloud.analysis.bean.QoSAbilityV2 checkQosAbility(String account) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("checkQosAbility");
	}

	@Override
	public com.cn21.ecloud.analysis.bean.StartQosV2 startQos(String account) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("startQos");
	}

	@Override
	public com.cn21.ecloud.analysis.bean.QosTryCheckResponse tryCheckQos(String account) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("tryCheckQos");
	}

	@Override
	public com.cn21.ecloud.analysis.bean.TrailQosInfo getTrialQosInfo(String account) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("getTrialQosInfo");
	}

	@Override
	public com.cn21.ecloud.analysis.bean.ShareFileList listShareFiles(int mediaType, int fileSize, int orderBy, int accessType) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("listShareFiles");
	}

	@Override
	public void copyFilesToGroup(long fileId, List<String> targetIds) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("copyFilesToGroup");
	}

	@Override
	public com.cn21.ecloud.analysis.bean.Folder createFolderWithPolicy(long folderId, String folderPath, String folderName) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("createFolderWithPolicy");
	}

	@Override
	public com.cn21.ecloud.analysis.bean.FileList listAlbumRelatedFiles(long familyId, int pageNum, int pageSize) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("listAlbumRelatedFiles");
	}

	@Override
	public boolean topGroupFile(long spaceId, long userId, long corpId) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("topGroupFile");
	}

	@Override
	public void deleteFile(long fileId) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("deleteFile");
	}

	@Override
	public com.cn21.ecloud.analysis.bean.BeSharedFileList listBeSharedFiles(int pageNum, int pageSize, int orderBy, int descending) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("listBeSharedFiles");
	}

	@Override
	public com.cn21.ecloud.analysis.bean.GroupSpaceListV2 searchGroupSpaces(String keyword, int pageNum, int pageSize) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("searchGroupSpaces");
	}

	@Override
	public com.cn21.ecloud.analysis.bean.UserPrivilege getUserPrivilege(String account, long familyId) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("getUserPrivilege");
	}

	@Override
	public void shareFile(long folderId, String folderName, String description) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("shareFile");
	}

	@Override
	public void copyGroupFilesToGroup(long fileId, List<String> targetIds) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("copyGroupFilesToGroup");
	}

	@Override
	public void addFilesToAlbum(List<String> fileIds, long folderId) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("addFilesToAlbum");
	}

	@Override
	public void shareToMicroblog(long albumId, String newName, String newDesc) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("shareToMicroblog");
	}

	@Override
	public void activeShare(Long shareId) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("activeShare");
	}

	@Override
	public void removeAlbumFiles(List<String> fileIds, long flag) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("removeAlbumFiles");
	}

	@Override
	public com.cn21.ecloud.analysis.bean.AlbumList listAlbums(long groupId, long fileId) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("listAlbums");
	}

	@Override
	public com.cn21.ecloud.analysis.bean.MsgTagsResult reportDeviceToken(String account, String tags, String type) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("reportDeviceToken");
	}

	@Override
	public com.cn21.ecloud.analysis.bean.SaveFileResult saveShareFile(long accessType, String shareCode, String fileIds) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("saveShareFile");
	}

	@Override
	public String getFileDownloadUrl(long fileId) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("getFileDownloadUrl");
	}

	@Override
	public void setAlbumCover(long albumId, long fileId) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("setAlbumCover");
	}

	@Override
	public void notifyUploadSpeed(String shareId, String accessCode, String expireTime) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("notifyUploadSpeed");
	}

	@Override
	public void batchSave(List<String> fileIds, String albumName) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("batchSave");
	}

	@Override
	public void relateToAlbum(long albumId, long fileId) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("relateToAlbum");
	}

	@Override
	public void batchUpdateFolders(List<String> fileIds, String albumName) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("batchUpdateFolders");
	}

	@Override
	public void setShootTime(List<String> fileIds, String tag) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("setShootTime");
	}

	@Override
	public void setSession(ApiSession callback) {
		throw unsupported("setSession");
	}

	@Override
	public com.cn21.ecloud.analysis.bean.Folder createFolder(long folderId, String folderName) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("createFolder");
	}

	@Override
	public com.cn21.ecloud.analysis.bean.Folder renameFolder(long parentId, String folderName) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("renameFolder");
	}

	@Override
	public com.cn21.ecloud.analysis.bean.File renameFile(long folderId, String fileName) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("renameFile");
	}

	@Override
	public com.cn21.ecloud.analysis.bean.JoinGroupSpaceResult joinGroupSpace(long groupSpaceId, String inviteCode) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("joinGroupSpace");
	}

	@Override
	public HeartBeatV2 sendHeartBeat(long qosId, String sessionId) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("sendHeartBeat");
	}

	@Override
	public void stopQos(long fileId, String lockId) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("stopQos");
	}

	@Override
	public com.cn21.ecloud.analysis.bean.UserInfoExt uploadUserHeadPortrait(Bitmap bitmap) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("uploadUserHeadPortrait");
	}

	@Override
	public com.cn21.ecloud.analysis.bean.UserSignResult doUserSign() throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("doUserSign");
	}

	@Override
	public com.cn21.ecloud.analysis.bean.UserInfoExt getUserInfoDetail() throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("getUserInfoDetail");
	}

	@Override
	public void requestSafeAccessKey() throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("requestSafeAccessKey");
	}

	@Override
	public void resetState() throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("resetState");
	}

	@Override
	public List<com.cn21.ecloud.analysis.bean.WeiboBind> listWeiboBinds() throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("listWeiboBinds");
	}

	@Override
	public com.cn21.ecloud.analysis.bean.TaskList getTaskList() throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("getTaskList");
	}

	@Override
	public com.cn21.ecloud.analysis.bean.SplashConfigList getSplashConfig() throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("getSplashConfig");
	}

	@Override
	public com.cn21.ecloud.analysis.bean.UserInfo getUserInfo() throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("getUserInfo");
	}

	@Override
	public void logout() throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("logout");
	}

	@Override
	public com.cn21.ecloud.analysis.bean.UserSignCheckResult checkUserSign() throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("checkUserSign");
	}

	@Override
	public com.cn21.ecloud.analysis.bean.GroupSpaceListV2 listGroupSpaces(int pageNum, int pageSize) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("listGroupSpaces");
	}

	@Override
	public com.cn21.ecloud.analysis.bean.UserInfoExt getUserInfoByAccount(String account, String password) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("getUserInfoByAccount");
	}

	@Override
	public void bindFamilyQrCode(String oldPassword, String newPassword) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("bindFamilyQrCode");
	}

	@Override
	public com.cn21.ecloud.analysis.bean.PhotoTimeStructure getPhotoTimeStructure(String familyId, String tagId) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("getPhotoTimeStructure");
	}

	@Override
	public com.cn21.ecloud.analysis.bean.GroupSpaceListV2 getClassGroupSpaceList(int pageNum, int pageSize) throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("getClassGroupSpaceList");
	}

	@Override
	public void checkCreateClassGroupPermission() throws ECloudResponseException, IOException, CancellationException {
		throw unsupported("checkCreateClassGroupPermission");
	}
}
