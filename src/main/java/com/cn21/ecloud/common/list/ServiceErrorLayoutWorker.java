/*
 * Renders the service-error row of a list. createView inflates the error layout, can size it to a
 * share of the screen height, and stores a ServiceViewHolder in the view's tag. bindView reads
 * that tag to wire the refresh and feedback buttons to the ListCallback, so bindView expects views
 * that createView made.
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

public class ServiceErrorLayoutWorker implements BaseListWorker.ItemRenderer {

    private Context context;
    private float heightRatio;
    private ListCallback listener;
    public ServiceErrorLayoutWorker(Context context, ListCallback listener, float heightRatio) {
        this.context = context;
        this.heightRatio = heightRatio;
        this.listener = listener;
    }

    @Override
    public View createView(int position, ViewGroup parent) {
        // Inflating with a null parent drops the layout root's own layout params, so the height is
        // set only when heightRatio is non-zero below.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_service_error, null, false);
        if (heightRatio != 0) {
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Example: a screen height of 1920 and a ratio of 0.5 give a 960-pixel row; a ratio of
            // 0 leaves the view without explicit params.
            layoutParams.height = (int) (AppConstants.screenHeight * heightRatio);
            view.setLayoutParams(layoutParams);
        }

        ServiceViewHolder viewHolder = new ServiceViewHolder(view);
        view.setTag(viewHolder);
        return view;
    }

    @Override
    public void bindView(View view, Object item, ViewGroup parent, int position) {
        final ServiceViewHolder tag = (ServiceViewHolder) view.getTag();
        // Listeners are set again on every bind and replace those from an earlier bind of a reused
        // view; when the listener is null, both clicks do nothing.
        tag.serviceErrorRefreshBtn.setOnClickListener(new NoMultiClickListener() {
            @Override
            public void onNoMultiClick(View view) {
                if (listener != null) {
                    listener.onRefresh();
                }
            }
        });
        tag.feedingBackBtn.setOnClickListener(new NoMultiClickListener() {
            @Override
            public void onNoMultiClick(View view) {
                if (listener != null) {
                    listener.onFeedback();
                }
            }
        });
    }

    @Override
    public void onItemClick(int position, View view, ViewGroup parent, Object item) {

    }

    public class ServiceViewHolder {
        @InjectView(R.id.service_error_refresh)
        TextView serviceErrorRefreshBtn;
        @InjectView(R.id.feeding_back_btn)
        TextView feedingBackBtn;

        public ServiceViewHolder(View frameView) {
            ButterKnife.inject(this, frameView);
        }
    }

}
