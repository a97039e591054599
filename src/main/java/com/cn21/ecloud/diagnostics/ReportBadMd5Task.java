/*
 * Background job that returns the result of BadMd5Reporter.reportToServer. Any exception is logged
 * and turned into false, so doInBackground does not throw.
 */
package com.cn21.ecloud.diagnostics;

import com.cn21.common.util.AsyncJob;
import com.cn21.ecloud.utils.CommonUtils;

class ReportBadMd5Task extends AsyncJob<Void, Void, Boolean> {
    final BadMd5Reporter reporter;

    ReportBadMd5Task(BadMd5Reporter badMd5Reporter) {
        this.reporter = badMd5Reporter;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            return Boolean.valueOf(this.reporter.reportToServer());
        } catch (Exception ex) {
            CommonUtils.logException(ex);
            return Boolean.valueOf(false);
        }
    }
}
