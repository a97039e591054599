package com.cn21.ecloud.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.MemoryAlbum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The memory-album picker opened for an album: its injected views are bound and its header holds the title bar. */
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
}
