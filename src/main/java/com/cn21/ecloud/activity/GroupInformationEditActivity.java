/*
 * Edits one text value chosen by the "editType" extra: 1 group name, 2 group introduction, 3 album
 * name, 4 album description. initView sets the title, counter, hint and length filter to match
 * that type. The original value is kept next to the current one so isContentChanged can tell
 * whether anything was edited. submitContent and submitContentWithNames start asynchronous tasks
 * on the main executor through autoCancel. The text watcher, editor-action listener and click
 * listener each receive this activity.
 */
package com.cn21.ecloud.activity;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.EditTextWithDrawable;

import java.io.UnsupportedEncodingException;

public class GroupInformationEditActivity extends BaseActivity {
    private TitleBar titleBar;
    private String originalContent;

    /**
     * Starts equal to the original value and is replaced by truncateAndSetContent.
     */
    String currentContent;
    long groupSpaceId;
    /**
     * Remains 0 when the extra is missing, which matches no branch in initView, so the field keeps
     * its layout defaults.
     */
    int editType;
    //相册id
    long albumId;
    EditTextWithDrawable contentET;
    TextView countTV;
    TextView mWarnText;

    // -------------------------ACTION EVENT INTERFACE-BEGIN-----------------------------

    View.OnClickListener mOnClickListener = new GroupEditClickListener(this);

    // -------------------------ACTION EVENT INTERFACE-END-------------------------------

    final void submitContent(long groupSpaceId, String editType, String groupContent) {
        // The task receives the id, the edit type as a string and the new text.
        autoCancel(new GroupEditTask(this, this).executeOn(getMainExecutor(),groupSpaceId, editType, groupContent));
    }

    final void truncateAndSetContent(String currentContent) throws UnsupportedEncodingException {
        if (editType == 1) {

            // For type 1 the limit is 250 bytes of UTF-8 and not 250 characters, matching the byte
            // count shown by the counter. Types 3 and 4 are not truncated here because their
            // LengthFilter already caps input.
            this.currentContent = CommonUtils.truncateUtf8(currentContent, 250);
            contentET.setText(this.currentContent);
            // Moves the cursor to the end so typing continues after the kept text.
            contentET.setSelection(contentET.getText().length());

        } else if (editType == 2) {

            // The introduction limit counts characters, e.g. a 250-character paste keeps
            // characters 0 to 199.
            this.currentContent = currentContent.substring(0, 200);
            contentET.setText(this.currentContent);
            contentET.setSelection(contentET.getText().length());

        }
    }

    /**
     * 判断输入框内容是否有改变
     */
    final boolean isContentChanged(String currentContent) {

        // Types 1 and 3 compare with equals directly. Types 2 and 4 treat a null original as
        // unchanged unless the new text is non-empty: null vs "" gives false, "a" vs "" gives
        // true. Any other type returns false.
        if (editType == 1
                || editType == 3) {
            return !originalContent.equals(currentContent);
        } else if (editType == 2
                || editType == 4) {
            if (originalContent == null
                    && !TextUtils.isEmpty(currentContent) || originalContent != null && !originalContent.equals(currentContent)) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * 提交相册命名
     */
    final void submitContentWithNames(long familyId, String renameUrl, String content) {
        autoCancel(new AlbumRenameTask(this, this, renameUrl, content)
                .executeOn(getMainExecutor(),familyId, renameUrl, content));
    }

    private void readExtras() {
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            editType = extras.getInt("editType");
            originalContent = extras.getString("content");
            groupSpaceId = extras.getLong("groupSpaceId");
            albumId = extras.getLong("albumId");
            // Copied so current and original start equal, which makes isContentChanged return
            // false until the user edits.
            currentContent = originalContent;
        }
    }

    private void initView() {

        titleBar = new TitleBar(this);
        titleBar.rightContainer.setVisibility(View.GONE);
        titleBar.transferIcon.setVisibility(View.GONE);
        titleBar.rightButton.setVisibility(View.VISIBLE);
        titleBar.rightText.setText(R.string.save_txt);

        titleBar.rightButton.setOnClickListener(mOnClickListener);
        titleBar.mHLeftRlyt.setOnClickListener(mOnClickListener);

        countTV = (TextView) findViewById(R.id.modify_couont_tv);//群昵称下边 输入内容长度计算

        contentET = (EditTextWithDrawable) findViewById(R.id.modify_content_et);
        contentET.addTextChangedListener(new GroupInfoEditTextWatcher(this));
        contentET.setOnEditorActionListener(new GroupInfoEditEditorActionListener(this));

        if (editType == 1) {

            titleBar.mHTitle.setText("群名称");

            if (originalContent != null && !TextUtils.isEmpty(originalContent)) {
                // The name counter shows bytes in the platform default charset, UTF-8 on Android.
                // For example, 10 Chinese characters show 30/250.
                countTV.setText(originalContent.getBytes().length + "/250");
            } else {
                countTV.setText("0/250");
            }
            contentET.setText(currentContent);
            contentET.setSelection(contentET.getText().length());
        }

        else if (editType == 2) {

            titleBar.mHTitle.setText("群介绍");

            if (originalContent != null && !TextUtils.isEmpty(originalContent)) {
                // The introduction counter shows characters, so 10 Chinese characters show 10/200.
                countTV.setText(originalContent.length() + "/200");
            } else {
                //群介绍一开始设置为字体变灰
                contentET.setHint("还没有群介绍");
                countTV.setText("0/200");
            }
            contentET.setText(currentContent);
            contentET.setSelection(contentET.getText().length());
        }

        else if (editType == 3) {

            titleBar.mHTitle.setText("相册名称");
            countTV.setText(contentET.getText().length() + "/20");
            // LengthFilter also applies to setText, so an original album name longer than 20
            // characters is cut to 20 when shown.
            contentET.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(20)});
            contentET.setText(originalContent);
            contentET.setSelection(contentET.getText().length());
        }

        else if (editType == 4) {

            titleBar.mHTitle.setText("相册描述");
            // Caps album descriptions at 200 characters both while typing and when the original is
            // set.
            contentET.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(200)});

            if (originalContent != null && !TextUtils.isEmpty(originalContent)) {
                contentET.setText(originalContent);
                contentET.setSelection(contentET.getText().length());
                countTV.setText(contentET.getText().length() + "/200");
            } else {
                //相册描述也是设置为字体变灰
                contentET.setHint("还没有描述");
                countTV.setText("0/200");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_info_edit);

        mWarnText = (TextView) findViewById(R.id.warning_text);
        // The warning text starts hidden.
        mWarnText.setVisibility(View.GONE);
        readExtras();
        initView();
    }
}
