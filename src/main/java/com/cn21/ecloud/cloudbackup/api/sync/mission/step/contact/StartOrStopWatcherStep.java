/*
 * Starts or stops the LocalStateWatcher service and waits briefly for it to acknowledge. doStep
 * makes a ResultReceiver on the current thread's looper and passes it, with the stop flag, in the
 * service intent. It then blocks on a latch that the receiver releases. After one second it gives
 * up with a warning, and the step reports success either way.
 */
package com.cn21.ecloud.cloudbackup.api.sync.mission.step.contact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

import com.cn21.ecloud.cloudbackup.api.environment.ApiEnvironment;
import com.cn21.ecloud.cloudbackup.api.statewatcher.LocalStateWatcher;
import com.cn21.ecloud.cloudbackup.api.sync.mission.Step;
import com.cn21.ecloud.cloudbackup.api.sync.mission.StepResult;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

public class StartOrStopWatcherStep extends Step {

    private static final long serialVersionUID = -6395185962066331529L;
    private static final Logger LOGGER = LoggerFactory.getLogger();

    /**
     * True sends a stop request and false a start request, through the "stop_watching" extra.
     */
    private boolean mStop;

    public StartOrStopWatcherStep(boolean stop) {
        mStop = stop;
    }

    @Override
    protected StepResult doStep() throws Exception {
        final Context context = ApiEnvironment.getAppContext();
        final CountDownLatch latch = new CountDownLatch(1);

        // A Handler needs a Looper, so one is prepared for a thread that has none.
        Looper myLooper = Looper.myLooper();
        if (myLooper == null) {
            Looper.prepare();
            myLooper = Looper.myLooper();
        }
        ResultReceiver rr = new ResultReceiver(new Handler(myLooper)) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                // Releases the waiting doStep thread whatever resultCode the service sends.
                latch.countDown();
            }
        };

        Intent intent = new Intent(context, LocalStateWatcher.class);
        intent.putExtra("stop_watching", mStop);
        intent.putExtra("result_receiver", rr);
        context.startService(intent);

        // 等待开启或关闭完成
        boolean timeOut = !latch.await(1000, TimeUnit.MILLISECONDS);
        if (timeOut) {
            LOGGER.warn("Can not start/stop watching contact changes.");
        }
		return new StepResult(true, "");
	}
}
