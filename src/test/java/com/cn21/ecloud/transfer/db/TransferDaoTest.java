package com.cn21.ecloud.transfer.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cn21.ecloud.transfer.db.dao.TransferDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** The transfer list's records: a queued upload comes back after the database is opened again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TransferDaoTest {

    private static TransferDatabase open() {
        TransferDatabase database = new TransferDatabase("transfer_test.db");
        database.open(RuntimeEnvironment.getApplication());
        return database;
    }

    @Test
    public void keepsQueuedTransfersWithTheirStateAcrossAReopen() {
        TransferDao dao = new TransferDao(open());
        TransferRecord upload = dao.insertRecord("a.jpg", 1, 0, "{\"part\":1}", "md5a", "/sdcard/a.jpg", 100L);
        TransferRecord other = dao.insertRecord("b.jpg", 1, 0, "{}", "md5b", "/sdcard/b.jpg", 100L);
        assertTrue(dao.updateLastState(upload.recordId, 3));
        assertTrue(dao.updateContextString(upload.recordId, "{\"part\":2}"));
        assertFalse(dao.updateLastState(999L, 3));

        TransferRecord back = new TransferDao(open()).findById(upload.recordId);
        assertEquals("a.jpg", back.taskName);
        assertEquals(3, back.lastState);
        assertEquals("{\"part\":2}", back.contextString);
        assertEquals("/sdcard/a.jpg", back.localFilePath);
        assertEquals(100L, back.uploadFolderId);

        // Deleting a finished batch counts only the rows that stood.
        assertEquals(2, dao.deleteByIds(Arrays.asList(upload.recordId, other.recordId, 999L)));
        assertNull(dao.findById(upload.recordId));
        assertFalse(dao.queryAll().hasNext());
    }
}
