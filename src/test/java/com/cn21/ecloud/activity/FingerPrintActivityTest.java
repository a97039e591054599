package com.cn21.ecloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.provider.Settings;
import android.view.View;

import com.cn21.ecloud.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The safebox's fingerprint page on a device without a fingerprint sensor: no scan is offered;
 * the page asks the user to turn fingerprints on in the system settings, which 去设置 opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class FingerPrintActivityTest {

    private ActivityController<FingerPrintActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void withoutASensorThePageSendsTheUserToTheSettings() {
        controller = Robolectric.buildActivity(FingerPrintActivity.class).setup();
        FingerPrintActivity screen = controller.get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        View settings = dialog.findViewById(R.id.goto_setting);
        assertNotNull("the dialog is the one that sends to the settings", settings);

        settings.performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
    }
}
