package com.cn21.ued.apm.monitor.action;

import com.cn21.ued.apm.monitor.event.ActionEvent;

/**
 * The input operation of the user-operation monitor.
 */
public class InputAction {

    /**
     * Event of text input into a view.
     */
    public static class InputEvent extends ActionEvent {
    }
}
