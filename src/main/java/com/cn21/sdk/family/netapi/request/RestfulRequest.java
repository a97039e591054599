/*
 * Base for HTTP API calls built on Apache HttpClient: a subclass constructor picks GET or POST and
 * adds URI-encoded parameters, and its send(Session) adds headers, calls send(url), then parses
 * the returned stream. send(url) turns the parameters into a query string and creates a
 * DefaultHttpClient on first use unless one was set. It runs the request, logs it to DLog in debug
 * builds and to an optional LogCollector, records the server Date header, and lets a
 * StatusCodeResolver reject the status before handing the body to the caller. cancel may be called
 * from another thread, and mbCancelled turns the resulting failures into CancellationException.
 */
package com.cn21.sdk.family.netapi.request;

import android.net.Uri;
import android.os.SystemClock;

import com.cn21.sdk.family.log.LogCollector;
import com.cn21.sdk.family.netapi.FamilyConfig;
import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.param.HttpContext;
import com.cn21.sdk.family.netapi.util.HelperUtil;
import com.cn21.sdk.family.netapi.util.PrintInputStream;
import com.cn21.sdk.util.Cancellable;
import com.cn21.sdk.android.util.DLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CancellationException;
import java.util.concurrent.TimeUnit;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public abstract class RestfulRequest<R> implements Cancellable{
	protected static final String METHOD_GET = "GET";
    protected static final String METHOD_POST = "POST";
    private static final String REQUEST_RECEIVE_TAG = "<<";
    private static final String REQUEST_SEND_TAG = ">>";
    /**
     * Set by cancel and checked by send and subclasses after each blocking step, so a failure
     * caused by shutting down the connection manager is reported as CancellationException rather
     * than IOException.
     */
    protected boolean mbCancelled;
    /**
     * Created lazily by send under the instance lock unless setHttpClient supplied one; cancel and
     * abort act on its connection manager.
     */
    protected HttpClient mHttpClient;
    private LogCollector mLogCollector;
    protected HttpRequestBase mHttpRequest;
    private HttpContext mHttpContext;
    /**
     * Headers of the last response received by send(url); null until a response arrives.
     */
    private Header[] mResponseHeaders;
    /**
     * The default rejects every non-2xx status; setStatusCodeResolver can replace it, and null
     * skips the check.
     */
    private StatusCodeResolver mStatusCodeResolver = new DefaultStatusCodeResolver();
    /**
     * Values are stored already URI-encoded by setRequestParam and joined into the query string in
     * insertion order; duplicate names are kept.
     */
    protected ArrayList<NameValuePair> mRequestParams = new ArrayList<NameValuePair>(4);

    public RestfulRequest(String method)
    {
    	// Any method other than GET, compared ignoring case, yields a POST; a null method throws
    	// NullPointerException.
    	if (method.equalsIgnoreCase(METHOD_GET))
            this.mHttpRequest = new HttpGet();
        else
            this.mHttpRequest = new HttpPost();
    }
    private void dumpException(Exception e)
      {
        DLog.write2File("error", e.getMessage() + "    with " + this.mHttpRequest.getRequestLine().toString());
      }

    /**
     * Skips the same authorization paths as dumpRequest. Only when a collector is set does it
     * write the request line, headers and encoded parameters as one block tagged ">>".
     */
    private void dumpRequestForCollector(HttpRequestBase request,ArrayList<NameValuePair> requestParams)
    {
      String path = (null != request && null != request.getURI()) ? request.getURI().getPath() : null;
      if (path != null && (path.contains("authorize.action") || path.contains("accessToken.action")))
        return;
      if (null != this.mLogCollector)
      {
        StringBuffer buffer = new StringBuffer();
        if (null != request)
        {
        
          buffer.append("request line " + request.getRequestLine().toString());
          buffer.append("\n\r");
          for (Header header : request.getAllHeaders())
          {
            if (header != null)
            {
              buffer.append(header.toString());
              buffer.append("\n\r");
            }
          }
        }
        if (null != requestParams)
        {
          Iterator iterator = requestParams.iterator();
          while (iterator.hasNext())
          {
            NameValuePair p = (NameValuePair)iterator.next();
            if (p != null)
            {
              buffer.append(p.toString());
              buffer.append("\n\r");
            }
          }
        }
        if ((buffer.length() > 0) && (null != this.mLogCollector))
          this.mLogCollector.write(">>", buffer.toString());
      }
    }
    /**
     * Debug-only output of the status line and each response header to logcat and the DLog file.
     */
    private void dumpResponse(HttpResponse response)
      {
        if (null != response)
        {
          StatusLine statusLine = response.getStatusLine();
          DLog.d("<<", "status line is " + statusLine);
          DLog.write2File("http status line", statusLine.toString() + "   with " + this.mHttpRequest.getRequestLine().toString());
          for (Header header : response.getAllHeaders())
          {
            DLog.d("<<", header.toString());
            DLog.write2File("response header", header.toString());
          }
        }
      }
    /**
     * Writes the status line and headers as one block tagged "<<" to the collector, when one is
     * set.
     */
    private void dumpResponseForCollector(HttpResponse response)
    {
      if ((null != response) && (null != this.mLogCollector))
      {
        StringBuffer strBuff = new StringBuffer();
        strBuff.append(response.getStatusLine() == null ? "" : response.getStatusLine().toString());
        strBuff.append("\n\r");
        Header[] headers = response.getAllHeaders();
        if (headers != null)
          for (Header header : headers)
          {
            if (header != null)
            {
              strBuff.append(header.toString());
              strBuff.append("\n\r");
            }
          }
          if ((strBuff.length() > 0) && (null != this.mLogCollector))
            this.mLogCollector.write("<<", strBuff.toString());
      }
    }
    /**
     * <p>Title: setRespDateAndElapsedTime</p>
     * <p>Description:设置http头中的时间 </p>
     * @param headers
     */
    protected static void setRespDateAndElapsedTime(Header[] headers)
    {
      // Stores the first header named exactly "Date" together with the current elapsedRealtime in
      // FamilyConfig, so both values are taken at nearly the same moment. Without a Date header
      // the earlier values stay. Any exception, such as a null entry in the array, is printed and
      // swallowed.
      try
      {
        if ((headers != null) && (headers.length > 0))
        {
          int count = headers.length;
          int index = 0;
          while (index < count)
          {
            Header header = headers[index];
            if ("Date".equals(header.getName()))
            {
              FamilyConfig.pre_http_resp_date = header.getValue();
              FamilyConfig.pre_elapsed_time = SystemClock.elapsedRealtime();
              break;
            }
            index++;
          }
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    /**
     * http中断
     */
    public void abort()
    {
      // Unlike cancel, this does not set mbCancelled, so send rethrows the resulting failure as a
      // plain IOException or IllegalStateException; idle connections are closed at once through
      // the zero timeout.
      this.mHttpRequest.abort();
      if (null != this.mHttpClient)
        this.mHttpClient.getConnectionManager().closeIdleConnections(0L, TimeUnit.MILLISECONDS);
    }
    protected final void addAppHeaders(String appKey, String appSecret, String appVersion)
    {
      HelperUtil.addAppHeaders(this.mHttpRequest, appKey, appSecret, appVersion);
    }
    protected final void addGatewayHeaders(int type)
    {
      HelperUtil.addGatewayHeader(this.mHttpRequest, type);
    }

    protected final void addSessionHeaders(Session session,String currentApiUrl)
    {
      HelperUtil.addSessionHeader(this.mHttpRequest, session,currentApiUrl);
    }
    /**
     * http中断
     */
    @Override
    public void cancel()
    {
      // Locks on this so it cannot interleave with the lazy client creation in send or with
      // setHttpClient. Shutting down the connection manager makes an in-flight execute fail, which
      // send maps to CancellationException. If no client exists yet, only the flag is set and send
      // throws before executing.
      synchronized (this)
      {
        this.mbCancelled = true;
        if (this.mHttpClient != null)
          this.mHttpClient.getConnectionManager().shutdown();
        return;
      }
    }
    /**
     * Debug dump of the request line, headers and each parameter to both logcat and the DLog file;
     * params must be non-null.
     */
    protected final void dumpRequest(HttpRequestBase request, ArrayList<NameValuePair> params)
    {
      if (null != request)
      {
        String strURI = request.getURI().getPath();
        //登陆和获取授权码单独处理，不允许打印日志
        if (strURI != null && (strURI.contains("authorize.action") || strURI.contains("accessToken.action")))
           return;
        DLog.d(">>", request.getRequestLine().toString());
        DLog.write2File(">>", request.getRequestLine().toString());
        for (Header header : request.getAllHeaders())
        {
          DLog.d(">>", header.toString());
          DLog.write2File("request header", header.toString());
        }
        for (NameValuePair pair : params)
        {
          DLog.d(">>", pair.toString());
          DLog.write2File(">>", pair.toString());
        }
      }
    }
    /**
     * <p>Title: findRequestParam</p>
     * <p>Description:获取普通请求参数 </p>
     * @param name
     * @return
     */
    public final String findRequestParam(String name)
    {
      // Linear search returning the first parameter with this name, decoded back from the encoding
      // setRequestParam applied, or null when it is absent or the list is empty. name must be
      // non-null. Example: setRequestParam("q", "a b") stores a%20b, and this returns "a b".
      if ((this.mRequestParams == null) || (this.mRequestParams.isEmpty()))
        return null;
      Iterator iterator = this.mRequestParams.iterator();
      NameValuePair pair;
      do
      {
        if (!iterator.hasNext())
          return null;
        pair = (NameValuePair)iterator.next();
      }
      while (!name.equals(pair.getName()));

      return Uri.decode(pair.getValue());
    }
    public HttpContext getHttpContext()
    {
      return this.mHttpContext;
    }
    public LogCollector getLogCollector()
    {
      return this.mLogCollector;
    }
    public Header[] getResponseHeaders()
    {
      return this.mResponseHeaders;
    }
    /**
     * Reads all bytes in 4096-byte chunks and converts them with the platform default charset,
     * then URL-decodes as UTF-8, so %2F becomes / and + becomes a space. Both streams are closed
     * even on failure.
     */
    protected String inputStream2String(InputStream inStream) throws IOException {
		ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
		try {
		    byte[] buffer = new byte[4096]; 
		    for(int count = 0; (count=inStream.read(buffer))!=-1;) 
		    	outSteam.write(buffer, 0, count); 
		    return URLDecoder.decode(outSteam.toString(), "utf-8");
		} finally {
		    outSteam.close();
		    inStream.close();
		}
	}
    @Override
    public boolean isCancelled()
    {
      return this.mbCancelled;
    }
    /**
     * <p>Title: send</p>
     * <p>Description:发送http中的请求 </p>
     * @param url
     * @return
     * @throws ClientProtocolException
     * @throws IOException
     * @throws FamilyResponseException
     */
    protected InputStream send(String url)
      throws ClientProtocolException, IOException, FamilyResponseException
    {
      // Runs first so that a subclass override sets the Content-Type header before the request
      // goes out.
      setContentType();
      // Example: params familyId=5 and pageNum=1 give familyId=5&pageNum=1, to which
      // HelperUtil.addCommonParam appends its own parameters. The result follows ?, or & if the
      // URL already has a query. With no params, no common parameters are added either.
      if (!this.mRequestParams.isEmpty())
      {
        StringBuffer buffer = new StringBuffer();
        boolean isFirst = true;
        for (NameValuePair p : mRequestParams)
        {
        	if (isFirst)
                isFirst = false;
              else
                buffer.append('&');
              // Values are not encoded again here because setRequestParam already did.
              buffer.append(p.getName()+"=");
              buffer.append(p.getValue());
        }
        HelperUtil.addCommonParam(buffer);
        if (url.contains("?"))
          url = url+"&"+buffer;
        else
          url = url+"?"+buffer;
      }
      
      if (this.mHttpContext != null)
        this.mHttpContext.setUrl(url);
      this.mHttpRequest.setURI(URI.create(url));
      // Shares the lock with cancel and setHttpClient, so a concurrent cancel either sees the new
      // client and shuts it down or sets the flag before the check below.
      synchronized (this)
      {
        if (this.mHttpClient == null)
        {
          DefaultHttpClient httpClient = new DefaultHttpClient();
          this.mHttpClient = httpClient;
        }
      }
      if (mbCancelled)
          throw new CancellationException();
      if(FamilyConfig.DEBUG)
    	 dumpRequest(this.mHttpRequest, this.mRequestParams);
      // Collector logging runs regardless of the DEBUG flag.
      dumpRequestForCollector(this.mHttpRequest, this.mRequestParams);
      HttpResponse httpResponse;
      try {
    	  httpResponse = mHttpClient.execute(this.mHttpRequest);
      }catch (IOException e){
    	  e.printStackTrace();
    	  if (FamilyConfig.DEBUG)
    	    dumpException(e);
    	  if (mbCancelled)
    		  throw new CancellationException();
    
    	  throw e;
	  } catch (IllegalStateException e){
		  e.printStackTrace();
		  if (mbCancelled)
			  throw new CancellationException();
    
		  throw e;
	  }
      if (FamilyConfig.DEBUG)
        dumpResponse(httpResponse);
      dumpResponseForCollector(httpResponse);
      // Kept for getResponseHeaders and used to record the server Date.
      this.mResponseHeaders = httpResponse.getAllHeaders();
      setRespDateAndElapsedTime(this.mResponseHeaders);
     
      PrintInputStream stream = null;
      StatusLine statusLine = httpResponse.getStatusLine();
      // Without a status line the resolver is skipped and the body is not wrapped, so null is
      // returned.
      if (null != statusLine)
      {
        int statusCode = statusLine.getStatusCode();
        Header statusCodeHeader = httpResponse.getFirstHeader("Status-Code");
        if (null != statusCodeHeader)
          Integer.parseInt(statusCodeHeader.getValue());
        HttpEntity httpEntity = httpResponse.getEntity();
        InputStream content;
        // stream stays null when the response has no entity or content, and the resolver then
        // receives null.
        if ((httpEntity != null) && ((content = httpEntity.getContent()) != null))
          stream = new PrintInputStream(content);
        // On rejection the body is drained and the request aborted before rethrowing, so the
        // connection is not left holding unread content; the resolver's exception reaches the
        // caller unchanged.
        try{
          if (mStatusCodeResolver != null)
            mStatusCodeResolver.handleStatusCode(statusCode, stream, false);
        }catch (Exception e) {
          if (httpEntity != null)
            httpEntity.consumeContent();
          mHttpRequest.abort();
          throw e;
        }
      }
      // On success the caller owns the stream and must close it, as GetAFamilyDynamicRequest does
      // after parsing.
      return stream;
    }
    public abstract R send(Session session)
      throws FamilyResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException;
    /**
     * Override to change the Content-Type; the default sends text/xml in UTF-8 on every request,
     * GET included.
     */
    protected void setContentType()
    {
      this.mHttpRequest.setHeader("Content-Type", "text/xml; charset=utf-8");
    }
    protected final void setHeader(String name,String value)
    {
      this.mHttpRequest.setHeader(name, value);
    }
    /**
     * Synchronized so it cannot race with the lazy creation in send; a client set here is also the
     * one cancel shuts down.
     */
    public synchronized RestfulRequest<R> setHttpClient(HttpClient httpClient)
    {
      this.mHttpClient = httpClient;
      return this;
    }

    public RestfulRequest<R> setHttpContext(HttpContext context)
    {
      this.mHttpContext = context;
      return this;
    }
    /**
     * <p>Title: setHttpEntity</p>
     * <p>Description:设置实体 </p>
     * @param entity
     */
    protected final void setHttpEntity(HttpEntity entity)
    {
      // On a GET the entity is silently ignored.
      if (this.mHttpRequest.getMethod().equals(METHOD_POST))
        ((HttpPost)this.mHttpRequest).setEntity(entity);
    }
    public RestfulRequest<R> setLogCollector(LogCollector collector)
    {
      this.mLogCollector = collector;
      return this;
    }
    /**
     * The value is encoded with Uri.encode on the way in, and findRequestParam decodes it.
     */
    protected final void setRequestParam(String name, String value)
    {
      this.mRequestParams.add(new BasicNameValuePair(name, Uri.encode(value)));
    }

    /**
     * Passing null disables status checking, so send returns the body for any status.
     */
    public void setStatusCodeResolver(StatusCodeResolver statusCodeResolver)
    {
      this.mStatusCodeResolver = statusCodeResolver;
    }
}
