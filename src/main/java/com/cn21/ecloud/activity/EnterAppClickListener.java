package com.cn21.ecloud.activity;

import android.view.View;

/**
 * The button of the last guide page that leaves the guide.
 */
class EnterAppClickListener implements View.OnClickListener {
    private final InstructionActivity.GuidePagerAdapter adapter;

    EnterAppClickListener(InstructionActivity.GuidePagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.finishGuide();
    }
}
