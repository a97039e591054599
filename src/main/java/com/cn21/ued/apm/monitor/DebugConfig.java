/*
 * Holds one static flag; parseBoolean of the literal yields true.
 */
package com.cn21.ued.apm.monitor;

public final class DebugConfig {
    // Debug config.
    public static final boolean DEBUG = Boolean.parseBoolean("true");
}
