/*
 * Uploads a local file in three steps. First it gets the upload status, taken from the UploadFile
 * when that already carries URLs, otherwise from a status request. Next it sends a PUT with only
 * the bytes the server lacks, starting at the reported offset. Last it sends a commit request
 * whose form depends on the parent id, version and relation type. A ProgressInputStream wraps the
 * file so each read feeds publishProgress, which limits how often the listener is called and
 * computes speed from the shared mLastPublishBytes and mLastPublishTime fields. Every request uses
 * the HttpClient held by ApiServiceBase.
 */
package com.cn21.ecloud.netapi.agent;

import android.net.Uri;
import android.text.TextUtils;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.UploadFile;
import com.cn21.ecloud.analysis.bean.UploadFileStatus;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.UploadConstants;
import com.cn21.ecloud.log.ApiLogger;
import com.cn21.ecloud.log.CollectorLog;
import com.cn21.ecloud.netapi.NetApiConfig;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.FileUploader;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.request.RequestHeaders;
import com.cn21.ecloud.netapi.param.ApiConfig;
import com.cn21.ecloud.netapi.address.HttpContext2;
import com.cn21.ecloud.netapi.transport.ApiRequest;
import com.cn21.ecloud.netapi.transport.StatusCodeHandler;
import com.cn21.ecloud.netapi.transport.StatusHandlerFactory;
import com.cn21.ecloud.netapi.request.CommitFileUpload;
import com.cn21.ecloud.netapi.request.UploadStatusRequest;
import com.cn21.ecloud.utils.CommonUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.concurrent.CancellationException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.InputStreamEntity;

public final class UploadServiceAgent2 extends ApiServiceBase<ApiConfig> implements FileUploader {

	/**
	 * Receives the PUT's status code and response body once the data upload returns.
	 */
	private StatusCodeHandler statusHandler =  StatusHandlerFactory.createStatusHandler();
	
	/**
	 * Passed to the status and commit requests and sent as the ResumePolicy header; the header is
	 * left out when this is null.
	 */
	private Long mResumePolicy = UploadConstants.FILE_UPLOAD_RESUMEPOLICY_FLAG;
	private ApiSession session;

	public UploadServiceAgent2(ApiSession session) {
		this.session = session;
		params = new ApiConfig();
		params.setDefaultConnTimeout(15000);
		params.setDefaultSendTimeout(20000);
		params.setDefaultRecvTimeout(60000);
		// These defaults are applied to the HttpClient that the ApiServiceBase constructor has
		// already created through reset.
		configureParams(params);
	}

	/**
	 * Notifies the listener first, then picks the commit form. A parentId of 1 uses the parent-id
	 * constructor. Otherwise a positive sizeOrVersion commits over that version, and anything else
	 * commits with relationType, which may be null. Example: uploadFile with version 5 passes
	 * parentId 0 and 5, so the version branch runs. The request runs directly, so it is never
	 * registered as currentRequest.
	 */
	private File commitUpload(long uploadFileId, String commitUrl, long parentId, long sizeOrVersion, Integer relationType, UploadListener listener) throws ECloudResponseException, IOException, CancellationException {
		if (listener != null) {
			listener.onCommitFile(this);
		}
        ApiRequest<File> apiRequest = null;
        if (parentId == 1) {
            apiRequest = new CommitFileUpload(uploadFileId, 1, commitUrl, parentId, mResumePolicy);
        } else if (sizeOrVersion > 0) {
            //版本覆盖
            apiRequest = new CommitFileUpload(uploadFileId, commitUrl, sizeOrVersion, mResumePolicy);
        } else {
            apiRequest = new CommitFileUpload(uploadFileId, commitUrl, relationType, mResumePolicy);
        }
		return apiRequest.setHttpClient(mHttpClient).setCollector(getLogger()).setHttpContext(getHttpContext())
				.execute(session);
	}

    /**
     * Callers choose the commit form through parentId, sizeOrVersion and relationType. If the
     * status says the data is present or nothing is left to send, the method skips the PUT and
     * goes straight to the commit.
     */
    private File uploadFileData(UploadFile uploadFile, java.io.File file, String encryptKey, long parentId, long sizeOrVersion, Integer relationType, UploadListener listener) throws ECloudResponseException, IOException, CancellationException {
		CollectorLog.log("UploadServiceAgent", "fetch upload file status", getLogger());
		UploadFileStatus status;
		final long uploadFileId = uploadFile.mUploadFileId;
		status = fetchUploadStatus(uploadFile);

		HttpRequestBase httprequest = null;
		long fileLength = file.length();
		// length() returns 0 for a missing file, so existence only needs checking in that case; an
		// existing empty file skips the PUT.
		if (fileLength == 0 && !file.exists()) {
			throw new FileNotFoundException();
		}

		// Reports the bytes the server already holds before anything is sent.
		if (status.mSize > 0 && listener != null) {
			listener.onProgress(this, status.mSize, 0);
		}

        //判断文件数据是否已存在及是否还有需要续传的部分
		if (!status.mFileDataExists && fileLength > 0 && status.mSize < fileLength) {
			// prepared put request and upload file
			httprequest = new HttpPut(status.mFileUploadUrl);
			// Reached only when the server lacks the data and bytes remain. Example: a server
			// offset of 4096 in a 10000-byte file sends bytes 4096 to 9999.
			Uri uri = Uri.parse(status.mFileUploadUrl);
			if (uri == null) {
				throw new IllegalArgumentException("url format error!");
			}
			// The header helpers receive the URL path, not the full URL.
			String path = uri.getPath();

			RequestHeaders.addSessionHeaders((HttpPut) httprequest, session, path);
			RequestHeaders.addBaseHeaders((HttpPut) httprequest, session, path);
			
			HttpContext2 context = getHttpContext();
			if (context != null) {
				context.setUrl(status.mFileUploadUrl);
			}
			((HttpPut) httprequest).setHeader("Edrive-UploadFileId", String.valueOf(uploadFileId));
			((HttpPut) httprequest).setHeader("Edrive-UploadFileRange", String.valueOf(status.mSize) + "-"+ String.valueOf(fileLength - 1) + "/*");
			if(null!=mResumePolicy) {
				((HttpPut) httprequest).setHeader("ResumePolicy",  mResumePolicy.toString());
			}

			// The progress baseline starts at the resume offset, so the first speed sample counts
			// only the bytes sent in this call.
			mLastPublishBytes = status.mSize;
			uploadSpeed = 0;

			RandomAccessFile fis = new RandomAccessFile(file, "r");
			// The FileInputStream shares this descriptor and therefore its file position, so the
			// body starts at the offset. The entity length is the remainder, 5904 bytes in the
			// example.
			fis.seek(status.mSize);
			ProgressInputStream progressStream = new ProgressInputStream(new FileInputStream(fis.getFD()), status.mSize, listener);
			InputStreamEntity entity = new InputStreamEntity(progressStream, fileLength - status.mSize);
			((HttpPut) httprequest).setEntity(entity);
			Logger2.d("UploadServiceAgent", "entity is repeatable ? = " + entity.isRepeatable());
			Logger2.write2File("UploadServiceAgent", "entity is repeatable ? = " + entity.isRepeatable(), Logger2.LOG_FILE);
			CollectorLog.log("UploadServiceAgent", "upload data", getLogger());
			if (NetApiConfig.DEBUG) {
				dumpRequest(httprequest, null);
			}
			// The collector dump runs on every upload; the DEBUG dump above only adds local
			// logging.
			dumpRequestForCollector(httprequest, null);
			try {
				// The PUT runs directly on mHttpClient rather than through executeRequest, so no
				// currentRequest is registered for abort to cancel.
				HttpResponse httpResponse = mHttpClient.execute(httprequest);
				
				if (NetApiConfig.DEBUG) {
					Logger2.d("http-response", "status line = " + httpResponse.getStatusLine());
					Logger2.write2File("http status line", httpResponse.getStatusLine().toString() + "   with "
							+ httprequest.getRequestLine().toString());
				}
				CollectorLog.log("http-response", "status line = " + httpResponse.getStatusLine(), getLogger());
				int statusCode = httpResponse.getStatusLine().getStatusCode();
				
				if (statusHandler != null) {
					InputStream inputStream = httpResponse.getEntity() == null ? null : httpResponse.getEntity()
							.getContent();
					statusHandler.handleStatusCode(statusCode, inputStream, false);
				}
				// mBytesRead started at the offset, so a complete send leaves it equal to
				// fileLength; a mismatch is only logged.
				long bytesRead = progressStream.mBytesRead;
				if (bytesRead != fileLength) {
					Logger2.w(UploadServiceAgent2.class.getSimpleName(), "Bytes read not equal to the file length! read:"
							+ bytesRead + " file length:" + fileLength);
				}
				// This final event reports the end position, since publishProgress may have
				// suppressed the last chunk.
				if(null!=listener){
					listener.onProgress(this, bytesRead, 0);
				}
			} finally {
				if (fis != null) {
					try {
						fis.close();
					} catch (Exception e) {
						CommonUtils.logException(e);
					}
				}
				// Aborting the request releases its connection whether the call succeeded or
				// threw.
				if (httprequest != null) {
					httprequest.abort();
				}
			}
		}
		// Once abortService has set the flag, no commit is sent, even if the PUT itself completed.
		if (mbAborted)
			throw new CancellationException();
		CollectorLog.log("UploadServiceAgent", "commit", getLogger());
		return commitUpload(uploadFileId, status.mFileCommitUrl, parentId, sizeOrVersion, relationType, listener);
	}

	/**
	 * Skips the network when the UploadFile already has a commit URL plus either known-present
	 * data or an upload URL. In that case no server offset is copied into the status.
	 */
	private UploadFileStatus fetchUploadStatus(UploadFile uploadFile)
			throws ECloudResponseException, IOException, CancellationException {
		UploadFileStatus status = null;
		final long uploadFileId = uploadFile.mUploadFileId;
		if((uploadFile.mFileDataExists && !TextUtils.isEmpty(uploadFile.mFileCommitUrl))||
				(!TextUtils.isEmpty(uploadFile.mFileUploadUrl) && !TextUtils.isEmpty(uploadFile.mFileCommitUrl))) {
			status = new UploadFileStatus();
			status.mUploadFileId = uploadFile.mUploadFileId;
			status.mFileDataExists = uploadFile.mFileDataExists;
			status.mFileUploadUrl =uploadFile.mFileUploadUrl;
			status.mFileCommitUrl = uploadFile.mFileCommitUrl;
		}else {
			// fetch upload status
			status = (UploadFileStatus) new UploadStatusRequest(uploadFileId, mResumePolicy).setHttpClient(mHttpClient)
					.setCollector(getLogger()).setHttpContext(getHttpContext()).execute(session);
		}
		return status;
	}

	/**
	 * Joins the request line, the non-null headers and the params with \n\r separators. It logs
	 * the result only if a collector is set and something was written.
	 */
	private void dumpRequestForCollector(HttpRequestBase httprequest, ArrayList<NameValuePair> requestParams) {
		ApiLogger collector = this.getLogger();
		if (collector != null) {
			StringBuffer sb = new StringBuffer();
			if (httprequest != null) {
				sb.append("request line " + httprequest.getRequestLine().toString());
				sb.append("\n\r");
				Header[] headers = httprequest.getAllHeaders();
				for (Header header : headers) {
					if (header != null) {
						sb.append(header.toString());
						sb.append("\n\r");
					}
				}
			}
			if (requestParams != null) {
				for (NameValuePair param : requestParams) {
					if (param != null) {
						sb.append(param.toString());
						sb.append("\n\r");
					}
				}
			}
			if (sb.length() > 0) {
				CollectorLog.log("http-request", sb.toString(), collector);
			}

		}

	}

	/**
	 * The last computed speed; a progress event with no fresh time sample reuses it.
	 */
	long uploadSpeed;
	/**
	 * Passes parentId 0 with the version, so a positive version selects the version commit. A
	 * version of 0 or less falls through to the relation-type form with a null relation type.
	 */
	public File uploadFile(UploadFile uploadFile, java.io.File file, String encryptKey, long version, UploadListener listener)
			throws ECloudResponseException, IOException, CancellationException {
		return uploadFileData(uploadFile, file, encryptKey, 0, version, null, listener);
	}

	@Override
	public File uploadFile(UploadFile uploadFile, java.io.File file, String encryptKey, UploadListener listener)
			throws ECloudResponseException, IOException, CancellationException {
		// -1 keeps the commit out of the version branch, so it falls through to the relation-type
		// form with a null relation type.
		return uploadFileData(uploadFile, file, encryptKey, 0, -1, null, listener);
	}

    public File uploadFile(UploadFile uploadFile, java.io.File file, String encryptKey, Integer relationType, UploadListener listener)
    			throws ECloudResponseException, IOException, CancellationException {
    		return uploadFileData(uploadFile, file, encryptKey, 0, -1, relationType, listener);
    }

	/**
	 * Shared by publishProgress and uploadFileData, which resets the byte baseline before each
	 * PUT.
	 */
	long mLastPublishBytes;
    long mLastPublishTime;
	/**
	 * Adds advancedBytes to the traffic stats on every call. The listener is notified only once at
	 * least 16 KiB more has been sent or one second has passed since the last notice. Speed is the
	 * bytes since that notice scaled per second: 32768 bytes over 500 ms gives 65536. Calls in the
	 * same millisecond keep the previous speed, which avoids dividing by zero.
	 */
	protected void publishProgress(long uploadedBytes, long advancedBytes, UploadListener listener) {
		AppConfig2.trafficStats.commitUploadBytes(advancedBytes);
		if (listener != null) {
			long cTime = System.currentTimeMillis();
			if (uploadedBytes - mLastPublishBytes >= 16 * 1024 || cTime - mLastPublishTime >= 1 * 1000) {
				if (cTime - mLastPublishTime > 0) {
					uploadSpeed = (uploadedBytes - mLastPublishBytes) * 1000 / (cTime - mLastPublishTime);
				}

				listener.onProgress(this, uploadedBytes, uploadSpeed);
				Logger2.d("Upload", "Bytes upload: " + uploadedBytes);
				mLastPublishBytes = uploadedBytes;
				mLastPublishTime = cTime;
			}
		}
	}

	/**
	 * Counts bytes as the HTTP entity reads them, starting from the resume offset, and passes each
	 * read to publishProgress.
	 */
	private class ProgressInputStream extends FilterInputStream {
		public long mBytesRead;
		public UploadListener listener;

		protected ProgressInputStream(InputStream in, long offset, UploadListener listener) {
			super(in);
			this.listener = listener;
			this.mBytesRead = offset;
		}

		@Override
		public int read() throws IOException {
			int byteRead = super.read();
			// The -1 returned at end of stream is not counted.
			if (byteRead >= 0) {
				publishProgress(mBytesRead++, 1, this.listener);
			}
			return byteRead;
		}

		@Override
		public int read(byte[] buffer) throws IOException {
			return read(buffer, 0, buffer.length);
		}

		@Override
		public int read(byte[] buffer, int byteOffset, int length) throws IOException {
			int numBytesRead = super.read(buffer, byteOffset, length);
			if (numBytesRead >= 0) {
				// publishProgress gets the position before this chunk; the counter advances
				// afterwards.
				publishProgress(mBytesRead, numBytesRead, this.listener);
				mBytesRead += numBytesRead;
			}
			return numBytesRead;
		}

	}

	@Override
	public File uploadFileAsRevision(UploadFile uploadFile, java.io.File file, String encryptKey, UploadListener listener)
			throws ECloudResponseException, IOException, CancellationException {
		// parentId 1 selects the parent-id commit form in commitUpload.
		return uploadFileData(uploadFile, file, encryptKey, 1, -1, null, listener);
	}
	
	/**
	 * Writes the request line, headers and params to both the debug log and the log file. In this
	 * class it is called only under NetApiConfig.DEBUG.
	 */
	protected final void dumpRequest(HttpRequestBase httprequest, ArrayList<NameValuePair> params) {
		Logger2.d("http-request", httprequest.getRequestLine().toString());
		Logger2.write2File("http-request", httprequest.getRequestLine().toString());
		Header[] headers = httprequest.getAllHeaders();
		if (headers != null) {
			for (Header header : headers) {
				Logger2.d("http-request", header.toString());
				Logger2.write2File("http request header", header.toString());
			}
		}
		if (params != null) {
			for (NameValuePair param : params) {
				Logger2.d("http-request", param.toString());
				Logger2.write2File("http request param", param.toString());
			}
		}
	}
	
	public void updateSession(ApiSession session) {
		// reset rebuilds the client only if it is missing or aborted, and it clears the abort
		// flag, so calling this after abortService lets uploads run again.
		reset();
		this.session = session;
	}
	
}
