/*
 * Carries monitor settings. The two static switches are shared by every instance, and the
 * per-instance flags enable each action type and its verbose output. All flags default to false,
 * and TouchDispatcher.applyConfig reads them.
 */
package com.cn21.ued.apm.monitor;

public class MonitorSwitches {
	
    public static boolean sdkEnabled;
    public static boolean debugMode;
    public boolean clickEnabled;				// 是否开启点击监控
    public boolean inputEnabled;				// 是否开启输入监控
    public boolean gestureEnabled;				// 是否开启手势监控
    public boolean focusEnabled;				// 是否开启焦点监控
    public boolean preventClickEnabled;			// 是否开启防双击
    
	public boolean clickVerbose;				// 是否输出点击详情
	public boolean inputVerbose;				// 是否输出输入详情
	public boolean gestureVerbose;				// 是否输出手势详情
	public boolean focusVerbose;				// 是否输出焦点详情
	public boolean preventClickVerbose;			// 是否输出防双击详情
}
