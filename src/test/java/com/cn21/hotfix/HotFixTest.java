package com.cn21.hotfix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.cn21.hotfix.model.PatchDetail;
import com.cn21.hotfix.model.PatchInfo;
import com.cn21.hotfix.model.PatchResponse;
import com.cn21.hotfix.model.PatchResult;
import com.cn21.hotfix.model.ReportResponse;
import com.cn21.hotfix.net.PatchResponseParser;
import com.cn21.hotfix.storage.PatchInfoDao;
import com.cn21.hotfix.storage.StatInfoDao;
import com.cn21.hotfix.task.LocalPatchApplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** The patch service's replies are read, patches and their results are stored, and a patch file is checked before it is loaded. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HotFixTest {

    private static ReportResponse reply(int code, String body) {
        ReportResponse r = new ReportResponse();
        r.code = code;
        r.body = body;
        return r;
    }

    @Test
    public void checkReplyIsParsed() {
        PatchResponse offered = PatchResponseParser.parsePatchResponse(reply(200,
                "{\"patches\":[{\"patID\":\"p7\",\"ver\":\"2\",\"name\":\"fix\",\"type\":\"dex\",\"xchk\":\"abc\","
                        + "\"size\":12,\"url\":\"http://h/p7.apk\",\"pri\":1}]}"));
        assertEquals(200, offered.responseCode);
        assertEquals("p7", offered.patch.patID);
        assertEquals("abc", offered.patch.xchk);
        assertEquals("http://h/p7.apk", offered.patch.url);
        assertEquals(1, offered.patch.pri);

        assertTrue(PatchResponseParser.parsePatchResponse(reply(200, "{\"patches\":[]}")).noPatch);

        PatchResponse busy = PatchResponseParser.parsePatchResponse(reply(503,
                "{\"reason\":\"busy\",\"msg\":\"later\",\"data\":{\"retryAfter\":30}}"));
        assertEquals("busy", busy.error.reason);
        assertEquals(30, busy.error.data.retryAfter);

        assertNull(PatchResponseParser.parsePatchResponse(reply(200, "")));
    }

    @Test
    public void patchesAndResultsAreStored() {
        Context ctx = RuntimeEnvironment.application;
        PatchInfo info = new PatchInfo();
        info.envKey = "dev1";
        info.status = 1;
        info.filePath = "/x/p7.apk";
        info.detail = new PatchDetail();
        info.detail.patID = "p7";
        info.detail.xchk = "abc";
        PatchInfoDao.getInstance().clearPatchInfo(ctx);
        assertTrue(PatchInfoDao.getInstance().insertPatchInfo(ctx, info));
        PatchInfoDao.getInstance().updatePatchStatus(ctx, "p7", -2);
        PatchInfo read = PatchInfoDao.getInstance().getPatchInfo(ctx, "dev1");
        assertEquals(-2, read.status);
        assertEquals("/x/p7.apk", read.filePath);
        assertEquals("abc", read.detail.xchk);
        assertNull(PatchInfoDao.getInstance().getPatchInfo(ctx, "other device"));

        StatInfoDao stats = StatInfoDao.getInstance();
        PatchResult r = new PatchResult();
        r.patID = "p7";
        r.ec = -3;
        assertTrue(stats.saveReportInfo(ctx, r));
        // a later success (0) does not overwrite a stored failure
        r.ec = 0;
        stats.saveReportInfo(ctx, r);
        List<PatchResult> unreported = stats.getUnreportedStats(ctx);
        assertEquals(1, unreported.size());
        assertEquals(-3, unreported.get(0).ec);
        stats.markAllReported(ctx);
        assertEquals(0, stats.getUnreportedStats(ctx).size());
    }

    @Test
    public void patchFileMustExistAndMatchItsCheckValue() throws Exception {
        Context ctx = RuntimeEnvironment.application;
        PatchInfo info = new PatchInfo();
        info.detail = new PatchDetail();
        info.detail.patID = "p8";
        info.detail.xchk = "00000000000000000000000000000000";
        info.filePath = new File(ctx.getFilesDir(), "missing.apk").getAbsolutePath();
        PatchResult missing = new LocalPatchApplier(ctx, info).apply();
        assertEquals("p8", missing.patID);
        assertEquals(-2, missing.ec);

        File f = new File(ctx.getFilesDir(), "p8.apk");
        FileOutputStream out = new FileOutputStream(f);
        out.write(new byte[]{1, 2, 3});
        out.close();
        info.filePath = f.getAbsolutePath();
        assertEquals(-2, new LocalPatchApplier(ctx, info).apply().ec);

        assertNull(new LocalPatchApplier(ctx, new PatchInfo()).apply());
        assertNull(new LocalPatchApplier(ctx, null).apply());
    }
}
