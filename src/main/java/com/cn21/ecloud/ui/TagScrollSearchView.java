/*
 * A search bar that alternates between a free-text EditText and a row of removable tag buttons,
 * both stacked in the same FrameLayout. Pressing the keyboard's search action splits the typed
 * text on spaces, turns each word into a SearchTagButton in tagLayout, switches to tag mode and
 * hides the soft keyboard. Clicking the search button, or deleting the last tag, goes back to
 * editing, where showEditor joins tagTexts into the text box. removeTagById depends on tagButtons
 * and tagTexts holding matching entries at the same index.
 */
package com.cn21.ecloud.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn21.ecloud.R;

import java.util.ArrayList;
import java.util.List;

public class TagScrollSearchView extends FrameLayout
		implements View.OnClickListener, SearchTagButton.DeleteButtonClickListener, TextWatcher {
	/**
	 * 标签容器，搜索按钮和 标签所在容器
	 */
	private RelativeLayout tagContainer;
	/**
	 * 搜索编辑框
	 */
	private EditText searchEditText;
	/**
	 * 标签容器
	 */
	private LinearLayout tagLayout;
	/**
	 * 切换到编辑模式的按钮
	 */
	private Button searchButton;
	/**
	 * 标签按钮列表
	 */
	private List<SearchTagButton> tagButtons = new ArrayList<SearchTagButton>();
	/**
	 * 标签文字列表
	 */
	private List<String> tagTexts = new ArrayList<String>();
	/**
	 * 提示文字
	 */
	private CharSequence hint;
	/**
	 * true表示编辑模式，此时EditText可见；
	 * false表示标签模式，此时标签所在容器可见。
	 */
	private boolean tagMode = true;

	public TagScrollSearchView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * The tag container is added before the EditText, so the EditText is drawn above it in this
	 * FrameLayout; mode switches then toggle the visibility of the two.
	 */
	protected void init(Context context){
		initTagView(context);
		searchEditText = new EditText(getContext());
		searchEditText.setBackgroundColor(Color.TRANSPARENT);
		searchEditText.addTextChangedListener(this);
		searchEditText.setSingleLine();
		if(hint != null){
			setHint(hint.toString());
		}
		setBackgroundColor(Color.parseColor("#e9e9e9"));
		searchEditText.setOnEditorActionListener(editorActionListener);
		addView(searchEditText);
	}

	/**
	 * Counts the non-empty space-separated words and reports whether there are more than three.
	 * Repeated spaces produce empty pieces, which are skipped, so "a  b c d" counts 4 and returns
	 * true.
	 */
	private boolean exceedsWordLimit(String input){
		String[] words = input.split(" ");
		int count = 0;
		for (String word : words) {
			if(TextUtils.isEmpty(word)){
				continue;
			}
			count ++;
		}
		if(count > 3){
			return true;
		}
		return false;
	}

	TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Other actions return false, so the default editor handling still runs; the search
			// action returns true whether or not the keyboard was active, and returns false only
			// when no input method service exists.
			if(actionId == EditorInfo.IME_ACTION_SEARCH){
				tagButtons.clear();
				tagTexts.clear();
				addTags(searchEditText.getText().toString());
				InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				if(imm == null){
					return false;
				}
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(v.getApplicationWindowToken() , 0);
				}
				return true;
			}
			return false;
		}


	};

	/**
	 * 显示编辑模式：隐藏标签所在View,显示EditText
	 */
	public void showEditor() {
		// Returning early while already editing keeps the text box from being overwritten with the
		// joined tags.
		if(tagMode) {
			return;
		}
		tagContainer.setVisibility(INVISIBLE);
		searchEditText.setVisibility(VISIBLE);
		searchEditText.requestFocus();//获取焦点
		tagMode = true;
		// Joins the tags with single spaces and no trailing space, e.g. ["cat","dog"] becomes "cat
		// dog", then puts the caret after the last character.
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < tagTexts.size(); i++) {
			if(i != tagTexts.size() - 1){
				sb.append(tagTexts.get(i)).append(" ");
			}
			else {
				sb.append(tagTexts.get(i));
			}
		}
		searchEditText.setText(sb.toString());
		searchEditText.setSelection(sb.toString().length());
	}

	/**
	 * 显示标签模式，隐藏EditText
	 */
	public void showTags() {
		// Acts only in edit mode, so addTag calling this once per word switches the view just
		// once.
		if(tagMode == true) {
			tagContainer.setVisibility(VISIBLE);
			searchEditText.setVisibility(INVISIBLE);
			tagMode = false;
		}
	}

	/**
	 * 初始化标签模式View
	 *
	 * @param context
	 */
	private void initTagView(Context context) {
		tagContainer = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.search_tag_view, null);
		tagLayout = (LinearLayout) tagContainer.findViewById(R.id.show_choose_ll);
		searchButton = (Button) tagContainer.findViewById(R.id.button);
		searchButton.setOnClickListener(this);
		addView(tagContainer);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// clearTags removes the tag buttons but leaves tagTexts, so showEditor refills the text
		// box with the previous tags.
		if(R.id.button == id) {
			clearTags();
			showEditor();
		}
	}

	/**
	 * 添加标签
	 *
	 * @param tags
	 */
	private void addTags(String tags) {
		// " a  b" splits into "", "a", "", "b"; the empty pieces are skipped, so only "a" and "b"
		// become tags.
		String[] tagItems = tags.split(" ");
		for (int i = 0; i < tagItems.length; i++) {
			if(TextUtils.isEmpty(tagItems[i])){
				continue;
			}
			addTag(tagItems[i]);
		}
	}

	/**
	 * 添加文字为tag的标签
	 *
	 * @param tag
	 */
	private void addTag(String tag) {

		if (!TextUtils.isEmpty(tag)) {
			SearchTagButton tagButton = createTagButton(tag);
			tagLayout.addView(tagButton);
			tagButtons.add(tagButton);
			tagTexts.add(tag);
		}
		showTags();
	}

	/**
	 * 清空所有标签
	 */
	public void clearTags() {
		if (tagButtons != null) {
			for (SearchTagButton tag : tagButtons) {
				tagLayout.removeView(tag);
			}
			tagButtons.clear();
		}
		searchEditText.requestFocus();
	}

	/**
	 * 根据ID删除标签。如果删除后就没有剩余的标签，就显示编辑模式
	 * @param id
	 */
	private void removeTagById(long id){
		int count =tagButtons.size();
		// Linear search on the index each button reports. The match is removed from the layout and
		// from both lists at position i, and the method returns at once, so the loop never reads
		// past the shortened list. No match leaves everything unchanged.
		for(int i = 0; i < count; i++){
			SearchTagButton searchTagButton = tagButtons.get(i);
			if(searchTagButton.getIndex() == id){
				tagLayout.removeView(searchTagButton);
				tagButtons.remove(searchTagButton);
				tagTexts.remove(i);
				if(tagButtons.size() == 0){
					showEditor();
				}
				return;
			}
		}
	}

	@Override
	public void onDeleteClick(long index) {
		removeTagById(index);
	}


	public void setText(String text) {
	}

	public void setHint(String hint){
		searchEditText.setHint(hint);
	}
	public void setHint(int id){
		CharSequence hint = getContext().getResources().getText(id);
		searchEditText.setHint(hint);
	}
	public void setSelection(int index){
		searchEditText.setSelection(index);
	}

	/**
	 * 根据文字创建标签
	 *
	 * @param text
	 * @return
	 */
	private SearchTagButton createTagButton(String text) {
		SearchTagButton tagButton = new SearchTagButton(getContext());
		tagButton.setText(text);
		// Registering this view makes a tap on the button's delete control reach onDeleteClick and
		// then removeTagById.
		tagButton.setOnDeleteButtonClickListener(this);
		return tagButton;
	}


	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		String input = s.toString();
		exceedsWordLimit(input);
	}

}
