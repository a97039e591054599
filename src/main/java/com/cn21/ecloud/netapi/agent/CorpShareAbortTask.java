/*
 * Runnable that calls abortService on the share agent's corp service when one exists. Any
 * exception is logged rather than propagated.
 */
package com.cn21.ecloud.netapi.agent;

import com.cn21.ecloud.utils.CommonUtils;

class CorpShareAbortTask implements Runnable
{
	final CorpShareFileAgent agent;
	CorpShareAbortTask(CorpShareFileAgent agent)
	{
		super();
		this.agent = agent;
	}

	@Override
	public void run() {
		try 
		{
			if(agent.corpService != null)
			{
				agent.corpService.abortService();
			}
		}catch(Exception e) {
			CommonUtils.logException(e);
		}
	}
	
}
