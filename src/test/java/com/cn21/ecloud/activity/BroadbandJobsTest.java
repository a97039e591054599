package com.cn21.ecloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.home.activity.BindingBandWidthActivity;
import com.cn21.ecloud.home.activity.CreateFamilySuccessActivity;
import com.cn21.ecloud.home.activity.OrderEnjoyPackActivity;
import com.cn21.ecloud.home.activity.OrderFlowPackActivity;
import com.cn21.ecloud.home.activity.SelectLocationActivity;
import com.cn21.ecloud.home.activity.VerifyBandWidthAndIdActivity;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;
import com.cn21.sdk.family.netapi.service.FamilyServiceFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import standin.Store;

/**
 * 升级家庭空间 through the home broadband: the area from the operator's mobile info, the line found
 * by the device's area and verified by its ID card or its password (a wrong one refused), its enjoy
 * pack ordered unpaid; a paid pack makes the family formal. 更多流量包's order answers unpaid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class BroadbandJobsTest {

    @After
    public void tearDown() {
        AppConfig2.provinceList = null;
        standin.StandIn.stop();
    }

    @Before
    public void setUp() {
        // The user allows what the screens ask for (else they ask on each start).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void theLineVerifiedByItsIdCardOrdersItsEnjoyPackUnpaid() throws Exception {
        StandInSession.signIn();
        SelectLocationActivity area = Robolectric.buildActivity(SelectLocationActivity.class).setup().get();
        TextView location = area.findViewById(R.id.location_text);
        StandInSession.until(() -> "广东-广州".equals(location.getText().toString()));
        area.findViewById(R.id.btn_next).performClick();

        VerifyBandWidthAndIdActivity verify = Robolectric.buildActivity(VerifyBandWidthAndIdActivity.class, next(area)).setup().get();
        // Off Wi-Fi (the test's device) the line is not looked up by the device's area: the user types it.
        StandInSession.until(() -> verify.findViewById(R.id.layout_binding_bandwidth_content).getVisibility() == View.VISIBLE);
        ((EditText) verify.findViewById(R.id.edit_bandwidth)).setText(setting("broadbandNumber"));
        String idCard = setting("broadbandIdCard");
        ((EditText) verify.findViewById(R.id.edit_id)).setText(idCard.substring(idCard.length() - 6));
        verify.findViewById(R.id.btn_verify).performClick();

        OrderEnjoyPackActivity pack = Robolectric.buildActivity(OrderEnjoyPackActivity.class, next(verify)).setup().get();
        StandInSession.until(() -> pack.findViewById(R.id.tips_layout).getVisibility() == View.GONE);
        pack.findViewById(R.id.btn_order_enjoy_pack).performClick();
        pack.getWindow().getDecorView().findViewById(R.id.confirm_order_txt).performClick();
        StandInSession.until(() -> "订购乐享包失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aWrongPasswordIsRefusedAndTheRightOneGoesOnToTheEnjoyPack() throws Exception {
        StandInSession.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindingBandWidthActivity.class)
                .putExtra("province_code", "44000").putExtra("area_code", "020").putExtra("selected_city", "广州");
        BindingBandWidthActivity bind = Robolectric.buildActivity(BindingBandWidthActivity.class, intent).setup().get();
        StandInSession.until(() -> bind.findViewById(R.id.layout_binding_bandwidth_content).getVisibility() == View.VISIBLE);
        ((EditText) bind.findViewById(R.id.edit_bandwidth)).setText(setting("broadbandNumber"));
        ((EditText) bind.findViewById(R.id.edit_bandwidth_pwd)).setText("wrong-" + setting("broadbandPassword"));
        bind.findViewById(R.id.btn_binding_bandwidth).performClick();
        String refusal = bind.getString(R.string.activate_fail_with_wrong_account_or_pwd);
        StandInSession.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(refusal));
        ShadowDialog.getLatestDialog().dismiss();
        // The user's next tap comes later than the button's guard against a double tap.
        StandInSession.idle(DebouncedClickListener.MIN_CLICK_DELAY_TIME + 100);

        ((EditText) bind.findViewById(R.id.edit_bandwidth_pwd)).setText(setting("broadbandPassword"));
        bind.findViewById(R.id.btn_binding_bandwidth).performClick();
        Intent order = next(bind);
        assertEquals(OrderEnjoyPackActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(setting("broadbandNumber"), order.getStringExtra("BROADBAND_ACCOUNT"));
    }

    @Test
    public void aLineWithAPaidEnjoyPackMakesTheFamilyFormal() throws Exception {
        StandInSession.signIn();
        standin.Broadband.payEnjoyPack(1);
        int families = Store.get().families.size();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VerifyBandWidthAndIdActivity.class)
                .putExtra("province_code", "44000").putExtra("area_code", "020").putExtra("selected_city", "广州");
        VerifyBandWidthAndIdActivity verify = Robolectric.buildActivity(VerifyBandWidthAndIdActivity.class, intent).setup().get();
        StandInSession.until(() -> verify.findViewById(R.id.layout_binding_bandwidth_content).getVisibility() == View.VISIBLE);
        ((EditText) verify.findViewById(R.id.edit_bandwidth)).setText(setting("broadbandNumber"));
        ((EditText) verify.findViewById(R.id.edit_id)).setText(setting("broadbandIdCard"));
        verify.findViewById(R.id.btn_verify).performClick();

        Intent success = next(verify);
        assertTrue(success.getBooleanExtra("isFormalFamily", false));
        assertEquals(families + 1, Store.get().families.size());
        CreateFamilySuccessActivity done = Robolectric.buildActivity(CreateFamilySuccessActivity.class, success).setup().get();
        assertEquals(Store.get().families.get(families).remarkName,
                ((TextView) done.findViewById(R.id.family_name_txt)).getText().toString());
    }

    @Test
    public void aFlowPackOrderAnswersUnpaid() throws Exception {
        StandInSession.signIn();
        FamilyService2 families = FamilyService2.getInstance();
        families.setCurrentFamily(FamilyServiceFactory.get().createFamilyService(families.getSession()).getFamilyList().familyList.get(0));
        OrderFlowPackActivity page = Robolectric.buildActivity(OrderFlowPackActivity.class).setup().get();
        StandInSession.until(() -> page.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE);
        page.findViewById(R.id.order_btn_layout).performClick();
        View popup = page.getWindow().getDecorView();
        ((CheckBox) popup.findViewById(R.id.read_check_box)).setChecked(true);
        popup.findViewById(R.id.confirm_order_txt).performClick();
        StandInSession.until(() -> "订购失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String setting(String name) {
        return Store.get().setting(name);
    }

    /** The screen that the activity started next, once its calls are answered. */
    private static Intent next(Activity activity) throws InterruptedException {
        Intent[] started = new Intent[1];
        StandInSession.until(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertNotNull(started[0]);
        return started[0];
    }

    /** The texts of the view and the views under it. */
    private static String texts(View view) {
        StringBuilder all = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "\n" : "");
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }
}
