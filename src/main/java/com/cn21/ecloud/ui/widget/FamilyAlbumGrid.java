/*
 * Shows at most 16 photos as up to four rows of four thumbnails, using four row views already
 * present in a parent layout. setup builds the rows, sizes each cell from the screen width and
 * attaches a view holder to each row view. setPhotos must come after it, since it binds rows into
 * those holders. Binding a row loads each thumbnail through Glide with a colored placeholder,
 * marks live photos and videos with a badge and routes taps to the click listener, while load time
 * and outcome are reported to PhotoStatLogger.
 */
package com.cn21.ecloud.ui.widget;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.cn21.ecloud.R;
import com.cn21.ecloud.space.SpaceToken;
import com.cn21.ecloud.activity.fragment.cloudphoto.PhotoStatLogger;
import com.cn21.ecloud.analysis.bean.PhotoFile;
import com.cn21.ecloud.base.AppConstants;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.file.thumbnail.ThumbnailUrls;
import com.cn21.ecloud.ui.adapter.PhotoAdapter;
import com.cn21.ecloud.utils.FileUtils2;
import com.cn21.ecloud.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class FamilyAlbumGrid {
    private View gridView;
    private int itemWidth = 0;
    private int itemHeight = 0;
    /**
     * Cap on photos taken into rows; at four per row it fills exactly the four row views.
     */
    private int maxPhotos = 16;
    private List<PhotoFile> photos;
    /**
     * Row views indexed 0 to 3; after bindViews each one carries its ImgsViewHolder as its tag.
     */
    private View[] itemViews = new View[4];
    List<GridRow> rows;
    private PhotoAdapter.OnPhotoClickListener clickListener;
    private BaseActivity activity;
    private SpaceToken mediaAccount;

    public void onItemSelected(int positon) {
    }
    /**
     * Splits the first maxPhotos photos into groups of four, each remembering the position of its
     * first photo. Example: 10 photos give groups of 4, 4 and 2 starting at 0, 4 and 8; 20 photos
     * stop at 16, giving four full groups. Null or empty input yields no rows.
     */
    private List<GridRow> buildRows() {
        List<GridRow> result = new ArrayList<GridRow>();
        if(null==photos || photos.isEmpty()) return result;
        List<PhotoFile> tmp = new ArrayList<>(4);
        int startIndex = 0;
        for (int i = 0; i < photos.size() && i < maxPhotos; ++i) {
            tmp.add(photos.get(i));
            if (tmp.size() == 4) {
                GridRow row = new GridRow();
                // PhotoGroup copies tmp, so clearing tmp below does not empty the stored group;
                // every group built here gets rowIndex 0.
                row.group = new PhotoGroup(tmp, startIndex, 0);
                result.add(row);
                startIndex += tmp.size();
                tmp.clear();
            }
        }
        if (tmp.size() > 0) {
            GridRow row = new GridRow();
            row.group = new PhotoGroup(tmp, startIndex, 0);
            result.add(row);
            startIndex += tmp.size();
            tmp.clear();
        }
        return result;
    }

    private void bindRows() {
        // Every row view is hidden first so rows left over from a longer list disappear; then only
        // as many as have data are shown and filled.
        int rowCount = getRowCount();
        // hide all
        for (int i = 0; i < 4; ++i) {
            itemViews[i].setVisibility(View.GONE);
        }
        // show the used
        for (int i = 0; i < rowCount && i < 4; ++i) {
            GridRow row = rows.get(i);
            bindRow(itemViews[i], row.group, null, i);
        }
    }

    /**
     * Stores the photos, computes cell sizes and prepares the holders, but binds no rows;
     * setPhotos does that.
     */
    public void setup(BaseActivity actv, LinearLayout parentView, List<PhotoFile> photoList) {

        this.photos = photoList;
        this.rows = buildRows();

        this.activity = actv;
        float density = this.activity.getResources().getDisplayMetrics().density;
        int screenWidth = AppConstants.screenWidth;
        // Cells are a quarter of the screen wide, and the height leaves out 12 px per cell, so at
        // 1080 px wide a cell is 270 by 258.
        this.itemWidth = screenWidth / 4;
        this.itemHeight = (screenWidth -12 * 4) / 4;

        this.itemViews = new View[4];
        bindViews(parentView, actv);
    }

    public void setAccountInfo(SpaceToken mediaAccount){
        this.mediaAccount = mediaAccount;
    }

    /**
     * Looks up the four row views and forces every cell in each to the computed size, which setup
     * must have set first; the holder is kept in the row view's tag for bindRow.
     */
    private void bindViews(LinearLayout parentView, BaseActivity actv) {
        gridView = parentView;
        itemViews[0] = gridView.findViewById(R.id.family_album_grid_item_1);
        itemViews[1] = gridView.findViewById(R.id.family_album_grid_item_2);
        itemViews[2] = gridView.findViewById(R.id.family_album_grid_item_3);
        itemViews[3] = gridView.findViewById(R.id.family_album_grid_item_4);
        for (int i = 0; i < 4; ++i) {
            ImgsViewHolder holder = new ImgsViewHolder(itemViews[i]);
            for (int j = 0; j < 4; ++j) {
                RelativeLayout rlLoc = holder.getLocationLayout(j);
                rlLoc.setLayoutParams(new LinearLayout.LayoutParams(itemWidth,itemHeight));
            }
            itemViews[i].setTag(holder);
        }
    }

    public void setPhotos(List<PhotoFile> photoList) {
        this.photos = photoList;
        this.rows = buildRows();
        this.bindRows();
    }

    public int getRowCount() {
        if (rows == null || rows.isEmpty()) return 0;
        return rows.size();
    }

    /**
     * Shows the row, hides all four tiles and badges, then reveals one tile per photo in the
     * group, so a row of two leaves the last two hidden. data must be a PhotoGroup; parent is not
     * read.
     */
    public void bindRow(View rowView, Object data, ViewGroup parent, int rowIndex) {
        rowView.setVisibility(View.VISIBLE);
        final PhotoGroup group = (PhotoGroup) data;
        ImgsViewHolder holder = (ImgsViewHolder) rowView.getTag();
        holder.photoGroup = group;
        for (int i = 0; i < 4; ++i) {
            holder.getShowImage(i).setVisibility(View.INVISIBLE);
            holder.getLiveImage(i).setVisibility(View.INVISIBLE);
        }
        for (int i = 0; i < group.photos.size(); ++i) {
            final PhotoFile photo = group.photos.get(i);
            int index = group.startIndex + i;
            ImageView imgv = holder.getShowImage(i);
            imgv.setVisibility(View.VISIBLE);
            // A null entry still shows its tile but issues no image request, and its click
            // listener passes null.
            if(null!=photo) {
                // The base thumbnail address comes from the file id and the current account;
                // loadThumbnail extends it before loading.
                photo.thumbnailUrl = ThumbnailUrls.getThumbnailUrl(photo.phFileId, mediaAccount);
                loadThumbnail(imgv, photo, photo.phFileId, group.rowIndex, i);
                // The live-photo badge wins over the video badge when both tests would match.
                if (FileUtils2.isLivePhoto(photo)) {
                    holder.getLiveImage(i).setImageResource(R.drawable.icon_livp);
                    holder.getLiveImage(i).setVisibility(View.VISIBLE);
                }else if (FileUtils2.isVideo(photo)) {
                    holder.getLiveImage(i).setImageResource(R.drawable.my_video_tag);
                    holder.getLiveImage(i).setVisibility(View.VISIBLE);
                }else{
                    holder.getLiveImage(i).setVisibility(View.INVISIBLE);
                }
            }

            imgv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) clickListener.onPhotoClick(photo);
                }
            });
        }
    }

    /**
     * With an id of 0 nothing is requested. Otherwise sizing and account parameters are added to
     * the address, and the image is fetched at itemWidth square, cached from the source and shown
     * with a position-based placeholder or an error picture. Both callbacks return false, so Glide
     * still sets the image or error drawable itself; they only log the elapsed time and, on
     * success, record the thumbnail's real size on the photo.
     */
    private void loadThumbnail(ImageView drawableView, final PhotoFile photo, long id, int rowIndex, int i) {
        Drawable placeHolder = placeholderDrawable(rowIndex, i);
        if (id == 0) return;

        final long startTime = System.currentTimeMillis();
        // 1 when the account is a family space, otherwise 0, including when no account has been
        // set.
        final int familyFlag = (mediaAccount != null && mediaAccount.isFamilySpace()) ? 1 : 0;
        photo.thumbnailUrl = ToastUtils.buildThumbnailUrl(photo.thumbnailUrl, 15, 1, photo.size, familyFlag);
        Glide.with(activity).load(photo.thumbnailUrl)
                .override(itemWidth, itemWidth)
                .dontAnimate()
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String s, Target<GlideDrawable> glideDrawableGlideTarget, boolean b) {
                        final long endTime = System.currentTimeMillis();
                        PhotoStatLogger.log(15, startTime, endTime, 1
                                , 0, photo.size, familyFlag, 400, "" + e);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable glideDrawable, String s, Target<GlideDrawable> glideDrawableGlideTarget, boolean b, boolean b1) {
                        photo.thumbnailWidth = glideDrawable.getIntrinsicWidth();
                        photo.thumbnailHeight = glideDrawable.getIntrinsicHeight();
                        final long endTime = System.currentTimeMillis();
                        PhotoStatLogger.log(15, startTime, endTime, 1
                                , 1, photo.size, familyFlag, 200, "");
                        return false;
                    }
                })
                .error(R.drawable.album_error_photo)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(placeHolder)
                .into(drawableView);
    }

    /**
     * Picks one of four background colors by cell position, with a different order for even and
     * odd rows; map entries run 1 to 4, hence the minus one. Example: row 0, cell 2 reads 1 and
     * gives day_view_bg_1; row 1, cell 2 reads 4 and gives day_view_bg_4.
     */
    private Drawable placeholderDrawable(int rowIndex, int i) {
        int[][] map = {{3, 2, 1, 4}, {2, 3, 4, 1}};
        int someIndex = map[rowIndex % 2][i];
        int[] imgs = new int[]{
                R.color.day_view_bg_1,
                R.color.day_view_bg_2,
                R.color.day_view_bg_3,
                R.color.day_view_bg_4
        };
        return activity.getResources().getDrawable(imgs[someIndex - 1]);
    }

    public void setOnPhotoClickListener(PhotoAdapter.OnPhotoClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Holds one row's four cell layouts, image views and badge views, filled by ButterKnife.inject
     * in the constructor; the getters map cell index 0 to 3 onto these fields and return null for
     * any other index.
     */
    public class ImgsViewHolder {
        public ImgsViewHolder(View rootView) {
            ButterKnife.inject(this, rootView);
        }

        @InjectView(R.id.rl_loc_imgs1)
        RelativeLayout rlLocImgs1;

        @InjectView(R.id.rl_loc_imgs2)
        RelativeLayout rlLocImgs2;

        @InjectView(R.id.rl_loc_imgs3)
        RelativeLayout rlLocImgs3;

        @InjectView(R.id.rl_loc_imgs4)
        RelativeLayout rlLocImgs4;

        @InjectView(R.id.loc_show_img1)
        public
        ImageView showImg1;

        @InjectView(R.id.loc_show_img2)
        public
        ImageView showImg2;

        @InjectView(R.id.loc_show_img3)
        public
        ImageView showImg3;

        @InjectView(R.id.loc_show_img4)
        public
        ImageView showImg4;


        @InjectView(R.id.liveImageView1)
        ImageView liveImg1;

        @InjectView(R.id.liveImageView2)
        ImageView liveImg2;

        @InjectView(R.id.liveImageView3)
        ImageView liveImg3;
        @InjectView(R.id.liveImageView4)

        ImageView liveImg4;

        ImageView getShowImage(int i) {
            switch (i) {
                case 0:
                    return showImg1;
                case 1:
                    return showImg2;
                case 2:
                    return showImg3;
                case 3:
                    return showImg4;
                default:
                    return null;
            }
        }

        ImageView getLiveImage(int i){
            switch (i) {
                case 0:
                    return liveImg1;
                case 1:
                    return liveImg2;
                case 2:
                    return liveImg3;
                case 3:
                    return liveImg4;
                default:
                    return null;
            }
        }
        RelativeLayout getLocationLayout(int i) {
            switch (i) {
                case 0:
                    return rlLocImgs1;
                case 1:
                    return rlLocImgs2;
                case 2:
                    return rlLocImgs3;
                case 3:
                    return rlLocImgs4;
                default:
                    return null;
            }
        }

        public PhotoGroup photoGroup;
    }

    /**
     * group holds a PhotoGroup, which bindRow casts back.
     */
    private class GridRow {
        public Object group;
    }

    /**
     * One row's photos, copied from the list passed in, with startIndex the position of the first
     * photo in the full list and rowIndex choosing the placeholder color order.
     */
    public static class PhotoGroup {
        public PhotoGroup(List<PhotoFile> photos,int start,int rowIndex) {
            this.photos.addAll(photos);
            this.startIndex = start;
            this.rowIndex = rowIndex;
        }
        public List<PhotoFile> photos = new ArrayList<>();
        public int startIndex;
        public int rowIndex;
    }

}
