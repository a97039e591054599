package com.cn21.ued.apm.monitor;

/**
 * 编码方式：
 * 1.页面     		0
 * 2.页面出现       	1
 * 3.页面消失       	2
 * 4.view单击         3
 * 5.手势        			4
 * 6.输入        			5
 * 7.焦点        			6
 */
public class OperationPathState {

	String timestamp;		// 事件发生的时间戳
	String actionType;		//事件类型编码
	String screenPath;	//当页面发生跳转时此页面的路径
	String viewIdName;		// id名字
	String downTime;		// 手势down的时间
	String inputStartTime;	// 输入开始时间
	String viewName;	//点击页面或控件的名字
	String tag;		// 控件的唯一标识
	String visibility;	//如果是界面事件，既可以是出现也可以是消失
}
