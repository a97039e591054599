/*
 * Pauses the mission for a set time, 500 ms by default, and then reports success.
 */
package com.cn21.ecloud.cloudbackup.api.sync.mission.step.image;

import android.os.SystemClock;

import com.cn21.ecloud.cloudbackup.api.sync.mission.Step;
import com.cn21.ecloud.cloudbackup.api.sync.mission.StepResult;

/**
 * 功能: 休眠指定的时间，等待本地线程
 */
public class WaitLocalThreadStep extends Step {

	private static final long serialVersionUID = 1L;

	private long mSleepTime = 0;

	public WaitLocalThreadStep() {
		mSleepTime=500;
	}

	public WaitLocalThreadStep(long time) {
		mSleepTime = time;

	}

	@Override
	protected StepResult doStep() throws Exception {
		// SystemClock.sleep does not throw on interrupt, so the full time elapses before the step
		// returns.
		SystemClock.sleep(mSleepTime);
		return new StepResult(true, "正在扫描本地文件");
	}

	@Override
	public String messageBeforeExecute() {
		return "...";
	}

}
