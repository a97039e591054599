/*
 * Callbacks that image views use to report scaling, dragging and taps.
 */
package com.cn21.ecloud.cloudbackup.ui.manual;

public interface ImageStateObserver {
	void onScale(int type, float scale);		//缩放
	
	void onDrag();		//拖动
	
	void onClick(String path);		//点击
}
