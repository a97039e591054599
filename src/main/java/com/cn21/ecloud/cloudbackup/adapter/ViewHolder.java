/*
 * Package-private holder for a single TextView reference, nickeNameView.
 */
package com.cn21.ecloud.cloudbackup.adapter;

import android.widget.TextView;

class ViewHolder {

	public TextView nickeNameView;
}
