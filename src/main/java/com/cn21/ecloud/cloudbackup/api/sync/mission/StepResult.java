package com.cn21.ecloud.cloudbackup.api.sync.mission;

import java.util.HashMap;
import java.util.Map;

/**
 * 子任务单元执行结果
 */
public class StepResult {
	
	private StepState state;
	private String message;
	private Map<String, Object> resultDatas;
	
	public StepResult(StepState state) {
		this.state = state;
	}
	
	/**
	 * true maps to Retry, not Success; use the two-argument constructor for success.
	 */
	public StepResult(boolean complete) {
		this.state = complete ? StepState.Retry : StepState.Failure;
	}
	
	public StepResult(boolean success, String message) {
		this.state = success ? StepState.Success : StepState.Failure;
		this.message = message;
		// Only this constructor creates the data map; getData and putData throw
		// NullPointerException on results built with the other constructors.
		this.resultDatas = new HashMap<String, Object>();
	}

	/**
	 * 根据key获取步骤的某项结果数据
	 * <p>
	 * 如果没有相应key值的数值，则返回空
	 * @param key
	 * @return 可能的结果数据
	 */
	public Object getData(String key) {
		return resultDatas.get(key);
	}
	
	/**
	 * 获取步骤执行后要提示的信息
	 * @return 步骤执行后要提示的信息
	 */
	public String getMessage() {
		return message;
	}
	
	/**
	 * 是否步骤成功
	 * <p>注意：当步骤
	 * {@link StepResult#needRetry()}
	 * 
	 * @return 是否步骤成功
	 */
	public boolean isSuccess() {
		return state == StepState.Success;
	}
	
	/**
	 * 是否需要重试
	 * 
	 * @return
	 */
	public boolean needRetry() {
		return state == StepState.Retry;
	}
	
	/**
	 * 是否是存储空间问题
	 * @return 
	 */
	public boolean notEnoughSpace(){
	    return state == StepState.NotEnoughSpace;
	}
	
	/**
	 * <b>此方法仅由Step内部调用，使用其他包名不得调用</b><p>
	 * 设置步骤结果Map中的数据
	 * @param key
	 * @param value
	 */
	public void putData(String key, Object value) {
		resultDatas.put(key, value);
	}
	
}
