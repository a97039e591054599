package com.cn21.ecloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.filesearch.FileSearchActivity;
import com.cn21.ecloud.activity.fragment.upload.GroupUploadMenuFragment;
import com.cn21.ecloud.activity.webview.WebViewOrderActivity;
import com.cn21.ecloud.analysis.bean.GroupSpaceV2;
import com.cn21.ecloud.filemanage.request.UploadParam;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.agent.CloudApiImpl;
import com.cn21.ecloud.service.SessionHolder;
import com.cn21.ecloud.ui.widget.XListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.Store;

/**
 * The group screens against the server stand-in, signed in, on a group that the test makes: the
 * group list opens a group, the group's upload button opens the group upload menu, whose picture
 * entry aims at the group's folder and whose register button opens the VIP page, the news tab
 * loads the group's news, the group's details page shows its members, and the file tab lists the group's files, shows a file added elsewhere
 * on refresh and its menu searches them, a file's details open its folder in the group, and its
 * creator dissolves it.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupScreensTest {

    private Store store;
    private Store.Session login;
    private GroupSpaceV2 group;

    @Before
    public void setUp() throws Exception {
        standin.StandIn.start();
        store = Store.get();
        login = store.openSession(store.users.values().iterator().next());
        ApiSession session = new ApiSession(login.user.loginName, login.sessionKey, login.sessionSecret, 0);
        SessionHolder.getInstance().setSession(session);
        CloudApiImpl api = new CloudApiImpl(session);
        api.createGroupSpace(null, "Trip", 2L, 2L, 2L, 4L, null);
        group = api.listGroupSpaces(1, 30).groupSpaceList.get(0);
    }

    @After
    public void tearDown() {
        standin.StandIn.stop();
    }

    @Test
    public void theGroupListOpensTheGroup() throws Exception {
        HotGroupSpaceActivity list = Robolectric.buildActivity(HotGroupSpaceActivity.class).setup().get();
        waitFor(() -> list.spaceList.size() == 1);
        assertEquals("Trip", list.spaceList.get(0).groupName);
        list.mListView.performItemClick(null, list.mListView.getHeaderViewsCount(), 0);
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(GroupFileAndDynamicActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Trip", ((GroupSpaceV2) opened.getParcelableExtra("groupspace")).groupName);
    }

    @Test
    public void theUploadButtonOpensTheGroupMenuAimedAtTheGroupsFolder() throws Exception {
        GroupFileAndDynamicActivity page = open();
        GroupUploadMenuFragment menu = openMenu(page);
        assertTrue("no group upload menu", menu != null && menu.isAdded());
        menu.getView().findViewById(R.id.photo_upload_tv).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the entry acts when its animation ends
        Intent picker = shadowOf(page).getNextStartedActivity();
        while (picker != null && (picker.getComponent() == null
                || !LocalImageList2Activity.class.getName().equals(picker.getComponent().getClassName()))) {
            picker = shadowOf(page).getNextStartedActivity();
        }
        assertTrue("the picture picker did not open", picker != null);
        UploadParam param = (UploadParam) picker.getSerializableExtra("UploadParam");
        assertEquals(group.folderId, param.folderId);
        assertEquals(group.groupSpaceId, param.groupSpaceId);
    }

    @Test
    public void theGroupMenusRegisterButtonOpensTheVipPage() throws Exception {
        GroupFileAndDynamicActivity page = open();
        GroupUploadMenuFragment menu = openMenu(page);
        View register = menu.getView().findViewById(R.id.register_ecloud_member_btn);
        assertEquals(View.VISIBLE, register.getVisibility());
        register.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent vip = shadowOf(page).getNextStartedActivity();
        while (vip != null && (vip.getComponent() == null
                || !WebViewOrderActivity.class.getName().equals(vip.getComponent().getClassName()))) {
            vip = shadowOf(page).getNextStartedActivity();
        }
        assertTrue("the VIP page did not open", vip != null);
    }

    @Test
    public void aFilesDetailOpensItsFolderInTheGroupItIsShownFrom() {
        com.cn21.ecloud.analysis.bean.File file = new com.cn21.ecloud.analysis.bean.File();
        file.id = 7;
        file.folderId = group.folderId;
        Intent intent = new Intent().putExtra("file", (java.io.Serializable) file).putExtra("path", "Trip/")
                .putExtra("groupId", group.groupSpaceId);
        FileInfoActivity detail = Robolectric.buildActivity(FileInfoActivity.class, intent).setup().get();
        ReflectionHelpers.setStaticField(com.cn21.ecloud.utils.ClickGuard.class, "sLastClickTime", 0L);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the guard against double taps
        shadowOf(detail).getNextStartedActivity(); // the permission request
        detail.findViewById(R.id.file_path_llyt).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the tap's debounce ends
        Intent opened = shadowOf(detail).getNextStartedActivity();
        assertEquals(ClassGroupFileActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(group.groupSpaceId, ((GroupSpaceV2) opened.getParcelableExtra("groupspace")).groupSpaceId);
    }

    @Test
    public void theNewsTabLoadsTheGroupsNews() throws Exception {
        store.add(group.folderId, "beach.jpg", false, 2048, System.currentTimeMillis());
        GroupFileAndDynamicActivity page = open();
        page.findViewById(R.id.head_tab1).performClick();
        waitFor(() -> texts(page.findViewById(R.id.dynamic_listview)).contains("添加了1个文件"));
        assertTrue(texts(page.findViewById(R.id.dynamic_listview)).contains(login.user.nickName));
    }

    @Test
    public void theDetailsPageShowsTheMembers() throws Exception {
        Intent intent = new Intent().putExtra("groupId", group.groupSpaceId).putExtra("groupNumber", group.groupNumber);
        GroupInformationActivity info = Robolectric.buildActivity(GroupInformationActivity.class, intent).setup().get();
        waitFor(() -> texts(info.findViewById(R.id.gridview)).contains(login.user.loginName));
        assertEquals("(1/500)", ((TextView) info.findViewById(R.id.group_member_item_tv)).getText().toString());
    }

    @Test
    public void theCreatorDissolvesTheGroupAndItsScreensClose() throws Exception {
        GroupFileAndDynamicActivity page = open();
        Intent intent = new Intent().putExtra("groupId", group.groupSpaceId).putExtra("groupNumber", group.groupNumber);
        GroupInformationActivity info = Robolectric.buildActivity(GroupInformationActivity.class, intent).setup().get();
        TextView dissolve = (TextView) info.findViewById(R.id.group_common_btn);
        waitFor(() -> dissolve.isShown() && "解散该群".equals(dissolve.getText().toString()));
        dissolve.performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_btn).performClick();
        waitFor(() -> info.isFinishing() && page.isFinishing());
        assertTrue(new CloudApiImpl(SessionHolder.getInstance().getSession()).listGroupSpaces(1, 30).groupSpaceList.isEmpty());
    }

    @Test
    public void theFileTabsMenuSearchesTheGroupsFiles() throws Exception {
        store.add(group.folderId, "beach.jpg", false, 2048, System.currentTimeMillis());
        ActivityController<GroupFileAndDynamicActivity> pageController = Robolectric.buildActivity(
                GroupFileAndDynamicActivity.class, new Intent().putExtra("groupspace", (Parcelable) group)).setup();
        GroupFileAndDynamicActivity page = pageController.get();
        waitFor(() -> texts(page.findViewById(R.id.listview)).contains("beach.jpg"));
        page.titleBar.rightContainer.getChildAt(0).performClick(); // the file tab's 更多
        View item = null;
        List<View> windows = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        for (View window : windows) {
            item = item != null ? item : withText(window, "搜索群文件");
        }
        assertTrue("no 搜索群文件 in the menu", item != null);
        while (!item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }
        item.performClick();
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(FileSearchActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<FileSearchActivity> searchController = Robolectric.buildActivity(FileSearchActivity.class, intent).setup();
        FileSearchActivity search = searchController.get();
        EditText field = (EditText) search.findViewById(R.id.search_edittext);
        field.setText("beach");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> texts(search.findViewById(R.id.list_search_file)).contains("beach.jpg"));
        // The screens leave the event bus, so no later test's event reaches them.
        searchController.pause().stop().destroy();
        pageController.pause().stop().destroy();
    }

    @Test
    public void theFileTabsRefreshShowsAFileAddedElsewhere() throws Exception {
        store.add(group.folderId, "beach.jpg", false, 2048, System.currentTimeMillis());
        ActivityController<GroupFileAndDynamicActivity> pageController = Robolectric.buildActivity(
                GroupFileAndDynamicActivity.class, new Intent().putExtra("groupspace", (Parcelable) group)).setup();
        GroupFileAndDynamicActivity page = pageController.get();
        XListView list = (XListView) page.findViewById(R.id.listview);
        waitFor(() -> texts(list).contains("beach.jpg") && !(Boolean) ReflectionHelpers.getField(list, "refreshing"));
        // Another member adds a file: the group folder's rev changes; the user pulls the list.
        store.add(group.folderId, "notes.txt", false, 64, System.currentTimeMillis() + 60000);
        list.startRefresh(0);
        waitFor(() -> texts(list).contains("notes.txt"));
        assertTrue(texts(list).contains("beach.jpg"));
        pageController.pause().stop().destroy();
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private GroupFileAndDynamicActivity open() {
        Intent intent = new Intent().putExtra("groupspace", (Parcelable) group);
        GroupFileAndDynamicActivity page = Robolectric.buildActivity(GroupFileAndDynamicActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /** Taps the page's upload button; returns the group upload menu that it shows. */
    private static GroupUploadMenuFragment openMenu(GroupFileAndDynamicActivity page) {
        page.findViewById(R.id.upload_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the menu's animation
        GroupUploadMenuFragment menu = null;
        for (Object each : page.getSupportFragmentManager().getFragments()) {
            menu = each instanceof GroupUploadMenuFragment ? (GroupUploadMenuFragment) each : menu;
        }
        return menu;
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<String>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
