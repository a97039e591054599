/*
 * Lets the user edit either a family name or a member's remark name, depending on the editType
 * extra. onCreate binds the views and reads the intent extras before it calls initView. That order
 * matters because initView branches on editType and fills the field from editHint. The two update
 * methods each start a save task on the activity's executor and pass it to autoCancel.
 */
package com.cn21.ecloud.home.activity;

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

    @InjectView(R.id.modify_content_et) EditTextWithDrawable contentET;
    @InjectView(R.id.modify_couont_tv) TextView countTV;

    private TitleBar titleBar;
    TextView mWarnText;

    long mFamilyId;
    int editType;
    String editHint;
    private long userId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_info_edit);
        ButterKnife.inject(this);
        loadIntentExtras();
        initView();
    }

    private void loadIntentExtras() {
        mFamilyId = getIntent().getLongExtra("familyId",0);
        editType = getIntent().getIntExtra("editType",0);
        editHint = getIntent().getStringExtra("editHint");
        // userId is read only for editType 1. For any other type it keeps its default of 0.
        if (editType == 1){
            userId = getIntent().getLongExtra("userId",0);
        }
    }
    
    private void initView() {
    	titleBar = new TitleBar(this);

        titleBar.mHMoreBtn.setVisibility(View.GONE);
        titleBar.mHOptionBtn.setVisibility(View.GONE);
        titleBar.mHRightRlyt.setVisibility(View.VISIBLE);
        titleBar.mHRightTxt.setText(R.string.save_txt);
        titleBar.mHRightRlyt.setOnClickListener(mOnClickListener);
        titleBar.mHLeftRlyt.setOnClickListener(mOnClickListener);

        mWarnText = (TextView) this.findViewById(R.id.warning_text);
        mWarnText.setVisibility(View.GONE);

        // editType 2 limits input to 11 characters and shows the counter. Any other value,
        // including the default 0, gives the remark layout with no length filter.
        if (editType == 2) { // 编辑群名称
            titleBar.mHTitle.setText("修改家庭名称");
            countTV.setVisibility(View.VISIBLE);
            contentET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        } else {
            titleBar.mHTitle.setText("修改备注名");
            countTV.setVisibility(View.GONE);
        }

        contentET.addTextChangedListener(new NameCountTextWatcher(this));
        contentET.setOnEditorActionListener(new EnterKeyListener(this));

        if (editHint != null) {
            contentET.setText(editHint);
            // Input filters also apply to setText. In the family-name case a longer hint is cut to
            // 11 characters, so setSelection with the hint's full length would point past the end
            // of the text.
            if (editHint.length() <= 11)
                contentET.setSelection(editHint.length());
        }
    }
    
    /**
     * Field initializers run when the activity is constructed, before onCreate, so this listener
     * already exists when initView attaches it.
     */
    View.OnClickListener mOnClickListener = new FamilyInfoEditClickListener(this);

    final void updateRemark(String remark)
    {
        autoCancel(new FamilyNameSaveTask(this, this, remark).executeOnExecutor(getJITExcutor(), new String[]{remark}));
    }

    final void updateFamilyName(String familyName)
    {
        autoCancel(new RemarkNameSaveTask(this, this, familyName).executeOnExecutor(getJITExcutor(), new String[]{familyName}));
    }
}
