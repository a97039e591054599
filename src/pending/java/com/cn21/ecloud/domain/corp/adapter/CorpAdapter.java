/*
 * A plain BaseAdapter that lists Corp entries, one row each with an icon, the corporation name and
 * a manager label. getView reuses a passed-in convertView and keeps its ViewHolder in the view's
 * tag, so the child views are looked up once per inflated row. The icon comes from the static
 * CorpListActivity.corpSortType, read every time a row is bound.
 */
package com.cn21.ecloud.domain.corp.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.corp.Activity.CorpListActivity;
import com.cn21.sdk.corp.netapi.bean.Corp;

import java.util.List;

public class CorpAdapter extends BaseAdapter {

    private List<Corp> corps;
    private BaseActivity activity;

    public CorpAdapter(BaseActivity activity, List<Corp> corps) {
        super();
        this.activity = activity;
        this.corps = corps;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return corps != null ? corps.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return corps != null ? corps.get(position) : null;
    }

    /**
     * The row id is the entry's corpId, or 0 when the list is null.
     */
    @Override
    public long getItemId(int arg0) {
        return corps != null ? corps.get(arg0).corpId : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.corp_list_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Corp corp = corps.get(position);
        // A corpSortType of 2 selects the school icon and any other value the corp icon. Because
        // the value is read at bind time, a change shows only on rows bound afterwards.
        if (CorpListActivity.corpSortType == 2)
            holder.corpIcon.setImageResource(R.drawable.school_list_item_icon);
        else
            holder.corpIcon.setImageResource(R.drawable.corp_list_item_icon);
        holder.corpName.setText(corp.corpName);
        // Java string concatenation appends a null managerName as the text "null".
        holder.corpManagerName.setText("超级管理员：" + corp.managerName);
        return convertView;
    }

    class ViewHolder {
        @InjectView(R.id.corp_icon_img)ImageView corpIcon;
        @InjectView(R.id.corp_name_tv)TextView corpName;
        @InjectView(R.id.corp_manager_tv)TextView corpManagerName;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    public void reset() {

    }

    public void setSelectionMode(boolean bselect) {

    }
}
