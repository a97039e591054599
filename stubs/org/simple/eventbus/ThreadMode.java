package org.simple.eventbus;

/**
 * Part of the stand-in for AndroidEventBus (org.simple.eventbus, served by no registry; see
 * EventBus). The thread a subscriber method runs on: MAIN the main thread, POST the posting
 * thread, ASYNC a background thread.
 */
public enum ThreadMode {
    MAIN, POST, ASYNC
}
