/*
 * Parses a JSON response body and keeps its res_code and res_message in an ErrorMessage. succeeded
 * then counts the call as successful when no error code came back. Call parser before succeeded,
 * or the default empty message always reports success.
 */
package com.cn21.ecloud.analysis.response;

import android.text.TextUtils;

import com.cn21.ecloud.analysis.bean.ErrorMessage;
import com.google.gson.JsonSyntaxException;
import com.google.gson.GsonBuilder;

public class ApiResponse extends ResponseParser2 {

    public ErrorMessage errorMessage = new  ErrorMessage();

    @Override
	public void parser(String json) throws JsonSyntaxException {
        // The base parser has an empty body, so this step adds nothing before the error fields are
        // read.
        super.parser(json);
        // Builds a new Gson for each call and replaces the default instance. Keys missing from the
        // body keep their "" defaults, and if fromJson returns null, succeeded still reports
        // success.
        errorMessage = new GsonBuilder().serializeNulls().disableHtmlEscaping().create().fromJson(json, ErrorMessage.class);
	}

    public final boolean succeeded() {
        // Success means there is no message or an empty or null code. A code of "0" is non-empty,
        // so it counts as failure.
        return errorMessage == null ||
                TextUtils.isEmpty(errorMessage.mCode);
    }
}
