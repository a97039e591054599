/*
 * Turns an Apache HttpResponse into a result object, returning errors instead of throwing them, so
 * callers must check whether the returned Object is an exception. handleResponse buffers the body,
 * reads it as UTF-8 and logs it. Status 204 or any code of 300 and above becomes an
 * HttpResponseException; otherwise the body goes to parseResponse, which subclasses can override.
 * A null parse result is replaced by a ParseException.
 */
package com.cn21.ecloud.cloudbackup.api.http;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.cloudbackup.api.util.StringUtils;

import java.io.IOException;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.ParseException;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpResponseException;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.util.EntityUtils;

public class ResponseParser {

  private static final Logger LOGGER = LoggerFactory.getLogger();

  public Object handleResponse(HttpResponse response) {
    Object result = null;
    StatusLine statusLine = response.getStatusLine();
    String strResp = null;
    try {
      HttpEntity entity = response.getEntity();
      if (entity != null) {
        // Buffering makes the content readable again after EntityUtils has consumed it.
        entity = new BufferedHttpEntity(entity); // Instantiate internal buffers.
        strResp = EntityUtils.toString(entity, "UTF-8");
        LOGGER.debug("响应：\n" + strResp);
      }
    } catch (IOException e) {
      Logger2.write2File(this.getClass().getName(), "Exception: " + e.getMessage(), Logger2.LOG_FILE_PATH);
      // A read failure is returned as the result value, before the status code is checked.
      return e;
    }

    int statusCode = statusLine.getStatusCode();
    if (Logger2.isFileLogEnabled()) {
      Logger2.write2File(this.getClass().getName(), "statusCode: " + statusCode + ", response:"
          + strResp, Logger2.LOG_FILE_PATH);
    }

    // For example, 204 and 404 both yield an exception, while 200 goes on to parsing.
    if ((statusCode >= 300) || (statusCode == HttpStatus.SC_NO_CONTENT)) {
      String msg = strResp;
      if (!StringUtils.isBlank(strResp)) {
        msg = statusLine.getReasonPhrase();
      }
      return new HttpResponseException(statusCode, msg);
    }

    try {
      result = parseResponse(strResp);
      if (result == null) {
        result = new ParseException("无法解析Http响应");
      }
    } catch (Exception e) {
      result = e;
    }
    return result;
  }

  /**
   * Returns the trimmed body. When the response has no entity, strResp is null, and the resulting
   * NullPointerException is caught and returned by handleResponse.
   */
  public Object parseResponse(String strResp) {
    return strResp.trim();
  }

}
