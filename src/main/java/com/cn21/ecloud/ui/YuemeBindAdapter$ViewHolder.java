package com.cn21.ecloud.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.ecloud.R;

/**
 * mBindBtn is typed as TextView, so the layout view only has to be a TextView or a subclass of it.
 */
class YuemeBindAdapter$ViewHolder {
    final com.cn21.ecloud.ui.YuemeBindAdapter adapter;

    @InjectView(R.id.bind_yueme_btn)
    TextView mBindBtn;

    @InjectView(R.id.bind_yueme_name_tv)
    TextView mBindNameTv;

    public YuemeBindAdapter$ViewHolder(final YuemeBindAdapter adapter, final View view) {
        this.adapter = adapter;
        ButterKnife.inject(this, view);
    }

}
