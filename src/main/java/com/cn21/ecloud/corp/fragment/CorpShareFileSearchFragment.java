/*
 * Adds a tappable search header above the share file list and keeps it in step with the list and
 * the fragment's lifecycle. The header view is inflated in onCreateView. It is attached only when
 * displayedFiles is non-empty or on return from the search screen. It is detached when the view is
 * destroyed or the search screen opens. headerAdded tracks whether it is attached, so the two
 * header methods never add or remove it twice.
 */
package com.cn21.ecloud.corp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.cn21.ecloud.R;

public class CorpShareFileSearchFragment extends CorpShareFileFragment {
    /**
     * True only between a successful addHeaderView and the matching removeHeaderView.
     */
    private boolean headerAdded = false;
    private View headerView;
    View.OnClickListener mOnClickListener = new SearchHeaderClickListener2(this);

    private void showSearchHeader() {
        if (headerView != null && !headerAdded) {
            mCorpShareListView.addHeaderView(headerView);
            headerAdded = true;
        }
    }

    final void hideSearchHeader() {
        if (headerAdded && headerView != null) {
            mCorpShareListView.removeHeaderView(headerView);
            headerAdded = false;
        }
    }

    @Override
    protected void initExtraViews() {
        super.initExtraViews();

        if (!displayedFiles.isEmpty()) {
            showSearchHeader();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1234: returning from the search activity
        if (requestCode == 1234) {
            showSearchHeader();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup,
            Bundle paramBundle) {
        // Inflated before super.onCreateView so headerView is already non-null for any header call
        // made while the base view is built.
        headerView = paramLayoutInflater.inflate(R.layout.head_search, null);
        ((RelativeLayout) headerView.findViewById(R.id.View_container))
                .setOnClickListener(this.mOnClickListener);
        return super.onCreateView(paramLayoutInflater, paramViewGroup,
                paramBundle);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching here also resets headerAdded, so a recreated view can attach the header again.
        hideSearchHeader();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onServiceError() {
        // With nothing displayed, the error tip header is hidden rather than shown.
        if (displayedFiles.size() <= 0) {
            hideErrorTipHeader();
        } else {
            // Re-adding the search header after showErrorTipHeader makes it the last header added,
            // and ListView shows headers in the order they were added.
            if (headerAdded) {
                hideSearchHeader();
                showErrorTipHeader();
                showSearchHeader();
            } else {
                showErrorTipHeader();
            }
        }

        super.onServiceError();
    }

    @Override
    protected void onLoadFinished() {
        if (!displayedFiles.isEmpty()) {
            showSearchHeader();
        }
    }
}
