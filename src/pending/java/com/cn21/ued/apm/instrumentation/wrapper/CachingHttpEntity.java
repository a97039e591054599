/*
 * Wraps a response HttpEntity so that reading its body completes an ApmRecord and queues the
 * result with HttpRecordData. getContent hands out an ObservableInputStream with this entity as
 * its listener. onComplete then sets the received byte count and reports. writeTo counts bytes
 * through a CountingOutputStream and reports when the write succeeds. When content access,
 * consumption or writing fails, the exception is recorded, the record is finished and queued with
 * the error code and the exception text, and the exception is rethrown. The metadata methods
 * simply delegate to the wrapped entity.
 */
package com.cn21.ued.apm.instrumentation.wrapper;

import com.cn21.ued.apm.constants.UedApplicaionData;
import com.cn21.ued.apm.data.HttpRecordData;
import com.cn21.ued.apm.instrumentation.ApmRecord;
import com.cn21.ued.apm.instrumentation.ApmTransaction;
import com.cn21.ued.apm.instrumentation.BaseInstrumentation;
import com.cn21.ued.apm.instrumentation.stream.CountingOutputStream;
import com.cn21.ued.apm.instrumentation.stream.ObservableInputStream;
import com.cn21.ued.apm.instrumentation.stream.StreamEvent;
import com.cn21.ued.apm.instrumentation.stream.StreamListener;
import com.cn21.ued.apm.instrumentation.stream.StreamSource;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

public final class CachingHttpEntity implements StreamListener, HttpEntity {
  static String className = CachingHttpEntity.class.getName();

  /**
   * A negative value means the length is unknown, and the counted byte total is reported instead.
   */
  private final long knownLength;
  private final HttpEntity wrappedEntity;
  private final ApmRecord transaction;
  /**
   * This is created on the first getContent call and returned on every later call, so every read
   * goes through the same observed stream.
   */
  private ObservableInputStream bufferedStream;

  public CachingHttpEntity(HttpEntity entity, ApmRecord transaction, long knownLength) {
    this.wrappedEntity = entity;
    this.transaction = transaction;
    this.knownLength = knownLength;
  }

  /**
   * The metric is queued with the status code and a "-" placeholder, where the failure paths pass
   * the error code and the exception text.
   */
  private void reportMetric(ApmRecord transaction) {
    ApmTransaction metric_tmp = transaction.finish();
    HttpRecordData.enqueue(UedApplicaionData.appContext, metric_tmp.getTimestamp(), metric_tmp.getUrl(), String.valueOf(metric_tmp.getBytesSent()), metric_tmp.getHttpMethod(), metric_tmp.getRequestHeader(), String.valueOf(metric_tmp.getStatusCode()), metric_tmp.getResponseHeader(), String.valueOf(metric_tmp.getBytesReceived()), "-",  String.valueOf(metric_tmp.getDuration()), metric_tmp.getContentType());
  }

  @Override
  public void onError(StreamEvent streamEvent) {
    ((StreamSource) streamEvent.getSource()).removeListener(this);

    // The exception is recorded before the completion check, so it is recorded even for a record
    // that is already finished.
    BaseInstrumentation.record(transaction, streamEvent.getException());

    if (transaction.isComplete()) {
      return;
    }

    // The record is not finished here and nothing is queued; only the partial byte count is kept.
    transaction.setBytesReceived(streamEvent.getBytesTransferred());
  }

  @Override
  public void onComplete(StreamEvent streamEvent) {
    ((StreamSource) streamEvent.getSource()).removeListener(this);

    // This check means an exchange that is already finished is not reported a second time.
    if (transaction.isComplete()) {
      return;
    }

    // The declared length wins when it is known: a knownLength of 512 with 300 bytes counted
    // reports 512.
    if (knownLength >= 0) {
      transaction.setBytesReceived(knownLength);
    } else {
      transaction.setBytesReceived(streamEvent.getBytesTransferred());
    }
    reportMetric(transaction);
  }

  @Override
  public void consumeContent() throws IOException {
    try {
      wrappedEntity.consumeContent();
    } catch (IOException e) {
      BaseInstrumentation.record(transaction, e);
      if (!transaction.isComplete()) {
        ApmTransaction metric_tmp = transaction.finish();
        HttpRecordData.enqueue(UedApplicaionData.appContext, metric_tmp.getTimestamp(), metric_tmp.getUrl(), String.valueOf(metric_tmp.getBytesSent()), metric_tmp.getHttpMethod(), metric_tmp.getRequestHeader(), String.valueOf(metric_tmp.getErrorCode()), metric_tmp.getResponseHeader(), String.valueOf(metric_tmp.getBytesReceived()), e.toString(),  String.valueOf(metric_tmp.getDuration()), metric_tmp.getContentType());

      }
      // The original exception is rethrown after reporting, so callers still see the failure.
      throw e;
    }
  }

  @Override
  public InputStream getContent() throws IOException, IllegalStateException {
    if (bufferedStream != null) {
      return bufferedStream;
    }

    try {
      bufferedStream = new ObservableInputStream(wrappedEntity.getContent(), true);
      bufferedStream.addListener(this);
    } catch (IOException e) {
      BaseInstrumentation.record(transaction, e);
      if (!transaction.isComplete()) {
        ApmTransaction metric_tmp = transaction.finish();
        HttpRecordData.enqueue(UedApplicaionData.appContext, metric_tmp.getTimestamp(), metric_tmp.getUrl(), String.valueOf(metric_tmp.getBytesSent()), metric_tmp.getHttpMethod(), metric_tmp.getRequestHeader(), String.valueOf(metric_tmp.getErrorCode()), metric_tmp.getResponseHeader(), String.valueOf(metric_tmp.getBytesReceived()), e.toString(),  String.valueOf(metric_tmp.getDuration()), metric_tmp.getContentType());
      }
      throw e;
    }
    return bufferedStream;
  }

  @Override
  public Header getContentEncoding() {
    return wrappedEntity.getContentEncoding();
  }

  @Override
  public long getContentLength() {
    return wrappedEntity.getContentLength();
  }

  @Override
  public Header getContentType() {
    return wrappedEntity.getContentType();
  }

  @Override
  public boolean isChunked() {
    return wrappedEntity.isChunked();
  }

  @Override
  public boolean isRepeatable() {
    return wrappedEntity.isRepeatable();
  }

  @Override
  public boolean isStreaming() {
    return wrappedEntity.isStreaming();
  }

  @Override
  public void writeTo(OutputStream outputStream) throws IOException {
    // Bytes are counted only while the record is open; a completed record gets a plain
    // pass-through write.
    if (!this.transaction.isComplete()) {
      CountingOutputStream countingOutputStream = new CountingOutputStream(outputStream);
      try {
        wrappedEntity.writeTo(countingOutputStream);
      } catch (IOException e) {
        BaseInstrumentation.record(transaction, e);
        if (!transaction.isComplete()) {
          // This stores the number of bytes written before the failure.
          transaction.setBytesReceived(countingOutputStream.getCount());

          ApmTransaction metric_tmp = transaction.finish();
          HttpRecordData.enqueue(UedApplicaionData.appContext, metric_tmp.getTimestamp(), metric_tmp.getUrl(), String.valueOf(metric_tmp.getBytesSent()), metric_tmp.getHttpMethod(), metric_tmp.getRequestHeader(), String.valueOf(metric_tmp.getErrorCode()), metric_tmp.getResponseHeader(), String.valueOf(metric_tmp.getBytesReceived()), e.toString(),  String.valueOf(metric_tmp.getDuration()), metric_tmp.getContentType());
        }
        e.printStackTrace();
        throw e;
      }

      // The completion check is repeated so that a record finished during the write is not queued
      // twice.
      if (!transaction.isComplete()) {
        if (knownLength >= 0) {
          transaction.setBytesReceived(knownLength);
        } else {
          transaction.setBytesReceived(countingOutputStream.getCount());
        }
        reportMetric(transaction);
      }
    } else {
      wrappedEntity.writeTo(outputStream);
    }
  }
}
