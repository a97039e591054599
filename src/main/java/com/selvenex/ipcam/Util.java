/*
 * Static helpers for an IP camera client that fetch JSON from web servers over HTTP GET. Most
 * network methods build a URL from a host and query values, pass it to httpGet, parse the reply as
 * a JSONObject and treat a "status" or "result" field equal to 1 as success. httpGet returns an
 * empty string when the URL is malformed or the connection fails, so callers hit a parse exception
 * and return their failure value instead of throwing. Other helpers check connectivity, order
 * device maps, decode a bitmap resource and save a download to a file.
 */
package com.selvenex.ipcam;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.Collator;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Util {
    public final static String ddns_server = "/ddns/Device!toGetDevice.action?oper=1&bean.ddns=";
    public final static String p2p_ddns_server = "/ddns/Device!toGetServer.action?ddns=";
	public final static String ddns_server_status = "/ddns/Device!toGetStatus.action?ids=";
    /**
     * 24*60*60*1000 = 86,400,000, which fits in an int.
     */
    public static final int dayTimeMSCount = (24*60*60*1000);//一天的毫秒数
    
    private static ComparatorVideoInfo videoInfoComparator = new ComparatorVideoInfo();
    /**
     * Orders device maps by descending VideoInfo status, so status 1 sorts before status 0; equal
     * statuses fall back to the titles. Each map must hold a VideoInfo under "mVideoInfo" and a
     * String under "title", or compare throws.
     */
    public static class ComparatorVideoInfo implements Comparator<Map<String,Object>>{
		@Override
		public int compare(Map<String, Object> map1, Map<String, Object> map2) {
			VideoInfo info1 = (VideoInfo)map1.get("mVideoInfo");
			VideoInfo info2 = (VideoInfo)map2.get("mVideoInfo");
			
			if(info1.getStatus()>info2.getStatus())
				return -1;
			else if(info1.getStatus()<info2.getStatus())
				return 1;
			else
			{
				String title1 = (String)map1.get("title");
				String title2 = (String)map2.get("title");
				// Both titles are lowercased before Chinese-locale collation, so "abc" and "ABC"
				// compare as equal.
				return Collator.getInstance(Locale.CHINA).compare(title1.toLowerCase(), title2.toLowerCase());
			}
				
		}
    	
    }
    public static String filepath = "";
	/**
	 * 获取网络状体
	 * @param context
	 * @return
	 */
	public static boolean isConnect(Context context){
		// Any exception while querying the connectivity service is logged and reported as no
		// connection.
		try{
			ConnectivityManager connect = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if(connect != null){
				NetworkInfo info = connect.getActiveNetworkInfo();
				// True only when an active network exists, reports itself connected and is in the
				// CONNECTED state.
				if(info != null && info.isConnected() && info.getState() ==NetworkInfo.State.CONNECTED){
					return true;
				}
			}
		}catch(Exception e){
			MyLog.v("error",e.toString());
		}
		return false;
	}
	/**
     *登录
     *@param host 服务器
     *@param serial 序列号
     *@return 成功返回true,失败返回false
     */
	public static boolean login(String host,String serial){
		// An empty reply from httpGet makes the JSONObject constructor throw, so a network failure
		// returns false just like a status other than 1.
		String result = httpGet("http://" + host + "/UserLoginServlet?serial=" + serial, "login");
		try{
			JSONObject json = new JSONObject(result);
			if(json.getInt("status") == 1){
				return true;
			}
			return false;
		}catch(JSONException e){
			MyLog.e("loginJSONException", e.toString());
		}
		return false;
	}
	/**
     *登录
     *@param host 服务器
     *@param username 用户名
     *@param pwd 密码
     *@return 服务器连接不成功或用户名密码错误,返回null ,否则返回对应的序列号
     */
	public static String login(String host,String username,String pwd){
		// Username and password pass through Uri.encode so reserved characters such as '&' stay
		// inside their parameter values.
		String result = httpGet("http://" + host + "/UserLoginSerialServlet?userName=" + Uri.encode(username) + "&pwd=" + Uri.encode(pwd), "login");
		try{
			JSONObject json = new JSONObject(result);
			if(json.getInt("status") == 1){
				return json.getString("serial");
			}
			return null;
		}catch(JSONException e){
			MyLog.e("loginJSONException", e.toString());
		}
		return null;
	}
	/**
     * 清除报警的提示列表
     * @param host 服务器
     * @param domain 登录域
     * @return 服务器连接不成功或没有报警信息清除,返回false
     */
	public static boolean clearAlarmList(String host,String domain){
		String result = httpGet("http://" + host + "/WarnDelServlet?domain=" + domain, "clear alarm list");
		try{
			JSONObject json = new JSONObject(result);
			if(json.getInt("status") == 1)
				return true;
			else
				return false;
		}catch(Exception e){
			// Unlike login, this catches every Exception, so any failure while reading the reply
			// also yields false.
			MyLog.e("clear alarm listJSONException", e.toString());
		}
		return false;
	}
	/**
	 * Appends one map per alarm to the caller's list, keyed "show"; a time T and type "motion"
	 * become "T----motion". Returns the server's "total", or 0 when the reply is empty or its
	 * status is not 1.
	 */
	public static int getAlarmList(String host,String domain,List<Map<String,Object>> list,int curPage,int pageSize){
		String result = httpGet("http://" + host + "/SmsListServlet?ddns=" + domain + "&curPage=" + curPage + "&pageSize=" + pageSize, "get alarm list");
		int total = 0;
		try{
			JSONObject json = new JSONObject(result);
			if (json.getInt("status") ==1) {
				// total is read before the array, so if an entry later fails to parse, the call
				// still returns this total while the list keeps only the entries added before the
				// failure.
				total = json.getInt("total");
				JSONArray jsonArray = json.getJSONArray("list");
				for(int i=0;i<jsonArray.length();i++){
					Map<String,Object> map = new HashMap<String,Object>();
					JSONObject obj = jsonArray.getJSONObject(i);
					map.put("show", obj.getString("alarmTime") + "----" + obj.getString("type"));
					list.add(map);
				}
		    }
		}catch(Exception e){
			MyLog.e("get alarm listJSONException", e.toString());
		}
		return total;
	}
	/**
	 * The server's status is passed through unchanged, not reduced to success or failure; status
	 * -1 with empty content marks a reply that could not be read.
	 */
	public static AlarmConfig getAlarmConfig(String host,String serial,String domain){
		int status = -1;
		String content = "";
		String result = httpGet("http://" + host + "/WarnQueryServlet?domain=" + domain + "&serial=" + serial, "get alarm config");
		try{
			JSONObject json = new JSONObject(result);
			status = json.getInt("status");
			content = json.getString("content");
		}catch(Exception e){
			e.printStackTrace();
			return new AlarmConfig(-1, "");
		}
		return new AlarmConfig(status, content);
	}
	public static boolean setAlarmConfig(String host,String serial,String domain,AlarmConfig alarmConfig){
		// The schedule from getScheduleStr is sent as the "content" parameter; success requires a
		// reply status of exactly 1.
		String result = httpGet("http://" + host + "/WarnUpdateServlet?domain=" + domain + "&serial=" + serial + "&status=" + alarmConfig.getStatus() + "&content=" + alarmConfig.getScheduleStr(), "set alarm config");
		try{
			JSONObject json = new JSONObject(result);
			if(json.getInt("status") == 1){
				return true;
			}
			return false;
		}catch(Exception e){
			e.printStackTrace();
		}
		return false;
	}
	/**
	 * Returns the whole response body decoded as UTF-8, or an empty string on a malformed URL or
	 * IOException, logging failstr with the error kind. An HTTP error status makes getInputStream
	 * throw, so it also yields an empty string.
	 */
	public static String httpGet(String urlstr,String failstr){
		// the query may carry credentials, so only the part before it is logged
		int query = urlstr.indexOf('?');
		MyLog.d("url",query < 0 ? urlstr : urlstr.substring(0, query));
		URL url = null;
		try{
			url = new URL(urlstr);
		}catch(Exception e){
			MyLog.e(failstr,"URLException");
		}
		String result = "";
		String error;
		if(url != null){
			try {
				HttpURLConnection conn = (HttpURLConnection)url.openConnection();
				// Caps the connect and the read waits at 3000 ms each, so a dead host fails within
				// seconds.
				conn.setConnectTimeout(3000);
				conn.setReadTimeout(3000);
				InputStreamReader in = new InputStreamReader(conn.getInputStream(), "UTF-8");
			    BufferedReader buffer = new BufferedReader(in);
			    String inStr;
			    while ((inStr = buffer.readLine()) != null) {
			         // Each line gets a trailing "\n", so a one-line body "{}" comes back as
			         // "{}\n"; JSON parsing ignores that trailing whitespace.
			         result += inStr + "\n";
			    }
			    in.close();
			    conn.disconnect();
			    return result;
			} catch (IOException e) {
			    error = "IOException";
			}
		}else{
			error = "Url NULL";
		}
		MyLog.e(failstr,error);
		return result;
	}
	
	public static Bitmap readBitmap(Resources r, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        InputStream is = r.openRawResource(resId);
        return BitmapFactory.decodeStream(is, null, opt);
    }
	
	/**
	 * Streams the URL's body into a file of the given name under /mnt/sdcard/DCIM in 1024-byte
	 * chunks and returns true once the copy ends. On IOException it creates that directory if it
	 * is missing, so a later call can succeed, and returns false.
	 */
	public static boolean get(String filename,String urlstr){
        try {
        	URL url = new URL(urlstr);
    		HttpURLConnection conn = (HttpURLConnection)url.openConnection();
    		InputStream is = conn.getInputStream();
        	
        	File file = new File("/mnt/sdcard/DCIM",filename);
    		FileOutputStream fos = new FileOutputStream(file);
    		byte[] buffer = new byte[1024];
    		int len =0;
    		while((len = is.read(buffer)) > 0){
    			fos.write(buffer, 0, len);
    		}
    		is.close();
    		conn.disconnect();
    		return true;
        } catch (IOException e) {
        	try{
        		File sdfile = new File("/mnt/sdcard/DCIM");
        		// mkdir runs only when the path does not exist at all.
        		if (!sdfile.exists() && !sdfile.isDirectory()) {  
        			sdfile.mkdir();  
        		}
        	}catch(Exception e2){
        		e2.printStackTrace();
        	}
            e.printStackTrace();
        }
		return false;
    }

	/**
	 * Does nothing for a null info or a null DDNS server. On result 1 it copies "turn" and "stun"
	 * from the reply's "server" object into the info; otherwise the info stays unchanged.
	 */
	public static void getP2pServerInfo(VideoInfo mInfo)
    {
		String url = "";
        if (mInfo != null)
        {
        	if(mInfo.getDdnsServer()==null)
        		return;
            url = "http://" + mInfo.getDdnsServer() + Util.p2p_ddns_server + mInfo.getDdnsname();
            String result = httpGet(url, "get p2p server from ddns server");
            try{
				JSONObject json = new JSONObject(result);
				if (json.getInt("result") ==1)
				{
					JSONObject p2pserver = json.getJSONObject("server");
                    mInfo.setTurn(p2pserver.getString("turn"));
                    mInfo.setStun(p2pserver.getString("stun"));
				}
			}catch(Exception e){
				MyLog.e("get p2p server from ddns serverJSONException", e.toString());
			}
        }
    }

	/**
	 * A missing or non-numeric field yields 0 instead of an exception, so absent device fields
	 * default to 0.
	 */
	private static int getJsonInt(JSONObject json,String name){
		int retValue = 0;
		try{
			retValue = json.getInt(name);
		}catch(Exception e){
			
		}
		return retValue;
	}
	
	/**
	 * A missing field yields null instead of an exception.
	 */
	private static String getJsonString(JSONObject json,String name){
		String retValue = null;
		try{
			retValue = json.getString(name);
		}catch(Exception e){
			
		}
		return retValue;
	}
	
	/**
	 * Never returns null: on result 1 it fills a VideoInfo from the "device" object, and otherwise
	 * it returns one with ddnsname as both of its first two arguments, ddnsServer kept, and every
	 * other field null or 0.
	 */
	public static VideoInfo getVideoInfoByDDNS(String ddnsname,String ddnsServer) {
		String url = "http://" + ddnsServer + ddns_server + ddnsname;
		String result = httpGet(url, "get device from ddns server");
		try{
			JSONObject json = new JSONObject(result);
			if (json.getInt("result") ==1) {
				JSONObject device = json.getJSONObject("device");
				return new VideoInfo(ddnsname,ddnsname,getJsonString(device,"username"),getJsonString(device,"password"),
						getJsonString(device,"ip"),getJsonInt(device,"port"),getJsonInt(device,"status"),0,null,
						getJsonInt(device,"webPort"),getJsonInt(device,"rtmpPort"),getJsonInt(device,"deviceTypeId"),
						getJsonInt(device,"factoryTypeId"),getJsonInt(device,"linkTypeId"),ddnsServer);
			}else{
				return new VideoInfo(ddnsname,ddnsname,null,null,null,0,0,0,null,0,0,0,0,0,ddnsServer);
			}
		}catch(Exception e){
			MyLog.e("get video infoJSONException", e.toString());
		}
		return new VideoInfo(ddnsname,ddnsname,null,null,null,0,0,0,null,0,0,0,0,0,ddnsServer);
	}

    static{  
        // Sets process-wide default connect and read timeouts; "3" + "000" is the string "3000",
        // the same millisecond value httpGet sets on each connection.
        System.setProperty("sun.net.client.defaultConnectTimeout", "3" + "000");  
        System.setProperty("sun.net.client.defaultReadTimeout", "3" + "000");  
    }
    
    /**
     * Formats a date as year-month-day followed by hours.minutes.seconds, using dots instead of
     * colons; one instance is shared by every caller.
     */
    public static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH.mm.ss"); 
    public final static int MaxFileSize=200;
 
}
