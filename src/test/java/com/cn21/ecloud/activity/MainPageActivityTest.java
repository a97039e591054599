package com.cn21.ecloud.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cn21.ecloud.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The main screen opens on its cloud tab, whose file list carries the network tip bar as a header. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MainPageActivityTest {

    @Test
    public void cloudTabListCarriesTheNetworkTip() throws Exception {
        MainPageActivity page = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(page.isFinishing());
        assertNotNull(page.fragment);
        assertTrue(page.fragment.isAdded());
        assertTrue(hasTipHeader(page.getWindow().getDecorView()));
    }

    private static boolean hasTipHeader(View view) {
        if (view instanceof ListView) {
            ListView list = (ListView) view;
            for (int i = 0; i < list.getHeaderViewsCount(); i++) {
                View header = list.getAdapter() != null ? list.getAdapter().getView(i, null, list) : null;
                if (header != null && header.findViewById(R.id.net_error_tip) != null) {
                    return true;
                }
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasTipHeader(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
