/*
 * Wraps a task-check result string. isDone is true only for "1", and a null result gives false.
 */
package com.cn21.ecloud.analysis.bean;

public class CheckUserTaskResult {
	public String result;
    public boolean isDone(){
        return "1".equalsIgnoreCase(result);
    }
}
