/*
 * Implemented by BaseFragment listeners; notifyScroll and notifyDirection call these two methods.
 */
package com.cn21.ecloud.common.base;

/**
 *
 * 通知滑动进度与方向
 */
public interface ProgressListener {
    void onScrolled(float progress);

    void onDirectionChanged(ProgressArg arg);

    public enum ProgressArg{
        UP,DOWN
    }
}
