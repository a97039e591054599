/*
 * Shows one album as a header card, either a memory album or an ordinary photo album, and switches
 * between the filled card and an empty create-album card. The constructors inflate the layout and
 * inject the views. Callers then pick a ViewType, hand over data with setData and setUser, and
 * call bindMemoryAlbum or bindAlbum. The ViewType decides, through isMemoryAlbumMode, which stored
 * album the count, cover and click handlers read, so it must be set before binding.
 */
package com.cn21.ecloud.ui.widget;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.space.SpaceToken;
import com.cn21.ecloud.activity.AlbumPicsActivity;
import com.cn21.ecloud.activity.CreateAlbumActivity;
import com.cn21.ecloud.activity.MemoryAlbumDetailActivity;
import com.cn21.ecloud.analysis.bean.Album;
import com.cn21.ecloud.analysis.bean.MemoryAlbum;
import com.cn21.ecloud.base.AppConstants;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.file.thumbnail.ThumbnailUrls;
import com.cn21.ecloud.ui.RoundCornerTransform;
import com.cn21.ecloud.utils.SpecialDateUtils;
import com.cn21.ecloud.utils.ToastUtils;


/**
 * @description 首页回忆相册列表头部
 */
public class HomeMAlbumHeaderView extends RelativeLayout {
    private BaseActivity activity;
    /**
     * Only one of these is read at a time, chosen by viewType; a null value binds as the empty
     * card.
     */
    MemoryAlbum memoryAlbum = null;
    Album album = null;
    @InjectView(R.id.album_empty_layout)
    RelativeLayout emptyLayout;
    @InjectView(R.id.photo_empty_text_layout)
    RelativeLayout photoEmptyTextLayout;
    @InjectView(R.id.home_empty_text_layout)
    RelativeLayout homeEmptyTextLayout;
    @InjectView(R.id.empty_text)
    TextView emptyText;
    @InjectView(R.id.album_file_count_layout)
    LinearLayout albumFileCountLayout;
    @InjectView(R.id.album_content_layout)
    RelativeLayout contentLayout;
    @InjectView(R.id.album_cover)
    ImageView coverView;
    @InjectView(R.id.album_name)
    TextView albumName;
    @InjectView(R.id.album_date)
    TextView albumDate;
    @InjectView(R.id.album_file_count)
    TextView albumFileCount;

    /**
     * Needed for thumbnail URLs and for opening a memory album.
     */
    private SpaceToken user;
    /**
     * A header that is never given a type is treated as a home memory album.
     */
    private ViewType viewType = ViewType.HOME_MEMORY_ALBUM;

    public enum ViewType {
        HOME_MEMORY_ALBUM, PHOTO_MEMORY_ALBUM, PHOTO_ALBUM
    }

    public HomeMAlbumHeaderView(Context context) {
        super(context);
        initViews(context);
    }

    public HomeMAlbumHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public HomeMAlbumHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * Only toggles the two empty-text layouts, sets the prompt text for the photo types, and swaps
     * the count badge background. It does not rebind, so call a bind method afterwards.
     */
    public void setViewType(ViewType viewType) {
        this.viewType = viewType;
        switch (viewType) {
            case HOME_MEMORY_ALBUM:
                photoEmptyTextLayout.setVisibility(GONE);
                homeEmptyTextLayout.setVisibility(VISIBLE);
                albumFileCountLayout.setBackgroundResource(R.drawable.home_album_count_corner);
                break;
            case PHOTO_MEMORY_ALBUM:
                photoEmptyTextLayout.setVisibility(VISIBLE);
                homeEmptyTextLayout.setVisibility(GONE);
                emptyText.setText("新建回忆相册");
                albumFileCountLayout.setBackgroundResource(R.drawable.home_album_count_corner);
                break;
            case PHOTO_ALBUM:
                photoEmptyTextLayout.setVisibility(VISIBLE);
                homeEmptyTextLayout.setVisibility(GONE);
                emptyText.setText("新建相册");
                albumFileCountLayout.setBackgroundResource(R.drawable.album_count_corner);
                break;
        }
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.home_album_header_layout, this, true);
        // The cast throws ClassCastException unless the context is a BaseActivity. The activity is
        // later used for Glide, resources and starting screens.
        activity = (BaseActivity) context;
        // Must follow inflate, because injection looks the views up among the children just added.
        ButterKnife.inject(this);

        emptyLayout.setOnClickListener(new NoMultiClickListener() {
            @Override
            public void onNoMultiClick(View v) {
                if (isMemoryAlbumMode()) {
                    ToastUtils.createMemoryAlbum(activity, 0);
                } else {
                    CreateAlbumActivity.start(activity, -1);
                }
            }
        });

        contentLayout.setOnClickListener(new NoMultiClickListener() {
            @Override
            public void onNoMultiClick(View v) {
                if (isMemoryAlbumMode()) {
                    // Both the album and the user are required; if either is missing, the tap does
                    // nothing. Only the home type logs the click event.
                    if (memoryAlbum != null && user != null) {
                        MemoryAlbumDetailActivity.start(activity, memoryAlbum, user);
                        if (viewType == ViewType.HOME_MEMORY_ALBUM) {
                            ToastUtils.onEvent("home_click_memoryAlbum");
                        }
                    }
                } else {
                    // The whole album is shared through the static AppConstants.currentAlbum, and
                    // only its id goes into the Intent extra "albumId".
                    if (album != null && activity != null) {
                        // 将当前相册传给相册图片页
                        AppConstants.currentAlbum = album;
                        Intent i = new Intent(activity, AlbumPicsActivity.class);
                        i.putExtra("albumId", album.albumId);
                        activity.startActivity(i);
                    }
                }
            }
        });
    }

    /**
     * True for every type except PHOTO_ALBUM, since the third test already covers the first two.
     */
    private boolean isMemoryAlbumMode() {
        return viewType == ViewType.HOME_MEMORY_ALBUM || viewType == ViewType.PHOTO_MEMORY_ALBUM || viewType != ViewType.PHOTO_ALBUM;
    }

    public void setData(MemoryAlbum memoryAlbum) {
        this.memoryAlbum = memoryAlbum;
    }

    public void setData(Album album) {
        this.album = album;
    }

    /**
     * A null user leaves the previous one in place.
     */
    public void setUser(SpaceToken user) {
        if (user != null) {
            this.user = user;
        }
    }

    /**
     * A null album, or a null or empty albumId, shows the empty card and skips the rest. The count
     * and cover come from helpers that pick their source by viewType.
     */
    public void bindMemoryAlbum() {
        if (memoryAlbum == null || TextUtils.isEmpty(memoryAlbum.albumId)) {
            emptyLayout.setVisibility(VISIBLE);
            contentLayout.setVisibility(GONE);
            return;
        }

        emptyLayout.setVisibility(GONE);
        contentLayout.setVisibility(VISIBLE);

        albumName.setText(memoryAlbum.name);
        albumDate.setText(SpecialDateUtils.getAlbumDate(memoryAlbum.albumType, memoryAlbum, null));
        albumFileCount.setText(getFileCount());

        loadCover(getCoverFileId());
    }

    /**
     * An id of zero or below counts as no album. The date is cleared so a reused view does not
     * keep an old date. Set viewType to PHOTO_ALBUM first, because otherwise the count and cover
     * are read from memoryAlbum.
     */
    public void bindAlbum() {
        if (album == null || album.albumId <= 0) {
            emptyLayout.setVisibility(VISIBLE);
            contentLayout.setVisibility(GONE);
            return;
        }

        emptyLayout.setVisibility(GONE);
        contentLayout.setVisibility(VISIBLE);

        albumName.setText(album.name);
        albumDate.setText("");
        albumFileCount.setText(getFileCount());

        loadCover(getCoverFileId());
    }

    /**
     * Returns 0 when the selected album is null, and loadCover treats 0 as no cover.
     */
    private long getCoverFileId() {
        if (isMemoryAlbumMode()) {
            return memoryAlbum != null ? memoryAlbum.coverFileId : 0;
        } else {
            return album != null ? album.coverFileId : 0;
        }
    }

    /**
     * Example: a memory album of type 1 with 12 files gives 宝宝·12张, while type 5 gives ·12张 with
     * an empty label. A photo album with count 30 gives 30张, and no data gives an empty string.
     */
    private String getFileCount() {
        StringBuilder fileCount = new StringBuilder();
        if (isMemoryAlbumMode()) {
            if (memoryAlbum != null) {
                fileCount.append(getAlbumTypeLabel(memoryAlbum.albumType));
                fileCount.append("·");
                fileCount.append(memoryAlbum.fileCount);
                fileCount.append("张");
            }
        } else {
            if (album != null) {
                fileCount.append(album.count);
                fileCount.append("张");
            }
        }
        return fileCount.toString();
    }

    private void loadCover(long fileId) {
        // A file id of 0 passes an empty string instead of building a thumbnail URL; the
        // placeholder is set either way.
        String url = fileId != 0 ? ThumbnailUrls.getThumbnailUrl(fileId, user) : "";
        DrawableTypeRequest<String> builder = Glide.with(activity).load(url);
        builder.placeholder(activity.getResources().getDrawable(R.drawable.bg_default_memory_album));
        // SOURCE caches the downloaded original on disk. The crop runs before the rounding, so the
        // corners are cut on the cropped image, and dontAnimate turns off the fade-in.
        builder.diskCacheStrategy(DiskCacheStrategy.SOURCE);
        builder.transform(new CenterCrop(activity), new RoundCornerTransform(activity, 4));
        builder.dontAnimate();
        builder.into(coverView);
    }

    /**
     * Types 0, 1 and 2 map to labels; any other type, or PHOTO_ALBUM mode, yields an empty label.
     */
    private String getAlbumTypeLabel(int type) {
        String label = "";
        if (isMemoryAlbumMode()) {
            switch (type) {
                case 0:
                    label = "普通";
                    break;
                case 1:
                    label = "宝宝";
                    break;
                case 2:
                    label = "旅游";
                    break;
            }
        }
        return label;
    }
}
