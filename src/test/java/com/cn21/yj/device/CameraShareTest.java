package com.cn21.yj.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cn21.yj.device.logic.ShareManager;
import com.cn21.yj.device.model.DeviceInfo;
import com.cn21.yj.device.model.ShareInfoListRes;
import com.cn21.yj.device.ui.activity.CameraAddMemberActivity;
import com.cn21.yj.testing.CameraTestSetup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Sharing a camera against the server stand-in: the share page refuses a number that is no mobile
 * number without asking the service; a mobile number gets an activation code, and the camera's
 * share list then holds that number.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraShareTest {

    @After
    public void tearDown() {
        standin.StandIn.stop();
    }

    @Test
    public void anInvalidNumberIsRefusedAndAMobileNumberGetsAnActivationCode() throws Exception {
        CameraTestSetup.startSignedIn();
        DeviceInfo camera = CameraTestSetup.camera();
        Intent intent = new Intent().putExtra("deviceInfo", camera)
                .setClassName("com.cn21.ecloud", CameraAddMemberActivity.class.getName());
        CameraAddMemberActivity screen = Robolectric.buildActivity(CameraAddMemberActivity.class, intent).setup().get();
        List<View> views = new ArrayList<View>();
        collect(screen.getWindow().getDecorView(), views);
        EditText phone = null;
        Button share = null;
        TextView result = null;
        for (View view : views) {
            if (view instanceof EditText) {
                phone = (EditText) view;
            } else if (view instanceof Button) {
                share = (Button) view;
            } else if (view instanceof TextView && share != null) {
                result = (TextView) view;
            }
        }

        phone.setText("1330000");
        share.performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());

        phone.setText("13300002222");
        share.performClick();
        for (int i = 0; i < 200 && result.getText().length() == 0; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(String.valueOf(result.getText()), result.getText().toString().matches("(?s).*：\\d{7}\n.*"));

        final ShareInfoListRes[] listed = new ShareInfoListRes[1];
        new ShareManager(screen).loadShares(camera.deviceCode, new ShareManager.ShareCallback() {
            @Override
            public void onShareListLoaded(ShareInfoListRes res) {
                listed[0] = res;
            }

            @Override
            public void onEmpty(String message) {
            }

            @Override
            public void onError(String message) {
            }
        });
        CameraTestSetup.waitFor(() -> listed[0] != null);
        assertEquals(1, listed[0].data.size());
        assertEquals("13300002222", listed[0].data.get(0).sharePhoneId);
    }

    private static void collect(View view, List<View> into) {
        into.add(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), into);
        }
    }
}
