/*
 * Shared transfer settings: millisecond timeouts, the server port, the read buffer size, error
 * codes and the cache folder for received files.
 */
package com.cn21.ecloud.cloudbackup.api.p2p.transation;

import com.cn21.ecloud.cloudbackup.api.environment.ApiConstants;

public class P2pTransationConstants {

    public static long SELECT_TIMEOUT = 30 * 1000;
    public static long CONNECT_TIMEOUT = 30 * 1000;

    public static int SERVER_PORT = 5101;

    public static int BUFFER_SIZE = 8 * 1024;

    
    public static int RESPONSE_ERROR_PARAMETER=-1;
    public static int RESPONSE_INVALID_REQUEST=-2;
    /**
     * The frame header: an 8-byte length plus a 4-byte code.
     */
    public static int COMMAND_OVERHEAD=12;
    public static String CACHE_PATH = ApiConstants.CACHE_ROOT +"p2p/";

}
