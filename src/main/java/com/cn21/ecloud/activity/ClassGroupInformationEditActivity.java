/*
 * Lets the user edit one text field, either a group's name or introduction or an album's name or
 * description, and saves it through the platform service. The caller picks the field with the
 * "editType" extra, which decides the title, the edit box, the length limit and which save call
 * runs. A text watcher keeps currentContent and the counter text in step with the box and shows a
 * warning when a name check fails. Saving runs in a cancellable background task behind a loading
 * dialog. On success the trimmed text goes back as the "content" extra with RESULT_OK.
 */
package com.cn21.ecloud.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.ui.dialog.ConfirmDialog;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.utils.CancelableAsyncTask;
import com.cn21.ecloud.utils.EditTextWithDrawable;
import com.cn21.ecloud.utils.FileUtils2;
import com.cn21.ecloud.utils.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 校群相册信息编辑页面
 */

public class ClassGroupInformationEditActivity extends BaseActivity{
	/**编辑类型取值*/
	private static final int EDIT_TYPE_GROUP_NAME = 1;
	/**
	 * Types 1 and 2 edit a group's name and introduction and save through updateGroupIntro; types
	 * 5 and 6 edit the same two fields but save through updateGroupSpace; type 3 is an album name
	 * and type 4 an album description, both saved through updateAlbumInfo.
	 */
	private static final int EDIT_TYPE_GROUP_MEMBER_INTRODUTION = 2;
	private static final int EDIT_TYPE_EDIT_ALBUM_NAME = 3;
	private static final int EDIT_TYPE_EDIT_ALBUM_DISCRIPTION = 4;
	private static final int EDIT_TYPE_EDIT_GROUP_NAME_NO_GROUP = 5;
	private static final int EDIT_TYPE_EDIT_GROUP_MEMBER_GROUP_INTRODUTION = 6;

	private TitleBar titleBar;
	/**
	 * Points at the name box by default, but initView re-points it to the member-introduction box
	 * for types 2 and 6, so every later use must come after initView.
	 */
	private EditTextWithDrawable contentEditText;
	/**输入数字*/
	private TextView countText;
	/**需要修改的内容*/
	private String content;
	/**
	 * Last text the watcher accepted: the unchanged input when under the limit, or the cut-down
	 * text after limitContentLength. It starts equal to content.
	 */
	private String currentContent;
	/**编辑类型*/
	private int editType;
	/**需要更改的群ID*/
	private long groupSpaceId;
	/**需要修改的相册ID*/
	private long albumId;
	/**
	 * Shown while the box holds non-empty text that FileUtils2.isValidName rejects; the save
	 * button does nothing while it is visible.
	 */
	private TextView warningText;
	
	/**
	 * Does nothing if there are no extras, which leaves editType at 0; initView then matches no
	 * type and sets no title or text.
	 */
	private void loadIntentExtras(){
		 Bundle extras = getIntent().getExtras();
	        if(extras != null) {
	        	editType = extras.getInt("editType");
	        	content = extras.getString("content");
	        	groupSpaceId = extras.getLong("groupSpaceId");
	        	albumId = extras.getLong("albumId");
	        	currentContent = content;
	        }
	}
	
	private void initView(){
		titleBar = new TitleBar(this);
		/**隐藏右边按钮*/
		titleBar.rightButton.setVisibility(View.GONE);
		/**隐藏右边logo图标*/
		titleBar.rightLogo.setVisibility(View.GONE);
		titleBar.rightTextLayout.setVisibility(View.VISIBLE);
		titleBar.rightText.setText(R.string.save_txt);
		titleBar.rightTextLayout.setOnClickListener(clickListener);
		titleBar.leftLayout.setOnClickListener(clickListener);
		countText = (TextView) findViewById(R.id.modify_couont_tv);
		/**群名称编辑框*/
		contentEditText = (EditTextWithDrawable) findViewById(R.id.modify_content_et);
		/**介绍类型改用另一个编辑框*/
		if(editType == EDIT_TYPE_GROUP_MEMBER_INTRODUTION || editType == EDIT_TYPE_EDIT_GROUP_MEMBER_GROUP_INTRODUTION){
			contentEditText.setVisibility(View.GONE);
			// Swapping the field here, not a local, makes the watcher, the save handler and the
			// result intent all read the member-introduction box.
			contentEditText = (EditTextWithDrawable) findViewById(R.id.modify_content_et_mem);
			contentEditText.setVisibility(View.VISIBLE);
		}
		contentEditText.addTextChangedListener(new TextWatcher() {
			private CharSequence previousText;
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// For name types, text longer than 250 is cut back. The setText inside
				// limitContentLength runs this watcher again on the shorter text before
				// previousText is set here.
				if(((editType == EDIT_TYPE_GROUP_NAME) || (editType == EDIT_TYPE_EDIT_GROUP_NAME_NO_GROUP)) && s.length() > 250){
					try {
						limitContentLength(s.toString());
						previousText = currentContent;
					} catch (Exception e) {
						ToastUtils.logException(e);
					}
				}else if((editType == EDIT_TYPE_GROUP_MEMBER_INTRODUTION || editType == EDIT_TYPE_EDIT_GROUP_MEMBER_GROUP_INTRODUTION)
						&& s.length() > 200){
					try {
						limitContentLength(s.toString());
						previousText = currentContent;
					} catch (Exception e) {
						ToastUtils.logException(e);
					}
				}else{
					// previousText feeds the counter in afterTextChanged; for text under the limit
					// it is simply the new text.
					previousText = s;
					currentContent = s.toString();
				}
				// Reads the box again rather than s, so the check sees the text after any cut.
				if(!TextUtils.isEmpty(contentEditText.getText().toString()) && !FileUtils2.isValidName(contentEditText.getText().toString())){
					warningText.setVisibility(View.VISIBLE);
				}else{
					warningText.setVisibility(View.GONE);	
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Builds the counter from previousText, e.g. a 3-character name gives "3/250", and
				// a 7-character album name gives "7/20".
				if(editType == EDIT_TYPE_GROUP_NAME || (editType == EDIT_TYPE_EDIT_GROUP_NAME_NO_GROUP)){
					countText.setText(previousText.length()+"/250");
				}else if(editType == EDIT_TYPE_GROUP_MEMBER_INTRODUTION || editType == EDIT_TYPE_EDIT_GROUP_MEMBER_GROUP_INTRODUTION){
					countText.setText(previousText.length()+"/200");
				}else if(editType == EDIT_TYPE_EDIT_ALBUM_NAME){
					countText.setText(previousText.length()+"/20");
				}else {
					countText.setText(previousText.length()+"/200");
				}
			}
		});
		/**屏蔽回车键*/
		contentEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
				boolean flag = false;
				// A null event means an IME action, which is left to the default handling.
				// Returning true for the Enter key consumes it, so no line break is typed.
				if(keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)
					flag = true;
				return flag;
			}
		});
		if(editType == EDIT_TYPE_GROUP_NAME || editType == EDIT_TYPE_EDIT_GROUP_NAME_NO_GROUP){
			titleBar.titleText.setText("群名称");
			// For group types the counter is set here and set again by the watcher when setText
			// below fires it, so both must give the same length.
			if(content == null || TextUtils.isEmpty(content)){
				countText.setText("0/250");
			}else{
				countText.setText(content.length()+"/250");
			}
			contentEditText.setText(currentContent);
			contentEditText.setSelection(contentEditText.getText().length());
		}else if(editType == EDIT_TYPE_GROUP_MEMBER_INTRODUTION || editType == EDIT_TYPE_EDIT_GROUP_MEMBER_GROUP_INTRODUTION){
			titleBar.titleText.setText("群介绍");
			if(content == null || TextUtils.isEmpty(content)){
				contentEditText.setHint("还没有群介绍");
				countText.setText("0/200");
			}else{
				countText.setText(content.length()+"/200");
			}
			contentEditText.setText(currentContent);
			contentEditText.setSelection(contentEditText.getText().length());
		}else if(editType == EDIT_TYPE_EDIT_ALBUM_NAME){
			titleBar.titleText.setText("相册名称");
			// This count reads the box before any text is put in, so it shows "0/20" until the
			// setText two lines down fires the watcher, which updates it.
			countText.setText(contentEditText.getText().length()+"/20");
			// The filter is set before setText, so a longer stored name is cut to 20 characters
			// when it is loaded; a 25-character name appears as its first 20.
			contentEditText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(20)});
			contentEditText.setText(content);
			contentEditText.setSelection(contentEditText.getText().length());
		}else if(editType == EDIT_TYPE_EDIT_ALBUM_DISCRIPTION){
			titleBar.titleText.setText("相册描述");
			// Same order as the album name: the 200-character filter is in place before the stored
			// description is loaded.
			contentEditText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(200)});
			if(content == null || TextUtils.isEmpty(content)){
				contentEditText.setHint("还没有描述");
				countText.setText("0/200");
			}else{
				contentEditText.setText(content);
				contentEditText.setSelection(contentEditText.getText().length());
				countText.setText(contentEditText.getText().length()+"/200");
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_info_edit);
		// warningText must be found before initView, because the setText calls in initView fire
		// the watcher, which sets its visibility.
		warningText = (TextView) findViewById(R.id.warning_text);
		warningText.setVisibility(View.GONE);
		// Extras must load first, since initView picks the box, title and limits from editType and
		// content.
		loadIntentExtras();
		initView();
	}
	
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.head_right_tv_layout:
	        	if(warningText.getVisibility() != View.VISIBLE){
	        		// Trimmed before comparing and sending, so "abc " counts as unchanged against
	        		// "abc" and only "abc" is saved.
	        		String content = contentEditText.getText().toString().trim();
		        	if(isContentChanged(content)){
						if(editType == EDIT_TYPE_GROUP_NAME){
							if(TextUtils.isEmpty(content)){
								ToastUtils.showToast(ClassGroupInformationEditActivity.this, "群名称不能为空");
							}else{
								updateGroupIntro(groupSpaceId, content, null);
							}
						}else if(editType == EDIT_TYPE_GROUP_MEMBER_INTRODUTION){
							// A cleared introduction is sent as a single space, never an empty
							// string. The name argument stays null, as the name branches pass null
							// for the memo they do not edit.
							updateGroupIntro(groupSpaceId, null, TextUtils.isEmpty(content) ? " " : content);
						}else if(editType == EDIT_TYPE_EDIT_GROUP_NAME_NO_GROUP){
							if(TextUtils.isEmpty(content)){
								ToastUtils.showToast(ClassGroupInformationEditActivity.this, "群名称不能为空");
							}else{
								updateGroupSpace(groupSpaceId, content, null);
							}
						}else if(editType == EDIT_TYPE_EDIT_GROUP_MEMBER_GROUP_INTRODUTION){
							updateGroupSpace(groupSpaceId, null, TextUtils.isEmpty(content) ? " " : content);
						}else if(editType == EDIT_TYPE_EDIT_ALBUM_NAME){
							//相册名不能为空
							if(TextUtils.isEmpty(content)){
								ToastUtils.showToast(ClassGroupInformationEditActivity.this, "相册名称不能为空");
							}else{
								//确定按钮，调用相册修改接口
								updateAlbumInfo(albumId, content, null);
							}
						}else if(editType == EDIT_TYPE_EDIT_ALBUM_DISCRIPTION){
							updateAlbumInfo(albumId, null, TextUtils.isEmpty(content) ? " " : content);
						}else{
							finish();
						}
					}else{
						 // When nothing changed, only album types close the page (an empty album
						 // name still gets the toast). For group types nothing happens and the
						 // page stays open.
						 if(editType == EDIT_TYPE_EDIT_ALBUM_NAME){
							//相册名不能为空
							if(TextUtils.isEmpty(content)){
								ToastUtils.showToast(ClassGroupInformationEditActivity.this, "相册名称不能为空");
							}else{
								finish();
							}
						}else if(editType == EDIT_TYPE_EDIT_ALBUM_DISCRIPTION){
							finish();
							}
					}
	        	}
				break;
			case R.id.head_left_rlyt:
				finish();
				break;
			default:
				break;
			}
		}
	};
	
	//判断输入栏内容是否被修改
	private boolean isContentChanged(String content){
		// Name types call equals on the original content directly. Introduction and description
		// types also treat a null original with non-empty input as a change, e.g. null and "hi"
		// gives true, null and "" gives false.
		if (editType == EDIT_TYPE_GROUP_NAME || (editType == EDIT_TYPE_EDIT_GROUP_NAME_NO_GROUP) || (editType == EDIT_TYPE_EDIT_ALBUM_NAME)) {
			if (!this.content.equals(content)) {
				return true;
			}
		}else if((editType == EDIT_TYPE_GROUP_MEMBER_INTRODUTION || editType == EDIT_TYPE_EDIT_GROUP_MEMBER_GROUP_INTRODUTION)
				|| (editType == EDIT_TYPE_EDIT_ALBUM_DISCRIPTION)){
			if (this.content == null && !TextUtils.isEmpty(content)) {
				return true;
			}
			if (this.content != null && !this.content.equals(content)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Cuts s to 250 (name types) or 200 (introduction types) with ToastUtils.truncateString and
	 * writes it back. The cursor is moved to the end so typing continues after the cut text.
	 */
	private void limitContentLength(String s) throws UnsupportedEncodingException{
		if(editType == EDIT_TYPE_GROUP_NAME || (editType == EDIT_TYPE_EDIT_GROUP_NAME_NO_GROUP)){
			currentContent = ToastUtils.truncateString(s, 250);
			contentEditText.setText(currentContent);
			contentEditText.setSelection(contentEditText.getText().length());
		}else if(editType == EDIT_TYPE_GROUP_MEMBER_INTRODUTION || editType == EDIT_TYPE_EDIT_GROUP_MEMBER_GROUP_INTRODUTION){
			currentContent = ToastUtils.truncateString(s, 200);
			contentEditText.setText(currentContent);
			contentEditText.setSelection(contentEditText.getText().length());
		}
	}
	
	/**
	 * Used for types 5 and 6. It makes the same service call as updateGroupIntro, but it also
	 * handles reason 115 by sending back "removed" so the caller can react.
	 */
	private void updateGroupSpace(long groupSpaceId, String groupName, String memo) {
		autoCancel(new CancelableAsyncTask<Object, Void, Boolean>(this) {
			LoadingDialog mLoadingDialog = null;
			boolean result = false;
			Exception e = null;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if (null == mLoadingDialog) {
					mLoadingDialog = new LoadingDialog(ClassGroupInformationEditActivity.this);
					mLoadingDialog.setMessage("正在编辑...");
					// Backing out of the loading dialog cancels the background task.
					mLoadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							cancel();
						}
					});
				}
				mLoadingDialog.show();
			}

			@Override
			protected Boolean doInBackground(Object... params) {
					// Parameters come from the Object array passed to executeOnExecutor, in the
					// order id, name, memo. The long arrives boxed as a Long.
					long groupSpaceId = (Long) params[0];
					String groupName = (String) params[1];
					String memo = (String) params[2];
					try {
						createPlatformService();
						// Only name or memo is non-null in calls from this class, so only the
						// field being edited is passed.
						mPlatformService.updateGroupSpaceInfo(groupSpaceId, groupName, null, null, null, null, memo, null);
						result = true;
					} catch (Exception ex) {
						e = ex;
						ToastUtils.logException(ex);
					}
					return result;
				}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				// The dialog is closed before the isFinishing check, so it is never left showing
				// when the page is closing.
				if (mLoadingDialog.isShowing()) {
					mLoadingDialog.dismiss();
				}
				if (isFinishing()) {
					return;
				}
				if (result) {
					Intent intent = new Intent();
					// The result carries the box text, not the argument sent. A cleared
					// introduction sent as " " comes back to the caller as "".
					intent.putExtra("content", contentEditText.getText().toString().trim());
					setResult(RESULT_OK, intent);
					ClassGroupInformationEditActivity.this.finish();
				}else{
					if (e != null && e instanceof ECloudResponseException
							&& ((ECloudResponseException) e).getReason() == 64) {
						final ConfirmDialog dialog = new ConfirmDialog(ClassGroupInformationEditActivity.this);
						dialog.setContent(R.drawable.dialog_fail_icon,
								"亲，您输入的内容有敏感词啦，请更换一下再试吧", null);
						dialog.setConfirmButton(null, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
						dialog.show();
					} else if (e != null && e instanceof ECloudResponseException
							&& ((ECloudResponseException) e).getReason() == 115) {
						//群空间不存在
						Intent intent = new Intent();
						intent.putExtra("removed", true);
						setResult(RESULT_OK, intent);
						ClassGroupInformationEditActivity.this.finish();
					}else {
						Toast.makeText(ClassGroupInformationEditActivity.this, "编辑失败", Toast.LENGTH_LONG).show();
					}
				}
			}
		}.executeOnExecutor(getMainExecutor(),new Object[] { groupSpaceId, groupName, memo }));
	}
	
	/**
	 * Used for types 1 and 2. Any failure other than reason 64 shows a generic toast, including
	 * the reason that updateGroupSpace treats as a removed group.
	 */
	private void updateGroupIntro(long groupSpaceId, String groupName, String memo) {
		autoCancel(new CancelableAsyncTask<Object, Void, Boolean>(this) {
			LoadingDialog mLoadingDialog = null;
			boolean result = false;
			Exception e = null;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if (null == mLoadingDialog) {
					mLoadingDialog = new LoadingDialog(ClassGroupInformationEditActivity.this);
					mLoadingDialog.setMessage("正在编辑...");
					mLoadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							cancel();
						}
					});
				}
				mLoadingDialog.show();
			}

			@Override
			protected Boolean doInBackground(Object... params) {
					long groupSpaceId = (Long) params[0];
					String groupName = (String) params[1];
					String memo = (String) params[2];
					try {
						createPlatformService();
						// Passes the same arguments in the same positions as updateGroupSpace.
						mPlatformService.updateGroupSpaceInfo(groupSpaceId, groupName, null, null, null, null, memo, null);
						result = true;
					} catch (Exception ex) {
						e = ex;
						ToastUtils.logException(ex);
					}
					return result;
				}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				if (mLoadingDialog.isShowing()) {
					mLoadingDialog.dismiss();
				}
				if (isFinishing()) {
					return;
				}
				if (result) {
					Intent intent = new Intent();
					intent.putExtra("content", contentEditText.getText().toString().trim());
					setResult(RESULT_OK, intent);
					ClassGroupInformationEditActivity.this.finish();
				}else{
					if (e != null && e instanceof ECloudResponseException
							&& ((ECloudResponseException) e).getReason() == 64) {
						final ConfirmDialog dialog = new ConfirmDialog(ClassGroupInformationEditActivity.this);
						dialog.setContent(R.drawable.dialog_fail_icon,
								"亲，您输入的内容有敏感词啦，请更换一下再试吧", null);
						dialog.setConfirmButton(null, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
						dialog.show();
					}else {
						Toast.makeText(ClassGroupInformationEditActivity.this, "编辑失败", Toast.LENGTH_LONG).show();
					}
				}
			}
		}.executeOnExecutor(getMainExecutor(),new Object[] { groupSpaceId, groupName, memo }));
	}
	
	/**
	 * Saves an album name (groupName set, memo null) or description (the reverse) through
	 * updateAlbum. It returns the text and editType, and logs a tracking event for the outcome.
	 */
	private void updateAlbumInfo(long albumID, String groupName, String memo) {
		autoCancel(new CancelableAsyncTask<Object, Void, Boolean>(this) {
			LoadingDialog mLoadingDialog = null;
			boolean result = false;
			Exception e = null;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if (null == mLoadingDialog) {
					mLoadingDialog = new LoadingDialog(ClassGroupInformationEditActivity.this);
					mLoadingDialog.setMessage("正在修改...");
					mLoadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							cancel();
						}
					});
				}
				mLoadingDialog.show();
			}

			@Override
			protected Boolean doInBackground(Object... params) {
				long albumID = (Long) params[0];
				String groupName = (String) params[1];
				String memo = (String) params[2];
				try {
					createPlatformService();
					// updateAlbum takes the album id with the new name and description; the field
					// not being edited is passed as null.
					mPlatformService.updateAlbum(albumID, groupName, memo);
					result = true;
				} catch (Exception ex) {
					e = ex;
					ToastUtils.logException(ex);
				}
				return result;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				if (mLoadingDialog.isShowing()) {
					mLoadingDialog.dismiss();
				}
				if (isFinishing()) {
					return;
				}
				if (result) {
					Intent intent = new Intent();
					intent.putExtra("content", contentEditText.getText().toString().trim());
					// editType is added so the caller can tell whether the returned content is a
					// name or a description.
					intent.putExtra("editType", editType);
					setResult(RESULT_OK, intent);
					ClassGroupInformationEditActivity.this.finish();//修改成功则返回所在页面
				}else{
					if (e != null && e instanceof ECloudResponseException
							&& ((ECloudResponseException) e).getReason() == 64) {
						final ConfirmDialog dialog = new ConfirmDialog(ClassGroupInformationEditActivity.this);
						dialog.setContent(R.drawable.dialog_fail_icon,
								"亲，您输入的内容有敏感词啦，请更换一下再试吧", null);
						dialog.setConfirmButton(null, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
						dialog.show();
					} else {
						// Unlike the group save calls, a failure here stays on the page with a
						// retry hint.
						ToastUtils.showToast(ClassGroupInformationEditActivity.this, "修改失败，请重试");
					}
				}
				// Runs only if the activity was not finishing, because the earlier return skips
				// it. A rename logs "RenameAlbum" and a description edit logs "ModifyAlbumMemo",
				// each with result 1 on success and 0 on failure.
				if (groupName != null) {
					Map<String, Object> params = new HashMap<String, Object>();
					params.put("result", result ? 1 : 0);
					ToastUtils.trackEvent("RenameAlbum", params);
				} else if (memo != null) {
					Map<String, Object> params = new HashMap<String, Object>();
					params.put("result", result ? 1 : 0);
					ToastUtils.trackEvent("ModifyAlbumMemo", params);
				}
			}
		}.executeOnExecutor(getMainExecutor(),new Object[] { albumID, groupName, memo }));
	}
}
