/*
 * Holds mutable slicing and concurrency settings for uploads and downloads, each starting at
 * built-in defaults. Two update methods overwrite the upload and download groups separately, and
 * they treat non-positive numbers differently: update restores the default, while
 * updateDownloadConfig keeps the current value.
 */
package com.cn21.ecloud.bean;

public class TransferConfig {
    /**
     * The L on the last factor makes the multiplication long: 20*1024*1024 = 20,971,520 still fits
     * in int, and multiplying by 1024L gives 21,474,836,480 bytes.
     */
    public static final long FILE_SIZE_20G = 20 * 1024 * 1024 * 1024L;
    public static final long FILE_SIZE_60G = 60 * 1024 * 1024 * 1024L;

    // 单文件分片配置
    public boolean sliceOpen = false;// 分片开关
    public long sliceFileLength = 18 * 1024 * 1024L;// 分片大小开关
    public long sliceSize0_20 = 6 * 1024 * 1024L; //（0~20G范围的1024对齐）
    public long sliceSize20_60 = 9 * 1024 * 1024L; //（20-60G范围的1024对齐）
    public long sliceSize60_ex = 15 * 1024 * 1024L; //（60以上范围的1024对齐）
    public int sliceThread = 3;
    public int novipTaskCount = 1;
    public int vipTaskCount = 2;

    // 单文件分片下载配置
    public static final int MAX_SLICE_NUM = 9000;
    public boolean sliceDownOpen = false;// 分片开关
    public long sliceDownFileLength = 18 * 1024 * 1024L;// 分片大小开关
    public long sliceDownSize0_20 = 6 * 1024 * 1024L; //（0~20G范围的1024对齐）
    public long sliceDownSize20_60 = 9 * 1024 * 1024L; //（20-60G范围的1024对齐）
    public long sliceDownSize60_ex = 15 * 1024 * 1024L; //（60以上范围的1024对齐）
    public int maxWorkersOfTaskAllowed = 3;//单个task的最大服务数，为1时说明不开启分片下载
    public int maxWorkersAllowed = 9;//总的最大服务数

    /**
     * Returns the larger of the two task counts, so with the defaults 1 and 2 it returns 2.
     */
    public int maxTaskCount(){
        return Math.max(novipTaskCount,vipTaskCount);
    }

    public void update(boolean sliceOpen, long sliceFileLength,
                       long sliceSize0_20, long sliceSize20_60,
                       long sliceSize60_ex, int sliceThread,
                       int novipTaskCount, int vipTaskCount
    ) {
        // The switch and the threshold are stored as given, even when zero or negative; only the
        // fields after them are range-checked.
        this.sliceOpen = sliceOpen;
        this.sliceFileLength = sliceFileLength;
        // A non-positive input falls back to the built-in default, so 0 gives 6 * 1024 * 1024 =
        // 6,291,456 bytes.
        this.sliceSize0_20 = sliceSize0_20 > 0 ? sliceSize0_20 : 6 * 1024 * 1024L;
        this.sliceSize20_60 = sliceSize20_60 > 0 ? sliceSize20_60 : 9 * 1024 * 1024L;
        this.sliceSize60_ex = sliceSize60_ex > 0 ? sliceSize60_ex : 15 * 1024 * 1024L;
        this.sliceThread = sliceThread > 0 ? sliceThread : 3;
        this.novipTaskCount = novipTaskCount > 0 ? novipTaskCount : 1;
        this.vipTaskCount = vipTaskCount > 0 ? vipTaskCount : 2;
    }
    public void updateDownloadConfig(boolean sliceDownOpen, long sliceDownFileLength,
                       long sliceDownSize0_20, long sliceDownSize20_60,
                       long sliceDownSize60_ex, int maxWorkersOfTaskAllowed, int maxWorkersAllowed) {
        // Unlike update, each non-positive number below leaves the current value in place rather
        // than restoring a default, so passing 0 for maxWorkersAllowed after an earlier 12 keeps
        // 12.
        this.sliceDownOpen = sliceDownOpen;
        if(sliceDownFileLength>0){
            this.sliceDownFileLength = sliceDownFileLength;
        }
        if(sliceDownSize0_20>0){
            this.sliceDownSize0_20 = sliceDownSize0_20;
        }
        if(sliceDownSize20_60>0){
            this.sliceDownSize20_60 = sliceDownSize20_60;
        }
        if(sliceDownSize60_ex>0){
            this.sliceDownSize60_ex = sliceDownSize60_ex;
        }
        if(maxWorkersOfTaskAllowed>0){
            this.maxWorkersOfTaskAllowed = maxWorkersOfTaskAllowed;
        }
        if(maxWorkersAllowed>0){
            this.maxWorkersAllowed = maxWorkersAllowed;
        }
    }
}
