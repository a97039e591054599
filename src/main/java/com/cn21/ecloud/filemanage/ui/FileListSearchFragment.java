/*
 * Adds the same tappable search bar as a header of a file list built on ChooseAdFragment and keeps
 * it in step with edit mode and list updates. headerShown tracks whether the bar is attached, so
 * entering and leaving edit mode only remove or add it once. Taps go to SearchClickListener, which
 * opens the search screen without detaching the bar. onActivityResult here does nothing beyond the
 * base class, so the bar stays attached across a search.
 */
package com.cn21.ecloud.filemanage.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.cn21.ecloud.R;

public class FileListSearchFragment extends ChooseAdFragment {
    private boolean headerShown = false;
    private View headerView2;

    /**
     * Built during field initialisation, so it exists when onCreateView wires the bar's container.
     */
    View.OnClickListener mOnClickListener = new SearchClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent so it can be attached as a list header in initHeaderView.
        headerView2 = inflater.inflate(R.layout.head_search, null);
        RelativeLayout view_container = (RelativeLayout) headerView2
                .findViewById(R.id.View_container);
        view_container.setOnClickListener(mOnClickListener);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initHeaderView() {
        super.initHeaderView();

        addSearchHeader();
    }

    /**
     * Skips the add when onCreateView has not yet inflated the bar, which leaves headerShown
     * false.
     */
    protected void addSearchHeader() {
        if (headerView2 != null) {
            mFileListView.addHeaderView(headerView2);
            headerShown = true;
        }
    }

    protected void removeSearchHeader() {
        mFileListView.removeHeaderView(headerView2);
        headerShown = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        removeSearchHeader();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void enterEditMode() {
        super.enterEditMode();

        if (headerShown) {
            removeSearchHeader();
        }
    }

    @Override
    protected void exitEditMode() {
        super.exitEditMode();

        if (!headerShown) {
            addSearchHeader();
        }
    }

    @Override
    protected void onListUpdated() {
        // With no items the error tip header is removed. Otherwise the search bar, if shown, is
        // detached and re-added around the error tip header.
        if (fileItems.size() <= 0) {
            removeErrorTipHeader();
        } else {
            if (headerShown) {
                // keep the search header above the error header
                removeSearchHeader();
                addErrorTipHeader();
                addSearchHeader();
            } else {
                addErrorTipHeader();
            }
        }

        super.onListUpdated();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
