/*
 * Response for a safe-box login attempt with a result code string, a message, a count of incorrect
 * tries and a frozen-time string.
 */
package com.cn21.ecloud.analysis.bean;

import com.cn21.ecloud.netapi.request.rxjava.impl.BaseResponse;

public class SafeBoxAuthLogin extends BaseResponse {

    /**
     * error 1111:没有找到用户信息
     * 1110,不是原有的有效保险箱用户错误
     * 3007，保险邮箱地址有误
     * 4162，帐户已冻结
     */

    String result;
    String resultMsg;
    /**
     * Fields are package-private and named apart from their accessors: incorrectTimes is read by
     * getIncorrectTime.
     */
    int incorrectTimes;
    String frozenTime;

    public String getFrozenTime() {
        return frozenTime;
    }

    public int getIncorrectTime() {
        return incorrectTimes;
    }

    public String getResult() {
        return result;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setFrozenTime(String time) {
        this.frozenTime = time;
    }

    public void setIncorrectTime(int time) {
        this.incorrectTimes = time;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setResultMsg(String msg) {
        this.resultMsg = msg;
    }
}
