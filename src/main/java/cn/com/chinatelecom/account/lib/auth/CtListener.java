package cn.com.chinatelecom.account.lib.auth;

import org.json.JSONObject;

/**
 * Receives the result a web page of the account SDK reports back; the result may be null.
 */
public interface CtListener {
    void onCallBack(JSONObject resultObj);
}
