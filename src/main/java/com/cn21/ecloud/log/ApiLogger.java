package com.cn21.ecloud.log;

import java.io.OutputStream;

/**
 *
 * API日志收集器
 * 
 */
public interface ApiLogger {

    /**
     * 写入日志
     * @param type 打点类型，可为null，
     * @param content 为String，
     */
    void write(String type, String content);

    /**
     * 清空日志 
     */
    void clean();

    /**
     * 关闭日志收集
     */
    void close();

    /**
     * 把日志写入文件
     */
    void writeTo(OutputStream stream);

    /**
     * 获得日志类型
     */
    int getType();
}
