/*
 * Lets the user create a class group by entering a name and an introduction, then hands the
 * created group to ContactsForClassGroupList. The name watcher keeps warningText's visibility and
 * currentSpaceName up to date, and it caps the name at 250 bytes. When the user submits,
 * isGroupNameValid reads that visibility, and createGroup then runs the server call in a
 * CancelableAsyncTask. On success the contacts screen opens with request code 198. When it
 * returns, onActivityResult closes this screen with result 201.
 */
package com.cn21.ecloud.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.GroupSpaceV2;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.ui.widget.NoMultiClickListener;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.utils.CancelableAsyncTask;
import com.cn21.ecloud.utils.EditTextWithDrawable;
import com.cn21.ecloud.utils.FileUtils2;
import com.cn21.ecloud.utils.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.CancellationException;

public class CreateClassGroupActivityV2 extends BaseActivity {

    private TitleBar header;
    private TextView modifyCountText;
    private TextView introduceCountText;
    /**
     * The last accepted name text. The byte counter reads it, so it must be updated before the
     * counter is refreshed.
     */
    private String currentSpaceName;
    private EditTextWithDrawable spaceNameEdit;
    private EditText introduceEdit;
    private TextView warningText;

    /**
     * The left header layout closes the screen. Both right-side header ids submit, and they only
     * call createGroup when the trimmed name passes isGroupNameValid. The group file type is fixed
     * at 4L and the parent id is null.
     */
    View.OnClickListener clickListener = new NoMultiClickListener() {
        @Override
        public void onNoMultiClick(View view) {
            switch (view.getId()) {
                case R.id.head_left_rlyt:
                    CreateClassGroupActivityV2.this.finish();
                    break;
                case R.id.head_right_tv_layout:
                case R.id.head_right_flyt:
                    String name = spaceNameEdit.getText().toString().trim();
                    String introduce = introduceEdit.getText().toString().trim();
                    if (isGroupNameValid(name)) {
                        createGroup(null, name, 4l, introduce);
                    }
                    break;
            }
        }
    };

    private void initView() {
        header = new TitleBar(this);
        header.leftArrow.setVisibility(View.GONE);
        header.rightArrow.setVisibility(View.GONE);
        header.leftLayout.setOnClickListener(clickListener);
        header.rightLayout.setVisibility(View.VISIBLE);
        // The label reads "Submit", and the title below reads "New class group".
        header.rightText.setText("提交");
        header.rightLayout.setOnClickListener(clickListener);
        header.titleText.setText("新建班级群");
        modifyCountText = findViewById(R.id.modify_count_tv);
        introduceCountText = findViewById(R.id.introduce_count_tv);
        spaceNameEdit = findViewById(R.id.space_name_et);
        spaceNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the warning only when the name is non-empty and FileUtils2.isValidName
                // rejects it. An empty field hides the warning, and isGroupNameValid reports the
                // empty case separately.
                if(!TextUtils.isEmpty(spaceNameEdit.getText().toString()) && !FileUtils2.isValidName(spaceNameEdit.getText().toString())){
                    warningText.setVisibility(View.VISIBLE);
                }else{
                    warningText.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts bytes in the default charset, which is UTF-8 on Android. So each Chinese
                // character counts as 3 bytes: 84 of them give 252 bytes, which goes past 250 and
                // takes the truncation path. limitNameLength calls setText, which runs this
                // watcher again with the shorter text.
                if (s.toString().getBytes().length > 250) {
                    try {
                        limitNameLength(s.toString(), 250);
                    } catch (Exception e) {
                        ToastUtils.logException(e);
                    }
                } else {
                    currentSpaceName = s.toString();
                }

                // Shows the byte length of currentSpaceName against the 250 limit, for example
                // "12/250". Null or empty text shows "0/250".
                if (!TextUtils.isEmpty(currentSpaceName)) {
                    modifyCountText.setText(currentSpaceName.getBytes().length + "/" + 250);
                } else {
                    modifyCountText.setText("0" + "/" + 250);
                }
            }

        });
        spaceNameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Consumes Enter key events so that Enter does nothing in the name field. Actions
                // without a key event fall through and return false.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
                return false;
            }
        });
        introduceEdit = findViewById(R.id.space_introduce_et);
        introduceEdit.addTextChangedListener(new TextWatcher() {

            // Set in onTextChanged, which runs before afterTextChanged. The counter below
            // therefore always reads the current text.
            private CharSequence lastSequence;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                lastSequence = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The introduction counter shows a character count, not a byte count, and there is
                // no length limit on this field.
                introduceCountText.setText(String.valueOf(lastSequence.length()));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result from the contacts screen started with code 198 ends this screen and reports
        // 201 to its caller, whatever resultCode was.
        if (requestCode == 198) {
            setResult(201);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_class_group);
        // warningText is assigned before initView attaches the name watcher that toggles it.
        warningText = findViewById(R.id.warning_text);
        initView();
    }

    /**
     * Relies on the warning visibility set by the name watcher rather than checking the name
     * again. Only the empty case shows a toast; an invalid name is already flagged by the visible
     * warning.
     */
    private boolean isGroupNameValid(String name) {
        boolean isValid = true;
        if (TextUtils.isEmpty(name)) {
            isValid = false;
            ToastUtils.showToast(this, "群名称不能为空");
            return isValid;
        }

        if (warningText.getVisibility() == View.VISIBLE) {
            isValid = false;
        }
        return isValid;
    }

    /**
     * Hands the text to ToastUtils.truncateByBytes with the byte limit, shows the result, and
     * moves the cursor to the end. Without moving the cursor, setText would leave it at the start.
     */
    private void limitNameLength(String text, int limit) throws UnsupportedEncodingException {
        currentSpaceName = ToastUtils.truncateByBytes(text, limit);
        spaceNameEdit.setText(currentSpaceName);
        spaceNameEdit.setSelection(spaceNameEdit.getText().length());
    }

    private void createGroup(String parentId, String groupWebId, Long groupFileType, String groupDesc) {
        final CancelableAsyncTask<Object, Void, GroupSpaceV2> asyncTask = new CancelableAsyncTask<Object, Void, GroupSpaceV2>(this) {
            private LoadingDialog loadingDialog = null;
            private ECloudResponseException responseException;

            @Override
            protected void onPostExecute(GroupSpaceV2 groupSpace) {
                // The dialog is dismissed before the isFinishing check, so it is closed even when
                // the activity is going away.
                if (loadingDialog.isShowing())
                    loadingDialog.dismiss();

                if (isFinishing()) {
                    return;
                }
                if (groupSpace != null) {
                    Intent intent = new Intent(CreateClassGroupActivityV2.this, ContactsForClassGroupList.class);
                    Bundle b = new Bundle();
                    b.putParcelable("groupSpace", groupSpace);
                    intent.putExtras(b);
                    startActivityForResult(intent, 198);
                } else if (responseException != null) {
                    String errorMsg = ToastUtils.getErrorMessage(CreateClassGroupActivityV2.this, responseException, "创建失败");
                    if (ToastUtils.isServerError(errorMsg)) {
                        ToastUtils.showErrorDialog(CreateClassGroupActivityV2.this, "创建失败", "服务器开小差了，创建失败");
                    } else {
                        ToastUtils.showToast(CreateClassGroupActivityV2.this, errorMsg);
                    }
                } else {
                    ToastUtils.showToast(CreateClassGroupActivityV2.this, "创建失败");
                }
            }

            @Override
            protected void onPreExecute() {
                // The dialog is built once per task. Cancelling it, for example with the back key,
                // cancels this task.
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(CreateClassGroupActivityV2.this);
                    loadingDialog.setLoadingText("正在创建...");
                    loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            cancel();
                        }
                    });
                }

                loadingDialog.show();
            }

            @Override
            protected GroupSpaceV2 doInBackground(Object... params) {
                // Only the first three parameters are read here; params[2] is unboxed from the
                // Long passed by createGroup.
                String parentId = (String) params[0];
                String groupWebId = (String) params[1];
                long groupFileType = (Long) params[2];
                GroupSpaceV2 result = null;
                try {
                    // createPlatformService must run before mPlatformService is used in the
                    // background call.
                    createPlatformService();
                    result = mPlatformService.createGroupSpace(parentId, groupWebId, 0L,
                            0L, 0L, groupFileType, null);
                } catch (CancellationException e) {
                    ToastUtils.logException(e);
                } catch (ECloudResponseException e) {
                    this.responseException = e;
                    ToastUtils.logException(e);
                } catch (Exception ee) {
                    ToastUtils.logException(ee);
                }
                return result;
            }
        };
        // The parameter order must match the indices read in doInBackground. The running task is
        // handed to autoCancel.
        autoCancel(asyncTask.executeOnExecutor(getMainExecutor(), parentId, groupWebId, groupFileType, groupDesc));
    }
}
