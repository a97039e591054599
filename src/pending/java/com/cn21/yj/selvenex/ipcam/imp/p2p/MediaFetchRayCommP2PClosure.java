/*
 * Dispatches each message the SocketClient base delivers to its owning MediaFetchRayCommP2P. Id 1
 * forwards the video bytes and length, id 2 forwards audio, and ids 9000 to 9005 and 9007 call
 * sendMessage with a flag and a fixed text. Any other id, including 9006, is ignored, and the
 * channel number is never used.
 */
package com.cn21.yj.selvenex.ipcam.imp.p2p;

class MediaFetchRayCommP2PClosure  extends SocketClient  {

	final MediaFetchRayCommP2P owner;

	MediaFetchRayCommP2PClosure(MediaFetchRayCommP2P owner,String ddnsServer, String deviceUid, String strUsername, String strPassword) {
		super(ddnsServer, deviceUid, strUsername, strPassword);
		this.owner = owner;
	}

	@Override
	public void handleMsg(int msgid,byte [] recvphase,int ilen,int icamChanNum){
		
		switch(msgid){
		case 0x01:
			owner.handleVideo(recvphase, ilen);
			break;
		case 0x02:
			owner.handleAudio(recvphase, ilen);
			break;
		case 9000:
			this.owner.sendMessage(true, "摄像头错误，可能已断开......");
			break;
		case 9001:
			this.owner.sendMessage(true, "服务器错误，可能已断开......");
			break;
		case 9002:
			this.owner.sendMessage(false, "摄像头错误，可能已断开......");
			break;
		case 9003:
			this.owner.sendMessage(false, "打开摄像头监听失败......");
			break;
		case 9004:
			this.owner.sendMessage(false, "打开摄像头对讲失败......");
			break;
		case 9005:
			this.owner.sendMessage(true, "录像播放结束");
			break;
		case 9007:
			this.owner.sendMessage(false, "下载录像文件失败");
			break;
		default:
			break;
		}
	}

}
