/*
 * Response wrapping an album list container that starts empty rather than null.
 */
package com.cn21.ecloud.analysis.bean;

import com.cn21.ecloud.netapi.request.rxjava.impl.BaseResponse;

public class MemoryAlbumList extends BaseResponse {
	public MemoryAlbumListContainer albumList = new MemoryAlbumListContainer();
}
