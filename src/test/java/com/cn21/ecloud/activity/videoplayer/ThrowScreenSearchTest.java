package com.cn21.ecloud.activity.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.bean.VideoBean;
import com.cn21.ecloud.throwscreen.service.ThrowScreenService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The video player's throw-screen menu: it binds the UPnP service, searches, and on this machine
 * (no renderer on the network) shows after the search time that no screen was found.
 */
@RunWith(RobolectricTestRunner.class)
public class ThrowScreenSearchTest {

    @Test
    public void theSearchShowsThatNoScreenWasFound() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        ThrowScreenService service = Robolectric.setupService(ThrowScreenService.class);
        shadowOf(activity.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(activity, ThrowScreenService.class),
                new ComponentName(activity, ThrowScreenService.class), service.onBind(null));
        ExtraController controller = new ExtraController(activity, new VideoBean(), false);

        controller.bindUpnpService();
        controller.showMenu(0);
        ShadowLooper.idleMainLooper();
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);

        assertEquals("没有找到支持DLNA的电视", controller.checkedHint.getText().toString());
        controller.unbindUpnpService();
    }
}
