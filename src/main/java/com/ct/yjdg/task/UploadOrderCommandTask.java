/*
 * Reports to the server, through FastTrack.orderCommand on a background thread, the instruction's
 * product ID and the command code that DeviceUtil derives from it, after SMSReceiver confirms a
 * command SMS was sent.
 */
package com.ct.yjdg.task;

import android.content.Context;
import android.os.AsyncTask;

import com.ct.yjdg.FastTrack;
import com.ct.yjdg.entity.Instruction;
import com.ct.yjdg.utils.DeviceUtil;

/**
 * 告诉服务器用户点了此短信
 */
public class UploadOrderCommandTask extends AsyncTask<Void, Void, Void>{
	private Context context;
	private Instruction instruction;

	public UploadOrderCommandTask(Context context, Instruction instruction) {
		this.context = context;
		this.instruction = instruction;
	}

	@Override
	protected Void doInBackground(Void... params) {
		FastTrack.orderCommand(context, String.valueOf(instruction.getProduct_id()), DeviceUtil.getCommandCode(instruction));
		return null;
	}
}
