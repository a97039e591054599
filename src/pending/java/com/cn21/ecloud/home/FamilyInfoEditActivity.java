/*
 * Edits either a family name or a remark name, chosen by the "editType" extra: 2 edits the family
 * name, any other value edits a remark name, and 1 also reads a userId extra. onCreate binds views
 * with ButterKnife, reads the extras and then configures the title and input. Separate listener
 * classes built with this activity call updateFamilyName or updateFamilyRemark. Each of those runs
 * a background task on the JIT executor and hands it to autoCancel.
 */
package com.cn21.ecloud.home;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.utils.EditTextWithDrawable;

public class FamilyInfoEditActivity extends BaseActivity {

    private TitleBar titleBar;

    long mFamilyId;
    int editType;

    TextView mWarnText;
    @InjectView(R.id.modify_content_et)
    EditTextWithDrawable contentET;
    @InjectView(R.id.modify_couont_tv)
    TextView countTV;

    String editHint;
    private long userId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_info_edit);
        // Must follow setContentView so the ids exist, and precede initView, which uses contentET
        // and countTV.
        ButterKnife.inject(this);
        readIntentExtras();
        initView();
    }

    private void initView() {
        titleBar = new TitleBar(this);
        titleBar.h_right_more.setVisibility(View.GONE);
        titleBar.h_right_extra.setVisibility(View.GONE);

        titleBar.h_right_rlyt.setVisibility(View.VISIBLE);
        titleBar.h_right_rlyt.setOnClickListener(mOnClickListener);
        titleBar.h_left_rlyt.setOnClickListener(mOnClickListener);

        mWarnText = (TextView) findViewById(R.id.warning_text);
        mWarnText.setVisibility(View.GONE);

        if (editType == 2) {
            titleBar.h_title.setText("修改云名称");
            countTV.setVisibility(View.VISIBLE);
            // The length limit applies only in name mode; in remark mode this code sets no limit.
            InputFilter[] filters = { new InputFilter.LengthFilter(11) };
            contentET.setFilters(filters);
        } else {
            titleBar.h_title.setText("修改备注名");
            countTV.setVisibility(View.GONE);
        }

        contentET.addTextChangedListener(new FamilyNameTextWatcher(this));
        contentET.setOnEditorActionListener(new FamilyEditorActionListener(this));
        if (editHint != null) {
            contentET.setText(editHint);
            // In name mode the filter also cuts text set by setText to 11 characters. A longer
            // hint's length would then fall past the end, so the cursor is placed only when the
            // hint has 11 or fewer characters.
            if (editHint.length() <= 11) {
                contentET.setSelection(editHint.length());
            }
        }
    }

    View.OnClickListener mOnClickListener = new FamilyEditClickListener(this);

    private void readIntentExtras() {
        mFamilyId = getIntent().getLongExtra("familyId", 0L);
        editType = getIntent().getIntExtra("editType", 0);
        editHint = getIntent().getStringExtra("editHint");
        if (editType == 1) {
            userId = getIntent().getLongExtra("userId", 0L);
        }
    }

    final void updateFamilyName(String name) {
        // The name goes both to the task constructor and in its execute arguments.
        autoCancel(new FamilyNameUpdateTask(this, this, name).execute(getJITExcutor(), new String[]{name}));
    }

    final void updateFamilyRemark(String remarkName) {
        autoCancel(new FamilyRemarkUpdateTask(this, this, remarkName).execute(getJITExcutor(), new String[]{remarkName}));
    }
}
