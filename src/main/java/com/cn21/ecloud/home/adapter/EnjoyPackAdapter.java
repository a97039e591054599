/*
 * Feeds a list of EnjoyPackBean offers to an Android list as rows, in one of two row layouts
 * chosen once by the nationMode flag passed to the constructor. getView inflates a new row or
 * reuses a recycled one, keeping its view holder in the view's tag. It then fills the size, rate
 * and monthly price text, and shows the selection marker on the row whose position matches
 * selectedPosition. setSelectedPosition changes that position and asks the list to redraw.
 */
package com.cn21.ecloud.home.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.bean.EnjoyPackBean;

import java.util.List;

public class EnjoyPackAdapter extends BaseAdapter {
	
	private Context mContext;
	private List<EnjoyPackBean> packList;
	
	public EnjoyPackAdapter(Context context, List<EnjoyPackBean> list, boolean nationMode) {
		this.mContext = context;
		this.packList = list;
		this.nationMode = nationMode;
	}
	
	/**
	 * Field initializers run before the constructor body, so the nationMode value set by the
	 * constructor is not overwritten by the false initializer below. A value of -1 matches no
	 * position, meaning nothing is selected.
	 */
	private int selectedPosition = -1;// 选中的位置
	private boolean nationMode = false;

	/**
	 * notifyDataSetChanged makes the list call getView again, which moves the selected background
	 * and tag to the new row.
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so getView, which indexes packList without a check, is
		// never asked for any.
		return packList != null ? packList.size() : 0 ;
	}

	@Override
	public Object getItem(int position) {
		return packList != null ? packList.get(position) : null ;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// nationMode has no setter, so every recycled convertView was built by the same branch and
		// its tag casts to the matching holder type.
		if (nationMode) {
			ViewHolderNation holder = null;
			
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.enjoy_nation_pack_order_item, null);
				holder = new ViewHolderNation(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolderNation) convertView.getTag();
			}
			
			EnjoyPackBean bean = packList.get(position);
			// A zero size clears the text, so a recycled row does not keep the previous row's
			// size text.
			if (bean.upSpace != 0) {
				holder.mSizeTopTv.setText("空间大小" + bean.upSpace + "G");
			} else {
				holder.mSizeTopTv.setText("");
			}
			// A negative price hides the label, while zero or more shows it; for example, 10 gives
			// "10元/月". VISIBLE is set again because a recycled row may have been hidden.
			if (bean.price >= 0) {
				holder.mPriceTv.setVisibility(View.VISIBLE);
				holder.mPriceTv.setText(bean.price + "元/月");
				holder.mPriceTv.setGravity(Gravity.CENTER);
			} else {
				holder.mPriceTv.setVisibility(View.GONE);
			}
			
			// Both branches set the selection state, since a reused row may still carry the
			// previous row's selection.
			if (selectedPosition == position) {
				holder.mItemLayout.setSelected(true);
				holder.mSelectedTag.setVisibility(View.VISIBLE);
			} else {
				holder.mItemLayout.setSelected(false);
				holder.mSelectedTag.setVisibility(View.GONE);
			}
			
		} else {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.enjoy_pack_order_item, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			EnjoyPackBean bean = packList.get(position);
			if (bean.upSpace != 0) {
				holder.mSizeTopTv.setText("空间大小" + bean.upSpace + "G");
			} else {
				holder.mSizeTopTv.setText("");
			}
			
			if (bean.downSpace != 0) {
				holder.mSizeBottomTv.setText("空间大小" + bean.downSpace + "G");
			} else {
				holder.mSizeBottomTv.setText("");
			}
			
			// Rate labels are hidden on zero, while the size labels above are cleared.
			if (bean.upRate != 0) {
				holder.mUpRefervalTv.setVisibility(View.VISIBLE);
				holder.mUpRefervalTv.setText(bean.upRate + "M以上宽带");
			} else {
				holder.mUpRefervalTv.setVisibility(View.GONE);
			}
			
			if (bean.downRate != 0) {
				holder.mDownRefervalTv.setVisibility(View.VISIBLE);
				holder.mDownRefervalTv.setText(bean.downRate + "M以下宽带");
			} else {
				holder.mDownRefervalTv.setVisibility(View.GONE);
			}
			
			if (bean.price >= 0) {
				holder.mPriceTv.setVisibility(View.VISIBLE);
				holder.mPriceTv.setText(bean.price + "元/月");
				holder.mPriceTv.setGravity(Gravity.CENTER);
			} else {
				holder.mPriceTv.setVisibility(View.GONE);
			}
			
			if (selectedPosition == position) {
				holder.mItemLayout.setSelected(true);
				holder.mSelectedTag.setVisibility(View.VISIBLE);
			} else {
				holder.mItemLayout.setSelected(false);
				holder.mSelectedTag.setVisibility(View.GONE);
			}
		}
		
		return convertView;
	}
	
	
	/**
	 * Holds the seven views of the regular row, found once by ButterKnife so that getView only
	 * reads fields.
	 */
	class ViewHolder {
		@InjectView(R.id.content_layout)
		RelativeLayout mItemLayout;
		@InjectView(R.id.size_top_tv)
		TextView mSizeTopTv;
		@InjectView(R.id.size_bottom_tv)
		TextView mSizeBottomTv;
		@InjectView(R.id.price_tv)
		TextView mPriceTv;
		@InjectView(R.id.up_referval_tv)
		TextView mUpRefervalTv;
		@InjectView(R.id.down_referval_tv)
		TextView mDownRefervalTv;
		@InjectView(R.id.selected_tag)
		ImageView mSelectedTag;

		public ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}
	
	class ViewHolderNation {
		@InjectView(R.id.content_layout)
		RelativeLayout mItemLayout;
		@InjectView(R.id.size_top_tv)
		TextView mSizeTopTv;
		@InjectView(R.id.price_tv)
		TextView mPriceTv;
		@InjectView(R.id.selected_tag)
		ImageView mSelectedTag;

		public ViewHolderNation(View view) {
			ButterKnife.inject(this, view);
		}
	}
}
