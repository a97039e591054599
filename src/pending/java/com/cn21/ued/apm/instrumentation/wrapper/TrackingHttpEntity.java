/*
 * Wraps a request HttpEntity so that the bytes sent with a request are counted into an ApmRecord.
 * The counting goes through an observed input stream or a CountingOutputStream. Setting the sent
 * count moves the record to SENT. From then on, getContent and writeTo hand over the raw content
 * without counting. A successful send does not finish the record. On any IOException,
 * IllegalStateException or stream error, the exception is recorded, the record is finished and
 * queued with HttpRecordData unless it is already complete, and direct calls rethrow. The metadata
 * methods delegate to the wrapped entity.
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

public final class TrackingHttpEntity implements StreamListener, HttpEntity {
  static String className = TrackingHttpEntity.class.getName();

  private final HttpEntity wrappedEntity;
  private final ApmRecord transaction;

  public TrackingHttpEntity(HttpEntity entity, ApmRecord transaction) {
    this.wrappedEntity = entity;
    this.transaction = transaction;
  }

  @Override
  public void onError(StreamEvent streamEvent) {
    ((StreamSource) streamEvent.getSource()).removeListener(this);

    BaseInstrumentation.record(transaction, streamEvent.getException());

    // The record is queued only if it is still open, which keeps each exchange from being queued
    // more than once.
    if (!transaction.isComplete()) {
      // The partial count is stored first, which marks the record SENT before finish marks it
      // COMPLETE.
      transaction.setBytesSent(streamEvent.getBytesTransferred());
      ApmTransaction metric_tmp = transaction.finish();
      // The error text comes from the stream event's toString, not from the exception's.
      HttpRecordData.enqueue(UedApplicaionData.appContext, metric_tmp.getTimestamp(), metric_tmp.getUrl(), String.valueOf(metric_tmp.getBytesSent()), metric_tmp.getHttpMethod(), metric_tmp.getRequestHeader(), String.valueOf(metric_tmp.getErrorCode()), metric_tmp.getResponseHeader(), String.valueOf(metric_tmp.getBytesReceived()), streamEvent.toString(),  String.valueOf(metric_tmp.getDuration()), metric_tmp.getContentType());
    }
  }

  @Override
  public void onComplete(StreamEvent streamEvent) {
    ((StreamSource) streamEvent.getSource()).removeListener(this);
    // The record is not finished here, and setBytesSent itself ignores the count once the record
    // is complete.
    transaction.setBytesSent(streamEvent.getBytesTransferred());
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
      throw e;
    }
  }

  @Override
  public InputStream getContent() throws IOException, IllegalStateException {
    try {
      InputStream inputStream;

      // A stream is wrapped only before the record is sent, so a second read of a repeatable
      // entity does not replace the first count.
      if (!transaction.isSent()) {
        ObservableInputStream observableInputStream = new ObservableInputStream(wrappedEntity.getContent());
        inputStream = observableInputStream;
        observableInputStream.addListener(this);
      } else {
        inputStream = wrappedEntity.getContent();
      }

      return inputStream;
    } catch (IOException e) {
      BaseInstrumentation.record(transaction, e);
      if (!transaction.isComplete()) {
        ApmTransaction metric_tmp = transaction.finish();
        HttpRecordData.enqueue(UedApplicaionData.appContext, metric_tmp.getTimestamp(), metric_tmp.getUrl(), String.valueOf(metric_tmp.getBytesSent()), metric_tmp.getHttpMethod(), metric_tmp.getRequestHeader(), String.valueOf(metric_tmp.getErrorCode()), metric_tmp.getResponseHeader(), String.valueOf(metric_tmp.getBytesReceived()), e.toString(),  String.valueOf(metric_tmp.getDuration()), metric_tmp.getContentType());
      }
      throw e;
    } catch (IllegalStateException e) {
      BaseInstrumentation.record(transaction, e);
      if (!transaction.isComplete()) {
        ApmTransaction metric_tmp = transaction.finish();
        HttpRecordData.enqueue(UedApplicaionData.appContext, metric_tmp.getTimestamp(), metric_tmp.getUrl(), String.valueOf(metric_tmp.getBytesSent()), metric_tmp.getHttpMethod(), metric_tmp.getRequestHeader(), String.valueOf(metric_tmp.getErrorCode()), metric_tmp.getResponseHeader(), String.valueOf(metric_tmp.getBytesReceived()), e.toString(),  String.valueOf(metric_tmp.getDuration()), metric_tmp.getContentType());
      }
      throw e;
    }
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
    try {
      if (!this.transaction.isSent()) {
        CountingOutputStream countingOutputStream = new CountingOutputStream(outputStream);
        wrappedEntity.writeTo(countingOutputStream);
        // The count is stored only after a successful write; when the write fails, the catch block
        // reports without it.
        transaction.setBytesSent(countingOutputStream.getCount());
      } else {
        wrappedEntity.writeTo(outputStream);
      }
    } catch (IOException e) {
      BaseInstrumentation.record(transaction, e);
      if (!transaction.isComplete()) {
        ApmTransaction metric_tmp = transaction.finish();
        HttpRecordData.enqueue(UedApplicaionData.appContext, metric_tmp.getTimestamp(), metric_tmp.getUrl(), String.valueOf(metric_tmp.getBytesSent()), metric_tmp.getHttpMethod(), metric_tmp.getRequestHeader(), String.valueOf(metric_tmp.getErrorCode()), metric_tmp.getResponseHeader(), String.valueOf(metric_tmp.getBytesReceived()), e.toString(),  String.valueOf(metric_tmp.getDuration()), metric_tmp.getContentType());
      }
      throw e;
    }
  }
}
