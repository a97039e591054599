package com.cn21.ecloud.transfer.report;

/**
 * Holds the timing report of the current login, which the steps of the login fill in as they
 * finish.
 */
public final class ReportManager {
    private static final ReportManager instance = new ReportManager();

    private LoginReportBean report = new LoginReportBean();

    private ReportManager() {
    }

    public static ReportManager getInstance() {
        return instance;
    }

    public synchronized LoginReportBean getReport() {
        return report;
    }
}
