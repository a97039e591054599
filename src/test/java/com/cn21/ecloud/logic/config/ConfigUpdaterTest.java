package com.cn21.ecloud.logic.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.cn21.ecloud.base.AppConstants;
import com.cn21.ecloud.bean.ReloadMyPageFunctionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.util.ArrayList;
import java.util.List;

/** The service page's lists come from the app's hotService.json, and the screens are told to reload. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ConfigUpdaterTest {
    private final List<ReloadMyPageFunctionEvent> events = new ArrayList<ReloadMyPageFunctionEvent>();

    @Subscriber(tag = "reloadHomePageFunctionConfig")
    public void onReload(ReloadMyPageFunctionEvent event) {
        events.add(event);
    }

    @Test
    public void loadsTheShippedListsAndAsksTheScreensToReload() {
        AppConstants.homePageFunctionConfig = null;
        EventBus.getDefault().register(this);
        try {
            new ConfigUpdater().update(true);
            ShadowLooper.idleMainLooper();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertNotNull(AppConstants.homePageFunctionConfig);
        assertEquals("default", AppConstants.homePageFunctionConfig.id);
        assertNotNull(AppConstants.homePageFunctionConfig.functionList);
        assertEquals(1, events.size());
        assertTrue(events.get(0).isNeedReload);
    }
}
