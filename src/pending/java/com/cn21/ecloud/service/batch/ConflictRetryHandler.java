package com.cn21.ecloud.service.batch;

import e.a.m;
import e.a.q;
import e.a.z.f_2;

/**
 * Builds the retry control for the task at index, for use with a retryWhen-style operator.
 */
class ConflictRetryHandler implements f_2<m<Throwable>, q<?>> {
    final BatchProcessService service;
    final int index;

    ConflictRetryHandler(BatchProcessService service, int index) {
        this.service = service;
        this.index = index;
    }

    @Override
    public q<?> apply(m<Throwable> throwableM) throws Exception {
        return throwableM.a(new ConflictRetryFilter(this));
    }
}
