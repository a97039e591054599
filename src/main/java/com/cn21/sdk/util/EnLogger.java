/*
 * Contract for writing one message, tagged with a level, to a named file.
 */
package com.cn21.sdk.util;

/**
 * SDK内部写日志接口，由客户端提供实现类
 */

public interface EnLogger {
    void write2File(String fileName, String level, String msg);
}
