package com.cn21.ecloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.analysis.bean.GroupSpaceV2;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.agent.CloudApiImpl;
import com.cn21.ecloud.service.SessionHolder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Store;

/**
 * Group spaces against the server stand-in, through the platform service that the group screens
 * use: the new-group screen refuses an empty name; a group is made, listed, gets a file, and
 * shows it in its file list, its search and its news, with its member list.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupSpaceTest {

    @After
    public void tearDown() {
        standin.StandIn.stop();
    }

    @Test
    public void aNewGroupIsListedAndShowsItsFilesMembersAndNews() throws Exception {
        standin.StandIn.start();
        Store store = Store.get();
        Store.Session login = store.openSession(store.users.values().iterator().next());
        ApiSession session = new ApiSession(login.user.loginName, login.sessionKey, login.sessionSecret, 0);
        SessionHolder.getInstance().setSession(session);
        CloudApiImpl api = new CloudApiImpl(session);

        // The new-group screen: an empty name is refused, a name makes the group.
        CreateGroupActivityV2 screen = Robolectric.buildActivity(CreateGroupActivityV2.class).setup().get();
        screen.findViewById(R.id.head_right_tv_layout).performClick();
        assertEquals("群名称不能为空", ShadowToast.getTextOfLatestToast());
        screen.groupNameEt.setText("Trip");
        Thread.sleep(700); // the screen drops a second click within 600 ms
        screen.findViewById(R.id.head_right_tv_layout).performClick();
        GroupSpaceV2 group = null;
        for (int i = 0; i < 100 && group == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            for (GroupSpaceV2 each : api.listGroupSpaces(1, 30).groupSpaceList) {
                group = "Trip".equals(each.groupName) ? each : group;
            }
        }
        assertTrue("the group is not listed", group != null);

        // A file uploaded into the group lands in its folder.
        store.add(group.folderId, "beach.jpg", false, 2048, System.currentTimeMillis());
        FileList files = api.listGroupFiles(group.folderId, group.groupSpaceId, 0, 0, 0, 30, 1, null, null, null, null);
        assertEquals("beach.jpg", files.fileList.get(0).name);
        assertEquals("beach.jpg", api.searchGroupFiles(group.groupSpaceId, "beach", "filename", false, 1, 30).fileList.get(0).name);
        assertEquals(login.user.loginName, api.listAllGroupMembers(group.groupSpaceId).groupMember.get(0).userAccount);
        assertEquals("beach.jpg", api.getGroupSpaceDynamics(group.groupSpaceId, null, 1, 30)
                .dynamicList.get(0).filedynamicList.get(0).fileName);
    }
}
