/*
 * Shows one upload-menu fragment at a time inside a container, picking the fragment class by
 * upload type. Each type shown is remembered in uploadTypes. Every lookup rebuilds the fragment
 * tag from a type and mContainerId, so all methods reach the same fragments through that list and
 * the last container id. Showing a type first removes the fragments of the other remembered types.
 * The list and the container id survive recreation through onSaveInstanceState and restoreState.
 */
package com.cn21.ecloud.api;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.fragment.upload.AbstractUploadFragment;
import com.cn21.ecloud.activity.fragment.upload.AlbumUploadMenuFragment;
import com.cn21.ecloud.activity.fragment.upload.CloudUploadMenuFragment;
import com.cn21.ecloud.activity.fragment.upload.FamilyUploadMenuFragment;
import com.cn21.ecloud.activity.fragment.upload.GroupUploadMenuFragment;
import com.cn21.ecloud.activity.fragment.upload.UploadMenuFragment;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.filemanage.request.UploadParam;

import java.util.ArrayList;

public class UploadFragmentManager {

	private BaseActivity activity;

	private int mContainerId;

	/**
	 * Types shown so far, each at most once, in first-shown order; an entry stays in the list
	 * after its fragment is removed.
	 */
	private final ArrayList<Integer> uploadTypes = new ArrayList<Integer>();

	/**
	 * Type of the last showUploadFragment call; removeStaleFragments keeps only this type's
	 * fragment.
	 */
	private int currentType;

	public UploadFragmentManager(BaseActivity activity) {
		this.activity = activity;
	}

	private FragmentManager getFragmentManager() {
		return activity.getSupportFragmentManager();
	}

	/**
	 * Types 1 to 5 map to a prefix plus the container id, e.g. type 2 in container 7 gives
	 * "group_upload_fragment_7"; any other type gives null.
	 */
	private String getFragmentTag(int type, int containerId) {
		String tag = null;
		if (type == 1) {
			tag = "ecloud_upload_fragment_" + containerId;
		} else if (type == 2) {
			tag = "group_upload_fragment_" + containerId;
		} else if (type == 3) {
			tag = "cloud_photo_upload_fragment_" + containerId;
		} else if (type == 4) {
			tag = "cloud_album_upload_fragment_" + containerId;
		} else if (type == 5) {
			tag = "family_upload_fragment_" + containerId;
		}
		return tag;
	}

	public void showUploadFragment(UploadParam uploadParam, int containerId) {
		// Both fields are set before removeStaleFragments runs, because it builds tags from
		// mContainerId and spares only currentType. With the old type still stored, it could
		// remove the fragment about to be shown.
		mContainerId = containerId;
		currentType = uploadParam.uploadType;
		// 已经出现的 uploadFragment 会缓存起来
		if (!uploadTypes.contains(uploadParam.uploadType)) {
			uploadTypes.add(uploadParam.uploadType);
		}
		removeStaleFragments();
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		AbstractUploadFragment uploadFragment = null;
		String tag = getFragmentTag(uploadParam.uploadType, containerId);
		// A cached fragment with the same tag is reused and given the new parameters; otherwise a
		// new one is created.
		if (uploadParam.uploadType == 1) {
			uploadFragment = (CloudUploadMenuFragment) getFragmentManager()
					.findFragmentByTag(tag);
			if (uploadFragment == null) {
				uploadFragment = new CloudUploadMenuFragment();
			}
			((CloudUploadMenuFragment) uploadFragment).setTargetName(uploadParam.folderName);
			uploadFragment.setUploadParam(uploadParam);
		} else if (uploadParam.uploadType == 2) {
			uploadFragment = (GroupUploadMenuFragment) getFragmentManager()
					.findFragmentByTag(tag);
			if (uploadFragment == null) {
				uploadFragment = new GroupUploadMenuFragment();
			}
			uploadFragment.setUploadParam(uploadParam);
		} else if (uploadParam.uploadType == 3) {
			uploadFragment = (UploadMenuFragment) getFragmentManager()
					.findFragmentByTag(tag);
			if (uploadFragment == null) {
				uploadFragment = new UploadMenuFragment();
			}
			// Type 3 labels its target as family or personal photos from spaceToken, so spaceToken
			// must be non-null for this type.
			String target = uploadParam.spaceToken.isFamilySpace() ?
					activity.getString(R.string.photo_family_photo):activity.getString(R.string.photo_personal_photo);
			((UploadMenuFragment) uploadFragment).setUploadTarget(target);
			uploadFragment.setUploadParam(uploadParam);
		} else if (uploadParam.uploadType == 4) {
			uploadFragment = (AlbumUploadMenuFragment) getFragmentManager()
					.findFragmentByTag(tag);
			if (uploadFragment == null) {
				uploadFragment = new AlbumUploadMenuFragment();
			}
			uploadFragment.setUploadParam(uploadParam);
		} else if (uploadParam.uploadType == 5) {
			uploadFragment = (FamilyUploadMenuFragment) getFragmentManager()
					.findFragmentByTag(tag);
			if (uploadFragment == null) {
				uploadFragment = new FamilyUploadMenuFragment();
			}
			uploadFragment.setUploadParam(uploadParam);
		}
		// A fragment that is already attached is only shown; a new one is added under its tag so
		// that later lookups find it.
		if (uploadFragment != null && uploadFragment.isAdded()) {
			ft.show(uploadFragment);
		} else {
			ft.add(containerId, uploadFragment, tag);
		}
		// Allowing state loss lets this commit after the activity has saved its state, at the cost
		// of the change not being restored.
		ft.commitAllowingStateLoss();
	}

	public void restoreState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			mContainerId = savedInstanceState.getInt("ContainerId");
			@SuppressWarnings("unchecked")
			ArrayList<Integer> list = (ArrayList<Integer>) savedInstanceState
					.get("UploadTypeList");
			if (list != null) {
				uploadTypes.addAll(list);
			}
			// Fragments restored by the framework are hidden, so none shows until
			// showUploadFragment is called again.
			hideAllFragments();
		}
	}

	public void onSaveInstanceState(Bundle outState) {
		outState.putInt("ContainerId", mContainerId);
		if (uploadTypes != null) {
			// Stored under the same keys that restoreState reads back.
			outState.putIntegerArrayList("UploadTypeList", uploadTypes);
		}
	}

	public void refreshVisibleFragment() {
		for (int i = 0; i < uploadTypes.size(); i++) {
			int uploadType = uploadTypes.get(i);
			String tag = getFragmentTag(uploadType, mContainerId);
			Fragment fragment = getFragmentManager().findFragmentByTag(tag);
			// Only visible upload fragments get dismissMenu; hidden or missing ones are skipped.
			if (fragment != null && fragment instanceof AbstractUploadFragment
					&& fragment.isVisible()) {
				((AbstractUploadFragment) fragment).dismissMenu();
			}
		}
	}

	public void hideAllFragments() {
		if (uploadTypes == null) {
			return;
		}
		for (int i = 0; i < uploadTypes.size(); i++) {
			int uploadType = uploadTypes.get(i);
			// Each fragment is hidden in its own transaction, committed only when a fragment was
			// found.
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			String tag = getFragmentTag(uploadType, mContainerId);
			Fragment fragment = getFragmentManager().findFragmentByTag(tag);
			if (fragment != null && fragment instanceof AbstractUploadFragment) {
				ft.hide(fragment);
				ft.commitAllowingStateLoss();
			}
		}
	}
	
	/**
	 * 每次只需要保存一个状态，因此需要把之前切换的UploadType对应的Fragment删除掉
	 */
	public void removeStaleFragments() {
		// With one remembered type or none, there is no other type's fragment to remove.
		if (uploadTypes.size() < 2) {
			return;
		}
		for (int i = 0; i < uploadTypes.size(); i++) {
			int uploadType = uploadTypes.get(i);
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			String tag = getFragmentTag(uploadType, mContainerId);
			Fragment fragment = getFragmentManager().findFragmentByTag(tag);
			if (fragment != null && fragment instanceof AbstractUploadFragment) {
				// Example: remembered types [1, 3] with currentType 3 remove the type-1 fragment.
				// Type 1 stays in the list, so lookups for it find nothing until it is shown
				// again.
				if (uploadType != currentType) {
					ft.remove(fragment);
					ft.commitAllowingStateLoss();
				}
			}
		}
	}

	public boolean hasVisibleUploadFragment() {
		boolean result = false;
		for (int i = 0; i < uploadTypes.size(); i++) {
			int uploadType = uploadTypes.get(i);
			String tag = getFragmentTag(uploadType, mContainerId);
			Fragment fragment = getFragmentManager().findFragmentByTag(tag);
			// Stops at the first visible fragment; an empty list gives false.
			if (fragment != null && fragment instanceof AbstractUploadFragment
					&& fragment.isVisible()) {
				result = true;
				break;
			}
		}
		return result;
	}

	public void notifyFileUploadFragment() {
		for (int i = 0; i < uploadTypes.size(); i++) {
			int uploadType = uploadTypes.get(i);
			String tag = getFragmentTag(uploadType, mContainerId);
			Fragment fragment = getFragmentManager().findFragmentByTag(tag);
			// Calls takePhoto on the first remembered fragment that is a CloudUploadMenuFragment,
			// visible or not, and then stops.
			if (fragment != null
					&& fragment instanceof CloudUploadMenuFragment) {
				((CloudUploadMenuFragment) fragment).takePhoto();
				break;
			}
		}
	}
}
