/*
 * Shows the waiting images as a cycling swipeable stack. A top fling records a backup and queues a
 * task, and a bottom fling calls addToDelete; both notify observers and re-check the empty
 * placeholder. Left and right flings only move the image to the end of the waiting list. mLastSize
 * holds the waiting count last loaded into the stack. When the fragment becomes visible the stack
 * is rebuilt only if the count has changed. Clicks and scale changes are passed on to the
 * observers.
 */
package com.cn21.ecloud.cloudbackup.ui.manual;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cn21.ecloud.cloudbackup.R;
import com.cn21.ecloud.cloudbackup.api.sync.manual.ManualBackupManager;
import com.cn21.ecloud.cloudbackup.api.sync.manual.ManualFileHelper;
import com.cn21.ecloud.cloudbackup.api.sync.manual.ManualTaskInfo;
import com.cn21.ecloud.cloudbackup.ui.widget.ImageStackView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WaitingProcessedFragment extends Fragment implements ImageStackView.OnImageFlingListener {
    private ImageStackView imageStackView;
    private final List<ImageStateObserver> mImageStateObservers = new ArrayList<ImageStateObserver>(2);
    /**
     * Set only in onCreateView and onHiddenChanged. The fling handlers never update it.
     */
    private int mLastSize;
    private LinearLayout emptyLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cloudbackup_fragment_manual_backup_content_2, null);
        initView(view);
        // emptyLayout is set inside initView, so the placeholder check after it can use that
        // field.
        mLastSize = ManualFileHelper.getInstance().getWaitingFiles().size();
        checkIfNeedToShowEmptyView(mLastSize);
        return view;
    }

    private void checkIfNeedToShowEmptyView(int size) {
        if (size > 0) {
            emptyLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initView(View view) {
        imageStackView = (ImageStackView) view.findViewById(R.id.cloudbackup_image_stack);
        imageStackView.setCycleModel(true);
        imageStackView.setOnImageFlingListener(this);
        List<String> waitList = ManualFileHelper.getInstance().getWaitingFiles();
        // The same waiting list is passed as both arguments. NoBackupFragment passes the unbacked
        // and waiting lists separately.
        imageStackView.initData(waitList, waitList);
        emptyLayout = (LinearLayout) view.findViewById(R.id.cloudbackup_empty_llyt);
    }

    public void addImageStateObserver(ImageStateObserver observer) {
        mImageStateObservers.add(observer);
    }

    @Override
    public void bottomExit(String path) {
        ManualFileHelper.getInstance().addToDelete(path);
        Iterator<ImageStateObserver> iterator = mImageStateObservers.iterator();
        while (iterator.hasNext()) {
            ImageStateObserver observer = iterator.next();
            observer.onDrag();
        }
        checkIfNeedToShowEmptyView(ManualFileHelper.getInstance().getWaitingFiles().size());
    }

    @Override
    public void leftExit(String path) {
        // Moves the path to the end of the waiting list, with no observer call and no placeholder
        // check. rightExit does the same.
        ManualFileHelper.getInstance().moveWaitingToLast(path);
    }

    @Override
    public void onClick(String path) {
        Iterator<ImageStateObserver> iterator = mImageStateObservers.iterator();
        while (iterator.hasNext()) {
            ImageStateObserver observer = iterator.next();
            observer.onClick(path);
        }
    }

    @Override
    public void rightExit(String path) {
        ManualFileHelper.getInstance().moveWaitingToLast(path);
    }

    @Override
    public void topExit(String path) {
        // The helper records the backup before the task is queued with ManualBackupManager.
        ManualFileHelper.getInstance().addBackup(path);
        ManualTaskInfo manualTaskInfo = new ManualTaskInfo(path);
        ManualBackupManager.getInstance().addBackupTask(manualTaskInfo);
        Iterator<ImageStateObserver> iterator = mImageStateObservers.iterator();
        while (iterator.hasNext()) {
            ImageStateObserver observer = iterator.next();
            observer.onDrag();
        }
        checkIfNeedToShowEmptyView(ManualFileHelper.getInstance().getWaitingFiles().size());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        //刷新ui
        List<String> waitingFiles = ManualFileHelper.getInstance().getWaitingFiles();
        int currentSize = waitingFiles.size();
        // Rebuilds only when the fragment is shown and the count differs. For example, mLastSize 3
        // and a current count of 4 triggers a rebuild and sets mLastSize to 4. A list whose
        // members changed but whose count stayed the same is not reloaded.
        if (!hidden && mLastSize != currentSize) {
            imageStackView.initData(waitingFiles, waitingFiles);
            mLastSize = currentSize;
            checkIfNeedToShowEmptyView(currentSize);
        }
    }

    @Override
    public void onScale(int position, float scale) {
        // Position and scale are passed on unchanged to each observer, in the order they were
        // registered.
        Iterator<ImageStateObserver> iterator = mImageStateObservers.iterator();
        while (iterator.hasNext()) {
            ImageStateObserver observer = iterator.next();
            observer.onScale(position, scale);
        }
    }

    public void removeUIChangedListener(ImageStateObserver observer) {
        if (mImageStateObservers != null) {
            // ArrayList.remove(Object) removes only the first matching entry.
            mImageStateObservers.remove(observer);
        }
    }

}
