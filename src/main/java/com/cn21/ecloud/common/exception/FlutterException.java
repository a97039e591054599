/*
 * Unchecked exception that carries either a message or a wrapped cause, and implements the
 * IKeepAll marker interface.
 */
package com.cn21.ecloud.common.exception;

import com.cn21.ecloud.common.keep.IKeepAll;

public class FlutterException extends RuntimeException implements IKeepAll{
    public FlutterException(String message) {
        super(message);
    }

    public FlutterException(Throwable source) {
        super(source);
    }
}
