/*
 * Contract for setting one current notification target and receiving what, two ints and an object.
 */
package com.dratelor.base;

public interface IHandlerLikeNotify {
	void setCurrentNotify(IHandlerLikeNotify notify);

	void onNotify(int what, int arg1, int arg2, Object obj);
}
