/*
 * Watches the code field on the private-zone check screen and enables its confirm button only
 * while the text is exactly four characters long.
 */
package com.cn21.ecloud.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

class CodeTextWatcher
		implements TextWatcher
{
	final PrivateZoneCheckActivity activity;

	CodeTextWatcher(PrivateZoneCheckActivity paramPrivateZoneCheckActivity)
	{
		this.activity = paramPrivateZoneCheckActivity;
	}

	public void afterTextChanged(Editable paramEditable)
	{
		// Any other length falls through to disable the button, including empty or longer pasted
		// text; a fifth typed character greys it out again.
		if (paramEditable.length() == 4)
		{
			this.activity.confirmButton.setEnabled(true);
			// White text when enabled, light grey (#cccccc) when disabled.
			this.activity.confirmButton.setTextColor(Color.parseColor("#ffffff"));
			return;
		}
		this.activity.confirmButton.setEnabled(false);
		this.activity.confirmButton.setTextColor(Color.parseColor("#cccccc"));
	}

	public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
	{
	}

	public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
	{
	}
}
