/*
 * Holds an immutable result for one HTTP exchange: url, network type, duration in seconds, status,
 * byte counts, headers, params, method and content type. The only mutable field is the error code,
 * and it is read and written under a private lock. The constructor cuts the url at its query or
 * matrix part and stamps a creation timestamp. getUrl caps the returned url at 1000 characters.
 * copy and clone both build a fresh instance from the same values.
 */
package com.cn21.ued.apm.instrumentation;

public class ApmTransaction {

  private final String contentType;
  private final float duration;
  private  int errorCode;
  private final String httpMethod;
  /**
   * This lock guards only errorCode, because every other field is final.
   */
  private final Object lock = new Object();
  private final long bytesReceived;
  private final long bytesSent;
  private final String networkType;
  private final String requestHeader;
  private final String requestParams;
  private final String responseHeader;
  private final int statusCode;
  private final Long timestamp;
  private final String url;

  public ApmTransaction(String url, String networkType,
                        float duration, int statusCode, int errorCode, long bytesSent, long bytesReceived,
                        String requestParams, String httpMethod, String responseHeader, String requestHeader,
                        String contentType) {
    // trim off the query string
    int q = url.indexOf('?');
    if (q < 0) {
      q = url.indexOf(';');
      if (q < 0) {
        q = url.length();
      }
    }
    this.url = url.substring(0, q);

    this.networkType = networkType;
    this.duration = duration;
    this.statusCode = statusCode;
    this.errorCode = errorCode;
    this.bytesSent = bytesSent;
    this.bytesReceived = bytesReceived;
    this.requestParams = requestParams;
    this.httpMethod = httpMethod;
    this.responseHeader = responseHeader;
    this.requestHeader = requestHeader;
    this.contentType = contentType;
    // This is the construction time, not the start of the request, so a copy gets a new timestamp.
    this.timestamp = System.currentTimeMillis();
  }

  public long getBytesSent() {
    return bytesSent;
  }

  public long getBytesReceived() {
    return bytesReceived;
  }

  public String getRequestHeader() {
    return requestHeader;
  }

  public Long getTimestamp() {
    return timestamp;
  }

  public float getDuration() {
    return duration;
  }

  /**
   * The new instance runs the url through the constructor's trimming again.
   */
  public ApmTransaction copy() {
    return new ApmTransaction(url, networkType, duration, statusCode, errorCode,
                                   bytesSent, bytesReceived, requestParams, httpMethod, responseHeader, requestHeader, contentType);
  }

  public void setErrorCode(int errorCode) {
    synchronized (lock) {
      this.errorCode = errorCode;
    }
  }

  /**
   * This returns copy() instead of calling super.clone, so CloneNotSupportedException is never
   * thrown here.
   */
  @Override
  public Object clone() throws CloneNotSupportedException {
    return copy();
  }

  public String getContentType() {
    return contentType;
  }

  public int getErrorCode() {
    synchronized (lock) {
      return errorCode;
    }
  }

  public String getHttpMethod() {
    return httpMethod;
  }

  public String getResponseHeader() {
    return responseHeader;
  }

  public int getStatusCode() {
    return statusCode;
  }

  public String getUrl() {
    // truncate long urls
    int UEDURL_MAX_URL_LENGTH = 1000;
    // A url of 1200 characters comes back as its first 1000; shorter urls are returned whole.
    return url.length() > UEDURL_MAX_URL_LENGTH ? url.substring(0, UEDURL_MAX_URL_LENGTH) : url;
  }
}
