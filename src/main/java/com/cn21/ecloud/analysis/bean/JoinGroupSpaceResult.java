package com.cn21.ecloud.analysis.bean;

/**
 * Result of a request to join one group space, with the space's id.
 */
public class JoinGroupSpaceResult {
	public long groupSpaceId;
	public long result;
}
