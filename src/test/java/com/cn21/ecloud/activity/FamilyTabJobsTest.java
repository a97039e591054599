package com.cn21.ecloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.ecloud.utils.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Store;

/**
 * The main page's family tab against the server stand-in, signed in: its first open of the day
 * signs the user in to the family (a second open that day sends nothing), and a family file's
 * 更多 → 转存至个人文件 copies it into the personal cloud.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyTabJobsTest {

    private Store.Family family;

    @Before
    public void setUp() throws Exception {
        StandInSession.signIn();
        // The start's family step signs in to the family and picks it.
        Robolectric.buildActivity(com.cn21.ecloud.activity.login.RequestFamilyActivity.class).setup();
        for (int i = 0; i < 250 && FamilyService2.getInstance().getCurrentFamily() == null; i++) {
            StandInSession.idle(40);
        }
        family = Store.get().families.get(0);
    }

    @After
    public void tearDown() {
        FamilyService2.getInstance().setCurrentFamily(null);
        standin.StandIn.stop();
    }

    @Test
    public void theFamilyTabSignsInOnceADay() throws Exception {
        String user = Store.get().setting("user");
        String today = com.cn21.ecloud.utils.DateUtils.getNowDateShort();
        openFamilyTab();
        for (int i = 0; i < 250 && !today.equals(AppPreferences.getFamilySignDate(ApplicationEx.app)); i++) {
            StandInSession.idle(40);
        }
        assertEquals("the day's sign-in is not recorded", today, AppPreferences.getFamilySignDate(ApplicationEx.app));
        synchronized (Store.get()) {
            assertTrue("not signed in", family.signDays.containsKey(user));
            family.signDays.clear();
        }
        openFamilyTab();
        synchronized (Store.get()) {
            assertTrue("signed in again the same day", family.signDays.isEmpty());
        }
    }

    @Test
    public void aFamilyFileIsSavedIntoThePersonalCloud() throws Exception {
        View row = openFamilyTab();
        row.findViewById(R.id.ll_op_more).performClick();
        ListView menu = (ListView) row.getRootView().findViewById(R.id.more_list);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            TextView label = (TextView) menu.getAdapter().getView(i, null, menu).findViewById(R.id.tv);
            if (label != null && "转存至个人文件".equals(label.getText().toString())) {
                menu.performItemClick(null, i, 0);
            }
        }
        Store.Node saved = null;
        for (int i = 0; i < 250 && saved == null; i++) {
            StandInSession.idle(40);
            synchronized (Store.get()) {
                for (Store.Node folder : Store.get().children(Store.ROOT)) {
                    for (Store.Node node : "来自家庭共享".equals(folder.name) ? Store.get().children(folder.id)
                            : new java.util.ArrayList<Store.Node>()) {
                        saved = "family-note.txt".equals(node.name) ? node : saved;
                    }
                }
            }
        }
        assertTrue("family-note.txt is not in 来自家庭共享", saved != null);
        assertEquals(640, saved.size);
    }

    /** A new main page on its family tab, once the tab lists the family's files; returns the row of family-note.txt. */
    private static View openFamilyTab() throws Exception {
        MainPageActivity page = Robolectric.buildActivity(MainPageActivity.class).setup().visible().get();
        page.findViewById(R.id.tab2).performClick();
        View root = page.getWindow().getDecorView();
        View name = null;
        for (int i = 0; i < 250 && name == null; i++) {
            StandInSession.idle(40);
            StandInSession.layout(root);
            name = shownText(root, "family-note.txt");
        }
        assertTrue("the family tab does not list family-note.txt", name != null);
        View row = name;
        while (row.findViewById(R.id.ll_op_more) == null) {
            row = (View) row.getParent();
        }
        return row;
    }

    private static View shownText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shownText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
