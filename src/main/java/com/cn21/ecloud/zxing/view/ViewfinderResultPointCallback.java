/*
 * Adapts ZXing's ResultPointCallback by handing each possible result point the decoder reports to
 * the ViewfinderView given at construction.
 */
package com.cn21.ecloud.zxing.view;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

/**
 * ResultPointCallback的实现类，将可能的标识位转交给取景框视图。
 * 
 */
public final class ViewfinderResultPointCallback implements ResultPointCallback{
	private final ViewfinderView viewfinderView;

	public ViewfinderResultPointCallback(ViewfinderView viewfinderView) {
		this.viewfinderView = viewfinderView;
	}

	@Override
	public void foundPossibleResultPoint(ResultPoint point) {
		viewfinderView.addPossibleResultPoint(point);
	}
}
