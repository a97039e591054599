package com.cn21.ecloud.cloudbackup.api.util;

/**
 * 线程相关的工具方法
 */
public final class ThreadUtils {

    private ThreadUtils() {
    }

    /**
     * 按名字查找当前进程中存活的线程，找不到时返回 null
     */
    public static Thread getThread(String name) {
        ThreadGroup group = Thread.currentThread().getThreadGroup();
        while (group.getParent() != null) {
            group = group.getParent();
        }
        Thread[] threads = new Thread[group.activeCount() * 2 + 1];
        int count = group.enumerate(threads, true);
        for (int i = 0; i < count; i++) {
            Thread thread = threads[i];
            if (thread != null && thread.isAlive() && name.equals(thread.getName())) {
                return thread;
            }
        }
        return null;
    }
}
