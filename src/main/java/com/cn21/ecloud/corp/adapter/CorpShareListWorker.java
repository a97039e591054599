/*
 * Turns a CorpShareList into list rows: each CorpShare becomes an Item of the single FOLDER type,
 * and one ShareViewFactory draws every row. That factory inflates a row and keeps its ViewHolder
 * in the view tag. Its handleClick fills the holder from a CorpShare, and its bindView passes the
 * CorpShare to the OnShareClickListener given to the constructor.
 */
package com.cn21.ecloud.corp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.common.adapter.ListDataAdapter;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.sdk.corp.netapi.bean.CorpShare;
import com.cn21.sdk.corp.netapi.bean.CorpShareList;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CorpShareListWorker extends ListDataAdapter {
	private CorpShareList corpShareList;
	private Context mContext;
	private OnShareClickListener listener;
    public static enum ItemType {
    	FOLDER
    }
  
    public interface OnShareClickListener{
    	public void onShareClick(CorpShare corpShare);
    }
    
    /**
     * corpShareList and listener, which createItems and createRenderers read, are assigned before
     * loadItems and loadRenderers are called.
     */
    public CorpShareListWorker(Context context, CorpShareList corpShareList, OnShareClickListener listener) {
    	
		this.corpShareList = corpShareList;
		mContext = context;
		this.listener = listener;
		
        loadItems();
        loadRenderers();
	}

    /**
     * Only loadItems is called here, not loadRenderers, and there is no setter for listener, so
     * the listener stays the one given at construction.
     */
    public void setCorpShareList(CorpShareList corpShareList) {
		this.corpShareList = corpShareList;
        loadItems();
    }

	@Override
	protected List<Item> createItems() {
		// A null wrapper gives an empty list, but a non-null wrapper must hold a non-null
		// corpShareList. Every item gets type FOLDER.ordinal(), which is 0 because FOLDER is the
		// only constant.
		List<Item> items = new ArrayList<Item>();
		if (corpShareList != null) {
			for (CorpShare corpShare : corpShareList.corpShareList) {
	            Item item = new Item();
	            item.type = ItemType.FOLDER.ordinal();
	            item.obj = corpShare;
	            items.add(item);
			}
		}
		return items;
	}

	@Override
	protected Map<Integer, ItemRenderer> createRenderers() {
        Map<Integer, ItemRenderer> map = new HashMap<Integer, ItemRenderer>();
        // Keyed by the same ordinal as every item, so all rows use this one renderer.
        map.put(ItemType.FOLDER.ordinal(), new ShareViewFactory(listener));
        return map;
	}
	
	class ViewHolder {
    	
		@InjectView(R.id.folder_name_tv)
    	TextView name;
    	
    	@InjectView(R.id.creator_tv)
    	TextView creator;
    	
    	@InjectView(R.id.time_tv)
        TextView time;

        public ViewHolder(View root) {
            ButterKnife.inject(this, root);
        }
    }
    
    class ShareViewFactory implements ItemRenderer {
    	
    	private OnShareClickListener listener;
    	
    	public ShareViewFactory(OnShareClickListener listener) {
			this.listener = listener;
		}
    	@Override
        public View createView(int position, ViewGroup parent) {
            // Inflated without a parent. The ViewHolder is stored as the tag because handleClick
            // reads it back with getTag.
            View sharelistitem = LayoutInflater.from(CorpShareListWorker.this.mContext).inflate(R.layout.corp_share_list_item, null);
            CorpShareListWorker.ViewHolder holder = new CorpShareListWorker.ViewHolder(sharelistitem);
            sharelistitem.setTag(holder);
            return sharelistitem;
        }

        @Override
        public void bindView(int position, View view, ViewGroup parent, Object obj) {
        	// Only forwards the row's object, cast to CorpShare, to the listener; no view is
        	// changed here.
        	if(listener != null)
        		listener.onShareClick((CorpShare)obj);
        }
        
		@Override
		public void handleClick(View view, Object obj, ViewGroup parent,int position) {
			 CorpShare share = (CorpShare)obj;
	         // The tag cast needs a view made by createView. The creator and time views keep their
	         // earlier text when the share's value is null.
	         ViewHolder holder = (ViewHolder)view.getTag();
	        
	         if (share != null) {
	        	 holder.name.setText(share.coshareName);
	
	        	 if (share.creatorName != null) {
		        	 holder.creator.setText("创建者：" + share.creatorName);
		         }
	           
		         if (share.createTime != null) {
		          	// createTime is parsed as yyyy-MM-dd HH:mm:ss and shown as MM-dd HH:mm, which
		          	// drops the year and seconds. A string in any other form is logged and leaves
		          	// the time text unchanged.
		          	SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		          	SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
		          	
					try {
						Date createTime = df.parse(share.createTime);
						holder.time.setText(format.format(createTime));
					} catch (ParseException e) {
						CommonUtils.logException(e);
					}
				 }
	         }
		}
    }
}
