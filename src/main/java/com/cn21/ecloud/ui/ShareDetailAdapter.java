/*
 * A list adapter that shows the receivers of a share, one row per receiver with a display name and
 * a rounded avatar. Rows are recycled through a ViewHolder: each getView cancels the avatar task
 * still bound to a reused row, sets the name, tags the icon with its position and starts a load.
 * Avatars come from an in-memory cache keyed by user account; on a miss, a background task
 * publishes a disk-cached copy early if one exists, then downloads the image, saves it to disk and
 * caches it in memory. A bitmap is put on the icon only when the icon's tag still equals the
 * position the task started for.
 */
package com.cn21.ecloud.ui;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.cache.BitmapLruCache;
import com.cn21.common.util.AsyncJob;
import com.cn21.common.util.RequestCallback;
import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.ShareFileDetails;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.service.StorageManager2;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.BitmapUtils;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.FileUtils2;
import com.cn21.ecloud.utils.Md5Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CancellationException;

public class ShareDetailAdapter extends BaseAdapter {

	/**
	 * Hosting activity: used for inflation, as the source of the picture executor, and for
	 * registering tasks that are cancelled automatically.
	 */
	private BaseActivity mContext;

	/**
	 * Memory cache of finished avatars keyed by userAccount, filled only by UserIconTask after a
	 * download that produced a bitmap.
	 */
	private BitmapLruCache<String, Bitmap> mLinearVisibleObjectCache;

	/**
	 * Read directly by getCount, getItem and getView.
	 */
	private List<ShareFileDetails.Receiver> mReceivers;
	
	public ShareDetailAdapter(BaseActivity context, List<ShareFileDetails.Receiver> receivers) {
		mContext = context;
		mReceivers = receivers;
		mLinearVisibleObjectCache = new BitmapLruCache<String, Bitmap>(50, 20);
	}
	
    /**
     * Loads one receiver's avatar off the UI thread. Only a weak reference to the ImageView is
     * kept, so a pending task does not hold the row, and the position captured at start is
     * compared with the view's tag so a late result is not shown on a recycled row.
     */
    class UserIconTask extends BaseAsyncTask {

		public UserIconTask(BaseActivity baseActivity, ImageView userIcon, ShareFileDetails.Receiver receiver, int position) {
			super(baseActivity);
			mActivity = baseActivity;
			iconRef = new WeakReference<ImageView>(userIcon);
			this.receiver = receiver;
			this.position = position;
		}
		
        protected void showProgressBitmap(Bitmap[] values) {
			if (mActivity != null && !mActivity.isFinishing()) {
				
				Bitmap bmp = values[0];
				if (bmp != null && iconRef != null) {
					ImageView iv = iconRef.get();
					if (iv != null) {
						// The tag is the position set in getView; if it differs, the view now
						// shows another receiver and the bitmap is not applied. The cast expects
						// an Integer tag.
						int tagPosition = (Integer)iv.getTag();
						if (tagPosition == position) {
							iv.setImageBitmap(bmp);
						}
					}
				}
			}
			
        }
        
        @Override
        protected Object doInBackground(Object[] params) {
            return downloadIcon((String[]) params);
        }
        
        protected void onPostExecute(Bitmap result) {
        	
  			// Once the activity is finishing, nothing is shown or cached.
  			if (mActivity == null || mActivity.isFinishing()) {
				return;
			}
  			ImageView iv = null;
  			if ( iconRef != null ) {
  				iv = iconRef.get();
  			}
  			if ( iv != null ) {
  				int tagPosition = (Integer)iv.getTag();
            	if (result != null) {
                    // The bitmap is cached under the receiver's account even when the row has
                    // moved on, so the next getView for that receiver finds it in memory.
                    mLinearVisibleObjectCache.put(receiver.userAccount, result);
                	if (tagPosition == position) {
                		iv.setImageBitmap(result);
                	}
            	}
  			}
        }

        /**
         * Bridges the untyped callback of the base task to the typed onPostExecute(Bitmap).
         */
        @Override
        protected void onPostExecute(Object result) {
            onPostExecute((Bitmap) result);
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            showProgressBitmap((Bitmap[]) values);
        }

        protected Bitmap downloadIcon(String[] params) {
        	String iconUrl = receiver.headPortraitUrl;
        	
    		Md5Utils md5Utils =new Md5Utils();
    		// The disk file name is the MD5 of the avatar URL, so one URL always maps to the same
    		// cached file; the download goes to a separate temp name built from the current time
    		// and a random int.
    		String iconMd5Str = "user_icon_" + md5Utils.getMD5String(iconUrl) + ".tmp";
    		String iconPathFile = StorageManager2.getInstance().getUserIconDir() + iconMd5Str;
    		
    		Random rand = new Random();
    		String tempIconCache = StorageManager2.getInstance().getTempDir() + System.currentTimeMillis() + rand.nextInt() + ".tmp";
    		
    		Bitmap iconBitmap = null;
        	FileOutputStream fout = null;
    		try {		
    			//判断缓存文件夹是否存在头像文件，如果存在直接显示
    			File iconFile = new File(iconPathFile);
    			if ( iconFile.exists() ) {
    				// An existing disk copy is scaled to 50x50, rounded and published at once; the
    				// download still runs afterwards and overwrites the disk copy if it decodes.
    				Bitmap cachedBitmap = BitmapUtils.getBitmapWithScale(iconPathFile, 50, 50);
    				if (cachedBitmap != null) {
    					Bitmap roundedBitmap = BitmapUtils.getRoundedCornerBitmap(cachedBitmap, false,1,1);
    					if (roundedBitmap != null) {
    						publishProgress(new Bitmap[]{roundedBitmap});
    					}
    				}
    			}
    			
    			//下载头像
    			cancelCurrentThread();
    			
    			fout = new FileOutputStream(tempIconCache);
    			mainService.download(iconUrl,0,0, fout,null);
    			iconBitmap = BitmapUtils.getBitmapWithScale(tempIconCache, 50, 50);
    			iconBitmap = BitmapUtils.getRoundedCornerBitmap(iconBitmap, false, 1,1);
    			// If the rounded bitmap is null, nothing is copied and null is returned, so
    			// onPostExecute leaves the icon unchanged.
    			if (iconBitmap != null) {
    				FileUtils2.copyFile(tempIconCache, iconPathFile);
    			}

    		} catch (CancellationException ex) {
    			// Cancellation and errors are only logged; the method then returns whatever
    			// iconBitmap holds, which is null if the failure came before decoding.
    			CommonUtils.logException(ex);
    		} catch (ECloudResponseException e) {
    			CommonUtils.logException(e);
    		} catch (Exception e) {
    			CommonUtils.logException(e);
    		} finally {
    			// The temp file is removed on every path, success or failure.
    			FileUtils2.deleteFile(tempIconCache);
    			if (fout != null) {
    				try {
    					fout.close();
    				} catch (IOException e) {
    					CommonUtils.logException(e);
    				}
    			}
    		}
    		
    		return iconBitmap;

    	}
        
		private BaseActivity mActivity;
		private WeakReference<ImageView> iconRef;
		private ShareFileDetails.Receiver receiver;
		private int position;
    }

	@Override
	public int getCount() {
		return mReceivers.size();
	}

	@Override
	public Object getItem(int position) {
		return mReceivers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShareFileDetails.Receiver receiver = mReceivers.get(position);
		ViewHolder viewHolder = null;
		// A new row inflates the layout and stores its holder in the view's tag; a reused row gets
		// the holder back and cancels the avatar task still bound to it, so that task cannot keep
		// working for the receiver the row showed before.
		if ( convertView == null ) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.share_detail_receiver_item, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}
		else {
			viewHolder = (ViewHolder)convertView.getTag();
	  		if (viewHolder.taskRef != null) {
  				RequestCallback taskRef = viewHolder.taskRef.get();
  				if (taskRef != null) {
	  				// Taken off the activity's auto-cancel list, then cancelled directly.
	  				mContext.removeAutoCancel(taskRef);
  					taskRef.cancel();
  				}
  				viewHolder.taskRef = null;
	  		}			
		}
		String userName = receiver.nickname;
		// Without a nickname, the name shown is the account passed through
		// CommonUtils.stripEmailDomain.
		if ( TextUtils.isEmpty(userName) ) {
			userName = CommonUtils.stripEmailDomain(receiver.userAccount);
		}
		viewHolder.userName.setText(userName);
		
		// The tag has to be set before loading, because the task compares it with its position
		// when it delivers a bitmap.
		viewHolder.userIcon.setTag(position);
		loadUserIcon(mContext,viewHolder.userIcon,receiver,viewHolder,position);
		return convertView;
	}
	
	public class ViewHolder {
		@InjectView(R.id.user_icon) ImageView userIcon;
		@InjectView(R.id.user_name) TextView userName;
		
		/**
		 * Weak handle to the task loading this row's avatar, so getView can cancel it when the row
		 * is reused.
		 */
		WeakReference<RequestCallback> taskRef;
		
		public ViewHolder(View parent) {
			ButterKnife.inject(this,parent);
		}
	}
	
    private void loadUserIcon(BaseActivity baseActivity,ImageView userIcon, ShareFileDetails.Receiver receiver,ViewHolder viewHolder,int position) {
    	if (baseActivity == null || receiver == null ) {
    		return ;
    	}
    	// No URL means no load. The icon is cleared so a recycled row shows no earlier image.
    	if(TextUtils.isEmpty(receiver.headPortraitUrl)){
    		userIcon.setImageDrawable(null);
    		return;
    	}
    	
    	// A cache hit is shown at once; on a miss a UserIconTask runs on the activity's picture
    	// executor, is registered for auto-cancel and is kept in the holder.
    	Bitmap bitmap = mLinearVisibleObjectCache.get(receiver.userAccount);
		if ( bitmap != null ) {
			userIcon.setImageBitmap(bitmap);
		}
		else {
			AsyncJob task = new UserIconTask(baseActivity, userIcon, receiver, position).executeOnExecutor(baseActivity.getPicExcutor(), new String[0]);
	  		baseActivity.autoCancel(task);

			viewHolder.taskRef = new WeakReference<RequestCallback>(task);
		}
	}
}
