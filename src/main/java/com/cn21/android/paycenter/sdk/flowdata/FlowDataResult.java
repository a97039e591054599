/*
 * Outcome of one order request: the server's result code and extension text, or a pair set
 * locally.
 */
package com.cn21.android.paycenter.sdk.flowdata;

import java.io.Serializable;

public class FlowDataResult implements Serializable{
    
    private static final long serialVersionUID = 643483003316505826L;
    
    /**
     * 结果码
     */
    public String resultCode;
    
    /**
     * 拓展信息
     */
    public String extension;
}
