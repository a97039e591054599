package com.cn21.core.transfer;

import com.cn21.ecloud.log.ApiLogger;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.transfer.TransferItem;

import java.io.IOException;
import java.util.concurrent.CancellationException;

/**
 * A unit of work of the transfer queue: what it transfers (getInfo), how it is named, and how the
 * queue starts, runs, cancels and finally kills it. The queue hands each run its logger.
 */
public interface Task {
    TransferItem getInfo();

    String getName();

    /** False while another run of the task is still active. */
    boolean tryStart() throws IOException;

    void execute() throws CancellationException, ECloudResponseException, IOException;

    void cancel();

    void kill();

    ApiLogger getOptions();

    void setOptions(ApiLogger logger);
}
