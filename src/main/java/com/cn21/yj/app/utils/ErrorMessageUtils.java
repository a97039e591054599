package com.cn21.yj.app.utils;

import android.content.Context;
import android.text.TextUtils;

import com.cn21.yj.R;
import com.cn21.yj.app.net.Status;

/**
 * The message shown for a failed request.
 */
public class ErrorMessageUtils {

    /**
     * The server's message when it gave one, else a general one with the code.
     */
    public static String getErrorMessage(String serverMessage, int code) {
        if (!TextUtils.isEmpty(serverMessage)) {
            return serverMessage;
        }
        return "请求失败(" + code + ")";
    }

    /**
     * The message for a failure of the transport or of the answer's data.
     */
    public static String getErrorMessage(Context context, int code) {
        if (code == Status.DATA_ANAL_FAIL || code == Status.NO_DATA) {
            return context.getString(R.string.yj_comm_server_error);
        }
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return context.getString(R.string.yj_comm_network_error);
        }
        return context.getString(R.string.yj_comm_server_error) + "(" + code + ")";
    }
}
