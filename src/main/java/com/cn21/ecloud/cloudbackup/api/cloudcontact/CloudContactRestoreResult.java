/*
 * Holds the vCard text and contact count read from a restore reply; setters let either be replaced
 * after construction.
 */
package com.cn21.ecloud.cloudbackup.api.cloudcontact;

public class CloudContactRestoreResult {
	private String vCards;
	private int count;
	
	public CloudContactRestoreResult() {
		
	}
	
	public CloudContactRestoreResult(String vCards, int count) {
		this.vCards = vCards;
		this.count = count;
	}
	
	public int getCount() {
		return count;
	}
	
	public String getVCards() {
		return vCards;
	}
	
	public void setCount(int count) {
		this.count = count;
	}
	
	public void setVCards(String vCards) {
		this.vCards = vCards;
	}
}
