/*
 * Static helpers talk over plain HTTP to camera, alarm and DDNS servers, parse their JSON replies
 * and hand back booleans, lists of maps or VideoInfo objects, and also cover file download, a
 * network check and bitmap loading. Every request goes through httpGet, which returns an empty
 * string on any failure, so each caller's JSON parse throws and the caller falls back to its
 * default value. getVideoList chains two requests: the device list, then one status query for all
 * devices. The shared static block sets default network timeouts and the date format before any
 * helper runs.
 */
package com.cn21.yj.selvenex.ipcam;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;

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
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Util
{
	/**
	 * Sorts online-status entries first: a higher VideoInfo status comes earlier, and equal
	 * statuses fall back to the title. Each map must hold a VideoInfo under "vi" and a non-null
	 * String under "title", otherwise the cast or toLowerCase throws.
	 */
	public static class ComparatorVideoInfo implements Comparator<Map<String, Object>>
	{
		public int compare(Map<String, Object> map0, Map<String, Object> map1)
		{
			VideoInfo vi0 = (VideoInfo)(map0.get("vi"));
			VideoInfo vi1 = (VideoInfo)(map1.get("vi"));
			if (vi0.getStatus() > vi1.getStatus())
			{
				return -1;
			}
			else if (vi0.getStatus() < vi1.getStatus())
			{
				return 1;
			}
			else
			{
				String key0 = (String)(map0.get("title"));
				String key1 = (String)(map1.get("title"));
				// A Chinese-locale Collator orders Chinese titles by that locale's collation rules
				// rather than by raw char codes. Lowercasing first makes Latin titles compare
				// case-insensitively.
				Comparator<Object> com = Collator.getInstance(Locale.CHINA);
				return com.compare(key0.toLowerCase(), key1.toLowerCase());
			}
		}
	}
	
	public static final int MaxFileSize = 200;
	private static ComparatorVideoInfo videoInfoComparator = new ComparatorVideoInfo();
	public static final String selvenex_cn = "ddns-service.example";
	public static final String ddns_server = "/ddns/Device!toGetDevice.action?oper=1&bean.ddns=";
	public static final String ddns_server_status = "/ddns/Device!toGetStatus.action?ids=";
	public static final String p2p_ddns_server = "/ddns/Device!toGetServer.action?ddns=";
	public static String filepath = "";
    
    /**
     * 1000 * 60 * 60 * 24 = 86,400,000 milliseconds in one day.
     */
    public static final int  dayTimeMSCount  = 1000 * 60 * 60 * 24;
    
    public static  SimpleDateFormat sdf = null;  
	/**
	 * Runs once when the class loads, before any request. The two system properties set 3000 ms (3
	 * s) JVM-wide defaults for connect and read timeouts. The shared formatter uses dots between
	 * hour, minute and second.
	 */
	static
	{
		System.setProperty("sun.net.client.defaultConnectTimeout", "3000");
		System.setProperty("sun.net.client.defaultReadTimeout", "3000");
		sdf = new SimpleDateFormat("yyyy-MM-dd HH.mm.ss");  
	}
	
	/**
	 * Returns 0 when the key is missing or its value can't be read as an int, so callers can't
	 * tell a real 0 from an absent field.
	 */
	private static int getJsonInt(JSONObject jo, String name)
	{
		int i = 0;
		try
		{
			i = jo.getInt(name);
		}
		catch (Exception e)
		{
		}
		return i;
	}

	/**
	 * Returns null instead of throwing when the key is missing.
	 */
	private static String getJsonString(JSONObject jo, String name)
	{
		String s = null;
		try
		{
			s = jo.getString(name);
		}
		catch (Exception e)
		{
		}
		return s;
	}
	
	/**
	 * Sends week as the domain parameter and dddns as the serial, with the alarm status and
	 * schedule string taken from ac. Only a reply whose "status" is 1 gives true. An empty reply
	 * from a failed request makes the JSON parse throw, and that also returns false.
	 */
	public static boolean setAlarmConfig(String url, String dddns, String week, AlarmConfig ac)
	{
        boolean bIsSuccess = false;
        
		String result = httpGet("http://" + url + "/WarnUpdateServlet?domain=" + week + "&serial=" + dddns
				+ "&status=" + ac.getStatus() 
				+ "&content=" + ac.getScheduleStr(), "set alarm config");
        try
        {     
    		JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getInt("status") == 1)
        	{
            	 bIsSuccess = true;
            }
            else
            {
                bIsSuccess = false;
            }
        }
        catch (Exception e)
        {
        	e.printStackTrace();
        }    
        return bIsSuccess;
	}
	
	public static AlarmConfig getAlarmConfig(String url, String dddns, String week)
	{
		// A status of -1 with empty content is what the caller gets when the request or any field
		// read fails.
		AlarmConfig rtn = new AlarmConfig(-1, "");
		try
		{
			String result = httpGet("http://" + url + "/WarnQueryServlet?domain=" + week + "&serial=" + dddns, "get alarm config");
			JSONObject jsonObject = new JSONObject(result);
			int status = jsonObject.getInt("status");
			String content = jsonObject.getString("content");
			rtn = new AlarmConfig(status, content);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return rtn;
	}
	
	/**
	 * True only when the server answers with "status" 1. The same false comes back for a
	 * rejection, a network failure or an unparsable reply.
	 */
	public static boolean clearAlarmList(String url, String dddns)
    {
        boolean bIsSuccess = false;
        
        String result = httpGet("http://" + url + "/WarnDelServlet?domain=" + dddns, "clear alarm list");
        try 
        {     
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getInt("status") == 1)
        	{
            	 bIsSuccess = true;
            }
            else
            {
            	 bIsSuccess = false;
            }
        } 
        catch (Exception e) 
        {     
        	Log.e("clear alarm listJSONException", e.toString());
        }     
        return bIsSuccess;
    }

	
	/**
	 * Returns null when the first reply lacks "status" 1, when the status query fails, or on any
	 * exception. An empty device list still sends the status query. ddnsserviceUrl is not read.
	 * The status query always goes to the selvenex_cn host.
	 */
	public static List<Map<String, Object>>  getVideoList(String dddns, String week, String url,String ddnsserviceUrl)
	{
		List<Map<String, Object>> rtn = null;
		String result = httpGet("http://" + dddns + "/UserCameraServletNew?serial=" + week + "&category=" + url, "get deivces list");
		try 
        {     
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getInt("status") == 1)
        	{
            	rtn = new ArrayList<Map<String, Object>>();
                
                JSONArray m_jsonArray = jsonObject.getJSONArray("list");
    			String ddnss = "";
                for (int i = 0; i < m_jsonArray.length(); i++)
                {     
                    Map<String, Object> map = new HashMap<String, Object>();   
                    JSONObject item = m_jsonArray.getJSONObject(i);
                    
                	VideoInfo vi = new VideoInfo();
                	vi.setTitle(getJsonString(item, "title"));
                	vi.setDdnsname(getJsonString(item, "ddnsname"));
                	// Collects every device name into one comma-separated list with a trailing
                	// comma. For names a and b this gives "a,b,", so one status request covers all
                	// devices.
                	ddnss += vi.getDdnsname() + ",";
                	String sddnsServer = getJsonString(item, "ddnsServerUrl");
                	// The per-device DDNS server is kept only when it is longer than three
                	// characters. Otherwise VideoInfo keeps whatever default it has.
                	if (sddnsServer != null && sddnsServer.length() > 3)
                	{
                		vi.setDdnsServer(sddnsServer);
                	}
                	map.put("vi", vi);
                	map.put("title", vi.getTitle());
                	rtn.add(map);      
                }
                
        		// httpGet never returns null, so a failed status request arrives here as "".
        		// Splitting that gives [""], and parseInt then throws, so the catch below sets the
        		// result to null.
        		String status = httpGet("http://" + selvenex_cn + ddns_server_status + ddnss, "get deivces list");//ddnss ddns,ddns,ddns,ddns
        		if (status != null)
        		{
        			String[] value;
        			value = status.split(",");
                    // Statuses are matched to devices by position. For a reply "1,0" the first
                    // device gets 1 and the second 0. Extra values or devices beyond the shorter
                    // length are left untouched.
                    for (int i = 0; i < rtn.size() && i < value.length; i++)
                    {     
                        Map<String, Object> map = rtn.get(i);   
                    	VideoInfo vi = (VideoInfo)map.get("vi");
                    	vi.setStatus(Integer.parseInt(value[i].trim()));
                    }
        			// Sorting happens only after every status has been set, since the comparator
        			// orders by status first.
        			Collections.sort(rtn, videoInfoComparator);
        		}
        		else
        		{
        			rtn = null;
        		}
            }
        }
        catch (Exception e) 
        {     
        	Log.e("get video listJSONException", e.toString());
        	rtn = null;
        }
		return rtn;
	}
	public static List<Map<String, Object>>  getVideoList(String dddns, String week, String url)
	{
		return getVideoList(dddns,week,url,"ddns-service.example");
	}
	
	/**
	 * Appends one display string per alarm to the caller's list and returns the server's total
	 * count, which the caller can use to page through results. It returns 0 when the request or
	 * the parse fails early. If an item fails after "total" was read, the entries already added
	 * stay in the list and the total is still returned.
	 */
	public static int getAlarmList(String dddns, String week, List<Map<String, Object>> alarmList, int mcurPage, int mpageSize)
	{
		int tt = 0;
		String result = httpGet("http://" + dddns + "/SmsListServlet?ddns=" + week + "&curPage=" + mcurPage + "&pageSize=" + mpageSize, "get alarm list");
		try
		{
			JSONObject jsonObject = new JSONObject(result);
			if (jsonObject.getInt("status") == 1)
			{
				tt = jsonObject.getInt("total");
				JSONArray m_jsonArray = jsonObject.getJSONArray("list");
				for (int i = 0; i < m_jsonArray.length(); i++)
				{
					Map<String, Object> map = new HashMap<String, Object>();
					JSONObject item = m_jsonArray.getJSONObject(i);
					// Each entry is the alarm time and type joined by "----", stored under "show".
					map.put("show", item.getString("alarmTime") + "----" + item.getString("type"));
					alarmList.add(map);
				}
			}
		}
		catch (Exception e)
		{
			Log.e("get alarm listJSONException", e.toString());
		}
		return tt;
	}

	/**
	 * Catching only JSONException is enough here because httpGet reports failures as "", which the
	 * JSONObject constructor rejects with a JSONException.
	 */
	public static boolean login(String url, String dddns)
	{
        boolean bIsSuccess = false;
		String result = httpGet("http://" + url + "/UserLoginServlet?serial=" + dddns, "login");
        try 
        {     
    		JSONObject jsonObject = new JSONObject(result);
        	if (jsonObject.getInt("status") == 1)
        	{
                bIsSuccess = true;
            }
            else
            {
                bIsSuccess = false;
            }
        }
        catch (JSONException e)
        {
        	Log.e("loginJSONException", e.toString());
        }
        return bIsSuccess;
	}
	
	/**
	 * Never returns null. On a "result" other than 1 or on any exception, it builds a VideoInfo
	 * holding only ddns (used for both leading fields) and infoServer, with every other field zero
	 * or null. Device fields missing from a successful reply also become 0 or null through the
	 * getJson helpers.
	 */
	public static VideoInfo getVideoInfoByDDNS(String ddns,String infoServer)
	{
		VideoInfo vi = null; 
		String result = null;
		result = httpGet("http://" + infoServer + ddns_server + ddns, "get device from ddns server");
        try 
        {     
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getInt("result") == 1)
        	{
            	JSONObject jDevice = jsonObject.getJSONObject("device");
        		vi  = new VideoInfo(ddns, ddns,
        				getJsonString(jDevice, "username"), getJsonString(jDevice, "password"),
        				getJsonString(jDevice, "ip"), getJsonInt(jDevice, "port"), getJsonInt(jDevice, "status"),
        				0, null, getJsonInt(jDevice, "webPort"), getJsonInt(jDevice, "rtmpPort"),			
        				getJsonInt(jDevice, "deviceTypeId"), getJsonInt(jDevice, "factoryTypeId"), getJsonInt(jDevice, "linkTypeId"),infoServer);
            }
        	else
        	{
        		vi  = new VideoInfo(ddns, ddns, null, null, null, 0, 0, 0, null, 0, 0, 0, 0, 0,infoServer);
        	}
        }
        catch (Exception e)
        {
        	Log.e("get video infoJSONException", e.toString());
    		vi  = new VideoInfo(ddns, ddns, null, null, null, 0, 0, 0, null, 0, 0, 0, 0, 0,infoServer);
        }
		return vi;
	}
	
	/**
	 * Fills in the TURN and STUN servers on vi in place, only when the reply's "result" is 1. In
	 * every other case, including a missing DDNS server, vi is left unchanged.
	 */
	public static void getP2pServerInfo(VideoInfo vi)
	{
		if (vi == null || vi.getDdnsServer() == null)
		{
			return;
		}
		String result = httpGet("http://" + vi.getDdnsServer() + "/ddns/Device!toGetServer.action?ddns=" +vi.getDdnsname(), "get p2p server from ddns server");
        try 
        {     
            JSONObject jsonObject = new JSONObject(result);
        	if (jsonObject.getInt("result") == 1)
        	{
            	JSONObject jDevice = jsonObject.getJSONObject("server");
            	vi.setTurn(jDevice.getString("turn"));
            	vi.setStun(jDevice.getString("stun"));
            }
        }
        catch (Exception e) 
        {     
        	Log.e("get p2p server from ddns serverJSONException", e.toString());
        }  
	}
	
	public static String login(String url, String name, String pwd)
	{
        String dddns = null;
		// Uri.encode keeps reserved characters in the user name or password from breaking the
		// query string.
		String result = httpGet("http://" + url + "/UserLoginSerialServlet?userName=" + Uri.encode(name) + "&pwd=" + Uri.encode(pwd), "login");
        try 
        {     
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getInt("status") == 1)
        	{
            	dddns = jsonObject.getString("serial");
            }
        }
        catch (JSONException e)
        {
        	Log.e("loginJSONException", e.toString());
        }
        // Holds the serial from a "status" 1 reply, or null on rejection or failure.
        return dddns;
	}
	
	/**
	 * Fetches the URL with GET and returns the body decoded as UTF-8, or "" when the URL is
	 * malformed or any IOException occurs. A non-2xx response makes getInputStream throw, so that
	 * case also returns "". Each line is followed by "\n", so a body "ok" comes back as "ok\n",
	 * which the JSON parser accepts.
	 */
	public static String httpGet(String urlString, String log)
	{
		// the query may carry credentials, so only the part before it is logged
		int query = urlString.indexOf('?');
		Log.d("url", query < 0 ? urlString : urlString.substring(0, query));
		String url = urlString;
		String result = "";
		InputStreamReader in = null;
		BufferedReader ll = null;
		URL u = null;
		HttpURLConnection conn = null;
		try
		{
			u = new URL(url);
		}
		catch (Exception e)
		{
			Log.e(log, "URLException");
		}
		try
		{
            if (u != null)
            {
            	conn = (HttpURLConnection)u.openConnection();
            	// These per-connection timeouts of 3000 ms match the defaults set in the static
            	// block.
            	conn.setConnectTimeout(3000);
            	conn.setReadTimeout(3000);
    			in = new InputStreamReader(conn.getInputStream(), "utf-8");
    			ll = new BufferedReader(in);
    			String line = "";
    			while ((line = ll.readLine()) != null)
    			{
    				result = result + line + "\n";
    			}
    			in.close();
    			conn.disconnect();
            }
            else
            {
            	Log.e(log, "Url NULL");
            }
		}
		catch (IOException e)
		{
			Log.e(log, "IOException");
		}
		return result;
	}
	
	/**
	 * Copies the response body into a file under /mnt/sdcard/DCIM and returns true only after the
	 * whole stream has been written.
	 */
	public static boolean get(String filePath, String url)
	{  
		  boolean Flag = false;  
		  try   
		  {  
		   URL httpurl = new URL(url);  
		   HttpURLConnection conn = (HttpURLConnection)httpurl.openConnection();     
		   InputStream inStream = conn.getInputStream();     
		   File memoFile = new File("/mnt/sdcard/DCIM",filePath);  
		   FileOutputStream fos = new FileOutputStream(memoFile);  
		   byte[] readBuff = new byte[1024];  
		   // read returns -1 at end of stream, which ends the loop. Each pass writes exactly the
		   // bytes just read, at most 1024.
		   int nSize = 0;  
		   while ((nSize = inStream.read(readBuff)) > 0)  
		   {  
		    fos.write(readBuff, 0 , nSize);  
		   }  
		   fos.close();  
		   inStream.close();  
		   conn.disconnect();     
		   Flag = true;  
		  }   
		  catch (IOException e)   
		  {  
			  try
			  {
				  // Creates the DCIM directory after a failure, so a later call can write the file
				  // if the directory was what was missing. This call still returns false.
				  File dd =new File("/mnt/sdcard/DCIM");
				  if(!dd.exists()&&!dd.isDirectory()){
					  dd.mkdir();
				  }
			  }
			  catch(Exception ee){
				  ee.printStackTrace();
			  }
		   e.printStackTrace();  
		   
		  }  
		  
		  return Flag;  
	}
	
    /**
     * True only when an active network exists and reports itself connected. A missing service, no
     * active network or any exception returns false.
     */
    public static boolean isConnect(Context context)
	{
        try
        {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null)
            {
                NetworkInfo info = connectivity.getActiveNetworkInfo();
                if (info != null && info.isConnected() && info.getState() == NetworkInfo.State.CONNECTED)
				{
					return true;  
				}

            }
        } 
        catch (Exception e) 
        {
            Log.v("error", e.toString());
        }
        return false;
    }
    
    public static Bitmap readBitmap(Resources dres, int resId)
	{
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, so a 100x100 image takes
		// 20,000 bytes rather than 40,000, and it drops the alpha channel. The purgeable and
		// shareable flags let the platform reclaim the decoded pixels and re-decode them from the
		// stream when needed.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		InputStream is = dres.openRawResource(resId);
		return BitmapFactory.decodeStream(is, null, opt);
	}
}
