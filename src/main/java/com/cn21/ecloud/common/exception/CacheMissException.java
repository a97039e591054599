package com.cn21.ecloud.common.exception;

/**
 * The page asked from the cache is not there; the caller fetches it from the server instead.
 */
public class CacheMissException extends Exception {
    public CacheMissException() {
        super();
    }
}
