/*
 * Renders the network-error list item. createView inflates the error layout, optionally sizes it
 * to a fraction of AppConstants.screenHeight, and tags it with its holder. bindView uses that tag
 * to wire the retry button to the ListCallback's onRetryClick. Item clicks do nothing.
 */
package com.cn21.ecloud.common.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.AppConstants;
import com.cn21.ecloud.ui.widget.NoMultiClickListener;

public class NetWorkErrorLayoutWorker implements BaseListWorker.ItemRenderer {
    private Context context;
    private ListCallback listener;
    /**
     * 0 keeps the layout's own height; any other value sets the height to screenHeight times this
     * value, truncated, so 1920 times 0.5 gives 960.
     */
    private float heightRatio = 0.0f;

    public NetWorkErrorLayoutWorker(Context mContext, ListCallback listener, float heightRatio) {
        this.context = mContext;
        this.heightRatio = heightRatio;
        this.listener = listener;
    }

    @Override
    public View createView(int position, ViewGroup parent) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.photo_network_error_layout, null, false);
        if (this.heightRatio != 0.0f) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);
            params.height = (int) (AppConstants.screenHeight * this.heightRatio);
            view.setLayoutParams(params);
        }

        NetWorkErrorLayoutWorker.NetworkErrorViewHolder resultView = new NetWorkErrorLayoutWorker.NetworkErrorViewHolder(view);
        view.setTag(resultView);
        return view;
    }

    @Override
    public void bindView(View view, Object data, ViewGroup parent, int position) {
        Object tag = view.getTag();
        // Only views tagged with this renderer's holder are bound; others are skipped.
        if (tag != null && tag instanceof NetWorkErrorLayoutWorker.NetworkErrorViewHolder) {
            NetWorkErrorLayoutWorker.NetworkErrorViewHolder emptyRefreshHolder = (NetWorkErrorLayoutWorker.NetworkErrorViewHolder) tag;
            // Each bind replaces the previous click listener; if the listener is null, a tap on
            // the button does nothing.
            emptyRefreshHolder.networkErrorBtn.setOnClickListener(new NoMultiClickListener() {
                @Override
                public void onNoMultiClick(View v) {
                    if (NetWorkErrorLayoutWorker.this.listener != null) {
                        NetWorkErrorLayoutWorker.this.listener.onRetryClick();
                    }

                }
            });
        }

    }

    @Override
    public void onItemClick(int position, View view, ViewGroup parent, Object data) {
    }

    public class NetworkErrorViewHolder {
        @InjectView(R.id.tv_n_refresh)
        TextView networkErrorBtn;

        public NetworkErrorViewHolder(View container) {
            ButterKnife.inject(this, container);
        }
    }
}
