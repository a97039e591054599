/*
 * Relative layout that holds the state for showing a folder path. That state is the storage root
 * path read once at construction, the platform file separator, a list for path views and an
 * optional click listener. Both constructors set the same fixed width and default name before
 * init. pathContainer stays null until onFinishInflate runs and finds the inner linear layout.
 */
package com.cn21.ecloud.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cn21.ecloud.R;
import com.cn21.ecloud.service.StorageManager2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FolderPathLayout extends RelativeLayout {
    /**
     * Fixed at 40 by both constructors.
     */
    private final int itemWidth;
    private final String defaultFolderName;
    private Context mContext;
    private FolderItemClickListener folderItemClickListener;
    private String rootPath;
    private LayoutInflater mInflater;
    private LinearLayout pathContainer;
    private String separator;
    private List<View> pathViews;

    public interface FolderItemClickListener {
    }

    public FolderPathLayout(Context context) {
        super(context);
        this.itemWidth = 40;
        this.defaultFolderName = "手机";
        this.pathViews = new ArrayList();
        init(context);
    }

    public FolderPathLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.itemWidth = 40;
        this.defaultFolderName = "手机";
        this.pathViews = new ArrayList();
        init(context);
    }

    private void init(Context context) {
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
        // The root is read once, so a later change reported by StorageManager2 is not seen here.
        this.rootPath = StorageManager2.getInstance().getRootPath();
        this.separator = File.separator;
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        // findViewById returns null when no child inflated from XML carries this id.
        this.pathContainer = (LinearLayout) findViewById(R.id.folder_path_linear);
    }

    public void setFolderItemClickListener(FolderItemClickListener listener) {
        this.folderItemClickListener = listener;
    }
}
