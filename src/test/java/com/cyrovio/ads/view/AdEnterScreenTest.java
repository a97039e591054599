package com.cyrovio.ads.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;

import com.cyrovio.ads.listener.AdViewListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The start screen's ad tells its listener when there is no ad, so the app goes on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdEnterScreenTest {

    @Test
    public void missingAdIsReportedAsFailure() {
        final int[] failed = {0};
        AdEnterScreen screen = new AdEnterScreen(RuntimeEnvironment.application, "space1", true);
        screen.setAdEnterScreenListener(new AdViewListener() {
            @Override
            public void onReceiveFailed(int errorCode) {
                failed[0] = errorCode;
            }
        });
        screen.start();
        ShadowLooper.idleMainLooper();
        assertNotEquals(0, failed[0]);
        assertNotEquals(1, failed[0]);
        assertEquals(android.view.View.GONE, screen.getVisibility());
    }
}
