/*
 * Base class for an environment that is set up, later restored in the background, and can be
 * passed through a Parcel. Subclasses supply doInit, doRestore, doReset and afterSetContext. The
 * final methods enforce the order: init once, then restore once, with reset returning to the
 * start. Only the two flags are parcelled, so a holder rebuilt from a Parcel needs setContext
 * before it uses mContext.
 */
package com.cn21.ecloud.cloudbackup.api.environment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Parcel;
import android.os.Parcelable;

public abstract class EnvironmentHolder implements Parcelable {

	public interface RestoreListener {
		public void onRestoreFinished();
	}

	private class AsyncRestoreTask extends AsyncTask<Void, Void, Void> {

		private RestoreListener listener;

		public AsyncRestoreTask(RestoreListener listener) {
			this.listener = listener;
		}

		@Override
		protected Void doInBackground(Void... params) {
			doRestore();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Set in onPostExecute, after doRestore has finished on the worker thread, so
			// canRestore stays true while a restore is still running.
			restored = true;
			if (listener != null) {
				listener.onRestoreFinished();
			}
		}
	}

	protected Context mContext;
	private boolean inititialized;
	private boolean restored;

	public EnvironmentHolder(Context ctx) {
		mContext = ctx;
		afterSetContext(mContext);
	}

	/**
	 * Reads the two flags in the same order writeToParcel writes them.
	 */
	public EnvironmentHolder(Parcel p) {
		inititialized = p.readByte() != 0;
		restored = p.readByte() != 0;
	}

	protected abstract void afterSetContext(Context ctx);

	public final boolean canRestore() {
		return inititialized && !restored;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	protected abstract void doInit();

	protected abstract void doReset();

	protected abstract void doRestore();

	public final void init() {
		if (inititialized) {
			throw new IllegalStateException("Do not call init() twice!");
		}
		inititialized = true;
		doInit();
	}

	public final void reset() {
		inititialized = false;
		restored = false;
		doReset();
	}

	/**
	 * Throws unless init has run and no restore has completed since the last init or reset.
	 */
	public final void restore(RestoreListener listener) {
		if (!inititialized || restored) {
			throw new IllegalStateException("Call init() first!");
		}
		AsyncRestoreTask task = new AsyncRestoreTask(listener);
		task.execute();
	}

	public final void setContext(Context ctx) {
		mContext = ctx;
		afterSetContext(mContext);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeByte((byte) (inititialized ? 1 : 0));
		dest.writeByte((byte) (restored ? 1 : 0));
	}
}
