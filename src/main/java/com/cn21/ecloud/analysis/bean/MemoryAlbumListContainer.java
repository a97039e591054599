/*
 * Album page with a total count and a list that starts empty rather than null.
 */
package com.cn21.ecloud.analysis.bean;

import com.cn21.ecloud.netapi.request.rxjava.impl.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class MemoryAlbumListContainer extends BaseResponse {
	public long count;
	public List<MemoryAlbum> album = new ArrayList<MemoryAlbum>();
}
