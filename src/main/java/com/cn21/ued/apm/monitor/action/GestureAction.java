package com.cn21.ued.apm.monitor.action;

import com.cn21.ued.apm.monitor.event.ActionEvent;

/**
 * The gesture operation of the user-operation monitor.
 */
public class GestureAction {

    /**
     * Event of a touch gesture.
     */
    public static class GestureEvent extends ActionEvent {
    }
}
