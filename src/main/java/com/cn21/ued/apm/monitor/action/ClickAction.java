package com.cn21.ued.apm.monitor.action;

import com.cn21.ued.apm.monitor.event.ActionEvent;

/**
 * The click operation of the user-operation monitor.
 */
public class ClickAction {

    /**
     * Event of a click on a view.
     */
    public static class ClickEvent extends ActionEvent {
    }
}
