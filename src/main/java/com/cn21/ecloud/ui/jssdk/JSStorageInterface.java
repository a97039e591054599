/*
 * Lets page scripts keep string key-value pairs in a private SharedPreferences file named "jssdk",
 * so the data lasts beyond the page. setStorage writes a pair and getStorage reads one; each
 * answers through the CompletionHandler with a JSON string whose msg names the call and its
 * result. The constructor appends both method names to the caller's list.
 */
package com.cn21.ecloud.ui.jssdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.cn21.okjsbridge.CompletionHandler;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JSStorageInterface {
    private Context context;

    /**
     * Adds the two method names to shareList; a null list is skipped.
     */
    public JSStorageInterface(Context context, List<String> shareList) {
        this.context = context;

        if (shareList != null) {
            shareList.add("setStorage");
            shareList.add("getStorage");
        }
    }

    /**
     * A key that was never stored still yields success with value "", since that is the default
     * passed to getString.
     */
    @JavascriptInterface
    public void getStorage(Object object, CompletionHandler<String> handler) {
        JSONObject jsonObject = (JSONObject) object;
        JSONObject finalJson = new JSONObject();
        String key = null;
        String value = null;
        try {
            key = jsonObject.getString("key");
            SharedPreferences sp = context.getSharedPreferences("jssdk", Context.MODE_PRIVATE);
            value = sp.getString(key, "");

            finalJson.put("msg", "Storage.getStorage:success");
            finalJson.put("value", value);
            handler.complete(finalJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            // A missing "key" field lands here; the null key sends the failure reply below.
            key = null;
        }

        if (TextUtils.isEmpty(key)) {
            try {
                finalJson.put("msg", "Storage.getStorage:failed");
                handler.complete(finalJson.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * Both "key" and "value" are required; if either is missing nothing is stored and the reply is
     * "{}" with no msg.
     */
    @JavascriptInterface
    public void setStorage(Object object, CompletionHandler<String> handler) {
        JSONObject jsonObject = (JSONObject) object;
        JSONObject finalJson = new JSONObject();
        String key = "";
        String value = "";
        try {
            key = jsonObject.getString("key");
            value = jsonObject.getString("value");

            SharedPreferences sp = context.getSharedPreferences("jssdk", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sp.edit();
            edit.putString(key, value);
            // apply writes to disk in the background, so the success reply can go out before the
            // write is on disk.
            edit.apply();

            finalJson.put("msg", "Storage.setStorage:success");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent in every case, with an empty object when parsing failed.
        handler.complete(finalJson.toString());
    }
}
