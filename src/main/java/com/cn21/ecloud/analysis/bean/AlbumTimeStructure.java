package com.cn21.ecloud.analysis.bean;

/**
 * 相册：月
 * 
 */
public class AlbumTimeStructure extends SinglePhotoStructure {
}
