/*
 * Hands an in-memory object to a launched activity without putting the object in the Intent.
 * startForResult parks the object in a static map under a random UUID and passes only that key as
 * an extra. onCreate looks the object up into result, and onDestroy removes the entry.
 */
package com.cn21.ecloud.common.base;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cn21.ecloud.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public abstract class CallBackActivity<T> extends BaseActivity {
    static Map<String, Object> pendingResults = new HashMap<String, Object>();
    private static String extraKey = "CALLBACK_KEY";
    protected String resultKey;

    public T result;

    /**
     * If the activity cannot be started, the entry is removed before the exception is rethrown, so
     * the map keeps nothing for a launch that never happened.
     */
    public static <T> void startForResult(Context context, Intent intent, T result) throws ActivityNotFoundException {
        final String key = UUID.randomUUID().toString();
        pendingResults.put(key, result);
        try {
            intent.putExtra(extraKey, key);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            pendingResults.remove(key);
            throw e;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // With no key extra, or a key already removed, result stays null.
        resultKey = intent.getStringExtra(extraKey);
        if (resultKey != null)
            result = (T) pendingResults.get(resultKey);
    }

    @Override
    public void onDestroy() {
        if (resultKey != null)
            pendingResults.remove(resultKey);
        result = null;
        resultKey = null;
        super.onDestroy();
    }

}
