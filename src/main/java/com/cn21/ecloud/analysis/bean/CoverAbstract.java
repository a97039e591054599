/*
 * Serializable summary of covers: a count, the last revision and a shoot date.
 */
package com.cn21.ecloud.analysis.bean;

import java.io.Serializable;

public class CoverAbstract implements Serializable{

	public long count;

	public long lastRev;

	public String shootDate;

}
