/*
 * Runnable that makes the fetch task's activity prepare its currently opened file again.
 */
package com.cn21.ecloud.activity;

class OwnerReloadRunnable
		implements Runnable
{
	final OpeningDownloadActivity.FetchFileTask owner;

	OwnerReloadRunnable(OpeningDownloadActivity.FetchFileTask paramFetchFileTask)
	{
		this.owner = paramFetchFileTask;
	}

	public void run()
	{
		this.owner.activity.prepareDocument(this.owner.activity.openedFile);
	}
}
