/*
 * Uploads a local file to the storage service with an HTTP PUT, either by resuming an upload the
 * server already knows about or by creating a file in one request. The resume path asks a
 * CorpService for the upload status, sends only the bytes the server lacks, then commits through a
 * separate request to the commit URL. The direct path asks for a put URL, sends the whole file and
 * parses the created file record from the response body. In both paths the file is wrapped in a
 * counting stream whose reads feed onBytesRead, which throttles progress callbacks using two
 * per-instance fields. After the transfer, each path calls onCommitFile and checks the abort flag
 * before returning.
 */
package com.cn21.sdk.corp.netapi.impl;

import android.net.Uri;
import android.text.TextUtils;

import com.cn21.sdk.corp.netapi.CorpConfig;
import com.cn21.sdk.corp.netapi.CorpService;
import com.cn21.sdk.corp.netapi.CorpServiceFactory;
import com.cn21.sdk.corp.netapi.Session;
import com.cn21.sdk.corp.netapi.UploadService;
import com.cn21.sdk.corp.netapi.analysis.Analysis;
import com.cn21.sdk.corp.netapi.analysis.FileAnalysis;
import com.cn21.sdk.corp.netapi.bean.File;
import com.cn21.sdk.corp.netapi.bean.UploadFileStatus;
import com.cn21.sdk.corp.netapi.exception.CorpResponseException;
import com.cn21.sdk.corp.netapi.param.BasicServiceParams;
import com.cn21.sdk.corp.netapi.param.HttpContext;
import com.cn21.sdk.corp.netapi.request.StatusCodeResolver;
import com.cn21.sdk.corp.netapi.request.StatusCodeResolverHelper;
import com.cn21.sdk.corp.netapi.request.impl.CommitUploadFileRequest;
import com.cn21.sdk.corp.netapi.util.HelperUtil;
import com.cn21.sdk.corp.netapi.util.PrintInputStream;
import com.cn21.sdk.android.util.DLog;

import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CancellationException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.InputStreamEntity;

/**
 * The progress throttling fields live on the instance, and each upload resets only
 * mLastPublishBytes before it starts sending.
 */
public class UploadServiceAgent extends AbstractService<BasicServiceParams>
		implements UploadService {

	/**
	 * Built in the constructor and used after each PUT; a CorpResponseException from it is
	 * reported to CorpConfig.httpRspListener and then rethrown.
	 */
	private StatusCodeResolver mStatusCodeResolver;

	/**
	 * Counts bytes as the HTTP entity pulls them, starting from initRead so that positions are
	 * absolute file offsets when resuming; each successful read passes the offset from before that
	 * read to onBytesRead.
	 */
	private class InternalFileStream extends FilterInputStream {
		public UploadObserver mObserver;
		public long mBytesRead;

		protected InternalFileStream(InputStream in, long initRead,
				UploadObserver observer) {
			super(in);
			mObserver = observer;
			mBytesRead = initRead;
		}

		@Override
		public int read(byte[] buffer) throws IOException {
			// Routes through the ranged read so that counting happens in one place.
			return this.read(buffer, 0, buffer.length);
		}

		@Override
		public int read() throws IOException {
			int r = super.read();
			if (-1 < r) {
				// A result of -1 means end of stream, so no progress is counted for it; the offset
				// is passed before the post-increment.
				onBytesRead(mBytesRead++, 1, mObserver);
			}
			return r;
		}

		@Override
		public int read(byte[] buffer, int byteOffset, int byteCount)
				throws IOException {
			int r = super.read(buffer, byteOffset, byteCount);
			if (-1 < r) {
				// A read of 0 bytes still calls onBytesRead. For example, with mBytesRead at 100
				// and r at 50, onBytesRead gets 100, and mBytesRead becomes 150.
				onBytesRead(mBytesRead, r, mObserver);
				mBytesRead += r;
			}
			return r;
		}
	}

	private Session mSession;
	private static final String REQUEST_SEND_TAG = ">>";
    private static final String REQUEST_RECEVIE_TAG = "<<";

    private static final int DEFAULT_CONN_TIME_OUT			= CorpConfig.DEFAULT_CONNECTION_TIMEOUT;
    private static final int DEFAULT_SEND_TIME_OUT			= CorpConfig.DEFAULT_SEND_TIMEOUT;
    private static final int DEFAULT_RECV_TIME_OUT			= CorpConfig.DEFAULT_RECEIVE_TIMEOUT;

	/**
	 * Starts at 0, so on a fresh instance the first read always passes the time check and
	 * publishes.
	 */
	private long		mLastPublishTime;
	private long		mLastPublishBytes;
	
	private static final long			UPLOAD_PUBLISH_INTERVAL	= 1500;					// 上报间隔时间
	private static final long			UPLOAD_BYTES_TO_PUBLISH	= 16 * 1024;	// 每16K字节上报一次

	/**
	 * Default timeouts come from CorpConfig and are applied through the base class before any
	 * request is sent.
	 */
	public UploadServiceAgent(Session s) {
		super();
		mStatusCodeResolver = StatusCodeResolverHelper
				.createTransferResolver();
		mSession = s;

		mParams = new BasicServiceParams();
		mParams.setDefaultConnTimeout(DEFAULT_CONN_TIME_OUT);
        mParams.setDefaultSendTimeout(DEFAULT_SEND_TIME_OUT);
        mParams.setDefaultRecvTimeout(DEFAULT_RECV_TIME_OUT);
		applyServiceParams(mParams);
	}
	
	@Override
	public void resetSession(final Session s) {
		// Base-class state is reset before the new session is swapped in.
		reset();
		mSession = s;
	}

	/**
	 * Sends the commit to the server-supplied URL with this agent's HTTP client and context, and
	 * returns the File that the request yields.
	 */
	private File commitUploadFile(long corpId, long fileId, int fileSource, Long cosharedId, String url, Integer operType)
			throws CorpResponseException, IOException, CancellationException {
		
		final CommitUploadFileRequest commitUploadFileRequest = new CommitUploadFileRequest(corpId, fileId, 
				fileSource, cosharedId, operType, url, null);

		return commitUploadFileRequest.setHttpClient(mHttpClient)
				.setHttpContext(getHttpContext()).send(mSession);
	}

    /**
     * Logs the request line, then every header, then any extra pairs under the send tag; it is
     * called only when CorpConfig.DEBUG is set.
     */
    protected final void dumpRequest(final HttpRequestBase request, final ArrayList<NameValuePair> extraParams) {
        DLog.d(REQUEST_SEND_TAG, request.getRequestLine().toString());

        final Header[] headers = request.getAllHeaders();
        if (null != headers) {
            for (final Header h : headers) {
                DLog.d(REQUEST_SEND_TAG, h.toString());
            }
        }

        if (null != extraParams) {
            for (final NameValuePair p : extraParams) {
                DLog.d(REQUEST_SEND_TAG, p.toString());
            }
        }
    }
    
    /**
     * Publishes prePos, the count before the current read, when at least 16K has passed since the
     * last publish or 1.5 s have elapsed. With 8192-byte reads from offset 0, calls come at 0
     * (published on the time check on a fresh instance), 8192 (skipped) and 16384 (published,
     * since 16384 - 0 >= 16384).
     */
    protected void onBytesRead(long prePos, long bytesRead, UploadObserver observer) {
    	if (observer != null) {
    		final long curSystime = System.currentTimeMillis();
    		if (prePos - mLastPublishBytes >= UPLOAD_BYTES_TO_PUBLISH || curSystime - mLastPublishTime >= UPLOAD_PUBLISH_INTERVAL) {
    			observer.onProgress(this, prePos);
    			DLog.d("Upload", "Bytes upload: " + prePos);
    			mLastPublishBytes = prePos;
    			mLastPublishTime = curSystime;
    		}
    	}
    }
    
	/* (non-Javadoc)
	 * @see com.cn21.sdk.corp.netapi.UploadService#uploadFile(long, int, java.lang.Long, long, java.io.File, java.lang.String, java.lang.Integer, com.cn21.sdk.corp.netapi.UploadService.UploadObserver)
	 */
	@Override
	public File uploadFile(long corpId, int fileSource, Long cosharedId, long uploadFileId, java.io.File file, String fileMd5, Integer operType, UploadObserver observer)
			throws CorpResponseException, IOException, CancellationException {
		
		final CorpService corpService = CorpServiceFactory.get().createCorpService(mSession);
		corpService.setHttpContext(getHttpContext());
		
		// The status supplies the bytes the server already holds, the data-exists flag, and the
		// upload and commit URLs used below.
		final UploadFileStatus uploadFileStatus = corpService.getUploadFileStatus(corpId, uploadFileId);
		
		//将corpService的用户上下文参数设置为空
		corpService.setHttpContext(null);
		
		final long fileSize = file.length();
		
		// Data is sent only when the server lacks it, the file is non-empty and the server holds
		// fewer bytes than the local file; otherwise the method goes straight to onCommitFile and
		// the commit.
		if (uploadFileStatus.fileDataExists == 0 && fileSize > 0 && uploadFileStatus.size < fileSize) {
	    	final HttpPut httpPut = new HttpPut(uploadFileStatus.fileUploadUrl);
	    	
			final Uri uri = Uri.parse(uploadFileStatus.fileUploadUrl);
			if (null == uri) {
				throw (new IllegalArgumentException("url format error!"));
			}
			
			// The URL path is passed with the session to addSessionHeader.
			final String urlPath = uri.getPath();

	    	final HttpContext httpContext = getHttpContext();
	    	if (httpContext != null) {
	    		httpContext.setUrl(uploadFileStatus.fileUploadUrl);
	    	}
			
			HelperUtil.addSessionHeader(httpPut, mSession, urlPath);
	    	
			httpPut.setHeader("CorpId", String.valueOf(corpId));
			httpPut.setHeader("FileSource", String.valueOf(fileSource));
			httpPut.setHeader("UploadFileId", String.valueOf(uploadFileId));
			httpPut.setHeader("FileSize", String.valueOf(fileSize));
			httpPut.setHeader("UploadFileRange", String.valueOf(uploadFileStatus.size) + "-" + String.valueOf(fileSize - 1) + "/*");
			
			if (cosharedId != null) {
				httpPut.setHeader("CoshareId", String.valueOf(cosharedId));
			}
			
			if (operType != null) {
				httpPut.setHeader("OperType", String.valueOf(operType));		
			}
			
			// The 16K threshold counts from the resume offset, not from zero.
			mLastPublishBytes = uploadFileStatus.size;
			
			RandomAccessFile rndFile = new RandomAccessFile(file, "r");
			// The FileInputStream shares this descriptor's position, so the seek makes the stream
			// start at the resume offset.
			rndFile.seek(uploadFileStatus.size);
			InternalFileStream fileStream = new InternalFileStream(new FileInputStream(rndFile.getFD()), uploadFileStatus.size, observer);
			// The entity length is the remaining byte count, for example 10000 - 4096 = 5904.
			final InputStreamEntity entity = new InputStreamEntity(fileStream, fileSize - uploadFileStatus.size);
			
			httpPut.setEntity(entity);

			if (CorpConfig.DEBUG) {
				dumpRequest(httpPut, null);
			}
				    	
	        try {
	        	final HttpResponse rsp = mHttpClient.execute(httpPut);
	        	int statusCode = rsp.getStatusLine().getStatusCode();
	        	// Response headers are kept in the base-class field for later use.
	        	mResponseHeaders = rsp.getAllHeaders();
	        	if (CorpConfig.DEBUG) {
		            DLog.d(REQUEST_RECEVIE_TAG, "status line = " + rsp.getStatusLine());
	        	}
	        	
	        	final HttpEntity rspEntity = rsp.getEntity();
	        	
				final InputStream in = (null == rspEntity) ? null : rspEntity.getContent();
				try {
					if (mStatusCodeResolver != null) {
						// The third argument is false in both upload paths; the body stream may be
						// null when the response has no entity.
						mStatusCodeResolver.handleStatusCode(statusCode, in, false);
					}
				} catch (CorpResponseException e) {
					if (CorpConfig.httpRspListener != null) {
						HashMap<String, Object> mapParam = new HashMap<String, Object>();
						mapParam.put("url", uploadFileStatus.fileUploadUrl);
						mapParam.put("fileId", uploadFileId);
						mapParam.put("statusCode", e.getStatusCode());
						mapParam.put("errorCode", e.getErrorCodeStr());
						
						// The listener receives code 2 and a map of the URL, file id and error
						// codes; the exception is then rethrown, so the finally block still runs.
						CorpConfig.httpRspListener.onHttpRspErr(2, mapParam);
					}
					throw e;
				}
	        	
	    		// Because counting started at the resume offset, a complete send ends at fileSize,
	    		// for example 4096 + 5904 = 10000; a mismatch is only logged.
	    		long lastReadBytes = fileStream.mBytesRead;
	    		if (lastReadBytes != fileSize) {
	    			DLog.w(UploadServiceAgent.class.getSimpleName(), "Bytes read not equal to the file length! read:" + lastReadBytes + " file length:" + fileSize);
	    		}
	    		
	    		if (observer != null) {
		    		// A final report with the full count, since onBytesRead is throttled and never
		    		// includes the last read's bytes.
		    		observer.onProgress(this, lastReadBytes);
	    		}
	        } finally {
				if (null != rndFile) {
					try {	
						// Closing the RandomAccessFile also closes the descriptor that the
						// FileInputStream reads from.
						rndFile.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
                // Runs on every exit, including exceptions, so the request never outlives this
                // method.
                httpPut.abort();
	        }
	        
		}
		
    	if (observer != null) {
    		observer.onCommitFile(this);
    	}
		
		// Checked after onCommitFile but before the commit request, so an aborted upload is never
		// committed.
		if (mbAborted) {
			throw new CancellationException();
		}
		
		return this.commitUploadFile(corpId, uploadFileId, fileSource, cosharedId, uploadFileStatus.fileCommitUrl, operType);
	}

	/* (non-Javadoc)
	 * @see com.cn21.sdk.corp.netapi.UploadService#uploadFile(long, int, java.lang.Long, long, java.lang.Long, java.lang.String, java.io.File, java.lang.String, java.lang.Integer, com.cn21.sdk.corp.netapi.UploadService.UploadObserver)
	 */
	@Override
	public File uploadFile(long corpId, int fileSource, Long cosharedId, long parentId, Long baseFileId, String fileName,
			java.io.File file, String fileMd5, Integer operType,
			UploadObserver observer) throws CorpResponseException, IOException,
			CancellationException {
		
		// Stays null until the response body parses successfully.
		File retFile = null;
		
		final long fileSize = file.length();
		
		final CorpService corpService = CorpServiceFactory.get().createCorpService(mSession);
		
		corpService.setHttpContext(getHttpContext());
		// The server URL depends on the parent, name, size and MD5; a null or empty result is
		// turned into a CorpResponseException below.
		String fileUploadUrl = corpService.getPutUploadUrl(corpId, parentId, fileName, fileSize, fileMd5);
		
		//将corpService的用户上下文参数设置为空
		corpService.setHttpContext(null);
		
		if (TextUtils.isEmpty(fileUploadUrl)) {
			throw new CorpResponseException("fileUploadUrl is null");
		}
		
		HttpContext httpContext = getHttpContext();
		if (null != httpContext) {
			httpContext.setUrl(fileUploadUrl);
		}
		
    	final HttpPut httpPut = new HttpPut(fileUploadUrl);
    	
    	final Uri uri = Uri.parse(fileUploadUrl);
		if (null == uri) {
			throw (new IllegalArgumentException("url format error!"));
		}
		
		final String urlPath = uri.getPath();
		
		HelperUtil.addSessionHeader(httpPut, mSession, urlPath);
    	
    	httpPut.setHeader("CorpId", String.valueOf(corpId));
    	httpPut.setHeader("FileSource", String.valueOf(fileSource));
    	httpPut.setHeader("ParentId", String.valueOf(parentId));
    	// A null base id becomes an empty header value, not the text "null".
    	httpPut.setHeader("BaseFileId", String.valueOf(baseFileId == null ? "" : baseFileId));
    	// The name is URI-encoded so that characters that are not allowed in a header value can be
    	// sent.
    	httpPut.setHeader("FileName", Uri.encode(fileName));
    	httpPut.setHeader("Size", String.valueOf(fileSize));
    	httpPut.setHeader("Md5", fileMd5);
    	
    	if (cosharedId != null) {
    		httpPut.setHeader("CoshareId", String.valueOf(cosharedId));
    	}
    	
    	if (operType != null) {
    		httpPut.setHeader("OperType", String.valueOf(operType));    		
    	}
    	
		// The whole file is sent, so progress counts from zero; mLastPublishTime is not reset, so
		// its time check carries over from earlier calls.
		mLastPublishBytes = 0;
		
		
		RandomAccessFile rndFile = new RandomAccessFile(file, "r");
		
		// No seek is made, so the stream starts at offset 0 and the entity length is the full file
		// size.
		InternalFileStream fileStream = new InternalFileStream(new FileInputStream(rndFile.getFD()), 0, observer);
		final InputStreamEntity entity = new InputStreamEntity(fileStream, fileSize);
		
		httpPut.setEntity(entity);
	
	
        if (CorpConfig.DEBUG) {
            dumpRequest(httpPut, null);
        }
	    	
        try {
        	final HttpResponse rsp = mHttpClient.execute(httpPut);
        	int statusCode = rsp.getStatusLine().getStatusCode();
        	if (CorpConfig.DEBUG) {
        		DLog.d(REQUEST_SEND_TAG, "status line = " + rsp.getStatusLine());
        	}
        	
        	final HttpEntity rspEntity = rsp.getEntity();
        	
			final InputStream in = (null == rspEntity) ? null : rspEntity.getContent();

			try {
				if (mStatusCodeResolver != null) {
					mStatusCodeResolver.handleStatusCode(statusCode, in, false);
				}
			} catch (CorpResponseException e) {
				if (CorpConfig.httpRspListener != null) {
					HashMap<String, Object> mapParam = new HashMap<String, Object>();
					mapParam.put("url", fileUploadUrl);
					mapParam.put("statusCode", e.getStatusCode());
					mapParam.put("errorCode", e.getErrorCodeStr());
					
					CorpConfig.httpRspListener.onHttpRspErr(2, mapParam);
				}
				throw e;
			}
        	
    		// Here the count starts at 0, so a complete send ends exactly at fileSize.
    		long lastReadBytes = fileStream.mBytesRead;
    		if (lastReadBytes != fileSize) {
    			DLog.w(UploadServiceAgent.class.getSimpleName(), "Bytes read not equal to the file length! read:" + lastReadBytes + " file length:" + fileSize);
    		}
    		
    		if (observer != null) {
	    		observer.onProgress(this, lastReadBytes);
    		}
    		
            //parse rsp 
            if (in == null) {
            	// The created file record must come from the body, so a response with no entity
            	// fails here.
            	throw (new CorpResponseException("No response content!"));
            }
            
            //增加对raw返回值的日志打印
            final InputStream printer = new PrintInputStream(in);
            
    		// Parsing reads through PrintInputStream; a failed analysis becomes a
    		// CorpResponseException carrying the server's code and message.
    		final FileAnalysis fileAnalysis = new FileAnalysis();
    		Analysis.parser(fileAnalysis, printer); 
    		in.close();
    		
    		if (!fileAnalysis.succeeded()) {
    			throw new CorpResponseException(fileAnalysis._error._code, fileAnalysis._error._message);
    		}
    		
    		retFile = fileAnalysis.file;
        } finally {
        	try {
        		// Close errors are only printed, so they cannot hide an exception thrown in the
        		// try block.
        		rndFile.close();
        	} catch (Exception e) {
        		e.printStackTrace();
        	}
        	httpPut.abort();
        }
        
    	// No separate commit request follows in this path; the callback still fires, and an abort
    	// discards the parsed file by throwing.
    	if (observer != null) {
    		observer.onCommitFile(this);
    	}
			
		if (mbAborted) {
			throw new CancellationException();
		}
		
		return retFile;
	}
}
