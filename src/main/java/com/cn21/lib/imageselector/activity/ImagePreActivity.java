package com.cn21.lib.imageselector.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.cn21.lib.imageselector.R;
import com.cn21.lib.imageselector.bean.ImageItem;
import com.cn21.lib.imageselector.config.ImageSelectorConfig;
import com.cn21.lib.imageselector.listener.ImageSelectorListener;
import com.cn21.lib.imageselector.utils.ImageScanner;

import java.io.File;
import java.util.List;

/**
 * Shows one picture of the open folder large. It always answers the selector, with "finished"
 * false, so the selector stays open.
 */
public class ImagePreActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_selector_activity_preview);
        List<ImageItem> items = ImageScanner.getInstance().getImageItems();
        int position = getIntent().getIntExtra("imagePosition", 0);
        if (position >= 0 && position < items.size()) {
            ((ImageView) findViewById(R.id.iv_preview_image)).setImageURI(
                    android.net.Uri.fromFile(new File(items.get(position).getPath())));
        }
        ImageSelectorListener listener = ImageSelectorConfig.getInstance().getSelectListener();
        if (listener != null) {
            listener.onPreviewLargerImage();
        }
        setResult(RESULT_OK, new Intent().putExtra("finished", false));
    }
}
