/*
 * Posted to the main thread when a task is stopped from outside. It looks the task up by id and,
 * if the task holds a serializable last exception, broadcasts that exception and then reports both
 * a failed statistic and the error details.
 */
package com.cn21.ecloud.service;

import android.os.Bundle;

import com.cn21.transfer.TransferTask;
import com.cn21.transfer.Transfer;
import com.cn21.ecloud.transfer.ECloudTransferManager;

import java.io.Serializable;

class NotifyTaskErrorTask implements Runnable {

	final TransferServiceManager.TransferStatListener listener;

	final Transfer queue;

	final long taskId;

	NotifyTaskErrorTask(TransferServiceManager.TransferStatListener listener, Transfer queue, long taskId) {
		super();

		this.listener = listener;
		this.queue = queue;
		this.taskId = taskId;
	}

	@Override
	public void run() {
		TransferTask context = ((ECloudTransferManager) queue).getTask(taskId);

		// A task that is no longer found, or whose exception cannot go into a Bundle, produces no
		// broadcast and no report.
		if (context != null && context.mLastException != null && context.mLastException instanceof Serializable) {
			Bundle bundle = new Bundle();

			bundle.putSerializable("exception", context.mLastException);

			listener.getManager().sendTransferBroadcast("com.cn21.transfer.exception", context.taskId,
					context.taskName, bundle);
			// 上报错误日志
			listener.getManager().reportTransferStat(context, 0);
			// 上报传输的错误信息
			listener.getManager().reportTransferError(context);
		}
	}

}
