/*
 * Builds a MediaFetchRayCommP2P session for a camera, returning null when vi is null or its link
 * type is not 2. The P2P variants first flag the caller's VideoInfo before construction.
 */
package com.cn21.yj.selvenex.ipcam;

import android.os.Handler;
import android.util.Log;
import android.view.SurfaceView;
import android.view.TextureView;

import com.cn21.yj.selvenex.ipcam.imp.p2p.MediaFetchRayCommP2P;

public abstract class MediaFetchFactory {
	
	public static MediaFetch makeP2PMeidaFetch( Handler handler, SurfaceView sv,
			VideoInfo vi){
		MediaFetch mediaFetchty = null;
		if( vi != null){
			Log.v("MF", "MediaFetchRayCommP2P");
			// Sets the flag on the caller's VideoInfo, so it stays set after this call.
			vi.setConnectMode(true);
			mediaFetchty =  new MediaFetchRayCommP2P( handler, sv, vi);
		}
		return mediaFetchty;
	}
	
	public static MediaFetch makeP2PDistributeMeidaFetch( Handler handler, SurfaceView sv,
			VideoInfo vi){
		MediaFetch mediaFetchty = null;
		if( vi != null){
			Log.v("MF", "MediaFetchRayCommP2PDistribute");
			vi.SetDistributeType(true);
			mediaFetchty =  new MediaFetchRayCommP2P( handler, sv, vi);
		}
		return mediaFetchty;
	}
	
	
	public static MediaFetch makeMeidaFetch( Handler handler, SurfaceView sv,
			VideoInfo vi){
		MediaFetch mediaFetchty = null;
		// Only link type 2 is handled; any other value returns null, so callers must check the
		// result.
		if( vi != null)
		switch( vi.getLinkTypeId()){
			case 2://P2P摄像头
				Log.v("MF", "MediaFetchRayCommP2P");
				mediaFetchty =  new MediaFetchRayCommP2P( handler, sv, vi);
				break;
		}
		return mediaFetchty;
	}
	
	/**
	 * Same selection as the SurfaceView overload, but the session renders to a TextureView.
	 */
	public static MediaFetch makeMeidaFetch( Handler handler, TextureView sv,
			VideoInfo vi){
		MediaFetch mediaFetchty = null;
		if( vi != null)
			switch( vi.getLinkTypeId()){
				case 2://P2P摄像头
					Log.v("MF", "MediaFetchRayCommP2P");
					mediaFetchty =  new MediaFetchRayCommP2P( handler, sv, vi);
					break;
			}
		return mediaFetchty;
	}
}
