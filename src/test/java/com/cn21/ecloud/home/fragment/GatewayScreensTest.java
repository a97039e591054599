package com.cn21.ecloud.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;


import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.home.GatewayListActivity;
import com.cn21.ecloud.home.GatewayManagerActivity;
import com.cn21.ecloud.home.SelectGatewayActivity;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.bean.DeviceTaskInfo;
import com.cn21.sdk.family.netapi.bean.Family;
import com.cn21.sdk.family.netapi.service.FamilyServiceFactory;
import com.cn21.sdk.gateway.netapi.bean.DeviceInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.Store;

/**
 * The home gateway as its screens run it, against the server stand-in: the picker lists the
 * family's gateway and hands it a family file as a download task, the gateway list opens the
 * gateway screen, whose remote download page lists the task and whose file page lists the
 * gateway's storage through the gateway's own HTTP.
 */
@RunWith(RobolectricTestRunner.class)
public class GatewayScreensTest {

    @After
    public void tearDown() {
        standin.StandIn.stop();
    }

    @Test
    public void aFamilyFileHandedToTheGatewayIsATaskAndInItsStorage() throws Exception {
        standin.StandIn.start();
        signIn();
        Store store = Store.get();
        long note = -1;
        synchronized (store) {
            for (Store.Node node : store.familyNodes.values()) {
                note = "family-note.txt".equals(node.name) ? node.id : note;
            }
        }

        // The picker (选择天翼网关) with the files to download; its row binds the gateway to them.
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), SelectGatewayActivity.class)
                .putExtra("downIdList", new long[] {note});
        final SelectGatewayActivity picker = Robolectric.buildActivity(SelectGatewayActivity.class, pick).setup().get();
        final ListView pickerList = (ListView) picker.findViewById(R.id.listview_yueme);
        waitUntil(() -> pickerList.getAdapter() != null && pickerList.getAdapter().getCount() == 1);
        assertEquals("Home gateway", ((DeviceInfo) pickerList.getAdapter().getItem(0)).deviceName);
        pickerList.performItemClick(null, 0, 0);
        waitUntil(picker::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());

        // The gateway list (天翼网关): its row opens the gateway screen, without the gateway's
        // address while the LAN search has found none.
        final GatewayListActivity gateways = Robolectric.buildActivity(GatewayListActivity.class).setup().get();
        final ListView gatewayList = (ListView) gateways.findViewById(R.id.listview_yueme);
        waitUntil(() -> gatewayList.getAdapter() != null && gatewayList.getAdapter().getCount() == 1);
        gatewayList.performItemClick(null, 0, 0);
        Intent open = shadowOf(gateways).getNextStartedActivity();
        assertEquals(GatewayManagerActivity.class.getName(), open.getComponent().getClassName());
        assertNull(open.getStringExtra("requestUrl"));

        // The gateway screen, with the address that a found gateway gives.
        open.putExtra("requestUrl", "http://api.gateway.example");
        GatewayManagerActivity screen = Robolectric.buildActivity(GatewayManagerActivity.class, open).setup().get();
        RemoteDownloadFragment downloads = null;
        GatewayFileFragment2 files = null;
        for (Object fragment : screen.getSupportFragmentManager().getFragments()) {
            downloads = fragment instanceof RemoteDownloadFragment ? (RemoteDownloadFragment) fragment : downloads;
            files = fragment instanceof GatewayFileFragment2 ? (GatewayFileFragment2) fragment : files;
        }
        assertNotNull(downloads);
        assertNotNull(files);
        final RemoteDownloadFragment remote = downloads;
        waitUntil(() -> remote.taskList != null && !remote.taskList.isEmpty());
        DeviceTaskInfo task = remote.taskList.get(0);
        assertEquals("family-note.txt", task.fileName);
        assertEquals(7, task.status);

        final GatewayFileFragment2 gateway = files;
        waitUntil(() -> names(gateway).contains("usb1"));
        for (String name : new String[] {"usb1", "Download"}) {
            final String path = gateway.requestParam.folderPath + "/" + name;
            Folder folder = new Folder();
            folder.name = name;
            folder.path = path;
            gateway.onFolderClicked(folder);
            waitUntil(() -> path.equals(gateway.requestParam.folderPath) && !gateway.fileItems.isEmpty()
                    && !names(gateway).contains(name));
        }
        assertEquals("[family-note.txt]", names(gateway).toString());
    }

    @Test
    public void thePickerWithoutFilesHandsTheGatewayNothing() throws Exception {
        standin.StandIn.start();
        signIn();
        final SelectGatewayActivity picker = Robolectric.buildActivity(SelectGatewayActivity.class).setup().get();
        final ListView pickerList = (ListView) picker.findViewById(R.id.listview_yueme);
        waitUntil(() -> pickerList.getAdapter() != null && pickerList.getAdapter().getCount() == 1);
        pickerList.performItemClick(null, 0, 0);
        waitUntil(picker::isFinishing);
        assertEquals("添加失败", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
    }

    private static Session signIn() throws Exception {
        Store store = Store.get();
        Store.Session login = store.openSession(store.users.values().iterator().next());
        Session session = new Session(login.user.loginName, login.familySessionKey, login.familySessionSecret);
        FamilyService2.getInstance().setSession(session);
        Family family = FamilyServiceFactory.get().createFamilyService(session).getFamilyList().familyList.get(0);
        FamilyService2.getInstance().setCurrentFamily(family);
        return session;
    }

    private static List<String> names(GatewayFileFragment2 fragment) {
        List<String> names = new ArrayList<String>();
        for (FolderOrFile item : fragment.fileItems) {
            names.add(item.isFile ? item.nfile.name : item.nfolder.name);
        }
        return names;
    }

    private static void waitUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(25);
        }
        assertTrue("not reached in time", done.call());
    }
}
