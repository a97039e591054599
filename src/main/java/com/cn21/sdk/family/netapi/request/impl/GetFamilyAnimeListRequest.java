/*
 * Lists a family's anime files page by page, and returns them as AnimeFiles. All five constructor
 * arguments become string query parameters. send attaches session headers for the action path,
 * issues the GET, parses the stream with AnimeFileListAnalysis and closes it. If parsing reports
 * failure, send raises FamilyResponseException with the server's code and message.
 */
package com.cn21.sdk.family.netapi.request.impl;

import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.analysis.Analysis;
import com.cn21.sdk.family.netapi.analysis.AnimeFileListAnalysis;
import com.cn21.sdk.family.netapi.bean.AnimeFiles;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

/**
 *	查询家庭云动画列表
 */
public class GetFamilyAnimeListRequest extends RestfulRequest<AnimeFiles> {    
	private final static String REQUEST_URI = "https://api.cloud.189.cn/family/file/getFamilyAnimeList.action";
	private final static String ACTION_NAME = "family/file/getFamilyAnimeList.action";

	/**
	 * Every value is always sent, since none is optional. For example, descending true with
	 * pageNum 1 and pageSize 20 sends "true", "1" and "20".
	 */
	public GetFamilyAnimeListRequest(long familyId, long orderBy, boolean descending, long pageNum, long pageSize){	
		super("GET");
        
		setRequestParam("familyId", String.valueOf(familyId));
		setRequestParam("orderBy", String.valueOf(orderBy));
		setRequestParam("descending", String.valueOf(descending));
		setRequestParam("pageNum", String.valueOf(pageNum));
		setRequestParam("pageSize", String.valueOf(pageSize));
	}

	@Override
	public AnimeFiles send(Session session)
			throws FamilyResponseException, IOException,
			CancellationException, IllegalArgumentException {

		addSessionHeaders(session, ACTION_NAME);
        InputStream is = send(REQUEST_URI);
		// Cancellation takes priority over an empty response, so a cancelled call never reaches
		// the parser.
		if (mbCancelled) throw new CancellationException();
		if (is == null) throw new FamilyResponseException("No response content!");


		
		AnimeFileListAnalysis analysis = new AnimeFileListAnalysis();		

		Analysis.parser(analysis, is);

		// The stream is closed after parsing and before the success check, so the error path still
		// releases it.
		is.close();

		if (!analysis.succeeded())
			throw new FamilyResponseException(analysis._error._code, analysis._error._message);
		
		return analysis.animeFiles;
	}
}
