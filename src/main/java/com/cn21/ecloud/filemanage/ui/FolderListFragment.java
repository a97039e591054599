/*
 * A cloud file fragment that tells registered listeners when a folder has loaded, and shows the
 * error tip header only while the list has at least one item.
 */
package com.cn21.ecloud.filemanage.ui;

import com.cn21.ecloud.analysis.bean.Folder;

import java.util.ArrayList;
import java.util.List;

public class FolderListFragment extends CloudFileFragment {
	
	public static interface FolderChangeListener{
		public void onFolderChanged(Folder folder, long folderId);
	}
	
	/**
	 * Created on the first registration, so null means no listener is registered. Duplicates are
	 * kept, so a listener added twice is called twice.
	 */
	private List<FolderChangeListener> listeners;
	
	private void notifyFolderChanged(Folder folder, long folderId){
		if (listeners != null){
	    	for (FolderChangeListener ls: listeners){
	    		ls.onFolderChanged(folder, folderId);
	    	}
		}
	}
	
	public void addFolderChangeListener(FolderChangeListener listener){
		if (listeners == null){
			listeners = new ArrayList<FolderChangeListener>();
		}
		listeners.add(listener);
	}

	@Override
	protected void onFolderLoaded(Folder folder){
		// Passes the folder id from the current request along with the loaded folder.
		this.notifyFolderChanged(folder, currentParam.folderId);
	}
	
	@Override
	protected void onListUpdated(){
		if (this.fileItems.size() <= 0){
			removeErrorTipHeader();
		}else{
			addErrorTipHeader();
		}
		
		super.onListUpdated();
	}
}
