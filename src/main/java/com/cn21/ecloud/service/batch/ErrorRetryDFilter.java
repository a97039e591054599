/*
 * Turns one error into a retry signal. An IO or connect failure yields a five-second timer that
 * resubscribes the source. Other errors yield the service's createRetryObservable for this index.
 */
package com.cn21.ecloud.service.batch;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.io.IOException;
import java.net.ConnectException;
import java.util.concurrent.TimeUnit;

class ErrorRetryDFilter implements Function<Throwable, ObservableSource<?>> {
    final ErrorRetryD handler;

    ErrorRetryDFilter(ErrorRetryD handler) {
        this.handler = handler;
    }

    @Override
    public ObservableSource<?> apply(Throwable throwable) throws Exception {
        if (throwable instanceof ConnectException
                || throwable instanceof IOException) {
            return Observable.timer(5L, TimeUnit.SECONDS);
        }
        // An item emitted here resubscribes the source, and an error from it ends the retries.
        return handler.service.createRetryObservable(handler.index);
    }
}
