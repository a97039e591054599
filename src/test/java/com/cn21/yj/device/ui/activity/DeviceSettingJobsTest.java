package com.cn21.yj.device.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cn21.yj.R;
import com.cn21.yj.device.model.DeviceInfo;
import com.cn21.yj.testing.CameraTestSetup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

/**
 * A camera's settings page of the machine control screens against the server stand-in: a rename
 * and a delete reach the account's device list; the motion detection page saves its switches.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingJobsTest {

    private Activity host;
    private ActivityController<? extends Activity> screen;

    @Before
    public void setUp() {
        CameraTestSetup.startSignedIn();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        standin.StandIn.stop();
    }

    @Test
    public void aRenamedCameraIsListedByItsNewName() throws Exception {
        DeviceSettingActivity page = settings(listed().get(0));
        page.findViewById(R.id.camera_setting_rename).performClick();
        View dialog = page.renameDialog.getWindow().getDecorView();
        ((EditText) find(dialog, EditText.class, null)).setText("大客厅");
        find(dialog, TextView.class, "保存").performClick();

        CameraTestSetup.waitFor(() -> "大客厅".equals(listed().get(0).cameraNickName));
        DeviceInfo first = listed().get(0);
        assertEquals("3TPC1234567890A", first.deviceCode);
        assertEquals("大客厅", first.cameraNickName);
    }

    @Test
    public void aDeletedCameraLeavesTheListAndTheListOpens() throws Exception {
        DeviceSettingActivity page = settings(listed().get(0));
        page.findViewById(R.id.camera_setting_unbind).performClick();
        find(page.unbindDialog.getWindow().getDecorView(), TextView.class, "确定").performClick();

        CameraTestSetup.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        for (DeviceInfo each : listed()) {
            assertFalse("3TPC1234567890A".equals(each.deviceCode));
        }
    }

    @Test
    public void motionDetectionSwitchedOnWithPushIsSaved() throws Exception {
        DeviceInfo camera = listed().get(0);
        camera.pushStatus = DeviceInfo.ALARM_OFF_PUSH_OFF;
        MotionDetectActivity.start(host, camera);
        screen = Robolectric.buildActivity(MotionDetectActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        Activity page = screen.get();
        page.findViewById(R.id.motion_detect_switch).performClick();
        CameraTestSetup.waitFor(() -> camera.pushStatus == DeviceInfo.ALARM_ON_PUSH_OFF);
        assertEquals(View.VISIBLE, page.findViewById(R.id.push_switch_layout).getVisibility());
        page.findViewById(R.id.push_switch).performClick();

        CameraTestSetup.waitFor(() -> listed().get(0).notifyStatus == 1);
        DeviceInfo saved = listed().get(0);
        assertEquals(1, saved.notifyStatus);
        assertEquals(View.VISIBLE, page.findViewById(R.id.push_detail).getVisibility());
    }

    private DeviceSettingActivity settings(DeviceInfo camera) {
        DeviceSettingActivity.start(host, camera);
        screen = Robolectric.buildActivity(DeviceSettingActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        return (DeviceSettingActivity) screen.get();
    }

    private static View find(View view, Class<?> type, String text) {
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private ArrayList<DeviceInfo> listed() throws Exception {
        return CameraTestSetup.listed(host);
    }
}
