/*
 * Shows the settings of one album, identified by a long id in the launching intent, and lets the
 * user rename it, edit its description, change its cover or delete it. Loading the album and
 * setting a new cover go through AlbumFileMover with listener objects, while deletion and cover
 * blurring run as tasks on the activity's serial executor. The album field is shared state:
 * refreshAlbumViews, startEditActivity and onActivityResult all read it, so it must be assigned
 * before any of them runs. Edits come back through onActivityResult, and leaving with back always
 * reports an update to the caller.
 */
package com.cn21.ecloud.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cn21.ecloud.R;
import com.cn21.ecloud.album.loader.AlbumFileMover;
import com.cn21.ecloud.analysis.bean.Album;
import com.cn21.ecloud.analysis.bean.PhotoFile;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.widget.ConfirmDialog2;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.utils.BitmapUtils;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.List;

public class AlbumSettingActivity extends BaseActivity {
    private TitleBar titleBar;
    private TextView albumNameView;
    private TextView albumDescView;
    private TextView modifyAlbumView;

    private View blurBgView;
    ImageView coverBgView;
    ImageView coverImage;

    private TextView nonpicBgView;
    private TextView nonpicAlbumView;

    /**
     * One listener instance serves the title-bar back area and the modify, delete, name and
     * description views.
     */
    private View.OnClickListener mOnClickListener = new AlbumSettingClickListener(this);

    /**
     * Package-private, and this class never assigns it a new object, only its name and memo.
     * refreshAlbumViews, startEditActivity and case 1 of onActivityResult use it without a null
     * check.
     */
    Album album;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_setting);
        initViews();

        loadAlbum();
    }

    private void initViews() {
        titleBar = new TitleBar(this);
        titleBar.mHLeftRlyt.setOnClickListener(mOnClickListener);
        titleBar.rightActionView.setVisibility(View.GONE);
        titleBar.rightExtraView.setVisibility(View.GONE);
        titleBar.mHTitle.setText("设置");

        modifyAlbumView = (TextView) findViewById(R.id.modify_album);
        modifyAlbumView.setOnClickListener(mOnClickListener);
        findViewById(R.id.delete_button).setOnClickListener(mOnClickListener);

        coverBgView = (ImageView) findViewById(R.id.cover_bg);
        blurBgView = findViewById(R.id.blur_bg);
        coverImage = (ImageView) findViewById(R.id.conver_album);

        albumNameView = (TextView) findViewById(R.id.album_name);
        albumNameView.setOnClickListener(mOnClickListener);
        albumDescView = (TextView) findViewById(R.id.album_describe);
        albumDescView.setOnClickListener(mOnClickListener);

        nonpicBgView = (TextView) findViewById(R.id.nonpic_bg);
        nonpicAlbumView = (TextView) findViewById(R.id.nonpic_album);
    }

    private void loadAlbum() {
        long albumId = getIntent().getLongExtra("AlbumInfo", -1L);
        // The extra defaults to -1 when it is absent, so a missing id and any id of 0 or below
        // both end the screen after an error toast.
        if (albumId <= 0) {
            CommonUtils.showToast(this, "参数错误");
            finish();
        } else {
            final AlbumFileMover albumFileMover = new AlbumFileMover(this);
            albumFileMover.getAlbumInfo(new AlbumSettingLoadListener(this), albumId);
        }
    }

    /**
     * The name and description views are overwritten only when the album has non-empty text, so an
     * empty value keeps whatever the view already shows.
     */
    final void refreshAlbumViews() {
        if (! TextUtils.isEmpty(album.name)) {
            albumNameView.setText(album.name);
        }

        if (! TextUtils.isEmpty(album.memo)) {
            albumDescView.setText(album.memo);
        }

        if (TextUtils.isEmpty(album.largeUrl)) {
            setCoverVisible(false);
        } else {
            setCoverVisible(true);

            // Before the first layout pass the view reports a size of 0 by 0. In that case loading
            // waits for a global layout callback instead of starting with a zero size.
            if (coverImage.getWidth() > 0 && coverImage.getHeight() > 0) {
                loadCoverImage();
            } else {
                ViewTreeObserver vto = coverImage.getViewTreeObserver();
                vto.addOnGlobalLayoutListener(new AlbumSettingLayoutListener(this));
            }
        }
    }

    final void loadCoverImage() {
        // The target is built with the view's current width and height, which is why this runs
        // only once both are non-zero.
        Glide.with(AlbumSettingActivity.this).load(album.largeUrl).asBitmap().into(new AlbumSettingCoverTarget(this, coverImage.getWidth(), coverImage.getHeight()));
    }

    final void showDeleteDialog() {
        View decorView = getWindow().getDecorView();
        ConfirmDialog2 dialog = new ConfirmDialog2(AlbumSettingActivity.this, decorView);
        dialog.setMessage("删除后相册内照片可在个人照片中找到", null);

        ConfirmDialog2.ActionSheetItem item = new ConfirmDialog2.ActionSheetItem();
        item.label = "删除";
        item.textColor = "#FF3B30";
        dialog.addItem(item, new AlbumSettingActionClickListener(this));

        dialog.show();
    }

    /**
     * Runs AlbumDeleteTask for the given id on the executor from getSerialExecutor, and passes the
     * running task to autoCancel.
     */
    final void deleteAlbum(long albumId) {
        autoCancel(new AlbumDeleteTask(this, this, this, albumId).executeOnExecutor(getSerialExecutor(), new Void[]{}));
    }

    /**
     * Edit type 3 edits the name and type 4 the description, and the current text, or an empty
     * string, is sent as content. Both use request code 2, which onActivityResult handles. Any
     * other type starts nothing.
     */
    final void startEditActivity(int editType) {
        Intent intent = new Intent(AlbumSettingActivity.this, GroupInformationEditActivity.class);
        intent.putExtra("editType", editType);
        intent.putExtra("albumId", album.albumId);

        if (editType == 3) {
            String albumName = !TextUtils.isEmpty(album.name) ? album.name : "";
            intent.putExtra("content", albumName);
            startActivityForResult(intent, 2);
        } else if (editType == 4) {
            String albumMemo = !TextUtils.isEmpty(album.memo) ? album.memo : "";
            intent.putExtra("content", albumMemo);
            startActivityForResult(intent, 2);
        }
    }

    private void setCoverVisible(boolean isVisible) {
        if (isVisible) {
            nonpicBgView.setVisibility(View.GONE);
            nonpicAlbumView.setVisibility(View.GONE);

            blurBgView.setVisibility(View.VISIBLE);
            coverImage.setVisibility(View.VISIBLE);
            modifyAlbumView.setVisibility(View.VISIBLE);

            // Each time the cover is made visible, the bundled default icon is put into the cover
            // view first.
            BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.album_default_icon);
            Bitmap bitmap = drawable.getBitmap();
            coverImage.setImageBitmap(bitmap);
        } else {
            nonpicBgView.setVisibility(View.VISIBLE);
            nonpicAlbumView.setVisibility(View.VISIBLE);

            blurBgView.setVisibility(View.GONE);
            coverImage.setVisibility(View.GONE);
            modifyAlbumView.setVisibility(View.GONE);
        }
    }

    void applyCoverBlur(final Bitmap bitmap) {
        autoCancel(new AlbumSettingCoverTask(this, this, this, bitmap).executeOnExecutor(getSerialExecutor(), new Void[]{}));
    }

    final Bitmap blurBitmap(Bitmap bitmap) {
        return BitmapUtils.blur(bitmap, 60, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A child screen that returns anything other than RESULT_OK changes nothing here.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            // For the picture-selection result, only the first PhotoFile in "picList" is used, and
            // a missing or empty list is ignored. The cover change is requested through
            // setAlbumCover with the album id and the photo's file id.
            case 1:
                Bundle bundle = data.getExtras();
                List<PhotoFile> picList = bundle.getParcelableArrayList("picList");
                if (picList != null && !picList.isEmpty()) {
                    PhotoFile photo = picList.get(0);

                    final AlbumFileMover albumFileMover = new AlbumFileMover(this);
                    albumFileMover.setAlbumCover(new AlbumCoverCallback(this, photo), album.albumId, photo.phFileId);
                }
                break;
            // This is the result of startEditActivity. The returned content updates both the
            // visible text and the album field, so a later edit starts from the new value. Edit
            // types other than 3 and 4 change nothing.
            case 2:
                int editType = data.getIntExtra("editType", 0);
                String content = data.getStringExtra("content");

                if (editType == 3) {
                    albumNameView.setText(content);
                    album.name = content;
                } else if (editType == 4) {
                    albumDescView.setText(content);
                    album.memo = content;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        final Intent intent = new Intent();
        intent.putExtra("AlbumInfo", "update");
        setResult(RESULT_OK, intent);
        finish();
    }
}
