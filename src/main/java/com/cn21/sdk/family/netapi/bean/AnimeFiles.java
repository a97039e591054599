/*
 * Pairs an anime file listing with a lastRev revision value.
 */
package com.cn21.sdk.family.netapi.bean;

public class AnimeFiles {
	public long lastRev;
	public AnimeFileList animeFileList;
}
