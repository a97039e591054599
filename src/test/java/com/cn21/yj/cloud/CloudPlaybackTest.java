package com.cn21.yj.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.cn21.yj.R;
import com.cn21.yj.cloud.ui.activity.CharacterManageActivity;
import com.cn21.yj.cloud.ui.activity.CloudHistoryVideoListActivity;
import com.cn21.yj.cloud.ui.activity.PlayerViewActivity;
import com.cn21.yj.device.model.DeviceInfo;
import com.cn21.yj.testing.CameraTestSetup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Cloud playback against the server stand-in: a camera's recordings of the day are listed, the
 * day before has its own, and a recording opens the player on the address the service gives.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudPlaybackTest {

    @After
    public void tearDown() {
        standin.StandIn.stop();
    }

    @Test
    public void aDaysRecordingsAreListedAndOneOpensThePlayer() throws Exception {
        CameraTestSetup.startSignedIn();
        DeviceInfo camera = CameraTestSetup.camera();
        Intent intent = new Intent().putExtra("deviceInfo", camera);
        CloudHistoryVideoListActivity screen = Robolectric.buildActivity(CloudHistoryVideoListActivity.class,
                intent.setClassName("com.cn21.ecloud", CloudHistoryVideoListActivity.class.getName())).setup().get();
        RecyclerView list = screen.findViewById(R.id.history_video_list);
        waitForRows(list);
        assertEquals(2, list.getAdapter().getItemCount());

        screen.findViewById(R.id.prev_day_btn).performClick();
        waitForRows(list);
        assertEquals(2, list.getAdapter().getItemCount());

        list.getChildAt(0).performClick();
        CameraTestSetup.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent player = shadowOf(screen).getNextStartedActivity();
        assertEquals(PlayerViewActivity.class.getName(), player.getComponent().getClassName());
        assertTrue(player.getStringExtra("yj_url"), player.getStringExtra("yj_url").contains("/video/"));
    }

    @Test
    public void aCharacterPageOpenedWithoutAMemberShowsNoVideos() {
        Intent intent = new Intent().putExtra("deviceInfo", CameraTestSetup.camera())
                .setClassName("com.cn21.ecloud", CharacterManageActivity.class.getName());
        CharacterManageActivity screen = Robolectric.buildActivity(CharacterManageActivity.class, intent).setup().get();
        assertTrue(screen.findViewById(R.id.comm_state_view).isShown());
    }

    private static void waitForRows(RecyclerView list) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0 && list.isShown()) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
            Thread.sleep(25);
        }
    }
}
