/*
 * Serializable record of one camera device: its DDNS identity, login, address and ports, type ids,
 * channel, p2p server strings, connection and sharing flags, and stream key material. The lookup
 * constructors and refresh fill it through a blocking HTTP call to Util.getVideoInfoByDDNS
 * followed by copy. copy overwrites only the fields the DDNS server reports, so locally set values
 * such as title, channel, stun, turn, flags and keys survive. The other constructors and all
 * setters store values as given, without checks.
 */
package com.selvenex.ipcam;

import java.io.Serializable;

public class VideoInfo implements Serializable{
	/**
	 * Keeping this value fixed lets previously serialized instances still deserialize after
	 * compatible changes.
	 */
	private static final long serialVersionUID = 1L;
	private String ddnsname;            //ddns账号
	private String username;			//用户名
	private String password;			//密码
	private String ip;					//ip地址
	private int port;					//端口号
	/**
	 * Util's comparator sorts higher status values first.
	 */
	private int status = 0;				//状态
	private int webPort;				//网页端口
	private int rtmpPort;				//私有rtmp端口
	private int deviceTypeId;			//设备类型
	private int factoryTypeId;			//生产厂商
	private int linkTypeId;				//连接方式
	private String title;				//标题
	private String type;
	private int channelId = 1;			//通道ID,默认为1
	private int id;
	/**
	 * stun and turn stay null until Util.getP2pServerInfo gets a result of 1 from the DDNS server.
	 */
	private String stun = null;
	private String turn = null;
	private String ddnsServer = null;
	private String homeinfo;
	private boolean blocalconnect = false;//本地连接
    private boolean bDistributeType = false; //分享类型
    /**
     * The setters keep the caller's array itself, so later changes to that array show up here.
     */
    private byte[] mKey = null; //视频数据加密密钥
    private byte[] mIV = null;	//视频数据加密向量
    private int decoderType = 0;// 设备解码模式
	public VideoInfo() {
		super();
	}
	public VideoInfo(String ddnsname,String title,String ddnsserver){
		// Delegates with channel 1, so this constructor also performs the blocking lookup.
		this(ddnsname,title,ddnsserver,1);
	}
	/**
	 * Blocks on an HTTP request to ddnsserver, so on Android it must run off the main thread. copy
	 * overwrites the credentials, address, ports, type ids, status and ddnsServer with the lookup
	 * result. After a failed lookup that result is the placeholder, so these fields become null or
	 * 0 while ddnsname and title keep the values passed in.
	 */
	public VideoInfo(String ddnsname,String title,String ddnsserver,int channelId){
		this.ddnsname = ddnsname;
		this.title = title;
		copy(Util.getVideoInfoByDDNS(ddnsname,ddnsserver));
		this.channelId = channelId;
	}
	/**
	 * Builds a direct-address entry with no DDNS name or server, so Util.getP2pServerInfo returns
	 * at once for it. status, deviceTypeId and id stay 0, and channelId stays 1.
	 */
	public VideoInfo(String title,String username, String password, String ip,int port,int webPort,int rtmpPort,int factoryTypeId, int linkTypeId) {
		super();
		this.title = title;
		this.username = username;
		this.password = password;
		this.ip = ip;
		this.port = port;
		this.webPort = webPort;
		this.rtmpPort = rtmpPort;
		this.factoryTypeId = factoryTypeId;
		this.linkTypeId = linkTypeId;
	}
	/**
	 * Used by Util.getVideoInfoByDDNS. It performs no lookup and leaves channelId at 1.
	 */
	public VideoInfo(String ddnsname,String title, String username, String password, String ip, int port, int status,
			int id, String homeinfo, int webPort,int rtmpPort,int deviceTypeId,int factoryTypeId,int linkTypeId,String ddnsServer) {
		super();
		this.ddnsname = ddnsname;
		this.title = title;
		this.username = username;
		this.password = password;
		this.ip = ip;
		this.port = port;
		this.status = status;
		this.id = id;
		this.homeinfo = homeinfo;
		this.webPort = webPort;
		this.rtmpPort = rtmpPort;
		this.deviceTypeId = deviceTypeId;
		this.factoryTypeId = factoryTypeId;
		this.linkTypeId = linkTypeId;
		this.ddnsServer = ddnsServer;
	}
	
	/**
	 * 连接方式固定为2
	 * @param ddnsServer
	 * @param ddnsname
	 * @param username
	 * @param password
	 */
	public VideoInfo(String ddnsServer, String ddnsname,String username, String password) {
		// No lookup happens here; ip, ports and type ids stay 0 or null until refresh succeeds.
		super();
		this.linkTypeId = 2;
		this.ddnsServer = ddnsServer;
		this.ddnsname = ddnsname;
		this.username = username;
		this.password = password;
	}
    /**
     * 获取分享类型
     * @return boolean
     */
    public boolean GetDistributeType()
    {
        return bDistributeType;
    }
    /**
     * 设置分享类型
     * @param type 是否是分享设备
     */
    public void SetDistributeType(boolean type)
    {
        bDistributeType = type;
    }
    /**
     * Copies only the server-reported fields. ddnsname, title, channelId, id, homeinfo, type,
     * stun, turn, both flags, key, IV and decoderType keep their values, and a null argument
     * changes nothing.
     */
    public void copy(VideoInfo info){
    	if(info != null){
    		this.username = info.username;
    		this.password = info.password;
    		this.ip = info.ip;
    		this.port = info.port;
    		this.status = info.status;
    		this.webPort = info.webPort;
    		this.rtmpPort = info.rtmpPort;
    		this.deviceTypeId = info.deviceTypeId;
    		this.factoryTypeId = info.factoryTypeId;
    		this.linkTypeId = info.linkTypeId;
    		this.ddnsServer = info.ddnsServer;
    	}
    }
    
	/**
	 * Copies the new lookup only when it carries a non-null ip. Example: with the server
	 * unreachable, httpGet returns an empty string, parsing fails, the placeholder with ip null
	 * comes back and nothing is overwritten, so current values are kept rather than cleared. This
	 * call blocks on the network.
	 */
	public void refresh(){
		VideoInfo info = Util.getVideoInfoByDDNS(ddnsname,ddnsServer);
		if(info != null && info.ip != null){
			copy(info);
		}
	}
	public String getDdnsname() {
		return ddnsname;
	}
	public void setDdnsname(String ddnsname) {
		this.ddnsname = ddnsname;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getIp() {
		return ip;
	}
	public void setIp(String ip) {
		this.ip = ip;
	}
	public int getPort() {
		return port;
	}
	public void setPort(int port) {
		this.port = port;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getId() {
		return id;
	}
	public void setHomeinfo(String homeinfo) {
		this.homeinfo = homeinfo;
	}
	public String getHomeinfo() {
		return homeinfo;
	}
	public int getWebPort() {
		return webPort;
	}
	public void setWebPort(int webPort) {
		this.webPort = webPort;
	}
	public int getRtmpPort() {
		return rtmpPort;
	}
	public void setRtmpPort(int rtmpPort) {
		this.rtmpPort = rtmpPort;
	}
	public int getDeviceTypeId() {
		return deviceTypeId;
	}
	public void setDeviceTypeId(int deviceTypeId) {
		this.deviceTypeId = deviceTypeId;
	}
	public int getFactoryTypeId() {
		return factoryTypeId;
	}
	public void setFactoryTypeId(int factoryTypeId) {
		this.factoryTypeId = factoryTypeId;
	}
	public int getLinkTypeId() {
		return linkTypeId;
	}
	public void setLinkTypeId(int linkTypeId) {
		this.linkTypeId = linkTypeId;
	}
	public String getDdnsServer() {
		return ddnsServer;
	}
	public void setDdnsServer(String ddnsServer) {
		this.ddnsServer = ddnsServer;
	}
	public int getChannelId() {
		return channelId;
	}
	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}
	public String getStun() {
		return stun;
	}
	public void setStun(String stun) {
		this.stun = stun;
	}
	public String getTurn() {
		return turn;
	}
	public void setTurn(String turn) {
		this.turn = turn;
	}
	/**
	 * Returns blocalconnect, which defaults to false.
	 */
	public boolean getConnectMode() {
		return blocalconnect;
	}
	public void setConnectMode(boolean blocalconnect) {
		this.blocalconnect = blocalconnect;
	}
	public void setEncryptKey(byte[] key){
		mKey = key;
	}
	public byte[] getEncryptKey(){
		return mKey;
	}
	public void setEncryptIV(byte[] iv){
		mIV = iv;
	}
	public byte[] getEncryptIV(){
		return mIV;
	}
	/**
	 * Defaults to 0 and is stored exactly as set.
	 */
	public int getDecoderType(){
		return decoderType;
	}
	public void setDecoderType(int type){
		decoderType = type;
	}
}
