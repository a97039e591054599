package com.cn21.ecloud.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.corp.Activity.CorpCloudFileActivity;
import com.cn21.ecloud.corp.Activity.CorpFileSearchActivity;
import com.cn21.ecloud.corp.Activity.CorpMainActivity;
import com.cn21.ecloud.filemanage.ui.HomeShareContainerFragment;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.PlatformSpaceToken;
import com.cn21.ecloud.service.AnalyticsTracker;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.ecloud.service.SessionHolder;
import com.cn21.ecloud.service.SessionManager;
import com.cn21.ecloud.utils.AppPreferences;
import com.cn21.sdk.corp.netapi.CorpServiceFactory;
import com.cn21.sdk.corp.netapi.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.util.Map;

import standin.Store;

/**
 * The family tab's upload and the corporation's file jobs (new folder, upload, download, the rows'
 * 投屏, 删除, 重命名 and 转存, the shared folders) as their screens run them, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyCorpFilesJobsTest {

    /** The transfer list that a case opens; destroyed after it, so its fragments leave the event bus. */
    private final java.util.List<org.robolectric.android.controller.ActivityController<?>> screens = new java.util.ArrayList<>();

    @Before
    public void setUp() throws Exception {
        StandInSession.signIn();
    }

    @After
    public void tearDown() {
        // The transfers' queues stop, so no later test meets them still running.
        AnalyticsTracker.stopSession(AnalyticsTracker.TRANSFER);
        AnalyticsTracker.stopSession(AnalyticsTracker.CORP_TRANSFER);
        StandInSession.close(screens);
        FamilyService2.getInstance().setCurrentFamily(null);
        standin.StandIn.stop();
    }

    @Test
    public void aFilePickedInTheFamilyTabUploadsIntoTheFamilyWithItsBytes() throws Exception {
        // The start's family step signs in to the family and picks it.
        Robolectric.buildActivity(com.cn21.ecloud.activity.login.RequestFamilyActivity.class).setup();
        for (int i = 0; i < 250 && FamilyService2.getInstance().getCurrentFamily() == null; i++) {
            StandInSession.idle(40);
        }
        byte[] data = "a family file\n".getBytes("UTF-8");
        java.io.File dir = put("a.txt", data);
        // The family upload menu's file entry opens the picker on the family's root.
        PlatformSpaceToken family = new PlatformSpaceToken(1, FamilyService2.getInstance().getFamilyId());
        Intent intent = new Intent().putExtra("parentID", AppConfig2.familyRootFolderId).putExtra("SpaceToken", family)
                .putExtra("FromTag", HomeShareContainerFragment.class.getName());
        upload(intent, dir);
        long root = Store.get().families.get(0).rootFolderId;
        Store.Node node = null;
        for (int i = 0; i < 250 && node == null; i++) {
            StandInSession.idle(40);
            synchronized (Store.get()) {
                for (Store.Node each : Store.get().familyNodes.values()) {
                    node = each.parentId == root && each.name.equals("a.txt") ? each : node;
                }
            }
        }
        assertNotNull("a.txt is not in the family", node);
        assertArrayEquals(data, Store.get().familyData.get(node.id));
    }

    @Test
    public void theCorporationsNewFolderScreenMakesAFolder() throws Exception {
        long root = openCorp();
        // The header menu's 新建文件夹 opens this screen on the open folder.
        Intent intent = new Intent().putExtra("parentID", root).putExtra("platformSpaceToken", corpToken());
        CreateFolderAcitivity screen = Robolectric.buildActivity(CreateFolderAcitivity.class, intent).setup().get();
        ((TextView) screen.findViewById(R.id.folder_name)).setText("Reports");
        screen.findViewById(R.id.head_right_tv).performClick();
        Store.Node folder = null;
        for (int i = 0; i < 250 && folder == null; i++) {
            StandInSession.idle(40);
            folder = corpNode(root, "Reports");
        }
        assertNotNull("the folder is not made", folder);
        assertTrue(folder.folder);
    }

    @Test
    public void aFilePickedInTheCorporationUploadsWithItsBytes() throws Exception {
        long root = openCorp();
        byte[] data = "a company file\n".getBytes("UTF-8");
        java.io.File dir = put("report.txt", data);
        // The corporation's upload menu opens the picker on the corporation's root folder.
        Intent intent = new Intent().putExtra("parentID", root).putExtra("SpaceToken", corpToken())
                .putExtra("FromTag", CorpMainActivity.class.getName());
        upload(intent, dir);
        Store.Node node = null;
        for (int i = 0; i < 250 && node == null; i++) {
            StandInSession.idle(40);
            node = corpNode(root, "report.txt");
        }
        assertNotNull("report.txt is not in the corporation", node);
        assertArrayEquals(data, node.data);
    }

    @Test
    public void aCompanyFileDownloadsFromItsRowAndTheTransferListOpens() throws Exception {
        long root = openCorp();
        Store.Node handbook = corpNode(root, "handbook.pdf");
        CorpMainActivity screen = Robolectric.buildActivity(CorpMainActivity.class).setup().get();
        java.io.File got = download(screen);
        assertNotNull("handbook.pdf is not downloaded", got);
        assertArrayEquals(handbook.data, java.nio.file.Files.readAllBytes(got.toPath()));
        // The title bar's transfer entry opens the corporation's transfer list.
        screen.findViewById(R.id.head_transfer_rlyt).performClick();
        StandInSession.idle(300);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(TransportActivityV2.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aDownloadedFileIsDeletedFromTheTransferListsDownloadedTab() throws Exception {
        openCorp();
        CorpMainActivity screen = Robolectric.buildActivity(CorpMainActivity.class).setup().get();
        java.io.File got = download(screen);
        assertNotNull("handbook.pdf is not downloaded", got);
        screen.findViewById(R.id.head_transfer_rlyt).performClick();
        org.robolectric.android.controller.ActivityController<TransportActivityV2> transfers = Robolectric.buildActivity(TransportActivityV2.class,
                shadowOf(screen).getNextStartedActivity());
        screens.add(transfers);
        TransportActivityV2 page = transfers.setup().visible().get();
        // 已下载, the row's 删除, then the dialog's 确定.
        page.findViewById(R.id.third_tab_layout).performClick();
        StandInSession.idle(300);
        android.widget.ListView list = null;
        for (android.support.v4.app.Fragment each : page.getSupportFragmentManager().getFragments()) {
            list = each instanceof com.cn21.ecloud.activity.fragment.transfer.TransferDownloadedFragment
                    ? (android.widget.ListView) each.getView().findViewById(R.id.listview) : list;
        }
        // The list's adapter holds its header and footer around the rows.
        android.widget.ListAdapter rows = ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        for (int i = 0; i < 250 && rows.getCount() < 1; i++) {
            StandInSession.idle(40);
        }
        assertEquals(1, rows.getCount());
        rows.getView(0, null, list).findViewById(R.id.transport_cancel_layout).performClick();
        tapText(page, "确定");
        for (int i = 0; i < 250 && (got.exists() || rows.getCount() > 0); i++) {
            StandInSession.idle(40);
        }
        assertFalse("the downloaded file is still there", got.exists());
        assertEquals("the row is still listed", 0, rows.getCount());
    }

    /** Downloads handbook.pdf from its row in the screen; returns the downloaded file, or null. */
    private static java.io.File download(CorpMainActivity screen) throws Exception {
        android.view.View row = listed(screen);
        // The row's 下载, 是否下载 confirmed, then the non-Wi-Fi prompt's 继续.
        row.findViewById(R.id.ll_op_down).performClick();
        // The newest dialog may still be the list's own while 是否下载 comes.
        for (int i = 0; i < 50 && (ShadowDialog.getLatestDialog() == null
                || ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_btn) == null); i++) {
            StandInSession.idle(40);
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_btn).performClick();
        java.io.File got = null;
        for (int i = 0; i < 250 && got == null; i++) {
            StandInSession.idle(40);
            // The non-Wi-Fi prompt comes once the download's address is known: 继续 (another dialog may be the newest while it comes).
            Dialog ask = ShadowDialog.getLatestDialog();
            if (ask.isShowing() && ask.findViewById(R.id.dialog_confirm_btn) != null) {
                ask.findViewById(R.id.dialog_confirm_btn).performClick();
            }
            got = find(new java.io.File(AppPreferences.getDownloadPath(ApplicationEx.app)), "handbook.pdf");
        }
        return got;
    }

    @Test
    public void aCompanyFileRowThrowsToTheScreenAndTheSearchRowDeletes() throws Exception {
        long root = openCorp();
        // The company list's row: 投屏 opens the throw-screen page for the file.
        CorpMainActivity screen = Robolectric.buildActivity(CorpMainActivity.class).setup().get();
        listed(screen).findViewById(R.id.ll_op_dlna).performClick();
        Intent dlna = shadowOf(screen).getNextStartedActivity();
        assertEquals(new ComponentName(screen, ActivitiesOrDlnaActivity.class), dlna.getComponent());
        assertEquals("handbook.pdf", ((com.cn21.ecloud.analysis.bean.File) dlna.getParcelableExtra("shareFile")).name);
        // The same row in the search (the header menu's 搜索): 删除 asks 是否删除; confirmed, the file goes.
        Intent intent = new Intent().putExtra("ParamSearchRoot", root).putExtra("ParamSpaceToken", corpToken());
        CorpFileSearchActivity search = Robolectric.buildActivity(CorpFileSearchActivity.class, intent).setup().get();
        TextView words = (TextView) search.findViewById(R.id.search_edittext);
        words.setText("hand");
        words.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        for (int i = 0; i < 250 && row(search, R.id.list_search_file, "handbook.pdf") == null; i++) {
            StandInSession.idle(40);
        }
        android.view.View delete = row(search, R.id.list_search_file, "handbook.pdf").findViewById(R.id.ll_op_delete);
        assertTrue("删除 is off", delete.isEnabled());
        delete.performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertNotNull("no delete question", ask);
        ask.findViewById(R.id.dialog_confirm_btn).performClick();
        for (int i = 0; i < 250 && corpNode(root, "handbook.pdf") != null; i++) {
            StandInSession.idle(40);
        }
        assertFalse("handbook.pdf is still there", corpNode(root, "handbook.pdf") != null);
    }

    @Test
    public void theSharesTabListsTheShareAndTheShareListsItsFile() throws Exception {
        openCorp();
        assertNotNull("agenda.txt is not listed", listed(openShare(), "agenda.txt"));
    }

    @Test
    public void aShareRowRenamesAndAPickedFileUploadsIntoTheShare() throws Exception {
        openCorp();
        CorpCloudFileActivity share = openShare();
        long root = (Long) Store.get().corpShares.get(0).get("fileId");
        Store.Node agenda = corpNode(root, "agenda.txt");
        // The row's 更多, the sheet's 重命名, a new name and 确定.
        listed(share, "agenda.txt").findViewById(R.id.ll_op_more).performClick();
        tapText(share, "重命名");
        rename("minutes");
        for (int i = 0; i < 250 && !"minutes.txt".equals(agenda.name); i++) {
            StandInSession.idle(40);
        }
        assertEquals("minutes.txt", agenda.name);
        // The share's upload menu opens the picker on the share's folder with the share's token.
        byte[] data = "a shared file\n".getBytes("UTF-8");
        Intent intent = new Intent().putExtra("parentID", root).putExtra("SpaceToken", shareToken())
                .putExtra("FromTag", CorpCloudFileActivity.class.getName());
        upload(intent, put("b.txt", data));
        for (int i = 0; i < 250 && corpNode(root, "b.txt") == null; i++) {
            StandInSession.idle(40);
        }
        assertNotNull("b.txt is not in the share", corpNode(root, "b.txt"));
        assertArrayEquals(data, corpNode(root, "b.txt").data);
    }

    @Test
    public void aCompanyFileRenamesFromItsRowAndAnEmptyNameIsRefused() throws Exception {
        long root = openCorp();
        Store.Node handbook = corpNode(root, "handbook.pdf");
        CorpMainActivity screen = Robolectric.buildActivity(CorpMainActivity.class).setup().get();
        listed(screen).findViewById(R.id.ll_op_more).performClick();
        tapText(screen, "重命名");
        rename(" ");
        assertEquals("文件名不能为空", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        rename("guide");
        for (int i = 0; i < 250 && !"guide.pdf".equals(handbook.name); i++) {
            StandInSession.idle(40);
        }
        assertEquals("guide.pdf", handbook.name);
    }

    @Test
    public void aCompanyFileAndAShareFileAreSavedIntoThePersonalCloud() throws Exception {
        long root = openCorp();
        CorpMainActivity screen = Robolectric.buildActivity(CorpMainActivity.class).setup().get();
        // The row's 转存, then 是否转存 confirmed.
        listed(screen).findViewById(R.id.ll_op_save).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_btn).performClick();
        CorpCloudFileActivity share = openShare();
        listed(share, "agenda.txt").findViewById(R.id.ll_op_save).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_btn).performClick();
        long shareRoot = (Long) Store.get().corpShares.get(0).get("fileId");
        for (Store.Node file : new Store.Node[] {corpNode(root, "handbook.pdf"), corpNode(shareRoot, "agenda.txt")}) {
            for (int i = 0; i < 250 && saved(file.name) == null; i++) {
                StandInSession.idle(40);
            }
            assertNotNull(file.name + " is not in the personal cloud", saved(file.name));
            assertArrayEquals(file.data, saved(file.name).data);
        }
    }

    /** The shares tab of the corporation's screen, and the share Team share that its row opens. */
    private static CorpCloudFileActivity openShare() throws Exception {
        CorpMainActivity screen = Robolectric.buildActivity(CorpMainActivity.class).setup().get();
        screen.findViewById(R.id.second_tab_llyt).performClick();
        tapText(screen, "Team share");
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(CorpCloudFileActivity.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(CorpCloudFileActivity.class, opened).setup().get();
    }

    private static PlatformSpaceToken shareToken() {
        Map<String, Object> share = Store.get().corpShares.get(0);
        return new PlatformSpaceToken(3, SessionManager.getInstance().getCorpId(), (Long) share.get("coshareId"));
    }

    /** Taps the view with the text once it shows: a list's row (as a sheet's item) or the view itself. */
    private static void tapText(android.app.Activity screen, String text) throws Exception {
        android.view.View view = null;
        for (int i = 0; i < 250 && (view = com.cn21.ecloud.StartApp.withText(screen.getWindow().getDecorView(), text)) == null; i++) {
            StandInSession.idle(40);
        }
        assertNotNull("no " + text, view);
        for (android.view.View at = view; at.getParent() instanceof android.view.View; at = (android.view.View) at.getParent()) {
            if (at.getParent() instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) at.getParent();
                int position = list.getPositionForView(at);
                list.performItemClick(at, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        view.performClick();
    }

    /** Types the name into the rename dialog and confirms it (确定). */
    private static void rename(String name) throws Exception {
        StandInSession.idle(200);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.dialog_edit)).setText(name);
        dialog.findViewById(R.id.dialog_right_bt).performClick();
    }

    /** The personal file of that name in the folder that 转存 saves into, or null. */
    private static Store.Node saved(String name) {
        synchronized (Store.get()) {
            for (Store.Node folder : Store.get().children(Store.ROOT)) {
                for (Store.Node node : folder.name.equals("来自企业云") ? Store.get().children(folder.id) : new java.util.ArrayList<Store.Node>()) {
                    if (node.name.equals(name)) {
                        return node;
                    }
                }
            }
        }
        return null;
    }

    /** The corp session, corporation and its details as the more page and the corporate list set them; returns its root folder. */
    private static long openCorp() throws Exception {
        ApiSession session = SessionHolder.getInstance().getSession();
        Session corpSession = new Session(session.getAccount(), session.getSessionKey(), session.getSessionSecret());
        SessionManager.getInstance().setSession(corpSession);
        com.cn21.sdk.corp.netapi.CorpService corps = CorpServiceFactory.get().createCorpService(corpSession);
        SessionManager.getInstance().setCorp(corps.getCorpList(0).get(0));
        SessionManager.getInstance().setCorpInfo(corps.getCorpInfo(SessionManager.getInstance().getCorpId()));
        return (Long) Store.get().corps.get(0).get("corpFolderId");
    }

    private static PlatformSpaceToken corpToken() {
        return new PlatformSpaceToken(2, SessionManager.getInstance().getCurrentCorpId());
    }

    /** The share screen's row of the file, once it is listed. */
    private static android.view.View listed(CorpCloudFileActivity screen, String name) throws Exception {
        for (int i = 0; i < 250 && row(screen, R.id.listview, name) == null; i++) {
            StandInSession.idle(40);
        }
        return row(screen, R.id.listview, name);
    }

    /** The row of handbook.pdf, once the corporation's screen lists it. */
    private static android.view.View listed(CorpMainActivity screen) throws Exception {
        for (int i = 0; i < 250 && row(screen, R.id.listview, "handbook.pdf") == null; i++) {
            StandInSession.idle(40);
        }
        assertNotNull("handbook.pdf is not listed", row(screen, R.id.listview, "handbook.pdf"));
        // The list's refresh asks the folder's rev and, unchanged, lists again without a failure.
        StandInSession.idle(500);
        assertFalse("the refresh failed", "加载失败".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        return row(screen, R.id.listview, "handbook.pdf");
    }

    /** The list's row of the file of that name, as the list's adapter makes it, or null. */
    private static android.view.View row(android.app.Activity screen, int listId, String name) {
        android.widget.ListView list = (android.widget.ListView) screen.findViewById(listId);
        android.widget.ListAdapter adapter = list != null ? list.getAdapter() : null;
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof FolderOrFile && ((FolderOrFile) item).nfile != null
                    && name.equals(((FolderOrFile) item).nfile.name)) {
                return adapter.getView(i, null, list);
            }
        }
        return null;
    }

    /** A file in the device's Download folder; returns the folder. */
    private static java.io.File put(String name, byte[] data) throws Exception {
        java.io.File dir = new java.io.File(Environment.getExternalStorageDirectory(), "Download");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new java.io.File(dir, name))) {
            out.write(data);
        }
        return dir;
    }

    /** The picker opened with the intent: the folder's files all picked, uploaded once the non-Wi-Fi prompt is confirmed. */
    private static void upload(Intent intent, java.io.File dir) throws Exception {
        FilePathActivity picker = Robolectric.buildActivity(FilePathActivity.class, intent).setup().get();
        picker.navigateTo(dir.getPath());
        StandInSession.idle(500);
        picker.findViewById(R.id.sel_all_layout).performClick();
        picker.findViewById(R.id.upload_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_btn).performClick();
    }

    private static Store.Node corpNode(long parentId, String name) {
        synchronized (Store.get()) {
            for (Store.Node node : Store.get().corpNodes.values()) {
                if (node.parentId == parentId && node.name.equals(name)) {
                    return node;
                }
            }
        }
        return null;
    }

    private static java.io.File find(java.io.File dir, String name) {
        java.io.File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            java.io.File found = files[i].isDirectory() ? find(files[i], name)
                    : name.equals(files[i].getName()) ? files[i] : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
