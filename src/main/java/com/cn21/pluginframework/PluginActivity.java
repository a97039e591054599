/*
 * Plugin Activity base whose only added behaviour is printing a line when the object is finalized.
 */
package com.cn21.pluginframework;

import android.app.Activity;

public class PluginActivity extends Activity{
    @Override
    protected void finalize() throws Throwable {
        System.out.println("PluginActivity finalize");
        super.finalize();
    }
}
