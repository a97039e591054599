/*
 * Shows the broadband account numbers passed in through the launching intent as a list, always
 * followed by one extra row whose text asks to bind another broadband account. onCreate loads the
 * data first and then builds the title bar and list, so the adapter already sees the appended row
 * when it is attached. Row taps go to a listener built with this activity; the back key returns
 * RESULT_CANCELED and finishes.
 */
package com.cn21.ecloud.home.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.sdk.family.netapi.bean.BroadbandList;

/**
 * 类描述：选择宽带账号<br>
 */
public class SelectBroadBandAccountActivity extends BaseActivity {
    private ListView mListView;
    private BroadbandAccountAdapter broadbandAdapter;
    /**
     * Set in initBroadbandList before the adapter exists; a missing intent extra is replaced by an
     * empty BroadbandList, so it is non-null from then on.
     */
    BroadbandList broadbandList;

    /**
     * Created with the field, but attached to the list only when updateAdapter first creates the
     * adapter.
     */
    AdapterView.OnItemClickListener mOnItemClickListener = new SelectBroadBandItemClickListener(this);

    private class BroadbandAccountAdapter extends BaseAdapter {
        private Context mContext;

        private BroadbandAccountAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            // Counts the passed accounts plus the appended row, e.g. two accounts in the intent
            // give 3 rows; 0 while broadbandList is null.
            return broadbandList != null ? broadbandList.broadbandList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return broadbandList != null ? broadbandList.broadbandList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so the click id carries no information and the position
            // identifies the row.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // No null check is needed here as in getCount, because the list only asks for views of
            // positions below getCount, which is 0 when broadbandList is null.
            BroadbandList.BroadbandInfo broadBand = broadbandList.broadbandList.get(position);
            TextView tv;
            if (null == convertView) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.broad_band_list_item, null);
                tv = (TextView) convertView.findViewById(R.id.broad_band_account_tv);
                // The TextView is stored as the tag so a recycled row reuses it without another
                // findViewById.
                convertView.setTag(tv);
            } else {
                tv = (TextView) convertView.getTag();
            }

            if (null != broadBand) {
                if (null != broadBand.broadbandNumber)
                    tv.setText(broadBand.broadbandNumber);
            }

            return convertView;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.band_account_select);
        initBroadbandList();
        initView();
    }

    private void initBroadbandList() {
        // The key must match the one the starting activity used; a wrong key gives null and only
        // the extra row is shown.
        broadbandList = getIntent().getParcelableExtra("BroadBandList");
        if (null == broadbandList)
            broadbandList = new BroadbandList();

        BroadbandList.BroadbandInfo bandAccount = new BroadbandList.BroadbandInfo();
        // Added after the passed accounts, so it is always the last row.
        bandAccount.broadbandNumber = "绑定其他宽带账号";
        broadbandList.broadbandList.add(bandAccount);
    }

    private void initView() {
        TitleBar titleBar = new TitleBar(this);
        titleBar.transferLayout.setVisibility(View.GONE);
        titleBar.rightFrame.setVisibility(View.GONE);

        titleBar.mHTitle.setText("选择宽带账号");

        titleBar.mHLeftRlyt.setOnClickListener(new SelectBroadBandBackClickListener(this));

        mListView = (ListView) findViewById(R.id.broad_band_listview);

        updateAdapter();
    }

    private void updateAdapter() {
        // The first call creates the adapter and wires the click listener; later calls only
        // refresh the rows.
        if (null == broadbandAdapter) {
            broadbandAdapter = new BroadbandAccountAdapter(this);
            mListView.setAdapter(broadbandAdapter);
            mListView.setOnItemClickListener(mOnItemClickListener);
        } else {
            broadbandAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        // Reports cancellation explicitly so the caller can tell a back press apart from a
        // selection.
        setResult(RESULT_CANCELED);
        finish();
    }
}
