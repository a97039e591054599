/*
 * IOException with no message or cause, thrown as its own distinct type.
 */
package com.cn21.ecloud.netapi.exception;

import java.io.IOException;

public class NetworkPortalException extends IOException{
    public NetworkPortalException() {
        super();
    }
}
