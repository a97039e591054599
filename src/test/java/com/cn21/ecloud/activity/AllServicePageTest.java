package com.cn21.ecloud.activity;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.bean.ChannelItem;
import com.cn21.ecloud.data.db.dao.HotServiceDao;
import com.cn21.ecloud.utils.AccountUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The service page fills its channels from the shipped hot services: the pinned ones are shown and
 * the editor offers them (four fixed), the common ones are the others. Once the user has saved a
 * list of their own, opening the page again keeps it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AllServicePageTest {

    private static GridView shownGrid(AllServicePage page) throws InterruptedException {
        GridView grid = (GridView) page.findViewById(R.id.allservice_gridview);
        for (int i = 0; i < 50 && grid.getAdapter() == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        return grid;
    }

    @Test
    public void shippedServicesFillThePageAndTheUsersListStays() throws Exception {
        HotServiceDao dao = HotServiceDao.getInstance(ApplicationEx.getApp().getSQLHelper());
        dao.deleteAll();

        AllServicePage page = Robolectric.buildActivity(AllServicePage.class).setup().get();
        assertEquals(7, shownGrid(page).getAdapter().getCount());
        assertEquals(3, ((GridView) page.findViewById(R.id.otherservice_gridview)).getAdapter().getCount());

        HotServiceEditerActivity editor = Robolectric.buildActivity(HotServiceEditerActivity.class).setup().get();
        assertEquals(3, editor.userAdapter.getChannelList().size());
        // Saving there marks the list as the user's own (HotServiceEditerActivityTest saves).
        AccountUtils.setHotServiceChanged(editor, true);

        // The user's list (here the four fixed ones alone) is not replaced by the shipped one.
        List<ChannelItem> fixed = new ArrayList<ChannelItem>(dao.getSelectedChannels().subList(0, 4));
        dao.deleteAll();
        dao.saveSelectedChannels(fixed);
        dao.saveOtherChannels(new ArrayList<ChannelItem>(fixed.subList(0, 1)));
        AllServicePage again = Robolectric.buildActivity(AllServicePage.class).setup().get();
        assertEquals(4, shownGrid(again).getAdapter().getCount());
        assertEquals("图片", dao.getSelectedChannels().get(0).name);
    }
}
