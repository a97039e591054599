package com.cn21.ecloud.transfer;

import com.cn21.transfer.Transfer;

/**
 * The transfer queue of one space, as the service registry hands it out (the personal one under
 * "transfer"). ECloudTransferManager is the queue the app runs.
 */
public abstract class TransferManager extends Transfer {
}
