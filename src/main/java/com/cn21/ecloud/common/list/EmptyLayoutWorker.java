/*
 * Renders the empty-state list item for photo lists. createView picks one of two layouts by
 * memoryAlbum, optionally fixes the height as a fraction of AppConstants.screenHeight, and tags
 * the view with an EmptyViewHolder. bindView reads that tag to show or hide the refresh button and
 * to hook the button to the ListCallback's onEmptyButtonClick. It also applies a custom image and
 * hint when both are set. The constructors differ only in which of these settings they take; the
 * rest keep their defaults.
 */
package com.cn21.ecloud.common.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.AppConstants;
import com.cn21.ecloud.ui.widget.NoMultiClickListener;

public class EmptyLayoutWorker implements BaseListWorker.ItemRenderer {
    private Context context;

    /**
     * Fraction of the screen height given to the view; 0 keeps the inflated layout's own height.
     */
    private float heightRatio = 0.0f;

    private boolean showButton = true;
    private int emptyImageRes;
    private String emptyText;
    private boolean memoryAlbum;

    private ListCallback listener;

    /**
     * emptyImageRes stays 0 and emptyText null here and in the next overload, so bindView leaves
     * the layout's own image and hint.
     */
    public EmptyLayoutWorker(Context mContext, ListCallback listener, float heightRatio) {
        this.memoryAlbum = false;
        this.context = mContext;
        this.heightRatio = heightRatio;
        this.showButton = true;
        this.listener = listener;
    }

    public EmptyLayoutWorker(Context mContext, ListCallback listener, float heightRatio, boolean showButton) {
        this.memoryAlbum = false;
        this.context = mContext;
        this.heightRatio = heightRatio;
        this.showButton = showButton;
        this.listener = listener;
    }

    public EmptyLayoutWorker(Context mContext, ListCallback listener, float heightRatio, boolean showButton, int emptyImageRes, String emptyText) {
        this.memoryAlbum = false;
        this.context = mContext;
        this.heightRatio = heightRatio;
        this.showButton = showButton;
        this.emptyImageRes = emptyImageRes;
        this.emptyText = emptyText;
        this.listener = listener;
    }

    public EmptyLayoutWorker(Context mContext, ListCallback listener, float heightRatio, boolean showButton, int emptyImageRes, String emptyText, boolean memoryAlbum) {
        this.memoryAlbum = false;
        this.context = mContext;
        this.heightRatio = heightRatio;
        this.showButton = showButton;
        this.emptyImageRes = emptyImageRes;
        this.emptyText = emptyText;
        this.memoryAlbum = memoryAlbum;
        this.listener = listener;
    }

    @Override
    public View createView(int position, ViewGroup parent) {
        View view = LayoutInflater.from(this.context).inflate(this.memoryAlbum ? R.layout.memory_album_empty_view : R.layout.photo_empty_view, null, false);
        // Width stays -1 (MATCH_PARENT); the height is the screen fraction truncated to int, so
        // screenHeight 1920 with ratio 0.5 gives 960.
        if (this.heightRatio != 0.0f) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);
            params.height = (int) (AppConstants.screenHeight * this.heightRatio);
            view.setLayoutParams(params);
        }

        EmptyLayoutWorker.EmptyViewHolder resultView = new EmptyLayoutWorker.EmptyViewHolder(view);
        view.setTag(resultView);
        return view;
    }

    @Override
    public void bindView(View view, Object data, ViewGroup parent, int position) {
        Object tag = view.getTag();
        // Views this renderer did not create carry another tag or none, and are left untouched.
        if (tag != null && tag instanceof EmptyLayoutWorker.EmptyViewHolder) {
            EmptyLayoutWorker.EmptyViewHolder emptyRefreshHolder = (EmptyLayoutWorker.EmptyViewHolder) tag;
            if (this.showButton) {
                emptyRefreshHolder.emptyBtn.setVisibility(View.VISIBLE);
            } else {
                emptyRefreshHolder.emptyBtn.setVisibility(View.GONE);
            }

            // A new listener is set on every bind and replaces any earlier one. It stays attached
            // even while the button is hidden, and taps do nothing if the listener is null.
            emptyRefreshHolder.emptyBtn.setOnClickListener(new NoMultiClickListener() {
                @Override
                public void onNoMultiClick(View v) {
                    if (EmptyLayoutWorker.this.listener != null) {
                        EmptyLayoutWorker.this.listener.onEmptyButtonClick();
                    }

                }
            });
            // Both settings must be present: a nonzero image with empty text, or text with image
            // 0, changes neither view.
            if (this.emptyImageRes != 0 && !TextUtils.isEmpty(this.emptyText)) {
                emptyRefreshHolder.emptyImage.setImageResource(this.emptyImageRes);
                emptyRefreshHolder.emptyTxt.setText(this.emptyText);
            }
        }

    }

    @Override
    public void onItemClick(int position, View view, ViewGroup parent, Object data) {
    }

    public class EmptyViewHolder {
        @InjectView(R.id.imageView5)
        ImageView emptyImage;
        @InjectView(R.id.tv_hint)
        TextView emptyTxt;
        @InjectView(R.id.tv_refresh)
        TextView emptyBtn;

        public EmptyViewHolder(View container) {
            ButterKnife.inject(this, container);
        }
    }
}
