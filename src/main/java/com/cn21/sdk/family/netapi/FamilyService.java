package com.cn21.sdk.family.netapi;

import com.cn21.sdk.family.common.CallBack;
import com.cn21.sdk.family.netapi.bean.ActionRptResult;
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
import com.cn21.sdk.family.netapi.bean.EnjoyPackStatusInfo;
import com.cn21.sdk.family.netapi.bean.Family;
import com.cn21.sdk.family.netapi.bean.FamilyList;
import com.cn21.sdk.family.netapi.bean.FamilyMember;
import com.cn21.sdk.family.netapi.bean.FamilyMemberList;
import com.cn21.sdk.family.netapi.bean.FamilySignInfo;
import com.cn21.sdk.family.netapi.bean.File;
import com.cn21.sdk.family.netapi.bean.FileDownloadUrlList;
import com.cn21.sdk.family.netapi.bean.FileList;
import com.cn21.sdk.family.netapi.bean.FlowPackStatusInfo;
import com.cn21.sdk.family.netapi.bean.Folder;
import com.cn21.sdk.family.netapi.bean.ListFiles;
import com.cn21.sdk.family.netapi.bean.MobileInfo;
import com.cn21.sdk.family.netapi.bean.MsgTaskList;
import com.cn21.sdk.family.netapi.bean.PhotoCoverList;
import com.cn21.sdk.family.netapi.bean.PhotoFileList;
import com.cn21.sdk.family.netapi.bean.PhotoTimeStructure;
import com.cn21.sdk.family.netapi.bean.PlayUrlResult;
import com.cn21.sdk.family.netapi.bean.ProvinceList;
import com.cn21.sdk.family.netapi.bean.QosAbilityList;
import com.cn21.sdk.family.netapi.bean.StartQos;
import com.cn21.sdk.family.netapi.bean.TaskInfo;
import com.cn21.sdk.family.netapi.bean.TestSpeedDownloadUrls;
import com.cn21.sdk.family.netapi.bean.UploadFile;
import com.cn21.sdk.family.netapi.bean.UploadFileStatus;
import com.cn21.sdk.family.netapi.bean.UserInfo;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.param.BasicServiceParams;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CancellationException;

import org.apache.http.HttpEntity;
import org.apache.http.client.ClientProtocolException;

public interface FamilyService extends BaseService<BasicServiceParams> {

    /**
     * 根据fileId，获取文件对象
     * @param familyId  家庭云编号
     * @param fileId    文件ID
     * @param type      查询条件
     * @return 文件对象，包含文件的所有信息
     * @throws IOException
     * @throws CancellationException
     * @throws FamilyResponseException
     */
    public File getFileInfo(long familyId, long fileId, int type) throws FamilyResponseException,
            IOException, CancellationException;

    /**
     * 根据fileMd5，获取文件对象
     * @param familyId  家庭云编号
     * @param fileMd5   文件MD5
     * @param type      查询条件
     * @return 文件对象，包含文件的所有信息
     * @throws IOException
     * @throws CancellationException
     * @throws FamilyResponseException
     */
    public File getFileInfo(long familyId, String fileMd5, int type) throws FamilyResponseException,
            IOException, CancellationException;

    /**
     * 列出文件夹下的文件列表
     * @param familyId  家庭云编号
     * @param folderId  文件夹ID
     * @param pageIndex 指定页数
     * @param pageSize  指定页大小
     * @param orderBy   排序规则
     * @param order     排序规则
     * @param descending 是否降序
     * @param mediaType 筛选媒体类型
     * @param iconOption 缩略图选项
     * @return
     * @throws IOException
     * @throws CancellationException
     * @throws FamilyResponseException
     */
    public ListFiles listFiles(long familyId, Long folderId, Integer pageIndex, Integer pageSize,
                               Integer orderBy, Integer order, Boolean descending, Integer mediaType, Integer iconOption)
            throws FamilyResponseException, IOException, CancellationException;

    /**
     * 搜索文件列表
     * @param familyId
     * @param folderId
     * @param searchKey
     * @param pageIndex
     * @param pageSize
     * @param orderBy
     * @param order
     * @param mediaType
     * @param descending
     * @param width 缩略图宽度
     * @param height 缩略图高度
     * @return
     * @throws FamilyResponseException
     * @throws IOException
     * @throws CancellationException
     */
    public FileList searchFiles(long familyId, Long folderId, String searchKey, Integer pageIndex, Integer pageSize,
                                Integer orderBy, Integer order, Integer mediaType, Boolean descending, Integer width, Integer height)
            throws FamilyResponseException, IOException, CancellationException;

    /**
     * 列出媒体文件列表
     * @param familyId 家庭云id
     * @param folderId 文件夹id
     * @param pageIndex 指定页索引
     * @param pageSize 指定每页大小
     * @param mediaType 媒体类型
     * @param rawIcon
     * @param orderBy 排序字段
     * @param descending
     * @return
     * @throws FamilyResponseException
     * @throws IOException
     * @throws CancellationException
     */
    public FileList listMediaFiles(long familyId, Long folderId, Integer pageIndex, Integer pageSize,
                                   Integer mediaType, Boolean rawIcon, Integer orderBy, Integer descending)
            throws FamilyResponseException, IOException, CancellationException;

    /**
     * 收藏功能：查询文件列表
     * @param familyId
     * @param pageIndex
     * @param pageSize
     * @param orderBy
     * @param descending
     * @param mediaType
     * @param iconOption
     * @return
     * @throws FamilyResponseException
     * @throws IOException
     * @throws CancellationException
     */
    public ListFiles getFamilyFavoriteFileList(long familyId, Integer pageIndex, Integer pageSize,
                               Integer orderBy, Boolean descending, Integer mediaType, Integer iconOption)
            throws FamilyResponseException, IOException, CancellationException;

    /**
     * 收藏家庭云文件
     * @param familyId
     * @param fileId
     */
    public void setFamilyFavoriteFile(long familyId, long fileId) throws FamilyResponseException, IOException, CancellationException;

    /**
     * 取消收藏家庭云文件
     * @param familyId
     * @param fileId
     */
    public void cancelFamilyFavoriteFile(long familyId, long fileId) throws FamilyResponseException, IOException, CancellationException;

    /**
     * 获得文件下载地址
     * @param fileId  需要下载的文件ID
     * @return 文件下载地址
     * @throws FamilyResponseException
     * @throws CancellationException
     * @throws IOException
     */
    public String getFileDownloadUrl(long familyId, long fileId) throws FamilyResponseException, IOException, CancellationException;

    /**
     * 获得下载文件信息
     * @param familyId 家庭云ID
     * @param fileIds   下载文件ID列表
     * @return
     * @throws FamilyResponseException
     * @throws CancellationException
     * @throws IOException
     */
    public FileDownloadUrlList batchGetFileDownloadUrl(long familyId, List<Long> fileIds) throws FamilyResponseException, IOException, CancellationException;

    /**
     * 创建文件夹
     * @param familyId  家庭云编号
     * @param parentFolderId  父文件夹ID
     * @param name      文件夹名称
     * @return
     * @throws IOException
     * @throws CancellationException
     * @throws FamilyResponseException
     */
    public Folder createFolder(long familyId, Long parentFolderId, String name)
            throws FamilyResponseException, IOException, CancellationException;

    /**
     * 创建带备注的文件夹
     * @param familyId  家庭云编号
     * @param parentFolderId  父文件夹ID
     * @param name      文件夹名称
     * @param remark    文件夹备注
     * @return
     * @throws IOException
     * @throws CancellationException
     * @throws FamilyResponseException
     */
    public Folder createFolder(long familyId, Long parentFolderId, String name, String remark)
            throws FamilyResponseException, IOException, CancellationException;

    /**
     * 删除文件夹
     * @param folderId 文件夹ID
     * @throws IOException
     * @throws CancellationException
     * @throws FamilyResponseException
     */
    public void deleteFolder(long familyId, long folderId)
            throws FamilyResponseException, IOException, CancellationException;

    /**
     * 删除文件夹
     * @param folderId
     * @param immediately 是否立即删除
     * @throws IOException
     * @throws CancellationException
     * @throws FamilyResponseException
     */
    public void deleteFolder(long familyId, long folderId, boolean immediately)
            throws FamilyResponseException, IOException, CancellationException;

    /**
     * 修改文件夹，任意条件不匹配的更新字段传null即可
     * @param folderId  文件夹ID
     * @param folderName 新文件夹名称
     * @param newFolderId 新目标父文件夹
     * @throws IOException
     * @throws CancellationException
     * @throws FamilyResponseException
     */
    public Folder moveFolder(long familyId, long folderId, String folderName, Long newFolderId)
            throws FamilyResponseException, IOException, CancellationException;

    /**
     * 修改文件夹名称
     * @param folderId
     * @param folderName
     * @throws IOException
     * @throws CancellationException
     * @throws FamilyResponseException
     */
    public Folder renameFolder(long familyId, long folderId, String folderName)
            throws FamilyResponseException, IOException, CancellationException;

    /**
     * 获得文件夹信息
     * @param folderId 文件夹ID
     * @return 文件夹信息
     * @throws IOException
     * @throws CancellationException
     * @throws FamilyResponseException
     */
    public Folder getFolderInfo(long familyId, long folderId) throws FamilyResponseException, IOException, CancellationException;

    /**
     * 获取文件夹信息
     * @param familyId
     * @param folderPath
     * @return
     * @throws FamilyResponseException
     * @throws IOException
     * @throws CancellationException
     */
    public Folder getFolderInfo(long familyId, String folderPath)
            throws FamilyResponseException, IOException, CancellationException;

    /**
     * 删除文件
     * @param familyId
     * @param fileId
     * @throws FamilyResponseException
     * @throws IOException
     * @throws CancellationException
     */
    public void deleteFile(long familyId, long fileId) throws FamilyResponseException, IOException, CancellationException;

    /**
     * 删除文件
     * @param familyId
     * @param fileId
     * @param immediately
     * @throws FamilyResponseException
     * @throws IOException
     * @throws CancellationException
     */
    public void deleteFile(long familyId, long fileId, boolean immediately)
            throws FamilyResponseException, IOException, CancellationException;

    /**
     * 移动文件，任意条件不匹配的更新字段传null即可
     * @param familyId 家庭云id
     * @param fileId 文件id
     * @param newFileName 新文件名称
     * @param newFolderId 新目标父文件夹
     * @return
     * @throws IOException
     * @throws CancellationException
     * @throws FamilyResponseException
     */
    public File moveFile(long familyId, long fileId, String newFileName, Long newFolderId)
            throws FamilyResponseException, IOException, CancellationException;

    /**
     * 复制文件
     * @param familyId
     * @param fileId
     * @param newFileName
     * @param newFolderId
     * @return
     * @throws FamilyResponseException
     * @throws IOException
     * @throws CancellationException
     */
    public File copyFile(long familyId, long fileId, String newFileName, Long newFolderId)
            throws FamilyResponseException, IOException, CancellationException;

    /**
     * 修改文件名称
     * @param familyId
     * @param fileId
     * @param fileName
     * @throws FamilyResponseException
     * @throws IOException
     * @throws CancellationException
     */
    public File renameFile(long familyId, long fileId, String fileName)
            throws FamilyResponseException, IOException, CancellationException;

    /**
     * 分享文件到家庭云
     * @param familyId
     * @param fileId
     * @param toFamilyId
     * @throws IOException
     * @throws FamilyResponseException
     * @throws CancellationException
     */
    public void shareFileToFamily(long familyId, List<Long> fileId, Long toFamilyId)
            throws FamilyResponseException, IOException, CancellationException;

    /**
     * 保存文件到家庭云用户个人
     * @param familyId
     * @param fileIds
     * @param toUserId
     * @throws IOException
     * @throws FamilyResponseException
     * @throws CancellationException
     */
    public void saveFileToMember(long familyId, List<Long> fileIds, Long toUserId)
            throws FamilyResponseException, IOException, CancellationException;


    /**
     * 设置默认家庭云
     * @param familyId
     * @throws FamilyResponseException
     * @throws IOException
     * @throws CancellationException
     */
    public void setDefaultFamily(long familyId) throws FamilyResponseException, IOException, CancellationException;

    /**
     * 退出家庭云
     * @param familyId
     * @throws FamilyResponseException
     * @throws IOException
     * @throws CancellationException
     */
    public void exitFamily(long familyId) throws FamilyResponseException, IOException, CancellationException;

    /**
     * 加入家庭云
     * @param familyId
     * @throws IOException
     * @throws FamilyResponseException
     * @throws CancellationException
     */
    public void joinFamily(long familyId) throws FamilyResponseException, IOException, CancellationException;

    /**
     * 删除家庭云
     * @param familyId
     * @throws FamilyResponseException
     * @throws IOException
     * @throws CancellationException
     */
    public void cancelFamily(long familyId) throws FamilyResponseException, IOException, CancellationException;

    /**
     * 创建家庭云
     * @return
     * @throws FamilyResponseException
     * @throws ClientProtocolException
     * @throws IOException
     * @throws CancellationException
     */
    public Family createFamily() throws FamilyResponseException, ClientProtocolException, IOException, CancellationException;

    /**
     * 正式版创建家庭云
     * @param familyName
     * @param orderId
     * @return
     * @throws FamilyResponseException
     * @throws ClientProtocolException
     * @throws IOException
     * @throws CancellationException
     */
    public Family createFormalFamily(String familyName, String orderId) throws FamilyResponseException, ClientProtocolException, IOException, CancellationException;

    /**
     * 扩展家庭云空间
     * @param familyId
     * @param orderId
     * @throws FamilyResponseException
     * @throws ClientProtocolException
     * @throws IOException
     * @throws CancellationException
     */
    public void extendFamilySpace(long familyId, String orderId) throws FamilyResponseException, ClientProtocolException, IOException, CancellationException;

    /**
     * 添加家庭云成员 家庭账号
     * @param familyId
     * @param accountName
     * @throws IOException
     * @throws FamilyResponseException
     * @throws CancellationException
     */
    public void addFamilyMember(long familyId, String accountName) throws FamilyResponseException, IOException, CancellationException;

    /**
     * 家庭云删除指定成员
     * @param familyId
     * @param userId
     * @throws FamilyResponseException
     * @throws IOException
     * @throws CancellationException
     */
    public void deleteFamilyMember(long familyId, long userId) throws FamilyResponseException, IOException, CancellationException;

    /**
     * 家庭云列表
     * @return
     * @throws FamilyResponseException
     * @throws IOException
     * @throws CancellationException
     */
    public FamilyList getFamilyList() throws FamilyResponseException, ClientProtocolException, IOException, CancellationException;

	/**
	 * 获取家庭云信息
	 * @param familyId
	 * @return
	 * @throws FamilyResponseException
	 * @throws IOException
	 * @throws CancellationException
	 */
	public Family getFamilyInfo(long familyId) throws FamilyResponseException, IOException, CancellationException;

    /**
     * 获取照片时间结构
     * @param familyId
     * @param startTime 起始时间
     * @param endTime   截止时间
     * @throws FamilyResponseException
     * @throws IOException
     * @throws CancellationException
     */
    public PhotoTimeStructure getTimeStructure(long familyId, String startTime, String endTime)
            throws FamilyResponseException, IOException, CancellationException;
	
	/**
	 * 获取成员列表
	 * @param familyId
	 * @return
	 * @throws FamilyResponseException
	 * @throws IOException
	 * @throws CancellationException
	 */
	public FamilyMemberList getFamilyMemberList(long familyId) throws FamilyResponseException, IOException, CancellationException;
	
	 /**
     * 获取家庭云成员信息
     * @param userId
     * @return
     * @throws FamilyResponseException
     * @throws CancellationException
     * @throws IOException
     */
    public FamilyMember getFamilyMemberInfo(long userId)
            throws FamilyResponseException, IOException, CancellationException;

    /**
     * 修改用户在家庭云中的备注
     * @param userId
     * @param remark
     * @throws FamilyResponseException
     * @throws CancellationException
     * @throws IOException
     */
    public void setRemarkName(long userId, String remark)
            throws FamilyResponseException, IOException, CancellationException;

    /**
     * 修改家庭云的备注
     * @param familyId 家庭云id
     * @param remark   家庭云备注
     * @throws FamilyResponseException
     * @throws CancellationException
     * @throws IOException
     */
    public void setFamilyRemarkName(long familyId, String remark)
            throws FamilyResponseException, IOException, CancellationException;

    /**
     * 获取视频播放地址
     * @param familyId
     * @param fileId
     * @param bTime
     * @param eTime
     * @return
     * @throws FamilyResponseException
     * @throws CancellationException
     * @throws IOException
     */
    public PlayUrlResult getVideoPlayUrl(long familyId, long fileId, long bTime, long eTime)
            throws FamilyResponseException, IOException, CancellationException;

    /**
     * 执行签到
     * @param familyId
     * @return
     * @throws FamilyResponseException
     * @throws CancellationException
     * @throws IOException
     */
    public FamilySignInfo exeFamilyUserSign(long familyId)
            throws FamilyResponseException, IOException, CancellationException;

    /**
     * 查询签到状态
     * @throws FamilyResponseException
     * @throws IOException
     * @throws CancellationException
     */
    public FamilySignInfo getFamilyUserSignInfo()
            throws FamilyResponseException, IOException, CancellationException;

    /**
     * 订购享家包
     * @param number
     * @param orderId
     * @param psw
     * @return
     * @throws FamilyResponseException
     * @throws IOException
     * @throws CancellationException
     */
    public Family orderEnjoyPack(String number, int orderId, String psw)
            throws FamilyResponseException, IOException, CancellationException;

    /**
     * 获取享家包状态
     * @param mobile
     * @return
     * @throws IOException
     * @throws FamilyResponseException
     * @throws CancellationException
     */
    public EnjoyPackStatusInfo getEnjoyPackStatus(String mobile)
            throws FamilyResponseException, IOException, CancellationException;

    /**
     * 购买流量包
     * @param packId
     * @throws FamilyResponseException
     * @throws IOException
     * @throws CancellationException
     */
    public void orderFlowPack(long familyId, int packId)
            throws FamilyResponseException, IOException, CancellationException;

    /**
     * 校验是否是电信手机用户
     * @throws FamilyResponseException
     * @throws IOException
     * @throws CancellationException
     */
    public void isTelcomMobile() throws FamilyResponseException, IOException, CancellationException;

    /**
     * 获取照片封面列表
     * @param startTime 起始时间
     * @param endTime   截止时间
     * @param sortType
     * @return
     * @throws FamilyResponseException
     * @throws IOException
     * @throws CancellationException
     */
    public PhotoCoverList listPhotoCover(long familyId, String startTime, String endTime, long sortType)
            throws FamilyResponseException, IOException, CancellationException;

    /**
     * 获取照片列表
     * @param familyId
     * @param startTime 起始时间
     * @param endTime   截止时间
     * @param pageIndex
     * @param type
     * @param rawIcon
     * @return
     * @throws FamilyResponseException
     * @throws IOException
     * @throws CancellationException
     */
    public PhotoFileList listPhotoFile(long familyId, String startTime, String endTime, int pageIndex,
                                       Integer type, Integer rawIcon)
            throws FamilyResponseException, IOException, CancellationException;

    /**
     * 获取流量包状态信息
     * @return
     * @throws FamilyResponseException
     * @throws CancellationException
     * @throws IOException
     */
    public FlowPackStatusInfo getFlowPackStatus()
            throws FamilyResponseException, CancellationException, IOException;

    /**
     * 申请增值服务：开启qos
     * @return
     * @throws FamilyResponseException
     * @throws IOException
     * @throws CancellationException
     */
    public StartQos startQos(String deviceId) throws FamilyResponseException, IOException, CancellationException;

    /**
     * 申请增值服务：获取qos能力列表
     * @return
     * @throws FamilyResponseException
     * @throws CancellationException
     * @throws IOException
     */
    public QosAbilityList getQosAbilityList()
            throws FamilyResponseException, IOException, CancellationException;

    /**
     * 根据IP获取宽带信息列表
     * @return
     * @throws FamilyResponseException
     * @throws IOException
     * @throws CancellationException
     */
    public BroadbandList getBroadbandByIp(String lanIp, String broadbandId)
            throws FamilyResponseException, IOException, CancellationException;

    /**
     * qos的链接保活
     * @param leaseId
     * @throws IOException
     * @throws FamilyResponseException
     * @throws CancellationException
     */
    public void heartbeatQos(long leaseId)
            throws IOException, FamilyResponseException, CancellationException;

    /**
     * 申请增值服务：结束qos的链接
     * @param leaseId
     * @throws IOException
     * @throws FamilyResponseException
     * @throws CancellationException
     */
    public void stopQos(long leaseId)
            throws IOException, FamilyResponseException, CancellationException;

    /**
     * 用户操作跟踪上报
     * @param params
     * @return
     * @throws FamilyResponseException
     * @throws IOException
     * @throws CancellationException
     */
    public ActionRptResult userActionReportV2(HttpEntity params)
            throws FamilyResponseException, IOException, CancellationException;

    /**
     * 查询家庭用户业务账号状态
     * @param familyId
     * @param type
     * @throws FamilyResponseException
     * @throws ClientProtocolException
     * @throws IOException
     * @throws CancellationException
     */
    public long getBusiAccountStatus(long familyId, String type) throws FamilyResponseException, ClientProtocolException, IOException, CancellationException;

    /**
     * 创建文件上传任务
     * @param familyId 家庭ID
     * @param parentId 父目录ID
     * @param fileName 文件名称
     * @param fileSize 文件大小(byte)
     * @param fileMd5 文件Md5值
     * @return 返回创建文件上传信息
     */
    public UploadFile createUploadFile(long familyId, Long parentId, String fileName,
                                       long fileSize, String fileMd5) throws FamilyResponseException, IOException, CancellationException;

    /**
     * 创建文件上传任务
     * @param familyId 家庭ID
     * @param parentFolderId 父文件夹ID
     * @param fileName 文件名称
     * @param fileSize 文件大小(byte)
     * @param fileMd5 文件Md5值
     * @param option
     * @return 返回创建文件上传信息
     */
    public UploadFile createUploadFile(long familyId, Long parentFolderId,String fileName,
                                       long fileSize, String fileMd5, Long option) throws FamilyResponseException,
            IOException, CancellationException;

    /**
     * 查询文件上传状态
     * @param familyId
     * @param uploadFileId
     * @return
     * @throws IOException
     * @throws FamilyResponseException
     * @throws CancellationException
     */
    public UploadFileStatus getUploadFileStatus(long familyId, long uploadFileId)
            throws IOException, FamilyResponseException, CancellationException;

    /**
     * 查询文件上传状态
     * @param familyId
     * @param uploadFileId
     * @param option
     * @return
     * @throws FamilyResponseException
     * @throws IOException
     * @throws CancellationException
     */
    public UploadFileStatus getUploadFileStatus(long familyId, long uploadFileId, Long option)
            throws FamilyResponseException, IOException, CancellationException;

    /**
     * 确认文件上传成功信息, 生成新的文件，返回文件信息
     * @param familyId
     * @param uploadFileId
     * @param fileMark
     * @return
     * @throws FamilyResponseException
     * @throws IOException
     * @throws CancellationException
     */
    public File commitUploadFile(long familyId, long uploadFileId, String fileMark)
            throws FamilyResponseException, IOException, CancellationException;

    /**
     * 确认文件上传成功信息, 生成新的文件，返回文件信息
     * @param familyId
     * @param uploadFileId
     * @param fileMark
     * @param option
     * @return
     * @throws FamilyResponseException
     * @throws IOException
     * @throws CancellationException
     */
    public File commitUploadFile(long familyId, long uploadFileId, String fileMark, Long option)
            throws FamilyResponseException, IOException, CancellationException;

    /**
     * 查询文件上传Url前缀
     * @param familyId
     * @return
     * @throws FamilyResponseException
     * @throws IOException
     * @throws CancellationException
     */
    public String getPutUploadUrl(long familyId) throws FamilyResponseException, IOException, CancellationException;

    /**
     * 批处理任务
     * @param familyId
     * @param sourceFileId
     * @param destFileId
     * @param taskInfoList
     * @return
     * @throws FamilyResponseException
     * @throws IOException
     * @throws CancellationException
     */
    public String createBatchTask(long familyId, long sourceFileId, long destFileId,
                                  List<TaskInfo> taskInfoList ) throws FamilyResponseException, IOException, CancellationException;

    /**
     * 执行批处理任务
     * @param taskId
     * @return
     * @throws FamilyResponseException
     * @throws IOException
     * @throws CancellationException
     */
    public DoTaskResult doTask(String taskId) throws FamilyResponseException, IOException, CancellationException;

    /**
     * 获取批处理任务
     * @param taskId
     * @return
     * @throws FamilyResponseException
     * @throws IOException
     * @throws CancellationException
     */
    public BatchTaskStatus getBatchTaskStatus(long familyId, String taskId)
            throws FamilyResponseException, IOException, CancellationException;

    /**
     * 取消任务
     * @param taskId
     * @return
     * @throws FamilyResponseException
     * @throws IOException
     * @throws CancellationException
     */
    public boolean cancelBatchTask(long familyId, String taskId) throws FamilyResponseException, IOException, CancellationException;

    /**
     * 获得任务状态
     * @param taskId
     * @return
     * @throws FamilyResponseException
     * @throws IOException
     * @throws CancellationException
     */
    public MsgTaskList getTaskStatus(long taskId) throws FamilyResponseException, IOException, CancellationException;

    /**
     * 获取加入家庭云二维码
     * @param familyId
     * @return
     * @throws FamilyResponseException
     * @throws IOException
     * @throws CancellationException
     */
    public String getAddFamilyQRCode(long familyId) throws FamilyResponseException, IOException, CancellationException;

    /**
     * 获取家庭云用户信息
     * @param userId
     * @return
     * @throws FamilyResponseException
     * @throws IOException
     * @throws CancellationException
     */
    public UserInfo getUserInfo(long userId) throws FamilyResponseException, IOException, CancellationException;

    /**
     * 家庭智能PC同步：列出家庭智能PC的所有设备
     * @param familyId
     * @return
     * @throws FamilyResponseException
     * @throws CancellationException
     * @throws IOException
     */
    public DeviceList getDeviceList(long familyId) throws FamilyResponseException, CancellationException, IOException;

    /**
     * 家庭智能PC同步：智能PC获取绑定
     * @param familyId
     * @param deviceId
     * @return
     * @throws FamilyResponseException
     * @throws CancellationException
     * @throws IOException
     */
    public DeviceBindResult getDeviceBindStatus(long familyId, String deviceId) throws FamilyResponseException, CancellationException, IOException;

    /**
     * 家庭智能PC同步：首页简单版
     * @param familyId
     * @param deviceId
     * @param type
     * @return
     * @throws FamilyResponseException
     * @throws CancellationException
     * @throws IOException
     */
    public DeviceTaskList getDeviceTaskList(long familyId, String deviceId, String type, Integer pageIndex, Integer pageSize)
            throws FamilyResponseException, CancellationException, IOException;

    /**
     * 家庭智能PC同步：创建备份任务
     * @param familyId
     * @param deviceId
     * @param disk
     * @return
     * @throws FamilyResponseException
     * @throws CancellationException
     * @throws IOException
     */
    public DeviceTaskInfo createDeviceTask(long familyId, String deviceId, Long disk) throws FamilyResponseException, CancellationException, IOException;

    /**
     * 家庭智能PC同步：更新备份任务
     * @param familyId
     * @param taskId
     * @param type
     * @param disk
     * @throws FamilyResponseException
     * @throws CancellationException
     * @throws IOException
     */
    public void updateDeviceTask(long familyId, String taskId, long type, long disk) throws FamilyResponseException, CancellationException, IOException;

    /**
     * 家庭智能PC同步：解除绑定device
     * @param deviceId
     * @throws FamilyResponseException
     * @throws CancellationException
     * @throws IOException
     */
    public void cancelBindDevice(long familyId, String deviceId) throws FamilyResponseException, CancellationException, IOException;

    /**
     * 家庭智能PC：检查冲突任务列表
     * @param familyId
     * @param taskId
     * @return
     * @throws FamilyResponseException
     * @throws CancellationException
     * @throws IOException
     */
    public ConflictTask getConflictTask(long familyId, String taskId) throws FamilyResponseException, CancellationException, IOException;

    /**
     * 家庭智能PC：合并冲突任务
     * @param familyId
     * @param taskId
     * @param type
     * @param disk
     * @param mergeTaskInfoList
     * @return
     * @throws FamilyResponseException
     * @throws CancellationException
     * @throws IOException
     */
    public boolean megreConflictTask(
            long familyId, String taskId, long type, long disk,
            List<ConflictTaskInfo> mergeTaskInfoList)
            throws FamilyResponseException, CancellationException, IOException;

    /**
     * 家庭智能PC同步：预绑定device
     * @param familyId
     * @param deviceId
     * @param deviceName
     * @param deviceKey
     * @return
     * @throws FamilyResponseException
     * @throws CancellationException
     * @throws IOException
     */
    public DeviceBindResult preBindDevice(long familyId, String deviceId, String deviceName, String deviceKey)
            throws FamilyResponseException, CancellationException, IOException;

    /**
     * 家庭智能PC同步：绑定device
     * @param familyId
     * @param deviceId
     * @param deviceName
     * @param deviceCode
     * @throws FamilyResponseException
     * @throws CancellationException
     * @throws IOException
     */
    @Deprecated
    public void bindDevice(long familyId, String deviceId, String deviceName, String deviceCode)
            throws FamilyResponseException, CancellationException, IOException;

    /**
     * 家庭智能PC同步：绑定device，结果通过回调返回
     * @param familyId
     * @param deviceInfo
     * @param callback
     * @throws FamilyResponseException
     * @throws CancellationException
     * @throws IOException
     */
    public void bindDevice(long familyId, DeviceInfo deviceInfo, CallBack<DeviceBindResult> callback)
            throws FamilyResponseException, CancellationException, IOException;

    /**
     * 家庭智能PC同步：修改device名称
     * @param familyId
     * @param deviceId
     * @param deviceName
     * @throws FamilyResponseException
     * @throws CancellationException
     * @throws IOException
     */
    public void renameDevice(long familyId, String deviceId, String deviceName)
            throws FamilyResponseException, CancellationException, IOException;

    /**
     * 家庭智能PC同步：停止绑定设备
     */
    public void stopBindDevice();

    /**
     * 重置服务使用的会话
     * @param session
     */
    public void resetSession(Session session);

    /**
     * 获取宽带信息
     * @return
     * @throws FamilyResponseException
     * @throws CancellationException
     * @throws IOException
     */
    public BroadbandInfo getBindInfo()
            throws FamilyResponseException, CancellationException, IOException;

    /**
     *  根据宽带账号获取宽带归属地
     * @param account
     * @throws FamilyResponseException
     * @throws CancellationException
     * @throws IOException
     */
    public BroadbandInfo getBroadBandInfo(String account)
            throws FamilyResponseException, CancellationException, IOException;

    /**
     * 获取用户所有的宽带账户信息列表
     * @return
     * @throws FamilyResponseException
     * @throws CancellationException
     * @throws IOException
     */
    public BroadbandList getBroadbandByMobile(String mobile)
            throws FamilyResponseException, CancellationException, IOException;

    /**
     * 验证宽带账户与身份证号是否匹配
     * @throws FamilyResponseException
     * @throws CancellationException
     * @throws IOException
     */
    public void broadbandAuth(String account, String card, String code)
            throws FamilyResponseException, IOException, CancellationException;

    /**
     * 根据宽带账号验证宽带码
     * @throws FamilyResponseException
     * @throws CancellationException
     * @throws IOException
     */
    public void verifyBroadbandById(String account, String remark, String accountBand)
            throws FamilyResponseException, CancellationException, IOException;

    /**
     * 根据宽带id查询是否是广东宽带号
     * @throws FamilyResponseException
     * @throws CancellationException
     * @throws IOException
     */
    public void isGdBroadbandNumber(String account)
            throws FamilyResponseException, CancellationException, IOException;

    /**
     * 绑定宽带信息
     * @throws FamilyResponseException
     * @throws CancellationException
     * @throws IOException
     */
    public void bindBroadband(String account, String password)
            throws FamilyResponseException, CancellationException, IOException;

    /**
     * 获取手机号信息
     * @return
     * @throws FamilyResponseException
     * @throws CancellationException
     * @throws IOException
     */
    public MobileInfo getMobileInfo()
            throws FamilyResponseException, CancellationException, IOException;

    /**
     * 得到省/市列表
     * @return
     * @throws FamilyResponseException
     * @throws CancellationException
     * @throws IOException
     */
    public ProvinceList getProvinceCodeList()
            throws FamilyResponseException, CancellationException, IOException;

    /**
     * 获取测试速度下载地址
     *
     * @return
     * @throws FamilyResponseException
     * @throws CancellationException
     * @throws IOException
     */
    public TestSpeedDownloadUrls getTestSpeedDownloadUrls() throws FamilyResponseException, IOException, CancellationException;

}
