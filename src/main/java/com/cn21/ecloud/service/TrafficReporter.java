/*
 * Periodically measures this app's uploaded and downloaded bytes and records the growth as a
 * dataFlow user action. A lazily created singleton owns at most one ReportThread, and each start
 * stops the running thread and launches a new one. The thread snapshots AppConfig2.dataFlow and
 * overlays the system byte counters. After each sleep it compares a fresh snapshot with the last
 * reported one, recording the delta and moving the baseline only when the change is large enough.
 */
package com.cn21.ecloud.service;

import android.net.TrafficStats;
import android.os.Build;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.bean.DataFlowBean;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.DeviceInfo2;
import com.cn21.ecloud.utils.NetworkUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CancellationException;

public class TrafficReporter {
    private static final Object LOCK = new Object();
    /**
     * Added to the received-byte counter on every reading, and reset to zero by the report thread
     * after each reported change.
     */
    public static long rxBaseBytes = 0;
    private static TrafficReporter instance;
    private ReportThread reportThread;
    
    private TrafficReporter() {
        
    }
    
    private void recordTraffic(DataFlowBean dataFlow) {
        //给流量流量赋值
        // 小数据流量统计兼容低版本
        if (Build.VERSION.SDK_INT - 8 >= 0) { 
            int uid = android.os.Process.myUid();
            long upload = TrafficStats.getUidTxBytes(uid);
            long download = TrafficStats.getUidRxBytes(uid) + rxBaseBytes;
            Logger2.i("TrafficReportService", "TrafficStats.getUidTxBytes(uid) is " + upload);
            Logger2.i("TrafficReportService", "TrafficStats.getUidRxBytes(uid) is " + download);
            synchronized (dataFlow) {
                if (upload >= 0) {
                    dataFlow.setUpSize(upload);
                }
                if (download >= 0) {
                    dataFlow.setDownSize(download);
                }
            }
        }
    }
    
    /**
     * 上报统计值
     */
    private void reportDelta(DataFlowBean currentFlow, DataFlowBean lastFlow)
        throws CancellationException, ECloudResponseException, 
        IOException {
        // Negative deltas are clamped to 0. For example, up 1,500 against 1,000 gives 500, while
        // down 1,800 against 2,000 gives 0. Nothing is recorded when both end up 0.
        long up = currentFlow.getUpSize() - lastFlow.getUpSize();
        long down = currentFlow.getDownSize() - lastFlow.getDownSize();
        if (up < 0) {
            up = 0;
        }
        if (down < 0) {
            down = 0;
        }
        if (up > 0 || down > 0) {
            //记录流量相关数据
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("uploadDataflow", up);
            data.put("downloadDataflow", down);
            data.put("networkAccessMode", NetworkUtils.getConnNetworkType(ApplicationEx.app));
            data.put("telecomsOperator", DeviceInfo2.getSimOperatorName(ApplicationEx.app));
            CommonUtils.recordUserAction("dataFlow", data);
            Logger2.d("TrafficReportService", data.toString());
        }
    }
    
    private boolean hasChanged(DataFlowBean current, DataFlowBean last) {
        // True when either byte count grew by more than 500 or either file count differs. For
        // example, 1,200 up against 600 last time counts as a change, but growth of exactly 500
        // does not.
        boolean changed = current.getUpSize() - last.getUpSize() > 500 
            || current.getDownSize() - last.getDownSize() > 500 
            || current.getDownFileCount() != last.getDownFileCount() 
            || current.getUpFileCount() != last.getUpFileCount();
        return changed;
    }
    
    public static TrafficReporter getInstance() {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new TrafficReporter();
            }
        }
        
        return instance;
    }
    
    public synchronized void start() {
        // stop current work first
        stop();

        if (reportThread == null) {
            reportThread = new ReportThread();
        }
        
        reportThread.start();
        Logger2.i("TrafficReportService", "traffic report start");
    }

    public synchronized void stop() {
        if (reportThread != null) {
            reportThread.requestStop();
        }
        
        reportThread = null;
        Logger2.i("TrafficReportService", "traffic report stop");
    }
    
    class ReportThread extends Thread {
        private boolean stopRequested = false;
        private DataFlowBean lastSnapshot = null;
        
        public ReportThread(){
            super("trafficreport_thread");
        }
        
        public void run() {
            // pre-init
            lastSnapshot = AppConfig2.dataFlow.copy();
            recordTraffic(lastSnapshot);
            while (!stopRequested) {
                try {
                    try {
                        // requestStop interrupts this sleep. The exception is only logged, so that
                        // pass still takes a snapshot and may report once before the loop rechecks
                        // the flag.
                        Thread.sleep(
                            ActionReportManager.reportIntervalMs);
                    } catch (InterruptedException e) {
                        CommonUtils.logException(e);
                    }
                    DataFlowBean currentSnapshot =
                        AppConfig2.dataFlow.copy();
                    recordTraffic(currentSnapshot);
                    if (hasChanged(currentSnapshot, lastSnapshot)) {
                        reportDelta(currentSnapshot, lastSnapshot);
                        // The baseline moves only after a change is reported, so smaller changes
                        // keep accumulating against the older snapshot.
                        lastSnapshot = currentSnapshot;
                        // reset the rx base
                        rxBaseBytes = 0;
                    }
                } catch (Exception e) {
                    CommonUtils.logException(e);
                }
            }
        }
        
        public void requestStop() {
            this.stopRequested = true;
            interrupt();
        }
    }
}
