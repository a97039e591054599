/*
 * Tracks one chunked upload to the cloud album: a status code, the allocated file id, the URLs for
 * uploading chunks and for committing, and the indices of the chunks already uploaded. That index
 * set is final, and as a Set it keeps one entry per index.
 */
package com.cn21.ecloud.bean;

import java.util.HashSet;
import java.util.Set;

/**
 * 云相册分片上传的信息
 */
public class SliceUploadFile {
    public static final int STATUS_NEW = 0;//未分配上传id
    public static final int STATUS_SLICE_UPLOADING = 1;//已分配上传id，上传中
    public static final int STATUS_SLICE_UPLOADED = 2;//分片全部上传完毕，准备提交
    public static final int STATUS_INVALID = 3;//操作无效（无法获取UploadFileId，获取多次都失败）
    public static final int STATUS_FLASH_UPLOAD = 4;//已秒传
    /**
     * Committed uses -1, outside the range 0 to 4 that the other states use.
     */
    public static final int STATUS_COMMITED = -1;//已提交
    /**
     * 已上传成功的分段
     */
    public final Set<Integer> sliceExist = new HashSet<>();
    /**
     * 已分配的PhotoFile主键
     */
    public long uploadFileId;
    /**
     * 上传状态，取值见STATUS_*常量
     */
    public int uploadStatus;
    /**
     * 上传分片链接
     */
    public String fileUploadUrl;
    /**
     * 上传完成准备提交连接
     */
    public String fileCommitUrl;
}
