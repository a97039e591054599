/*
 * Response holding month-level album structures in a list that starts empty.
 */
package com.cn21.ecloud.analysis.bean;

import com.cn21.ecloud.netapi.request.rxjava.impl.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册结构
 *
 */
public class MemoryAlbumTimeStructure extends BaseResponse {
	public List<AlbumTimeStructure> photoTimeStructure = new ArrayList<AlbumTimeStructure>();
}
