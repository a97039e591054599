/*
 * Stand-in for NewbieGuide's Builder (a first-use guide overlay library; not served by a
 * registry): collects the pages and options of a guide, then shows it.
 */
package com.app.hubert.guide.core;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.listener.OnPageChangedListener;
import com.app.hubert.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

public class Builder {
    ViewGroup anchor;
    String label;
    boolean alwaysShow;
    OnGuideChangedListener onGuideChangedListener;
    OnPageChangedListener onPageChangedListener;
    final List<GuidePage> pages = new ArrayList<GuidePage>();

    public Builder(Activity activity) {
        this.anchor = (ViewGroup) activity.getWindow().getDecorView();
    }

    /** The view the overlay covers; it must be a ViewGroup (for example the window's decor view). */
    public Builder anchor(View anchor) {
        this.anchor = (ViewGroup) anchor;
        return this;
    }

    /** Names the guide, so it is shown only once unless alwaysShow is set. */
    public Builder setLabel(String label) {
        this.label = label;
        return this;
    }

    public Builder alwaysShow(boolean alwaysShow) {
        this.alwaysShow = alwaysShow;
        return this;
    }

    public Builder setOnGuideChangedListener(OnGuideChangedListener listener) {
        this.onGuideChangedListener = listener;
        return this;
    }

    public Builder setOnPageChangedListener(OnPageChangedListener listener) {
        this.onPageChangedListener = listener;
        return this;
    }

    public Builder addGuidePage(GuidePage page) {
        pages.add(page);
        return this;
    }

    public Controller show() {
        Controller controller = new Controller(this);
        controller.show();
        return controller;
    }
}
