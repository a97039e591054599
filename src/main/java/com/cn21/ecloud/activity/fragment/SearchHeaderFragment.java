/*
 * Extends StarFileFragment with a search header attached as a list header view. onCreateView
 * inflates the header and wires its container to SearchHeaderClickListener before the superclass
 * builds its view. initContent then adds the header, and headerShown records whether it is
 * attached, so entering edit mode removes it and leaving edit mode restores it. Opening the search
 * hides the header, and the result for request 1018 adds it back.
 */
package com.cn21.ecloud.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.cn21.ecloud.R;
import com.cn21.ecloud.filemanage.ui.StarFileFragment;

public class SearchHeaderFragment extends StarFileFragment {

    private View searchHeaderView;

    private boolean headerShown = false;

    @Override
    protected void initContent() {
        super.initContent();
        showSearchHeader();
    }

    public void showSearchHeader() {
        // Does nothing before onCreateView has inflated the header, and headerShown then stays
        // false.
        if (searchHeaderView != null) {
            mListView.addHeaderView(searchHeaderView);
            headerShown = true;
        }
    }

    public void hideSearchHeader() {
        mListView.removeHeaderView(searchHeaderView);
        headerShown = false;
    }

    @Override
    protected void enterEditMode() {
        super.enterEditMode();
        if (headerShown) {
            hideSearchHeader();
        }
    }

    @Override
    protected void exitEditMode() {
        super.exitEditMode();
        if (!headerShown) {
            showSearchHeader();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1018) {
            showSearchHeader();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null parent because the list becomes its parent once it is added as a
        // header view.
        searchHeaderView = inflater.inflate(R.layout.head_search, null);
        RelativeLayout container2 = (RelativeLayout)searchHeaderView.findViewById(R.id.View_container);
        container2.setOnClickListener(mOnClickListener);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        hideSearchHeader();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    View.OnClickListener mOnClickListener = new SearchHeaderClickListener(this);
}
