/*
 * Polls the server once per tick to see whether the service's mobile number is verified, and ends
 * the polling service on the first positive answer or when the countdown runs out. It shares the
 * owning PollingCheckService's mobile, flag and timer fields. On success it sets flag, cancels
 * itself through closeTimer, broadcasts true and stops the service. CountDownTimer delivers onTick
 * and onFinish on the looper of the thread that created it.
 */
package com.ct.yjdg.service;

import android.os.CountDownTimer;
import android.util.Log;

import com.ct.yjdg.FastTrack;
import com.ct.yjdg.entity.BaseResp;
import com.ct.yjdg.entity.Constants;
import com.ct.yjdg.entity.Verified;

// 倒计时期间每次计时都轮询一次验证结果
class CheckMobileTimer extends CountDownTimer {

	/**
	 * Cleared by StopCheck; while false, ticks skip the network check and onFinish sends no
	 * broadcast.
	 */
	boolean _PollingCheckFlag = true;

	final PollingCheckService service;

	public CheckMobileTimer(PollingCheckService service,
			long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.service = service;
	}

	/**
	 * Runs synchronously on the timer's thread, so each tick waits for FastTrack.check to return.
	 * Only code 0 with a Verified object whose isVerified is 1 counts as success; a null response,
	 * another code or any other value leaves polling running until the next tick.
	 */
	private void checkMobileThread() {
		if (_PollingCheckFlag) {
			Log.i("YJDG","轮询操作");
			BaseResp resp = FastTrack.check(service, this.service.mobile,
					true, null, null);
			if (resp != null) {
				int code = resp.getCode();
				if (code == 0) {
					Verified obj = (Verified) resp.getObj();
					if (obj != null) {
						int isCheck = obj.getIsVerified();
						if (isCheck == 1) {
							// 设置验证标志位
							Constants.isSendCheckSMS = false;
							// Records success so that the broadcast from a later onFinish would
							// report true.
							this.service.flag = true;
							// closeTimer clears the polling flag and cancels this timer, so no
							// further tick repeats the success broadcast.
							this.service.closeTimer();
							this.service.sendBroadcast(true);
							service.stopSelf();
						}
					}
				}
			}
		}
	}

	public void StopCheck() {
		_PollingCheckFlag = false;
	}

	
	
	@Override
	public void onFinish() {
		// Read before closeTimer, because closeTimer calls StopCheck and clears the flag; a false
		// value means success or an external stop already ended polling, so no second broadcast is
		// sent.
		boolean polling = _PollingCheckFlag;
		this.service.closeTimer();
		Constants.isSendCheckSMS = false;
		if (polling)
			this.service.sendBroadcast(this.service.flag);
		service.stopSelf();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		Log.i("YJDG", "PollingCheckService:onTick");
		checkMobileThread();
	}
}
