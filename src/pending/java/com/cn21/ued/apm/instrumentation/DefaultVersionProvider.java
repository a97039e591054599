/*
 * Provides one shared VersionProvider instance that returns a null version name and the value of
 * its level field as the version code.
 */
package com.cn21.ued.apm.instrumentation;

import java.util.concurrent.locks.ReentrantLock;

public class DefaultVersionProvider implements VersionProvider {
	 public static final DefaultVersionProvider INSTANCE = new DefaultVersionProvider();
	 private final ReentrantLock lock = new ReentrantLock();
	 private int level;


	 public String getVersionName()
	  {
	    return null;
	  }

	  public int getVersionCode()
	  {
	    return this.level;
	  }
}
