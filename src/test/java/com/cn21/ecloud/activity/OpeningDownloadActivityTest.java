package com.cn21.ecloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.api.OpenFileProcess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The document page opened from a file list: titled with the file, and its tip background sized to the tip text once laid out. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class OpeningDownloadActivityTest {

    @Test
    public void opensTheFileAndSizesTheTipBackground() {
        File file = new File();
        file.id = 9001;
        file.name = "季度报告.pdf";
        file.size = 204800;
        file.md5 = "0cc175b9c0f1b6a831c399e269772661";
        OpenFileProcess.OpenMenuParam param = new OpenFileProcess.OpenMenuParam();
        param.showDownloadItem = true;
        Intent intent = new Intent();
        intent.putExtra("openFile", (android.os.Parcelable) file);
        intent.putExtra("openMenuParam", param);

        OpeningDownloadActivity page = Robolectric.buildActivity(OpeningDownloadActivity.class, intent)
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.isFinishing());
        assertEquals("季度报告.pdf", ((TextView) page.findViewById(R.id.head_title)).getText().toString());
        TextView tip = page.mTipsText;
        int expected = tip.getLayout().getHeight() + tip.getPaddingTop() + tip.getPaddingBottom();
        assertEquals(expected, page.mTipsBg.getLayoutParams().height);
    }
}
