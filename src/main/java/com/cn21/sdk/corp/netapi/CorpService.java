package com.cn21.sdk.corp.netapi;

import android.graphics.Bitmap;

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

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CancellationException;

import org.apache.http.HttpEntity;

/**
 * 企业云空间服务
 */
public interface CorpService extends BaseService<BasicServiceParams> 
{ 	
	/**
	 * 取得用户登录信息
	 * @return 用户登录信息
	 * @throws CorpResponseException
	 * @throws IOException
	 */
	UserInfo getUserInfo() throws CorpResponseException, IOException, CancellationException;
	
	/**
	 * 取得用户登录信息(扩展)
	 * @return 用户登录信息(扩展)
	 * @throws CorpResponseException
	 * @throws IOException
	 */
	UserInfoExt getUserInfoExt() throws CorpResponseException, IOException, CancellationException;
	
	/**
	 * 企业空间签名
	 * @param corpId 企业id
	 * @return
	 * @throws CorpResponseException
	 * @throws IOException
	 */
	CorpUserInfo getCorpUserInfo(long corpId) throws CorpResponseException, IOException, CancellationException;
	
	/**
	 * 企业信息查询
	 * @param corpId 企业id
	 * @return CorpInfo
	 * @throws CorpResponseException
	 * @throws IOException
	 */
	CorpInfo getCorpInfo(long corpId) throws CorpResponseException, IOException, CancellationException;
	
	/**
	 * 查询用户的企业信息
	 * @param status 用户在企业里的状态
	 * @return List<Corp>
	 * @throws CorpResponseException
	 * @throws IOException
	 */
	List<Corp> getCorpList(int status) throws CorpResponseException, IOException, CancellationException;
	
	/**
	 * 企业文件列表查询
	 * @param corpId 企业id
	 * @param folderId 文件夹id
	 * @param orderBy 排序，支持字段、时间和图片
	 * @param descending 升序与降序
	 * @param pageIndex 文件列表的页索引
	 * @param keyword 用于搜索
	 * @param pageSize 分页条数
	 * @param mediaType 文件类型
	 * @param tag 标签
	 * @return FileList
	 * @throws CorpResponseException
	 * @throws IOException
	 */
	FileList listCompanyFiles(long corpId, Long folderId, String orderBy, Boolean descending, 
			Integer pageIndex, String keyword, Integer pageSize, Integer mediaType, String tag, 
				Integer infoType, final Integer pageType) throws CorpResponseException, IOException, CancellationException;
	/**
	 * 获取企业文件下载url
	 * @param corpId 企业id
	 * @param fileId 文件id
	 * @param fileSize 文件大小，预览用
	 * @return 下载url
	 * @throws CorpResponseException
	 * @throws IOException
	 */
	String getFileDownloadUrl(long corpId, long fileId, long fileSize, Long isPreView) 
		throws CorpResponseException, IOException, CancellationException;
	
	/**
	 * 批量获取企业文件下载url
	 * @param corpId 企业id
	 * @param fileIds 文件id
	 * @return List<FileDownloadUrl>
	 * @throws CorpResponseException
	 * @throws IOException
	 */
	List<FileDownloadUrl> batchGetFileDownloadUrl(List<Long> fileIds, long corpId, 
			long fileSize, Long isPreView) throws CorpResponseException, IOException, CancellationException;
	
	/**
	 * 获取企业文件详情
	 * @param corpId 企业id
	 * @param fileId 文件id
	 * @return File
	 * @throws CorpResponseException
	 * @throws IOException
	 */
	File getCompanyFileInfo(long corpId, long fileId) throws CorpResponseException, 
		IOException, CancellationException;
	
	/**
	 * 获取企业文件夹详情
	 * @param corpId : 企业id
	 * @param folderId : 文件夹id
	 * @return Folder
	 * @throws CorpResponseException
	 * @throws IOException
	 */
	Folder getCompanyFolderInfo(long corpId, long folderId) throws CorpResponseException, 
		IOException, CancellationException;
	
	/**
	 * 企业创建文件夹
	 * @param corpId 企业id
	 * @param folderId 文件夹父Id
	 * @param name 新建文件夹名字
	 * @return
	 * @throws CorpResponseException
	 * @throws IOException
	 */
	Folder createCompanyFolder(long corpId, long folderId, String name) throws CorpResponseException, 
		IOException, CancellationException;
	
	/**
	 * 删除企业文件(夹)
	 * 
	 * @param corpId
	 * @param fileIds
	 * @throws CorpResponseException
	 * @throws IOException
	 */
	void deleteCompanyFile(long corpId, List<Long> fileIds) throws CorpResponseException,
			IOException, CancellationException;
	
	/**
	 * 重命名企业文件(夹)
	 * 
	 * @param corpId 企业id
	 * @param fileId 文件id
	 * @param targetName 目标名称
	 * @throws CorpResponseException
	 * @throws IOException
	 */
	void renameCompanyFile(long corpId, long fileId, String targetName) throws CorpResponseException,
			IOException, CancellationException;
	
	/**
	 * 查询企业共享空间列表
	 * @param corpId 企业id
	 * @param isOwner 是否是自己创建的
	 * @param isDelivered 是否已协转
	 * @param isExpired 是否已过期
	 * @param pageIndex 文件列表的页索引
	 * @param pageSize 分页条数
	 * @return CorpShareList
	 * @throws CorpResponseException
	 * @throws IOException
	 */
	CorpShareList listCorpShare(long corpId, Boolean isOwner, Boolean isDelivered, 
			Boolean isExpired, Integer pageIndex, Integer pageSize) 
					throws CorpResponseException, IOException, CancellationException;
	
	/**
	 * 企业管理员为企业共享空间创建共享关系
	 * @param corpId 企业id
	 * @param name 企业共享空间名字
	 * @return CorpShare
	 * @throws CorpResponseException
	 * @throws IOException
	 */
	CorpShare createCorpShare(long corpId, String name) 
			throws CorpResponseException, IOException, CancellationException;
	
	/**
	 * 取消企业共享空间
	 * @param corpId 企业id
	 * @param corpShareId 企业共享空间id
	 * @throws CorpResponseException
	 * @throws IOException
	 */
	void cancelCorpShare(long corpId, long corpShareId) 
			throws CorpResponseException, IOException, CancellationException;
	
	/**
	 * 退出企业共享空间
	 * @param corpId 企业id
	 * @param corpShareId 
	 * @throws CorpResponseException
	 * @throws IOException
	 */
	void quitCorpShare(long corpId, long corpShareId) 
			throws CorpResponseException, IOException, CancellationException;
	
	/**
	 * 企业共享空间改名
	 * @param corpId 企业id
	 * @param corpShareId
	 * @param name 新名字
	 * @throws CorpResponseException
	 * @throws IOException
	 */
	void renameCorpShare(long corpId, long corpShareId, String name) 
			throws CorpResponseException, IOException, CancellationException;
	
	/**
	 * 将企业共享空间协转给另一个管理员
	 * @param corpId 企业id
	 * @param corpShareId
	 * @param targetCorpUserId 目标用户Id
	 * @throws CorpResponseException
	 * @throws IOException
	 */
	void deliverCorpShare(long corpId, long corpShareId, long targetCorpUserId) 
			throws CorpResponseException, IOException, CancellationException;
	
	/**
	 * 获取企业共享空间详情
	 * @param corpId 企业id
	 * @param corpShareId
	 * @return CorpShare
	 * @throws CorpResponseException
	 * @throws IOException
	 */
	CorpShare getCorpShareInfo(long corpId, long corpShareId) 
			throws CorpResponseException, IOException, CancellationException;
	
	/**
	 * 获取企业共享空间文件(夹)详情
	 * @param corpId 企业id
	 * @param corpShareId
	 * @param corpShareFileId
	 * @return File
	 * @throws CorpResponseException
	 * @throws IOException
	 */
	File getCorpShareFileInfo(long corpId, long corpShareId, long corpShareFileId) 
			throws CorpResponseException, IOException, CancellationException;
	
	/**
	 * 获取企业共享空间文件夹详情
	 * @param corpId 企业id
	 * @param corpShareId
	 * @param corpShareFolderId
	 * @return Folder
	 * @throws CorpResponseException
	 * @throws IOException
	 */
	Folder getCorpShareFolderInfo(long corpId, long corpShareId, long corpShareFolderId) 
			throws CorpResponseException, IOException, CancellationException;
	
	/**
	 * 在企业共享空间创建文件夹
	 * @param corpId 企业id
	 * @param corpShareId
	 * @param corpShareFileId
	 * @param name 文件夹名字
	 * @return Folder
	 * @throws CorpResponseException
	 * @throws IOException
	 */
	Folder createCorpShareFolder(long corpId, long corpShareId, long corpShareFileId, String name) 
			throws CorpResponseException, IOException, CancellationException;
	
	/**
	 * 删除企业共享空间文件（夹）
	 * @param corpId
	 * @param corpShareId
	 * @param fileIds
	 * @throws CorpResponseException
	 * @throws IOException
	 */
	void deleteCorpShareFile(long corpId, long corpShareId, List<Long> fileIds) 
			throws CorpResponseException, IOException, CancellationException;
	
	/**
	 * 重命名企业共享空间文件（夹）
	 * @param corpId 企业id
	 * @param corpShareId
	 * @param corpShareFileId
	 * @param name 命名的名字
	 * @throws CorpResponseException
	 * @throws IOException
	 */
	void renameCorpShareFile(long corpId, long corpShareId, long corpShareFileId, String name) 
			throws CorpResponseException, IOException, CancellationException;
	
	/**
	 * 查询企业共享空间下的文件列表
	 * @param corpId
	 * @param corpShareId
	 * @param folderId
	 * @param orderBy
	 * @param descending
	 * @param pageIndex
	 * @param keyword
	 * @param pageSize
	 * @param tag
	 * @param mediaType
	 * @param infoType
	 * @return FileList
	 * @throws CorpResponseException
	 * @throws IOException
	 */
	FileList listCorpShareFiles(long corpId, long corpShareId, Long folderId, String orderBy, Boolean descending, 
			Integer pageIndex, String keyword, Integer pageSize, String tag, 
			Integer mediaType, Integer infoType) 
					throws CorpResponseException, IOException, CancellationException;
	
	/**
	 * 创建上传文件
	 * @param corpId 企业id
	 * @param businessType 业务类型
	 * @param parentFolderId 父文件夹id
	 * @param fileSize 文件大小
	 * @param fileMd5 文件MD5值
	 * @param lastWriteDate 最后修改时间
	 * @param fileName 文件名
	 * @return UploadFile
	 * @throws CorpResponseException
	 * @throws IOException
	 */
	UploadFile createUploadFile(long corpId, int businessType, Long parentFolderId, long fileSize,
			String fileMd5, long lastWriteDate, String fileName)
			throws CorpResponseException, IOException, CancellationException;

	/**
	 * 构建文件上传Url
	 * @param corpId:  企业id
	 * @param fileId: 文件夹id
	 * @param fileName: 文件名
	 * @param length  : 文件长度
	 * @param md5  : 文件MD5
	 * @return
	 * @throws CorpResponseException
	 * @throws IOException
	 */
	String getPutUploadUrl(long corpId, long fileId, String fileName,
			long length, String md5) throws CorpResponseException, IOException, CancellationException;
	
	/**
	 * 查询服务端上传进度
	 * @param fileId : create upload 返回的fileId
	 * @param uploadFileId : create upload 返回的uploadFileId
	 * @return
	 * @throws CorpResponseException
	 * @throws IOException
	 */
	UploadFileStatus getUploadFileStatus(long fileId, long uploadFileId)
			throws CorpResponseException, IOException, CancellationException;
	
	/**
	 * 提交上传文件
	 * @param fileId : 文件Id
	 * @param uploadfileId : 上传文件Id
	 * @param partCount : 分片数
	 * @param corpId : 企业id
	 * @param flag
	 * @param fileMd5 : 文件MD5
	 * @param length
	 * @return File
	 * @throws CorpResponseException
	 * @throws IOException
	 * @throws CancellationException
	 */
	File commitUploadFile(long fileId, long uploadfileId, int partCount, Long corpId, Integer flag,
			String fileMd5, Long length) throws CorpResponseException, IOException, CancellationException;
	
	/**
	 * 保存本地文件到企业存储空间
	 * @param corpId 企业ID
	 * @param targetFolderId 文件保存到的目录ID
	 * @param fileId 保存文件的id
	 * @param targetFileName 文件名
	 * @param function
	 * @throws CorpResponseException
	 * @throws IOException
	 */
	void saveCompanyFile(long corpId, long targetFolderId, List<Long> fileId, String targetFileName, 
			Integer function) 
					throws CorpResponseException, IOException, CancellationException;
	
	/**
	 * 保存企业共享空间文件到企业存储空间
	 * @param corpId 企业id
	 * @param corpShareId 获取源文件所属企业共享空间id
	 * @param targetFolderId 文件保存到的目录ID
	 * @param fileIds 企业共享ID
	 * @param function
	 * @throws CorpResponseException
	 * @throws IOException
	 */
	void saveCorpShareFile(long corpId, long corpShareId, long targetFolderId, List<Long> fileIds,
			String targetFileName, Integer function) 
					throws CorpResponseException, IOException, CancellationException;
	
	/**
	 * 创建批量任务
	 * @param corpId 企业id
	 * @param taskType 任务类型
	 * @param targetFolderName 目标目录名
	 * @param taskList 任务参数
	 * @return 返回批量任务id
	 * @throws CorpResponseException
	 * @throws IOException
	 */
	String createBatchTask(long corpId, String taskType,
			String targetFolderName, List<TaskItem> taskList, 
			Long targetSpaceId, Long targetFolderId, Long shareId)
			throws CorpResponseException, IOException, CancellationException;

	/**
	 * 处理冲突任务
	 * @param taskId		任务ID
	 * @param taskType		任务类型
	 * @param conflictPolicy	冲突处理策略
	 * @param list		任务参数
	 * @throws CorpResponseException
	 * @throws IOException
	 */
	void manageConflictTask(long corpId, String taskId, String taskType,
			String conflictPolicy, List<TaskItem> list, Long sourceSpaceId, Long targetFolderId, Long shareId)
			throws CorpResponseException, IOException, CancellationException;

	/**
	 * 获取冲突任务
	 * @param taskId		任务ID
	 * @param taskType		任务类型
	 * @return 任务结果
	 * @throws CorpResponseException
	 * @throws IOException
	 */
	TaskInfo getConflictTask(long corpId, String taskId, String taskType)
			throws CorpResponseException, IOException, CancellationException;
	
		/**
		 * 检查批量任务
		 * @param taskType		任务类型
		 * @param taskId		任务ID
		 * @return 任务结果
		 * @throws CorpResponseException
		 * @throws IOException
		 */
	TaskInfo checkBatchTask(long corpId, String taskType, String taskId)
			throws CorpResponseException, IOException, CancellationException;
	
	/**
	 * 取消批量任务
	 * @param batchTaskId 批量任务id
	 * @throws CorpResponseException
	 * @throws IOException
	 */
	void cancelBatchTask(String batchTaskId) throws CorpResponseException, IOException, CancellationException;

	/**
	 * 重设访问令牌
	 * @param userToken
	 */
	void resetSession(Session userToken);
	
	/**
	 * 用户行为上报
	 * @return
	 * @throws CorpResponseException
	 * @throws IOException
	 */
	ActionRptResult userActionReport(HttpEntity httpEntity) throws CorpResponseException, IOException, CancellationException;

	/**
	 * 点击用户协议 
	 * @throws CorpResponseException
	 * @throws IOException
	 */
	void submitUserAgree() throws CorpResponseException, IOException, CancellationException;

	/**
	 * 更改草根用户头像
	 * @param bitmap
	 * @throws CorpResponseException
	 * @throws IOException
	 */
	UserInfoExt uploadUserHeadPortrait(Bitmap bitmap) throws CorpResponseException, IOException, CancellationException;

	/**
	 * 更改草根用户昵称
	 * @param nickName
	 * @throws CorpResponseException
	 * @throws IOException
	 */
	UserInfoExt updateUserNickName(String nickName) throws CorpResponseException, IOException, CancellationException;
}
