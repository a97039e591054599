package com.cn21.ecloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.MemoryAlbum;
import com.cn21.ecloud.analysis.bean.MemoryAlbumList;
import com.cn21.ecloud.analysis.bean.RecommendCardsBean;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.netapi.request.rxjava.impl.BaseResponse;
import com.cn21.ecloud.netapi.request.rxjava.impl.album.MemoryAlbumRequest;
import com.cn21.ecloud.netapi.request.rxjava.impl.recommend.RecommendCardsRequest;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.ecloud.service.SessionHolder;
import com.cn21.ecloud.space.SpaceToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import io.reactivex.functions.Consumer;

/**
 * The memory-album picker opened for an album: its injected views are bound and its header holds
 * the title bar; opened for a saved album, it shows a cell for each of its pictures.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MemoryChoosePicsActivityTest {

    @Test
    public void pickerBindsItsListAndTitleBar() {
        MemoryAlbum album = new MemoryAlbum();
        album.albumId = "5001";
        album.name = "毕业旅行";
        Intent intent = new Intent();
        intent.putExtra("album", (android.os.Parcelable) album);
        intent.putExtra("multiChoose", true);

        MemoryChoosePicsActivity page = Robolectric.buildActivity(MemoryChoosePicsActivity.class, intent)
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.isFinishing());
        assertSame(page.findViewById(R.id.pic_list_view), page.mAlbumPhotoListView);
        assertNotNull(page.topLayout.findViewById(R.id.head_title));
        assertNotNull(page.spliceBtn);
    }

    @Test
    public void pickerShowsTheCellsOfASavedAlbum() throws Exception {
        StandInSession.signInWithPictures();
        try {
            // The newest recommended card saved as a memory album, as the card page's save does.
            final RecommendCardsBean.CardsBean.CardBean[] card = new RecommendCardsBean.CardsBean.CardBean[1];
            new RecommendCardsRequest(SessionHolder.getInstance().getSession()).getRecommendCards(0)
                    .subscribe(new Consumer<RecommendCardsBean>() {
                        @Override
                        public void accept(RecommendCardsBean cards) {
                            card[0] = cards.getCards().getCard().get(0);
                        }
                    });
            StandInSession.until(() -> card[0] != null);
            final boolean[] saved = new boolean[1];
            new MemoryAlbumRequest(SessionHolder.getInstance().getSession())
                    .saveMemoryAlbum(card[0].getCardId(), 0L, 1, null, SessionHolder.getInstance().getSession().getSessionKey())
                    .subscribe(new Consumer<BaseResponse>() {
                        @Override
                        public void accept(BaseResponse response) {
                            saved[0] = response.succeeded();
                        }
                    });
            StandInSession.until(() -> saved[0]);
            SpaceToken space = new SpaceToken(1, FamilyService2.getInstance().getFamilyId());
            final MemoryAlbum[] album = new MemoryAlbum[1];
            new MemoryAlbumRequest(SessionHolder.getInstance().getSession()).listMemoryAlbums(space.getSpaceId(), 1, 20)
                    .subscribe(new Consumer<MemoryAlbumList>() {
                        @Override
                        public void accept(MemoryAlbumList list) {
                            album[0] = list.albumList.album.get(0);
                        }
                    });
            StandInSession.until(() -> album[0] != null);

            Application app = ApplicationEx.app;
            MemoryChoosePicsActivity.launch(app, album[0], true, space);
            Intent open = shadowOf(app).getNextStartedActivity();
            ActivityController<MemoryChoosePicsActivity> picker = Robolectric.buildActivity(MemoryChoosePicsActivity.class, open);
            picker.setup().visible();
            View page = picker.get().getWindow().getDecorView();
            for (int i = 0; i < 40 && cells(page) < card[0].getFileCount(); i++) {
                StandInSession.idle(100);
                StandInSession.layout(page);
            }
            // A cell for each picture of the album.
            assertEquals(card[0].getFileCount(), cells(page));
            picker.pause().stop().destroy();
        } finally {
            standin.StandIn.stop();
        }
    }

    private static int cells(View page) {
        return StandInSession.count(page, R.id.loc_show_img1) + StandInSession.count(page, R.id.loc_show_img2) + StandInSession.count(page, R.id.loc_show_img3)
                + StandInSession.count(page, R.id.loc_show_img4);
    }
}
