package com.cn21.ecloud.corp.fragment;

import com.cn21.ecloud.analysis.bean.Folder;

import java.util.ArrayList;
import java.util.List;

/**
 * Replaces opening a folder with a notice to registered listeners, passing the current request's
 * folderId as the second argument.
 */
public class FolderChangeNotifier extends CompanySearchHeaderFragment {

    public static interface FolderChangeListener {
        public void onFolderChanged(Folder folder, long currentFolderId);
    }

    /**
     * Created lazily; null means no listener has been added yet.
     */
    private List<FolderChangeListener> listeners;

    private void notifyListeners(Folder folder, long currentFolderId){
        if(listeners != null){
            for(FolderChangeListener l : listeners){
                l.onFolderChanged(folder, currentFolderId);
            }
        }
    }

    public void setFolderOpenListener(FolderChangeListener listener){
        if(listeners == null)
            listeners = new ArrayList<FolderChangeNotifier.FolderChangeListener>();

        // The folder container sets the listener each time it shows this fragment, reused ones
        // included, so the new listener replaces the earlier one.
        listeners.clear();
        listeners.add(listener);
    }

    @Override
    protected void openFolder(Folder folder) {
        notifyListeners(folder, currentRequest.folderId);
    }

}
