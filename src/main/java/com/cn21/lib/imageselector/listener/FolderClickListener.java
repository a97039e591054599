package com.cn21.lib.imageselector.listener;

import android.view.View;

public interface FolderClickListener {
    void onItemClick(View view, int position);
}
