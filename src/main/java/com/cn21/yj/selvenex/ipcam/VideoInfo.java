/*
 * Serializable record of one camera's connection data: ddns name, title, credentials, address and
 * ports, type ids, status, channel, p2p stun/turn servers and an encryption key and IV.
 * Constructors that take a ddns name chain to one that performs a blocking HTTP lookup through
 * Util.getVideoInfoByDDNS and copies the result in, and refresh repeats that lookup. copy
 * transfers only the connection fields, so the name, title, channel, stun/turn and key material
 * survive a refresh. Util.getVideoList instead builds instances with the no-argument constructor
 * and setters.
 */
package com.cn21.yj.selvenex.ipcam;

import java.io.Serializable;

public class VideoInfo implements Serializable
{
	private static final long serialVersionUID = 1L;
	private int id;
	private String title;
	private String username;
	private String password;
	private String ip;
	private String stun = null;
	private String turn = null;
	
	/**
	 * Initial server for refresh and for getP2pServerInfo, until a constructor, copy or
	 * setDdnsServer replaces it.
	 */
	private String ddnsServer = Util.selvenex_cn;
	private boolean blocalconnect = false;	
	private boolean bDistributeType = false;

	
	private int port;
	private int webPort;
	private int rtmpPort;
	private int deviceTypeId;
	private int factoryTypeId;
	private int linkTypeId;
	/**
	 * Stays 0 until a lookup or Util.getVideoList sets it; ComparatorVideoInfo ranks by it.
	 */
	private int status = 0;
	/**
	 * Defaults to channel 1; only the four-argument ddns constructor and setChannelId change it.
	 */
	private int channelId = 1;
	private String ddnsname;
	private String homeinfo;
	private String type;
	/**
	 * The setters store the given arrays by reference, and the getters return those same arrays.
	 */
	private byte[] mKey = null;
	private byte[] mIV = null;
	
	public VideoInfo()
	{
	}
	
	public VideoInfo(String ndddns, String nname)
	{
		this(ndddns, nname, Util.selvenex_cn, 1);
	}

	public VideoInfo(String ndddns, String nname, int channelid)
	{
		this(ndddns, nname, Util.selvenex_cn, channelid);
	}

	public VideoInfo(String ndddns, String nname, String sdi)
	{
		this(ndddns, nname, sdi, 1);
	}

	/**
	 * Name and title are set before copy, and copy never touches them, so the title stays nname
	 * rather than the lookup's placeholder. The copied ddnsServer is sdi again, because the lookup
	 * passes its server through. channelId is assigned last.
	 */
	public VideoInfo(String ndddns, String nname, String sdi, int channelid)
	{
		ddnsname = ndddns;
		title = nname;
		this.copy(Util.getVideoInfoByDDNS(ndddns, sdi));
		channelId = channelid;
	}

	
	/**
	 * Builds without any lookup, fixing linkTypeId to 2; ports, ip and status keep their defaults.
	 */
	public VideoInfo(String addr, String ddns, String name, String pw)
	{
		linkTypeId = 2;
		ddnsServer = addr;
		ddnsname = ddns;
		username = name;
		password = pw;
	}
	
	/**
	 * No lookup is done; ddnsname stays null and ddnsServer keeps the default host.
	 */
	public VideoInfo(String nType, String name, String pw, String illegalIp, int nport, int ridport, int rsppport, int factoryType, int linkT)
	{
		title = nType;
		username = name;
		password = pw;
		ip = illegalIp;
		port = nport;
		webPort = ridport;
		rtmpPort = rsppport;
		factoryTypeId = factoryType;
		linkTypeId = linkT;
	}
	
	/**
	 * Full-field form used by Util.getVideoInfoByDDNS; the last argument becomes ddnsServer.
	 */
	public VideoInfo(String ndddns, String ntitle, String nusername, String npassword, String nip, int nport, int status, int nid,
			String shome, int mwebPort, int _rtmpPort, int dtdi, int ftdi, int ltdi, String nddns)
	{
		ddnsname = ndddns;
		title = ntitle;
		username = nusername;
		password = npassword;
		ip = nip;
		port = nport;
		this.status = status;
		id = nid;
		homeinfo = shome;
		webPort = mwebPort;
		rtmpPort = _rtmpPort;
		deviceTypeId = dtdi;
		factoryTypeId = ftdi;
		linkTypeId = ltdi;
		ddnsServer = nddns;
	}
	
	public boolean GetDistributeType()
	{
		return bDistributeType;
	}
	
	public void SetDistributeType(boolean bDistType)
	{
		bDistributeType = bDistType;
	}

	
	/**
	 * A null argument is ignored. Otherwise it overwrites the credentials, address, ports, status,
	 * type ids and ddnsServer, and leaves id, homeinfo, type and channel alone.
	 */
	public void copy(VideoInfo mvi)
	{
		if (mvi != null)
		{
			username = mvi.username;
			password = mvi.password;
			ip = mvi.ip;
			port = mvi.port;
			status = mvi.status;
			webPort = mvi.webPort;
			rtmpPort = mvi.rtmpPort;
			deviceTypeId = mvi.deviceTypeId;
			factoryTypeId = mvi.factoryTypeId;
			linkTypeId = mvi.linkTypeId;
			ddnsServer = mvi.ddnsServer;
		}
	}

	/**
	 * Re-queries with the current name and server. Because the lookup always returns an object, a
	 * failed request resets the credentials and ports to null or 0.
	 */
	public void refresh()
	{
		this.copy(Util.getVideoInfoByDDNS(ddnsname, ddnsServer));
	}

	public int getChannelId()
	{
		return channelId;
	}

	public boolean getConnectMode()
	{
		return blocalconnect;
	}

	public String getDdnsServer()
	{
		return ddnsServer;
	}

	public String getDdnsname()
	{
		return ddnsname;
	}

	public int getDeviceTypeId()
	{
		return deviceTypeId;
	}
	
	public byte[] getEncryptIV() {
		return mIV;
	}

	public byte[] getEncryptKey() {
		return mKey;
	}


	public int getFactoryTypeId()
	{
		return factoryTypeId;
	}

	public String getHomeinfo()
	{
		return homeinfo;
	}

	public int getId()
	{
		return id;
	}

	public String getIp()
	{
		return ip;
	}

	public int getLinkTypeId()
	{
		return linkTypeId;
	}

	public String getPassword()
	{
		return password;
	}

	public int getPort()
	{
		return port;
	}

	public int getRtmpPort()
	{
		return rtmpPort;
	}

	public int getStatus()
	{
		return status;
	}

	public String getStun()
	{
		return stun;
	}

	public String getTitle()
	{
		return title;
	}

	public String getTurn()
	{
		return turn;
	}

	public String getType()
	{
		return type;
	}

	public String getUsername()
	{
		return username;
	}

	public int getWebPort()
	{
		return webPort;
	}

	public void setChannelId(int channelId)
	{
		this.channelId = channelId;
	}

	public void setConnectMode(boolean _bconnect)
	{
		this.blocalconnect = _bconnect;
	}

	public void setDdnsServer(String ddnsServer)
	{
		this.ddnsServer = ddnsServer;
	}

	public void setDdnsname(String ddnsname)
	{
		this.ddnsname = ddnsname;
	}

	public void setDeviceTypeId(int deviceTypeId)
	{
		this.deviceTypeId = deviceTypeId;
	}

	public void setEncryptIV(byte[] mIV) {
		this.mIV = mIV;
	}

	public void setEncryptKey(byte[] mKey) {
		this.mKey = mKey;
	}

	public void setFactoryTypeId(int factoryTypeId)
	{
		this.factoryTypeId = factoryTypeId;
	}

	public void setHomeinfo(String homeinfo)
	{
		this.homeinfo = homeinfo;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public void setIp(String ip)
	{
		this.ip = ip;
	}

	public void setLinkTypeId(int linkTypeId)
	{
		this.linkTypeId = linkTypeId;
	}

	public void setPassword(String password)
	{
		this.password = password;
	}

	public void setPort(int port)
	{
		this.port = port;
	}

	public void setRtmpPort(int rtmpPort)
	{
		this.rtmpPort = rtmpPort;
	}

	public void setStatus(int status)
	{
		this.status = status;
	}

	public void setStun(String stun)
	{
		this.stun = stun;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public void setTurn(String turn)
	{
		this.turn = turn;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public void setUsername(String username)
	{
		this.username = username;
	}

	public void setWebPort(int webPort)
	{
		this.webPort = webPort;
	}

}
