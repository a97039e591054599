package com.cn21.ecloud.corp.Activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.service.SessionManager;
import com.cn21.sdk.corp.netapi.CorpServiceFactory;
import com.cn21.sdk.corp.netapi.Session;
import com.cn21.sdk.corp.netapi.bean.Corp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Store;

/**
 * A corporation opened from the corporate list (its session and corp set as CorpEntryCallback
 * sets them): the corporation's screen lists the company files from the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CorpFilesScreenTest {

    @After
    public void tearDown() {
        standin.StandIn.stop();
    }

    @Test
    public void theCorporationScreenListsItsFiles() throws Exception {
        standin.StandIn.start();
        Store store = Store.get();
        Store.Session login = store.openSession(store.users.values().iterator().next());
        Session session = new Session(login.user.loginName, login.sessionKey, login.sessionSecret);
        SessionManager.getInstance().setSession(session);
        Corp corp = CorpServiceFactory.get().createCorpService(session).getCorpList(0).get(0);
        SessionManager.getInstance().setCorp(corp);

        CorpMainActivity screen = Robolectric.buildActivity(CorpMainActivity.class).setup().get();
        boolean listed = false;
        for (int i = 0; i < 100 && !listed; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            ListView list = (ListView) screen.findViewById(R.id.listview);
            ListAdapter adapter = list != null ? list.getAdapter() : null;
            for (int n = 0; adapter != null && n < adapter.getCount(); n++) {
                Object item = adapter.getItem(n);
                listed |= item instanceof FolderOrFile && ((FolderOrFile) item).nfile != null
                        && "handbook.pdf".equals(((FolderOrFile) item).nfile.name);
            }
        }
        assertTrue("handbook.pdf is not listed", listed);
    }
}
