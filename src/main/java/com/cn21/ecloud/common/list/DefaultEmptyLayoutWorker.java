/*
 * Renders the default empty-data list item. createView inflates the layout and tags the view with
 * its holder. bindView later reads that tag to show or hide a progress bar according to
 * showProgress. Item clicks are ignored, and neither constructor keeps its listener argument.
 */
package com.cn21.ecloud.common.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.ecloud.R;

public class DefaultEmptyLayoutWorker implements BaseListWorker.ItemRenderer {
    private boolean showProgress = false;
    private Context context;

    public DefaultEmptyLayoutWorker(Context context, ListCallback listener) {
        this.context = context;
    }

    @Override
    public View createView(int position, ViewGroup parent) {
        // Inflated with a null parent, so layout params from the XML root are not applied.
        View view = LayoutInflater.from(this.context).inflate(R.layout.layout_data_empty_default, null, false);
        DefaultEmptyLayoutWorker.DefaultViewHolder resultView = new DefaultEmptyLayoutWorker.DefaultViewHolder(view);
        view.setTag(resultView);
        return view;
    }

    public DefaultEmptyLayoutWorker(Context context, ListCallback listener, boolean showProgress) {
        this.context = context;
        this.showProgress = showProgress;
    }

    @Override
    public void bindView(View view, Object data, ViewGroup parent, int position) {
        // Assumes the view came from createView; any other tag makes this cast fail, and a missing
        // tag leaves viewHolder null.
        DefaultEmptyLayoutWorker.DefaultViewHolder viewHolder = (DefaultEmptyLayoutWorker.DefaultViewHolder) view.getTag();
        if (this.showProgress) {
            viewHolder.headerProgressBar.setVisibility(View.VISIBLE);
        } else {
            viewHolder.headerProgressBar.setVisibility(View.GONE);
        }

    }

    @Override
    public void onItemClick(int position, View view, ViewGroup parent, Object data) {
    }

    public class DefaultViewHolder {
        @InjectView(R.id.header_progressbar)
        ProgressBar headerProgressBar;

        public DefaultViewHolder(View container) {
            ButterKnife.inject(this, container);
        }
    }
}
