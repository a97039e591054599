package com.cn21.ued.apm.monitor.event;

/**
 * A user operation seen by the monitor (a page shown or hidden, a click, a gesture, an input, a
 * focus change). Its kind is its class; the details travel in the map handed over with it.
 */
public abstract class ActionEvent {
}
