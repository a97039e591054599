package com.cn21.ecloud.corp.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.cn21.ecloud.bean.UserActionBeanV2;
import com.cn21.ecloud.database.dao.UserActionDao;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

/** The corporate space's usage report: stored user actions become one JSON body with the client. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CorpUserActionReporterTest {

    private static UserActionBeanV2 action(String key, String time, Object info) {
        UserActionBeanV2 action = new UserActionBeanV2();
        action.actionKey = key;
        action.actionTime = time;
        action.actionInfoMap = info == null ? null : Collections.singletonMap("fileId", info);
        return action;
    }

    @Test
    public void reportsTheStoredActionsWithTheClientAndNothingWhenEmpty() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CorpUserActionReporter reporter = new CorpUserActionReporter(app);
        assertNull(reporter.reportUserActions());

        UserActionDao dao = UserActionDao.create(app);
        dao.saveAction(action("corp_open_file", "2026-12-13 10:00:00", "f1"));
        dao.saveAction(action("corp_share", "2026-12-13 10:01:00", null));

        JSONObject body = new JSONObject(reporter.reportUserActions());
        assertEquals("TELEANDROID", body.getJSONObject("client").getString("clientType"));
        JSONArray actions = body.getJSONArray("actionInformations");
        assertEquals(2, actions.length());
        assertEquals("corp_open_file", actions.getJSONObject(0).getString("actionKey"));
        assertEquals("f1", actions.getJSONObject(0).getJSONObject("actionInfo").getString("fileId"));
        // An action without details is sent without the field.
        assertFalse(actions.getJSONObject(1).has("actionInfo"));
    }
}
