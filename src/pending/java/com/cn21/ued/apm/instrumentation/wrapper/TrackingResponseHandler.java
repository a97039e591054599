/*
 * Wraps an Apache ResponseHandler so that each HttpResponse is recorded into an ApmRecord through
 * BaseInstrumentation before the wrapped handler processes it. The wrapper is built only through
 * the static wrap method.
 */
package com.cn21.ued.apm.instrumentation.wrapper;

import com.cn21.ued.apm.instrumentation.ApmRecord;
import com.cn21.ued.apm.instrumentation.BaseInstrumentation;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;

public final class TrackingResponseHandler<T> implements ResponseHandler<T> {
  private final ResponseHandler<T> delegate;
  private final ApmRecord transaction;

  private TrackingResponseHandler(ResponseHandler<T> delegate, ApmRecord transaction) {
    this.delegate = delegate;
    this.transaction = transaction;
  }

  public static <T> ResponseHandler<? extends T> wrap(ResponseHandler<? extends T> original,
                                                      ApmRecord transaction) {
    // The cast is unchecked, so only the declared handler type is trusted and nothing is checked
    // at runtime.
    return new TrackingResponseHandler<T>((ResponseHandler<T>) original, transaction);
  }

  @Override
  public T handleResponse(HttpResponse response) throws ClientProtocolException, IOException {
    // The response is recorded before delegating, so it is captured even when the delegate throws.
    BaseInstrumentation.record(transaction, response);
    return delegate.handleResponse(response);
  }
}
