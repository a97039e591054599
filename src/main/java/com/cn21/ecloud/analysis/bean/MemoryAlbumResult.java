/*
 * Response holding a single MemoryAlbum, null until filled.
 */
package com.cn21.ecloud.analysis.bean;

import com.cn21.ecloud.netapi.request.rxjava.impl.BaseResponse;

/**
 * 目个相册（无封面文件）
 * 
 */
public class MemoryAlbumResult extends BaseResponse {
	public MemoryAlbum album;
}
