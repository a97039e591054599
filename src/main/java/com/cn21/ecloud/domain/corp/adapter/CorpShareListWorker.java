/*
 * Presents a CorpShareList as a one-type list in which each CorpShare becomes a FOLDER row showing
 * its name, creator and creation time. The constructor and setShareList store the list and call
 * refreshItems. buildItems makes one row per entry of corpShareList, keeping their order.
 * FolderAdapter inflates and fills those rows and passes a tapped share to the ShareClickListener.
 */
package com.cn21.ecloud.domain.corp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.common.list.BaseListWorker;
import com.cn21.ecloud.utils.ToastUtils;
import com.cn21.sdk.corp.netapi.bean.CorpShare;
import com.cn21.sdk.corp.netapi.bean.CorpShareList;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CorpShareListWorker extends BaseListWorker {

    private Context context;
    private ShareClickListener listener;
    private CorpShareList shareList;

    public enum ItemType {
        FOLDER
    }


    /**
     * context and listener are set before the renderers are built, because createRenderers hands
     * the listener to FolderAdapter and createView inflates with the context.
     */
    public CorpShareListWorker(Context context, CorpShareList corpList, ShareClickListener listener) {
        this.shareList = corpList;
        this.context = context;
        this.listener = listener;

        refreshItems();
        initRenderers();
    }

    @Override
    protected Map<Integer, ItemRenderer> createRenderers() {
        Map<Integer, ItemRenderer> subItemWorkders = new HashMap<Integer, BaseListWorker.ItemRenderer>();
        subItemWorkders.put(ItemType.FOLDER.ordinal(), new FolderAdapter(listener));
        return subItemWorkders;
    }

    @Override
    protected List<ListItem> buildItems() {

        List<ListItem> items = new ArrayList<ListItem>();
        // A null list yields no rows.
        if (shareList == null) {
            return items;
        }

        for (CorpShare share : shareList.corpShareList) {
            ListItem item = new ListItem();
            item.type = ItemType.FOLDER.ordinal();
            item.data = share;
            items.add(item);
        }
        return items;
    }

    public interface ShareClickListener {
        public void onShareClicked(CorpShare share);
    }


    class FolderAdapter implements ItemRenderer {

        private ShareClickListener listener;

        public FolderAdapter(ShareClickListener listener) {
            this.listener = listener;
        }

        @Override
        public View createView(int position, ViewGroup parent) {
            // The holder is kept as the view's tag so bindView can fetch it instead of looking the
            // views up again.
            View view = LayoutInflater.from(context).inflate(R.layout.corp_share_list_item, null);
            view.setTag(new ViewHolder(view));
            return view;
        }

        @Override
        public void onItemClick(int position, View convertView, ViewGroup parent, Object item) {
            if (listener != null) {
                listener.onShareClicked((CorpShare) item);
            }
        }

        @Override
        public void bindView(View view, Object item, ViewGroup paret, int position) {

            CorpShare share = (CorpShare) item;
            ViewHolder holder = (ViewHolder) view.getTag();

            // A null share returns before any text is set, so the view keeps whatever it showed
            // before.
            if (share == null) {
                return;
            }

            holder.name.setText(share.coshareName);
            if (share.creatorName != null) {
                holder.creator.setText("创建者：" + share.creatorName);
            }
            if (share.createTime != null) {

                // createTime is parsed as year-month-day with seconds and shown as month-day
                // hour:minute, so the year and the seconds are dropped. A string that does not
                // parse is logged and leaves the time text unchanged.
                SimpleDateFormat shareDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                SimpleDateFormat currentDateFormat = new SimpleDateFormat("MM-dd HH:mm");

                Date shareDate;
                try {
                    shareDate = shareDateFormat.parse(share.createTime);
                    holder.time.setText(currentDateFormat.format(shareDate));
                } catch (ParseException e) {
                    ToastUtils.logException(e);
                }
            }
        }
    }

    class ViewHolder {
        @InjectView(R.id.folder_name_tv)TextView name;
        @InjectView(R.id.creator_tv)TextView creator;
        @InjectView(R.id.time_tv)TextView time;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Replaces the list and rebuilds the rows; null gives an empty list.
     */
    public void setShareList(CorpShareList shareList) {
        this.shareList = shareList;
        refreshItems();
    }
}
