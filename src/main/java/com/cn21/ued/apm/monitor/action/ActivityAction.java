package com.cn21.ued.apm.monitor.action;

import com.cn21.ued.apm.monitor.event.ActionEvent;

/**
 * The activity operation of the user-operation monitor.
 */
public class ActivityAction {

    /**
     * Event of a page (activity or fragment) appearing or disappearing.
     */
    public static class ActivityEvent extends ActionEvent {
    }
}
