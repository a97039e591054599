/*
 * Drives dual-SIM features on HTC handsets by calling vendor-specific methods through reflection.
 * Most methods first map the 0/1 slot to the vendor slot value. SMS goes to the Ext methods of the
 * default SmsManager, and SIM queries go to the "htctelephony" system service object. Calls and
 * hang-ups go through a proxy built from the "phone" binder. Every failure is caught and printed,
 * so callers get a silent no-op or a default: 0 for numeric queries, "" for strings, false for the
 * multi-SIM check.
 */
package com.cn21.android.dualsim.manufacturer;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;
import android.telephony.SmsManager;

import com.cn21.android.dualsim.ITelephony;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class DualSimForHTC implements ITelephony {
	
	private final String mTelMgrClassName = "com.htc.service.HtcTelephonyManager";
	private final String mSmsMgrClaaName = "android.telephony.SmsManager";
	/**
	 * Slot 0 maps to 10 and every other slot to 11.
	 */
	private final int PHONE_SLOT_1 = 10;
	private final int PHONE_SLOT_2 = 11;
	
	/**
	 * Target object for the reflective HtcTelephonyManager queries getIccState, getIccOperator and
	 * getSubscriberIdExt.
	 */
	private Object mSimTelephonyMgr;
	private Object mSmsMgr;
	private Context mContext;
	
	public DualSimForHTC(Context context) {
		mContext = context;
		mSimTelephonyMgr = context.getSystemService("htctelephony");
		mSmsMgr = SmsManager.getDefault();
	}

	/**
	 * 使用指定卡上发短信
	 */
	@Override
	public void sendTextMessage(String destinationAddress, String scAddress, String text, PendingIntent sentIntent, PendingIntent deliveryIntent, int slot) {

		 // Slot 0 goes to PHONE_SLOT_1, and any other value, including 2 or -1, goes to
		 // PHONE_SLOT_2, so an out-of-range slot still selects the second vendor slot value.
		 int simSlot = -1;
	     if(slot==0) {
	    	 simSlot = PHONE_SLOT_1;
	     } else {
	    	 simSlot = PHONE_SLOT_2;
		 }
		 
		 try {
			// The Ext variant takes a trailing Bundle and int slot, and the Bundle is passed as
			// null. Lookup is by exact parameter types, so a handset without this overload throws
			// NoSuchMethodException, which is only printed.
			Class.forName(mSmsMgrClaaName).getMethod("sendTextMessageExt",
					new Class[] { String.class, String.class, String.class, PendingIntent.class, PendingIntent.class, Bundle.class, int.class }).
					invoke(mSmsMgr,new Object[] { destinationAddress, scAddress, text, sentIntent, deliveryIntent, null, simSlot });
		} catch (Exception e) {
			 e.printStackTrace();
		}
	}
	
	@Override
	public void sendDataMessage(String destinationAddress, String scAddress, short destinationPort,
			byte[] data, PendingIntent sentIntent, PendingIntent deliveryIntent, int slot) {
		
		int simSlot = -1;
	    if(slot==0) {
	    	simSlot = PHONE_SLOT_1;
	    } else {
	    	simSlot = PHONE_SLOT_2;
		}
	     
	    try {
	    	// Unlike the text variants, sendDataMessageExt is looked up without a Bundle
	    	// parameter, so the argument list ends with the mapped slot right after the delivery
	    	// intent.
	    	Class.forName(mSmsMgrClaaName).getMethod("sendDataMessageExt",
	    			new Class[]{ String.class, String.class,short.class,byte[].class,PendingIntent.class, PendingIntent.class, int.class }).
	    			invoke(mSmsMgr, new Object[]{ destinationAddress, scAddress, destinationPort, data, sentIntent, deliveryIntent, simSlot });
		} catch (Exception e) {
			e.printStackTrace();
		}
	     
		
	}
	
	@Override
	public void sendMultipartTextMessage(String destinationAddress, String scAddress, ArrayList<String> parts,
			ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents, int slot) {
		
		int simSlot = -1;
	    if(slot==0) {
	    	simSlot = PHONE_SLOT_1;
	    } else {
	    	simSlot = PHONE_SLOT_2;
		}
	    
	    try {
			// The parts and intent lists match raw ArrayList parameters, with a null Bundle before
			// the mapped slot, as in sendTextMessage.
			Class.forName(mSmsMgrClaaName).getMethod("sendMultipartTextMessageExt",
					new Class[] { String.class, String.class, ArrayList.class, ArrayList.class,ArrayList.class, Bundle.class, int.class }).
					invoke(mSmsMgr,new Object[] { destinationAddress, scAddress, parts, sentIntents, deliveryIntents, null, simSlot });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getSimState(int slot) {
	    int ret = 0;
	    int simSlot = -1;
	    
	    if(slot==0) {
	    	simSlot = PHONE_SLOT_1;
	    } else {
	    	simSlot = PHONE_SLOT_2;
	    }
	    
        try {
        	Class<?> clazz = Class.forName(mTelMgrClassName);
            // getDeclaredMethod sees only methods declared on HtcTelephonyManager itself; the
            // Integer result is unboxed, and 0 is returned on any failure.
            Method method = clazz.getDeclaredMethod("getIccState", new Class[]{int.class});
            ret = ((Integer)method.invoke(mSimTelephonyMgr, new Object[]{simSlot})).intValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
		
		return ret;
	}

	@Override
	public void call(Context context, String number, int slot) {
		
		try {
			int slotId =slot==0?PHONE_SLOT_1:PHONE_SLOT_2;
			
			//call
			Method method = Class.forName("android.os.ServiceManager").getMethod("getService", String.class);
			Object phoneService = method.invoke(null, "phone");

			// Finds the nested Stub class of the internal ITelephony AIDL interface, so that its
			// asInterface can turn the raw "phone" binder into a callable proxy.
			Class[] declaredClasses = Class.forName("com.android.internal.telephony.ITelephony").getDeclaredClasses();
			Class<?> stubCls = null;
			for(Class<?> stubClass : declaredClasses) {
				if(stubClass.getSimpleName().equals("Stub")) {
					stubCls = stubClass;
					break;
				}
			}
			
			// Returns quietly if no Stub class or no proxy exists, so the caller gets no signal
			// that the call was not placed.
			if(stubCls==null) return;
			
			Method asInterface = stubCls.getDeclaredMethod("asInterface",Class.forName("android.os.IBinder"));
			phoneService = asInterface.invoke(null, phoneService);

			if(phoneService==null) return;
			
			// callExt is resolved on the runtime proxy class and receives the mapped slot value
			// (10 or 11), not the 0/1 slot.
			method = phoneService.getClass().getMethod("callExt", String.class, int.class);
			method.invoke(phoneService, number, slotId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void endCall(int slot) {
		
		try {
			int slotId =slot==0?PHONE_SLOT_1:PHONE_SLOT_2;
			
			//endCall
			Method method = Class.forName("android.os.ServiceManager").getMethod("getService", String.class);
			Object phoneService = method.invoke(null, "phone");
			
			Class[] declaredClasses = Class.forName("com.android.internal.telephony.ITelephony").getDeclaredClasses();
			Class<?> stubCls = null;
			for(Class<?> stubClass : declaredClasses) {
				if(stubClass.getSimpleName().equals("Stub")) {
					stubCls = stubClass;
					break;
				}
			}
			if(stubCls==null) return;
			
			Method asInterface = stubCls.getDeclaredMethod("asInterface",Class.forName("android.os.IBinder"));
			phoneService = asInterface.invoke(null, phoneService);

			if(phoneService==null) return;
			
			// Same binder-to-proxy path as call, but invokes endCallExt with only the mapped slot.
			method = phoneService.getClass().getMethod("endCallExt",int.class);
			method.invoke(phoneService, slotId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getPhoneType(int slot) {
		int type = 0;
		try {
			Class<?> clazz = Class.forName(mTelMgrClassName);
			// This query skips the 10/11 mapping: slot 0 reads the static main phone type and any
			// other slot reads the static sub phone type, both invoked with a null target.
			if(slot==0) {
				type = ((Integer)clazz.getDeclaredMethod("getDefMainPhoneType").invoke(null)).intValue();
			} else {
				type = ((Integer)clazz.getDeclaredMethod("getDefSubPhoneType").invoke(null)).intValue();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return type;
	}

	@Override
	public boolean isMultiSimEnabled() {
		
		boolean mIsMSimEnable = false;
		try {
			//getting IsMultiSimEnabled
			Class<?> clazz;
			clazz = Class.forName(mTelMgrClassName);
	      	// The inner try swallows a dualPhoneEnable failure silently, so a missing method and a
	      	// false result both fall through to the dualGSMPhoneEnable check; only a failure of
	      	// that second check is printed.
	      	try {
				Method method = clazz.getDeclaredMethod("dualPhoneEnable",new Class[]{});
				mIsMSimEnable = ((Boolean)method.invoke(null,new Object[]{}));
	      	} catch (Exception e) {}
 	    	if(mIsMSimEnable == false) {
				Method method = clazz.getDeclaredMethod("dualGSMPhoneEnable",new Class[]{});
				mIsMSimEnable = (Boolean)method.invoke(null,new Object[]{});
 	    	}
	 	} catch (Exception e) {
	   		e.printStackTrace();
		}

		return mIsMSimEnable;
	}

	@Override
	public String getSimOperator(int slot) {
	    int simSlot = -1;
        String ret = "";
	    if(slot==0) {
	    	simSlot = PHONE_SLOT_1;
	    } else {
	    	simSlot = PHONE_SLOT_2;
		}
	     
        try {
            Class<?> clazz = Class.forName(mTelMgrClassName);
            // The result stays "" on any failure; otherwise it is the String returned for the
            // mapped slot.
            Method method = clazz.getDeclaredMethod("getIccOperator", new Class[] { int.class });
            ret = (String)method.invoke(mSimTelephonyMgr, new Object[] { simSlot });
        } catch (Exception e) {
            e.printStackTrace();
        }
		
		return ret;
	}

	@Override
	public String getSubscriberId(int slot) {
	    String ret = "";
	    int simSlot = -1;
	     if(slot==0) {
	        simSlot = PHONE_SLOT_1;
	     } else {
	        simSlot = PHONE_SLOT_2;
	    }

	     
	    try {
		    Class<?> clazz = Class.forName(mTelMgrClassName);
		    // The subscriber ID comes from the Ext variant keyed by the mapped slot, and "" is
		    // returned on failure.
		    Method method = clazz.getDeclaredMethod("getSubscriberIdExt",
	    			new Class[] { int.class });
	        ret = (String)method.invoke(mSimTelephonyMgr, new Object[] { simSlot });
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
}
