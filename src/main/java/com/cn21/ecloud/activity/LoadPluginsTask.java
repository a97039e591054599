package com.cn21.ecloud.activity;

import com.cn21.ecloud.analysis.bean.Plugin;
import com.cn21.ecloud.analysis.bean.PluginList;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.utils.BaseAsyncTask;

/**
 * Reads the plugins that the app knows (PluginActivity.plugins, with their on/off state) off the
 * UI thread and hands them to the plugin screen.
 */
class LoadPluginsTask extends BaseAsyncTask<Integer, Void, PluginList> {
    final PluginActivity activity;

    LoadPluginsTask(PluginActivity pluginActivity, BaseActivity baseActivity) {
        super(baseActivity);
        this.activity = pluginActivity;
    }

    @Override
    protected PluginList doInBackground(Integer... params) {
        PluginList result = new PluginList();
        synchronized (PluginActivity.plugins) {
            for (Plugin plugin : PluginActivity.plugins) {
                result.pluginList.add(plugin);
            }
        }
        result.mCount = result.pluginList.size();
        return result;
    }

    @Override
    protected void onPostExecute(PluginList result) {
        // The screen may have closed (and dropped its list) while the task ran.
        if (result == null || activity.isFinishing()) {
            return;
        }
        activity.updatePlugins(result);
        activity.updateAdapter();
    }
}
