package com.cn21.ecloud.businesscomp.lifecycle;

/**
 * Hears the lifecycle of the LifecycleFragment it is set on.
 */
public interface LifecycleCallback {
    void activityCreated();

    void start();

    void resume();

    void pause();

    void stop();

    void destroy();
}
