/*
 * Declares one callback, processFlowProgress, which receives an int byte length.
 */
package com.cn21.sdk.family.netapi.request;

public interface FlowProgressResolver
{
	public void processFlowProgress(int byteLength);
}
