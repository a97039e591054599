/*
 * Shows the selected cloud pictures stacked in a list, tracks how each one loads, and splices the
 * loaded ones into one image that is either shared through the system chooser or passed to the
 * upload screen to be saved. The static start() checks the selection and launches this screen with
 * the files, a SpaceToken and an UploadParam. onCreate calls initView before initData because
 * initData fills the ListView and drives button updates through views that initView looks up. Each
 * row moves from a white placeholder (initData) to a blurred low-resolution preview (the Glide
 * byte callback) to the sharp thumbnail (refreshItem). Every load callback folds all row statuses
 * into one page state through updateSendButton, and the saved flag decides whether leaving asks
 * for confirmation.
 */
package com.cn21.ecloud.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.login.UploadShareAgentActivity;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.base.AppConstants;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.file.thumbnail.ThumbnailUrls;
import com.cn21.ecloud.filemanage.request.UploadParam;
import com.cn21.ecloud.space.SpaceToken;
import com.cn21.ecloud.api.DownloadManager;
import com.cn21.ecloud.service.StorageManager2;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.ecloud.ui.dialog.ConfirmDialog;
import com.cn21.ecloud.ui.dialog.PreviewDialog;
import com.cn21.ecloud.ui.widget.NoMultiClickListener;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.utils.BitmapUtils;
import com.cn21.ecloud.utils.FileUtils2;
import com.cn21.ecloud.utils.NetworkUtils;
import com.cn21.ecloud.utils.ToastUtils;

import jp.wasabeef.glide.transformations.internal.RSBlur;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 图片拼接界面
 */
public class SplicePictureActivity extends BaseActivity {
    
    /**
     * Page-level states, kept in the state field and applied by updateSendButton. Their values
     * overlap with the item states below (1 is both STATE_NORMAL and STATE_ITEM_LOAD_START), so
     * the two groups must never be compared with each other.
     */
    private static final int STATE_PRE = 0; // 加载中
    private static final int STATE_NORMAL = 1; // 正常
    private static final int STATE_RETRY = 2; // 重试
    private static final int STATE_TOO_LARGE = 3;// 全部超限
    
    /**
     * Per-row states, kept in PictureItem.status. The adapter turns each one into an overlay, and
     * the load callbacks count them to work out the page state.
     */
    private static final int STATE_ITEM_LOAD_START = 1; // 图片Item加载中
    private static final int STATE_ITEM_LOAD_SUCCESS = 2; // 图片Item加载成功
    private static final int STATE_ITEM_LOAD_FAIL = 3; // 图片Item加载失败
    private static final int STATE_ITEM_TOO_LARGE = 4; // 图片Item超限
    
    /**
     * Passed to sendOrSave to choose between the chooser share flow and the upload-screen save
     * flow, and to pick matching error toasts.
     */
    private static final int SHARE_ACTION = 0;
    private static final int SAVE_ACTION = 1;

    /**
     * Parcelable list from the launching Intent, one PictureItem is built for each entry. If it is
     * null or empty, initData closes the screen.
     */
    private ArrayList<File> files;
    /**
     * Destination settings forwarded to the upload screen when saving. start() builds one with
     * buildUploadParam when the caller passes none.
     */
    private UploadParam uploadParam;
    /**
     * Used to build thumbnail links. initData replaces null with a default SpaceToken before any
     * link is built.
     */
    private SpaceToken spaceToken;
    private LinearLayout sendButton;
    private TextView sendButtonText;
    private TitleBar titleBar;
    private String spliceName; // 拼图图片名称
    private ConfirmDialog exitDialog;

    // 是否已保存或分享，为false时返回需弹窗提醒
    private boolean saved;
    // 发送按钮状态
    private int state;
    // 数据展示相关变量
    private ListView listView;
    /**
     * Created in initData over the same items list, so changes to a PictureItem show after
     * notifyDataSetChanged.
     */
    private PictureAdapter adapter;
    /**
     * Shared by the adapter, the load callbacks and the button logic, and kept in the same order
     * as files so list positions map straight to entries.
     */
    private ArrayList<PictureItem> items = new ArrayList<>();
    /**
     * Screen width in pixels, used as the fallback placeholder and target width when a file has no
     * thumbnail size.
     */
    private int screenWidth;
    /**
     * Screen height divided evenly among the rows. For example a 1920-pixel-high screen with 3
     * files gives 640 per row.
     */
    private int itemHeight;
    /*
    设置是否需要加载失败Toast的布尔状态，
    当有多条数据同时第一次加载出错时，避免用户被Toast多次提醒打扰
     */
    private boolean loadFailToastShown;
    // 拼图命名
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
    
    /**
     * The multi-click guard keeps a fast double tap from opening two dialogs or starting two
     * saves.
     */
    private View.OnClickListener titleClickListener = new NoMultiClickListener() {
        @Override
        public void onNoMultiClick(View v) {
            switch (v.getId()) {
                case R.id.head_left:
                case R.id.head_left_rlyt:
                    onBackPressed();
                    break;
                case R.id.head_right_tv_layout:
                    // The title-bar action is always a save. initView wires it here, and
                    // updateSendButton enables it only in STATE_NORMAL.
                    sendOrSave(SAVE_ACTION);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 创建一个空白图片
     */
    private Bitmap createBlankBitmap(int width, int height) {
        // Returns null when creating or scaling fails, and callers store that null as the
        // placeholder, so the adapter then shows nothing for the row.
        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // 白色背景
            bitmap.eraseColor(Color.parseColor("#FFFFFF"));
            // The white bitmap is sized to the file's thumbnail size so the row has its final
            // proportions before any pixels arrive.
            bitmap = BitmapUtils.scaleBitmap(mContext, bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 收集所有的图片
     * @return 图片集合
     */
    private ArrayList<Bitmap> collectBitmaps() {
        // The list stays empty when there is only one row, so sendOrSave's size check fails and
        // reports a splice error instead of saving a single picture.
        ArrayList<Bitmap> bitmaps = new ArrayList<>();
        if (items.size() > 1) {
            for (PictureItem item : items) {
                // Rows whose sharp image never loaded are skipped, so a splice uses only
                // successful rows. A failed or too-large row contributes nothing.
                if (item.bitmap != null) {
                    bitmaps.add(item.bitmap);
                }
            }
        }
        return bitmaps;
    }

    /**
     * 关闭页面时提醒弹窗
     */
    private void showRemindDialog() {
        // Built once on first use and reused, so the many button settings run only once for the
        // activity's lifetime.
        if (exitDialog == null) {
            exitDialog = new ConfirmDialog(this);
            exitDialog.setTitleBold();
            exitDialog.setContent(null,
                    this.getResources().getString(R.string.splice_pic_remind_msg_dialog), null);
            exitDialog.setMessageTextColor(Color.parseColor("#000000"));
            exitDialog.setCanceledOnTouchOutside(false);

            exitDialog.setConfirmTextColor(Color.parseColor("#FF3D3D"));
            exitDialog.setCancelBold(true);
            exitDialog.setCancelButton(this.getResources().
                            getString(R.string.splice_pic_remind_cancle_action_dialog),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            exitDialog.dismiss();
                        }
                    });
            exitDialog.setCancelTextColor(
                    Color.parseColor("#377BFF"));
            exitDialog.setConfirmBold(false);
            exitDialog.setConfirmButton(this.getResources().
                            getString(R.string.splice_pic_remind_ok_action_dialog),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            exitDialog.dismiss();
                            // Confirming calls finish directly rather than onBackPressed, which
                            // would loop back to this dialog while saved is still false.
                            finish();
                        }
                    });
        }

        // Guards against a second back press calling show on a dialog that is already open.
        if (!exitDialog.isShowing()) {
            exitDialog.show();
        }
    }

    /**
     * Decodes Glide's raw bytes at reduced size for the blurred preview. Returns null if the bytes
     * cannot be decoded, and the caller's catch then marks the row as failed.
     */
    private Bitmap byteToBlurBitmap(byte[] data) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 8 divides each side by 8, so a 1600×1200 image decodes to about
        // 200×150. That keeps the preview small and makes blurring cheap.
        options.inSampleSize = 8;
        InputStream inputStream = new ByteArrayInputStream(data);
        SoftReference<Bitmap> weakReference =
                new SoftReference<Bitmap>(
                        BitmapFactory.decodeStream(
                                inputStream, null, options));
        // The bitmap is taken out of the reference at once, so the returned value is a normal
        // strong reference.
        Bitmap bitmap = weakReference.get();
        try {
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * 根据图片信息获取缩略图链接
     * @param file 图片信息实体类
     */
    private String getThumbUrl(File file) {
        // 缩略图
        String url = ThumbnailUrls.getThumbnailUrl(file.id, spaceToken);
        // 本地缓存路径
        String path = StorageManager2.getInstance()
                .getCacheDir(file.type) + file.name;


        // 优先级：服务器返回的缩略图 > 按id生成的链接 > 本地缓存 > locationname > 中图 > 大图
        if (!TextUtils.isEmpty(file.thumbnailUrl)) {
            // 服务器返回的thumbnailUrl
            url = file.thumbnailUrl;
        } else if (TextUtils.isEmpty(url)) {
            // 文件id获取不到URL
            if (FileUtils2.fileExists(path) && !TextUtils.isEmpty(file.name)) {
                // 本地缓存
                url = path;
            } else if (!TextUtils.isEmpty(file.locationname)) {
                // Used only when the id-based link is empty, after the server link and the local
                // cache copy have both been ruled out.
                url = file.locationname;
            } else if (!TextUtils.isEmpty(file.mediumUrl)) {
                // 中图
                url = file.mediumUrl;
            } else if (!TextUtils.isEmpty(file.largeUrl)) {
                // 大图
                url = file.largeUrl;
            } else {
                // With no usable source the result is null, and Glide's error path then marks the
                // row as failed.
                url = null;
            }
        }

        // A non-empty server thumbnailUrl always wins. The fallbacks are tried only when the
        // id-based link is empty, so with a valid id the cache and larger images are never used.
        return url;
    }

    /**
     * 图片拼接、保存或发送
     */
    private void sendOrSave(int action) {
        // An empty path means nothing was produced. The final isEmpty check then skips sharing and
        // saving, and the toast shown earlier is the only feedback.
        String path = "";


        // Reuses the earlier splice while its file is still on disk, so saving and then sharing
        // does not build and write the image twice. A row retry clears spliceName to force a new
        // splice.
        if (!TextUtils.isEmpty(spliceName)
                && FileUtils2.fileExists(StorageManager2.getInstance().getImageDir()
                + spliceName + ".jpg")) {
            path = StorageManager2.getInstance().getImageDir()
                    + spliceName + ".jpg";
        } else {

            // 生成新的存储图片
            ArrayList<Bitmap> bitmaps = collectBitmaps();
            // A splice needs at least two loaded rows. With one or none the generic splice error
            // toast is shown.
            if (bitmaps.size() > 1) {
                try {
                    // 保存图片文件
                    Bitmap b = BitmapUtils.spliceBitmaps(this, bitmaps);

                    // The name is "拼图" plus a 14-digit second-precision timestamp, and the same
                    // name is used again for the cache check above on later calls.
                    spliceName = "拼图" + dateFormat.format(new Date());

                    // If saving throws, spliceName is already set but no file exists, so the next
                    // call's existence check fails and a fresh splice is tried.
                    path = BitmapUtils.saveBitmap(b, spliceName);

                } catch (OutOfMemoryError e) {

                    // Running out of memory is caught on its own so the user gets a
                    // memory-specific message, split by share or save like the general failure
                    // below.
                    if (action == SHARE_ACTION) {
                        ToastUtils.showToast(this,
                                getResources().getString(R.string.splice_pic_send_memory_error_toast),
                                this.getResources().getColor(R.color.mine_item_text_color));
                    } else {
                        ToastUtils.showToast(this,
                                getResources().getString(R.string.splice_pic_save_memory_error_toast),
                                this.getResources().getColor(R.color.mine_item_text_color));
                    }
                } catch (Exception e) {
                    if (action == SHARE_ACTION) {
                        ToastUtils.showToast(this,
                                getResources().getString(R.string.splice_pic_send_error_toast),
                                this.getResources().getColor(R.color.mine_item_text_color));
                    } else {
                        ToastUtils.showToast(this,
                                getResources().getString(R.string.splice_pic_save_error_toast),
                                this.getResources().getColor(R.color.mine_item_text_color));
                    }
                }
            } else {
                ToastUtils.showToast(this,
                        getResources().getString(R.string.splice_pic_error_toast),
                        this.getResources().getColor(R.color.mine_item_text_color));
            }
        }

        // Both actions work only from a file path, never from the in-memory bitmap.
        if (!TextUtils.isEmpty(path)) {
            if (action == SHARE_ACTION) {
                // 统计
                ToastUtils.onEvent("Photo_puzzle_sendfriend", null);

                // shareImage returns false only when the file is missing. On success saved is set
                // straight away, since no result comes back from the chooser.
                if (!shareImage(this, path)) {
                    ToastUtils.showToast(this,
                            getResources().getString(R.string.splice_pic_share_error_toast),
                            this.getResources().getColor(R.color.mine_item_text_color));
                } else {
                    // 已分享，返回时不再提醒
                    saved = true;
                }
            } else {

                // 统计
                ToastUtils.onEvent("photo_puzzle_save", null);

                // 通过上传代参保存
                ArrayList<String> filePaths = new ArrayList<>();
                filePaths.add(path);

                // The file list goes through a shared static field instead of the Intent.
                // isPending is false because the path is passed this way.
                AppConstants.pendingFilePaths = filePaths;
                Intent intent = new Intent(this, UploadShareAgentActivity.class);
                intent.putExtra("isPending", false);
                intent.putExtra("fileType", uploadParam.fileType);
                intent.putExtra("isFromOutSide", false);
                intent.putExtra("isFromSplicePic", true);
                // The upload screen's result comes back to onActivityResult, which sets saved only
                // for RESULT_OK.
                intent.putExtra("mUploadParam", uploadParam);
                // 保存结果在onActivityResult中处理
                startActivityForResult(intent, 1);
            }
        }
    }

    /**
     * Reads the Intent extras, builds one PictureItem per file with a placeholder, attaches the
     * adapter and retry click handling, then starts a Glide byte load for every row. Each load
     * ends either in refreshItem (next stage) or in setItemStatus (terminal failure).
     */
    private void initData() {
        files = getIntent().getParcelableArrayListExtra("files_list");
        spaceToken = (SpaceToken) getIntent().getSerializableExtra("space_token");
        uploadParam = (UploadParam) getIntent().getSerializableExtra("upload_param");

        // start() normally sends 2 to 9 files, but this only needs one. With none the screen
        // closes at once.
        if (files != null && files.size() >= 1) {

            if (spaceToken == null) {
                spaceToken = new SpaceToken();
            }

            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            screenWidth = dm.widthPixels;
            // Integer division, so any remainder pixels are dropped.
            itemHeight = dm.heightPixels / files.size();

            // 填充数据
            for (File file : files) {
                PictureItem item = new PictureItem();
                item.file = file;
                item.status = STATE_ITEM_LOAD_START;
                // Uses the file's own thumbnail size when both sides are known, so placeholders
                // match the image shape. Otherwise it falls back to full width × itemHeight.
                if (file.thumbnailWidth > 0 && file.thumbnailHeight > 0) {
                    item.placeholderBitmap = createBlankBitmap(file.thumbnailWidth, file.thumbnailHeight);
                } else {
                    item.placeholderBitmap = createBlankBitmap(screenWidth, itemHeight);
                }
                items.add(item);
            }

            adapter = new PictureAdapter(this, items);
            listView.setAdapter(adapter);
            /*
            ListView点击重试：
            状态为STATE_ITEM_LOAD_FAIL的条目点击后重新加载
            */
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // Positions match items because the adapter is backed by the same list.
                    PictureItem item = items.get(position);
                    // Only failed rows react to a tap. Rows that are loading, loaded or too large
                    // ignore it.
                    if (item != null && item.status == STATE_ITEM_LOAD_FAIL) {
                        // 检查网络状态
                        if (!NetworkUtils.isNetworkAvailable(mContext)) {
                            ToastUtils.showToast(mContext,
                                    mContext.getResources().getString(R.string.splice_pic_network_error_toast),
                                    getResources().getColor(R.color.mine_item_text_color));
                            return;
                        }
                        // 刷新项目状态
                        refreshItem(item);
                        // 同步刷新下方按钮
                        updateSendButton(STATE_PRE);

                        // Clears the cached splice name so the next send or save builds a new
                        // image that includes the reloaded row.
                        if (!TextUtils.isEmpty(spliceName)) {
                            spliceName = null;
                        }
                    }
                }
            });

            // 下载图像
            for (PictureItem item : items) {
                // The first stage loads through getThumbUrl's fallback chain, while refreshItem
                // always uses the id-based link for the sharp image.
                String url = getThumbUrl(item.file);

                // The image is fetched as raw encoded bytes so it can be decoded at 1/8 size in
                // byteToBlurBitmap rather than at Glide's default size.
                BitmapRequestBuilder load = Glide.with(mContext).load(url)
                        .asBitmap().toBytes();
                load.error(R.drawable.album_error_photo);
                // SOURCE caching keeps the original download on disk so the sharp reload in
                // refreshItem can reuse it instead of going back to the network.
                load.diskCacheStrategy(DiskCacheStrategy.SOURCE);
                // This anonymous target holds the loop's item, so each callback updates only its
                // own row.
                load.into(new SimpleTarget<byte[]>() {
                    @Override
                    public void onResourceReady(byte[] resource, GlideAnimation<? super byte[]> transition) {

                        // Any exception from decoding, blurring or transforming, including a null
                        // bitmap, falls to the catch and marks the row LOAD_FAIL.
                        Bitmap bitmap = null;
                        try {
                            // 字节数组转为Bitmap
                            bitmap = byteToBlurBitmap(resource);
                            // 图片宽高比判断
                            int imageWidth = bitmap.getWidth();
                            int imageHeight = bitmap.getHeight();
                            // Width/height ratio with the same bounds start() uses. For example
                            // 300×1000 gives 0.3, below 0.4, so the row becomes TOO_LARGE and is
                            // never loaded sharp.
                            float widthHeightRatio = (float) imageWidth / (float) imageHeight;
                            if (widthHeightRatio < 0.4 || widthHeightRatio > 100) {
                                // 超宽或超长
                                setItemStatus(STATE_ITEM_TOO_LARGE);
                            } else {
                                // 正常加载 高斯模糊
                                RSBlur.blur(mContext, bitmap, 3);
                                // 按文件信息处理图片
                                Bitmap result = BitmapUtils.transformBitmap(item.file, null, bitmap);
                                // 模糊预览图
                                item.blurredBitmap = BitmapUtils.scaleBitmap(mContext, result);
                                // The placeholder is released only after the blurred preview is in
                                // place, so the row never drops to an empty image.
                                if (item.placeholderBitmap != null) {
                                    item.placeholderBitmap.recycle();
                                    item.placeholderBitmap = null;
                                }
                                // The row stays in LOAD_START. refreshItem now fetches the sharp
                                // image, and that callback, not this one, sets SUCCESS.
                                refreshItem(item);
                            }
                        } catch (Exception e) {
                            // 图片展示失败
                            setItemStatus(STATE_ITEM_LOAD_FAIL);
                        }
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        // Covers network errors and the null-URL case from getThumbUrl.
                        setItemStatus(STATE_ITEM_LOAD_FAIL);
                    }
                    /**
                     * 更新Item状态
                     * @param state 条目状态
                     */
                    private void setItemStatus(int state) {
                        // 以错误占位图展示
                        Bitmap errorBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.album_error_photo);
                        // The row shows the error drawable as its preview, scaled the same way as
                        // a normal preview. The decoded source is recycled after scaling, so
                        // scaleBitmap's result is what the row keeps.
                        item.blurredBitmap = BitmapUtils.scaleBitmap(mContext, errorBitmap);

                        if (item.placeholderBitmap != null) {
                            item.placeholderBitmap.recycle();
                            item.placeholderBitmap = null;
                        }

                        if (errorBitmap != null) {
                            errorBitmap.recycle();
                        }

                        // This method only runs for LOAD_FAIL or TOO_LARGE, so by the time counts
                        // are taken at least one row has a failure status.
                        item.status = state;
                        adapter.notifyDataSetChanged();

                        // 判定是否需要同步刷新下方按钮状态
                        boolean loadFail = true;
                        // Each outcome below is recomputed from all rows, not just this one, so
                        // rows can finish in any order and still give the same page state.
                        for (PictureItem item : items) {
                            if (item.status != STATE_ITEM_LOAD_FAIL) {
                                loadFail = false;
                                break;
                            }
                        }

                        // Checked after the all-failed case, so a mix of failed and too-large rows
                        // does not reach TOO_LARGE. It falls through to the all-finished branch
                        // and ends in RETRY.
                        boolean tooLarge = true;
                        for (PictureItem item : items) {
                            if (item.status != STATE_ITEM_TOO_LARGE) {
                                tooLarge = false;
                                break;
                            }
                        }

                        // count includes every finished row, whether it succeeded or failed.
                        // LOAD_START rows keep the page in STATE_PRE.
                        boolean loadedOrFail = false;
                        boolean normal = false;
                        int count = 0;
                        for (PictureItem item : items) {
                            if (item.status == STATE_ITEM_LOAD_FAIL
                                    || item.status == STATE_ITEM_LOAD_SUCCESS
                                    || item.status == STATE_ITEM_TOO_LARGE) {
                                count ++;
                            }
                            if (item.status == STATE_ITEM_LOAD_SUCCESS) {
                                normal = true;
                            }
                        }
                        // Example with three rows finished as LOAD_FAIL, LOAD_SUCCESS and
                        // TOO_LARGE: count 3 equals size, normal is true, so the toast shows once
                        // and the page becomes STATE_NORMAL.
                        if (count == items.size()) loadedOrFail = true;

                        // Order matters: all-failed gives RETRY, all-too-large gives TOO_LARGE,
                        // all-finished gives NORMAL or RETRY, and anything still loading gives
                        // PRE.
                        if (loadFail) {
                            // 全部加载失败时刷新下Button状态
                            updateSendButton(STATE_RETRY);
                        } else if (tooLarge) {
                           updateSendButton(STATE_TOO_LARGE);
                        } else if (loadedOrFail) {
                            // 所有条目在加载过一遍后状态才可更新
                            /*
                            在所有条目的状态为：成功或失败时都可拼接保存或拼接发送，
                            需要提醒用户可能会有部分图片拼接失败
                            加载失败Toast：
                            当loadFailToastShown为false时弹出Toast，true时
                            不需要弹出Toast
                             */
                            if (!loadFailToastShown) {
                                ToastUtils.showToast(mContext,
                                        mContext.getResources().getString(R.string.splice_pic_loading_fail_toast),
                                        getResources().getColor(R.color.mine_item_text_color));

                                loadFailToastShown = true;
                            }

                            if (normal) { // 没有加载成功的条目时不提供拼接和保存
                                updateSendButton(STATE_NORMAL);
                            } else {
                                updateSendButton(STATE_RETRY);
                            }
                        } else {
                            updateSendButton(STATE_PRE);
                        }
                    }
                });
            }

        } else {
            // Leaves without a dialog when no files arrived.
            finish();
        }
    }

    /**
     * Builds the title bar and bottom button and puts the page in STATE_PRE, so nothing can be
     * sent or saved until rows have loaded.
     */
    private void initView() {
        titleBar = new TitleBar(this);
        // The stock right icon and menu are hidden so the right side shows only the save text.
        titleBar.rightIcon.setVisibility(View.GONE);
        titleBar.rightMenuButton.setVisibility(View.GONE);
        titleBar.headLeft.setOnClickListener(titleClickListener);
        titleBar.headRightLayout.setOnClickListener(titleClickListener);
        titleBar.headRightLayout.setVisibility(View.VISIBLE);
        titleBar.titleText.setText(R.string.splice_pic_title_txt);
        titleBar.headRightText.setText(R.string.save_txt);

        listView = (ListView) findViewById(R.id.list_pictures);
        sendButton = (LinearLayout) findViewById(R.id.send_picture_btn);
        // The button is disabled in STATE_PRE and STATE_TOO_LARGE, so the click reaches this code
        // only in NORMAL or RETRY.
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reads the state field that updateSendButton last stored, not the item statuses.
                if (state == STATE_NORMAL) {
                    sendOrSave(SHARE_ACTION);
                } else if (state == STATE_RETRY) {
                    // Checks the network before touching any row, so no row's state changes while
                    // offline.
                    if (!NetworkUtils.isNetworkAvailable(mContext)) {
                        ToastUtils.showToast(mContext,
                                mContext.getResources().getString(R.string.splice_pic_network_error_toast),
                                getResources().getColor(R.color.mine_item_text_color));
                        return;
                    }

                    // 刷新所有加载失败条目
                    for (PictureItem item : items) {
                        // Only LOAD_FAIL rows are reloaded. TOO_LARGE rows are skipped because a
                        // reload would give the same ratio. Unlike the row tap, this does not
                        // clear spliceName.
                        if (item.status == STATE_ITEM_LOAD_FAIL) {
                            refreshItem(item);
                        }
                    }
                    // 同步刷新下方按钮
                    updateSendButton(STATE_PRE);
                }
            }
        });
        sendButtonText = (TextView) findViewById(R.id.send_picture_txt);
        // 初始化按钮状态
        updateSendButton(STATE_PRE);
    }

    /**
     * Applies a page state to both the bottom button and the title-bar save action. The four cases
     * set the same properties, so whichever state comes last fully replaces the previous look.
     */
    private void updateSendButton(int state) {
        // Stored first so the bottom-button click handler sees the new state.
        this.state = state;

        /*
        按钮状态处理：
        4种状态：加载中、normal、retry、全部超限；
        包括：背景、文案颜色、文案和右上角保存按钮状态
        加载中：禁用；
        normal：全部加载完成且有加载成功的条目，允许拼接和保存；
        retry：可点击重试，不允许保存；
        全部超限：禁用；
         */
        switch (state) {
            case STATE_PRE:
                // 按钮禁用，加载中文案
                sendButton.setEnabled(false);
                sendButton.setBackground(getResources().getDrawable(R.drawable.btn_blue_corner_disable));
                sendButtonText.setText(R.string.splice_pic_btn_loading_txt);
                sendButtonText.setTextColor(getResources().getColor(R.color.btn_disable_text_color));
                // 不允许保存
                titleBar.headRightText.setTextColor(getResources().getColor(R.color.gray_c4));
                titleBar.headRightLayout.setEnabled(false);
                break;
            case STATE_NORMAL:
                // 正常，白字，可拼接
                sendButton.setEnabled(true);
                sendButton.setBackground(getResources().getDrawable(R.drawable.btn_blue_corner_bg));
                sendButtonText.setText(R.string.splice_pic_btn_normal_txt);
                sendButtonText.setTextColor(getResources().getColor(R.color.white));
                // 允许保存
                titleBar.headRightText.setTextColor(getResources().getColor(R.color.blue_normal));
                titleBar.headRightLayout.setEnabled(true);
                break;
            case STATE_RETRY:
                // 重试，白字，重试文案，不可拼接
                sendButton.setEnabled(true);
                sendButton.setBackground(getResources().getDrawable(R.drawable.btn_blue_corner_bg));
                sendButtonText.setText(R.string.splice_pic_btn_retry_txt);
                sendButtonText.setTextColor(getResources().getColor(R.color.white));
                // 不允许保存
                titleBar.headRightText.setTextColor(getResources().getColor(R.color.gray_c4));
                titleBar.headRightLayout.setEnabled(false);
                break;
            case STATE_TOO_LARGE:
                // 禁用，失败文案
                sendButton.setEnabled(false);
                sendButton.setBackground(getResources().getDrawable(R.drawable.btn_blue_corner_disable));
                sendButtonText.setText(R.string.splice_pic_btn_fail_txt);
                sendButtonText.setTextColor(getResources().getColor(R.color.btn_disable_text_color));
                // 不允许保存
                titleBar.headRightText.setTextColor(getResources().getColor(R.color.gray_c4));
                titleBar.headRightLayout.setEnabled(false);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result, such as the user backing out of the upload screen, leaves saved false
        // so the exit reminder still appears.
        if (resultCode == Activity.RESULT_OK) {
            ToastUtils.showToast(mContext, "正在保存，可在传输列表查看",
                    this.getResources().getColor(R.color.mine_item_text_color));

            // 已保存，返回时不再提醒
            saved = true;
        }
    }

    @Override
    public void onBackPressed() {
        // Until a share or save has gone through, back shows the confirmation dialog instead of
        // closing.
        if (!saved) {
            showRemindDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.splice_picture);

        // initView must come first. initData uses listView, and the load callbacks update
        // sendButton, sendButtonText and titleBar.
        initView();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases the sharp and blurred bitmaps of every row once the screen is gone. Both are
        // produced by scaleBitmap.
        for (PictureItem item : items) {
            if (item.bitmap != null) item.bitmap.recycle();
            if (item.blurredBitmap != null) item.blurredBitmap.recycle();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 分享拼图图片
     */
    public static boolean shareImage(Context context, String path) {
        // 判断本地图片是否存在，不存在时返回false
        java.io.File file = new java.io.File(path);
        // Returning false here makes sendOrSave show the share error toast and leave saved
        // unchanged.
        if (!file.exists()) {
            return false;
        }
        Intent shareIntent = new Intent(Intent.ACTION_SEND);

        // 7.0及以上通过FileProvider提供文件Uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri uri = FileProvider.getUriForFile(context,
                    "com.cn21.ecloud.fileProvider", file);
            // 添加读URI权限
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            Uri uri = Uri.fromFile(file);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        }

        // 设置输出格式
        shareIntent.setType("image/*");
        // 设置分享列表的标题
        Intent chooseIntent = Intent.createChooser(shareIntent, "发送拼图");
        // The chooser is started only when some app handles ACTION_SEND with an image type. The
        // method still returns true when none does.
        if (shareIntent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(chooseIntent);
        }

        // True means the image file existed and a share was attempted, not that the user finished
        // sharing.
        return true;
    }

    /**
     * 开始拼图展示页面
     * @return 检查结果，true表示校验通过，可进入页面
     */
    public static boolean start(Activity activity, ArrayList<File> mFileItems,
                                UploadParam uploadParam, SpaceToken spaceToken) {
        // Rejects a selection of fewer than 2 or more than 9 files before any further checks.
        if (mFileItems.size() < 2
                || mFileItems.size() > 9) {
            // 选中数量小于2或大于9，显示Toast
            ToastUtils.showToast(activity,
                    activity.getResources().getString(R.string.splice_pic_limit_error_toast),
                    activity.getResources().getColor(R.color.mine_item_text_color));

            return false;
        }

        // 检查网络
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtils.showToast(activity,
                    activity.getResources().getString(R.string.splice_pic_network_error_toast),
                    activity.getResources().getColor(R.color.mine_item_text_color));

            return false;
        }

        // Holds the first picture whose proportions fall outside the allowed range, and it is
        // shown in a preview instead of opening the screen.
        File temp = null;
        // 检查格式
        for (File file : mFileItems) {
            // Every selected file must have type 1. One other type rejects the whole selection.
            if (file.type != 1) {
                // 非图片文件，显示Toast
                ToastUtils.showToast(activity,
                        activity.getResources().getString(R.string.splice_pic_type_error_toast),
                        activity.getResources().getColor(R.color.mine_item_text_color));

                return false;
            }
            // Thumbnail sizes are needed both for the ratio check below and for the placeholder
            // sizes in initData. A zero or negative side rejects the selection.
            if (file.thumbnailWidth <= 0 || file.thumbnailHeight <= 0) {
                // 图片分辨率加载失败，显示Toast
                ToastUtils.showToast(activity,
                        activity.getResources().getString(R.string.splice_pic_loading_error_toast),
                        activity.getResources().getColor(R.color.mine_item_text_color));

                return false;
            }

            float itemWidthHeightRatio;

            itemWidthHeightRatio =
                    (float) file.thumbnailWidth / (float) file.thumbnailHeight;

            // Same bounds as the load callback in initData. Example: 100×300 gives about 0.33, so
            // that file is previewed and the screen is not opened.
            if (itemWidthHeightRatio < 0.4 || itemWidthHeightRatio > 100) {
                temp = file;
                break;
            }
        }


        // 图片宽高比大于100或小于0.4
        if (temp != null) {
            // Uses the server link first, else an id-based link, the same order getThumbUrl starts
            // with.
            String url;
            if (!TextUtils.isEmpty(temp.thumbnailUrl)) {
                // 服务器返回的thumbnailUrl
                url = temp.thumbnailUrl;
            } else {
                // 按文件id生成缩略图链接
                if (spaceToken == null) {
                    url = ThumbnailUrls.getThumbnailUrl(temp.id,
                            new SpaceToken());
                } else {
                    url = ThumbnailUrls.getThumbnailUrl(temp.id,
                            spaceToken);
                }
            }

            // 展示预览
            final PreviewDialog preview = new PreviewDialog(activity);
            // The close button only dismisses the dialog. The user must change the selection and
            // call start() again.
            preview.setPreview(url, temp.name, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (preview != null) {
                        preview.dismiss();
                    }
                }
            });

            preview.show();

            // The caller gets false because the screen was not opened, even though a dialog is
            // showing.
            return false;
        }

        // 统计
        if (spaceToken == null) {
            // A null token is replaced so the family-space check and the extras below always have
            // a token.
            spaceToken = new SpaceToken();
        }
        if (spaceToken.isFamilySpace()) {
            ToastUtils.onEvent("family_Photo_puzzle", null);
            ToastUtils.trackEvent("PhotoPuzzle", null);
        } else {
            ToastUtils.onEvent("cloud_Photo_puzzle", null);
            ToastUtils.trackEvent("PhotoPuzzle", null);
        }

        Intent intent = new Intent(activity, SplicePictureActivity.class);
        intent.putParcelableArrayListExtra("files_list",
                mFileItems);
        // A caller-supplied UploadParam is passed on unchanged. Otherwise a default destination is
        // built for the current space.
        if (uploadParam == null) {
            // 根据空间构建代参
            intent.putExtra("upload_param", buildUploadParam(spaceToken));
        } else {
            intent.putExtra("upload_param", uploadParam);
        }
        intent.putExtra("space_token", spaceToken);
        activity.startActivity(intent);

        return true;
    }

    /**
     * Builds a default save destination for type 1 files, with the space token converted by
     * DownloadManager and this class name as sourceTag. The token must not be null, since
     * isFamilySpace is called on it.
     */
    public static UploadParam buildUploadParam(SpaceToken token) {
        UploadParam param = new UploadParam();
        param.fileType = 1;
        param.spaceToken = DownloadManager.toPlatformSpaceToken(token);
        param.sourceTag = "com.cn21.ecloud.activity.SplicePictureActivity";

        // In a family space the target folder is AppConstants.familyId with target type 5, and the
        // logged-in user name serves as every folder name and path.
        if (token.isFamilySpace()) {
            String loginUserName = FamilyService2.getInstance().getLoginUserName();
            param.targetType = 5;
            param.targetFolderId = AppConstants.familyId;
            param.targetFolderName = loginUserName;
            param.targetDisplayName = loginUserName;
            param.lastFolderId = AppConstants.familyId;
            param.lastFolderName = loginUserName;
            param.folderId = AppConstants.familyId;
            param.folderPath = loginUserName;

        } else {
            // Outside a family space the target type is 1, and all ids are -11 with "个人云" as the
            // name and path.
            param.targetType = 1;
            param.targetFolderId = -11;
            param.targetFolderName = "个人云";
            param.targetDisplayName = "个人云";
            param.lastFolderId = -11;
            param.lastFolderName = "个人云";
            // The upload screen uploads to folderId and shows folderPath.
            param.folderId = -11;
            param.folderPath = "个人云";
        }

        return param;
    }

    /**
     * 条目重试刷新
     */
    private void refreshItem(final PictureItem item) {
        // Puts the row back into the loading overlay before the request starts. Used for the
        // second stage after the blurred preview and for retries from a tap or the bottom button.
        item.status = STATE_ITEM_LOAD_START;
        adapter.notifyDataSetChanged();

        // 缩略图链接
        String url = ThumbnailUrls.getThumbnailUrl(
                item.file.id, spaceToken);

        // Asks Glide for an image the size of the blurred preview when there is one, so the sharp
        // image replaces it at the same size. Otherwise the screen-width × itemHeight default is
        // used.
        int width = screenWidth, height = itemHeight;
        if (item.blurredBitmap != null) {
            width = item.blurredBitmap.getWidth();
            height = item.blurredBitmap.getHeight();
        }

        // Like the target in initData, this one holds the row it was created for, and its
        // setItemStatus shadows nothing outside this target.
        SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>(width, height) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                try {
                    // Set before the transform, so if transformBitmap or scaleBitmap throws, the
                    // catch overwrites it with LOAD_FAIL.
                    item.status = STATE_ITEM_LOAD_SUCCESS;
                    Bitmap result = BitmapUtils.transformBitmap(item.file, null, resource);

                    // The sharp bitmap takes priority in the adapter, so the blurred preview is no
                    // longer needed and is recycled right after.
                    item.bitmap = BitmapUtils.scaleBitmap(mContext, result);
                    if (item.blurredBitmap != null) {
                        item.blurredBitmap.recycle();
                        item.blurredBitmap = null;
                    }

                    adapter.notifyDataSetChanged();
                    // 更新按钮状态
                    int count = 0;
                    boolean allLoadSuccess = false;
                    for (PictureItem item : items) {
                        if (item.status == STATE_ITEM_LOAD_FAIL
                                || item.status == STATE_ITEM_LOAD_SUCCESS
                                || item.status == STATE_ITEM_TOO_LARGE) {
                            count ++;
                        }
                    }
                    // When every row has finished, this row has just succeeded, so at least one
                    // success exists and STATE_NORMAL is always right here.
                    if (count == items.size()) allLoadSuccess = true;
                    if (allLoadSuccess) {
                        // 所有条目在加载过一遍后状态才可更新
                        /*
                        在所有条目的状态为：成功或失败时都可拼接保存或拼接发送，
                        需要提醒用户可能会有部分图片拼接失败
                         */

                        if (!loadFailToastShown) {
                            // Because this path is a success, the toast appears only if some other
                            // row finished as failed or too large. The flag is set either way, so
                            // a later failure no longer triggers it.
                            boolean willShowToast = false;
                            for (PictureItem item : items) {
                                if (item.status == STATE_ITEM_LOAD_FAIL
                                        || item.status == STATE_ITEM_TOO_LARGE) {
                                    willShowToast = true;
                                }
                            }

                            if (willShowToast) {
                                ToastUtils.showToast(mContext,
                                        mContext.getResources().getString(R.string.splice_pic_loading_fail_toast),
                                        getResources().getColor(R.color.mine_item_text_color));
                            }

                            loadFailToastShown = true;
                        }

                        updateSendButton(STATE_NORMAL);
                    } else {
                        updateSendButton(STATE_PRE);
                    }

                } catch (Exception e) {
                    // Leaves the blurred bitmap or error preview in place and only changes the
                    // status and page state.
                    setItemStatus(STATE_ITEM_LOAD_FAIL);
                }
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                setItemStatus(STATE_ITEM_LOAD_FAIL);
            }

            // Same page-state rules as the setItemStatus in initData, but it keeps the row's
            // current preview instead of loading the error drawable.
            private void setItemStatus(int state) {
                item.status = state;
                adapter.notifyDataSetChanged();

                // 判定是否需要同步刷新下方按钮状态
                boolean loadFail = true;
                for (PictureItem item : items) {
                    if (item.status != STATE_ITEM_LOAD_FAIL) {
                        loadFail = false;
                        break;
                    }
                }

                boolean tooLarge = true;
                for (PictureItem item : items) {
                    if (item.status != STATE_ITEM_TOO_LARGE) {
                        tooLarge = false;
                        break;
                    }
                }

                boolean loadedOrFail = false;
                boolean normal = false;
                int count = 0;
                for (PictureItem item : items) {
                    if (item.status == STATE_ITEM_LOAD_FAIL
                            || item.status == STATE_ITEM_LOAD_SUCCESS
                            || item.status == STATE_ITEM_TOO_LARGE) {
                        count ++;
                    }
                    if (item.status == STATE_ITEM_LOAD_SUCCESS) {
                        normal = true;
                    }
                }
                if (count == items.size()) loadedOrFail = true;


                // Example with two rows, one LOAD_FAIL and one still LOAD_START: not all failed,
                // not all too large, count 1 of 2, so the page stays STATE_PRE.
                if (loadFail) {
                    // 全部加载失败时刷新下Button状态
                    updateSendButton(STATE_RETRY);
                } else if (tooLarge) {
                    updateSendButton(STATE_TOO_LARGE);
                } else if (loadedOrFail) {
                    // 所有条目在加载过一遍后状态才可更新
                    /*
                    在所有条目的状态为：成功或失败时都可拼接保存或拼接发送，
                    需要提醒用户可能会有部分图片拼接失败，
                    加载失败Toast：
                    当loadFailToastShown为false时弹出Toast，true时
                    不需要弹出Toast
                     */
                    if (!loadFailToastShown) {
                        ToastUtils.showToast(mContext,
                                mContext.getResources().getString(R.string.splice_pic_loading_fail_toast),
                                getResources().getColor(R.color.mine_item_text_color));

                        loadFailToastShown = true;
                    }

                    if (normal) {
                        updateSendButton(STATE_NORMAL);
                    } else {
                        updateSendButton(STATE_RETRY);
                    }
                } else {
                    updateSendButton(STATE_PRE);
                }
            }
        };

        // Loaded as a decoded Bitmap at the target size, using the same id-based link that start()
        // falls back to.
        Glide.with(mContext).load(url).asBitmap()
                .into(target);
    }

    /**
     * One row's state. The adapter shows bitmap first, then blurredBitmap, then placeholderBitmap,
     * so each later stage hides the earlier one.
     */
    class PictureItem {
        /**
         * The cloud entry the row came from. Its id, thumbnail sizes and links drive every load
         * and the ratio checks.
         */
        File file;
        /**
         * The 1/8-size blurred preview, or the scaled error drawable after a failure in the first
         * stage. It is recycled once the sharp image arrives.
         */
        Bitmap blurredBitmap;
        /**
         * The sharp image that collectBitmaps gathers for splicing. It stays null until
         * refreshItem succeeds.
         */
        Bitmap bitmap;
        /**
         * White bitmap shown before any download finishes, released when the first-stage load ends
         * either way.
         */
        Bitmap placeholderBitmap;
        /**
         * Holds one of the STATE_ITEM_* values and is never a page state.
         */
        int status;
    }

    /**
     * Adapter over the activity's items list. Each row shows the best bitmap available and a
     * status overlay chosen from the row's status.
     */
    class PictureAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private ArrayList<PictureItem> items;
        /**
         * One animation shared by every row, so all loading spinners turn in step.
         */
        private Animation rotateAnimation;

        public PictureAdapter(Context context, ArrayList<PictureItem> items) {
            this.items = items;
            this.inflater = LayoutInflater.from(context);

            // Full turns around the icon's center, repeating forever at 350 ms per turn with
            // constant speed.
            rotateAnimation = new RotateAnimation(0, 360,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setFillAfter(true);
            rotateAnimation.setDuration(350);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setInterpolator(new LinearInterpolator());
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are reused. A new view is inflated only when none is recycled, and its child
            // views are cached in a ViewHolder tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.splice_picture_item, parent, false);
                holder = new ViewHolder();
                holder.pictureView = (ImageView) convertView.findViewById(R.id.loaded_img);
                holder.statusLayout = (LinearLayout) convertView.findViewById(R.id.loaded_status_layout);
                holder.statusText = (TextView) convertView.findViewById(R.id.loaded_status_text);
                holder.statusIcon = (ImageView) convertView.findViewById(R.id.loaded_status_icon);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            PictureItem item = items.get(position);

            // If a row has no bitmap at all, the reused view keeps whatever image it showed
            // before.
            try {
                if (item.bitmap != null) {
                    holder.pictureView.setImageBitmap(item.bitmap);
                } else if (item.blurredBitmap != null) {
                    holder.pictureView.setImageBitmap(item.blurredBitmap);
                } else if (item.placeholderBitmap != null) {
                    holder.pictureView.setImageBitmap(item.placeholderBitmap);
                }
            } catch (Throwable e) {
                // Any error while setting the image shows the error drawable and marks the row
                // failed, so it can then be retried by a tap.
                holder.pictureView.setImageResource(R.drawable.album_error_photo);
                item.status = STATE_ITEM_LOAD_FAIL;
            }

            // Only SUCCESS hides the overlay. Loading, failed and too-large rows keep it visible
            // on a transparent background with their own text.
            switch (item.status) {
                case STATE_ITEM_LOAD_SUCCESS:
                    holder.statusLayout.setVisibility(View.GONE);
                    break;
                case STATE_ITEM_LOAD_START:
                    holder.statusLayout.setVisibility(View.VISIBLE);
                    holder.statusLayout.setBackgroundColor(Color.TRANSPARENT);
                    holder.statusText.setText(R.string.splice_pic_btn_loading_txt);
                    // Loading rows attach the shared spinning animation. The other states clear it
                    // so a reused view stops spinning.
                    holder.statusIcon.setAnimation(rotateAnimation);
                    break;
                case STATE_ITEM_LOAD_FAIL:
                    holder.statusLayout.setVisibility(View.VISIBLE);
                    holder.statusLayout.setBackgroundColor(Color.TRANSPARENT);
                    holder.statusText.setText(R.string.splice_pic_load_fail_txt);
                    holder.statusIcon.setAnimation(null);
                    break;
                case STATE_ITEM_TOO_LARGE:
                    holder.statusLayout.setVisibility(View.VISIBLE);
                    holder.statusLayout.setBackgroundColor(Color.TRANSPARENT);
                    holder.statusText.setText(R.string.splice_pic_too_large_fail_txt);
                    holder.statusIcon.setAnimation(null);
                    // Too-large rows cannot be retried, so the status icon is hidden entirely
                    // instead of being left still.
                    holder.statusIcon.setVisibility(View.GONE);
                    break;
                default:
                    holder.statusLayout.setVisibility(View.GONE);
                    break;
            }

            return convertView;
        }

        /**
         * Caches the four child views looked up once at inflate time, so getView skips
         * findViewById on reused rows.
         */
        class ViewHolder {
            private ImageView pictureView;
            private LinearLayout statusLayout;
            private TextView statusText;
            private ImageView statusIcon;
        }
    }

}
