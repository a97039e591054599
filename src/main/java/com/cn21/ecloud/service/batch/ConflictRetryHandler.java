/*
 * retryWhen handler for the item at index of BatchProcessService. Each upstream error is mapped
 * through ConflictRetryFilter, which reaches the service and index through this handler's fields.
 */
package com.cn21.ecloud.service.batch;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

class ConflictRetryHandler implements Function<Observable<Throwable>, ObservableSource<?>> {
    final BatchProcessService service;
    final int index;

    ConflictRetryHandler(BatchProcessService service, int index) {
        this.service = service;
        this.index = index;
    }

    @Override
    public ObservableSource<?> apply(Observable<Throwable> throwableM) throws Exception {
        return throwableM.flatMap(new ConflictRetryFilter(this));
    }
}
