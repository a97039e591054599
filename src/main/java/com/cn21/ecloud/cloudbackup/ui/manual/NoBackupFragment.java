/*
 * Shows the images that are not yet backed up as a swipeable stack and turns each fling into a
 * change in the shared ManualFileHelper lists. A bottom fling calls addToDelete, a left fling
 * addToWaiting, a right fling restoreFromWaiting, and a top fling records a backup and queues a
 * ManualBackupManager task. After each of these the registered observers get onDrag and the empty
 * placeholder is re-checked against the unbacked-file count. Clicks and scale changes are passed
 * on to the observers without touching the helper. onResume reloads the stack on every resume.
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

public class NoBackupFragment extends Fragment implements ImageStackView.OnImageFlingListener {
    private ImageStackView imageStackView;
    /**
     * Holds observers in the order they were added. ArrayList does not reject duplicates, so an
     * observer added twice is notified twice.
     */
    private final List<ImageStateObserver> mImageStateObservers = new ArrayList<ImageStateObserver>(2);
    private LinearLayout emptyLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, layout parameters on the inflated root are not applied.
        View view = inflater.inflate(R.layout.cloudbackup_fragment_manual_backup_content_1, null);
        initView(view);
        return view;
    }

    /**
     * Any count above zero hides the placeholder, and zero shows it.
     */
    private void checkIfNeedToShowEmptyView(int size) {
        if (size > 0) {
            emptyLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initView(View view) {
        imageStackView = (ImageStackView) view.findViewById(R.id.cloudbackup_image_stack);
        imageStackView.setOnImageFlingListener(this);
        emptyLayout = (LinearLayout) view.findViewById(R.id.cloudbackup_empty_llyt);
        // Sets the placeholder state at creation time, before onResume fills the stack.
        List<String> unbackFiles = ManualFileHelper.getInstance().getUnbackFiles();
        checkIfNeedToShowEmptyView(unbackFiles.size());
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
        // The count is read again after the helper has changed its lists, so the placeholder
        // follows the state after the fling.
        checkIfNeedToShowEmptyView(ManualFileHelper.getInstance().getUnbackFiles().size());
    }

    @Override
    public void leftExit(String path) {
        ManualFileHelper.getInstance().addToWaiting(path);
        Iterator<ImageStateObserver> iterator = mImageStateObservers.iterator();
        while (iterator.hasNext()) {
            ImageStateObserver observer = iterator.next();
            observer.onDrag();
        }
        checkIfNeedToShowEmptyView(ManualFileHelper.getInstance().getUnbackFiles().size());
    }

    @Override
    public void onClick(String path) {
        // A click changes no list. It is only passed on to the observers.
        Iterator<ImageStateObserver> iterator = mImageStateObservers.iterator();
        while (iterator.hasNext()) {
            ImageStateObserver observer = iterator.next();
            observer.onClick(path);
        }
    }

    @Override
    public void rightExit(String path) {
        ManualFileHelper.getInstance().restoreFromWaiting(path);
        Iterator<ImageStateObserver> iterator = mImageStateObservers.iterator();
        while (iterator.hasNext()) {
            ImageStateObserver observer = iterator.next();
            observer.onDrag();
        }
        checkIfNeedToShowEmptyView(ManualFileHelper.getInstance().getUnbackFiles().size());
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
        checkIfNeedToShowEmptyView(ManualFileHelper.getInstance().getUnbackFiles().size());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Acts only when the fragment becomes visible. Hiding it does nothing here.
        if (!hidden) {
            imageStackView.addViewToLeftContainner();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both the unbacked and the waiting lists are read fresh on each resume, so changes made
        // while the fragment was away show up.
        List<String> unbackFiles = ManualFileHelper.getInstance().getUnbackFiles();
        int currentSize = unbackFiles.size();
        imageStackView.initData(unbackFiles, ManualFileHelper.getInstance().getWaitingFiles());
        imageStackView.addViewToLeftContainner();
        checkIfNeedToShowEmptyView(currentSize);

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
