package com.cn21.ecloud.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.cn21.ecloud.activity.AllServicePage;
import com.cn21.ecloud.activity.filecollect.FileCollectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A grid slot of the all-services page opens its native service by action code: 8 is the collection. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class no5or6servicefixTest {

    @Test
    public void actionEightOpensTheCollectionScreen() {
        AllServicePage page = Robolectric.buildActivity(AllServicePage.class).setup().get();
        shadowOf(page).clearNextStartedActivities();

        new no5or6servicefix(page).openService(8);

        Intent started = shadowOf(page).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(FileCollectActivity.class.getName(), started.getComponent().getClassName());
    }
}
