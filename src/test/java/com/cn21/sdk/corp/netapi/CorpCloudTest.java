package com.cn21.sdk.corp.netapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cn21.sdk.corp.netapi.bean.Corp;
import com.cn21.sdk.corp.netapi.bean.File;
import com.cn21.sdk.corp.netapi.bean.FileList;
import com.cn21.sdk.corp.netapi.bean.Folder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.Store;

/**
 * The corporate cloud through the corp SDK's service, on the personal session key that the corp
 * screens reuse, against the server stand-in: the corporation list, a corporation's files, a
 * folder made and deleted there.
 */
@RunWith(RobolectricTestRunner.class)
public class CorpCloudTest {

    @After
    public void tearDown() {
        standin.StandIn.stop();
    }

    @Test
    public void theCorporationListOpensItsFilesWhereAFolderIsMadeAndDeleted() throws Exception {
        standin.StandIn.start();
        Store store = Store.get();
        Store.Session login = store.openSession(store.users.values().iterator().next());
        CorpService corp = CorpServiceFactory.get().createCorpService(
                new Session(login.user.loginName, login.sessionKey, login.sessionSecret));
        List<Corp> corps = corp.getCorpList(0);
        assertEquals("Stand-in Co.", corps.get(0).corpName);
        long corpId = corps.get(0).corpId;

        assertEquals("handbook.pdf", names(corp.listCompanyFiles(corpId, null, null, null, null, null, null, null, null, 1, 30)).get(0));
        Folder folder = corp.createCompanyFolder(corpId, 0, "Reports");
        assertTrue(names(corp.listCompanyFiles(corpId, null, null, null, null, null, null, null, null, 1, 30)).contains("Reports"));
        corp.deleteCompanyFile(corpId, Collections.singletonList(folder.id));
        assertEquals(Collections.singletonList("handbook.pdf"),
                names(corp.listCompanyFiles(corpId, null, null, null, null, null, null, null, null, 1, 30)));
    }

    private static List<String> names(FileList list) {
        List<String> names = new ArrayList<String>();
        for (Folder folder : list.folderList) {
            names.add(folder.name);
        }
        for (File file : list.fileList) {
            names.add(file.name);
        }
        return names;
    }
}
