package com.cn21.ecloud.service.batch;

import e.a.m;
import e.a.q;
import e.a.z.f_2;

import java.io.IOException;
import java.net.ConnectException;
import java.util.concurrent.TimeUnit;

/**
 * Network errors retry after 5 seconds. Other errors retry once the observable built from the
 * service's copy path emits.
 */
class ErrorRetryCFilter implements f_2<Throwable, q<?>> {
    final ErrorRetryC handler;

    ErrorRetryCFilter(ErrorRetryC handler) {
        this.handler = handler;
    }

    @Override
    public q<?> apply(Throwable throwable) throws Exception {
        if (throwable instanceof ConnectException
                || throwable instanceof IOException) {
            return m.c(5L, TimeUnit.SECONDS);
        }
        return handler.service.createRetryObservableCopy(handler.index);
    }
}
