package com.cn21.ecloud.netapi.agent;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.analysis.bean.UploadFile;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.bean.Family;
import com.cn21.sdk.family.netapi.service.FamilyServiceFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.util.Collections;

import standin.Store;

/**
 * The family space as the family tab works it (FamilyPlatformService, the family upload and
 * download agents, the family SDK), against the server stand-in: list, create a folder, rename,
 * move, upload, download, delete, and a personal file shared into the family.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilySpaceTest {
    private Store.Session login;

    @Before
    public void setUp() throws Exception {
        standin.StandIn.start();
        Store store = Store.get();
        login = store.openSession(store.users.values().iterator().next());
        Session session = new Session(login.user.loginName, login.familySessionKey, login.familySessionSecret);
        FamilyService2.getInstance().setSession(session);
        Family family = FamilyServiceFactory.get().createFamilyService(session).getFamilyList().familyList.get(0);
        FamilyService2.getInstance().setCurrentFamily(family);
    }

    @After
    public void tearDown() {
        standin.StandIn.stop();
    }

    @Test
    public void foldersAndFilesOfTheFamilySpace() throws Exception {
        Session session = FamilyService2.getInstance().getSession();
        FamilyPlatformService service = new FamilyPlatformService(session);
        assertTrue(PersonalFilesTest.names(service.listFiles(0, 1, 30, 0, 0, 0, "filename", false, null, null))
                .containsAll(java.util.Arrays.asList("Family photos", "family-note.txt")));

        Folder trip = service.createFolder(0, "Trip");
        try {
            service.createFolder(0, "Trip");
            fail("a second folder of the same name");
        } catch (ECloudResponseException expected) {
        }
        service.renameFolder(trip.id, "Trip 2026");
        File note = PersonalFilesTest.find(service.listFiles(0, 1, 30, 0, 0, 0, "filename", false, null, null), "family-note.txt");
        service.moveFile(note.id, null, trip.id);
        assertEquals(Collections.singletonList("family-note.txt"),
                PersonalFilesTest.names(service.listFiles(trip.id, 1, 30, 0, 0, 0, "filename", false, null, null)));

        // Upload into the folder, then download what was put.
        java.io.File local = java.io.File.createTempFile("family", ".txt");
        byte[] data = "family upload\n".getBytes("UTF-8");
        try (FileOutputStream out = new FileOutputStream(local)) {
            out.write(data);
        }
        UploadFile upload = service.createUploadFile(trip.id, null, "up.txt", data.length, "md5", 0, null, null, null, null);
        File uploaded = new FamilyUploadAgent(session).uploadFile(upload, local, "up.txt", null);
        assertEquals(data.length, uploaded.size);
        ByteArrayOutputStream got = new ByteArrayOutputStream();
        new FamilyDownloadAgent(session).download(service.getFileDownloadUrl(uploaded.id), 0, data.length, got, null);
        assertArrayEquals(data, got.toByteArray());

        service.deleteFile(trip.id);
        assertFalse(PersonalFilesTest.names(service.listFiles(0, 1, 30, 0, 0, 0, "filename", false, null, null)).contains("Trip 2026"));
    }

    @Test
    public void aPersonalFileSharedIntoTheFamilyIsListedThere() throws Exception {
        Session session = FamilyService2.getInstance().getSession();
        long readme = -1;
        synchronized (Store.get()) {
            for (Store.Node node : Store.get().nodes.values()) {
                readme = "readme.txt".equals(node.name) ? node.id : readme;
            }
        }
        // What ShareFileToFamilyTask sends.
        FamilyServiceFactory.get().createFamilyService(session).shareFileToFamily(
                FamilyService2.getInstance().getFamilyId(), Collections.singletonList(readme), null);
        FamilyPlatformService service = new FamilyPlatformService(session);
        assertTrue(PersonalFilesTest.names(service.listFiles(0, 1, 30, 0, 0, 0, "filename", false, null, null)).contains("readme.txt"));
    }
}
