/*
 * Click handler that finishes the fragment's host activity; the fragment must still be attached
 * when clicked, since getActivity() is not checked.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

class FinishActivityClickListener implements View.OnClickListener {
    final GroupFileFragment fragment;

    FinishActivityClickListener(GroupFileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.getActivity().finish();
    }
}
