package com.cn21.ued.apm.monitor.action;

import com.cn21.ued.apm.monitor.event.ActionEvent;

/**
 * The focus operation of the user-operation monitor.
 */
public class FocusAction {

    /**
     * Event of a change of view focus.
     */
    public static class FocusEvent extends ActionEvent {
    }
}
