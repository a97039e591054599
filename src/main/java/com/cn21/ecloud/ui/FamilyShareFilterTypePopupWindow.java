/*
 * Extends PhotoViewTypePopupWindow with a selected-filter row that takes the place of its
 * view-type section. After the parent's onCreate, refreshLive shows the row and hides
 * viewTypeLayout, and setupViews routes the row's clicks to this window. A click on the row
 * reports type 0 to FilterTypeSelectListener and dismisses; every other click goes to the parent's
 * onClick.
 */
package com.cn21.ecloud.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.cn21.ecloud.R;

public class FamilyShareFilterTypePopupWindow extends PhotoViewTypePopupWindow {

    @InjectView(R.id.selected_layout)
    protected LinearLayout selectedLayout;

    @InjectView(R.id.img_selected_normal)
    protected ImageView selectedImage;

    @InjectView(R.id.tv_selected_normal)
    protected TextView selectedText;

    /**
     * Separate from any listener the parent holds; only clicks on selectedLayout reach it.
     */
    private FilterTypeSelectListener typeListener;


    public FamilyShareFilterTypePopupWindow(Activity activity) {
        super(activity);
    }

    private void notifyTypeChanged(int type) {
        if (typeListener != null)
            typeListener.onTypeSelected(type);
    }

    private void setupViews() {
        selectedLayout.setOnClickListener(this);
    }

    private void refreshLive() {
        selectedLayout.setVisibility(View.VISIBLE);
        viewTypeLayout.setVisibility(View.GONE);
    }

    public void setMenuActionListener(FilterTypeSelectListener l) {
        typeListener = l;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.selected_layout:
                notifyTypeChanged(0);
                dismiss();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        // Runs first so the parent finishes its own setup before refreshLive changes which
        // sections are visible.
        super.onCreate(savedInstanceState);
        refreshLive();
        setupViews();
    }

    public interface FilterTypeSelectListener {
        void onTypeSelected(int type);
    }


}
