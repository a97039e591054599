package com.cn21.ecloud.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.GridView;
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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.Store;

/**
 * The family page against the server stand-in: its member grid loads the members (its loading
 * tasks run with the parameters they read), and adding a member by number refuses an invalid
 * number and adds a valid one, which the grid then lists.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyMembersTest {

    @After
    public void tearDown() {
        standin.StandIn.stop();
    }

    @Test
    public void theMemberGridListsTheMembersAndANumberAddsOne() throws Exception {
        standin.StandIn.start();
        Store store = Store.get();
        Store.Session login = store.openSession(store.users.values().iterator().next());
        Session session = new Session(login.user.loginName, login.familySessionKey, login.familySessionSecret);
        FamilyService2.getInstance().setSession(session);
        Family family = FamilyServiceFactory.get().createFamilyService(session).getFamilyList().familyList.get(0);
        FamilyService2.getInstance().setCurrentFamily(family);

        FamilyInfoActivity page = Robolectric.buildActivity(FamilyInfoActivity.class).setup().get();
        assertTrue(waitForMembers(page).contains(login.user.nickName));

        // The grid's 添加成员 opens this screen with the family's id.
        android.content.Intent intent = new android.content.Intent(page, AddContactsActivity.class)
                .putExtra("familyID", FamilyService2.getInstance().getFamilyId());
        AddContactsActivity add = Robolectric.buildActivity(AddContactsActivity.class, intent).setup().get();
        add.addMemberByPhone("12345");
        assertEquals("您输入的手机号有误，请重新添加", ShadowToast.getTextOfLatestToast());
        add.addMemberByPhone("13300002222");
        for (int i = 0; i < 100 && store.families.get(0).members.size() < 2; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("13300002222", store.families.get(0).members.get(1));
    }

    /** The names in the member grid once its load has shown them. */
    private static List<String> waitForMembers(FamilyInfoActivity page) throws InterruptedException {
        List<String> names = new ArrayList<String>();
        GridView grid = (GridView) page.findViewById(R.id.gridview);
        for (int i = 0; i < 100 && names.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            for (int n = 0; grid.getAdapter() != null && n < grid.getAdapter().getCount(); n++) {
                View row = grid.getAdapter().getView(n, null, grid);
                names.add(((TextView) row.findViewById(R.id.member_account)).getText().toString());
            }
        }
        return names;
    }
}
