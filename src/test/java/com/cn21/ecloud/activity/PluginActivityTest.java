package com.cn21.ecloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.view.View;

import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.Plugin;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The plugin screen lists the known plugins, a tap switches one, and back reports the switch. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PluginActivityTest {

    @After
    public void clearPlugins() {
        PluginActivity.plugins.clear();
    }

    private static Plugin plugin(String name, boolean on) {
        Plugin p = new Plugin();
        p.name = name;
        p.pkgName = "plugin." + name;
        p.checked = on;
        return p;
    }

    @Test
    public void tapSwitchesAPluginAndBackReportsIt() throws Exception {
        Plugin news = plugin("news", false);
        Plugin video = plugin("video", true);
        PluginActivity.plugins.add(news);
        PluginActivity.plugins.add(video);

        PluginActivity page = Robolectric.buildActivity(PluginActivity.class).setup().get();
        ListView list = (ListView) page.findViewById(R.id.listview);
        for (int i = 0; i < 100 && list.getAdapter() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ListAdapter adapter = list.getAdapter();
        assertEquals(2, adapter.getCount());
        View row = adapter.getView(0, null, list);
        assertEquals("news", ((TextView) row.findViewById(R.id.plugin_name)).getText().toString());
        assertFalse(((CheckBox) row.findViewById(R.id.plugin_check)).isChecked());

        row.performClick();
        assertTrue(news.checked);
        assertTrue(((CheckBox) adapter.getView(0, null, list).findViewById(R.id.plugin_check)).isChecked());

        page.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        Intent result = shadowOf(page).getResultIntent();
        assertTrue(result.getBooleanExtra("plguin_toggled", false));
        assertTrue(page.isFinishing());
    }
}
