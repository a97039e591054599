package com.mibevan.agent.android.harvest.crash;

/**
 * A click or touch recorded before a crash: the activity, the event, the view, and how many
 * milliseconds before the crash it happened.
 */
public class UiEventInfo {
    protected String activityName;
    protected String eventName;
    protected int viewId;
    protected String viewInfo;
    protected int timesBefore;

    public UiEventInfo(String activityName, String eventName, int viewId, String viewInfo, int timesBefore) {
        this.activityName = activityName;
        this.eventName = eventName;
        this.viewId = viewId;
        this.viewInfo = viewInfo;
        this.timesBefore = timesBefore;
    }
}
