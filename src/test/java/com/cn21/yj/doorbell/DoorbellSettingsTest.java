package com.cn21.yj.doorbell;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cn21.yj.R;
import com.cn21.yj.app.base.YjApplication;
import com.cn21.yj.app.net.ResultCallback;
import com.cn21.yj.doorbell.controller.DoorbellControllerFactory;
import com.cn21.yj.doorbell.model.DoorbellConfig;
import com.cn21.yj.doorbell.ui.activity.DoorbellPictureSettingActivity;
import com.cn21.yj.doorbell.ui.activity.DoorbellRingSelectActivity;
import com.cn21.yj.doorbell.ui.activity.DoorbellVolumeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import standin.Store;

/**
 * A doorbell's settings against the server stand-in: the settings are loaded from the service, a
 * ring picked on the ring page and a volume set on the volume page are saved, as are the picture
 * page's wide dynamic range and night vision, and the settings loaded again carry them.
 */
@RunWith(RobolectricTestRunner.class)
public class DoorbellSettingsTest {

    private static final String CODE = "3ELD1234567890D";

    @After
    public void tearDown() {
        standin.StandIn.stop();
    }

    @Test
    public void aPickedRingAndVolumeAreSavedAndLoadedAgain() throws Exception {
        // The device plays the ring's preview.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        standin.StandIn.start();
        Store store = Store.get();
        Store.Session login = store.openSession(store.users.values().iterator().next());
        YjApplication.setUser(login.user.loginName, login.sessionKey);
        DoorbellConfig config = load();
        assertEquals(1, config.nBellRing);
        assertEquals(80, config.nBellVolume);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DoorbellVolumeActivity.start(host, CODE, config);
        Intent intent = shadowOf(host).getNextStartedActivity();
        DoorbellVolumeActivity volume = Robolectric.buildActivity(DoorbellVolumeActivity.class, intent).setup().get();
        SeekBar bar = volume.findViewById(R.id.doorbell_volume_seekbar);
        bar.setProgress(40);
        ReflectionHelpers.<SeekBar.OnSeekBarChangeListener>getField(bar, "mOnSeekBarChangeListener").onStopTrackingTouch(bar);
        idle();

        volume.findViewById(R.id.doorbell_ring_select).performClick();
        Intent ring = shadowOf(volume).getNextStartedActivity();
        DoorbellRingSelectActivity rings = Robolectric.buildActivity(DoorbellRingSelectActivity.class, ring).setup().get();
        rings.findViewById(R.id.doorbell_ring4).performClick();
        idle();

        DoorbellConfig again = load();
        assertEquals(4, again.nBellRing);
        assertEquals(40, again.nBellVolume);
    }

    @Test
    public void thePictureSettingsAreSavedAndLoadedAgain() throws Exception {
        standin.StandIn.start();
        Store store = Store.get();
        Store.Session login = store.openSession(store.users.values().iterator().next());
        YjApplication.setUser(login.user.loginName, login.sessionKey);
        DoorbellConfig config = load();
        assertEquals(0, config.bEnableWdr);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DoorbellPictureSettingActivity.start(host, CODE, config);
        Intent intent = shadowOf(host).getNextStartedActivity();
        DoorbellPictureSettingActivity page = Robolectric.buildActivity(DoorbellPictureSettingActivity.class, intent).setup().get();
        page.findViewById(R.id.doorbell_wdr).findViewById(R.id.image_btn_switch).performClick();
        idle();
        page.findViewById(R.id.doorbell_ir).performClick();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "夜间").performClick();
        idle();

        DoorbellConfig again = load();
        assertEquals(1, again.bEnableWdr);
        assertEquals(2, again.nDayNightMode);
    }

    /** The shown view with the text, under the root. */
    private static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())
                && root.getVisibility() == View.VISIBLE) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static DoorbellConfig load() throws InterruptedException {
        final DoorbellConfig[] loaded = new DoorbellConfig[1];
        DoorbellControllerFactory.create(RuntimeEnvironment.getApplication(), CODE, null).queryConfig(new ResultCallback<DoorbellConfig>() {
            @Override
            public void onSuccess(DoorbellConfig data) {
                loaded[0] = data;
            }

            @Override
            public void onError(String message) {
            }
        });
        for (int i = 0; i < 200 && loaded[0] == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return loaded[0];
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
