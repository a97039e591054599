package com.cn21.ecloud.gesture.select;

/**
 * Tells which item of a list lies under a touch point, for gesture selection over the list.
 */
public interface TouchHitTester {
    // 返回坐标点下的条目位置，不在任何条目上时返回负数
    int hitTest(float x, float y);
}
