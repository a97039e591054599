/*
 * Static helpers for the file-sharing server. They refresh the shared bind info in Settings2,
 * build compact UUIDs, find the device's IPv4 address and external storage path, and rename files
 * without overwriting. They also sign command requests with Hmac, classify paths by extension and
 * sniff a text file's encoding. Shared state lives in Settings2 fields such as bindInfo and
 * logEnabled rather than here.
 */
package com.cn21.sharefileserver.util;

import android.os.Environment;
import android.util.Log;

import com.cn21.sharefileserver.bean.DeviceBindInfo;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.UUID;
import java.util.concurrent.ExecutorService;

public class ShareUtil {
	static public ExecutorService mExecutor = null;
	
	
	
	public static synchronized DeviceBindInfo getBindInfo(){
		return null;
	}
	/**
	 * 重新获取绑定信息，取到时替换 Settings2.bindInfo
	 */
	public static synchronized void getAndDoWithNewBindInfo(){
		// Only a non-null result replaces Settings2.bindInfo, so a failed lookup keeps the
		// previous binding. Both methods are synchronized on the class lock, so refreshes run one
		// at a time.
		DeviceBindInfo info = getBindInfo();
		if (info != null) {
			Settings2.bindInfo = info;
		}
	}
	public static String generateUuid() {
		UUID uuid= UUID.randomUUID();
		String uuidString=uuid.toString();
		// UUID.toString puts hyphens at indices 8, 13, 18 and 23; the substrings skip them and
		// give 32 hex characters, e.g. 123e4567-e89b-... becomes 123e4567e89b....
		return uuidString.substring(0,8)+uuidString.substring(9,13)+uuidString.substring(14,18)+uuidString.substring(19,23)+uuidString.substring(24);
	}
	/**
	 * 获取ip地址
	 * @return
	 */
	public static String getLocalIpAddress(){
		try {
			// Returns the first non-loopback IPv4 address in interface enumeration order. IPv6
			// addresses are only logged, and null comes back when none is found or a
			// SocketException occurs.
			for(Enumeration<NetworkInterface> en=NetworkInterface.getNetworkInterfaces();en.hasMoreElements();){
				NetworkInterface intf = en.nextElement();
	            for (Enumeration<InetAddress> enumIpAddr =intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
	            	 InetAddress inetAddress = enumIpAddr.nextElement();
	                 if (!inetAddress.isLoopbackAddress()) {
	                      if (inetAddress instanceof Inet6Address) { // ipv6地址跳过
	                    	  Log.d("getLocalIpAddress","inetAddress= " + inetAddress.getHostAddress().toString());
	                      }
	                      else if (inetAddress instanceof Inet4Address) { // 基于ipv4
	                    	  Log.d("getLocalIpAddress","inetAddress= " + inetAddress.getHostAddress().toString());
	                         return inetAddress.getHostAddress().toString();
	                      }else Log.d("getLocalIpAddress","inetAddress= unknown" );
	                 }
	            } 

	       	  }
		} catch (SocketException e) {
			
		}
		return null;
	}
	public static String getExternalStoragePath() {
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if (sdCardExist)
			return Environment.getExternalStorageDirectory().toString();
		else
			return null;
	}
	/*
	 * rename to newfilepath; if it exists, a free name like name(1).ext (or name(1)) is used
	 */
	public static String renameFile(String filepath,String newfilepath){
		File f=new File(filepath);
		File newf=new File(newfilepath);
		// A name collision is resolved by numbering: if a.txt exists, a(1).txt, a(2).txt and so on
		// are tried until a free name appears.
		if(newf.exists()){
			int randomNo=1;
			// The last dot splits off the extension, so a.tar.gz becomes a.tar(1).gz.
			int dot=newf.getName().lastIndexOf(".");
			if(dot<0) dot=newf.getName().length();	// no extension: the number goes at the end
			String baseName=(newf.getName().substring(0, dot));
			String ext=(newf.getName().substring(dot));
			Log.d("renamefile",newf.getName()+" "+baseName+" "+ext);
			String parentPath=newf.getParent().endsWith(File.separator)?newf.getParent():newf.getParent()+File.separator;		
			while(true){
					String fullandrandomfile=parentPath+baseName+"("+randomNo+")"+ext;
					if(new File(fullandrandomfile).exists()){
						randomNo++;
					}else{
						newf=new File(fullandrandomfile);
						break;
					}
			}
		}
		if(f.renameTo(newf)){
				Log.d("renamefile","rename sucess!");
		}else{
				Log.d("renamefile","rename fail");
		}
		// The chosen target path is returned whether or not renameTo succeeded; only the log
		// records a failure.
		return newf.getAbsolutePath();
	}
	public static boolean isFileCopyable(String path,String newpath){
		return false;
	}
	/**
	 * Signs the text command=<command>&timestamp=<timestamp>, for example
	 * command=3&timestamp=1000, as a hex HMAC with the secret as key. The unsigned text is logged
	 * at verbose level.
	 */
	public static String buildSignature(int command, long timestamp, String secret) {
        StringBuilder builder = new StringBuilder();
        builder.append("command=");
        builder.append(command);
        builder.append("&timestamp=");
        builder.append(timestamp);
        Log.v("Signature",builder.toString());
        return Hmac.computeHmac(builder.toString(),secret);
    }
	public static boolean isUnsupportedType(String dataType){
		return false;
	}
	public static boolean isEmpty(String s){
		// Whitespace-only strings count as empty, so "  " returns true just like null.
		if(s==null||s.trim().equals("")){
			return true;
		}else return false;
	}
	/**
	 * The checks run in the order video, audio, image, so the first match decides the code 0, 1 or
	 * 2; 3 means none matched.
	 */
	public static int getMediaType(String url) {
		
		if (isVideoFile(url))
			return 0;
		if (isAudioFile(url))
			return 1;
		if (isImageFile(url))
			return 2;
		return 3;
		
	}

	public static boolean isVideoFile(String path) {
		if (path.toLowerCase().endsWith("")
				|| path.toLowerCase().endsWith(".mpeg")
				|| path.toLowerCase().endsWith(".avi")
				|| path.toLowerCase().endsWith(".divx")
				|| path.toLowerCase().endsWith("")
				|| path.toLowerCase().endsWith("")
				|| path.toLowerCase().endsWith("")
				|| path.toLowerCase().endsWith("")
				|| path.toLowerCase().endsWith("")
				|| path.toLowerCase().endsWith("")
				|| path.toLowerCase().endsWith("")
				|| path.toLowerCase().endsWith(".mkv")
				|| path.toLowerCase().endsWith("") 
				|| path.toLowerCase().endsWith("") 
				|| path.toLowerCase().endsWith("") 
				|| path.toLowerCase().endsWith(".xvid")
				|| path.toLowerCase().endsWith("")
				|| path.toLowerCase().endsWith("")
				|| path.toLowerCase().endsWith(""))
		{
			return true;
		}
		return false;
	}
	public static boolean isAudioFile(String path){
		if (path.toLowerCase().endsWith("")
				|| path.toLowerCase().endsWith(".flac")
				|| path.toLowerCase().endsWith("")
				|| path.toLowerCase().endsWith("")
				|| path.toLowerCase().endsWith("")
				|| path.toLowerCase().endsWith("")
				|| path.toLowerCase().endsWith("")
				|| path.toLowerCase().endsWith("")
				|| path.toLowerCase().endsWith("")
				|| path.toLowerCase().endsWith("")
				|| path.toLowerCase().endsWith(".wav")
				|| path.toLowerCase().endsWith(".ogg")
				|| path.toLowerCase().endsWith(".pcm")
				|| path.toLowerCase().endsWith("") )
		{
			return true;
		}
		return false;
	}
	public static boolean isImageFile(String path){
		// Matching is case-insensitive through toLowerCase, so photo.JPG counts as an image; a
		// null path throws NullPointerException.
		if (path.toLowerCase().endsWith(".jpg") 
				|| path.toLowerCase().endsWith(".jpeg")
				|| path.toLowerCase().endsWith(".png")
				|| path.toLowerCase().endsWith(".gif") ){
			return true;
		}else{
			return false;
		}
		
	}
	public static void logDebug(String info){
		if(Settings2.logEnabled)
			Log.d("lanShareFile", info);
	}
	public static String detectEncoding(File f) {
		String encoding="";
		try {
			BufferedInputStream bin = new BufferedInputStream(new FileInputStream(f));  
			// Marks the start so that reset can rewind after the three-byte byte-order-mark probe
			// and the scan can begin at the first byte.
			bin.mark(0);
			byte[] before = new byte[3];
			if(bin.read(before, 0, before.length)!=-1){
			boolean utf8=false;
			boolean unicode=false;
			// before holds signed bytes, so the byte-order marks FF FE, FE FF and EF BB BF appear
			// here as negative numbers.
			if(before[0]==-1&&before[1]==-2){
				encoding = "";  
				unicode = true;  
			}else if(before[0]==-2&&before[1]==-1){
				encoding="";
				unicode=true;
			}else if(before[0]==-17&&before[1]==-69&&before[2]==-65){
				encoding = "";
				utf8=true;
			}
			bin.reset();
			// without a BOM, scan the bytes for UTF-8 sequences
			if(!unicode && !utf8){
				int p;
				// read() returns unsigned values from 0 to 255. Bytes below 128 are skipped. A
				// byte of 240 or more, or a stray continuation byte (128 to 191), ends the scan. A
				// two-byte lead must be followed by a continuation byte for the scan to go on.
				while ((p = bin.read()) != -1) {
					if (p>=240) { 
						break;
					} else if (128 <= p && p <= 191) {
						break;
					} else if (192 <= p && p <= 223) {
						p = bin.read();
						if (128 <= p && p <= 191) {
						} else {
							break;
						}
					} else if (224 <= p && p <= 239) {
						// A three-byte lead followed by two continuation bytes sets encoding.
						// Either way, the scan stops after the first three-byte lead.
						p = bin.read();
						if (128 <= p && p <= 191) {
							p = bin.read();
							if (128 <= p && p <= 191) {
								encoding = "";
								
							}
						}
						break;
					}
				}
			}
			bin.close();
			}
		} catch (Exception e) {
			// An I/O failure is only printed; encoding is then returned as initialized, or as set
			// before the failure.
			e.printStackTrace();
			}
		return encoding;
	}
}
