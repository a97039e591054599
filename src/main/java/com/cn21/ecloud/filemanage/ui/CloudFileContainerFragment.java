/*
 * Hosts a drill-down of folder lists inside one container view, with one child fragment per opened
 * folder level. openFolder hides the current top child, then reuses or creates the child for the
 * new folder and wires it back to this container through listener adapters. It pushes that child
 * onto fragmentStack and the folder onto the shared pathHistory. hasMore handles back by letting
 * the top child act first and otherwise popping one level. onSaveInstanceState stores pathHistory,
 * and onActivityCreated replays openFolder over it, so the stack and the path are rebuilt in the
 * same order.
 */
package com.cn21.ecloud.filemanage.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.fragment.HasMoreProvider;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.common.view.ViewFactory;
import com.cn21.ecloud.filemanage.request.FileListParam;
import com.cn21.ecloud.utils.FolderPath;

import java.util.Stack;

public class CloudFileContainerFragment extends FileManageBaseFragment implements HasMoreProvider {

	/**
	 * Open levels, with the first folder opened at the bottom. It stays in step with pathHistory:
	 * openFolder pushes both and hasMore pops both.
	 */
	private Stack<Fragment> fragmentStack = new Stack<Fragment>();
	/**
	 * Handed to every child through setListHelper or setDirectoryPath, so all levels share this
	 * one live path. It is also the only state saved across recreation.
	 */
	private FolderPath pathHistory = new FolderPath();
	/**
	 * Last array given to setPaths, reapplied to each newly opened level. It is null until
	 * setPaths is called.
	 */
	private int[] savedPaths;
	
	/**
	 * Steps run in order: hide the old top, create or reuse the child, attach listeners, add it
	 * only if new, then push. The pushes come last so that topFragment() inside applyPaths returns
	 * the new level.
	 */
	final void openFolder(Folder folder, FileListParam param, boolean isTop) {
		Fragment top = topFragment();
		if (top != null) {
			FragmentManager fragMgr = getFragmentManager();
			FragmentTransaction trans = fragMgr.beginTransaction();
			trans.hide(top);
			trans.commitAllowingStateLoss();
		}
		String tag = fragmentTag(folder);
		// The same folder id gives the same tag. A fragment the FragmentManager already holds
		// under that tag, such as one restored with the activity, is reused and not added a second
		// time.
		FileManageBaseFragment fileFragment = (FileManageBaseFragment)getFragmentManager().findFragmentByTag(tag);
		boolean firstAdd = false;
		if (fileFragment == null) {
			firstAdd = true;
			// A group's levels are group file lists, whose menu holds the group's info and file search.
			fileFragment = param.isGroup ? new GroupFileFolderFragment() : new FolderListFragment();
			Bundle b = new Bundle();	
	        b.putSerializable("RequestParam", param);
	        // getArguments() must be non-null here. The private-zone flag is passed down to each
	        // new level and defaults to false.
	        b.putBoolean("isFromPrivateZoon", getArguments().getBoolean("isFromPrivateZoon", false));	
	        fileFragment.setArguments(b);
		} 
		
		fileFragment.addObserver(new CloudFileListenerAdapter(CloudFileContainerFragment.this));
		fileFragment.setProgressListener(new CloudFileProgressListener(CloudFileContainerFragment.this));
		// The folder-open listener gets the result of param.copyAsGroup() rather than param
		// itself. It overwrites folderId and folderName on that value each time a child folder is
		// opened.
		FileListParam p = param.copyAsGroup();
		// add change listener
		if (fileFragment instanceof GroupFileFolderFragment) {
			((GroupFileFolderFragment) fileFragment).setListHelper(pathHistory);
			((GroupFileFolderFragment) fileFragment).addFolderChangeListener(new CloudFolderOpenListener(CloudFileContainerFragment.this, p));
		} else {
			((FolderListFragment) fileFragment).setDirectoryPath(pathHistory);
			((FolderListFragment) fileFragment).addFolderChangeListener(new CloudFolderOpenListener(CloudFileContainerFragment.this, p));
		}
		
		if (firstAdd) {
			FragmentManager fragMgr = getFragmentManager();
	        FragmentTransaction trans = fragMgr.beginTransaction();
	        trans.add(R.id.cloud_file_content_container, fileFragment, tag);
	        trans.commitAllowingStateLoss();
		}
		
		fragmentStack.push(fileFragment);
		
		pathHistory.push(folder.id, folder.name);

		// 每次打开一层都设置路径信息
		applyPaths(savedPaths);
	}
	
	/**
	 * Only a FolderListFragment on top receives the location; a group level or an empty stack is
	 * skipped.
	 */
	private void applyPaths(int[] paths) {
		Fragment f = topFragment();
		if (f != null && f instanceof FolderListFragment) {
			FolderListFragment listFragment = (FolderListFragment)f;
			listFragment.setScreenLocation(paths);
		}
	}
	/**
	 * The tag is a fixed prefix followed by the folder id, so tags differ only by id.
	 */
	private String fragmentTag(Folder folder) {
		return "cloud_file2131689994" + folder.id;
	}
	
	/**
	 * Returns null when no level is open, and every caller checks for that.
	 */
	private Fragment topFragment() {
		if (!fragmentStack.isEmpty()) {
			return fragmentStack.peek();
		}
		return null;
	}

	/**
	 * Keeps the array for levels opened later and applies it to the current top at once.
	 */
	public void setPaths(int[] paths) {
		savedPaths = paths;
		applyPaths(paths);
	}

	@Override
	public ViewFactory getPresenter() {
		ViewFactory v = null;
		Fragment top = topFragment();
		if (top != null && top instanceof FileManageBaseFragment) {
			v = ((FileManageBaseFragment) top).getPresenter();
		}
		return v;
	}

	@Override
	public boolean hasMore() {
		boolean processed = false;
		// 第一层先让内部fragment处理
		Fragment top = topFragment();
		if (top != null && top instanceof HasMoreProvider) {
			HasMoreProvider more = (HasMoreProvider)top;
			if (more.hasMore()) {
				processed = true;
			}
		}
		if (!processed) {
			// The first level is never popped, so at least one level always stays open.
			if (fragmentStack.size() >= 2) {
				FragmentManager manager = getFragmentManager();
				FragmentTransaction trans = manager.beginTransaction();
				trans.remove(fragmentStack.pop());
				trans.show(fragmentStack.peek());
				trans.commitAllowingStateLoss();
				pathHistory.popPath();
				
				processed = true;
			}
		}
	
		return processed;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Folder current = (Folder)getArguments().getSerializable("folder");
        FileListParam param = (FileListParam)getArguments().getSerializable("request_param");
        if (savedInstanceState != null) {
        	FolderPath path = (FolderPath)savedInstanceState.getSerializable("paths");
        	if (path != null && path.getIds() != null) {
        		// Replaying from the first id rebuilds fragmentStack and pathHistory bottom-up
        		// onto the new, empty FolderPath.
        		for (long id : path.getIds()) {
        			current.id = id;
        			current.name = path.getNameById(id);
        			FileListParam p = param.copyAsGroup();
        			p.folderId = current.id;
        			p.folderName = current.name;
        			openFolder(current, p, false);
        		}
        	}
        	
        } else {
        	 if (current != null && param != null) {
        		 openFolder(current, param, true);
        	 } else {
             	// Starting fresh without both arguments is a usage error.
             	throw new IllegalArgumentException("you must supply folder info and filelist request param by ");
             }
      }
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup rootContainer, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cloud_file_fragment_container, null);
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
    	// Only the path is saved; the fragment stack is rebuilt from it in onActivityCreated.
    	outState.putSerializable("paths", pathHistory);
    }

	/**
	 * Returns the live shared field itself, so changes made by callers affect every level.
	 */
	public FolderPath getPathHistory() {
		return pathHistory;
	}

}
