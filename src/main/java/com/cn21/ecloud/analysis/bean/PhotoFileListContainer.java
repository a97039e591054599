/*
 * Photo page: total count plus a photo list that starts empty, not null.
 */
package com.cn21.ecloud.analysis.bean;

import com.cn21.ecloud.netapi.request.rxjava.impl.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class PhotoFileListContainer extends BaseResponse {
	public long count;
	public List<PhotoFile> photoFile = new ArrayList<>();
}
