/*
 * Base for one unit of work within a job. Subclasses implement doStep, and callers use execute,
 * which turns any thrown exception into a StepResult instead of letting it propagate. Subclasses
 * such as NetworkStep override onException to choose between retry and failure.
 */
package com.cn21.ecloud.cloudbackup.api.sync.mission;

import java.io.IOException;
import java.io.Serializable;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

public abstract class Step implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private static final Logger LOGGER = LoggerFactory.getLogger();
	
	/**
	 * Step在作业中的顺序编号
	 * <p>默认为-1
	 */
	protected int id = -1;
	/**
	 * Progress for observers, kept per step instance and serialized with it.
	 */
	protected StepStatus stepStatus = new StepStatus();
	
	/**
	 * 执行步骤任务
	 * @return 步骤执行结果
	 * @throws Exception 
	 */
	protected abstract StepResult doStep() throws Exception;
	
	/**
	 * 执行步骤，出现异常时交由{@link #onException(Exception)}处理，
	 * 存储空间不足时返回{@link StepState#NotEnoughSpace}
	 * @return
	 */
	public StepResult execute() {
		StepResult result = null;
		try {
			result = doStep();
		} catch (Exception e) {
			LOGGER.error(e);
			// An IOException whose message contains ENOSPC returns NotEnoughSpace directly,
			// skipping onException and any retry counting. A null message or any other exception
			// falls through to onException.
			if (e instanceof IOException) {
                String strReason = e.getMessage();
                if (null != strReason)
                    if (strReason.contains("ENOSPC"))
                        return new StepResult(StepState.NotEnoughSpace);
            }
			result = onException(e);
		}
		return result;
	}
	
	/**
	 * 当Step的execute方法捕获到异常时调用
	 * <p>
	 * 更进一步的处理逻辑可以实现{@link #onException(Exception)}方法
	 * @param exception
	 * @return
	 */
	protected StepResult onException(Exception exception) {
		return new StepResult(false);
	}
	
	/**
	 * 获取该Step在父作业内部的顺序编号
	 * @return
	 */
	public int getId() {
		return id;
	}
	
	/**
	 * 获取Step状态
	 * <p>
	 * 该方法所返回的状态信息只是最接近实时的状态信息
	 * 并不代表该Step正在执行
	 * @return
	 */
	public StepStatus getStepStatus() {
		return stepStatus;
	}
	
	public String getTypeName() {
		// Gives the concrete subclass name; an anonymous subclass yields an empty string.
		return this.getClass().getSimpleName();
	}
	
	/**
	 * 执行前显示什么信息
	 * @return
	 */
	@Deprecated
	public String messageBeforeExecute() {
		return null;
	}
	
	/**
	 * 设置该Step在父作业内部的顺序编号
	 * 
	 * @param id 新的id
	 */
	public void setId(int id) {
		this.id = id;
	}
	
}
