package com.cn21.ecloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.bean.ChannelItem;
import com.cn21.ecloud.data.db.dao.HotServiceDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The hot service editor shows the four fixed services apart from the editable ones, and saving
 * writes the fixed ones, then the editable ones, then the others back in their order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class HotServiceEditerActivityTest {

    private static List<ChannelItem> channels(int from, int count) {
        List<ChannelItem> list = new ArrayList<ChannelItem>();
        for (int i = from; i < from + count; i++) {
            list.add(new ChannelItem(i, "service" + i, "", "", i, 1, "", String.valueOf(i), "1", "", ""));
        }
        return list;
    }

    @Test
    public void finishingSavesTheChannelsInOrder() throws Exception {
        HotServiceDao dao = HotServiceDao.getInstance(ApplicationEx.getApp().getSQLHelper());
        dao.deleteAll();
        dao.saveSelectedChannels(channels(1, 6));
        dao.saveOtherChannels(channels(20, 2));

        HotServiceEditerActivity editor = Robolectric.buildActivity(HotServiceEditerActivity.class).setup().get();
        assertEquals(2, editor.userAdapter.getChannelList().size());

        // The finish button drops a tap within 1.5 s of the clock's start as a fast click. The clock
        // starts anew for each test, so an earlier test's last tap is forgotten.
        org.robolectric.util.ReflectionHelpers.setStaticField(com.cn21.ecloud.utils.ClickGuard.class, "sLastClickTime", 0L);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        editor.findViewById(R.id.finish_edit).performClick();
        for (int i = 0; i < 50 && !editor.isFinishing(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(editor.isFinishing());

        List<ChannelItem> selected = dao.getSelectedChannels();
        assertEquals(6, selected.size());
        for (int i = 0; i < 6; i++) {
            assertEquals(Integer.valueOf(i + 1), selected.get(i).id);
        }
        assertEquals(2, dao.getOtherChannels().size());
    }
}
