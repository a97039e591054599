/*
 * Declares the platform operations returned by ApiFactory.createPlatformService. That factory
 * pools CloudApiImpl as the implementation and rebinds a reused instance through setSession.
 * Results come back as beans from com.cn21.ecloud.analysis.bean, as Strings, Booleans or Lists, or
 * not at all for void calls. Every method except setSession declares ECloudResponseException,
 * IOException and CancellationException, so callers handle failure the same way for all of them.
 */
package com.cn21.ecloud.netapi;

import android.graphics.Bitmap;

import com.cn21.ecloud.analysis.bean.HeartBeatV2;
import com.cn21.ecloud.analysis.bean.UserInfoExt;
import com.cn21.ecloud.netapi.param.ApiConfig;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CancellationException;

/**
 * Extends ApiService with ApiConfig as its type argument, so every implementation also offers the
 * logger, HTTP context, abort and response-header methods.
 */
public abstract interface PlatformService2 extends ApiService<ApiConfig> {
    /**
     * Creates an album with the given name and memo.
     */
    public abstract com.cn21.ecloud.analysis.bean.Album createAlbum(String albumName, String memo) throws ECloudResponseException, IOException, CancellationException;

    /**
     * Declared void, so success is the call returning normally, and any failure reaches the caller
     * as one of the three declared exceptions.
     */
    public abstract void updateAlbum(long albumId, String albumName, String memo) throws ECloudResponseException, IOException, CancellationException;

    public abstract void deleteAlbum(long albumId) throws ECloudResponseException, IOException, CancellationException;

    /**
     * albumId is a String while familyId is a long. The paging and flag values are long here, not
     * int as in most list calls.
     */
    public abstract com.cn21.ecloud.analysis.bean.AlbumFileList listAlbumFiles(long familyId, String albumId, String orderBy, long pageNum, long pageSize, long flag) throws ECloudResponseException, IOException, CancellationException;

    /**
     * Paging uses int pageNum and pageSize, as in most list calls of this interface.
     */
    public abstract com.cn21.ecloud.analysis.bean.CloudDynamicList getCloudDynamicList(long familyId, int pageNum, int pageSize) throws ECloudResponseException, IOException, CancellationException;

    /**
     * fileId is a boxed Long, so Java lets a caller pass null. What the implementation does with
     * null is not fixed by this interface.
     */
    public abstract com.cn21.ecloud.analysis.bean.File getFileInfo(Long fileId, String extension, int mediaType, int fileSize) throws ECloudResponseException, IOException, CancellationException;

    /**
     * Paging here is by offset and limit instead of page number and size, and orderBy is a boxed
     * Long that may be null.
     */
    public abstract com.cn21.ecloud.analysis.bean.File getSharedFileInfo(Long parentFolderId, String resDimen, int fileSize, int offset, int limit,
                                                                 Long orderBy, String householdId) throws ECloudResponseException, IOException, CancellationException;

    /**
     * folderId is a nullable Long, and the sort direction comes as the String orderByDesc rather
     * than as an int flag.
     */
    public abstract com.cn21.ecloud.analysis.bean.FileList listStarFiles(int mediaType, int fileSize, int orderBy, int accessType, Long folderId, String orderByDesc) throws ECloudResponseException, IOException, CancellationException;

    /**
     * descending is an int, not a boolean. The meanings of the int values of orderBy, descending,
     * mediaType and iconOption are set by the implementation.
     */
    public abstract com.cn21.ecloud.analysis.bean.FileList listMediaFiles(long folderId, int pageNum, int pageSize, int orderBy, int descending, int mediaType, int iconOption) throws ECloudResponseException, IOException, CancellationException;

    /**
     * The last three parameters are boxed (Boolean, Integer, Integer), so a caller can pass null
     * for any of them. The primitives before them always carry a value.
     */
    public abstract com.cn21.ecloud.analysis.bean.FileList listFiles(long familyId, int pageNum, int pageSize, int orderBy, int descending, int mediaType, String keyWord, Boolean orderByUploadTime, Integer filterBy, Integer width) throws ECloudResponseException, IOException, CancellationException;

    /**
     * Takes both familyId and corpId plus the int paging and sort values. dateAddTime, width and
     * accessType are boxed and so nullable.
     */
    public abstract com.cn21.ecloud.analysis.bean.FileList listGroupFiles(long familyId, long corpId, int pageNum, int pageSize, int orderBy, int descending, int mediaType, String keyWord, Boolean dateAddTime, Integer width, Integer accessType) throws ECloudResponseException, IOException, CancellationException;

    /**
     * listType is a String and orderByDesc a boxed Boolean here, unlike the int descending flag of
     * listFiles.
     */
    public abstract com.cn21.ecloud.analysis.bean.FileList listShareFolder(long familyId, long corpId, int pageNum, int pageSize, String listType, Boolean orderByDesc, Integer filterBy, Integer width) throws ECloudResponseException, IOException, CancellationException;

    /**
     * Same parameter list as listFiles, with fileName inserted after familyId.
     */
    public abstract com.cn21.ecloud.analysis.bean.FileList searchFiles(long familyId, String fileName, int pageNum, int pageSize, int orderBy, int descending, int mediaType, String keyWord, Boolean orderByUploadTime, Integer filterBy, Integer width) throws ECloudResponseException, IOException, CancellationException;

    /**
     * mediaType is a String in this call, not an int as in the other list calls, and mediaFormat
     * is a primitive boolean.
     */
    public abstract com.cn21.ecloud.analysis.bean.FileList searchGroupFiles(long familyId, String tagId, String mediaType, boolean mediaFormat, int pageNum, int pageSize) throws ECloudResponseException, IOException, CancellationException;

    /**
     * parentId is a boxed Long and may be null. The result is a Folder bean.
     */
    public abstract com.cn21.ecloud.analysis.bean.Folder getFolderInfo(Long parentId, String newFolderName) throws ECloudResponseException, IOException, CancellationException;

    /**
     * lastTime is a boxed Long and may be null. Paging uses int pageNum and pageSize.
     */
    public abstract com.cn21.ecloud.analysis.bean.GroupSpaceDynamicListV2 getGroupSpaceDynamics(long corpId, Long lastTime, int pageNum, int pageSize) throws ECloudResponseException, IOException, CancellationException;

    /**
     * familyId and tagId are Strings here, so a numeric family id must be turned into text before
     * the call. Paging values are long.
     */
    public abstract com.cn21.ecloud.analysis.bean.PhotoFileList listPhotoFiles(String familyId, String tagId, long pageNum, long pageSize, long flag) throws ECloudResponseException, IOException, CancellationException;

    /**
     * All eleven parameters are Strings, including pageNum and pageSize, so the caller formats
     * numbers as text.
     */
    public abstract com.cn21.ecloud.analysis.bean.SelfMessageList getMarketingMessages(String msgType, String category, String status, String startTime, String endTime, String keyword, String orderBy, String descending, String pageNum, String pageSize, String extra) throws ECloudResponseException, IOException, CancellationException;

    /**
     * expireTime is a boxed Short, so it may be null, and any value is limited to the range -32768
     * to 32767.
     */
    public abstract com.cn21.ecloud.analysis.bean.ShareLink createShareLink(long accessCode, Short expireTime) throws ECloudResponseException, IOException, CancellationException;

    /**
     * groupId, partSize and storeSize are boxed Longs and may be null. size and ownerId are
     * primitive and always carry a value.
     */
    public abstract com.cn21.ecloud.analysis.bean.UploadFile createUploadFile(long parentFolderId, Long groupId, String fileName, long ownerId, String flag, long size, String checksum, Long partSize, String overwritePolicy, Long storeSize) throws ECloudResponseException, IOException, CancellationException;

    /**
     * Returns a UserOrder bean. createSpeedOrder takes the same parameter types in the same order.
     */
    public abstract com.cn21.ecloud.analysis.bean.UserOrder createOrder(long productId, long duration, long quantity, long multiple, String type, String couponId) throws ECloudResponseException, IOException, CancellationException;

    /**
     * Returns a plain String. fileSize, blockIndex and modifyTime are boxed Longs that may be
     * null.
     */
    public abstract String getVideoUrl(long uploadId, long fileId, Long fileSize, Long blockIndex, Long modifyTime) throws ECloudResponseException, IOException, CancellationException;

    /**
     * Compared with getVideoUrl, this drops modifyTime and adds the primitive needUrl flag and a
     * checksum String.
     */
    public abstract String getSizedFileDownloadUrl(long uploadId, long fileId, Long fileSize, Long blockIndex, boolean needUrl, String checksum) throws ECloudResponseException, IOException, CancellationException;

    /**
     * groupId is a String here, although other calls take group ids as long.
     */
    public abstract String getMediaFileDownloadUrl(long fileId, boolean recursive, String groupId) throws ECloudResponseException, IOException, CancellationException;

    /**
     * dstId is a boxed Long and may be null, while srcId is a primitive long.
     */
    public abstract void copyShareFile(long srcId, Long dstId) throws ECloudResponseException, IOException, CancellationException;

    public abstract void auditGroupMember(long fileId, String newName, long groupId) throws ECloudResponseException, IOException, CancellationException;

    /**
     * newSize is a boxed Long that may be null, while fileId is primitive.
     */
    public abstract void updateMemberInfo(long fileId, String newName, Long newSize, String newChecksum) throws ECloudResponseException, IOException, CancellationException;

    /**
     * Adds and removes members of a group space by account; either list may be null.
     */
    public abstract void updateGroupMembers(long groupSpaceId, List<String> addMemberList, List<String> delMemberList) throws ECloudResponseException, IOException, CancellationException;

    /**
     * Gives a member of a group space a role.
     */
    public abstract void updateMemberRole(long groupSpaceId, String userAccount, long role) throws ECloudResponseException, IOException, CancellationException;

    /**
     * Adds and removes members of a class group space; the result names the accounts that failed.
     */
    public abstract com.cn21.ecloud.analysis.bean.UpdateClassGroupMemberResult updateClassGroupMember(long groupSpaceId, List<String> addMemberList, List<String> delMemberList) throws ECloudResponseException, IOException, CancellationException;

    /**
     * Takes eight parameters. newSize, modifyTime, createTime and fileId2 are boxed Longs that may
     * be null.
     */
    public abstract void updateGroupSpaceInfo(long fileId, String newName, Long newSize, Long modifyTime, Long createTime, Long fileId2, String newName2, String newName3) throws ECloudResponseException, IOException, CancellationException;

    /**
     * Mixes id types: uploadId and folderId are long, fileId, ownerId and shareId are Strings, and
     * size is an int.
     */
    public abstract void reportBadMd5(long uploadId, String fileName, String fileId, long folderId, String ownerId, String shareId, int size) throws ECloudResponseException, IOException, CancellationException;

    /**
     * Both ids are boxed Longs here, so either may be null.
     */
    public abstract void cancelShareFile(Long familyId, Long accountId) throws ECloudResponseException, IOException, CancellationException;

    /**
     * The ids to act on are passed as a List of Strings, and groupId is a primitive long.
     */
    public abstract void moveAlbumFiles(List<String> fileIds, long targetFolderId, long groupId) throws ECloudResponseException, IOException, CancellationException;

    public abstract void batchMove(List<String> fileIds, String newNamePrefix, long groupId) throws ECloudResponseException, IOException, CancellationException;

    /**
     * Returns a boxed Boolean, so the interface allows a null result, and unboxing it straight
     * into a boolean would then throw NullPointerException. cancelStarFile and transGroupSpaceFile
     * return the same type.
     */
    public abstract Boolean starFile(long fileId) throws ECloudResponseException, IOException, CancellationException;

    public abstract Boolean cancelStarFile(long fileId) throws ECloudResponseException, IOException, CancellationException;

    public abstract void cancelGroupSpaceV2(long fileId) throws ECloudResponseException, IOException, CancellationException;

    public abstract void exitGroupSpace(long fileId) throws ECloudResponseException, IOException, CancellationException;

    /**
     * Returns all members at once, without the pageNum and pageSize that listGroupMembers takes.
     */
    public abstract com.cn21.ecloud.analysis.bean.GroupMemberListV2 listAllGroupMembers(long groupId) throws ECloudResponseException, IOException, CancellationException;

    public abstract com.cn21.ecloud.analysis.bean.ShareFileDetails getShareFileDetails(long shareId) throws ECloudResponseException, IOException, CancellationException;

    public abstract com.cn21.ecloud.analysis.bean.BeSharedFile getBeSharedFileDetails(long shareId) throws ECloudResponseException, IOException, CancellationException;

    public abstract com.cn21.ecloud.analysis.bean.Album getAlbumInfo(long albumId) throws ECloudResponseException, IOException, CancellationException;

    public abstract com.cn21.ecloud.analysis.bean.UserOrder getOrderDetail(long orderId) throws ECloudResponseException, IOException, CancellationException;

    public abstract com.cn21.ecloud.analysis.bean.UserOrder getSpeedOrder(long orderId) throws ECloudResponseException, IOException, CancellationException;

    public abstract java.lang.String getMicroblogShareMessage(long fileId) throws ECloudResponseException, IOException, CancellationException;

    public abstract void cancelGroupSpace(long fileId) throws ECloudResponseException, IOException, CancellationException;

    public abstract com.cn21.ecloud.analysis.bean.AuditGroupMemberList listAuditMembers(long groupId, int pageNum, int pageSize) throws ECloudResponseException, IOException, CancellationException;

    /**
     * groupSpaceId and accessCode are Strings, while corpId and coshareId are boxed Longs that may
     * be null.
     */
    public abstract com.cn21.ecloud.analysis.bean.GroupSpaceInfoV2 getGroupSpaceInfo(String groupSpaceId, String accessCode, Long corpId, Long coshareId) throws ECloudResponseException, IOException, CancellationException;

    /**
     * All numeric parameters are primitive longs, so none can be null. logo is a String.
     */
    public abstract com.cn21.ecloud.analysis.bean.GroupSpaceV2 createGroupSpace(String name, String description, long corpId, long spaceSize, long maxMembers, long expireTime, String logo) throws ECloudResponseException, IOException, CancellationException;

    /**
     * uploadId, fileSize and ownerId are primitive. fileId, opType and timeout are boxed Longs
     * that may be null.
     */
    public abstract com.cn21.ecloud.analysis.bean.UploadFile createUploadFileWithFlag(long uploadId, Long fileId, String fileName, long fileSize, String bizId, long ownerId, String md5, Long opType, String token, Long timeout) throws ECloudResponseException, IOException, CancellationException;

    public abstract com.cn21.ecloud.analysis.bean.UserOrder createSpeedOrder(long productId, long duration, long quantity, long multiple, String type, String couponId) throws ECloudResponseException, IOException, CancellationException;

    /**
     * Takes a ready-built Apache HttpEntity as the body instead of separate fields. It returns a
     * bean from com.cn21.sdk.family.netapi.bean rather than from the analysis bean package used
     * elsewhere.
     */
    public abstract com.cn21.sdk.family.netapi.bean.ActionRptResult reportUserAction(org.apache.http.HttpEntity entity) throws ECloudResponseException, IOException, CancellationException;

    /**
     * Returns a boxed Boolean like starFile, so check for null before unboxing.
     */
    public abstract Boolean transGroupSpaceFile(long groupId, long fileId, long userId) throws ECloudResponseException, IOException, CancellationException;

    public abstract void reportGroupFileOp(long groupId, long fileId, long opType) throws ECloudResponseException, IOException, CancellationException;

    public abstract void setFileName(long fileId, String tagName, String tagValue) throws ECloudResponseException, IOException, CancellationException;

    /**
     * userId is a boxed Long and may be null.
     */
    public abstract void reportMessageArrived(String deviceId, Long userId) throws ECloudResponseException, IOException, CancellationException;

    /**
     * All eight parameters are Strings.
     */
    public abstract void submitFeedback(String sign, String nickName, String hometown, String introduction, String logo, String birthday, String realName, String phoneNumber) throws ECloudResponseException, IOException, CancellationException;

    public abstract void copyToGroup(List<String> fileIds, long targetFolderId, long groupId) throws ECloudResponseException, IOException, CancellationException;

    /**
     * Takes only the id list. An empty list is still a valid Java argument, and how it is handled
     * is left to the implementation.
     */
    public abstract void batchDelete(List<String> fileIds) throws ECloudResponseException, IOException, CancellationException;

    public abstract void cancelStarFiles(List<String> recycleIds) throws ECloudResponseException, IOException, CancellationException;

    /**
     * Paged counterpart of listAllGroupMembers that returns the same GroupMemberListV2 type.
     */
    public abstract com.cn21.ecloud.analysis.bean.GroupMemberListV2 listGroupMembers(long groupId, int pageNum, int pageSize) throws ECloudResponseException, IOException, CancellationException;

    /**
     * familyId and tagId are Strings, as in listPhotoFiles. pageSize is long and there is no
     * pageNum.
     */
    public abstract com.cn21.ecloud.analysis.bean.PhotoCoverList listPhotoCovers(String familyId, String tagId, long pageSize) throws ECloudResponseException, IOException, CancellationException;

    /**
     * All four parameters are primitive longs.
     */
    public abstract com.cn21.ecloud.analysis.bean.UserMessage queryUserMessages(long msgId, long tagId, long pageNum, long pageSize) throws ECloudResponseException, IOException, CancellationException;

    public abstract void copyShareToShare(long msgId, long tagId, long pageNum) throws ECloudResponseException, IOException, CancellationException;

    /**
     * Returns a UserInfoExt bean, as do bindSafeMobile, uploadUserHeadPortrait, getUserInfoDetail
     * and getUserInfoByAccount. getUserInfo returns the separate UserInfo type.
     */
    public abstract com.cn21.ecloud.analysis.bean.UserInfoExt updateNickname(String account) throws ECloudResponseException, IOException, CancellationException;

    public abstract void applyUserVerify(String account) throws ECloudResponseException, IOException, CancellationException;

    public abstract void safeAccessKeyLogin(String code) throws ECloudResponseException, IOException, CancellationException;

    public abstract void cancelSafeMobile(String phoneNumber) throws ECloudResponseException, IOException, CancellationException;

    public abstract com.cn21.ecloud.analysis.bean.UserInfoExt bindSafeMobile(String phoneNumber, String verifyCode) throws ECloudResponseException, IOException, CancellationException;

    public abstract void sendVerifyCode(String phoneNumber) throws ECloudResponseException, IOException, CancellationException;

    public abstract void sendUnbindSafeMobileCode() throws ECloudResponseException, IOException, CancellationException;

    public abstract void unbindMicroblog(String phoneNumber) throws ECloudResponseException, IOException, CancellationException;

    /**
     * Lists the same three exceptions in a different order. In Java the order of a throws clause
     * has no effect.
     */
    public abstract com.cn21.ecloud.analysis.bean.ExchangeResult exchangeSpaceCard(String exchangeCode) throws CancellationException, ECloudResponseException, IOException;

    public abstract void bindQrCode(String sessionKey) throws ECloudResponseException, IOException, CancellationException;

    public abstract com.cn21.ecloud.analysis.bean.Splash getSplash(String splashId) throws ECloudResponseException, IOException, CancellationException;

    public abstract com.cn21.ecloud.analysis.bean.AccessTokenBean getAppToken(String code) throws ECloudResponseException, IOException, CancellationException;

    public abstract com.cn21.ecloud.analysis.bean.GrantCoinResult grantCoins(String taskId) throws ECloudResponseException, IOException, CancellationException;

    public abstract com.cn21.ecloud.analysis.bean.DoUserTaskResult doUserTask(String taskId) throws ECloudResponseException, IOException, CancellationException;

    /**
     * The accounts go in as one String, and the result comes back as a List of UserInfoExt.
     */
    public abstract List<UserInfoExt> getBatchUserInfo(String accounts) throws ECloudResponseException, IOException, CancellationException;

    /**
     * This and the next three calls each take one account String and return a different bean type.
     */
    public abstract com.cn21.ecloud.analysis.bean.QoSAbilityV2 checkQosAbility(String account) throws ECloudResponseException, IOException, CancellationException;

    public abstract com.cn21.ecloud.analysis.bean.StartQosV2 startQos(String account) throws ECloudResponseException, IOException, CancellationException;

    public abstract com.cn21.ecloud.analysis.bean.QosTryCheckResponse tryCheckQos(String account) throws ECloudResponseException, IOException, CancellationException;

    public abstract com.cn21.ecloud.analysis.bean.TrailQosInfo getTrialQosInfo(String account) throws ECloudResponseException, IOException, CancellationException;

    /**
     * Takes four int parameters with no paging and returns a ShareFileList.
     */
    public abstract com.cn21.ecloud.analysis.bean.ShareFileList listShareFiles(int mediaType, int fileSize, int orderBy, int accessType) throws ECloudResponseException, IOException, CancellationException;

    public abstract void copyFilesToGroup(long fileId, List<String> targetIds) throws ECloudResponseException, IOException, CancellationException;

    public abstract com.cn21.ecloud.analysis.bean.Folder createFolderWithPolicy(long folderId, String folderPath, String folderName) throws ECloudResponseException, IOException, CancellationException;

    public abstract com.cn21.ecloud.analysis.bean.FileList listAlbumRelatedFiles(long familyId, int pageNum, int pageSize) throws ECloudResponseException, IOException, CancellationException;

    /**
     * Returns a primitive boolean, so unlike starFile the result can never be null.
     */
    public abstract boolean topGroupFile(long spaceId, long userId, long corpId) throws ECloudResponseException, IOException, CancellationException;

    public abstract void deleteFile(long fileId) throws ECloudResponseException, IOException, CancellationException;

    public abstract com.cn21.ecloud.analysis.bean.BeSharedFileList listBeSharedFiles(int pageNum, int pageSize, int orderBy, int descending) throws ECloudResponseException, IOException, CancellationException;

    public abstract com.cn21.ecloud.analysis.bean.GroupSpaceListV2 searchGroupSpaces(String keyword, int pageNum, int pageSize) throws ECloudResponseException, IOException, CancellationException;

    /**
     * account is a String and familyId a long.
     */
    public abstract com.cn21.ecloud.analysis.bean.UserPrivilege getUserPrivilege(String account, long familyId) throws ECloudResponseException, IOException, CancellationException;

    public abstract void shareFile(long folderId, String folderName, String description) throws ECloudResponseException, IOException, CancellationException;

    public abstract void copyGroupFilesToGroup(long fileId, List<String> targetIds) throws ECloudResponseException, IOException, CancellationException;

    public abstract void addFilesToAlbum(List<String> fileIds, long folderId) throws ECloudResponseException, IOException, CancellationException;

    public abstract void shareToMicroblog(long albumId, String newName, String newDesc) throws ECloudResponseException, IOException, CancellationException;

    /**
     * shareId is a boxed Long and may be null.
     */
    public abstract void activeShare(Long shareId) throws ECloudResponseException, IOException, CancellationException;

    public abstract void removeAlbumFiles(List<String> fileIds, long flag) throws ECloudResponseException, IOException, CancellationException;

    /**
     * Returns an AlbumList for two primitive long ids.
     */
    public abstract com.cn21.ecloud.analysis.bean.AlbumList listAlbums(long groupId, long fileId) throws ECloudResponseException, IOException, CancellationException;

    public abstract com.cn21.ecloud.analysis.bean.MsgTagsResult reportDeviceToken(String account, String tags, String type) throws ECloudResponseException, IOException, CancellationException;

    /**
     * fileIds here is one String, while most calls take ids as a List of Strings.
     */
    public abstract com.cn21.ecloud.analysis.bean.SaveFileResult saveShareFile(long accessType, String shareCode, String fileIds) throws ECloudResponseException, IOException, CancellationException;

    /**
     * Needs only a file id, unlike the other String-returning calls, which take several
     * parameters.
     */
    public abstract String getFileDownloadUrl(long fileId) throws ECloudResponseException, IOException, CancellationException;

    public abstract void setAlbumCover(long albumId, long fileId) throws ECloudResponseException, IOException, CancellationException;

    public abstract void notifyUploadSpeed(String shareId, String accessCode, String expireTime) throws ECloudResponseException, IOException, CancellationException;

    public abstract void batchSave(List<String> fileIds, String albumName) throws ECloudResponseException, IOException, CancellationException;

    public abstract void relateToAlbum(long albumId, long fileId) throws ECloudResponseException, IOException, CancellationException;

    public abstract void batchUpdateFolders(List<String> fileIds, String albumName) throws ECloudResponseException, IOException, CancellationException;

    public abstract void setShootTime(List<String> fileIds, String tag) throws ECloudResponseException, IOException, CancellationException;

    /**
     * The only method without a throws clause. ApiFactory calls it on a pooled CloudApiImpl before
     * handing it out again, so the instance works under the new caller's session.
     */
    public abstract void setSession(ApiSession callback);

    public abstract com.cn21.ecloud.analysis.bean.Folder createFolder(long folderId, String folderName) throws ECloudResponseException, IOException, CancellationException;

    public abstract com.cn21.ecloud.analysis.bean.Folder renameFolder(long parentId, String folderName) throws ECloudResponseException, IOException, CancellationException;

    public abstract com.cn21.ecloud.analysis.bean.File renameFile(long folderId, String fileName) throws ECloudResponseException, IOException, CancellationException;

    public abstract com.cn21.ecloud.analysis.bean.JoinGroupSpaceResult joinGroupSpace(long groupSpaceId, String inviteCode) throws ECloudResponseException, IOException, CancellationException;

    /**
     * qosId is a long and sessionId a String. The result is a HeartBeatV2 bean.
     */
    public abstract HeartBeatV2 sendHeartBeat(long qosId, String sessionId) throws ECloudResponseException, IOException, CancellationException;

    public abstract void stopQos(long fileId, String lockId) throws ECloudResponseException, IOException, CancellationException;

    /**
     * Takes an android.graphics.Bitmap, which ties this interface to the Android platform.
     */
    public abstract com.cn21.ecloud.analysis.bean.UserInfoExt uploadUserHeadPortrait(Bitmap bitmap) throws ECloudResponseException, IOException, CancellationException;

    public abstract com.cn21.ecloud.analysis.bean.UserSignResult doUserSign() throws ECloudResponseException, IOException, CancellationException;

    public abstract com.cn21.ecloud.analysis.bean.UserInfoExt getUserInfoDetail() throws ECloudResponseException, IOException, CancellationException;

    public abstract void requestSafeAccessKey() throws ECloudResponseException, IOException, CancellationException;

    /**
     * Takes no arguments, yet it declares the same exceptions, so a failure can surface here too.
     */
    public abstract void resetState() throws ECloudResponseException, IOException, CancellationException;

    /**
     * Returns a plain List of WeiboBind beans rather than a list bean.
     */
    public abstract List<com.cn21.ecloud.analysis.bean.WeiboBind> listWeiboBinds() throws ECloudResponseException, IOException, CancellationException;

    public abstract com.cn21.ecloud.analysis.bean.TaskList getTaskList() throws ECloudResponseException, IOException, CancellationException;

    public abstract com.cn21.ecloud.analysis.bean.SplashConfigList getSplashConfig() throws ECloudResponseException, IOException, CancellationException;

    public abstract com.cn21.ecloud.analysis.bean.UserInfo getUserInfo() throws ECloudResponseException, IOException, CancellationException;

    public abstract void logout() throws ECloudResponseException, IOException, CancellationException;

    public abstract com.cn21.ecloud.analysis.bean.UserSignCheckResult checkUserSign() throws ECloudResponseException, IOException, CancellationException;

    /**
     * Paged with int pageNum and pageSize. It returns GroupSpaceListV2, like searchGroupSpaces and
     * getClassGroupSpaceList.
     */
    public abstract com.cn21.ecloud.analysis.bean.GroupSpaceListV2 listGroupSpaces(int pageNum, int pageSize) throws ECloudResponseException, IOException, CancellationException;

    public abstract com.cn21.ecloud.analysis.bean.GroupSpaceListV2 getClassGroupSpaceList(int pageNum, int pageSize) throws ECloudResponseException, IOException, CancellationException;

    /** Throws ECloudResponseException (reason 114: no permission) when the user may not create a class group. */
    public abstract void checkCreateClassGroupPermission() throws ECloudResponseException, IOException, CancellationException;

    /**
     * Takes the account and the password as plain Strings.
     */
    public abstract com.cn21.ecloud.analysis.bean.UserInfoExt getUserInfoByAccount(String account, String password) throws ECloudResponseException, IOException, CancellationException;

    public abstract void bindFamilyQrCode(String oldPassword, String newPassword) throws ECloudResponseException, IOException, CancellationException;

    /**
     * familyId and tagId are Strings here, as in listPhotoFiles and listPhotoCovers.
     */
    public abstract com.cn21.ecloud.analysis.bean.PhotoTimeStructure getPhotoTimeStructure(String familyId, String tagId) throws ECloudResponseException, IOException, CancellationException;
}
