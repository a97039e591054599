/*
 * Contract for a per-transfer log sink: append tagged lines, dump them to a stream, close, reset,
 * and carry a TransferReportBean.
 */
package com.cn21.sdk.corp.netlog;

import java.io.OutputStream;

public interface LogCollector {
    void write(String tag, String msg);

    void print(OutputStream os);

    void close();

    void clean();

    int getType();

    void setTransferReportBean(TransferReportBean transferReportBean);

    TransferReportBean getTransferReportBean();
}
