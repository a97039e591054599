/*
 * Runnable that asks the agent's corp service to abort. It skips a null service and logs any
 * exception so it does not escape the worker thread.
 */
package com.cn21.ecloud.netapi.agent;

import com.cn21.ecloud.utils.CommonUtils;

class CompanyAbortTask implements Runnable
{
	final CompanyFileAgent agent;
	CompanyAbortTask(CompanyFileAgent agent)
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
