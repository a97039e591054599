package com.cn21.ecloud.bean;

import com.cn21.ecloud.analysis.bean.File;

import java.io.Serializable;

/**
 * A video to play: the cloud file, whether it is a local copy, and the play addresses of its
 * three qualities (playType 1 normal, 2 high definition, 3 original).
 */
public class VideoBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public static final int T_PLAY_TYPE_NORMAL = 1;

	public File playFile;
	public int playType = T_PLAY_TYPE_NORMAL;
	/** True when originalUrl is the path of a downloaded copy. */
	public boolean isLoaclFile;
	/** 1 when the file can be played online, 0 when it cannot. */
	public int onLineFlags;
	public String normalUrl;
	public String hdmiUrl;
	public String originalUrl;

	@Override
	public String toString() {
		return "VideoBean{file=" + (playFile != null ? playFile.name : null) + ", playType=" + playType
				+ ", local=" + isLoaclFile + ", onLine=" + onLineFlags + "}";
	}
}
