package com.cn21.ecloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.bean.FolderOrFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The share page's other options: a file that cannot be played leaves out cloud play, and private share opens the link page. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ShareEntryActivityTest {

    @Test
    public void otherOptionsListTheSharesAndPrivateShareOpensTheLinkPage() {
        File file = new File();
        file.id = 7;
        file.name = "report.doc";
        FolderOrFile shareFile = new FolderOrFile(null, file, true);
        Intent intent = new Intent();
        intent.putExtra("shareFileId", 7L);
        intent.putExtra("shareFileName", "report.doc");
        intent.putExtra("shareFile", shareFile);

        ShareEntryActivity page = Robolectric.buildActivity(ShareEntryActivity.class, intent).setup().get();
        ViewGroup decor = (ViewGroup) page.getWindow().getDecorView();
        assertNull(decor.findViewById(R.id.ll_others_menu));

        page.findViewById(R.id.ll_share_other).performClick();
        LinearLayout menu = (LinearLayout) decor.findViewById(R.id.ll_others_menu);
        assertNotNull(menu);
        // Ten options two to a row: cloud play is left out for a document.
        assertEquals(5, menu.getChildCount());
        TextView privateShare = (TextView) menu.getChildAt(2).findViewById(R.id.share_type_name);
        assertEquals("私密分享", privateShare.getText().toString());

        privateShare.performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(CreateShareLinkAcitivity.class.getName(), next.getComponent().getClassName());
        FolderOrFile passed = (FolderOrFile) next.getSerializableExtra("shareFile");
        assertEquals(7L, passed.nfile.id);

        page.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        assertNull(decor.findViewById(R.id.ll_others_menu));
    }
}
