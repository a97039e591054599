/*
 * Adds a tappable search header to the company file list and keeps it in step with the list
 * contents, the load results and the search screen. The headerShown flag turns addSearchHeader and
 * removeSearchHeader into no-ops when the header is already in the wanted state. onCreateView
 * inflates the header before it builds the base view. A tap goes to SearchHeaderClickListener,
 * which detaches the header and starts the search with request code 1234; onActivityResult then
 * reattaches the header.
 */
package com.cn21.ecloud.corp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.cn21.ecloud.R;

public class CompanySearchHeaderFragment extends CorpCompanyFileFragment {
    private boolean headerShown = false;

    private View searchHeaderView;

    private void addSearchHeader() {
        // The null check covers calls made before onCreateView has inflated the header.
        if (searchHeaderView != null && !headerShown) {
            mCorpListView.addHeaderView(searchHeaderView);
            headerShown = true;
        }
    }

    final void removeSearchHeader() {
        if (headerShown && searchHeaderView != null) {
            mCorpListView.removeHeaderView(searchHeaderView);
            headerShown = false;
        }
    }

    @Override
    protected void initListExtras() {
        super.initListExtras();
        if (!fileItems.isEmpty()) {
            addSearchHeader();
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This is the same code SearchHeaderClickListener uses to start the search, so the header
        // comes back whatever the result code is.
        if (requestCode == 1234) {
            addSearchHeader();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        searchHeaderView = inflater.inflate(R.layout.head_search, null);
        RelativeLayout searchDivideView = (RelativeLayout) searchHeaderView.findViewById(R.id.View_container);
        searchDivideView.setOnClickListener(mOnClickListener);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    View.OnClickListener mOnClickListener = new SearchHeaderClickListener(this);

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching here clears headerShown, so a rebuilt view adds the header again instead of
        // skipping it.
        removeSearchHeader();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onLoadFailed() {
        if (fileItems.size() <= 0) {
            removeErrorHeader();
        }
        else {
            // With an empty list the error header is removed instead of added. Otherwise an
            // attached search header is detached and then re-added around addErrorHeader.
            if (headerShown) {
                // 先移除搜索头，使错误提示头排在搜索头之前
                removeSearchHeader();
                addErrorHeader();
                addSearchHeader();
            }
            else {
                addErrorHeader();
            }
        }
        super.onLoadFailed();
    }

    @Override
    protected void onLoadSucceeded() {
        if (!fileItems.isEmpty()) {
            addSearchHeader();
        }
        else {
            removeSearchHeader();
        }
    }
}
