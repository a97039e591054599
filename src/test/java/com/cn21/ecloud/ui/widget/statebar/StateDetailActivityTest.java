package com.cn21.ecloud.ui.widget.statebar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn21.ecloud.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The state detail screen shows a bar for each state of the app; without a network it shows the
 * no-network bar, and a tap on it opens the network settings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class StateDetailActivityTest {

    @Test
    public void withoutNetworkTheNoNetworkBarShowsAndOpensTheSettings() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);

        StateDetailActivity screen = Robolectric.buildActivity(StateDetailActivity.class).setup().get();
        LinearLayout list = screen.findViewById(R.id.ll_list);
        // The bars are posted to the main thread from a background thread.
        for (int i = 0; i < 100 && list.getChildCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(1, list.getChildCount());
        StateBar bar = (StateBar) list.getChildAt(0);
        TextView text = bar.findViewById(R.id.tv_text);
        assertEquals(screen.getString(R.string.state_bar_no_network), text.getText().toString());

        bar.findViewById(R.id.ll_container).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, next.getAction());
    }
}
