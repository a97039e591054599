/*
 * Lists photo files for a family within a date range, in a chosen order, and returns the parsed
 * PhotoFileList. The constructor always sends familyId, both dates and phType, and adds pageNum
 * and pageSize only when they are given. send signs the request with session headers and performs
 * the GET. It aborts on cancellation or on a missing body and parses the rest with
 * PhotoFileListAnalysis.
 */
package com.cn21.sdk.family.netapi.request.impl;

import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.analysis.Analysis;
import com.cn21.sdk.family.netapi.analysis.PhotoFileListAnalysis;
import com.cn21.sdk.family.netapi.bean.PhotoFileList;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class ListPhotoFileRequest extends RestfulRequest<PhotoFileList>{

	
	private static final String ACTION_NAME = "family/file/listPhotoFile.action";
	private static final String REQUEST_URI = "http://api.cloud.189.cn/" + ACTION_NAME;
	
	/**
	 * @param familyId	家庭云Id
	 * @param beginDate	开始时间
	 * @param endDate	结束时间
	 * @param phType	排序类型，
	 * 		1-按时间正序，缺省值；
	 *      2- 按时间倒序；
	 *      3-按上传正序
	 *      4- 按上传倒序
	 * @param pageNum	页码
	 * @param pageSize	每页结果数
	 */
	public ListPhotoFileRequest(long familyId, String beginDate, String endDate, int phType,
			Integer pageNum, Integer pageSize) {
		super("GET");
		setRequestParam("familyId", String.valueOf(familyId));
		// The dates are sent exactly as passed, with no parsing or validation on this side.
		setRequestParam("beginDate", beginDate);
		setRequestParam("endDate", endDate);
		// phType is a primitive int, so a sort order is always sent. The doc lists 1 as the
		// default, but the caller must still pass a value.
		setRequestParam("phType", String.valueOf(phType));
		// Paging is optional: a null page number or page size leaves that parameter out of the
		// query.
		if(pageNum != null) {
			setRequestParam("pageNum", String.valueOf(pageNum));
		}
		if(pageSize != null) {
			setRequestParam("pageSize", String.valueOf(pageSize));
		}
	}
	
	

	@Override
	public PhotoFileList send(Session session)
			throws FamilyResponseException, ClientProtocolException, IOException,
			CancellationException, IllegalArgumentException {
		addSessionHeaders(session, ACTION_NAME);
		// The request goes out only after the session headers for this action are in place.
		InputStream responseStream = send(REQUEST_URI);
		
		if (mbCancelled) {
			throw new CancellationException();
		}
		// A response without a body is rejected, because a PhotoFileList must be parsed from it.
		if (null == responseStream) {
			throw new FamilyResponseException("No response content!");
		}

    	PhotoFileListAnalysis parser = new PhotoFileListAnalysis();
    	Analysis.parser(parser, responseStream);
    	
    	responseStream.close();
    
    	// Success returns the parser's photoFileList directly. Failure rethrows the parsed error.
    	if (parser.succeeded()) {
    		return parser.photoFileList;
    	} else {
    		throw new FamilyResponseException(parser._error._code, parser._error._message);
    	}
	}

}
