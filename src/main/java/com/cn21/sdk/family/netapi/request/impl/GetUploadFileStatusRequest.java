/*
 * Queries the status of one upload within a family and returns it as UploadFileStatus. Both
 * constructors end in the three-argument one, which sets the two ids, adds resumePolicy only when
 * non-null, and installs a transfer status code resolver. send then adds session headers, reads
 * the endpoint, parses with UploadFileStatusAnalysis and returns _uploadFileStatus or throws the
 * server's code and message.
 */
package com.cn21.sdk.family.netapi.request.impl;

import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.analysis.Analysis;
import com.cn21.sdk.family.netapi.analysis.UploadFileStatusAnalysis;
import com.cn21.sdk.family.netapi.bean.UploadFileStatus;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.request.RestfulRequest;
import com.cn21.sdk.family.netapi.request.StatusCodeResolverHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * 获取上传将任务的状态
 *
 */
public final class GetUploadFileStatusRequest extends RestfulRequest<UploadFileStatus> {
	private static final String ACTION_NAME = "family/file/getFamilyFileStatus.action";
	private static final String REQUEST_URI = "https://api.cloud.189.cn/family/file/getFamilyFileStatus.action";
	
	public GetUploadFileStatusRequest(long familyId,long uploadFileId) {
		// Delegates with a null policy, so new GetUploadFileStatusRequest(5, 9) sends familyId=5
		// and uploadFileId=9 with no resumePolicy.
		this(familyId, uploadFileId, null);
	}
	
	public GetUploadFileStatusRequest(long familyId,long uploadFileId, Long resumePolicy) {
		super("GET");
		setRequestParam("familyId", String.valueOf(familyId));
		setRequestParam("uploadFileId", String.valueOf(uploadFileId));
		if(resumePolicy != null)
			setRequestParam("resumePolicy", String.valueOf(resumePolicy));
		init();
	}

	private void init(){
		// Installs the resolver built by createTransferResolver, so the HTTP status of this
		// request is judged by it.
		setStatusCodeResolver(StatusCodeResolverHelper.createTransferResolver());
	}
	
	@Override
	public UploadFileStatus send(Session session) throws FamilyResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
		addSessionHeaders(session, ACTION_NAME);
		InputStream in = send(REQUEST_URI);
		if(mbCancelled){throw new CancellationException();}
		if(in == null){
			throw new FamilyResponseException("No response content!");
		}
		UploadFileStatusAnalysis analysis = new UploadFileStatusAnalysis();
		Analysis.parser(analysis, in);
		in.close();
		if(!analysis.succeeded()){
			throw new FamilyResponseException(analysis._error._code, analysis._error._message);
		}
		return analysis._uploadFileStatus;
	}
	
}
