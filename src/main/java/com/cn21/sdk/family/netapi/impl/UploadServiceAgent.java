/*
 * Uploads local files over HTTP in three ways: a single PUT to a family upload URL, a resumable
 * PUT to a family upload session followed by a separate commit request, and a resumable POST to a
 * gateway. Each upload wraps a RandomAccessFile's descriptor in InternalFileStream, which counts
 * bytes as the HTTP client pulls the entity and passes them to onBytesRead. onBytesRead throttles
 * progress callbacks to the observer. mLastPublishBytes and mLastPublishTime are instance fields
 * shared by all uploads on one agent, so concurrent uploads on the same instance interleave that
 * state. After each request the status goes through the transfer resolver, the request is aborted
 * in finally, and mbAborted is checked after onCommitFile to turn a cancel into
 * CancellationException.
 */
package com.cn21.sdk.family.netapi.impl;

import android.net.Uri;
import android.text.TextUtils;

import com.cn21.sdk.family.Constant;
import com.cn21.sdk.family.log.LogCollector;
import com.cn21.sdk.family.netapi.FamilyConfig;
import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.analysis.Analysis;
import com.cn21.sdk.family.netapi.analysis.FileAnalysis;
import com.cn21.sdk.family.netapi.analysis.GatewayErrorAnalysis;
import com.cn21.sdk.family.netapi.bean.File;
import com.cn21.sdk.family.netapi.bean.GatewayMessage;
import com.cn21.sdk.family.netapi.bean.GatewayUploadFileStatus;
import com.cn21.sdk.family.netapi.bean.UploadFile;
import com.cn21.sdk.family.netapi.bean.UploadFileStatus;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.param.BasicServiceParams;
import com.cn21.sdk.family.netapi.param.HttpContext;
import com.cn21.sdk.family.netapi.request.StatusCodeResolver;
import com.cn21.sdk.family.netapi.request.StatusCodeResolverHelper;
import com.cn21.sdk.family.netapi.request.impl.CommitUploadFileRequest;
import com.cn21.sdk.family.netapi.request.impl.GetUploadFileStatusRequest;
import com.cn21.sdk.family.netapi.service.FamilyService;
import com.cn21.sdk.family.netapi.service.FamilyServiceFactory;
import com.cn21.sdk.family.netapi.service.UploadService;
import com.cn21.sdk.family.netapi.util.HelperUtil;
import com.cn21.sdk.family.netapi.util.PrintInputStream;
import com.cn21.sdk.android.util.DLog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CancellationException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.InputStreamEntity;

/**
 * Service agent for uploading files.
 */
public class UploadServiceAgent extends AbstractService<BasicServiceParams> implements UploadService {
	private static final String TAG = "UploadServiceAgent";

	/**
	 * Byte threshold for progress: publish once at least 16384 bytes have been read since the last
	 * published offset.
	 */
	private static final long UPLOAD_BYTES_TO_PUBLISH = 16*1024;
	/**
	 * Time threshold in milliseconds: publish if 1500 ms have passed since the last publish,
	 * whatever the byte count.
	 */
	private static final long UPLOAD_PUBLISH_INTERVAL = 1500;
	private static final String REQUEST_SEND_TAG = ">>";
	private static final String REQUEST_RECEVIE_TAG = "<<";

	private static final int DEFAULT_CONN_TIME_OUT = FamilyConfig.DEFAULT_CONNECTION_TIMEOUT;
	private static final int DEFAULT_SEND_TIME_OUT = FamilyConfig.DEFAULT_SEND_TIMEOUT;
	private static final int DEFAULT_RECV_TIME_OUT = FamilyConfig.DEFAULT_RECEIVE_TIMEOUT;
	/**
	 * Starts at 0 and is never reset per upload, so the first read of the first upload always
	 * publishes, because the current time minus 0 exceeds 1500.
	 */
	private long mLastPublishTime;
	/**
	 * Holds the absolute file offset at the last publish. Each upload sets it to its start offset,
	 * so a resumed upload does not publish at once just because the offset is large.
	 */
	private long mLastPublishBytes;


	/**
	 * Turns a non-success HTTP status plus body into a FamilyResponseException; each upload method
	 * checks it for null before use.
	 */
	private StatusCodeResolver mStatusCodeResolver = StatusCodeResolverHelper.createTransferResolver();

	private Session mSession;
	/**
	 * Sent as the ResumePolicy header and passed to the status and commit requests; omitted when
	 * null.
	 */
	private Long mResumePolicy = Constant.FILE_UPLOAD_RESUMEPOLICY_FLAG;



	/**
	 * Counts bytes as absolute file offsets rather than from zero, because it is seeded with the
	 * resume position. The HTTP client reads the entity through it, which is what drives progress
	 * reporting.
	 */
	private class InternalFileStream extends FilterInputStream {
		public long mBytesRead;
		public UploadObserver mObserver;

		protected InternalFileStream(InputStream in, long startPos,
									 UploadObserver observer) {
			super(in);
			mObserver = observer;
			// Example: when resuming at 1000, a 500-byte read reports offset 1000 and then
			// advances mBytesRead to 1500.
			this.mBytesRead = startPos;
		}

		@Override
		public int read() throws IOException {
			int b = super.read();
			// End of stream returns -1 and is not counted.
			if (b >= 0) {
				// Report current read progress if successfully read a byte
				onBytesRead(mBytesRead++, 1, mObserver);
			}
			return b;
		}

		@Override
		public int read(byte[] buffer) throws IOException {
			// Routes through the three-argument override so bulk reads are counted exactly once.
			return this.read(buffer, 0, buffer.length);
		}

		@Override
		public int read(byte[] buffer, int offset, int count) throws IOException {
			int bytesRead = super.read(buffer, offset, count);
			if (bytesRead >= 0) {
				// Report current read progress
				onBytesRead(mBytesRead, bytesRead, mObserver);
				mBytesRead += bytesRead;
			}

			return bytesRead;
		}
	}

	/**
	 * Applies the FamilyConfig default connect, send and receive timeouts to the service params
	 * used by mHttpClient.
	 */
	public UploadServiceAgent(Session session) {
		mSession = session;
		mParams = new BasicServiceParams();
		mParams.setDefaultConnTimeout(DEFAULT_CONN_TIME_OUT);
		mParams.setDefaultSendTimeout(DEFAULT_SEND_TIME_OUT);
		mParams.setDefaultRecvTimeout(DEFAULT_RECV_TIME_OUT);
		applyServiceParams(mParams);
	}

	@Override
	public File putFileToFamily(long familyId, Long parentId, java.io.File file,
								String md5, UploadObserver observer)
			throws FamilyResponseException, IOException, CancellationException {
		// Find the url to upload
		FamilyService familyService = FamilyServiceFactory.get().createFamilyService(mSession);
		// A separate FamilyService call fetches the upload URL. The Date header of that response
		// is reused to sign this PUT, so that call must come first.
		String putUploadUrl = familyService.getPutUploadUrl(familyId);
		Header[] dhead = familyService.getLastResponseHeaders("Date");
		if (TextUtils.isEmpty(putUploadUrl)) {
			throw new FamilyResponseException("fileUploadUrl is null");
		}

		// Stays empty when no Date header came back; the Date and Signature headers are then left
		// off.
		String header = "";
		if (dhead != null && dhead.length > 0) {
			header =  dhead[0].getValue();
		}

		// length of file
		long fileLength = file.length();
		String filename = file.getName();

		// Put progress message to server
		HttpPut request = new HttpPut(putUploadUrl);
		// The URL's path is the context path used for both the session header and the signature.
		Uri uri = Uri.parse(putUploadUrl);
		if (uri==null)
			throw new IllegalArgumentException("url format error!");

		HttpContext httpContext = getHttpContext();
		if (httpContext != null) {
			httpContext.setUrl(putUploadUrl);
		}
		String contextPath = uri.getPath();
		HelperUtil.addSessionHeader(request, mSession, contextPath);
		if( !TextUtils.isEmpty(header) ){
			// The signature covers the path, session key and secret, the PUT method and the
			// server's Date value.
			String signature = HelperUtil.getSignatrue(contextPath, mSession.getSessionKey(), mSession.getSessionSecret(), request.getMethod(), header);
			request.setHeader("Date", header);
			request.setHeader("Signature", signature);
		}
		request.setHeader("FamilyId", String.valueOf(familyId));
		// A null parentId is sent as an empty string.
		request.setHeader("ParentId", String.valueOf(parentId == null ? "" : parentId));
		// The file name is URI-encoded so non-ASCII names survive in a header.
		request.setHeader("FileName", Uri.encode(filename));
		request.setHeader("FileMD5", md5);

		if (mResumePolicy != null) {
			request.setHeader("ResumePolicy", mResumePolicy.toString());
		}

		// This path always sends the whole file from offset 0, so the byte baseline starts at 0.
		mLastPublishBytes = 0;

		// The FileInputStream shares raf's descriptor, so closing raf in finally releases the
		// file.
		RandomAccessFile raf = new RandomAccessFile(file, "r");
		InternalFileStream in = new InternalFileStream(new FileInputStream(
				raf.getFD()), 0, observer);
		// The declared length is the file length, so the client sends exactly fileLength bytes as
		// the body.
		HttpEntity entity = new InputStreamEntity(in, fileLength);
		request.setEntity(entity);

		if (FamilyConfig.DEBUG) {
			dumpRequest(request, null);
		}

		File uploadedFile;
		try {
			// Execute the request

			HttpResponse httpResponse = mHttpClient.execute(request);

			// execute blocks while the entity is streamed, and progress callbacks fire on this
			// thread during that time.
			StatusLine statusLine = httpResponse.getStatusLine();
			int statusCode = statusLine.getStatusCode();

			if (FamilyConfig.DEBUG) {
				String temp1 = httpResponse.getStatusLine().toString() + "   with " + request.getRequestLine().toString();
				DLog.d(REQUEST_RECEVIE_TAG, temp1);
				DLog.write2File(REQUEST_RECEVIE_TAG, temp1);
			}

			InputStream response = null;

			HttpEntity responseEntity = httpResponse.getEntity();
			if (null != responseEntity) {
				response = responseEntity.getContent();
			}
			try {
				// On an error status the listener receives code 2 with the URL and codes, then the
				// exception is rethrown.
				if (mStatusCodeResolver != null) {
					mStatusCodeResolver.handleStatusCode(statusCode, response, false);
				}
			} catch (FamilyResponseException e) {
				if (FamilyConfig.httpRspListener != null) {
					Map<String, Object> data = new HashMap<String, Object>();
					data.put("url", putUploadUrl);
					data.put("statusCode", e.getStatusCode());
					data.put("errorCode", e.getErrorCodeStr());
					FamilyConfig.httpRspListener.onHttpRspErr(2, data);
				}
				throw e;
			}

			// A count that differs from the file length is only logged, not treated as failure.
			long bytesRead = in.mBytesRead;
			if (bytesRead != fileLength) {

				String temp2 = "Bytes read not equal to the file length! read:"+bytesRead +" file length:"+fileLength;
				DLog.w(TAG, temp2);
				DLog.write2File(TAG, temp2);
			}

			// Sends the final total, since throttling may have suppressed the last chunk's report.
			if( observer!=null )
				observer.onProgress(this, bytesRead);

			if (response == null) {
				throw new FamilyResponseException("No response content!");
			}

			// The body is parsed into FileAnalysis. A parse that is not successful raises its
			// error code and message; otherwise the parsed File is the result.
			PrintInputStream pis = new PrintInputStream(response);
			FileAnalysis analysis = new FileAnalysis();
			Analysis.parser(analysis, pis);
			response.close();

			if (!analysis.succeeded()) {
				throw new FamilyResponseException(
						analysis._error._code,
						analysis._error._message);
			}
			uploadedFile = analysis.file;

		} finally {
			// Runs on success and failure alike. Closing raf frees the descriptor, and abort
			// releases the connection even when the body was fully consumed.
			try {
				raf.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Release the HTTP connection if necessary
			request.abort();
		}
		// onCommitFile fires before the abort check, so a cancel set during the transfer surfaces
		// only after the request has completed.
		if(observer!=null) {
			observer.onCommitFile(this);
		}
		if(mbAborted) {
			throw new CancellationException();
		}
		return uploadedFile;
	}

	/**
	 * Clears state through reset() before swapping in the new session used for headers and
	 * requests.
	 */
	public void resetSession(Session session){
		reset();
		mSession =session;
	}

	@Override
	public File uploadFileToFamily(long familyId,
								   UploadFile uploadFile, java.io.File file, String md5,
								   UploadObserver observer) throws FamilyResponseException, IOException, CancellationException {

		LogCollector logCollector = getLogCollector();
		if (logCollector != null) {
			logCollector.write(TAG, "fetch upload file status");
		}

		// The same id is used in the UploadFileId header and in the commit request.
		long uploadFileId = uploadFile.uploadFileId;

		// Find the url to upload
		UploadFileStatus status = getUploadFileStatus(familyId, uploadFile, mResumePolicy);

		long fileLength = file.length();
		// Need upload to this url
		if (!status.fileDataExists && fileLength > 0
				&& status.size < fileLength) {
			HttpPut request = new HttpPut(status.fileUploadUrl);
			Uri uri = Uri.parse(status.fileUploadUrl);
			if (uri == null)
				throw new IllegalArgumentException("url format error!");
			String url = uri.getPath();
			HttpContext httpContext = getHttpContext();
			if (httpContext != null) {
				httpContext.setUrl(status.fileUploadUrl);
			}
			HelperUtil.addSessionHeader(request, mSession, url);
			if (mResumePolicy != null) {
				request.setHeader("ResumePolicy", mResumePolicy.toString());
			}

			request.setHeader("FamilyId", String.valueOf(familyId));
			request.setHeader("UploadFileId",
					String.valueOf(uploadFileId));
			// Tells the server the offset this body starts at.
			request.setHeader("UploadFileRange",
					String.valueOf(status.size));

			// Seeds the throttle baseline with the resume offset so the byte rule measures only
			// newly sent data.
			mLastPublishBytes = status.size;

			RandomAccessFile raf = new RandomAccessFile(file, "r");
			// Seek must happen before wrapping, because the FileInputStream reads from the shared
			// descriptor's current position.
			raf.seek(status.size);
			InternalFileStream in = new InternalFileStream(new FileInputStream(
					raf.getFD()), status.size, observer);
			HttpEntity entity = new InputStreamEntity(in, fileLength
					- status.size);
			request.setEntity(entity);

			if (FamilyConfig.DEBUG) {
				dumpRequest(request, null);
			}
			if (logCollector != null) {
				logCollector.write(TAG, "upload data");
				dumpRequestForCollector(request, null);
			}

			try {
				// Execute the request
				HttpResponse response = mHttpClient.execute(request);

				StatusLine statusLine = response.getStatusLine();
				int statusCode = statusLine.getStatusCode();

				// Keeps this response's headers in the shared field for later inspection.
				mResponseHeaders = response.getAllHeaders();

				if (FamilyConfig.DEBUG) {
					String temp3 = response.getStatusLine().toString() + "   with " + request.getRequestLine().toString();
					DLog.d(REQUEST_RECEVIE_TAG, temp3);
					DLog.write2File(REQUEST_RECEVIE_TAG,temp3);
				}

				if (logCollector != null) {
					logCollector.write(
							REQUEST_RECEVIE_TAG,
							"status line = " + response.getStatusLine());
				}

				HttpEntity entity1 = response.getEntity();
				InputStream responseStream = (entity1 != null ? entity1.getContent() : null);

				try {
					if (mStatusCodeResolver != null) {
						mStatusCodeResolver.handleStatusCode(statusCode, responseStream, false);
					}
				} catch (FamilyResponseException e) {
					if (FamilyConfig.httpRspListener != null) {
						Map<String, Object> data = new HashMap<String, Object>();
						data.put("url", status.fileUploadUrl);
						data.put("fileId", uploadFileId);
						data.put("statusCode", e.getStatusCode());
						data.put("errorCode", e.getErrorCodeStr());
						FamilyConfig.httpRspListener.onHttpRspErr(2, data);
					}
					throw e;
				}

				long bytesRead = in.mBytesRead;
				// Counts start at status.size, so a completed resume ends equal to fileLength.
				if (bytesRead != fileLength) {
					String temp5 = "Bytes read not equal to the file length! read:"+bytesRead +" file length:"+fileLength;
					DLog.w(TAG, temp5);
					DLog.write2File(TAG,temp5);
				}

				if( observer!=null )
					observer.onProgress(this, bytesRead);

			} finally {
				try {
					if (raf != null)
						raf.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Release the HTTP connection if necessary
				request.abort();
			}
		}
		if(observer!=null) {
			observer.onCommitFile(this);
		}
		if(mbAborted) {
			throw new CancellationException();
		}

		if (logCollector != null) {
			logCollector.write(TAG, "commit");
		}
		// Commit runs whether or not data was sent this call, using the commit URL from the
		// status.
		return commitUploadFile(familyId, uploadFileId, status.fileCommitUrl);
	}

	@Override
	public String uploadFileToGateway(String reqURI, String remotePath,
									  java.io.File file, String fileName, String md5, long start,
									  UploadObserver observer) throws FamilyResponseException,
			IOException, CancellationException {
		// Fails early when there is no endpoint to query or post to.
		if (TextUtils.isEmpty(reqURI)) {
			throw new FamilyResponseException("request uri is null");
		}

		String uploadResult = null;

		GatewayUploadFileStatus ufs = FamilyServiceFactory.get().createGatewayService(reqURI)
				.getUploadFileStatus(4, remotePath, fileName, null, md5, start);

		if (ufs == null) {
			throw new FamilyResponseException("GatewayUploadFileStatus is null");
		}

		long fileLength = file.length();
		// Uploads when the gateway reports that the file does not exist (exist == 0) or holds
		// fewer bytes than the local file. With exist == 0 this also posts an empty body for an
		// empty file.
		if (ufs.exist == 0 || (fileLength > 0 && ufs.size < fileLength)) {
			// Need upload to this url

			HttpPost request = new HttpPost(reqURI);
			//Start setting http headers which contains params of the request
			if (!TextUtils.isEmpty(remotePath)) {
				// Path and name are URL-encoded as UTF-8 for the header values.
				request.setHeader("dirpath", URLEncoder.encode(remotePath, "utf-8"));
			}
			if (!TextUtils.isEmpty(fileName)) {
				request.setHeader("filename", URLEncoder.encode(fileName, "utf-8"));
			}
			request.setHeader("filesize", String.valueOf(fileLength));
			// String.valueOf sends the literal text null when md5 is null.
			request.setHeader("md5", String.valueOf(md5));
			request.setHeader("startpos", String.valueOf(ufs.size));

			// Same resume baseline rule as the family upload, using the gateway-reported size.
			mLastPublishBytes = ufs.size;

			RandomAccessFile raf = new RandomAccessFile(file, "r");
			raf.seek(ufs.size);
			InternalFileStream in = new InternalFileStream(new FileInputStream(
					raf.getFD()), ufs.size, observer);
			HttpEntity entity = new InputStreamEntity(in, fileLength
					- ufs.size);
			request.setEntity(entity);

			if (FamilyConfig.DEBUG) {
				dumpRequest(request, null);
			}

			try {
				// Execute the request
				HttpResponse response = mHttpClient.execute(request);

				StatusLine statusLine = response.getStatusLine();
				int statusCode = statusLine.getStatusCode();

				mResponseHeaders = response.getAllHeaders();

				if (FamilyConfig.DEBUG) {
					String temp6 = response.getStatusLine().toString() + "   with " + request.getRequestLine().toString();
					DLog.d(REQUEST_RECEVIE_TAG, temp6);
					DLog.write2File(REQUEST_RECEVIE_TAG, temp6);
				}

				InputStream responseStream = (response.getEntity() == null) ? null : response.getEntity().getContent();

				if (mStatusCodeResolver != null) {
					mStatusCodeResolver.handleStatusCode(statusCode, responseStream, false);
				}

				long bytesRead = in.mBytesRead;
				if (bytesRead != fileLength) {
					String temp7 = "Bytes read not equal to the file length! read:" + bytesRead + " file length:" + fileLength;
					DLog.w(TAG, temp7);
					DLog.write2File(TAG,temp7);
				}

				if (observer != null)
					observer.onProgress(this, bytesRead);

				if (responseStream == null) {
					throw new FamilyResponseException("No response content!");
				}

				Gson gson = new Gson();
				// The body is URL-decoded into a JSON GatewayMessage. An empty error message for
				// its result code means success, and content is a JSON string map whose
				// filefullpath entry becomes the result.
				GatewayMessage result = gson.fromJson(inputStream2String(responseStream), GatewayMessage.class);
				String errMsg = GatewayErrorAnalysis.getErrorMesage(result.result);
				if (TextUtils.isEmpty(errMsg)) {
					Type type = new TypeToken<Map<String, String>>(){}.getType();
					Map<String, String> content = gson.fromJson(result.content, type);
					uploadResult = content.get("filefullpath");
					String temp8 = "uploadResult = " + uploadResult;
					DLog.d(REQUEST_RECEVIE_TAG, temp8);
					DLog.write2File(REQUEST_RECEVIE_TAG, temp8);
				} else {
					throw new FamilyResponseException(errMsg);
				}

			} finally {
				try {
					if (raf != null)
						raf.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Release the HTTP connection if necessary
				request.abort();
			}
		}

		// When the gateway's recorded md5 matches, the result becomes remotePath/fileName. This
		// overrides any filefullpath from an upload made in this call.
		if (!TextUtils.isEmpty(ufs.md5) && ufs.md5.equals(md5)) {
			uploadResult = remotePath + "/" + fileName;
		}

		// onCommitFile fires only when there is a result, so a skipped upload with no md5 match
		// reports no commit.
		if (observer != null && uploadResult != null) {
			observer.onCommitFile(this);
		}
		if (mbAborted) {
			throw new CancellationException();
		}

		return uploadResult;
	}

	/**
	 * Reuses the URLs already on uploadFile when a commit URL exists and either the data already
	 * exists or an upload URL is known. Otherwise it asks the server through
	 * GetUploadFileStatusRequest, using this agent's client, collector and context.
	 */
	private UploadFileStatus getUploadFileStatus(long familyId,
												 UploadFile uploadFile, Long resumePolicy) throws FamilyResponseException, IOException, CancellationException {
		UploadFileStatus status;
		if ((uploadFile.fileDataExists && !TextUtils.isEmpty(uploadFile.fileCommitUrl))
				|| (!TextUtils.isEmpty(uploadFile.fileUploadUrl) && !TextUtils.isEmpty(uploadFile.fileCommitUrl))) {
			status = new UploadFileStatus();
			status.uploadFileId = uploadFile.uploadFileId;
			status.fileDataExists = uploadFile.fileDataExists;
			status.fileUploadUrl = uploadFile.fileUploadUrl;
			status.fileCommitUrl = uploadFile.fileCommitUrl;
		} else {
			status = new GetUploadFileStatusRequest(familyId,
					uploadFile.uploadFileId, resumePolicy)
					.setHttpClient(mHttpClient).setLogCollector(getLogCollector()).setHttpContext(getHttpContext())
					.send(mSession);
		}
		return status;
	}

	/**
	 * Sends the commit through the same HTTP client, session and resume policy, and returns the
	 * server's File for the uploaded data.
	 */
	private File commitUploadFile(long familyId, long uploadFileId, String commitUrl)
			throws FamilyResponseException, IOException, CancellationException {
		return new CommitUploadFileRequest(familyId, uploadFileId, commitUrl, mResumePolicy)
				.setHttpClient(mHttpClient).setLogCollector(getLogCollector()).setHttpContext(getHttpContext())
				.send(mSession);
	}

	/**
	 * Dump request to the log
	 */
	protected final void dumpRequest(HttpRequestBase request, ArrayList<NameValuePair> params) {
		// The request line and each header go to both the debug log and the log file; params go
		// only to the debug log.
		DLog.d(REQUEST_SEND_TAG, request.getRequestLine().toString());
		DLog.write2File(REQUEST_SEND_TAG, request.getRequestLine().toString());
		Header[] headers = request.getAllHeaders();
		if (headers != null) {
			for (Header h : headers) {
				DLog.d(REQUEST_SEND_TAG, h.toString());
				DLog.write2File(REQUEST_SEND_TAG, "request header : " + h.toString());
			}
		}

		if (params != null) {
			for (NameValuePair p : params) {
				DLog.d(REQUEST_SEND_TAG, p.toString());
				DLog.d(REQUEST_SEND_TAG, "request param : " + p.toString());
			}
		}
	}

	/**
	 * Builds a single collector entry, with each line terminated by \n\r, and writes it only when
	 * something was appended.
	 */
	private void dumpRequestForCollector(HttpRequestBase request, ArrayList<NameValuePair> requestParam) {
		LogCollector collector = getLogCollector();
		if (collector != null) {
			StringBuffer sb = new StringBuffer();
			if (request != null) {
				sb.append("request line " + request.getRequestLine().toString());
				sb.append("\n\r");
				Header[] headers = request.getAllHeaders();
				if (headers != null) {
					for (Header header : headers) {
						if (header != null) {
							sb.append(header.toString());
							sb.append("\n\r");
						}
					}
				}
			}

			if (requestParam != null) {
				for (NameValuePair param : requestParam) {
					if (param != null) {
						sb.append(param.toString());
						sb.append("\n\r");
					}
				}
			}

			if (sb.length() > 0) {
				collector.write(REQUEST_SEND_TAG, sb.toString());
			}
		}
	}

	/**
	 * Decides whether a read is worth reporting. It is called from InternalFileStream during the
	 * transfer and does nothing without an observer.
	 */
	protected void onBytesRead(long bytesRead, long bytesIncrease, UploadObserver observer) {
		if (observer == null) {
			return;
		}

		// Only publish progress when the post size equals to the min response
		// size or the post time equals to the min response time.
		// This will effectively avoid high frequency IO writing in most cases.
		long currentTime = System.currentTimeMillis();
		// Example: last publish at offset 0 and 100 ms ago; a read at offset 20000 publishes
		// because 20000 ≥ 16384. A read at 8000 would wait unless 1500 ms had passed.
		if ((bytesRead - mLastPublishBytes) >= UPLOAD_BYTES_TO_PUBLISH
				|| currentTime - mLastPublishTime >= UPLOAD_PUBLISH_INTERVAL) {
			observer.onProgress(this, bytesRead);
			String temp9 = "Bytes upload: " + bytesRead;
			DLog.d(TAG, temp9);
			DLog.write2File(TAG, temp9);

			// Both baselines move together, so the next publish is measured from this one.
			mLastPublishBytes = bytesRead;
			mLastPublishTime = currentTime;
		}
	}

	/**
	 * Reads the whole stream in 4096-byte chunks and converts it with the platform default charset
	 * via toString. It then URL-decodes as UTF-8, so any '+' becomes a space. Both streams are
	 * closed even on failure.
	 */
	protected String inputStream2String(InputStream is) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[4096];
			int len = 0;
			while((len = is.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
			return URLDecoder.decode(bos.toString(), "utf-8");
		} finally {
			bos.close();
			is.close();
		}
	}
}
