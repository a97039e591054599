/*
 * Click listener that takes the in-progress list out of edit mode by calling exitEditMode on the
 * fragment held by the header callback.
 */
package com.cn21.ecloud.activity.fragment.transfer;

import android.view.View;

class TransferingBackClick implements View.OnClickListener {
    final TransferingFileFragment.HeaderCallback holder;

    TransferingBackClick(TransferingFileFragment.HeaderCallback holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        this.holder.fragment.exitEditMode();
    }
}
