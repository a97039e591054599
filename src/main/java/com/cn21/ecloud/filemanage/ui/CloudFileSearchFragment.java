/*
 * Shows a tappable search bar as a header of the cloud file list and keeps it in place as the list
 * changes. The bar is inflated in onCreateView, attached in initHeaderView, removed while edit
 * mode is on and put back when edit mode ends. headerShown records whether the bar is attached, so
 * these paths neither add nor remove it twice. A tap goes to CloudSearchClickListener, which
 * detaches the bar and opens the search screen; onActivityResult reattaches it when that screen
 * returns with request code 1234.
 */
package com.cn21.ecloud.filemanage.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.cn21.ecloud.R;

public class CloudFileSearchFragment extends CloudFileFragment {
    private boolean headerShown = false;
    private View headerView;

    /**
     * Created during field initialisation, so it is ready by the time onCreateView wires it to the
     * bar's container.
     */
    View.OnClickListener mOnClickListener = new CloudSearchClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent so it can be attached as a list header; initHeaderView adds
        // it later.
        headerView = inflater.inflate(R.layout.head_search, null);
        RelativeLayout view_container = (RelativeLayout) headerView
                .findViewById(R.id.View_container);
        view_container.setOnClickListener(mOnClickListener);
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    /**
     * Does nothing until onCreateView has inflated the bar, and headerShown stays false in that
     * case.
     */
    private void addSearchHeader() {
        if (headerView != null) {
            mFileListView.addHeaderView(headerView);
            headerShown = true;
        }
    }


    /**
     * Package-private so CloudSearchClickListener can detach the bar before it opens the search
     * screen; it also clears headerShown so the bar can be added again later.
     */
    final void removeSearchHeader() {
        mFileListView.removeHeaderView(headerView);
        headerShown = false;
    }

    @Override
    protected void initHeaderView() {
        super.initHeaderView();

        addSearchHeader();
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
        // With no items the error tip header is removed. Otherwise the error tip header is added,
        // and a shown search bar is detached and re-added around it.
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

        // 1234 is the request code CloudSearchClickListener uses, and the headerShown check stops
        // the bar from being attached twice.
        if (requestCode == 1234 && !headerShown) {
            addSearchHeader();
        }
    }
}
