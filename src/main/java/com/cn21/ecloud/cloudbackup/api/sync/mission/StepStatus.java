/*
 * Mutable progress snapshot for a step: the step name, file name, transfer speed, and the content
 * and completed sizes. Values are read through getters and set through setters, with no checks or
 * derived values.
 */
package com.cn21.ecloud.cloudbackup.api.sync.mission;

import java.io.Serializable;

public class StepStatus implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Text fields start empty rather than null, so toString prints empty values before the first
	 * update.
	 */
	private String currentStepName = "";
	private String fileName = "";
	private float speed = 0;
	
	private long contentSize;
	private long completedSize;
	
	public long getCompletedSize() {
		return completedSize;
	}

	public long getContentSize() {
		return contentSize;
	}

	public String getCurrentStepName() {
		return currentStepName;
	}

	public String getFileName() {
		return fileName;
	}

	public float getSpeed() {
		return speed;
	}
	
	public void setCompletedSize(long completedSize) {
		this.completedSize = completedSize;
	}

	public void setContentSize(long contentSize) {
		this.contentSize = contentSize;
	}

	public void setCurrentStepName(String currentStepName) {
		this.currentStepName = currentStepName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	/**
	 * Omits contentSize and completedSize.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("StepStatus [currentStepName=");
		builder.append(currentStepName);
		builder.append(", fileName=");
		builder.append(fileName);
		builder.append(", speed=");
		builder.append(speed);
		builder.append("]");
		return builder.toString();
	}
	
}
