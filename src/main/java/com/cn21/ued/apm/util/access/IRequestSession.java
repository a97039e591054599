package com.cn21.ued.apm.util.access;

/**
 * Result of a session request: 0 when a session id is held afterwards, -1 otherwise.
 */
public interface IRequestSession {
    void callbackResult(int status);
}
