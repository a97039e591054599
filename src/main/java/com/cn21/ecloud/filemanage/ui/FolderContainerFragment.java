/*
 * Shows a stack of child fragments, one for each opened folder level, and moves forward and back
 * through them. enterFolder hides the current top level and picks a child type from the launch
 * flags read in onCreate and the request's space kind. It reuses a child with the same tag or adds
 * a new one, wires its callbacks and the shared FolderPath, then pushes it and the folder id and
 * name onto both stacks. hasMore acts as back handling: the top child may consume it first,
 * otherwise one level is popped. The FolderPath is saved with the instance state and replayed in
 * onActivityCreated to rebuild the levels.
 */
package com.cn21.ecloud.filemanage.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.fragment.HasMoreProvider;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.common.view.ViewFactory;
import com.cn21.ecloud.corp.fragment.FolderChangeNotifier2;
import com.cn21.ecloud.filemanage.request.FileListParams;
import com.cn21.ecloud.utils.FolderPath;

import java.util.Stack;

public class FolderContainerFragment extends FileManageBaseFragment implements HasMoreProvider {
    /**
     * Read from the "isShowDirectory" argument; only the first personal-space level can receive it
     * as true, because enterFolder passes false once any level exists.
     */
    private boolean showDirectory;

    // One child fragment per opened folder level, the current folder on top
    private Stack<Fragment> fragmentStack = new Stack<Fragment>();
    /**
     * Null until setTransferIconLocation is called; levels entered later receive whatever value is
     * held here at that time.
     */
    private int[] transferIconLocation;

    /**
     * Ids and names of the opened folders, in the same order as fragmentStack. It is handed by
     * reference to every child level and serialized in onSaveInstanceState.
     */
    private FolderPath folderPath = new FolderPath();

    /**
     * A non-zero value selects the ShareFolderChangeFragment branch, unless fromCloudFileSelect is
     * set; it is also forwarded in the child arguments.
     */
    private int fromShare = 0;

    private boolean fromCloudFileSelect = false;

    /**
     * Together with destParentFolderId, it is passed only to the FolderChangeNotifier children of
     * the cloud-file-select flow.
     */
    private long groupSpaceId;

    private long destParentFolderId;

    /**
     * Forwarded only to FolderChangeNotifier2 levels, which are used for coshare spaces.
     */
    private long operRole;

    /**
     * Last array given to setIndexes, reapplied to each newly entered level so that deeper folders
     * get it too.
     */
    private int[] pendingIndexes;

    /**
     * The flags are checked in order: cloud-file-select first, then fromShare, then the space kind
     * of folderRequestParam.spaceToken (personal, family, corp, coshare).
     */
    final void enterFolder(Folder folder, FileListParams folderRequestParam, boolean needShowProgressDialog) {
        Logger2.write2File(getClass().getName(), "Enter Folder id=" + folder.id + ", name=" + folder.name);

        // Taken before the push below, so this is the level being left, or null on the first
        // entry.
        Fragment curFragment = topFragment();
        String tag = folderTag(folder);
        boolean isShowDirectory = this.showDirectory;
        if (curFragment != null) {
            FragmentTransaction curFragTrans = getFragmentManager().beginTransaction();
            curFragTrans.hide(curFragment);
            curFragTrans.commitAllowingStateLoss();
            // Any level beyond the first gets isShowDirectory false, whatever showDirectory holds.
            isShowDirectory = false;
        }
        FileManageBaseFragment fragment = null;
        boolean hasToAdd = false;
        if (fromCloudFileSelect) {
            // A fragment already registered under this folder's tag is reused, for example one the
            // fragment manager recreated after a restore; hasToAdd then stays false so it is not
            // added twice.
            fragment = (FolderChangeNotifier) getFragmentManager().findFragmentByTag(tag);
            if (fragment == null) {
                fragment = new FolderChangeNotifier();
                Bundle args = new Bundle();
                args.putSerializable("RequestParam", folderRequestParam);
                args.putLong("GroupSpaceId", groupSpaceId);
                args.putLong("DestParentFolderId", destParentFolderId);
                fragment.setArguments(args);
                hasToAdd = true;
            }
            FolderChangeNotifier folderChangeNotifier = (FolderChangeNotifier)fragment;
            // The callback receives a copy of the request params, not the instance placed in the
            // arguments Bundle.
            FileListParams nestRequestParam = folderRequestParam.copy();

            folderChangeNotifier.setPageListener(folderPath);
            folderChangeNotifier.addListener(new FolderPickerCallback(this, nestRequestParam));
            folderChangeNotifier.addChangeListener(new ChooseListenerAdapter(this));
        } else if(fromShare != 0) {
        	fragment = (ShareFolderChangeFragment) getFragmentManager().findFragmentByTag(tag);
            if(fragment == null) {
            	fragment = new ShareFolderChangeFragment();
                Bundle args = new Bundle();
                args.putSerializable("RequestParam", folderRequestParam);
                args.putBoolean("isFromPrivateZoon", getArguments().getBoolean("isFromPrivateZoon", false));
                args.putInt("from_share", fromShare);
                fragment.setArguments(args);
                hasToAdd = true;
            } 
            ShareFolderChangeFragment folderChangeNotifier = (ShareFolderChangeFragment)fragment;
            FileListParams nestRequestParam = folderRequestParam.copy();
            folderChangeNotifier.setCallback(folderPath);
            folderChangeNotifier.addFolderChangeListener(new FolderPickerAltCallback(this, nestRequestParam));
        }else {
            // Space kinds are tested in this order; the first match decides the child class and
            // which setter receives folderPath.
            if (folderRequestParam.spaceToken.isPersonalSpace()) {
                fragment = (FolderListFragment) getFragmentManager().findFragmentByTag(tag);
                if (fragment == null) {
                    fragment = new FolderListFragment();
                    Bundle args = new Bundle();
                    args.putSerializable("RequestParam", folderRequestParam);
                    args.putBoolean("isFromPrivateZoon", getArguments().getBoolean("isFromPrivateZoon", false));
                    args.putInt("from_share", fromShare);
                    args.putBoolean("isShowDirectory", isShowDirectory);
                    fragment.setArguments(args);
                    hasToAdd = true;
                } 
                
                FolderListFragment folderChangeNotifier = (FolderListFragment)fragment;
                FileListParams nestRequestParam = folderRequestParam.copy();
                folderChangeNotifier.setDirectoryPath(folderPath);
                folderChangeNotifier.addFolderChangeListener(new FolderPickerLCallback(this, nestRequestParam));
            } else if (folderRequestParam.spaceToken.isFamilySpace()) {
                fragment = (HomeFolderChangeFragment) getFragmentManager().findFragmentByTag(tag);
                if (fragment == null) {
                    fragment = new HomeFolderChangeFragment();
                    Bundle args = new Bundle();
                    args.putSerializable("RequestParam", folderRequestParam);
                    args.putBoolean("isFromPrivateZoon", getArguments().getBoolean("isFromPrivateZoon", false));
                    args.putInt("from_share", fromShare);
                    fragment.setArguments(args);
                    hasToAdd = true;
                } 
                
                HomeFolderChangeFragment folderChangeNotifier = (HomeFolderChangeFragment)fragment;
                FileListParams nestRequestParam = folderRequestParam.copy();
                folderChangeNotifier.setPermissionCallback(folderPath);
                folderChangeNotifier.addFolderListener(new FolderOpenCallback(this, nestRequestParam));
            } else if (folderRequestParam.spaceToken.isCorpSpace()) {
                fragment = (com.cn21.ecloud.corp.fragment.FolderChangeNotifier) getFragmentManager().findFragmentByTag(tag);
                if (fragment == null) {
                    fragment = new com.cn21.ecloud.corp.fragment.FolderChangeNotifier();

                    Bundle args = new Bundle();
                    args.putSerializable("RequestParam", folderRequestParam);
                    fragment.setArguments(args);

                    hasToAdd = true;
                } 
                
                com.cn21.ecloud.corp.fragment.FolderChangeNotifier folderChangeNotifier = (com.cn21.ecloud.corp.fragment.FolderChangeNotifier) fragment;
                FileListParams nestRequestParam = folderRequestParam.copy();

                folderChangeNotifier.setFolderPath(folderPath);
                folderChangeNotifier.setFolderOpenListener(new CorpFolderPickerCallback(this, nestRequestParam));
            } else if (folderRequestParam.spaceToken.isCoshareSpace()) {
                fragment = (FolderChangeNotifier2) getFragmentManager().findFragmentByTag(tag);
                if (fragment == null) {
                    fragment = new FolderChangeNotifier2();

                    Bundle args = new Bundle();
                    args.putSerializable("RequestParam", folderRequestParam);
                    args.putLong("operRole", this.operRole);
                    fragment.setArguments(args);

                    hasToAdd = true;
                } 

                FolderChangeNotifier2 folderChangeNotifier2 = (FolderChangeNotifier2) fragment;
                FileListParams nestRequestParam = folderRequestParam.copy();

                folderChangeNotifier2.setFolderPath(folderPath);
                folderChangeNotifier2.setFolderOpenListener(new CorpFolderPickerAltCallback(this, nestRequestParam));
            }
        }
        
        // Result and progress forwarders are set on every entry, including a reused fragment.
        fragment.setResultListener(new ResultForwarder(this));
        fragment.setProgressListener(new ProgressForwarder(this));

        // Only new fragments are added; a reused one is already in the manager and is only pushed
        // and shown through the stack.
        if (hasToAdd) {
            FragmentTransaction curFragTrans = getFragmentManager().beginTransaction();
            curFragTrans.add(R.id.cloud_file_content_container, fragment, tag);
            curFragTrans.commitAllowingStateLoss();
        }
        // The push must come before applyTransferIconLocation and applyIndexes, because
        // applyIndexes targets topFragment().
        fragmentStack.push(fragment);
        applyTransferIconLocation(fragment);

        // folderPath is pushed in step with fragmentStack, so hasMore can pop both together.
        folderPath.push(folder.id, folder.name);

        Logger2.write2File(getClass().getName(), "Enter Folder id=" + folder.id + ", name=" + folder.name);

        applyIndexes(pendingIndexes);
    }
    
    /**
     * Where the title bar's transfer icon is on screen; the folder lists fly the icons of the
     * files sent to transfer there. Every level, present and later, is told.
     */
    public void setTransferIconLocation(int[] location) {
        transferIconLocation = location;
        for (Fragment f : fragmentStack) {
            applyTransferIconLocation(f);
        }
    }

    /**
     * Only CloudFileFragment and HomeCloudFileFragment instances take the location; any other
     * child is left unchanged.
     */
    private void applyTransferIconLocation(Fragment f) {
        if (f instanceof CloudFileFragment) {
            ((CloudFileFragment) f).setScreenLocation(transferIconLocation);
        } else if (f instanceof HomeCloudFileFragment) {
            ((HomeCloudFileFragment) f).setAnchorLocation(transferIconLocation);
        }
    }

    /**
     * Only the top level gets the indexes, through whichever setter its class has. A null array is
     * passed through as is, and a top of any other class is skipped.
     */
    private void applyIndexes(int[] indexes) {
        Fragment currentFragment = topFragment();
        if (currentFragment != null && currentFragment instanceof FolderListFragment)
            ((FolderListFragment) currentFragment).setScreenLocation(indexes);
        if (currentFragment != null && currentFragment instanceof HomeFolderChangeFragment)
            ((HomeFolderChangeFragment) currentFragment).setAnchorLocation(indexes);
        if (currentFragment != null && currentFragment instanceof com.cn21.ecloud.corp.fragment.FolderChangeNotifier)
            ((com.cn21.ecloud.corp.fragment.FolderChangeNotifier)currentFragment).setIndexes(indexes);
        if (currentFragment != null && currentFragment instanceof FolderChangeNotifier2)
            ((FolderChangeNotifier2) currentFragment).setIndexes(indexes);
    }

    /**
     * Tag is the fixed prefix followed by the folder id, so entering the same folder id again
     * finds the same registered fragment.
     */
    private String folderTag(Folder folder) {
        return "cloud_file2131689994" + folder.id;
    }

    /**
     * Null when no level has been entered yet.
     */
    private Fragment topFragment() {
        if (!fragmentStack.isEmpty()) {
            return fragmentStack.peek();
        }
        return null;
    }
    
    public void setIndexes(int[] indexes) {
        // Stored first so levels entered later also receive it; the call below affects only the
        // current top.
        pendingIndexes = indexes;
        applyIndexes(indexes);
    }
    
    @Override
    public ViewFactory getPresenter() {
        // Delegates to the current level; null when the stack is empty or the top is not a
        // FileManageBaseFragment.
        Fragment fragment = topFragment();
        if (fragment != null && fragment instanceof FileManageBaseFragment) {
            return ((FileManageBaseFragment) fragment).getPresenter();
        }
        
        return null;
    }

    @Override
    public boolean hasMore() {
        Fragment curFragment = topFragment();
        if (curFragment != null && curFragment instanceof HasMoreProvider && ((HasMoreProvider) curFragment).hasMore()) {
            return true;
        }
        if (fragmentStack.size() >= 2) {
            FragmentTransaction curFragTrans = getFragmentManager().beginTransaction();
            // Popped before peek so that peek yields the level underneath, which is then shown in
            // the same transaction.
            Fragment top = fragmentStack.pop();
            curFragTrans.remove(top);

            curFragTrans.show(fragmentStack.peek());
            curFragTrans.commitAllowingStateLoss();
            folderPath.popPath();

            Logger2.write2File(getClass().getName(), "Back to Folder id=" + folderPath.getLastId() + ", name=" + folderPath.getLastName());
            return true;
        } else if (fragmentStack.size() == 1) {
            fragmentStack.peek();
            folderPath.popPath();
            Logger2.write2File(getClass().getName(), "finish All CloudFileActivity");
            return false;
        }
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Folder folder = (Folder)getArguments().getSerializable("folder");
        FileListParams rootRequestParam = (FileListParams)getArguments().getSerializable("request_param");
        // On restore, each saved id is replayed in order. The same Folder object is overwritten
        // with each id and name, and each level gets a copy of the root request with folderId and
        // folderName replaced.
        if (savedInstanceState != null) {
            FolderPath paths = (FolderPath) savedInstanceState.getSerializable("paths");
            if (paths != null && paths.getIds() != null) {
                for (Long id : paths.getIds()) {
                    folder.id = id;
                    folder.name = paths.getNameById(id);
                    FileListParams nestRequestParam = rootRequestParam.copy();
                    nestRequestParam.folderId = folder.id;
                    nestRequestParam.folderName = folder.name;
                    enterFolder(folder, nestRequestParam, false);
                }
            }
        } else {
            // Folder and request params are required only for a fresh start; the restore path does
            // not check them.
            if (folder == null || rootRequestParam == null) {
                throw new IllegalArgumentException("you must supply folder info and filelist request param by ");
            }
            enterFolder(folder, rootRequestParam, true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onActivityCreated, so these flags are set before the first
        // enterFolder call reads them.
        fromShare = getArguments().getInt("from_share", 0);
        fromCloudFileSelect = getArguments().getBoolean("isFromCloudFileSelect", false);
        groupSpaceId = getArguments().getLong("GroupSpaceId");
        destParentFolderId = getArguments().getLong("DestParentFolderId");
        operRole = getArguments().getLong("operRole");
        showDirectory = getArguments().getBoolean("isShowDirectory");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout params declared on the layout's root are not
        // applied.
        return inflater.inflate(R.layout.cloud_file_fragment_container, null);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the path is what allows onActivityCreated to rebuild one level per saved folder
        // id.
        outState.putSerializable("paths", folderPath);
    }

    /**
     * Returns the live object shared with the child levels, not a snapshot.
     */
    public FolderPath getFolderPath() {
        return folderPath;
    }

}
