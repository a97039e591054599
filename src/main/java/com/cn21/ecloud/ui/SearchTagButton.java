/*
 * A horizontal LinearLayout that wraps one tag-styled TextView: setText, setTextColor, setTextSize
 * and setBgColor pass straight through to it, and a tap on it reports this button's index, the
 * creation time in milliseconds, to a DeleteButtonClickListener.
 */
package com.cn21.ecloud.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn21.ecloud.R;

public class SearchTagButton extends LinearLayout{
	public interface DeleteButtonClickListener
	{
		public void onDeleteClick(long index);
	}
	
	private DeleteButtonClickListener deleteListener;
	private TextView textView;
	/**
	 * Taken from System.currentTimeMillis in init, so two tags created in the same millisecond
	 * share an index.
	 */
	private long index;
	public long getIndex() {
		return index;
	}

	public String getText()
	{
		return textView.getText().toString();
	}
	
	public void setBgColor(int color)
	{
		textView.setBackgroundColor(color);
	}
	
	public void setOnDeleteButtonClickListener(DeleteButtonClickListener listener)
	{
		this.deleteListener = listener;
	}
	
	public void setText(String text)
	{
		textView.setText(text);
	}
	
	public void setTextColor(int color)
	{
		textView.setTextColor(color);
	}
	
	public void setTextSize(float size)
	{
		textView.setTextSize(size);
	}
	
	private void buildTextView(Context context)
	{
		textView = new TextView(context);
		textView.setBackground(context.getResources().getDrawable(R.drawable.search_tag_bg));
		textView.setTextColor(Color.WHITE);
		textView.setText("Button");
		textView.setClickable(true);
		
		textView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Passes the index rather than the view, so the listener has to map it back to its
				// tag. The listener must be set before the first tap.
				deleteListener.onDeleteClick(index);
			}
		});
		
		addView(textView);
		
		// addView gives the child LinearLayout params, which is why this cast holds. The margin of
		// 10 is in pixels, not dp.
		LayoutParams params2 = (LinearLayout.LayoutParams)textView.getLayoutParams();
		params2.leftMargin = 10;
		
		textView.setLayoutParams(params2);
		
	}
	
	protected void init(Context context)
	{
		index = System.currentTimeMillis();
		setOrientation(LinearLayout.HORIZONTAL);
		
		buildTextView(context);
	}

	public SearchTagButton(Context context) {
		super(context);
		init(context);
	}

}
