package com.cn21.common.log.stats;

import com.cn21.ecloud.service.ActionReportManager;

/**
 * Starts the periodic upload of the recorded user actions once the main page is up.
 */
public final class ReportStarter {

    private ReportStarter() {
    }

    public static void start() {
        ActionReportManager.getInstance().startReporting();
    }
}
