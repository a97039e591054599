/*
 * Shows one row per map key (a display name), with the number of calls under that key and the date
 * of the most recent one. getItem hands out the Map.Entry at a position, following the map's
 * iteration order.
 */
package com.cn21.ecloud.cloudbackup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cn21.ecloud.cloudbackup.R;
import com.cn21.ecloud.cloudbackup.enums.CallLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 查看通话记录 adapter
 *
 */
public class SeeCallLogAdaper extends BaseAdapter {
	private HashMap<String, List<CallLog>> callLogInfo = null;
	int i = 0;
	final LayoutInflater infater;

	/**
	 * @param context
	 * @param callLogInfo
	 *            <key>显示在联系人名称处，对应的通话记录作为<v>的HashMap
	 */
	public SeeCallLogAdaper(Context context, HashMap<String, List<CallLog>> callLogInfo) {
		infater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.callLogInfo = callLogInfo;
	}

	@Override
	public int getCount() {
		// A null map shows as an empty list.
		return callLogInfo == null ? 0 : callLogInfo.size();
	}

	/**
	 * @param position
	 * @return 注意：此处返回的是Map.Entry,而不是对应的List<CallLog > ,所以无法直接强转为List<CallLog
	 *         >, 若要强转为List<CallLog >，需调用 ((Map.Entry<String, List<CallLog>>)
	 *         getItem(position)).getValue(); eg:List<CallLog>list =
	 *         (List<CallLog>)((Map.Entry<String, List<CallLog>>) getItem(position))
	 *         .getValue();
	 */
	@Override
	public Object getItem(int position) {
		if (callLogInfo != null && position < callLogInfo.size()) {
			// The entry set is copied to an array on each call, so the lookup is linear in the map
			// size and follows HashMap iteration order.
			return callLogInfo.entrySet().toArray()[position];
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressWarnings("unchecked") 
	@Override
	public View getView(int postion, View convertView, ViewGroup parent) {
		View mView = null;
		// convertView is ignored and a new row is inflated on each call.
		if (callLogInfo.size() > postion) {
			mView = infater.inflate(R.layout.cloudbackup_item_record, null);
			TextView tv_contactname = (TextView) mView.findViewById(R.id.cloudbackup_record_contactname);
			TextView tv_num = (TextView) mView.findViewById(R.id.cloudbackup_record_sum);

			TextView tv_date = (TextView) mView.findViewById(R.id.cloudbackup_record_date);
			Map.Entry<String, List<CallLog>> mEntry = (Map.Entry<String, List<CallLog>>) getItem(postion);
			tv_contactname.setText(mEntry.getKey());

			tv_num.setText("(" + mEntry.getValue().size() + ")");
			// 获取最近一条通话记录
			long mLastDate = mEntry.getValue().get(0).date;
			for (CallLog mInfo : mEntry.getValue()) {
				mLastDate = mLastDate > mInfo.date ? mLastDate : mInfo.date;
				
			}
			// Formats the date and a 24-hour time, separated by two spaces.
			SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
			tv_date.setText(sdr.format(new Date(mLastDate)));
			// The row's tag holds the full call log list for this key.
			mView.setTag(mEntry.getValue());
		}
		return mView;
	}

}
