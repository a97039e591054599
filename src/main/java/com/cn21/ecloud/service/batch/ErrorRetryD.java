/*
 * retryWhen handler for the item at index. Every upstream error is passed to ErrorRetryDFilter,
 * which uses this object's service and index to choose the retry signal.
 */
package com.cn21.ecloud.service.batch;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

class ErrorRetryD implements Function<Observable<Throwable>, ObservableSource<?>> {
    final BatchProcessService service;
    final int index;

    ErrorRetryD(BatchProcessService service, int index) {
        this.service = service;
        this.index = index;
    }

    @Override
    public ObservableSource<?> apply(Observable<Throwable> throwableM) throws Exception {
        return throwableM.flatMap(new ErrorRetryDFilter(this));
    }
}
