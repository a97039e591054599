package com.ct.yjdg.service;

/**
 * Process-wide record of whether PollingCheckService's verification countdown is running. The
 * order screen reads it to choose between asking the running service for a new check (flag 3)
 * and asking it to start one (flag 2).
 */
public class TimerCenter {
    private static TimerCenter instance;

    private volatile boolean timerTrigger;

    public static synchronized TimerCenter getInstance() {
        if (instance == null) {
            instance = new TimerCenter();
        }
        return instance;
    }

    /** True from the moment the countdown starts until it is closed or finishes. */
    public boolean getTimerTrigger() {
        return timerTrigger;
    }

    public void setTimerTrigger(boolean trigger) {
        this.timerTrigger = trigger;
    }
}
