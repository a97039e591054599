package com.cn21.ecloud.service.batch;

import e.a.m;
import e.a.q;
import e.a.z.f_2;

/**
 * Builds the retry control for the task at index; the filter decides whether and how each error is
 * retried.
 */
class ErrorRetryD implements f_2<m<Throwable>, q<?>> {
    final BatchProcessService service;
    final int index;

    ErrorRetryD(BatchProcessService service, int index) {
        this.service = service;
        this.index = index;
    }

    @Override
    public q<?> apply(m<Throwable> throwableM) throws Exception {
        return throwableM.a(new ErrorRetryDFilter(this));
    }
}
