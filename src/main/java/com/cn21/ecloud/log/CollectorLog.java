/*
 * Static entry points for API log collectors: create makes a bounded string collector, writeLog
 * appends to it, and harvest decides at the end of a call whether the log is reported. A null
 * throwable or an ECloudResponseException sends the log to LogReporter, with the exception's stack
 * trace appended first. Any other throwable closes and empties the collector instead.
 */
package com.cn21.ecloud.log;

import android.util.Log;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;

public class CollectorLog {
    /**
     * 收割collector上报数据
     */
    public static void harvest(ApiLogger collector, Throwable sniffer) {
        Logger2.d("LogCollectors", "harvest log data");
        if(sniffer == null || sniffer instanceof ECloudResponseException) {
            if(sniffer != null) {
                String info = Log.getStackTraceString(sniffer);
                writeLog("exception", info, collector);
            }
            LogReporter.getInstance().report(collector);
            Logger2.d("LogCollectors", "加入上报");
        } else {
            if(collector != null) {
                collector.close();
                collector.clean();
            }
            Logger2.d("LogCollectors", "非服务器异常，忽略");
        }
    }

    /** 
     * 写入错误信息到collector
     */
    public static void writeLog(String tag, String msg, ApiLogger collector) {
        if(collector != null) {
            collector.write(tag, msg);
        }
    }

    /**
     * 创建一个日志收集器
     */
    public static ApiLogger createCollector(int type) {
        Logger2.d("LogCollectors", "new logCollector type = " + type);
        // 30 * 1024 = 30720, the size in bytes after which the collector stops accepting new
        // entries.
        return new StringLogCollector(1024 * 30, type);
    }

    // The callers reach the same three steps under these names as well.

    public static void submitError(ApiLogger collector, Throwable sniffer) {
        harvest(collector, sniffer);
    }

    public static void log(String tag, String msg, ApiLogger collector) {
        writeLog(tag, msg, collector);
    }

    public static ApiLogger create(int type) {
        return createCollector(type);
    }
}
