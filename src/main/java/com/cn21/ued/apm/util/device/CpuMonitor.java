/*
 * Measures CPU usage of one process and of the whole device, as percentages over the interval
 * between two successive update calls. Each update reads cumulative tick counters from
 * /proc/<pid>/stat and from the first line of /proc/stat. It divides the change since the previous
 * update by the change in total ticks, then keeps the new counters as the baseline for the next
 * call. The getters return the last values computed, or -1 before any update has succeeded.
 */
package com.cn21.ued.apm.util.device;

import android.content.Context;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.math.BigDecimal;

public class CpuMonitor {
    private int pid;
    /**
     * Baseline counters from the previous successful update. They are zero before it, so the first
     * update measures everything counted since boot.
     */
    private long lastProcessTime;
    private long lastTotalTime;
    private long lastIdleTime;

    /**
     * -1 marks that no usage value has been computed yet.
     */
    private double processUsage = -1;
    private double systemUsage = -1;

    private long totalTime;
    private long idleTime;
    private long processTime;

    public CpuMonitor(Context context, int pid) {
        this.pid = pid;
    }

    /**
     * 获取进程的CPU时间和系统CPU时间
     */
    private void readCpuTimes() {
        String path = "/proc/" + Integer.toString(pid) + "/stat";
        try {
            RandomAccessFile processReader = new RandomAccessFile(path, "r");
            StringBuffer procSb = new StringBuffer();
            String procLine = "";
            procSb.setLength(0);
            while ((procLine = processReader.readLine()) != null) {
                procSb.append(procLine + "\n");
            }
            String[] procs = procSb.toString().split(" ");
            // Splitting on single spaces puts utime at index 13 and stime at index 14, so their
            // sum is the process's user plus kernel ticks.
            processTime = Long.parseLong(procs[13]) + Long.parseLong(procs[14]);
            processReader.close();
        } catch (FileNotFoundException e) {

        } catch (IOException e) {

        }

        try {
            String path2 = "/proc/stat";
            RandomAccessFile cpuReader = new RandomAccessFile(path2, "r");
            String[] toks = cpuReader.readLine().split("\\s+");

            // After splitting "cpu user nice system idle iowait irq softirq" on whitespace, index
            // 4 is idle and indices 1 to 7 add up to total ticks, so iowait counts as busy time.
            idleTime = Long.parseLong(toks[4]);
            totalTime = Long.parseLong(toks[1]) + Long.parseLong(toks[2])
                    + Long.parseLong(toks[3]) + Long.parseLong(toks[4])
                    + Long.parseLong(toks[6]) + Long.parseLong(toks[5])
                    + Long.parseLong(toks[7]);
            cpuReader.close();
        } catch (FileNotFoundException e) {

        } catch (IOException e) {

        }
    }

    /**
     * 更新值
     */
    public void update() {
        try {
            readCpuTimes();
            // Example: 50 process ticks over 400 total ticks gives 12.5. If no total ticks have
            // passed, the division gives NaN or infinity, the BigDecimal constructor below then
            // throws, and the catch leaves the old values and baselines in place.
            double currentProcessUsage = (double) (processTime - lastProcessTime) / (totalTime - lastTotalTime) * 100;
            double currentSystemUsage = (double) (totalTime - idleTime - (lastTotalTime - lastIdleTime)) / (totalTime - lastTotalTime) * 100;
            // Rounds half-up to two decimals, so 12.3456 becomes 12.35.
            processUsage = new BigDecimal(currentProcessUsage).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            systemUsage = new BigDecimal(currentSystemUsage).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            // Baselines advance only after both percentages have been computed without error.
            lastTotalTime = totalTime;
            lastProcessTime = processTime;
            lastIdleTime = idleTime;
        } catch (Exception e) {
        }
    }

    /**
     * 获取进程的CPU使用率
     *
     * @return 进程的CPU使用率
     */
    public double getProcessUsage() {
        return processUsage;
    }

    /**
     * 获取系统的CPU使用率
     *
     * @return 系统的CPU使用率
     */
    public double getSystemUsage() {
        return systemUsage;
    }
}
