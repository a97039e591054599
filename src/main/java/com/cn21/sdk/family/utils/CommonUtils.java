/*
 * Helpers for request logging. getRequestParamsJsonStr serialises HTTP headers and name/value
 * parameters into one JSON string. printException prints a stack trace only while the static
 * PRINT_EXCEPTION switch is on, and the JSON helper uses it for its own errors.
 */
package com.cn21.sdk.family.utils;

import java.util.List;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtils {
    public static final String TAG = "CommonUtils";
    
    /**
     * Public and mutable: setting it to false silences every printException call in the process.
     */
    public static boolean PRINT_EXCEPTION = true;
    
    public static String getRequestParamsJsonStr(Header[] headers, List<NameValuePair> paramsList){
        // Returns null only when both inputs are null; if just one is null, its key gets a
        // placeholder message instead of an object.
        if(null == headers && null == paramsList){
            return null;
        }
        try {
            JSONObject rootJO = new JSONObject();
            JSONObject headersJO = new JSONObject();
            JSONObject paramsJO = new JSONObject();
            if(null != headers){
                for (Header header : headers) {
                    // JSONObject.put keeps the last value for a name, so two headers with the same
                    // name leave only the second one.
                    headersJO.put(header.getName(), header.getValue());
                }
                rootJO.put("headers", headersJO);
            }else{
                rootJO.put("headers", "headers is empty！");
            }
            if(null != paramsList){
                for (NameValuePair param : paramsList) {
                    paramsJO.put(param.getName(), param.getValue());
                }
                rootJO.put("params", paramsJO);
            }else{
                rootJO.put("params", "params is empty！");
            }
            return rootJO.toString();
        } catch (JSONException e) {
            printException(e);
        }
        return null;
    }
    
    public static void printException(Throwable t){
        if(PRINT_EXCEPTION && null != t){
            t.printStackTrace();
        }
    }
}
