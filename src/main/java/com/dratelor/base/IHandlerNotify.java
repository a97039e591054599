package com.dratelor.base;

/**
 * Receives the messages a doorbell screen's handler takes from the native callbacks.
 */
public interface IHandlerNotify {
	void onHandler(int what, int arg1, int arg2, Object obj);
}
