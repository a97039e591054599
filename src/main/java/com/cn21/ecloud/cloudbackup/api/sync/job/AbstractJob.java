/*
 * Runs a job as a queue of steps, one at a time from the head. Each result goes to the subclass's
 * afterStepDone, which may push follow-up steps or change the shared SyncJobStatus. Every state
 * change is reported to the parent Mission when one is set. The loop stops when the queue empties,
 * the status leaves the running value, a pause is requested, or a step reports too little space. A
 * paused job keeps its queue, so the next execute resumes it instead of calling prepareNewJob.
 */
package com.cn21.ecloud.cloudbackup.api.sync.job;

import com.cn21.ecloud.cloudbackup.api.sync.mission.Mission;
import com.cn21.ecloud.cloudbackup.api.sync.mission.NetworkStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.Step;
import com.cn21.ecloud.cloudbackup.api.sync.mission.StepResult;

import java.io.Serializable;
import java.util.LinkedList;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

/**
 * 抽象作业类
 */
public abstract class AbstractJob implements Serializable {
    private static final long serialVersionUID = 1L;
    private static final Logger LOGGER = LoggerFactory.getLogger();

    /**
     * 运行状态：正常运行
     */
    public static final int STATE_RUNNING = 0;
    /**
     * 运行状态：暂停
     */
    public static final int STATE_PAUSE = 1;

    /**
     * 作业所需执行的步骤队列
     */
    protected LinkedList<Step> incompletedSteps;

    protected String jobName;
    protected SyncJobStatus jobStatus;
    /**
     * Set when a step is dequeued and kept after it finishes, so subclasses read it in
     * afterStepDone to know which step produced the result.
     */
    protected Step currentStep;

    /**
     * Set by pause() while execute is running; it is read only between steps, and on the next
     * execute it decides whether the queue is rebuilt or resumed.
     */
    protected boolean pause;
    protected Mission parentMission;

    public AbstractJob(String jobName) {
        this.jobName = jobName;
        jobStatus = new SyncJobStatus(jobName);
        incompletedSteps = new LinkedList<Step>();
    }

    protected abstract void prepareNewJob();

    protected abstract void afterStepDone(StepResult result);

    /**
     * 执行作业
     */
    public void execute() {
    	LOGGER.debug("开始执行作业：" + jobName);
        // After cancelPause the flag is false again, so prepareNewJob runs and appends its steps
        // to anything still left in the queue.
        if (!pause) {
        	LOGGER.debug("新作业，进行运行前初始化");
            prepareNewJob();
        } else {
        	LOGGER.debug("作业从暂停中恢复");
            pause = false;
        }

        // Only results 0 and 2 are re-marked here; any other result is left as is, and unless it
        // is 1 the loop below does not run at all.
        if (jobStatus.getResult() == 2 || jobStatus.getResult() == 0) {
        	//当恢复运行 or 初次运行
            if (incompletedSteps.isEmpty()) {
                jobStatus.markSuccess();
            } else {
                jobStatus.markRunning();

            }
        }
        //向总任务报告初始化状态变化
        if (parentMission != null) {
            parentMission.updateJobStatus(jobStatus);
        }

        LOGGER.debug("作业准备进入主循环");
        //没有完成的步骤就进行下一个步骤（结果为1表示运行中）
        while (!incompletedSteps.isEmpty() && jobStatus.getResult() == 1) {
            // Pausing is checked only before a step starts, so a step already running always
            // finishes first.
            if (isPause()) {
                jobStatus.markPause();
                break;
            }

            //从队列头开始执行步骤
            currentStep = incompletedSteps.removeFirst();
            LOGGER.debug("准备执行步骤："+currentStep.getTypeName());
            //向总任务报告状态变化
            if (parentMission != null) {
                jobStatus.setCurrStepStatus(currentStep.getStepStatus());
                parentMission.updateJobStatus(jobStatus);
            }

            StepResult currentStepResult = currentStep.execute();

            // The step goes back to the head and afterStepDone and afterJobStepDone are skipped;
            // this loop sets no retry limit, and an interrupt only ends the wait early.
            if (currentStepResult.needRetry()) {
                //等待5秒后重新执行这个步骤
                incompletedSteps.addFirst(currentStep);
                LOGGER.debug("5秒后重试步骤："+currentStep.getTypeName());
                try {
                    Thread.sleep(RETRY_INTERVAL);
                } catch (InterruptedException e) {

                }
                continue;
            }
            //交由子类分析这个步骤，并通过对incompletedSteps的操作添加任务
            afterStepDone(currentStepResult);

            // Checked after afterStepDone so the subclass still sees this result before the whole
            // mission is cancelled.
            if (currentStepResult.notEnoughSpace()) {
                //空间不足，通知总任务取消并退出
            	LOGGER.debug("磁盘空间不足，通知任务退出");
                if (parentMission != null) {
                    parentMission.cancelMission();
                }
                break;
            }

            //在这一步没有新的步骤产生，那么这个作业执行完成
            if (incompletedSteps.isEmpty() && jobStatus.getResult() == 1) {
                jobStatus.markSuccess();
            }
            LOGGER.debug(jobStatus.toString());

            //向总任务报告最新步骤已完成
            if (parentMission != null) {
                parentMission.afterJobStepDone(jobStatus);
            }
        }
    }

    public boolean isPause() {
        return pause;
    }

    public boolean isRunning() {
        return !pause;
    }

    /**
     * Only sets the flag; the loop in execute notices it before the next step and marks the status
     * paused.
     */
    public void pause() {
    	LOGGER.debug("暂停" + getJobName());
        pause = true;
        if (currentStep instanceof NetworkStep) {
        }
    }

    /**
     * 取消对当前任务的暂停标记，一旦当前任务没有进行暂停动作，那么调用这个函数不会发生任何影响；
     * 如果当前任务已经暂停，也不能立刻使任务继续，而只能使下一次execute的时候不从暂停中恢复，而是重新初始化
     */
    public void cancelPause() {
    	LOGGER.debug("取消暂停" + getJobName());
        pause = false;
    }

    public void setParentMission(Mission parentMission) {
        this.parentMission = parentMission;
    }

    public String getJobName() {
        return jobName;
    }

    public SyncJobStatus getJobStatus() {
        return jobStatus;
    }

    private static final int RETRY_INTERVAL = 5000;  //重试时间 5 seconds
}
