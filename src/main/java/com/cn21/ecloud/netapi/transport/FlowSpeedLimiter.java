/*
 * Slows a transfer by sleeping in the reporting thread whenever traffic recorded in the last
 * second exceeds 95% of the configured speed times 1024. A configured speed of zero or less
 * disables throttling.
 */
package com.cn21.ecloud.netapi.transport;

import android.os.SystemClock;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.transfer.SpeedCalculator;
import com.cn21.ecloud.transfer.SpeedConfig;

/**
 * 流量控制，主要功能为对网络流量进行处理，不能超过信号速度配置的限速百分比。 
 */
public class FlowSpeedLimiter implements FlowProgressListener{
	private final static String TAG = "FlowSpeedLimitResolver";
	
	private final SpeedCalculator flowCounter = new SpeedCalculator();
	
	@Override
	public void processFlowProgress(int totalFlowSize) {
		long maxSpeed = getMaxSpeed();
		if(maxSpeed > 0){
		    flowCounter.addSample(totalFlowSize);//记录流量
		    throttle(maxSpeed);
		}
	}

	private void throttle(long maxSpeed) {
		long bytesWithinOneSecond = flowCounter.sumBytesWithin(1000);
		long speedLimit = maxSpeed * 1000 / 1000;
        if (bytesWithinOneSecond > speedLimit) {// 判断一秒钟内的流量是否大于规定的流量
        	SpeedCalculator.Sample preSample = flowCounter.findSampleWithin(1000);
        	if(preSample != null){
        		long currentTime = SystemClock.elapsedRealtime();
            	// Time the window's bytes should take at maxSpeed, minus the time since the found
            	// sample. Example: 194560 bytes at 97280 gives 2000 ms; with 300 ms elapsed the
            	// sleep is 1700 ms. Sleeps are capped at 2000 ms.
            	final long sleepInterval = (bytesWithinOneSecond*1000 / maxSpeed
        				+ preSample.timeStamp - currentTime);
        		if (sleepInterval > 0) {
        			long sl = Math.min(sleepInterval, 2000);
        			Logger2.d(TAG, "doProcessTimeFlow sleepInterval:" + sl);
                    SystemClock.sleep(sl);
                }
        	}
        }
	}
	
	private long getMaxSpeed(){
		// 使用限速配置的95%
		long maxSpeed = (long)(SpeedConfig.getInstance().getSpeed() * 1024L * 0.95);
		return maxSpeed < 0 ? 0:maxSpeed;
	}
}
