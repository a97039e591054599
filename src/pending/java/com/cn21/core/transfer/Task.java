package com.cn21.core.transfer;

import com.cn21.transfer.TransferItem;

import java.io.IOException;
import java.util.concurrent.CancellationException;

/**
 * A unit of work that the Transfer queue runs: tryStart() tells whether a run may begin,
 * execute() does the work on the worker thread, cancel() asks a running task to stop.
 */
public interface Task {

    TransferItem getInfo();

    String getName();

    void cancel();

    boolean tryStart() throws IOException;

    void execute() throws CancellationException, Exception;
}
