/*
 * Lists local folders as ListDataAdapter rows showing a name, a file count and a thumbnail. The
 * constructor and setFolders turn each LocalFolderBean into a DIRECTORY item. FolderItemWorker
 * inflates the rows and fills them in handleClick, which tags the icon with its position and then
 * calls loadThumbnail. A thumbnail comes from a cache keyed by thumbsNailsId, or else from a
 * ThumbnailTask on the activity's picture executor. That task caches the result and shows it only
 * if the icon still carries the same position tag. The context must be a BaseActivity.
 */
package com.cn21.ecloud.ui.listworker;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.cache.BitmapLruCache;
import com.cn21.common.util.AsyncJob;
import com.cn21.common.util.RequestCallback;
import com.cn21.ecloud.R;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.cloudbackup.adapter.LocalFolderBean;
import com.cn21.ecloud.common.adapter.ListDataAdapter;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.BitmapUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalFolderListWorker extends ListDataAdapter {
   private Context mContext;
   private List<LocalFolderBean> folders;
   private LocalFolderListWorker.FolderClickListener listener;
   /**
    * Unlike the items, this cache survives setFolders, so a folder whose thumbsNailsId is already
    * cached shows its thumbnail at once after a refresh.
    */
   private BitmapLruCache<Long, Bitmap> mLinearVisibleObjectCache;

   public LocalFolderListWorker(Context context, List<LocalFolderBean> folders, LocalFolderListWorker.FolderClickListener listener) {
      this.mContext = context;
      this.folders = folders;
      this.listener = listener;
      this.mLinearVisibleObjectCache = new BitmapLruCache(50, 20);
      this.loadItems();
      this.loadRenderers();
   }

   /**
    * On a miss, the task is started with an empty argument array because createThumbnail reads the
    * bean instead. The holder keeps only a weak reference, so the holder does not keep the task
    * reachable.
    */
   private void loadThumbnail(LocalFolderListWorker.ViewHolder holder, ImageView thumbnail, int position, LocalFolderBean folderBean) {
      Bitmap bitmap = this.mLinearVisibleObjectCache.get(folderBean.thumbsNailsId);
      if(bitmap != null) {
         thumbnail.setImageBitmap(bitmap);
      } else {
         AsyncJob task = (new LocalFolderListWorker.ThumbnailTask((BaseActivity)this.mContext, thumbnail, position, folderBean)).executeOn(((BaseActivity)this.mContext).getPicExcutor(), new String[0]);
         ((BaseActivity)this.mContext).autoCancel(task);
         holder.loadTask = new WeakReference(task);
      }

   }

   public void setFolders(List<LocalFolderBean> dataList) {
      this.folders = dataList;
      this.loadItems();
   }

   /**
    * folders must not be null here, since size() is called on it directly. Each bean becomes one
    * DIRECTORY item, in list order.
    */
   @Override
   protected List<Item> createItems() {
      ArrayList data = new ArrayList();

      for(int i = 0; i < this.folders.size(); ++i) {
         Item item = new Item();
         item.type = LocalFolderListWorker.ItemType.DIRECTORY.ordinal();
         item.obj = this.folders.get(i);
         data.add(item);
      }

      return data;
   }

   @Override
   protected Map<Integer, ItemRenderer> createRenderers() {
      HashMap renderers = new HashMap();
      renderers.put(Integer.valueOf(LocalFolderListWorker.ItemType.DIRECTORY.ordinal()), new LocalFolderListWorker.FolderItemWorker(this.listener));
      return renderers;
   }

   public class ViewHolder {
      WeakReference<RequestCallback> loadTask;
      @InjectView(R.id.iv_local_folder_icon)
      ImageView ivLocalFolderIcon;
      @InjectView(R.id.tv_local_folder)
      TextView tvLocalFolder;
      @InjectView(R.id.tv_folder_count)
      TextView tvCount;

      ViewHolder(View view) {
         ButterKnife.inject(this, view);
      }
   }

   /**
    * Holds the ImageView only weakly, and remembers the position it was started for so it can
    * compare that with the view's tag when a bitmap arrives.
    */
   class ThumbnailTask extends BaseAsyncTask {
      private BaseActivity activity;
      private WeakReference<ImageView> imageRef;
      private LocalFolderBean bean;
      private int position;

      public ThumbnailTask(BaseActivity activity, ImageView thumbnail, int position, LocalFolderBean folderBean) {
         super(activity);
         this.activity = activity;
         this.imageRef = new WeakReference(thumbnail);
         this.position = position;
         this.bean = folderBean;
      }

      /**
       * Handles progress updates by showing values[0] if the activity is still running and the
       * view is still tagged with this task's position. Unlike onPostExecute, it never caches the
       * bitmap.
       */
      protected void showThumbnail(Bitmap[] values) {
         if(this.activity != null && !this.activity.isFinishing()) {
            Bitmap bitmap = values[0];
            if(bitmap == null) {
               return;
            }

            if(this.imageRef != null) {
               ImageView imageView = this.imageRef.get();
               if(imageView != null) {
                  Object tag = imageView.getTag();
                  int tagPos = ((Integer)tag).intValue();
                  // the view may have been recycled for another position
                  if(tagPos != this.position) {
                     return;
                  }

                  imageView.setImageBitmap(bitmap);
               }
            }
         }

      }

      @Override
      protected Object doInBackground(Object[] params) {
         return this.createThumbnail((String[])params);
      }

      /**
       * While the activity runs and the view still exists, a non-null bitmap is cached even if the
       * view has moved on. Example: a task started for position 3 whose view is now tagged 7
       * stores its bitmap under bean.thumbsNailsId but leaves the view alone. A null bitmap is
       * neither cached nor shown.
       */
      protected void onPostExecute(Bitmap bitmap) {
         if(this.activity != null && !this.activity.isFinishing()) {
            ImageView imageView = this.imageRef != null?this.imageRef.get():null;
            if(imageView != null) {
               Object tag = imageView.getTag();
               int tagPos = ((Integer)tag).intValue();
               if(bitmap != null) {
                  LocalFolderListWorker.this.mLinearVisibleObjectCache.put(this.bean.thumbsNailsId, bitmap);
                  if(tagPos == this.position) {
                     imageView.setImageBitmap(bitmap);
                  }
               }
            }
         }

      }

      @Override
      protected void onPostExecute(Object result) {
         this.onPostExecute((Bitmap)result);
      }

      @Override
      protected void onProgressUpdate(Object[] values) {
         this.showThumbnail((Bitmap[])values);
      }

      /**
       * params are ignored; the thumbnail is built from the bean given to the constructor.
       */
      protected Bitmap createThumbnail(String[] params) {
         return BitmapUtils.getFolderThumbnail(LocalFolderListWorker.this.mContext, this.bean);
      }
   }

   class FolderItemWorker implements ItemRenderer {
      LocalFolderListWorker.FolderClickListener listener;

      public FolderItemWorker(LocalFolderListWorker.FolderClickListener listener) {
         this.listener = listener;
      }

      @Override
      public View createView(int type, ViewGroup parent) {
         View convertView = LayoutInflater.from(LocalFolderListWorker.this.mContext).inflate(R.layout.local_image_folder_item2, (ViewGroup)null, false);
         LocalFolderListWorker.ViewHolder holder = LocalFolderListWorker.this.new ViewHolder(convertView);
         convertView.setTag(holder);
         return convertView;
      }

      /**
       * Only notifies the listener, passing the type argument as onFolderClick's position; the
       * row's content is filled in handleClick.
       */
      @Override
      public void bindView(int type, View convertView, ViewGroup parent, Object value) {
         if(this.listener != null) {
            this.listener.onFolderClick(type);
         }

      }

      @Override
      public void handleClick(View convertView, Object value, ViewGroup parent, int position) {
         LocalFolderBean bean = (LocalFolderBean)value;
         LocalFolderListWorker.ViewHolder holder = (LocalFolderListWorker.ViewHolder)convertView.getTag();
         holder.tvLocalFolder.setText(bean.folderSimpleName);
         // The count is followed by a fixed suffix character, so fileCount 12 gives "12" plus that
         // suffix.
         holder.tvCount.setText(bean.fileCount + "\u5f20");
         // The tag must be set before loadThumbnail, because a task finishing later casts it to
         // Integer and compares it with its own position.
         holder.ivLocalFolderIcon.setTag(Integer.valueOf(position));
         LocalFolderListWorker.this.loadThumbnail(holder, holder.ivLocalFolderIcon, position, bean);
      }
   }

   public interface FolderClickListener {
      void onFolderClick(int position);
   }

   public static enum ItemType {
      DIRECTORY;

      private ItemType() {
      }
   }
}
