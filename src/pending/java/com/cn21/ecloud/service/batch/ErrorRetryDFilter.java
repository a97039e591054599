package com.cn21.ecloud.service.batch;

import e.a.m;
import e.a.q;
import e.a.z.f_2;

import java.io.IOException;
import java.net.ConnectException;
import java.util.concurrent.TimeUnit;

/**
 * Network errors retry after 5 seconds. Other errors retry once the observable from
 * createRetryObservable emits.
 */
class ErrorRetryDFilter implements f_2<Throwable, q<?>> {
    final ErrorRetryD handler;

    ErrorRetryDFilter(ErrorRetryD handler) {
        this.handler = handler;
    }

    @Override
    public q<?> apply(Throwable throwable) throws Exception {
        if (throwable instanceof ConnectException
                || throwable instanceof IOException) {
            return m.c(5L, TimeUnit.SECONDS);
        }
        return handler.service.createRetryObservable(handler.index);
    }
}
