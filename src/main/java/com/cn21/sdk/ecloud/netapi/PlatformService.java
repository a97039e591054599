package com.cn21.sdk.ecloud.netapi;

import android.graphics.Bitmap;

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

import java.io.IOException;
import java.util.concurrent.CancellationException;

/**
 * 对平台的相关操作，涉及用户的资源如个人目录和文件！
 */
public interface PlatformService extends ECloudService<BasicServiceParams>
{
	/** 没有特定的媒体类型*/
	public static final int MEDIATYPE_NONE = 0;
	/** 图片类型 */
	public static final int MEDIATYPE_IMAGE = 1;
	/** 音乐类型 */
	public static final int MEDIATYPE_MUSIC = 2;
	/** 视频类型 */
	public static final int MEDIATYPE_VIDEO = 3;
	/** 文档类型 */
	public static final int MEDIATYPE_DOCUMENT = 4;
	
	
	/** 如果重名，处理方式为忽略 */
	public static final int OPTYPE_RENAME = 1;
	/** 如果重名，处理方式为抛出异常 */
	public static final int OPTYPE_THROW_EXCEPTION = 2;
	/** 如果重名，处理方式为覆盖 */
	public static final int OPTYPE_OVERWRITE = 3;
	
	
	/** 文件类型为无 */
	public static final int FILETYPE_NONE = 0;
	/** 文件类型为文件 */
	public static final int FILETYPE_FILE = 1;
	/** 文件类型为文件夹 */
	public static final int FILETYPE_FOLDER = 2;
	
	
	/** 读取文件细节信息时，传入选项，表示仅读取文件基本信息 */
	public static final int INFO_SECURE_FLAG = 1; //2^0
	
	
	/** 不使用图标 */
	public static final int ICONOPTION_NONE = 0;
	/** 使用图标类型为小图 */
	public static final int ICONOPTION_SMALL_SIZE = 1;
	/** 使用图标类型为中图 */
	public static final int ICONOPTION_MEDIUM_SIZE = 2;
	/** 使用图标类型为大图 */
	public static final int ICONOPTION_LARGE_SIZE = 3;
	/** 使用图标类型为600M图 */
	public static final int ICONOPTION_600MAX_SIZE = 4;
	
	
	/** 按照文件名称排序 */
	public static final String ORDERBY_FILENAME = "filename";
	/** 按照文件大小进行排序 */
	public static final String ORDERBY_FILESIZE = "filesize";
	/** 按照最后操作时间进行排序 */
	public static final String ORDERBY_LASTOPTIME = "lastOpTime";
	/** 按照创建时间进行排序 */
	public static final String ORDERBY_CREATEDATE = "createDate";
	
	
	/**
	 * 获取当前用户的信息
	 * @return 返回一个UserInfo实例
	 * @throws CancellationException
	 *             执行取消时抛出
	 * @throws ECloudResponseException
	 *             在请求服务器异常时抛出
	 * @throws IOException
	 *             在发生I/O错误时抛出
	 */
	public UserInfo getUserInfo() throws ECloudResponseException, IOException,CancellationException;
	
	/**
	 * 获取当前用户的扩展信息
	 * 
	 * @return UserInfoExt 返回的用户扩展信息
	 * @throws CancellationException
	 *             执行取消时抛出
	 * @throws ECloudResponseException
	 *             在请求服务器异常时抛出
	 * @throws IOException
	 *             在发生I/O错误时抛出
	 */
	public UserInfoExt getUserInfoExt()
			throws ECloudResponseException, IOException,CancellationException;
	
	/**
	 * 批量获取用户头像，最新用户头像以loginName来映射，含义如下： headPortraitUrl不为空，
	 * 表示有头像，对应url地址，不缓存或者缓存失败时，会在http响应头增加属性lastUpdatedDate（头像上传时间）； headPortraitUrl为空，
	 * 表示无头像，采用默认头像；
	 * lastUpdatedDate表示头像更新时间，在对应http请求的lastUpdatedDate为空或者当前头像更改过，本配置才有效
	 * 
	 * @param loginNames
	 *            用户登录名称集合（即用户手机号）
	 * @return 返回用户头像列表
	 * @throws IOException
	 * @throws ECloudResponseException
	 * @throws CancellationException
	 */
	public UserExtList batchGetHeadPortrait(String[] loginNames)
			throws ECloudResponseException, IOException,CancellationException;
	
	/**
	 * 创建文件夹到某个文件夹下
	 * 
	 * @param folderId
	 *            创建文件夹所处的目录，传入null表示根目录
	 * @param relativePath
	 *            文件夹的相对路径
	 * @param folderName
	 *            文件夹的名称
	 * @return 返回创建成功的文件夹信息
	 * @throws ECloudResponseException
	 *             在请求服务器异常时抛出
	 * @throws IOException
	 *             在发生I/O错误时抛出
	 * @throws CancellationException
	 *             执行取消时抛出
	 */
	public Folder createFolder(Long folderId, String folderName, String relativePath)
			throws ECloudResponseException, IOException,CancellationException;
	
	/**
	 * 创建文件夹到某个文件夹下
	 * 
	 * @param folderId
	 *            创建文件夹所处的目录，传入null表示根目录
	 * @param folderName
	 *            文件夹的名称
	 * @return 返回创建成功的文件夹信息
	 * @throws ECloudResponseException
	 *             在请求服务器异常时抛出
	 * @throws IOException
	 *             在发生I/O错误时抛出
	 * @throws CancellationException
	 *             执行取消时抛出
	 */
	public Folder createFolder(Long folderId, String folderName)
			throws ECloudResponseException, IOException,CancellationException;
	
	/**
	 * 获取指定ID文件或者文件夹的信息
	 * @param fileId 文件或者文件夹ID
	 * @param mediaType 如果该节点为媒体文件，使用哪种媒体类型，传入0表示不指定媒体类型
	 * @param iconOption 是否返回图标信息，传入0表示不需要图标信息
	 * @return 返回对象节点信息
	 * @throws ECloudResponseException 在请求服务器异常时抛出
	 * @throws IOException 在发生I/O错误时抛出
	 * @throws CancellationException 执行取消时抛出
	 */
	public File getFileInfo(long fileId, int mediaType, int iconOption)
		throws ECloudResponseException, IOException, CancellationException;
	
	
	/**
	 * 获取指定路径文件或者文件夹的信息
	 * @param filePath 文件或者文件夹在根目录下的相对路径
	 * @param mediaType 媒体类型，传入0表示不指定媒体类型
	 * @param iconOption 是否返回图标的信息，传入0表示不需要图标信息
	 * @return 返回对象节点信息
	 * @throws ECloudResponseException 在请求服务器异常时抛出
	 * @throws IOException 在发生I/O错误时抛出
	 * @throws CancellationException 执行取消时抛出
	 */
	public File getFileInfo(String filePath, int mediaType, int iconOption)
		throws ECloudResponseException, IOException, CancellationException;
	
	/**
	 * 获取指定ID文件的下载URL地址，该URL地址具有一定的有效期
	 * @param fileId 文件ID
	 * @return 返回一个下载URL地址
	 * @throws CancellationException 执行取消时抛出
	 * @throws ECloudResponseException 在请求服务器异常时抛出
	 * @throws IOException 在发生I/O错误时抛出
	 */
	public String getFileDownloadUrl(long fileId)
		throws ECloudResponseException, IOException, CancellationException;
	
	
	/**
	 * 获取指定ID文件的下载URL地址，该URL地址具有一定的有效期
	 * @param fileId 文件ID
	 * @param flag 响应url中是否去掉参数“;JSESSIONID”取决于该参数(flag=1,不去(该参数存在会报错))，不传或0则去掉
	 * @return 返回一个下载URL地址
	 * @throws CancellationException 执行取消时抛出
	 * @throws ECloudResponseException 在请求服务器异常时抛出
	 * @throws IOException 在发生I/O错误时抛出
	 */
	public String getFileDownloadUrl(long fileId,int flag)
		throws ECloudResponseException, IOException, CancellationException;
	
	
	/**
	 * 批量获取文件的下载链接
	 * @param fileIds 获取下载链接的文件ID数组
	 * @param secure 响应url中是否去掉参数“;JSESSIONID”(true,去)
	 * @param flag 当flag=1,不去(该参数存在会报错)，不传或0则去掉“;JSESSIONID”
	 * @return 返回多个下载URL地址，遵循所传文件ID数组的排列顺序，每个URL地址具有一定的有效期
	 * @throws ECloudResponseException 在请求服务器异常时抛出
	 * @throws IOException 在发生I/O错误时抛出
	 * @throws CancellationException 执行取消时抛出
	 */
	public FileDownloadUrlList batchGetFileDownloadUrl(long[] fileIds,boolean secure, int flag)
		throws ECloudResponseException, IOException, CancellationException;
	
	/**
	 * 批量获取文件的下载链接
	 * @param fileIds 获取下载链接的文件ID数组
	 * @param secure 响应url中是否去掉参数“;JSESSIONID”(true,去)
	 * @return 返回多个下载URL地址，遵循所传文件ID数组的排列顺序，每个URL地址具有一定的有效期
	 * @throws ECloudResponseException 在请求服务器异常时抛出
	 * @throws IOException 在发生I/O错误时抛出
	 * @throws CancellationException 执行取消时抛出
	 */
	public FileDownloadUrlList batchGetFileDownloadUrl(long[] fileIds,boolean secure)
		throws ECloudResponseException, IOException, CancellationException;
	
	/**
	 * 获取指定文件夹信息
	 * @param folderId 指定文件夹ID
	 * @return 返回指定文件夹信息
	 * @throws ECloudResponseException 在请求服务器异常时抛出
	 * @throws IOException 在发生I/O错误时抛出
	 * @throws CancellationException 执行取消时抛出
	 */
	public Folder getFolderInfo(long folderId)
		throws ECloudResponseException, IOException, CancellationException;
	
	
	/**
	 * 获取指定文件夹信息
	 * @param filePath 指定文件夹相对路径
	 * @return 返回指定文件夹信息
	 * @throws ECloudResponseException 在请求服务器异常时抛出
	 * @throws IOException 在发生I/O错误时抛出
	 * @throws CancellationException 执行取消时抛出
	 */
	public Folder getFolderInfo(String filePath)
		throws ECloudResponseException, IOException, CancellationException;
	
	/**
	 * 修改文件夹名称
	 * @param folderId 指定文件夹ID
	 * @param newName 新名称
	 * @return 返回更新后的文件夹信息
	 * @throws ECloudResponseException 在请求服务器异常时抛出
	 * @throws IOException 在发生I/O错误时抛出
	 * @throws CancellationException 执行取消时抛出
	 */
	public Folder renameFolder(long folderId, String newName)
		throws ECloudResponseException, IOException, CancellationException;
	
	/**
	 * 修改文件名称
	 * @param fileId 指定文件ID
	 * @param newName 新名称
	 * @return 返回更新后的文件信息
	 * @throws ECloudResponseException 在请求服务器异常时抛出
	 * @throws IOException 在发生I/O错误时抛出
	 * @throws CancellationException 执行取消时抛出
	 */
	public File renameFile(long fileId, String newName)
		throws ECloudResponseException, IOException, CancellationException;

    /**
     * 移动文件夹
     * @param targetFolderId 目标文件夹ID
     * @param targetFolderName 目标文件夹名称
     * @param folderId 文件夹ID
     * @return 移动后的文件夹信息
     * @throws ECloudResponseException 在请求服务器异常时抛出
     * @throws IOException 在发生I/O错误时抛出
     * @throws CancellationException 执行取消时抛出
     */
    public Folder moveFolder(long targetFolderId,String targetFolderName ,long folderId)
        throws ECloudResponseException, IOException, CancellationException;

	
	/**
	 * 移动文件
	 * @param targetFolderId 移动目录的ID
	 * @param targetFileName 目标文件名称，如果为空，则默认取源文件名称
	 * @param fileId 文件ID
	 * @return 移动后的文件信息
	 * @throws ECloudResponseException 在请求服务器异常时抛出
	 * @throws IOException 在发生I/O错误时抛出
	 * @throws CancellationException 执行取消时抛出
	 */
	public File moveFile(long targetFolderId, String targetFileName, long fileId)
		throws ECloudResponseException, IOException, CancellationException;
	
	
	/**
	 * 复制文件
	 * @param targetFolderId 复制目录的ID
	 * @param targetFileName 目标文件名称，如果为空，则默认取源文件名称
	 * @param fileId 文件ID
	 * @return 复制后的文件信息
	 * @throws ECloudResponseException 在请求服务器异常时抛出
	 * @throws IOException 在发生I/O错误时抛出
	 * @throws CancellationException 执行取消时抛出
	 */
	public File copyFile(long targetFolderId, String targetFileName, long fileId)
		throws ECloudResponseException, IOException, CancellationException;
	
	/**
	 * 删除指定文件夹到回收站
	 * @param folderId 删除文件夹的ID
	 * @throws ECloudResponseException 在请求服务器异常时抛出
	 * @throws IOException 在发生I/O错误时抛出
	 * @throws CancellationException 执行取消时抛出
	 */
	public void deleteFolder(long folderId)
		throws ECloudResponseException, IOException, CancellationException;
	
	/**
	 * 删除指定文件夹
	 * @param folderId 删除文件夹的ID
	 * @param completely 是否彻底删除，传入true表示彻底删除文件，否表示删除文件到回收站
	 * @throws ECloudResponseException 在请求服务器异常时抛出
	 * @throws IOException 在发生I/O错误时抛出
	 * @throws CancellationException 执行取消时抛出
	 */
	public void deleteFolder(long folderId, boolean completely)
		throws ECloudResponseException, IOException, CancellationException;
	
	
	/**
	 * 删除指定文件到回收站
	 * @param fileId 删除文件的ID
	 * @throws ECloudResponseException 在请求服务器异常时抛出
	 * @throws IOException 在发生I/O错误时抛出
	 * @throws CancellationException 执行取消时抛出
	 */
	public void deleteFile(long fileId)
		throws ECloudResponseException, IOException, CancellationException;
	
	
	/**
	 * 删除指定文件
	 * @param fileId 删除文件的ID
	 * @param completely 是否彻底删除，传入true表示彻底删除文件，否表示删除文件到回收站
	 * @throws ECloudResponseException 在请求服务器异常时抛出
	 * @throws IOException 在发生I/O错误时抛出
	 * @throws CancellationException 执行取消时抛出
	 */
	public void deleteFile(long fileId, boolean completely)
		throws ECloudResponseException, IOException, CancellationException;
	
	
	/**
	 * 根据指定文件夹列出其中的文件
	 * @param fileFolderId 指定文件夹ID，如果为null则指定为根目录
	 * @param pageSize 分页大小，指定为最小每页20，最大每页1024
	 * @param pageStart 分页开始，由0开始，按照这样的分页大小和开始位置可以从头获取所有文件
	 * @param mediaType 过滤媒体格式，如果指定为0表示不过滤直接获取所有文件，详细请查看媒体类型
	 * @param iconOption 获取文件图标选项，如果指定为0表示不需要这一项的信息
	 * @param orderByType 排序的类型，如果排序是一个升序的排列，否则是反序的排序
	 * @return 返回下指定文件夹下的所有文件列表
	 * @throws ECloudResponseException 在请求服务器异常时抛出
	 * @throws IOException 在发生I/O错误时抛出
	 * @throws CancellationException 执行取消时抛出
	 */
	public ListFiles listFiles(Long fileFolderId, int pageSize, int pageStart, int mediaType, 
		int iconOption, String orderByType, Boolean descending, Integer flag,Integer filterType)
		throws ECloudResponseException, IOException, CancellationException;
	
	
	/**
	 * 查询指定文件夹下指定类型的文件
	 * @param fileFolderId 指定文件夹ID，如果为null则指定为根目录
	 * @param filName 文件名称指定的关键字
	 * @param pageSize 分页大小，指定为最小每页20，最大每页1024
	 * @param pageStart 分页开始，由0开始，按照这样的分页大小和开始位置可以从头获取所有文件
	 * @param mediaType 过滤媒体格式，如果指定为0表示不过滤直接获取所有文件，详细请查看媒体类型
	 * @param iconOption 获取文件图标选项，如果指定为0表示不需要这一项的信息
	 * @param orderByType 排序的类型，如果排序是一个升序的排列，否则是反序的排序
	 * @param descending 是否逆序
	 * @param level 查询级别，不填默认查询全部，0：全部，1：在指定目录下查询，2：在指定目录下向子目录递归查询
	 * @return 返回符合条件的文件信息列表
	 * @throws IOException 
	 * @throws ECloudResponseException 
	 * @throws CancellationException 
	 */
	public ListFiles searchFiles(Long fileFolderId, String filName, Integer pageSize,
		Integer pageStart, Integer mediaType, Integer iconOption, Integer fileType,
		String orderByType, boolean descending, Integer folderId, Integer level)
		throws ECloudResponseException, IOException, CancellationException;
	
	
	/**
	 * 创建上传文件
	 * @param folderId 需要上传目录的ID
	 * @param fileName 需要上传的文件名称
	 * @param size 需要上传文件的大小，单位字节
	 * @param opType 如果已经有重名文件了，采取的操作：1为重命名，2为抛出错误，3为覆盖
	 * @param md5 需要上传的文件MD5
	 * @return 成功返回上传实例对象，注意如果fileId大于0，则表示采用了秒传机制，否则在成功创建后，请使用分片上传机制进行上传
	 * @throws ECloudResponseException 在请求服务器异常时抛出
	 * @throws IOException 在发生I/O错误时抛出
	 * @throws CancellationException 执行取消时抛出
	 */
	public UploadFile createUploadFile(Long folderId, Long size, String md5,
			long opType, String fileName, long blockSize , String restFId)
		throws ECloudResponseException, IOException, CancellationException;
	
	
	
	/**
	 * 创建上传文件
	 * @param folderId 需要上传目录的ID
	 * @param fileName 需要上传的文件名称
	 * @param size 需要上传文件的大小，单位字节
	 * @param opType 如果已经有重名文件了，采取的操作：1为重命名，2为抛出错误，3为覆盖
	 * @param md5 需要上传的文件MD5
	 * @return 成功返回上传实例对象，注意如果fileId大于0，则表示采用了秒传机制，否则在成功创建后，请使用分片上传机制进行上传
	 * @throws ECloudResponseException 在请求服务器异常时抛出
	 * @throws IOException 在发生I/O错误时抛出
	 * @throws CancellationException 执行取消时抛出
	 */
	public UploadFile createUploadFile(Long folderId, Long size, String md5,
			long opType, String fileName, long blockSize , String restFId,int isLog)
		throws ECloudResponseException, IOException, CancellationException;
	
	/**
	 * 创建上传文件
	 * @param folderId 需要上传目录的ID
	 * @param fileName 需要上传的文件名称
	 * @param size 需要上传文件的大小，单位字节
	 * @param opType 如果已经有重名文件了，采取的操作：1为重命名，2为抛出错误，3为覆盖
	 * @param md5 需要上传的文件MD5
	 * @param isLog 创建文件是否记录日志 0：不记录，1：记录，默认0
	 * @return 成功返回上传实例对象，注意如果fileId大于0，则表示采用了秒传机制，否则在成功创建后，请使用分片上传机制进行上传
	 * @throws ECloudResponseException 在请求服务器异常时抛出
	 * @throws IOException 在发生I/O错误时抛出
	 * @throws CancellationException 执行取消时抛出
	 */
	public UploadFile createUploadFile(Long folderId, Long size, String md5,
			long opType, String fileName, long blockSize , String restFId,int isLog,int flag)
		throws ECloudResponseException, IOException, CancellationException;
	
	
	/**
	 * 获取上传文件状态
	 * @param uploadFileId 上传文件ID
	 * @return 返回上传文件状态
	 * @throws ECloudResponseException 在请求服务器异常时抛出
	 * @throws IOException 在发生I/O错误时抛出
	 * @throws CancellationException 执行取消时抛出
	 */
	public UploadFileStatus getUploadFileStatus(long uploadFileId)
	throws ECloudResponseException, IOException, CancellationException;
	
	/**
	 * 提交上传文件
	 * @param uploadFileId 上传文件ID
	 * @param md5 MD5码
	 * @return 返回上传后的文件信息
	 * @throws ECloudResponseException 在请求服务器异常时抛出
	 * @throws IOException 在发生I/O错误时抛出
	 * @throws CancellationException 执行取消时抛出
	 */
	public File commitUploadFile(long uploadFileId, String md5)
		throws ECloudResponseException, IOException, CancellationException;


    /**
     * 提交上传文件
     * @param uploadFileId 上传文件ID
     * @param md5 MD5码
     * @return 返回上传后的文件信息
     * @throws ECloudResponseException 在请求服务器异常时抛出
     * @throws IOException 在发生I/O错误时抛出
     * @throws CancellationException 执行取消时抛出
     */
	public File commitUploadFile(long uploadFileId, String md5, int flag)
			throws ECloudResponseException, IOException, CancellationException;
	
	/**
	 * 获取用户签到结果
	 * @return 返回签到结果
	 * @throws ECloudResponseException 在请求服务器异常时抛出
	 * @throws IOException 在发生I/O错误时抛出
	 * @throws CancellationException 执行取消时抛出
	 */
	public UserSignResult userSign()
	throws ECloudResponseException, IOException, CancellationException;
	
	/**
	 * 检查用户是否签到过
	 * @return 1表示签到过，0表示没有签到过
	 * @throws ECloudResponseException 在请求服务器异常时抛出
	 * @throws IOException 在发生I/O错误时抛出
	 * @throws CancellationException 执行取消时抛出
	 */
	public int userSignCheck()
		throws ECloudResponseException, IOException, CancellationException;
	
	/**
	 * 使用bitmap格式上传用户头像
	 * @param userPortraitFile 指定使用的头像图片
	 * @return 返回上传后用户头像信息，该用户头像会通过缓存机制
	 * @throws CancellationException 执行取消时抛出
	 * @throws ECloudResponseException 在请求服务器异常时抛出
	 * @throws IOException 在发生I/O错误时抛出
	 */
	public UserInfoExt uploadUserHeadPortrait(Bitmap userPortraitFile)
		throws ECloudResponseException, IOException, CancellationException;
	
	/**
	 * 使用文件上传用户头像
	 * @param filePath 指定使用的头像图片
	 * @return 返回上传后用户头像信息，该用户头像会通过缓存机制
	 * @throws CancellationException 执行取消时抛出
	 * @throws ECloudResponseException 在请求服务器异常时抛出
	 * @throws IOException 在发生I/O错误时抛出
	 */
	public UserInfoExt uploadUserHeadPortrait(java.io.File filePath)
		throws ECloudResponseException, IOException, CancellationException;
	
	/**
	 * 保存分享邮件中的文件到我的彩云,结果通过http码来返回
	 * @param mailId 分享邮件ID
	 * @throws ECloudResponseException 在请求服务器异常时抛出
	 * @throws IOException 在发生I/O错误时抛出
	 * @throws CancellationException 执行取消时抛出
	 */
	public void saveAsMail(String mailId)
		throws ECloudResponseException, IOException, CancellationException;



    /**
     * 创建下行分享链接
     * @param fileIds 文件id(非空)
     * @return 返回分享链接列表
     */
    public ShareLinkList createShareLink(long[] fileIds)
            throws ECloudResponseException, IOException, CancellationException;


}
