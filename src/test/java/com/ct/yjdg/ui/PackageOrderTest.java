package com.ct.yjdg.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ct.yjdg.entity.Constants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Package ordering with a China Telecom SIM: the screen finds the SIM's number, lists the types
 * and packages of the stand-in, and an order confirmed with the code of the operator's text is
 * a billing step that the stand-in answers as not ordered (unpaid).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PackageOrderTest {

    private static final String IMSI = "460030912345678";

    @After
    public void tearDown() {
        standin.StandIn.stop();
        Constants.ptypes = null;
        Constants.instructions = null;
    }

    @Test
    public void anOrderWithTheTextedCodeIsAnsweredUnpaid() throws Exception {
        standin.StandIn.start();
        // The screen's tasks start with execute(): an earlier test's task still running on the
        // shared serial executor would hold them back, so this test's tasks get an executor of their own.
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(java.util.concurrent.Executors.newSingleThreadExecutor());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        TelephonyManager phone = app.getSystemService(TelephonyManager.class);
        shadowOf(phone).setSubscriberId(IMSI);
        shadowOf(phone).setSimOperator("46003");

        ChinaTelecomYjdgActivity screen = Robolectric.buildActivity(ChinaTelecomYjdgActivity.class).setup().get();
        AdapterView<?> packs = screen.findViewById(id(screen, "chinatelcom_yjdg_pack_grid"));
        for (int i = 0; i < 200 && (packs.getCount() == 0 || screen.pDialog != null && screen.pDialog.isShowing()); i++) {
            idle();
        }
        assertEquals("江苏省天翼号码 13300001111", text(screen.getWindow().getDecorView(), "chinatelcom_yjdg_mdn"));
        assertEquals(2, packs.getCount());
        assertTrue(screen.dialog.isShowing());

        // The user picks the second package and orders it; the operator texts a code.
        screen.dialog.findViewById(id(screen, "chinatelom_yjdg_cancel")).performClick();
        packs.performItemClick(null, 1, 1);
        standin.Ordering.texts(IMSI);
        screen.findViewById(id(screen, "chinatelcom_yjdg_order_button")).performClick();
        List<String[]> texts = standin.Ordering.texts(IMSI);
        for (int i = 0; i < 100 && texts.isEmpty(); i++) {
            idle();
            texts.addAll(standin.Ordering.texts(IMSI));
        }
        Matcher code = Pattern.compile("\\d{6}").matcher(texts.get(0)[1]);
        assertTrue(code.find());
        for (int i = 0; i < 40; i++) {
            idle();
        }
        Dialog confirm = screen.dialog;
        assertTrue(text(confirm.getWindow().getDecorView(), "chinatelcom_remind_tips").contains("20元300M国内流量包"));

        ((TextView) confirm.findViewById(id(screen, "chinatelcom_authentication_code_edt"))).setText(code.group());
        confirm.findViewById(id(screen, "chinatelom_yjdg_makeSure")).performClick();
        int toasts = ShadowToast.shownToastCount();
        for (int i = 0; i < 100 && ShadowToast.shownToastCount() == toasts; i++) {
            idle();
        }
        idle();
        assertEquals("订购未成功：费用未支付，20元300M国内流量包未订购", ShadowToast.getTextOfLatestToast());
        assertEquals("订购失败，验证码已发送，請输入验证码。",
                text(screen.dialog.getWindow().getDecorView(), "chinatelcom_remind_tips"));
    }

    private static int id(ChinaTelecomYjdgActivity screen, String name) {
        return screen.getResources().getIdentifier(name, "id", screen.getPackageName());
    }

    private static String text(View root, String name) {
        return ((TextView) root.findViewById(root.getResources().getIdentifier(name, "id", root.getContext().getPackageName())))
                .getText().toString();
    }

    private static void idle() throws InterruptedException {
        Thread.sleep(50);
        ShadowLooper.idleMainLooper();
    }
}
