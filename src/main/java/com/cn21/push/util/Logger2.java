/*
 * Gates all SDK logging. debug, info and error pass to android.util.Log only while
 * PushFlags.logEnabled is true. When PushFlags.logToFile is also true, they first append the line
 * to a text file on external storage. The logError overloads log message + ": " + the throwable's
 * toString() through debug, and skip null throwables. With logging off, every call returns 0 and
 * writes nothing.
 */
package com.cn21.push.util;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.sql.Timestamp;

public final class Logger2 {
    
    /**
     * The file is created in the root of the external storage directory.
     */
    private static String logFileName = "Cn21Push_v3.6.0_log.txt";

    /**
     * Returns Log.d's result, the number of bytes written, or 0 when logging is off.
     */
    public static int debug(String tag, String msg) {
    	int result = 0;
        if (!PushFlags.logEnabled) {
        	result = 0;
        } else {
        	if (PushFlags.logToFile) {
        		writeToFile(tag,msg);
            }
        	result = Log.d(tag, msg);
        }
        return result;
    }
    
    public static String getStackTraceString(Throwable tr) {
    	return Log.getStackTraceString(tr);
    }
    
    /**
     * Logs the message together with the error's description.
     * 
     * @param tag
     *              - Debug log tag.
     * @param message
     *              - Debug output.
     * @param err
     *              - An error to log.
     */
	public static void logError(String tag, String message, Error err) {
		// Java picks this overload or the Exception one by the argument's static type; all three
		// give the same output.
		if (err != null) {
			debug(tag, message + ": " + err.toString());
		}
	}
	public static void logError(String tag, String message, Exception e) {
		if (e != null) {
			debug(tag, message + ": " + e.toString());
		}
	}
	
	public static void logError(String tag, String message, Throwable e) {
		if (e != null) {
			debug(tag, message + ": " + e.toString());
		}
	}
	
	public static int info(String tag, String message){
		int result = 0;
		if (!PushFlags.logEnabled) {
        	result = 0;
        } else {
        	if (PushFlags.logToFile) {
        		writeToFile(tag,message);
            }
        	result = Log.i(tag, message);
        }
		return result;
	}
	
	public static int error(String tag, String message){
		int result = 0;
		if (!PushFlags.logEnabled) {
        	result = 0;
        } else {
        	if (PushFlags.logToFile) {
        		writeToFile(tag,message);
            }
        	result = Log.e(tag, message);
        }
		return result;
	}
	
	public static void writeToFile(String tag,String message) {
		try  {  
           // Writes only when external storage is mounted. Each call opens the file in append mode
           // and writes one line: timestamp----tag----Process(pid)----Thread(name ,
           // id)----message.
           if (Environment.MEDIA_MOUNTED.equals(Environment  
                   .getExternalStorageState())) {  
               File file = new File(Environment  
                       .getExternalStorageDirectory(), logFileName);  
               if (!file.exists()) {  
                   file.createNewFile();  
               }  
                
                BufferedWriter bw = new BufferedWriter(new FileWriter(  
                   file, true));  
                
                Timestamp timestamp = new Timestamp(System.currentTimeMillis());  
                bw.append(timestamp.toString())  
                	.append("----").append(tag)
                	.append("----").append("Process("+android.os.Process.myPid()+")")
                	.append("----").append("Thread("+Thread.currentThread().getName()+" , "+Thread.currentThread().getId()+")")
                	.append("----").append(message) 
                	.append("\n"); 
                bw.close();  
           }  
       }catch (Exception e){  
           Log.d("message###ss", e.toString());  
       }  
		
	}
}
