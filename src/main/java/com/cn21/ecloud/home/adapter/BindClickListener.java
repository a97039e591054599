package com.cn21.ecloud.home.adapter;

import android.view.View;

/**
 * The bind button of one row hands its row position to the adapter's bind listener.
 */
class BindClickListener implements View.OnClickListener {
    final GatewayBindAdapter adapter;
    final int position;

    BindClickListener(GatewayBindAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onBindClick(position);
        }
    }
}
