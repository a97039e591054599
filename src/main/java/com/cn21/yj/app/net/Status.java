/*
 * Holds shared result codes and recovers a numeric error code from an exception message.
 */
package com.cn21.yj.app.net;

import android.util.Log;

public class Status {

    /*错误状态*/
    public static final int ERROR = -1;

    /*正确返回*/
    public static final int OK = 0;

    /*解析网络数据失败*/
    public static final int DATA_ANAL_FAIL = -100000;

    /*网络数据为空*/
    public static final int NO_DATA = -100001;

    /**
     * Reads the number after the "MyStringCallBack code is:" prefix on the first line, so
     * "MyStringCallBack code is:404\nNot Found" gives 404. Any other message, a null message or
     * non-numeric text leaves -1.
     */
    public static int getErrorCode(Exception e){
        int errorCode = -1;
        try{
            if(e.getMessage().startsWith("MyStringCallBack code is:")){
                String[] msg = e.getMessage().split("\n");
                if(msg != null && msg.length > 0){
                    errorCode = Integer.valueOf(msg[0].replace("\n","").replace("MyStringCallBack code is:",""));

                }
            }
        }catch (Exception ee){
            ee.printStackTrace();
        }
        Log.d("Status","get-ErrorCode" + errorCode);
        return errorCode;
    }
}
