package com.cn21.ecloud.analysis.bean;

public class DoTaskResult {
    /**
     * <ul>（返回doTask 的任务结果 true 值为 1 或 2, false值为 0 或 其他）
     * <li>0	表示未完成
     * <li>1	表示已完成，全部成功
     * <li>2	表示已完成， 部分文件成功，部分文件失败，或者是全失败
     */
    public String result;

    public boolean isDone() {
        // Case is ignored; a null result or "0" gives false.
        return "1".equalsIgnoreCase(result) || "2".equalsIgnoreCase(result);
    }
}
