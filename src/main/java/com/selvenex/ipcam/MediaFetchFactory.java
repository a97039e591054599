/*
 * Builds the MediaFetch for a VideoInfo from its link type id. Only link type 2 gives an instance,
 * a MediaFetchRayCommP2P, and a null VideoInfo or any other link type returns null.
 */
package com.selvenex.ipcam;

import android.os.Handler;
import android.view.View;

import com.selvenex.ipcam.p2p.MediaFetchRayCommP2P;


public abstract class MediaFetchFactory {
	public static MediaFetch makeMeidaFetch(Handler handler, View view,
			VideoInfo videoInfo) {
		MyLog.i("MediaFetchFactory", "makeMeidaFetch 2020-01-06 09:32:48");
		MediaFetch meidaFetch = null;
		if (videoInfo == null) {
			return meidaFetch;
		}
		int linkType = videoInfo.getLinkTypeId();
		// Link type 2 is the only case handled, and every other value falls through to null.
		if (linkType == 2) {
			MyLog.v("MediaFetchFactory", "MediaFetchRayCommP2P");
			meidaFetch = new MediaFetchRayCommP2P(handler, view, videoInfo);
		}
		
		
		return meidaFetch;
	}
}
