package com.cn21.ecloud.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.ecloud.R;

/**
 * Holds the row views, which are injected from the layout when the holder is constructed.
 */
class YueMeGatewayAdapter$ViewHolder {
    final com.cn21.ecloud.ui.YueMeGatewayAdapter adapter;

    @InjectView(R.id.yueme_name_tv)
    TextView YuemeNameTv;

    public YueMeGatewayAdapter$ViewHolder(final YueMeGatewayAdapter adapter, final View view) {
        this.adapter = adapter;
        ButterKnife.inject(this, view);
    }

}
