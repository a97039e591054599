package com.cn21.sdk.family.netapi.service;

import com.cn21.sdk.family.common.CallBack;
import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.bean.ActionRptResult;
import com.cn21.sdk.family.netapi.bean.AdDataBean;
import com.cn21.sdk.family.netapi.bean.AnimeFiles;
import com.cn21.sdk.family.netapi.bean.BatchTaskStatus;
import com.cn21.sdk.family.netapi.bean.BroadbandInfo;
import com.cn21.sdk.family.netapi.bean.BroadbandList;
import com.cn21.sdk.family.netapi.bean.ConflictTask;
import com.cn21.sdk.family.netapi.bean.ConflictTaskInfo;
import com.cn21.sdk.family.netapi.bean.DeviceBindResult;
import com.cn21.sdk.gateway.netapi.bean.DeviceInfo;
import com.cn21.sdk.family.netapi.bean.DeviceList;
import com.cn21.sdk.family.netapi.bean.DeviceTaskInfo;
import com.cn21.sdk.family.netapi.bean.DeviceTaskList;
import com.cn21.sdk.family.netapi.bean.DoTaskResult;
import com.cn21.sdk.family.netapi.bean.DynamicItem;
import com.cn21.sdk.family.netapi.bean.EnjoyPackStatusInfo;
import com.cn21.sdk.family.netapi.bean.Family;
import com.cn21.sdk.family.netapi.bean.FamilyClientVersionCheck;
import com.cn21.sdk.family.netapi.bean.FamilyDynamic;
import com.cn21.sdk.family.netapi.bean.FamilyList;
import com.cn21.sdk.family.netapi.bean.FamilyMember;
import com.cn21.sdk.family.netapi.bean.FamilyMemberList;
import com.cn21.sdk.family.netapi.bean.FamilyMessage;
import com.cn21.sdk.family.netapi.bean.FamilySignInfo;
import com.cn21.sdk.family.netapi.bean.File;
import com.cn21.sdk.family.netapi.bean.FileDownloadUrlList;
import com.cn21.sdk.family.netapi.bean.FileList;
import com.cn21.sdk.family.netapi.bean.FlowPackStatusInfo;
import com.cn21.sdk.family.netapi.bean.Folder;
import com.cn21.sdk.family.netapi.bean.ListFiles;
import com.cn21.sdk.family.netapi.bean.MobileInfo;
import com.cn21.sdk.family.netapi.bean.MsgTagsResult;
import com.cn21.sdk.family.netapi.bean.MsgTaskList;
import com.cn21.sdk.family.netapi.bean.PersonalMessage;
import com.cn21.sdk.family.netapi.bean.PhotoCoverList;
import com.cn21.sdk.family.netapi.bean.PhotoFileList;
import com.cn21.sdk.family.netapi.bean.PhotoTimeStructure;
import com.cn21.sdk.family.netapi.bean.PlayUrlResult;
import com.cn21.sdk.family.netapi.bean.ProvinceList;
import com.cn21.sdk.family.netapi.bean.QosAbility;
import com.cn21.sdk.family.netapi.bean.QosAbilityList;
import com.cn21.sdk.family.netapi.bean.StartQos;
import com.cn21.sdk.family.netapi.bean.SysDicList;
import com.cn21.sdk.family.netapi.bean.TaskInfo;
import com.cn21.sdk.family.netapi.bean.TestSpeedDownloadUrls;
import com.cn21.sdk.family.netapi.bean.TryQosInfo;
import com.cn21.sdk.family.netapi.bean.UploadFile;
import com.cn21.sdk.family.netapi.bean.UploadFileStatus;
import com.cn21.sdk.family.netapi.bean.UserInfo;
import com.cn21.sdk.family.netapi.bean.UserOrder;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.param.BasicServiceParams;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CancellationException;

import org.apache.http.HttpEntity;
import org.apache.http.client.ClientProtocolException;

/**
 * 定义对彩云客户端的相关接口，整合用户登录Session后调用。
 */
public interface FamilyService extends BaseService<BasicServiceParams> {
  /**
   * 重新设置Session，在SessionManager自动刷新Session内容后，同步调用该方法刷新Service内容
   * 
   * @param session
   */
  public void resetSession(Session session);

  /**
   * 获取用户家庭信息
   * 
   * @return
   * @throws FamilyResponseException
   * @throws ClientProtocolException
   * @throws IOException
   * @throws CancellationException
   */
  public FamilyList getFamilyList() throws FamilyResponseException,
      ClientProtocolException, IOException, CancellationException;

  /**
   * 创建一个深度家庭
   * 
   * @return
   * @throws IOException
   * @throws ClientProtocolException
   * @throws FamilyResponseException
   */
  public Family createFamily() throws FamilyResponseException,
      ClientProtocolException, IOException, CancellationException;

  /**
   * 创建深度家庭
   * @param familyName 家庭名称
   * @param familyNum 家庭号码
   * @return
   * @throws FamilyResponseException
   * @throws ClientProtocolException
   * @throws IOException
   * @throws CancellationException
   */
  public Family createFormalFamily(String familyName, String familyNum) throws FamilyResponseException,
      ClientProtocolException, IOException, CancellationException;

  /**
   * 取消家庭深度版,不在解散家庭
   * 
   * @param familyId 家庭id
   * @throws FamilyResponseException
   * @throws IOException
   * @throws CancellationException
   */
  public void cancelFamily(long familyId) throws FamilyResponseException,
      IOException, CancellationException;

  /**
   * 获取家庭信息
   * 
   * @param familyId
   * @return
   * @throws FamilyResponseException
   * @throws IOException
   */
  Family getFamilyInfo(long familyId) throws FamilyResponseException,
      IOException, CancellationException;

  /**
   * 获取家庭二维码图片
   * 
   * @param familyId
   * @return
   * @throws FamilyResponseException
   * @throws IOException
   */
  public String getAddFamilyQRCode(long familyId)
      throws FamilyResponseException, IOException, CancellationException;

  /**
   * 退出家庭到普通版
   * 
   * @param familyId
   * @throws FamilyResponseException
   * @throws IOException
   */
  public void exitFamily(long familyId) throws FamilyResponseException,
      IOException, CancellationException;

  /**
   * 加入家庭
   * 
   * @param familyId
   * @throws FamilyResponseException
   * @throws IOException
   */
  public void joinFamily(long familyId) throws FamilyResponseException,
      IOException, CancellationException;

  /**
   * 设置默认家庭
   * 
   * @param familyId
   * @throws FamilyResponseException
   * @throws IOException
   */
  void setDefaultFamily(long familyId) throws FamilyResponseException,
      IOException, CancellationException;

  /**
   * 设置家庭备注
   * 
   * @param familyId
   * @param remarkName
   *          备注名
   * @throws FamilyResponseException
   * @throws IOException
   */
  public void setFamilyRemarkName(long familyId, String remarkName)
      throws FamilyResponseException, IOException, CancellationException;

  /**
   * 设置家庭动画
   * 
   * @param familyId
   * @param animeId
   *          动画id
   * @throws FamilyResponseException
   * @throws IOException
   */
  public void setFamilyAnime(long familyId, long animeId)
      throws FamilyResponseException, IOException, CancellationException;

  /**
   * 添加家庭收藏文件
   * 
   * @param familyId
   * @param fileId
   * @throws FamilyResponseException
   * @throws IOException
   */
  public void setFamilyFavoriteFile(long familyId, long fileId)
      throws FamilyResponseException, IOException, CancellationException;

  /**
   * 取消家庭收藏文件
   * 
   * @param familyId
   * @param fileId
   * @throws FamilyResponseException
   * @throws IOException
   */
  public void cancelFamilyFavoriteFile(long familyId, long fileId)
      throws FamilyResponseException, IOException, CancellationException;

  /**
   * 获取家庭收藏文件列表
   * 
   * @param familyId
   * @param pageNum
   * @param pageSize
   * @param orderType
   * @param desc
   * @param mediaType
   * @param orderBy
   * @return
   * @throws FamilyResponseException
   * @throws IOException
   */
  public ListFiles getFamilyFavoriteFileList(long familyId, Integer pageNum,
      Integer pageSize, Integer orderType, Boolean desc, Integer mediaType,
      Integer orderBy) throws FamilyResponseException, IOException,
      CancellationException;

  /**
   * 获取动画文件列表
   * 
   * @param familyId
   * @param animeId
   * @param iscountFolder
   * @param pageNumber
   * @param pageSize
   * @return
   * @throws FamilyResponseException
   * @throws IOException
   */
  public AnimeFiles getFamilyAnimeList(long familyId, long animeId,
      boolean iscountFolder, long pageNumber, long pageSize)
      throws FamilyResponseException, IOException, CancellationException;

  /**
   * 扩张云盘大小
   * 
   * @param familyId
   * @param spaceCode
   * @throws FamilyResponseException
   * @throws IOException
   */
  public void extendFamilySpace(long familyId, String spaceCode)
      throws FamilyResponseException, ClientProtocolException, IOException,
      CancellationException;

  /**
   * 获取家庭空间信息，包括扩容空间信息，系统信息等
   * 
   * @param familyId
   * @param familyName
   * @return
   * @throws FamilyResponseException
   * @throws ClientProtocolException
   * @throws IOException
   */
  public long getBusiAccountStatus(long familyId, String familyName)
      throws FamilyResponseException, ClientProtocolException, IOException,
      CancellationException;

  /***
   * 彩云会员 套餐接口
   * 
   * @param mobile
   * @return
   * @throws FamilyResponseException
   * @throws IOException
   */
  public EnjoyPackStatusInfo getEnjoyPackStatus(String mobile)
      throws FamilyResponseException, IOException, CancellationException;

  /**
   * 订购彩云会员套餐
   * 
   * @param mobile
   * @param packId
   * @param channelId
   * @param versionCode
   * @return
   * @throws FamilyResponseException
   * @throws IOException
   */
  public Family orderEnjoyPack(String mobile, int packId, String channelId,
      String versionCode) throws FamilyResponseException, IOException,
      CancellationException;

  /**
   * 用户领取流量包 需要先调用后台接口领取包流量包，然后领取流量
   * 
   * @param familyId
   * @param packId
   * @throws FamilyResponseException
   * @throws IOException
   */
  public void orderFlowPack(long familyId, int packId)
      throws FamilyResponseException, IOException, CancellationException;

  /**
   * 获取用户订购流量包以及信息
   * 
   * @return
   * @throws FamilyResponseException
   * @throws IOException
   */
  public FlowPackStatusInfo getFlowPackStatus() throws FamilyResponseException,
      IOException, CancellationException;

  /**
   * 获取未读消息的标签列表
   * 
   * @param type
   * @param startTime
   * @param endTime
   * @return
   * @throws FamilyResponseException
   * @throws IOException
   */
  public MsgTagsResult getMsgTags(java.lang.String type,
      java.lang.String startTime, java.lang.String endTime)
      throws FamilyResponseException, IOException, CancellationException;

  /**
   * 上传文件
   * 
   * @param familyId
   * @param folderId
   * @param fileName
   * @param fileSize
   * @param fileMD5
   * @return
   * @throws FamilyResponseException
   * @throws IOException
   */
  public UploadFile createUploadFile(long familyId, Long folderId,
      String fileName, long fileSize, String fileMD5)
      throws FamilyResponseException, IOException, CancellationException;

  /**
   * Overload of createUploadFile that takes one extra argument, createdUploadTaskToFolderId. The
   * five-argument form above declares the same parameters without it. The extra value is a boxed
   * Long, so callers can pass null. The commitUploadFile overload further down takes a parameter
   * with the same name, and the same value is expected to be passed on both calls. Like every
   * remote call here, this declares FamilyResponseException, IOException and
   * CancellationException, so callers must handle a cancelled request separately from a failed
   * one.
   */
  public UploadFile createUploadFile(long familyId, Long folderId,
      String fileName, long fileSize, String fileMD5,
      Long createdUploadTaskToFolderId) throws FamilyResponseException,
      IOException, CancellationException;

  /**
   * 获取文件上传信息
   * 
   * @param familyId
   * @param uploadFileId
   * @return
   * @throws FamilyResponseException
   * @throws IOException
   */
  public UploadFileStatus getUploadFileStatus(long familyId, long uploadFileId)
      throws FamilyResponseException, IOException, CancellationException;

  /**
   * Overload of getUploadFileStatus that adds checkDuplicateParam as a nullable Long; the
   * two-argument form above omits it. The uploadFileId is the one carried by the UploadFile that
   * createUploadFile returned. Call this before getPutUploadUrl and commitUploadFile, because the
   * returned status belongs to that upload session. Cancellation surfaces as CancellationException
   * rather than as a normal return.
   */
  public UploadFileStatus getUploadFileStatus(long familyId,
      long uploadFileId, Long checkDuplicateParam)
      throws FamilyResponseException, IOException, CancellationException;

  /**
   * 获取文件上传地址
   * 
   * @param uploadFileId
   * @return
   * @throws FamilyResponseException
   */
  public String getPutUploadUrl(long uploadFileId)
      throws FamilyResponseException, IOException, CancellationException;

  /**
   * 提交文件
   * 
   * @param uploadFileId
   * @param fileMD5
   * @return
   * @throws FamilyResponseException
   * @throws IOException
   */
  public File commitUploadFile(long familyId, long uploadFileId, String fileMD5)
      throws FamilyResponseException, IOException, CancellationException;

  /**
   * Overload of commitUploadFile that also accepts createdUploadTaskToFolderId, matching the
   * six-argument createUploadFile. The familyId, uploadFileId and fileMD5 should match the values
   * used when the upload was created. Mixing the overloads across the two steps leaves the extra
   * value set on one call and absent on the other. The committed file comes back as a File bean.
   */
  public File commitUploadFile(long familyId, long uploadFileId,
      String fileMD5, Long createdUploadTaskToFolderId)
      throws FamilyResponseException, IOException, CancellationException;

  /**
   * Lists the contents of a folder in the given family space. Every paging, sorting and filter
   * argument is a boxed type, so any of them can be null. Unlike listMediaFiles, this form also
   * takes fileType and returns ListFiles instead of FileList. The argument order is fixed, with
   * fileType before desc and mediaType after it. Reordering the declaration would silently swap
   * same-typed Integer values at call sites that still compile.
   */
  public ListFiles listFiles(long familyId, Long folderId, Integer pageNum,
      Integer pageSize, Integer orderType, Integer fileType, Boolean desc,
      Integer mediaType, Integer orderBy) throws FamilyResponseException,
      IOException, CancellationException;

  /**
   * 获取媒体文件列表
   * 
   * @param familyId
   * @param folderId
   * @param pageNum
   * @param pageSize
   * @param orderType
   * @param desc
   * @param mediaType
   * @param orderBy
   * @return
   * @throws FamilyResponseException
   * @throws IOException
   */
  public FileList listMediaFiles(long familyId, Long folderId, Integer pageNum,
      Integer pageSize, Integer orderType, Boolean desc, Integer mediaType,
      Integer orderBy) throws FamilyResponseException, IOException,
      CancellationException;

  /**
   * 获取文件下载地址
   * 
   * @param familyId
   * @param fileId
   * @return
   * @throws FamilyResponseException
   * @throws IOException
   */
  public String getFileDownloadUrl(long familyId, long fileId)
      throws FamilyResponseException, IOException, CancellationException;

  /**
   * 综合搜索
   * 
   * @param familyId
   * @param folderId
   * @param like
   * @param pageNum
   * @param pageSize
   * @param orderType
   * @param orderBy
   * @param fileType
   * @param desc
   * @param mediaType
   * @param account
   * @return
   * @throws FamilyResponseException
   * @throws IOException
   */
  public FileList searchFiles(long familyId, Long folderId, String like,
      Integer pageNum, Integer pageSize, Integer orderType, Integer orderBy,
      Integer fileType, Boolean desc, Integer mediaType, Integer account)
      throws FamilyResponseException, IOException, CancellationException;

  /**
   * 分享文件
   * 
   * @param familyId
   * @param fileId
   * @throws FamilyResponseException
   * @throws IOException
   */
  public void shareFileToFamily(long familyId, List<Long> fileId, Long folderId)
      throws FamilyResponseException, IOException, CancellationException;

  /**
   * 保存文件
   * 
   * @param familyId
   * @param fileId
   * @throws FamilyResponseException
   * @throws IOException
   */
  public void saveFileToMember(long familyId, List<Long> fileId, Long folderId)
      throws FamilyResponseException, IOException, CancellationException;

  /**
   * 创建文件夹
   * 
   * @param familyId
   * @param folderId
   * @param folderName
   * @return
   * @throws FamilyResponseException
   * @throws IOException
   */
  public Folder createFolder(long familyId, Long folderId, String folderName)
      throws FamilyResponseException, IOException, CancellationException;

  /**
   * Overload of createFolder that adds parentFoldName alongside the parent folderId. The
   * three-argument form above omits it. Both forms take folderId as a nullable Long, so a caller
   * may leave the parent unspecified.
   */
  public Folder createFolder(long familyId, Long folderId, String folderName, String parentFoldName)
      throws FamilyResponseException, IOException, CancellationException;

  /**
   * 根据路径获取文件夹信息
   * 
   * @param familyId
   * @param path
   * @return
   * @throws FamilyResponseException
   * @throws IOException
   */
  public Folder getFolderInfo(long familyId, String path)
      throws FamilyResponseException, IOException, CancellationException;

  /**
   * 获取文件夹信息
   * 
   * @param familyId
   * @param fileId
   * @return
   * @throws FamilyResponseException
   * @throws IOException
   */
  public Folder getFolderInfo(long familyId, long fileId)
      throws FamilyResponseException, IOException, CancellationException;

  /**
   * 重命名文件夹
   * 
   * @param familyId
   * @param fileId
   * @param destFileName
   * @return
   * @throws FamilyResponseException
   * @throws IOException
   */
  public Folder renameFolder(long familyId, long fileId, String destFileName)
      throws FamilyResponseException, IOException, CancellationException;

  /**
   * 移动文件夹
   * 
   * @param familyId
   * @param srcFileId
   * @param srcFileName
   * @param destFileId
   * @return
   * @throws FamilyResponseException
   * @throws IOException
   */
  public Folder moveFolder(long familyId, long srcFileId, String srcFileName,
      Long destFileId) throws FamilyResponseException, IOException,
      CancellationException;

  /**
   * 删除文件夹
   * 
   * @param familyId
   * @param fileId
   * @param isCompletely
   * @throws FamilyResponseException
   * @throws IOException
   */
  public void deleteFolder(long familyId, long fileId, boolean isCompletely)
      throws FamilyResponseException, IOException, CancellationException;

  /**
   * 删除文件夹
   * 
   * @param familyId
   * @param fileId
   * @throws FamilyResponseException
   * @throws IOException
   */
  public void deleteFolder(long familyId, long fileId)
      throws FamilyResponseException, IOException, CancellationException;

  /**
   * 获取文件信息
   * 
   * @param familyId
   * @param path
   * @param recom
   * @return
   * @throws FamilyResponseException
   * @throws IOException
   */
  public File getFileInfo(long familyId, String path, int recom)
      throws FamilyResponseException, IOException, CancellationException;

  /**
   * 获取文件信息
   * 
   * @param familyId
   * @param fileId
   * @param recom
   * @return
   * @throws FamilyResponseException
   * @throws IOException
   */
  public File getFileInfo(long familyId, long fileId, int recom)
      throws FamilyResponseException, IOException, CancellationException;

  /**
   * 复制文件
   * 
   * @param familyId
   * @param srcFileId
   * @param srcFileName
   * @param destFileId
   * @return
   * @throws FamilyResponseException
   * @throws IOException
   */
  public File copyFile(long familyId, long srcFileId, String srcFileName,
      Long destFileId) throws FamilyResponseException, IOException,
      CancellationException;

  /**
   * 删除文件
   * 
   * @param familyId
   * @param fileId
   * @param isCompletely
   * @throws FamilyResponseException
   * @throws IOException
   */
  public void deleteFile(long familyId, long fileId, boolean isCompletely)
      throws FamilyResponseException, IOException, CancellationException;

  /**
   * 删除文件
   * 
   * @param familyId
   * @param fileId
   * @throws FamilyResponseException
   * @throws IOException
   */
  public void deleteFile(long familyId, long fileId) throws FamilyResponseException,
      IOException, CancellationException;

  /**
   * 重命名文件
   * 
   * @param familyId
   * @param fileId
   * @param destFileName
   * @return
   * @throws FamilyResponseException
   * @throws IOException
   */
  public File renameFile(long familyId, long fileId, String destFileName)
      throws FamilyResponseException, IOException, CancellationException;

  /**
   * 移动文件
   * 
   * @param familyId
   * @param srcFileId
   * @param srcFileName
   * @param destFileId
   * @return
   * @throws FamilyResponseException
   * @throws IOException
   */
  public File moveFile(long familyId, long srcFileId, String srcFileName,
      Long destFileId) throws FamilyResponseException, IOException,
      CancellationException;

  /**
   * 获取家庭成员列表
   * 
   * @param familyId
   * @return
   * @throws FamilyResponseException
   * @throws IOException
   */
  public FamilyMemberList getFamilyMemberList(long familyId)
      throws FamilyResponseException, IOException, CancellationException;

  /**
   * 获取我的家庭成员信息
   * 
   * @param familyId
   * @return
   * @throws FamilyResponseException
   * @throws IOException
   */
  public FamilyMember getFamilyMemberInfo(long familyId)
      throws FamilyResponseException, IOException, CancellationException;

  /**
   * 设置成员的备注名
   * 
   * @param memberId
   * @param remarkName
   * @throws FamilyResponseException
   * @throws IOException
   */
  public void setRemarkName(long memberId, String remarkName)
      throws FamilyResponseException, IOException, CancellationException;

  /**
   * 删除家庭成员
   * 
   * @param familyId
   * @param memberId
   * @throws FamilyResponseException
   * @throws IOException
   */
  public void deleteFamilyMember(long familyId, long memberId)
      throws FamilyResponseException, IOException, CancellationException;

  /**
   * 发送邀请家庭成员信息
   * 
   * @param familyId
   * @param account
   * @throws FamilyResponseException
   * @throws IOException
   */
  public void addFamilyMember(long familyId, String account)
      throws FamilyResponseException, IOException, CancellationException;

  /**
   * 获取绑定电视宽带
   * 
   * @param account
   * @return
   * @throws FamilyResponseException
   * @throws IOException
   */
  public BroadbandInfo getBroadBandInfo(String account)
      throws FamilyResponseException, IOException, CancellationException;

  /**
   * 绑定宽带
   * 
   * @param account
   * @param channel
   * @throws FamilyResponseException
   * @throws IOException
   */
  public void bindBroadband(String account, String channel)
      throws FamilyResponseException, IOException, CancellationException;

  /**
   * 绑定宽带认证
   * 
   * @param account
   * @param dynamicPwd
   * @param channel
   * @throws FamilyResponseException
   * @throws IOException
   */
  public void broadbandAuth(String account, String dynamicPwd, String channel)
      throws FamilyResponseException, IOException, CancellationException;

  /**
   * 绑定电视宽带，用于绑定移动的宽带ID
   * 
   * @param broadbandId
   * @param channel
   * @param smsCode
   * @throws FamilyResponseException
   * @throws IOException
   */
  public void verifyBroadbandById(String broadbandId, String channel, String smsCode)
      throws FamilyResponseException, IOException, CancellationException;

  /**
   * 获取通过手机号查询宽带信息，用于广东移动获取宽带信息
   * 
   * @param mobile
   * @return
   * @throws FamilyResponseException
   * @throws IOException
   * @throws CancellationException
   */
  public BroadbandList getBroadbandByMobile(String mobile)
      throws FamilyResponseException, IOException, CancellationException;

  /**
   * 通过IP查询宽带信息，用于广东电信获取宽带信息
   * 
   * @param ip
   * @param identity
   * @return
   * @throws FamilyResponseException
   * @throws IOException
   * @throws CancellationException
   */
  public BroadbandList getBroadbandByIp(String ip, String identity)
      throws FamilyResponseException, IOException, CancellationException;

  /**
   * rename 设备
   * 
   * @param familyId
   * @param deviceId
   * @param deviceName
   * @throws FamilyResponseException
   * @throws IOException
   */
  public void renameDevice(long familyId, String deviceId, String deviceName)
      throws FamilyResponseException, IOException, CancellationException;

  /**
   * 取消绑定设备
   * 
   * @param familyId
   * @param deviceId
   * @throws FamilyResponseException
   * @throws IOException
   */
  public void cancelBindDevice(long familyId, String deviceId)
      throws FamilyResponseException, IOException, CancellationException;

  /**
   * 绑定设备
   * 
   * @param deviceId
   * @param deviceName
   * @param deviceType
   * @throws FamilyResponseException
   * @throws IOException
   */
  @Deprecated
  public void bindDevice(long familyId, String deviceId, String deviceName,
      String deviceType) throws FamilyResponseException, IOException,
      CancellationException;

  /**
   * 预绑定设备
   * 
   * @param familyId
   * @param deviceId
   * @param deviceName
   * @param deviceType
   * @return
   * @throws FamilyResponseException
   * @throws IOException
   * @throws CancellationException
   */
  public DeviceBindResult preBindDevice(long familyId, String deviceId,
      String deviceName, String deviceType) throws FamilyResponseException,
      IOException, CancellationException;

  /**
   * 绑定设备
   * @param deviceInfo
   * @param callBack
   * @throws FamilyResponseException
   * @throws IOException
   * @throws CancellationException
   */
  public void bindDevice(long familyId, DeviceInfo deviceInfo, CallBack<DeviceBindResult> callBack)
      throws FamilyResponseException, IOException, CancellationException;

  /**
   * 停止绑定设备
   */
  public void stopBindDevice();

  /**
   * 获取设备绑定状态
   * 
   * @param familyId
   * @param taskId
   * @return
   * @throws FamilyResponseException
   * @throws IOException
   */
  public DeviceBindResult getDeviceBindStatus(long familyId, String taskId)
      throws FamilyResponseException, IOException, CancellationException;

  /**
   * 获取家庭成员的设备列表
   * 
   * @param familyId
   * @return
   * @throws FamilyResponseException
   * @throws IOException
   */
  public DeviceList getDeviceList(long familyId)
      throws FamilyResponseException, IOException, CancellationException;

  /**
   * 获取DLNA调取云接口的鉴权
   *
   * @return
   * @throws FamilyResponseException
   * @throws IOException
   */
  public BroadbandInfo getBindInfo()
      throws FamilyResponseException, IOException, CancellationException;

  /**
   * 创建单个文件的设备任务
   * 
   * @param familyId
   * @param taskInfoParams
   * @param countFolder
   * @return
   * @throws FamilyResponseException
   * @throws IOException
   */
  public DeviceTaskInfo createDeviceTask(long familyId, String taskInfoParams,
      Long countFolder) throws FamilyResponseException, IOException,
      CancellationException;

  /**
   * 获取设备任务信息
   * 
   * @param familyId
   * @param taskType
   * @param taskId
   * @param currentPage
   * @param pageSize
   * @return
   * @throws FamilyResponseException
   * @throws IOException
   */
  public DeviceTaskList getDeviceTaskList(long familyId, String taskType,
      String taskId, Integer currentPage, Integer pageSize)
      throws FamilyResponseException, IOException, CancellationException;

  /**
   * 设置设备任务信息
   * 
   * @param familyId
   * @param taskId
   * @param deviceType
   * @param taskStatus
   * @throws FamilyResponseException
   * @throws IOException
   */
  public void updateDeviceTask(long familyId, String taskId, long deviceType,
      long taskStatus) throws FamilyResponseException, IOException,
      CancellationException;

  /**
   * 获取异步上传情况
   * 
   * @return
   * @throws FamilyResponseException
   * @throws IOException
   */
  public MsgTaskList getTaskStatus(long familyId)
      throws FamilyResponseException, IOException, CancellationException;

  /**
   * 登出接口
   * 
   * @throws FamilyResponseException
   * @throws IOException
   */
  public void userLogout() throws FamilyResponseException, IOException,
      CancellationException;

  /**
   * 获取用户的信息接口
   * 
   * @param userId
   * @return
   * @throws FamilyResponseException
   * @throws IOException
   */
  public UserInfo getUserInfo(long userId) throws FamilyResponseException,
      IOException, CancellationException;

  /**
   * 检查手机号是否是宽带号码,移动用户没有宽带号码则直接提示"借助流量看电视\n请先去关联宽带"
   * 如果是广东电信用户，则直接提示去关联
   * 如果如果是广东移动用户，则走关联成员宽带流程
   * 
   * @throws FamilyResponseException
   * @throws IOException
   */
  public void isGdBroadbandNumber(String moblie)
      throws FamilyResponseException, IOException, CancellationException;
  /**
   * 是否为电信用户
   * @throws FamilyResponseException
   * @throws IOException
   */
  public void isTelcomMobile()
      throws FamilyResponseException, IOException, CancellationException;

  /**
   * 推送消息到达
   * @param messageId
   * @throws FamilyResponseException
   * @throws IOException
   */
  public void messageArrive(long messageId)
      throws FamilyResponseException, IOException, CancellationException;

  /**
   * 提交已读未读消息
   * @param msgType
   * @param messageId 多个消息ID通过','分割
   * @param status
   * @throws FamilyResponseException
   * @throws IOException
   */
  public void submitRead(long familyId, int msgType, String messageId, Long status)
      throws FamilyResponseException, IOException, CancellationException;

  /**
   * 获取电视广告
   * 
   * @return
   * @throws FamilyResponseException
   * @throws IOException
   */
  public AdDataBean getTVAdConfigs() throws FamilyResponseException,
      IOException, CancellationException;

  /**
   * 获取系统字典信息
   * 
   * @param dicType
   * @param dicCodes
   * @return
   * @throws FamilyResponseException
   * @throws IOException
   */
  public SysDicList getSysDicInfo(String dicType, String dicCodes)
      throws FamilyResponseException, IOException, CancellationException;

  /**
   * 获取批量下载地址,适合手机版使用
   * @param familyId
   * @param fileIdList
   * @return
   * @throws FamilyResponseException
   * @throws IOException
   * @throws CancellationException
   */
  public FileDownloadUrlList batchGetFileDownloadUrl(long familyId, List<Long> fileIdList)
      throws FamilyResponseException, IOException, CancellationException;

  /**
   * 创建批量任务
   * @param familyId
   * @param srcFileId
   * @param targetFileId
   * @param taskArray
   * @return
   * @throws FamilyResponseException
   * @throws IOException
   * @throws CancellationException
   */
  public String createBatchTask(long familyId, long srcFileId,
                                long targetFileId, List<TaskInfo> taskArray)
      throws FamilyResponseException, IOException, CancellationException;

  /**
   * 查询批量任务状态
   * @param familyId
   * @param taskId
   * @return
   * @throws FamilyResponseException
   * @throws IOException
   * @throws CancellationException
   */
  public BatchTaskStatus getBatchTaskStatus(long familyId, String taskId)
      throws FamilyResponseException, IOException, CancellationException;

  /**
   * 冲突任务处理
   * @param familyId
   * @param taskId
   * @param targetFileId
   * @param srcFileId
   * @param infoList
   * @return
   * @throws FamilyResponseException
   * @throws IOException
   * @throws CancellationException
   */
  public boolean megreConflictTask(long familyId, String taskId,
      long targetFileId, long srcFileId, List<ConflictTaskInfo> infoList)
      throws FamilyResponseException, IOException, CancellationException;

  /**
   * 若有冲突任务，去查询冲突信息
   * @param familyId
   * @param taskId
   * @return
   * @throws FamilyResponseException
   * @throws IOException
   * @throws CancellationException
   */
  public ConflictTask getConflictTask(long familyId, String taskId)
      throws FamilyResponseException, IOException, CancellationException;

  /**
   * 取消批量任务
   * @param familyId
   * @param taskId
   * @return
   * @throws FamilyResponseException
   * @throws IOException
   * @throws CancellationException
   */
  public boolean cancelBatchTask(long familyId, String taskId)
      throws FamilyResponseException, IOException, CancellationException;

  /**
   * 获取时间分块信息
   * @param familyId
   * @param contentType
   * @param timeZone
   * @return
   * @throws FamilyResponseException
   * @throws IOException
   * @throws CancellationException
   */
  public PhotoTimeStructure getTimeStructure(long familyId, String contentType,
                                             String timeZone) throws FamilyResponseException, IOException,
      CancellationException;

  /**
   * 查询时间段内照片封面信息
   * @param familyId
   * @param startTime
   * @param endTime
   * @param pageSize
   * @return
   * @throws FamilyResponseException
   * @throws IOException
   * @throws CancellationException
   */
  public PhotoCoverList listPhotoCover(long familyId, String startTime,
                                       String endTime,
                                       long pageSize) throws FamilyResponseException, IOException, CancellationException;

  /**
   * 查询时间段照片信息
   * @param familyId
   * @param timeStartTime 开始时间
   * @param timeEndTime 结束时间
   * @param pageNum 页码
   * @param pageSize 分页大小
   * @param mediaType
   * @return
   * @throws FamilyResponseException
   * @throws IOException
   * @throws CancellationException
   */
  public PhotoFileList listPhotoFile(long familyId,
      String timeStartTime, String timeEndTime, int pageNum, Integer pageSize,
      Integer mediaType)
      throws FamilyResponseException, IOException, CancellationException;

  /**
   * 查询可用的省市编码
   * @return
   * @throws FamilyResponseException
   * @throws IOException
   * @throws CancellationException
   */
  public ProvinceList getProvinceCodeList()
      throws FamilyResponseException, IOException, CancellationException;

  /**
   * 查询流量开关状态
   * @return
   * @throws FamilyResponseException
   * @throws IOException
   * @throws CancellationException
   */
  public QosAbilityList getQosAbilityList()
      throws FamilyResponseException, IOException, CancellationException;

  /**
   * 试用或开启流量
   * @param productType
   * @return
   * @throws FamilyResponseException
   * @throws IOException
   * @throws CancellationException
   */
  public TryQosInfo tryAndStartQos(long familyId, String productType)
      throws FamilyResponseException, IOException, CancellationException;

  /**
   * 查询流量是否可以开启
   * @param productType
   * @return
   * @throws FamilyResponseException
   * @throws IOException
   * @throws CancellationException
   */
  public QosAbility checkQosAbility(long familyId, String productType)
      throws FamilyResponseException, IOException, CancellationException;

  /**
   * 获取测速用下载链接
   *
   * @return
   * @throws FamilyResponseException
   * @throws IOException
   * @throws CancellationException
   */
  public TestSpeedDownloadUrls getTestSpeedDownloadUrls()
          throws FamilyResponseException, IOException, CancellationException;

  /**
   * 通用上报请求
   *
   * @param data
   * @param reportType
   * @return
   * @throws FamilyResponseException
   * @throws IOException
   * @throws CancellationException
   */
  public Long commonReport(long familyId, String data, Long reportType)
          throws FamilyResponseException, IOException, CancellationException;

  /**
   * 停止免流流量
   *
   * @param packageId long 开启返回的流量包ID
   * @throws FamilyResponseException
   * @throws IOException
   * @throws CancellationException
   */
  public void stopQos(long packageId)
          throws FamilyResponseException, IOException, CancellationException;

  /**
   * 省市编码流量包开启
   *
   * @param provinceCode String 省份编码
   * @return
   * @throws FamilyResponseException
   * @throws IOException
   * @throws CancellationException
   */
  public StartQos startQos(String provinceCode)
          throws FamilyResponseException, IOException, CancellationException;

  /**
   * 流量包保活
   *
   * @param packageId long 开启返回的流量包ID
   * @throws FamilyResponseException
   * @throws IOException
   * @throws CancellationException
   */
  public void heartbeatQos(long packageId)
          throws FamilyResponseException, IOException, CancellationException;

  /**
   * 创建流量订单接口
   *
   * @param familyId
   * @param packageId 流量包ID
   * @param orderType 订单类型
   * @param unitMoney 单位金额
   * @param packTypeCode 套餐类型
   * @param packageName 流量包名称
   * @return
   * @throws FamilyResponseException
   * @throws IOException
   * @throws CancellationException
   */
  public UserOrder createQosOrder(long familyId, long packageId, long orderType, long unitMoney, String packTypeCode, String packageName)
          throws FamilyResponseException, IOException, CancellationException;

  /**
   * 流量包订单信息接口
   *
   * @param orderId
   * @return
   * @throws FamilyResponseException
   * @throws IOException
   * @throws CancellationException
   */
  public UserOrder getQosOrder(long orderId)
          throws FamilyResponseException, IOException, CancellationException;

  /**
   * 查询播放地址
   * 
   * @param familyId
   * @param fileId
   * @param definitionId
   * @param playTime
   *          0或-1时表示不实用播放时间参数
   * @return 返回剩余播放时间Integer userRemainPlayTime，用户播放时间UserPlayTime，公网视频播放地址String
   *         coopInternetPlayUrl,可用清晰度Map<Long, String> deftCodeList
   * @throws FamilyResponseException
   * @throws IOException
   */
  public PlayUrlResult getVideoPlayUrl(long familyId, long fileId,
      long definitionId, long playTime) throws FamilyResponseException,
      IOException, CancellationException;

  /***
   * 获取用户订购流量信息
   *
   * @return
   * @throws FamilyResponseException
   * @throws IOException
   */
  public MobileInfo getMobileInfo() throws FamilyResponseException, IOException, CancellationException;

  /**
   * 签到
   * @param familyId
   */
  public FamilySignInfo exeFamilyUserSign(long familyId) throws FamilyResponseException, IOException, CancellationException;

  /**
   * 获取签到信息
   * @return
   * @throws FamilyResponseException
   * @throws IOException
   * @throws CancellationException
   */
  public FamilySignInfo getFamilyUserSignInfo() throws FamilyResponseException, IOException, CancellationException;

  /**
   * 获取家庭动态列表信息
   * @param familyId
   * @param lastDynamicId
   * @param pageIndex
   * @param pageSize
   * @return
   * @throws FamilyResponseException
   * @throws IOException
   * @throws CancellationException
   */
  public FamilyDynamic getFamilyDynamicList(long familyId, long lastDynamicId, int pageIndex, int pageSize)
          throws FamilyResponseException, IOException, CancellationException;

  /**
   * Fetches a single dynamic by dynamicId. It carries pageIndex and pageSize just like
   * getFamilyDynamicList, so callers must still supply paging values. The result is one
   * DynamicItem rather than a FamilyDynamic list. The declaration is in the same style as the
   * other calls, including CancellationException.
   */
  public DynamicItem getAFamilyDynamic(long familyId, long dynamicId, int pageIndex, int pageSize)
          throws FamilyResponseException, IOException, CancellationException;

  /**
   * 删除某条动态信息
   * @param familyId
   * @param dynamicId
   * @throws FamilyResponseException
   * @throws IOException
   * @throws CancellationException
   */
  public void deleteADynamic(long familyId, long dynamicId)
          throws FamilyResponseException, IOException, CancellationException;


  /**
   * 获取未读消息列表
   * @param familyId
   * @param extType
   * @param pageNum
   * @param pageSize
   * @return
   * @throws FamilyResponseException
   * @throws IOException
   * @throws CancellationException
   */
  public PersonalMessage queryUserMessage(long familyId, Long extType, long pageNum, long pageSize)
          throws FamilyResponseException, IOException, CancellationException;

  /**
   * 获取推送消息
   * @param familyId
   * @param msgId
   * @return
   * @throws FamilyResponseException
   * @throws IOException
   * @throws CancellationException
   */
  public FamilyMessage queryPushMessage(long familyId, long msgId)
          throws FamilyResponseException, IOException, CancellationException;

  /**
   * 获取最新版本
   * @return
   * @throws FamilyResponseException
   * @throws IOException
   * @throws CancellationException
   */
  public FamilyClientVersionCheck clientVersionCheck(String cpId, String appKey, String cpChannel,
          String version,  String name,Long salt, Long type)
          throws FamilyResponseException, IOException, CancellationException;

  /**
   * 广告上报
   * @param httpEntity
   * @return
   * @throws FamilyResponseException
   * @throws IOException
   * @throws CancellationException
   */
  public ActionRptResult userActionReportV2(HttpEntity httpEntity)
      throws FamilyResponseException, IOException, CancellationException;

  /**
   * 执行任务
   *
   * @param taskId
   * @return
   * @throws FamilyResponseException
   * @throws IOException
   * @throws CancellationException
   */
  public DoTaskResult doTask(String taskId) throws FamilyResponseException, IOException, CancellationException;
}
