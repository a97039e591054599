package com.cn21.yj.monitor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.widget.TextView;

import com.cn21.yj.R;
import com.cn21.yj.app.base.YjApplication;
import com.cn21.yj.device.model.DeviceInfo;
import com.cn21.yj.monitor.ui.activity.MonitorActivity;
import com.cn21.yj.testing.CameraTestSetup;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * Live view against the server stand-in: once the screen's video surface is there, the player
 * asks the device link for the camera, which no device answers, and the screen shows the camera
 * as disconnected with the reconnect button.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveViewTest {

    @After
    public void tearDown() {
        standin.StandIn.stop();
    }

    @Test
    public void aCameraThatNoDeviceAnswersShowsAsDisconnected() throws Exception {
        CameraTestSetup.startSignedIn();
        DeviceInfo camera = CameraTestSetup.camera();
        camera.fwverType = 1;
        // The phone is on Wi-Fi (on mobile data the screen asks before it plays).
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        YjApplication.openMonitor(host, camera);
        Intent intent = shadowOf(host).getNextStartedActivity();
        MonitorActivity screen = Robolectric.buildActivity(MonitorActivity.class, intent).setup().get();

        // The window's renderer hands the video view its surface, as on a device.
        TextureView video = screen.findViewById(R.id.yj_monitor_textureview);
        SurfaceTexture texture = new SurfaceTexture(false);
        ReflectionHelpers.setField(video, "mSurface", texture);
        video.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, 640, 360);

        TextView state = screen.findViewById(R.id.stxtview_connecting);
        for (int i = 0; i < 200 && !"摄像机已断开连接".equals(String.valueOf(state.getText())); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        assertEquals("摄像机已断开连接", String.valueOf(state.getText()));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.try_connect_again).getVisibility());
    }
}
