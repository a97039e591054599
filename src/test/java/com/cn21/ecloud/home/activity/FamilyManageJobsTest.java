package com.cn21.ecloud.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.bean.Family;
import com.cn21.sdk.family.netapi.service.FamilyService;
import com.cn21.sdk.family.netapi.service.FamilyServiceFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import standin.Store;

/**
 * The family page's management jobs against the server stand-in, as its screens run them: the
 * owner removes a member, a member leaves a family that another account owns, and the family's
 * name (an empty one refused) and the user's nickname in it are saved.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyManageJobsTest {

    private Store store;
    private Session session;
    private FamilyService service;

    @Before
    public void setUp() throws Exception {
        standin.StandIn.start();
        store = Store.get();
        Store.Session login = store.openSession(store.users.values().iterator().next());
        session = new Session(login.user.loginName, login.familySessionKey, login.familySessionSecret);
        FamilyService2.getInstance().setSession(session);
        service = FamilyServiceFactory.get().createFamilyService(session);
        FamilyService2.getInstance().setCurrentFamily(service.getFamilyList().familyList.get(0));
    }

    @After
    public void tearDown() {
        FamilyService2.getInstance().setCurrentFamily(null);
        com.cn21.ecloud.service.music.PlayListManager.releaseInstance();
        standin.StandIn.stop();
    }

    @Test
    public void theOwnerRemovesAMember() throws Exception {
        synchronized (store) {
            store.families.get(0).members.add("13300002222");
        }
        FamilyInfoActivity page = Robolectric.buildActivity(FamilyInfoActivity.class).setup().get();
        // The grid: the two members, 添加成员, 删除成员.
        waitFor(() -> page.mGridView.getAdapter() != null && page.mGridView.getAdapter().getCount() == 4);
        page.mGridView.performItemClick(null, 3, 0);
        Intent intent = shadowOf(page).getNextStartedActivity();
        DeleteFamilyMemberActivity delete = Robolectric.buildActivity(DeleteFamilyMemberActivity.class, intent).setup().get();
        delete.mGridView.performItemClick(null, 1, 0);
        clickMenuItem(delete, "删除");
        waitFor(() -> delete.familyMemberList.memberList.size() == 1);
        assertEquals(1, service.getFamilyMemberList(store.families.get(0).familyId).memberList.size());
        assertFalse(store.families.get(0).members.contains("13300002222"));
    }

    @Test
    public void aMemberLeavesAFamilyThatAnotherAccountOwns() throws Exception {
        service.joinFamily(880001);
        Family friends = null;
        for (Family each : service.getFamilyList().familyList) {
            friends = each.id == 880001 ? each : friends;
        }
        assertEquals(0, friends.userRole);
        // 切换家庭 makes it the current family.
        FamilyService2.getInstance().setCurrentFamily(friends);
        // The play list that the app's music service sets up (leaving resets the music).
        com.cn21.ecloud.service.music.PlayListManager.getInstance().init(com.cn21.ecloud.base.ApplicationEx.app);
        FamilyInfoActivity page = Robolectric.buildActivity(FamilyInfoActivity.class).setup().get();
        waitFor(() -> page.mLogoutBtn.getVisibility() == View.VISIBLE);
        page.mLogoutBtn.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_btn).performClick();
        waitFor(page::isFinishing);
        assertEquals("已退出家庭", ShadowToast.getTextOfLatestToast());
        for (Family each : service.getFamilyList().familyList) {
            assertTrue("the family is still listed", each.id != 880001);
        }
    }

    @Test
    public void theFamilysNameAndTheUsersNicknameAreSaved() throws Exception {
        FamilyInfoActivity page = Robolectric.buildActivity(FamilyInfoActivity.class).setup().get();
        waitFor(() -> page.mGridView.getAdapter() != null && page.mGridView.getAdapter().getCount() == 3 && page.currentUserId != 0);
        page.mFamilyNameRlyt.performClick();
        Intent intent = shadowOf(page).getNextStartedActivity();
        FamilyInfoEditActivity edit = save(intent, "  ");
        assertEquals("名称不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        save(edit, "Our home");
        deliver(page, intent, edit);
        assertEquals("Our home", page.mFamilyNameTv.getText().toString());
        assertEquals("Our home", service.getFamilyList().familyList.get(0).remarkName);

        // The user's own card in the grid, its 修改 opens the same editor on the nickname.
        page.mGridView.performItemClick(null, 0, 0);
        Intent cardIntent = shadowOf(page).getNextStartedActivity();
        FamilyMemberInfoActivity card = Robolectric.buildActivity(FamilyMemberInfoActivity.class, cardIntent).setup().get();
        card.findViewById(R.id.tv_edit_nickname).performClick();
        save(shadowOf(card).getNextStartedActivity(), "Dad");
        waitFor(() -> shadowOf(card).getResultIntent() != null);
        deliver(page, cardIntent, card);
        waitFor(() -> "Dad".equals(page.familyMemberListResult.memberList.get(0).remarkName));
        long familyId = store.families.get(0).familyId;
        assertEquals("Dad", service.getFamilyMemberList(familyId).memberList.get(0).remarkName);
        card.finish();
    }

    /** Opens the editor, types the name and saves it as its title bar's save does; returns the editor. */
    private static FamilyInfoEditActivity save(Intent intent, String name) throws InterruptedException {
        FamilyInfoEditActivity edit = Robolectric.buildActivity(FamilyInfoEditActivity.class, intent).setup().get();
        return save(edit, name);
    }

    private static FamilyInfoEditActivity save(FamilyInfoEditActivity edit, String name) throws InterruptedException {
        edit.contentET.setText(name);
        edit.mOnClickListener.onClick(edit.findViewById(R.id.head_right_tv_layout));
        if (!name.trim().isEmpty()) {
            waitFor(edit::isFinishing);
        }
        return edit;
    }

    /** The result of the finished screen reaches the page that asked for it. */
    private static void deliver(Activity page, Intent asked, Activity done) {
        ShadowActivity shadow = shadowOf(done);
        shadowOf(page).receiveResult(asked, shadow.getResultCode(), shadow.getResultIntent());
    }

    /** Taps the item of the screen's bottom menu (ConfirmDialog2) that has the text. */
    private static void clickMenuItem(Activity screen, String text) {
        ListView menu = (ListView) screen.getWindow().getDecorView().findViewById(R.id.more_list);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            View item = menu.getAdapter().getView(i, null, menu);
            TextView label = (TextView) item.findViewById(R.id.tv);
            if (label != null && text.equals(label.getText().toString())) {
                menu.performItemClick(item, i, menu.getAdapter().getItemId(i));
                return;
            }
        }
        throw new AssertionError("no menu item " + text);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
