/*
 * Shows a list of plugins under a title bar and, on back, returns to its caller whether a plugin
 * was toggled. onCreate creates the backing list, wires the views, then starts LoadPluginsTask on
 * the base class's task executor. updatePlugins refills the list and updateAdapter either builds
 * the adapter or refreshes it, so new data only shows if updatePlugins runs before updateAdapter.
 * The back listener, item-click handler and load task are each built with a reference to this
 * activity.
 */
package com.cn21.ecloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.Plugin;
import com.cn21.ecloud.analysis.bean.PluginList;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.OnItemClickListener;
import com.cn21.ecloud.ui.PluginAdapter;
import com.cn21.ecloud.ui.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 插件管理界面
 */
public class PluginActivity extends BaseActivity {

    /**
     * Static, so it is one list shared by every instance of this activity and outlives each of
     * them; the 5 is only the initial capacity.
     */
    public static List<Plugin> plugins = new ArrayList<Plugin>(5);

    private TitleBar titleBar = null;
    private List<Plugin> pluginList = null; //插件列表
    private ListView listView;
    private PluginAdapter pluginAdapter = null;
    /**
     * Starts false on each new instance and is sent back to the caller as a result extra in
     * onBackPressed.
     */
    boolean pluginToggled = false;

    private View.OnClickListener mOnClickListener = new BackClickListener(this);

    private OnItemClickListener<Plugin> itemClickListener = new ItemClickHandler(this);

    /**
     * Clears and refills the same list object instead of assigning a new one, because that object
     * is what updateAdapter hands to the adapter.
     */
    final void updatePlugins(PluginList pluginList) {
        this.pluginList.clear();
        for (Plugin ins : pluginList.pluginList) {
            this.pluginList.add(ins);
        }
    }

    /**
     * 更新插件列表
     */
    final void updateAdapter() {
        // The first call builds the adapter around pluginList and attaches it to the list view;
        // later calls only notify it, relying on the list having been changed in place.
        if (pluginAdapter == null) {
            pluginAdapter = new PluginAdapter(PluginActivity.this, pluginList);
            pluginAdapter.setOnItemClickListener(itemClickListener);
            listView.setAdapter(pluginAdapter);
        } else {
            pluginAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 加载插件
     */
    private void loadPlugins() {
        LoadPluginsTask task = new LoadPluginsTask(this, this);
        // The task runs asynchronously, so the list stays empty on screen until its results reach
        // updatePlugins and updateAdapter.
        task.executeOnExecutor(getTaskExecutor(), new Integer[]{0, 0});
    }

    private void init() {
        titleBar = new TitleBar(this);
        titleBar.h_title.setText("更多功能");
        titleBar.h_left_rlyt.setOnClickListener(mOnClickListener);
        titleBar.rightView.setVisibility(View.GONE);
        titleBar.mHExtraView.setVisibility(View.GONE);
        listView = (ListView) findViewById(R.id.listview);
    }

    @Override
    public void onBackPressed() {
        Intent i = new Intent();
        // The caller must read this exact key to learn whether a plugin was toggled.
        i.putExtra("plguin_toggled", pluginToggled);
        setResult(RESULT_OK, i);
        finish();
        // Called after finish so the closing screen slides out to the right with no enter
        // animation for the one beneath.
        overridePendingTransition(0, R.anim.activity_translate_right_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.plugin_body);
        // Created before loadPlugins starts the task that fills it, and after setContentView
        // because init looks up the list view in that layout.
        pluginList = new ArrayList<Plugin>();
        init();
        loadPlugins();
    }

    @Override
    public void onDestroy() {
        if (pluginAdapter != null) {
            pluginAdapter.clear();
            pluginAdapter = null;
        }
        pluginList.clear();
        pluginList = null;
        super.onDestroy();
    }
}
