package com.cn21.ecloud.activity;

import com.cn21.ecloud.analysis.bean.Plugin;
import com.cn21.ecloud.ui.OnItemClickListener;

/**
 * A tap on a plugin row switches that plugin on or off and marks the screen's result as toggled.
 */
class ItemClickHandler implements OnItemClickListener<Plugin> {
    final PluginActivity activity;

    ItemClickHandler(PluginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position, Plugin item) {
        item.checked = !item.checked;
        activity.pluginToggled = true;
        activity.updateAdapter();
    }
}
