/*
 * Turns a flat list of photos into list rows of up to four thumbnails and renders them, with one
 * shared selection that tracks photos by their index in the flat list. createItems chunks the
 * photos into ImgsRow items and sets the selection range to cover them. ImgsAdapter inflates a row
 * layout, keeps an ImgsViewHolder in the view's tag and fills the four cells from the row, loading
 * thumbnails with Glide. Each row stores the flat index of its first photo, so clicks, hit tests
 * and getSelectedPhotos translate between cell and flat index as photoOffset plus column.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.PhotoFile;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.common.adapter.ListDataAdapter;
import com.cn21.ecloud.common.adapter.SelectableList;
import com.cn21.ecloud.common.task.CancelManager;
import com.cn21.ecloud.common.task.ImageLoader;
import com.cn21.ecloud.common.touch.PositionFinder;
import com.cn21.ecloud.file.thumbnail.ThumbnailUrls;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UnknownTimePhotoListWorker extends ListDataAdapter {
    /**
     * On a 1080-pixel-wide screen the width is 270 and the height is (1080 - 48) / 4 = 258;
     * createView applies both to each cell, and bindImage requests square thumbnails of itemWidth.
     */
    public static final int itemWidth = AppConfig2.screenWidth / 4;
    public static final int itemHeight = (AppConfig2.screenWidth - 48) / 4;
    public enum ItemType{
        IMAGES_LINE
    }
    public interface PhotoListener{
        void onPhotoClick(PhotoFile photo, int posInList);
        void onPhotoLongClick(PhotoFile photo, int posInList);
    }

    private List<PhotoFile> photos;
    private Context mContext;
    private SelectableList selection;
    private PhotoListener listener;
    /**
     * The selection is created before loadItems because building the rows in createItems sets its
     * range.
     */
    public UnknownTimePhotoListWorker(Context mContext, List<PhotoFile> photos ,PhotoListener listener) {
        this.mContext = mContext;
        this.photos = photos;
        this.listener = listener;

        selection = new SelectableList(-1, -1, null);
        loadItems();
        loadRenderers();
    }

    /**
     * One list row: up to four photos, the flat index of its first photo, and its row number,
     * which picks the placeholder color pattern.
     */
    public static class ImgsRow
    {
        public List<PhotoFile> photos = new ArrayList<PhotoFile>();
        public int photoOffset;
        public int rowIndex;
        public ImgsRow(List<PhotoFile> photos, int photoOffset, int rowIndex)
        {
            // Copies the photos instead of keeping the list, because createItems clears and reuses
            // its buffer after each row.
            this.photos.addAll(photos);
            this.photoOffset = photoOffset;
            this.rowIndex = rowIndex;
        }
    }

    class ImgsAdapter implements ItemRenderer {
        ImageLoader loader;
        PhotoListener listener;
        /**
         * Requires mContext to be a BaseActivity, since the loader is built from that activity's
         * picture executor and auto-cancel controller.
         */
        public ImgsAdapter(PhotoListener listener)
        {
            this.listener = listener;
            loader = new CancelManager(
                ((BaseActivity)mContext).getPicExcutor(),
                ((BaseActivity)mContext).getAutoCancelController()
            );
        }

        @Override
		public View createView(int position, ViewGroup parent) {
            // Inflates without a parent; each cell then gets fixed itemWidth by itemHeight params,
            // and the holder goes into the view's tag, where handleClick reads it back.
            View view = LayoutInflater.from(mContext).inflate(R.layout.photo_date_imgs_show, null, false);

            ImgsViewHolder holder = new ImgsViewHolder(view);

            for(int i = 0; i < 4; i++)
            {
                holder.getLocLayout(i).setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemHeight));
            }
            view.setTag(holder);

            return view;
		}

        @Override
		public void bindView(int position, View convertView,
				ViewGroup parent, Object data) {
		}

        // Placeholder color alternates by row parity and column
        private Drawable pickPlaceholder(int nLineNo, int nFlashPos)
        {
            // Row parity picks a pattern and the column picks a 1-based color index: row 0 column
            // 0 gives 3, so day_view_bg_3; row 1 column 0 gives 2, so day_view_bg_2. Columns must
            // be 0 to 3.
            int[][] tabs = {{3,2,1,4},{2,3,4,1}};
            int[] colors = {R.color.day_view_bg_1, R.color.day_view_bg_2,
                    R.color.day_view_bg_3, R.color.day_view_bg_4};

            return	mContext.getResources().getDrawable(colors[tabs[nLineNo % 2][nFlashPos] - 1]);
        }
        private void bindImage(final ImageView imageView, String url, long imageId, int rowIndex, int colIndex)
        {
            // The view's tag holds the image id, so a view already showing this photo is left
            // alone and no second request starts; any other tag, including none, resets the
            // placeholder and starts a load.
            if(	!(imageView.getTag() instanceof Long) ||
                    ((Long)imageView.getTag()).longValue() != imageId )
            {
                Drawable d = pickPlaceholder(rowIndex, colIndex);
                imageView.setImageDrawable(d);
                imageView.setTag(imageId);

                ImageLoadTarget target = new ImageLoadTarget(this, itemWidth, itemWidth, imageView, imageId);
                // Loads with no animation, a fixed error drawable, the source kept in disk cache,
                // and the row's placeholder meanwhile.
                Glide.with(mContext).load(url).dontAnimate().error(R.drawable.album_error_photo)

                .diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(d).into(target);
            }
        }

        @Override
		public void handleClick(View convertView, Object data,
				ViewGroup parent, int position) {
            // Binds a row to a recycled view: all four cells are hidden first so cells past the
            // end of a short row stay invisible, then one cell per photo is shown. This relies on
            // createItems never putting more than four photos in a row.
            ImgsRow ni = (ImgsRow)data;
            ImgsViewHolder holder =(ImgsViewHolder) convertView.getTag();
            holder.row = ni;

            for(int i = 0; i < 4; i++)
            {
                holder.getShowImage(i).setVisibility(View.INVISIBLE);
                holder.getBackUpImage(i).setVisibility(View.INVISIBLE);
            }

            for(int i = 0; i < ni.photos.size(); i++)
            {
                PhotoFile photo = ni.photos.get(i);
                // Flat index of the photo: in the row at offset 8, column 1 gives 9, the position
                // the selection and listeners use.
                int photoPos = ni.photoOffset + i;

                final ImageView imageView = holder.getShowImage(i);
                imageView.setVisibility(View.VISIBLE);
                // A null photo or a zero file id shows the cell but starts no thumbnail load.
                if(photo != null && photo.phFileId != 0) {
                    String url = ThumbnailUrls.getThumbnailUrl(photo.phFileId, 0);
                    bindImage(imageView, url, photo.phFileId, ni.rowIndex, i);
                }

                // In select mode the badge shows the checked state and a checked photo is dimmed
                // to AppConfig2.selectedAlpha.
                if(selection.isSelectMode())
                {
                    holder.getBackUpImage(i).setVisibility(View.VISIBLE);
                    holder.getBackUpImage(i).setSelected(selection.isItemChecked(photoPos) == true);
                    imageView.setAlpha(selection.isItemChecked(photoPos) == true ?
                            AppConfig2.selectedAlpha : 1.0F);
                }
                else
                {
                    imageView.setAlpha(1.0F);
                }
                if(!selection.isSelectMode())
                {
                    imageView.setOnClickListener(new PhotoClickListener2(this, photo, photoPos));
                    imageView.setOnLongClickListener(new PhotoLongClickListener2(this, photo, photoPos));
                }
                else
                {

                    // Only clickability is switched off here; listeners set on an earlier bind
                    // stay attached.
                    imageView.setClickable(false);
                    imageView.setLongClickable(false);
                }
            }
        }		
		
	}
    /**
     * Maps a screen point to the flat index of the photo under it; cell bounds come from
     * getLocationOnScreen, so x and y must be screen coordinates. With offset 4, a touch in the
     * third cell gives 6; no hit, or no row bound yet, gives -1.
     */
    int hitTestPhoto(ImgsViewHolder holder, float x, float y)
    {
        ImgsRow row = holder.row;

        for(int i = 0; row != null && i < row.photos.size(); i++)
        {
            ImageView imageViews[] = {
                    holder.showImg1, holder.showImg2,
                    holder.showImg3, holder.showImg4};

            if(i < imageViews.length) {
                ImageView view = imageViews[i];
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                int viewX = location[0];
                int viewY = location[1];

                int viewWidth = view.getWidth();
                int viewHeight = view.getHeight();

                RectF rectf = new RectF(
                        viewX, viewY,
                        viewX + viewWidth, viewY + viewHeight);

                if(rectf.contains(x, y))
                {
                    return i + row.photoOffset;
                }
            }
        }

        return -1;
    }
    /**
     * Holds one row view's cells, filled by the generated injector, plus the row last bound in
     * handleClick, which hitTestPhoto reads.
     */
    public class ImgsViewHolder
    {

        @InjectView(R.id.rl_loc_imgs1)
        RelativeLayout rlLocImgs1;
        @InjectView(R.id.rl_loc_imgs2)
        RelativeLayout rlLocImgs2;
        @InjectView(R.id.rl_loc_imgs3)
        RelativeLayout rlLocImgs3;
        @InjectView(R.id.rl_loc_imgs4)
        RelativeLayout rlLocImgs4;

        @InjectView(R.id.loc_show_img1)
        public ImageView showImg1;
        @InjectView(R.id.loc_show_img2)
        public ImageView showImg2;
        @InjectView(R.id.loc_show_img3)
        public ImageView showImg3;
        @InjectView(R.id.loc_show_img4)
        public ImageView showImg4;

        @InjectView(R.id.backupedImageView1)
        ImageView backUpImg1;
        @InjectView(R.id.backupedImageView2)
        ImageView backUpImg2;
        @InjectView(R.id.backupedImageView3)
        ImageView backUpImg3;
        @InjectView(R.id.backupedImageView4)
        ImageView backUpImg4;

        public ImgsRow row;

        List<WeakReference<com.cn21.common.util.RequestCallback>> pendingRequests = new ArrayList<WeakReference<com.cn21.common.util.RequestCallback>>();

        public ImgsViewHolder(View layout)
        {
            ButterKnife.inject(this, layout);
        }

        /**
         * Each of the three getters maps column 0 to 3 to its field and returns null for any other
         * column.
         */
        ImageView getShowImage(int pos)
        {
            ImageView viewImg = null;
            switch(pos)
            {
                case 0:
                    viewImg = showImg1;
                    break;
                case 1:
                    viewImg = showImg2;
                    break;
                case 2:
                    viewImg = showImg3;
                    break;
                case 3:
                    viewImg = showImg4;
                    break;
            }

            return viewImg;
        }

        ImageView getBackUpImage(int pos)
        {
            ImageView backUp = null;
            switch(pos)
            {
                case 0:
                    backUp = backUpImg1;
                    break;
                case 1:
                    backUp = backUpImg2;
                    break;
                case 2:
                    backUp = backUpImg3;
                    break;
                case 3:
                    backUp = backUpImg4;
                    break;
            }

            return backUp;
        }

        RelativeLayout getLocLayout(int pos)
        {
            RelativeLayout rlLocImg = null;
            switch(pos)
            {
                case 0:
                    rlLocImg = rlLocImgs1;
                    break;
                case 1:
                    rlLocImg = rlLocImgs2;
                    break;
                case 2:
                    rlLocImg = rlLocImgs3;
                    break;
                case 3:
                    rlLocImg = rlLocImgs4;
                    break;
            }
            return rlLocImg;
        }
    }
    public void setPhotos(List<PhotoFile> photos) {
        this.photos = photos;
        // 更新适配器数据
        loadItems();
    }

    /**
     * Returns null for an index outside the current list, such as a checked position left over
     * after setPhotos shrank it.
     */
    private PhotoFile getPhoto(int pos)
    {
        if(pos >= 0 && pos < photos.size())
        {
            return photos.get(pos);
        }
        else
        {
            return null;
        }
    }

    public PositionFinder createListAdapter(ListView listView)
    {
        return new FindTouchedItemListener(this, listView);
    }

    /**
     * Maps each checked flat position back to its photo, skipping positions getPhoto cannot
     * resolve.
     */
    public List<PhotoFile> getSelectedPhotos()
    {
        List<PhotoFile> selectedPhotos = new ArrayList<PhotoFile>();

        for(Integer sel : selection.getCheckedPositions())
        {
            PhotoFile photo = getPhoto(sel.intValue());
            if(photo != null)
            {
                selectedPhotos.add(photo);
            }
        }

        return selectedPhotos;
    }

    @Override
    public List<Item> createItems() {
        List<Item> items = new ArrayList<Item>();
        // A null photo list yields no rows and leaves the selection range unchanged.
        if(photos != null) {

            // make image rows
            int rowIndex = 0;
            List<PhotoFile> planPhotos = new ArrayList<PhotoFile>(4);
            int photoOffset = 0;
            // Chunks photos into rows of four: 10 photos give rows at offsets 0, 4 and 8 holding
            // 4, 4 and 2 photos, with row indexes 0, 1 and 2.
            for (PhotoFile info : photos) {
                planPhotos.add(info);
                if (planPhotos.size() == 4) {
                    Item item = new Item();
                    item.type = ItemType.IMAGES_LINE.ordinal();
                    item.obj = new ImgsRow(planPhotos, photoOffset, rowIndex++);
                    items.add(item);

                    photoOffset += planPhotos.size();
                    planPhotos.clear();
                }
            }

            if (planPhotos.size() > 0) {
                Item item = new Item();
                item.type = ItemType.IMAGES_LINE.ordinal();
                item.obj = new ImgsRow(planPhotos, photoOffset, rowIndex++);
                items.add(item);

                photoOffset += planPhotos.size();
                planPhotos.clear();
            }

            // The range runs from 0 to the photo count minus one: 10 photos give 0 to 9, and an
            // empty list gives -1 to -1.
            if (items.isEmpty()) {
                selection.setRange(-1, -1, null);
            } else {
                int startPos = 0;
                int endPos = photoOffset > 0 ? photoOffset - 1 : photoOffset;
                selection.setRange(startPos, endPos, null);
            }
        }
        return items;
    }

    @Override
    public Map<Integer, ItemRenderer> createRenderers() {
        // Each key gets its own ImgsAdapter, so each has its own loader.
        Map<Integer, ItemRenderer> classMapRenders = new HashMap<Integer, ItemRenderer>();
        classMapRenders.put(ItemType.IMAGES_LINE.ordinal(), new ImgsAdapter(listener));
        classMapRenders.put(ItemType.IMAGES_LINE.ordinal() + 1, new ImgsAdapter(listener));
        return classMapRenders;
    }

	/**
	 * Its checked positions are flat photo indexes, not row positions.
	 */
	public SelectableList getSelection() {
		return selection;
	}
}
