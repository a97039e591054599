package com.cn21.push.entity;

/**
 * @Title: ResRegister
 * @Description:  注册后返回的消息
 */
public class ResRegister extends BaseResult{

	private static final long serialVersionUID = 1240056425571363599L;
	public ServerInfo server;
	public String deviceId; // 设备号
	/**
	 * Copied into ClientInfoManger through setMQTT_KEEP_ALIVE, where 0 falls back to 60 seconds.
	 */
	public int keepalive;

	/**
	 * @Title: ServerInfo
	 * @Description:  mqtt 连接信息
	 */
	public static class ServerInfo {
		public String ip; // 地址
		public String port; // 端口
		public String user; // 用户名
		public String passwd; // 密码

	}
}
