package com.cn21.ecloud.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.bean.Family;
import com.cn21.sdk.family.netapi.service.FamilyServiceFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Store;

/**
 * Upgrading the family space from the family page: with no broadband bound, the owner's
 * 升级家庭空间 row opens the area page, whose 使用普通版 creates a trial family and shows it on the
 * success page.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyUpgradeTest {

    @After
    public void tearDown() {
        standin.StandIn.stop();
    }

    @Test
    public void theUpgradeRowCreatesATrialFamilyAndTheSuccessPageNamesIt() throws Exception {
        standin.StandIn.start();
        Store store = Store.get();
        Store.Session login = store.openSession(store.users.values().iterator().next());
        Session session = new Session(login.user.loginName, login.familySessionKey, login.familySessionSecret);
        FamilyService2.getInstance().setSession(session);
        Family family = FamilyServiceFactory.get().createFamilyService(session).getFamilyList().familyList.get(0);
        FamilyService2.getInstance().setCurrentFamily(family);

        FamilyInfoActivity page = Robolectric.buildActivity(FamilyInfoActivity.class).setup().get();
        View row = page.findViewById(R.id.broadband_number_layout);
        waitUntil(row, View.VISIBLE);
        TextView tip = (TextView) page.findViewById(R.id.broadband_tip);
        assertEquals("升级家庭空间", tip.getText().toString());
        // The words are on the row that the user taps.
        assertEquals(row, tip.getParent());
        row.performClick();

        SelectLocationActivity area = Robolectric.buildActivity(SelectLocationActivity.class, next(page)).setup().get();
        waitUntil(area.findViewById(R.id.layout_select_location_container), View.VISIBLE);
        area.findViewById(R.id.use_trial_version).performClick();
        Intent success = null;
        for (int i = 0; i < 100 && success == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            success = shadowOf(area).getNextStartedActivity();
        }
        assertNotNull(success);
        assertEquals(2, store.families.size());

        CreateFamilySuccessActivity done = Robolectric.buildActivity(CreateFamilySuccessActivity.class, success).setup().get();
        assertEquals("已为您创建试用版家庭共享", ((TextView) done.findViewById(R.id.title_tv)).getText().toString());
        assertEquals(store.families.get(1).remarkName,
                ((TextView) done.findViewById(R.id.family_name_txt)).getText().toString());
    }

    private static Intent next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    /** Lets the page's loads run until the view has the visibility. */
    private static void waitUntil(View view, int visibility) throws InterruptedException {
        for (int i = 0; i < 100 && view.getVisibility() != visibility; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(visibility, view.getVisibility());
    }
}
