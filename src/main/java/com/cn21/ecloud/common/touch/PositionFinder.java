/*
 * Maps a touch point to a list position; GestureSelectListener treats any negative result as no
 * row.
 */
package com.cn21.ecloud.common.touch;

public interface PositionFinder {
	// 检出坐标点的位置id
	int indexAt(float x, float y);
}
