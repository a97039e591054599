/*
 * isDone accepts "1" or "2", where CheckUserTaskResult accepts only "1". A null result gives
 * false.
 */
package com.cn21.ecloud.analysis.bean;

public class DoUserTaskResult {
	public String result;
    public boolean isDone(){
        return "1".equalsIgnoreCase(result)||"2".equalsIgnoreCase(result);
    }

}
