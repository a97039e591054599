/*
 * Screen for naming a family member tied to a device: it either renames or deletes an existing
 * member, or adds a new one from a photo file. onCreate reads the launch extras, then initViews
 * binds the widgets and initContent fills them and wires listeners, so that order must be kept.
 * Saving goes through checkNameValid, then CharacterUploader, whose callbacks set the activity
 * result and finish. Whether memberInfo is null drives most choices: edit versus add setup, back
 * handling and the give-up prompt, while a non-empty randomNum alone picks add over rename when
 * saving.
 */
package com.cn21.yj.cloud.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn21.yj.R;
import com.cn21.yj.app.base.BaseActivity2;
import com.cn21.yj.app.base.view.ConfirmDialog2;
import com.cn21.yj.app.base.view.ToastUtils;
import com.cn21.yj.app.utils.ImageLoader;
import com.cn21.yj.app.utils.NetworkUtils;
import com.cn21.yj.cloud.logic.CharacterUploader;
import com.cn21.yj.cloud.model.FamilyMemberInfo;
import com.cn21.yj.cloud.ui.widget.CircleImageView;
import com.cn21.yj.device.service.CameraAbilityApi;

public class CharacterEditActivity extends BaseActivity2 implements View.OnClickListener {
    private ImageView  headerBackView;
    private CircleImageView characterImage;
    private EditText nameEdit;
    private ImageView clearButton;
    private TextView confirmButton;
    private TextView deleteButton;
    private FamilyMemberInfo memberInfo;
    private CharacterUploader logic;
    private String deviceCode;
    private TextView warningText;
    private TextView sizeCountText;
    private ConfirmDialog2 dialog;
    private String fileName;
    private String randomNum;

    private void initViews(){
        headerBackView = (ImageView) findViewById(R.id.header_back);
        characterImage = (CircleImageView) findViewById(R.id.character_img);
        nameEdit = (EditText) findViewById(R.id.character_name_edit);
        clearButton = (ImageView) findViewById(R.id.clear_btn);
        confirmButton = (TextView) findViewById(R.id.confirm_btn);
        deleteButton = (TextView) findViewById(R.id.delete_btn);
        warningText = (TextView) findViewById(R.id.text_warning);
        sizeCountText = (TextView) findViewById(R.id.size_count);
    }

    /**
     * Must run after initViews, since every widget used here is still null before it.
     */
    private void initContent(){
        headerBackView.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        logic = new CharacterUploader(this);

        // A passed memberInfo means an existing member, so its name and photo are shown and the
        // cursor goes to the end of the name.
        if (memberInfo != null){
            //编辑已有角色
            nameEdit.setText(memberInfo.nickname);
            nameEdit.setSelection(nameEdit.getText().length());
            ImageLoader.loadImage(this, memberInfo.photoUrl, R.drawable.yj_common_character_default, R.drawable.yj_common_character_default, characterImage);
            // The counter text is formatted with the current name length, e.g. a nickname of 4
            // characters passes 4.
            sizeCountText.setText(getString(R.string.yj_character_edit_length_warning, nameEdit.length()));
        } else if (!TextUtils.isEmpty(fileName)){
            //新添加角色
            deleteButton.setVisibility(View.GONE);
            // The photo is decoded straight from the local path passed in as fileName.
            Bitmap bitmap = BitmapFactory.decodeFile(fileName);
            characterImage.setImageBitmap(bitmap);
        }

        // With no existing member the name field starts empty, so the clear button is hidden and
        // the counter starts at zero.
        if (memberInfo == null){
            clearButton.setVisibility(View.INVISIBLE);
            sizeCountText.setText(getString(R.string.yj_character_edit_length_warning, 0));
        }

        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Any edit hides the empty-name warning that checkNameValid shows.
                if (warningText.getVisibility() == View.VISIBLE){
                    warningText.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is shown only while there is text to clear.
                if (s.length() == 0){
                    clearButton.setVisibility(View.INVISIBLE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
                sizeCountText.setText(getString(R.string.yj_character_edit_length_warning, nameEdit.length()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 添加角色
     */
    private void addMember(final String newName){
        // The new member is sent with randomNum and a null third argument; on success the caller
        // gets RESULT_OK with no extras.
        logic.addMember(deviceCode, newName, null, randomNum, new CharacterUploader.UploadCallback() {
            @Override
            public void onSuccess(String result) {
                showToast(getString(R.string.yj_character_add_success));
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
            }

            // Status errors are ignored here, so only onFailure shows a message.
            @Override
            public void onError(int statusCode, String reason) {
            }

            @Override
            public void onFailure(String failDes) {
                // An empty failure text falls back to the generic server error message.
                if (TextUtils.isEmpty(failDes)) {
                    failDes = getString(R.string.yj_comm_server_error);
                }
                showToast(failDes);
            }
        });
    }

    /**
     * 重命名角色
     * @param newName
     */
    private void renameMember(final String newName){
        logic.renameMember(deviceCode, memberInfo.memberId, newName, memberInfo.groupName, new CharacterUploader.UploadCallback() {
            @Override
            public void onSuccess(String result) {
                // The local copy is updated first so the returned memberInfo carries the new name.
                memberInfo.nickname = newName;
                showToast(getString(R.string.yj_device_setting_rename_suceess));
                Intent intent = new Intent();
                // Action 1 tells the caller the member was renamed and the updated member is in
                // the result.
                intent.putExtra("action", 1);
                intent.putExtra("memberInfo", memberInfo);
                setResult(RESULT_OK, intent);
                finish();//接口调用成功，finish当前页面
                return;
            }

            @Override
            public void onError(int statusCode, String reason) {
            }

            @Override
            public void onFailure(String failDes) {
                if (TextUtils.isEmpty(failDes)) {
                    failDes = getString(R.string.yj_comm_server_error);
                }
                showToast(failDes);
            }
        });
    }

    /**
     * Checks run in a fixed order and the first failure wins, each with its own message. The name
     * is trimmed before every check, so for a saved nickname "Mom" an entry of " Mom " counts as
     * unchanged: the screen just closes and nothing is sent.
     */
    private boolean checkNameValid(){
        String name = nameEdit.getText().toString().trim();
        int nameLen = name.length();
        if(memberInfo != null && name.equals(memberInfo.nickname)){
            // An unchanged name closes the screen but still returns false, so the caller must stop
            // and not save.
            finish();
            return false;
        }

        // An empty or blank name shows the inline warning rather than a toast.
        if ("".equals(name)){
            warningText.setVisibility(View.VISIBLE);
            return false;
        }

        // The limit comes from the static CameraAbilityApi.maxNameLength, compared against the
        // trimmed length.
        if (nameLen > CameraAbilityApi.maxNameLength) {
            showToast(getString(R.string.yj_bind_success_name_over_limit));
            return false;
        }

        if (!NetworkUtils.isValidName(name)) {
            showToast(getString(R.string.yj_bind_success_nane_illegal));
            return false;
        }

        String specialCharacters = NetworkUtils.getSpecialCharacters(name);
        // Any special characters found are appended to the message so the user sees which ones to
        // remove.
        if (!TextUtils.isEmpty(specialCharacters)) {
            showToast(getString(R.string.yj_bind_success_nane_cannot_special) + specialCharacters);
            return false;
        }

        // Network availability is checked last, only once the name itself has passed.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showToast(getString(R.string.yj_comm_network_error));
            return false;
        }

        return true;
    }

    private void deleteMember(){
        // Only the member id and device code are sent; action 2 in the result tells the caller the
        // member is gone.
        logic.deleteMember(deviceCode, memberInfo.memberId, new CharacterUploader.UploadCallback() {
            @Override
            public void onSuccess(String result) {
                showToast(getString(R.string.yj_character_delete_success));
                Intent intent = new Intent();
                intent.putExtra("action", 2);
                setResult(RESULT_OK, intent);
                finish();//接口调用成功，finish当前页面
                return;
            }

            @Override
            public void onError(int statusCode, String reason) {
            }

            @Override
            public void onFailure(String failDes) {
                if (TextUtils.isEmpty(failDes)) {
                    failDes = getString(R.string.yj_comm_server_error);
                }
                showToast(failDes);
            }
        });
    }

    private void clearName(){
        // Setting empty text fires the watcher, which hides the clear button and resets the
        // counter to zero.
        nameEdit.setText("");
    }

    public void showToast(String text) {
        // A null message is dropped without showing a toast.
        if(text == null) {
            return;
        }
        ToastUtils.show(this, text);
    }

    @Override
    public void onBackPressed() {
        // Leaving a new, unsaved member asks for confirmation first, while editing an existing one
        // just closes.
        if (memberInfo == null){
            showGiveUpDialog();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The header back button follows the same rule as the system back key.
        if (id == R.id.header_back) {
            if (memberInfo == null){
                showGiveUpDialog();
            } else {
                finish();
            }
        } else if (id == R.id.clear_btn) {
            clearName();
        } else if (id == R.id.confirm_btn) {
            // Type 1 means save and type 2 means delete.
            showActionDialog(1);
        } else if (id == R.id.delete_btn) {
            showActionDialog(2);
        }
    }

    private void showActionDialog(final int type){
        // For saving, the name is validated first and nothing else happens if it fails.
        if (1 == type){
            if (!checkNameValid()){
                return;
            }
        }

        String message = "";
        // Saving does not ask for confirmation: it sends the request right away and returns, so
        // the dialog below is only reached for delete.
        if (1 == type){
            String newName = nameEdit.getText().toString();
            if (!TextUtils.isEmpty(randomNum)){
                addMember(newName);
            } else {
                renameMember(newName);
            }
            return;
        } else if (2 == type){
            message = getString(R.string.yj_character_confirm_delete_content);
        }

        // One dialog instance is shared with showGiveUpDialog, so its content and both button
        // listeners are set again on every use.
        if (dialog == null){
            dialog = new ConfirmDialog2(this);
        }
        dialog.setContent(null , message , null);
        dialog.setContentGravity(Gravity.START);
        dialog.setPositiveButton(getString(R.string.yj_comm_ok), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == type){
                    String newName = nameEdit.getText().toString();
                    if (!TextUtils.isEmpty(randomNum)){
                        addMember(newName);
                    } else {
                        renameMember(newName);
                    }
                } else if (2 == type){
                    deleteMember();
                }
                // The dialog closes once the request is started, not when it completes.
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton(getString(R.string.yj_comm_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Confirming the give-up prompt returns RESULT_OK with no data intent, unlike the add path,
     * which passes an empty intent.
     */
    private void showGiveUpDialog(){
        String message =  getString(R.string.yj_character_confirm_give_up);
        if (dialog == null){
            dialog = new ConfirmDialog2(this);
        }
        dialog.setContent(null , message , null);
        dialog.setContentGravity(Gravity.START);
        dialog.setPositiveButton(getString(R.string.yj_comm_ok), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_OK);
                finish();
            }
        });
        dialog.setNegativeButton(getString(R.string.yj_comm_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yj_activity_character_img_edit);
        Intent intent = getIntent();
        // memberInfo is null unless the launcher passed one, and that null selects the new-member
        // mode throughout the screen.
        memberInfo = (FamilyMemberInfo) intent.getSerializableExtra("memberInfo");
        deviceCode = intent.getStringExtra("deviceCode");
        fileName = intent.getStringExtra("fileName");
        // A non-empty randomNum makes saving call addMember instead of renameMember.
        randomNum = intent.getStringExtra("randomNum");
        initViews();
        initContent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Opens the screen for an existing member with request code 0x01. It puts no fileName or
     * randomNum extras, so saving from a screen started here renames.
     */
    public static void start(Activity activity, FamilyMemberInfo info, String deviceCode){
        Intent intent = new Intent(activity, CharacterEditActivity.class);
        intent.putExtra("memberInfo", info);
        intent.putExtra("deviceCode", deviceCode);
        activity.startActivityForResult(intent, 0x01);
    }
}
