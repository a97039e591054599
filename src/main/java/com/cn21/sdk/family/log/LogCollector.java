package com.cn21.sdk.family.log;

public interface LogCollector{
	public void write(String paramString1, String paramString2);
}
