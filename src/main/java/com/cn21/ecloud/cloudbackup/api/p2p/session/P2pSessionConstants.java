/*
 * Fixed vocabulary of the session protocol between peers: request codes, response and error codes,
 * command strings and parameter keys used by P2pServerHandler, plus two lookup tables filled once
 * by the static initializer.
 */
package com.cn21.ecloud.cloudbackup.api.p2p.session;

import java.util.ArrayList;
import java.util.HashMap;

public class P2pSessionConstants {

    // 握手、协商、消息传递请求码
    public static final int REQUEST_CODE_WAIT = -4;
    /**
     * Control codes are zero or negative, and all five are listed in reservedCode, so senders can
     * only be registered under the positive business codes.
     */
    public static final int REQUEST_CODE_FINISH = -3;
    public static final int REQUEST_CODE_CANCEL = -2;
    public static final int REQUEST_CODE_STOP = -1;
    public static final int REQUEST_CODE_DATA = 0;

    // 业务请求码
    public static final int REQUEST_CODE_CONTACT = 1;
    /**
     * Business codes 1 to 7 are also the values of the selection map and the keys under which
     * P2pServerHandler registers its senders.
     */
    public static final int REQUEST_CODE_SMS = 2;
    public static final int REQUEST_CODE_CALL = 3;
    public static final int REQUEST_CODE_CALENDAR = 4;
    public static final int REQUEST_CODE_APP = 5;
    public static final int REQUEST_CODE_PHOTO = 6;
    public static final int REQUEST_CODE_MUSIC = 7;

    // 响应码
    public static final int RESPONSE_CODE_SUCCESS = 0;
    /**
     * Status codes are zero or positive; the error codes below are negative.
     */
    public static final int RESPONSE_CODE_PROCESSING = 1;
    public static final int RESPONSE_CODE_STOPPED = 2;
    public static final int RESPONSE_CODE_CANCELLED = 3;
    public static final int RESPONSE_CODE_WAIT = 4;

    // 错误码
    public static final int RESPONSE_CODE_INVALIDE_COMMAND = -2;
    public static final int RESPONSE_CODE_SERVER_ERROR = -3;
    public static final int RESPONSE_CODE_UNSUPPORTED_REQUEST = -1;

    public static final int MAX_RETRY = 6;

    // 请求命令
    public static final String COMMAND_QUERRY = "querry";
    public static final String COMMAND_DOWNLOAD = "download";
    public static final String COMMAND_GETLIST = "getlist";
    public static final String COMMAND_WRITING = "writing";
    public static final String COMMAND_FINISH = "finish";
    public static final String COMMAND_WAIT = "wait";

    // 请求参数键
    public static final String KEY_COMMAND = "command";
    public static final String KEY_FILE_NAME = "file_name";
    public static final String KEY_COUNT = "count";

    /**
     * Holds the five control codes; P2pServerHandler.register throws IllegalArgumentException for
     * any code found here.
     */
    static final public ArrayList<Integer> reservedCode;

    /**
     * Maps each category display name to its business request code; P2pServerHandler drops any
     * chosen category that is not a key here.
     */
    static final public HashMap<String, Integer> selection;

    static {
        reservedCode = new ArrayList<Integer>();
        reservedCode.add(REQUEST_CODE_DATA);
        reservedCode.add(Integer.valueOf(REQUEST_CODE_STOP));
        reservedCode.add(Integer.valueOf(REQUEST_CODE_CANCEL));
        reservedCode.add(Integer.valueOf(REQUEST_CODE_FINISH));
        reservedCode.add(Integer.valueOf(REQUEST_CODE_WAIT));

        selection = new HashMap<String, Integer>();
        selection.put("通讯录", Integer.valueOf(P2pSessionConstants.REQUEST_CODE_CONTACT));
        selection.put("短信", Integer.valueOf(P2pSessionConstants.REQUEST_CODE_SMS));
        selection.put("通话记录", Integer.valueOf(P2pSessionConstants.REQUEST_CODE_CALL));
        selection.put("应用程序", Integer.valueOf(P2pSessionConstants.REQUEST_CODE_APP));
        selection.put("图片", Integer.valueOf(P2pSessionConstants.REQUEST_CODE_PHOTO));
        selection.put("音乐", Integer.valueOf(P2pSessionConstants.REQUEST_CODE_MUSIC));
        selection.put("日历", Integer.valueOf(P2pSessionConstants.REQUEST_CODE_CALENDAR));
    }
}
