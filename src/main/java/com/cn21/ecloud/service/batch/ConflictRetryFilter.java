/*
 * Decides, for each error seen by a conflict-handling retry, whether to retry or give up. Network
 * errors wait five seconds and then resubscribe. Any other error clears the item's conflict flags
 * in BatchProcessService, saves the local bean list and passes the error on.
 */
package com.cn21.ecloud.service.batch;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.io.IOException;
import java.net.ConnectException;
import java.util.concurrent.TimeUnit;

class ConflictRetryFilter implements Function<Throwable, ObservableSource<?>> {
    final ConflictRetryHandler handler;

    ConflictRetryFilter(ConflictRetryHandler handler) {
        this.handler = handler;
    }

    @Override
    public ObservableSource<?> apply(Throwable throwable) throws Exception {
        if (throwable instanceof ConnectException
                || throwable instanceof IOException) {
            // The timer's single item makes retryWhen resubscribe, and there is no retry limit
            // here.
            return Observable.timer(5L, TimeUnit.SECONDS);
        }
        handler.service.tasks.get(handler.index).conflict = false;
        handler.service.localBeans.get(handler.index).isConflict = false;
        try {
            BatchProcessService
                    .saveLocalBeanList(handler.service.localBeans);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An error observable ends the retry stream, so the source stops retrying and the
        // failure reaches the subscriber.
        return Observable.error(throwable);
    }
}
