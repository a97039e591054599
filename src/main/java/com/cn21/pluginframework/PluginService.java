/*
 * Plugin Service base that adds nothing and returns null from onBind, so it offers no binding
 * interface.
 */
package com.cn21.pluginframework;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PluginService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    

}
