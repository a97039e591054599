/*
 * Reads the errorCode and errorMsg fields of any response into _error, which succeeded() then
 * inspects.
 */
package com.cn21.sdk.corp.netapi.analysis.jsonanalysis;

import com.cn21.sdk.corp.netapi.bean.ErrorMessage;
import com.google.gson.JsonSyntaxException;
import com.google.gson.GsonBuilder;

import org.json.JSONException;

public class JsonErrorAnalysis extends JsonParserHandler {

    /**
     * Starts with an empty code, so succeeded() is true before parser runs.
     */
    public ErrorMessage _error = new ErrorMessage();

    @Override
    public void parser(String jsonResult) throws JsonSyntaxException, JSONException {
        super.parser(jsonResult);
        _error = new GsonBuilder().serializeNulls().disableHtmlEscaping().create().fromJson(jsonResult, ErrorMessage.class);
    }

    public final boolean succeeded() {
        // For example {"errorCode":"X"} gives false, while a body without errorCode keeps the
        // empty default and gives true.
        return _error == null || _error._code == null || _error._code.equals("");
    }
}
