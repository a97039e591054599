/*
 * Tracks one file in a sliced upload: its upload id, its commit and slice URLs, which slice
 * indexes have been sent, and a status taken from the STATUS_ constants.
 */
package com.cn21.sdk.family.netapi.bean;

import java.util.HashSet;
import java.util.Set;

/**
 * uploadStatus starts at 0, which equals STATUS_NEW. sliceExist is final, so it is filled or
 * cleared in place and never replaced.
 */
public class SliceUploadFile {
    // 新建状态
    public static final int STATUS_NEW = 0;
    // 文件分片上传中
    public static final int STATUS_SLICE_UPLOADING= 1;
    // 文件已经完成分片上传， 可以提交
    public static final int STATUS_SLICE_UPLOADED = 2;
    // 非法的uploadFile对象
    public static final int STATUS_INVALID = 3;
    // 文件秒传状态可以提交
    public static final int STATUS_FLASH_UPLOAD = 4;
    // 文件已经真正提交, 完成上传过程
    public static final int STATUS_COMMITED = -1;

    // 文件上传ID
    public long uploadFileId;
    // 文件提交地址
    public String fileCommitUrl;
    // 文件分片上传地址
    public String fileUploadUrl;
    // 已经上传过的分片序号集合，值从0开始
    public final Set<Integer> sliceExist = new HashSet<Integer>();
    // 上传文件状态
    public int uploadStatus;
}
