/*
 * Entry point for family operations from an activity: create, cancel, exit and list. Each public
 * method casts the stored Context to BaseActivity, starts the matching task on the activity's
 * executor and registers it with autoCancel. The tasks read mContext and mFamilyManagerListener
 * back from this object, and the cancel and exit tasks call removeFamilyFromCache after a success.
 * The context must therefore be a BaseActivity; otherwise the cast throws ClassCastException.
 */
package com.cn21.ecloud.api;

import android.content.Context;

import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.sdk.family.netapi.bean.Family;

import java.util.List;

public class FamilyManager {

	public static final String TAG = FamilyManager.class.getSimpleName();
	Context mContext;
	FamilyManagerListener mFamilyManagerListener;

	public FamilyManager(Context context, FamilyManagerListener familyManagerListener) {
		mContext = context;
		mFamilyManagerListener = familyManagerListener;
	}

	/**
	 * onSuccess and onFailure serve the cancel, exit and list operations. Create reports through
	 * onCreateSuccess and onCreateFamilyFailed, and onPreExecute is called only by the list task.
	 */
	public static interface FamilyManagerListener {
		public void onCreateSuccess(Family family, int position);
		public void onSuccess();
		public void onFailure(Throwable e);
		public void onCreateFamilyFailed(Throwable e);
		public void onPreExecute();
	}

	/**
	 * The position is not used here; it is passed through unchanged to onCreateSuccess so the
	 * caller can map the new family back to its origin.
	 */
	public void createFamily(final int position) {
		BaseActivity activity = (BaseActivity) mContext;
		activity.autoCancel(new CreateFamilyTask(this, activity, position).executeOnExecutor(activity.getJITExcutor(), new Void[0]));
	}
	
	public void cancelFamily(long familyID){
		BaseActivity activity = (BaseActivity) mContext;
		activity.autoCancel(new CancelFamilyTask(this, activity, familyID).executeOnExecutor(activity.getJITExcutor(), new Void[0]));
	}
	
	public void exitFamily(long familyID){
		BaseActivity activity = (BaseActivity) mContext;
		activity.autoCancel(new ExitFamilyTask(this, activity, familyID).executeOnExecutor(activity.getJITExcutor(), new Void[0]));
	}
	
	public void getFamilyList(){
		BaseActivity activity = (BaseActivity) mContext;
		activity.autoCancel(new FamilyListTask(this, activity).executeOnExecutor(activity.getJITExcutor(), new Void[0]));
	}

	/**
	 * Called on the UI thread by the cancel and exit tasks after a success. It does nothing when
	 * no family list is cached.
	 */
	final void removeFamilyFromCache(long id) {
		if (AppConfig2.familyList != null) {
			List<Family> list = AppConfig2.familyList;
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).id == id) {
					AppConfig2.familyList.remove(i);
				}
			}
		}
	}

}
