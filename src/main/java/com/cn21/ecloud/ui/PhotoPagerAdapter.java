/*
 * Supplies the pages of a photo viewer; each page is an inflated layout whose PageHolder tag
 * tracks its views, attachment, load state and whether it shows a thumbnail or the original.
 * loadImage picks a URL and hands it to Glide with a ThumbLoadListener that calls showNormalState
 * or showFailedState. When the URL is empty, it first fetches a download URL. setPrimaryItem
 * records the page that ImageTapHandler retries, and setNetworkState redraws the error views of
 * every live page.
 */
package com.cn21.ecloud.ui;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cn21.common.util.AsyncJob;
import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.common.base.ResultCallback;
import com.cn21.ecloud.image.PreviewUrls;
import com.cn21.ecloud.netapi.PlatformSpaceToken;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.service.StorageManager2;
import com.cn21.ecloud.transform.LocalFolderListWorkerTransform;
import com.cn21.ecloud.ui.widget.photoView.PhotoView;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.FileUtils2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PhotoPagerAdapter extends PagerAdapter {

    /**
     * Held weakly so instantiateItem can return null once the activity is gone; mContext is a
     * strong reference used for Glide, toasts and the URL job.
     */
    private WeakReference<BaseActivity> activityRef = null;
    private List<File> files = null;
    PlatformSpaceToken apiClient;

    PhotoPagerListener pageListener = null;
    /**
     * Pages currently in the pager, added in instantiateItem and removed in destroyItem;
     * refreshStates walks this list.
     */
    private List<View> activeViews = new ArrayList<>(4);
    /**
     * While true, failed pages show the retry text instead of the feedback header.
     */
    private boolean errorTipsHidden = false;

    BaseActivity mContext;

    /**
     * Set by setPrimaryItem and read by ImageTapHandler to retry the visible page.
     */
    View currentView;
    File currentFile;
    int currentPosition;


	/**
	 * 默认构造函数
	 * @param context 上下文
	 * @param fileList 图片集合
	 * @param position 当前位置
	 */
    public PhotoPagerAdapter(BaseActivity context, List<File> fileList, int position, PlatformSpaceToken platformSpaceToken) {
    	activityRef = new WeakReference<BaseActivity>(context);
    	files = fileList;
    	mContext = context;
    	apiClient = platformSpaceToken;
    }

    @Override
    public int getCount() {
        return files == null ? 0 : files.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
    	File file = files.get(position);
    	final BaseActivity activity = activityRef.get();
    	ViewGroup layout = null;
        if (activity == null) {
            return null;
        }
        layout = (ViewGroup) activity.getLayoutInflater().inflate(R.layout.photoview_item, null);
        final PageHolder holder = new PageHolder();
        // 初始化 PhotoView
        holder.photoView = (PhotoView) layout.findViewById(R.id.photo_view);
        // PhotoView主图的图片显示模式
        holder.photoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        holder.photoView.setOnViewTapListener(new ImageTapHandler(this));
        holder.progressBar = (ProgressBar) layout.findViewById(R.id.progress_bar);
        holder.progressText = (TextView) layout.findViewById(R.id.progress_text);
        holder.errorHeader = (RelativeLayout) layout.findViewById(R.id.error_header_layout);
        // The header opens feedback; retries come only from taps on the photo.
        holder.errorHeader.setOnClickListener(new RetryClickListener(this));
        TextView errTv = (TextView) layout.findViewById(R.id.error_tip_tv);
        errTv.setText("服务器开小差了，加载失败，点击屏幕重试，意见反馈>");
        layout.findViewById(R.id.error_tip_closed_btn).setVisibility(View.GONE);

        // isAttached guards every later state change, so callbacks after destroyItem leave the
        // page alone.
        holder.isAttached = true;
        layout.setTag(holder);
        // 下载图片
        if (position == 0 || position == files.size() - 1) {
        	holder.photoView.setVisibility(View.GONE);
        } else {
        	holder.photoView.setVisibility(View.VISIBLE);
            loadImage(layout, position, file, false);
        }
        // 将加载完的layout添加到ViewPager中
        container.addView(layout);
        activeViews.add(layout);
        return layout;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        View layout = (View) object;
        PageHolder holder = (PageHolder) layout.getTag();
        // Cleared before removal so pending Glide or URL callbacks for this page become no-ops.
        holder.isAttached = false;
        ((ViewPager) container).removeView(layout);
        activeViews.remove(layout);
        System.gc();
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        currentView = (View) object;
        currentPosition = position;
        currentFile = files.get(currentPosition);
    }

    /**
     * The local or stored URL from getThumbPath is used first; a tagged preview URL from the file
     * id and the token's space type is built only when none is found.
     */
    private String resolveImageUrl(File file) {
        if(file== null){
            return  null;
        }
        String imgUrl = getThumbPath(file);
        if(TextUtils.isEmpty(imgUrl)){
            imgUrl = PreviewUrls.buildTaggedUrl(file.id,apiClient.getSpaceType(), "preview");
        }
        return imgUrl;
    }

    /**
     * After errorTipsHidden changes, a failed, idle page with a network error shows the header
     * unless tips are hidden. Any other failed, idle page shows the retry text, and all other
     * pages hide both.
     */
    private void refreshStates() {
        if (activeViews != null) {
            for (View v : activeViews) {
                PageHolder holder = (PageHolder) v.getTag();
                if (holder != null && !holder.isLoading() && holder.loadState == LoadState.FAILED && holder.isNetworkError && !errorTipsHidden) {
                    showView(holder.errorHeader);
                    hideText(holder.progressText);
                } else if (holder != null && !holder.isLoading() && holder.loadState == LoadState.FAILED) {
                    showRetryText(holder.progressText);
                    hideView(holder.errorHeader);
                } else {
                    hideView(holder.errorHeader);
                    hideText(holder.progressText);
                }
            }
        }
    }

    /**
     * A local file in the type's directory wins. Otherwise the first non-empty of locationname,
     * sixHundredMax, largeUrl and mediumUrl is used, or null if all are empty.
     */
    private String getThumbPath(File file) {
        String filePath = StorageManager2.getInstance().getDirByFileType(file.type) + file.name;
        if (!FileUtils2.isFile2(filePath)) {
            if (!TextUtils.isEmpty(file.locationname)) {
                filePath = file.locationname;
            } else if (!TextUtils.isEmpty(file.sixHundredMax)) {
                filePath = file.sixHundredMax;
            } else if (!TextUtils.isEmpty(file.largeUrl)) {
                filePath = file.largeUrl;
            } else if (!TextUtils.isEmpty(file.mediumUrl)) {
                filePath = file.mediumUrl;
            } else {
                filePath = null;
            }
        }
        Logger2.d("ImagePageAdapter", "get thumb url : " + filePath);
        return filePath;
    }

    /**
     * 获取文件下载地址
     */
    private void loadDownloadUrl(long fileId, ResultCallback<String> callback) {
        // Runs on the activity's picture executor and is registered for auto-cancel with the
        // activity.
        FetchStringTask loader = new FetchStringTask(this, mContext, fileId, callback);
        AsyncJob<Void, Void, String> asyncJob = loader.executeOnExecutor(mContext.getPicExcutor(), new Void[0]);
        mContext.autoCancel(asyncJob);
    }

    /**
     * Acts only on an attached, failed, idle page, and repeats the same kind of load, original or
     * thumbnail, that imageType recorded.
     */
    final void retryLoad(View view, int position, File file) {
        if (view != null && file != null) {
            PageHolder holder = (PageHolder) view.getTag();
            if (holder != null && holder.isAttached && holder.loadState == LoadState.FAILED && !holder.isLoading()) {
                hideText(holder.progressText);
                loadImage(view, position, file, holder.imageType == ImageType.ORIGINAL);
            }
        }
    }

    /**
     * A second request for an already loaded original only shows a toast. Otherwise the progress
     * bar is shown and imageType is set before loading. When the URL is empty, the download URL is
     * fetched and OriginalDownloadCallback calls back here with original true.
     */
    final void loadImage(View view, int position, File file, boolean original) {
        if (view != null && file != null) {
            PageHolder holder = (PageHolder) view.getTag();
            if (holder == null || !holder.isAttached) {
                return;
            }

            if (original && holder.originalLoaded) {
                CommonUtils.showToast(mContext, "已加载过原图");
            } else {
                hideView(holder.errorHeader);
                hideText(holder.progressText);
                showProgress(holder.progressBar);
                String url;
                if (original) {
                    holder.imageType = ImageType.ORIGINAL;
                    url = file.downloadUrl;
                } else {
                    holder.imageType = ImageType.THUMB;
                    url = resolveImageUrl(file);
                }

                if (!TextUtils.isEmpty(url)) {
                    Logger2.write2File("ImagePageAdapter", "Try to load thumb, url:" + url);
                    // Type 3 skips Glide's disk cache and is decoded at half the screen size with
                    // a crossfade and the folder transform, e.g. 540x960 on a 1080x1920 screen;
                    // other types cache the source on disk.
                    DiskCacheStrategy cacheStrategy = file.type != 3 ? DiskCacheStrategy.SOURCE : DiskCacheStrategy.NONE;
                    DrawableRequestBuilder<String> request = Glide.with(mContext).load(url).dontTransform().dontAnimate().diskCacheStrategy(cacheStrategy)
                            .placeholder(R.drawable.album_bg)
                            .listener(new ThumbLoadListener(this, holder));
                    if (file.type == 3) {
                        request.override(AppConfig2.screenWidth / 2, AppConfig2.screenHeight / 2).crossFade();
                        request.transform(new LocalFolderListWorkerTransform(mContext, 1));
                    }
                    request.into(holder.photoView);
                } else {
                    loadDownloadUrl(file.id, new OriginalDownloadCallback(this, file, view, position, holder));
                }
            }
        }
    }

    void showNormalState(PageHolder holder) {
        if (holder != null && holder.isAttached) {
            holder.loadState = LoadState.NORMAL;
            hideProgress(holder.progressBar);
            hideView(holder.errorHeader);
            hideText(holder.progressText);
        }

    }

    /**
     * Only an ECloudResponseException counts as a network error; null, as passed for an empty
     * download URL, shows the retry text. Hiding the progress bar makes isLoading false, so
     * retryLoad can act.
     */
    void showFailedState(PageHolder holder, Exception exception) {
        if (holder != null && holder.isAttached) {
            holder.loadState = LoadState.FAILED;
            if (exception != null && (exception instanceof ECloudResponseException)) {
                holder.isNetworkError = true;
            } else {
                holder.isNetworkError = false;
            }

            hideProgress(holder.progressBar);
            if (holder.isNetworkError && !errorTipsHidden) {
                showView(holder.errorHeader);
                hideText(holder.progressText);
            } else {
                showRetryText(holder.progressText);
                hideView(holder.errorHeader);
            }
        }

    }

    private void showRetryText(TextView text) {
        if (text != null) {
            text.setText("网络开小差了，点击重试");
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            if (text.getVisibility() != View.VISIBLE) {
                text.setVisibility(View.VISIBLE);
            }
        }
    }

    private void hideText(TextView text) {
        if (text != null && text.getVisibility() == View.VISIBLE) {
            text.setVisibility(View.GONE);
        }
    }

    final Context getContext() {
        return activityRef != null ? activityRef.get() : null;
    }

    private void showView(View v) {
        if (v != null) {
            v.setVisibility(View.VISIBLE);
        }
    }

    private void hideView(View v) {
        if (v != null) {
            v.setVisibility(View.GONE);
        }

    }

    private void showProgress(View v) {
        if (v != null) {
            v.setVisibility(View.VISIBLE);
        }

    }

    private void hideProgress(View v) {
        if (v != null) {
            v.setVisibility(View.GONE);
        }

    }

    public void setListener(PhotoPagerListener listener) {
        pageListener = listener;
    }

    /**
     * Type 1 hides the feedback header and type 2 shows it again; any other value only logs and
     * keeps the setting, but every live page is redrawn either way.
     */
    public void setNetworkState(int networkType) {
        if (networkType == 1) {
            errorTipsHidden = true;
        } else if (networkType == 2) {
            errorTipsHidden = false;
        } else {
            Logger2.w(this.getClass().getSimpleName(), "未知类型，可能影响用户反馈入口显示与隐藏");
        }
        refreshStates();
    }

    /**
     * isAttached is true from instantiateItem until destroyItem; originalLoaded is set only after
     * Glide delivers an original.
     */
    class PageHolder {
        public PhotoView photoView;
        public ProgressBar progressBar;
        public TextView progressText;
        public RelativeLayout errorHeader;
        public boolean isAttached;
        LoadState loadState = LoadState.NORMAL;
        ImageType imageType = ImageType.THUMB;
        boolean isNetworkError = false;
        boolean originalLoaded = false;

        PageHolder() {
        }

        /**
         * Inferred from the progress bar, which loadImage shows and showNormalState or
         * showFailedState hide.
         */
        boolean isLoading() {
            return this.progressBar != null && this.progressBar.getVisibility() == View.VISIBLE;
        }
    }

    static enum ImageType {
        ORIGINAL(0),
        THUMB(1);

        final int nativeInt;

        ImageType(int nativeInt) {
            this.nativeInt = nativeInt;
        }
    }

    private static enum LoadState {
        NORMAL(1),
        FAILED(0);

        final int nativeInt;

        LoadState(int nativeInt) {
            this.nativeInt = nativeInt;
        }
    }

    public interface PhotoPagerListener {
        void onTap();
    }

}
