/*
 * Drives dual-SIM features on Hisense handsets through reflection on multi-SIM platform classes.
 * The 0/1 slot is passed straight through without remapping. SIM queries go to
 * MSimTelephonyManager methods on the "phone_msim" system service, and SMS sends go to an
 * MSimSmsManager instance fetched once in the constructor. Calling, hanging up and the phone-type
 * lookup go through a proxy built from the "phone_msim" binder. All failures are caught and
 * printed, which leaves 0, "", false or no action.
 */
package com.cn21.android.dualsim.manufacturer;

import android.app.PendingIntent;
import android.content.Context;

import com.cn21.android.dualsim.ITelephony;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class DualSimForHisense implements ITelephony {
	
	@SuppressWarnings("unused")
	private Context mContext;
	/**
	 * Obtained from the "phone_msim" system service and used as the target of the
	 * MSimTelephonyManager queries.
	 */
	private Object mSimTelephonyMgr;
	private Object mSmsMgr;
	
	public DualSimForHisense(Context context) {
		mContext = context;
		mSimTelephonyMgr = context.getSystemService("phone_msim");
		// MSimSmsManager.getDefault is invoked as a static method, hence the null target. If it
		// fails, mSmsMgr stays null and the send methods later invoke on that null target.
		try {
			mSmsMgr = Class.forName("android.telephony.MSimSmsManager").getMethod("getDefault").invoke(null);
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
	
	
	@Override
	public void sendMultipartTextMessage(String destinationAddress, String scAddress, ArrayList<String> parts,
			ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents, int slot) {
		
		try {
			// Resolved by exact parameter types ending in an int slot with no Bundle; the raw 0/1
			// slot is passed as is.
			Class.forName("android.telephony.MSimSmsManager").getMethod("sendMultipartTextMessage",
					new Class[] { String.class, String.class, ArrayList.class, ArrayList.class,ArrayList.class, int.class }).
					invoke(mSmsMgr,new Object[] { destinationAddress, scAddress, parts, sentIntents, deliveryIntents, slot });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getSimState(int slot) {
		int ret = 0;
		try { 
			Class<?> clazz = Class.forName("android.telephony.MSimTelephonyManager");
			
			// The state is unboxed from the Integer returned for the slot, and 0 is returned on
			// any failure.
			Method method = clazz.getDeclaredMethod("getSimState",new Class[] { int.class });
			ret =((Integer)method.invoke(mSimTelephonyMgr, new Object[] { slot })).intValue();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	@Override
	public void call(Context context, String number, int slot) {
		try {
			//call
			Method method = Class.forName("android.os.ServiceManager").getMethod("getService", String.class);
			// Uses the "phone_msim" binder and the nested Stub of ITelephonyMSim, instead of the
			// single-SIM "phone" service, to build the proxy on which call(String, int) is
			// invoked.
			Object phoneService = method.invoke(null, "phone_msim");

			Class[] declaredClasses = Class.forName("com.android.internal.telephony.msim.ITelephonyMSim").getDeclaredClasses();
			Class<?> stubCls = null;
			for(Class<?> stubClass : declaredClasses) {
				if(stubClass.getSimpleName().equals("Stub")) {
					stubCls = stubClass;
					break;
				}
			}
			
			// A missing Stub class or proxy ends the method silently, with no error printed.
			if(stubCls==null) return;
			
			Method asInterface = stubCls.getDeclaredMethod("asInterface",Class.forName("android.os.IBinder"));
			phoneService = asInterface.invoke(null, phoneService);

			if(phoneService==null) return;
			
			method = phoneService.getClass().getMethod("call", String.class, int.class);
			method.invoke(phoneService, number, slot);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void endCall(int slot) {
		try {
			//endCall
			Method method = Class.forName("android.os.ServiceManager").getMethod("getService", String.class);
			Object phoneService = method.invoke(null, "phone_msim");
			
			Class[] declaredClasses = Class.forName("com.android.internal.telephony.msim.ITelephonyMSim").getDeclaredClasses();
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
			
			// The hang-up passes the raw slot to endCall(int) on the same kind of proxy that call
			// uses.
			method = phoneService.getClass().getMethod("endCall", int.class);
			method.invoke(phoneService, slot);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getPhoneType(int slot) {
		
		int type = 0;
		
		try {
			Method method = Class.forName("android.os.ServiceManager").getMethod("getService", String.class);
			Object phoneService = method.invoke(null, "phone_msim");
			Class[] declaredClasses = Class.forName("com.android.internal.telephony.msim.ITelephonyMSim").getDeclaredClasses();
			Class<?> stubCls = null;
			for(Class<?> stubClass : declaredClasses) {
				if(stubClass.getSimpleName().equals("Stub")) {
					stubCls = stubClass;
					break;
				}
			}
			// Returns 0 when no Stub class or proxy is available, the same value as when the
			// reflective call throws.
			if(stubCls==null) return 0;
			
			Method asInterface = stubCls.getDeclaredMethod("asInterface",Class.forName("android.os.IBinder"));
			phoneService = asInterface.invoke(null, phoneService);
			if(phoneService==null) return 0;
			
			// getActivePhoneType takes the raw slot, and the Integer result is unboxed into type.
			method = phoneService.getClass().getMethod("getActivePhoneType",int.class);
			type = (Integer)method.invoke(phoneService,slot);
		} catch (Exception e) {
			e.printStackTrace();
		}
	     
		return type;
	}

	@Override
	public String getSimOperator(int slot) {
	    String ret = "";
	    try {
	        Class<?> clazz = Class.forName("android.telephony.MSimTelephonyManager");
	        // Returns "" if the lookup or the call fails; otherwise it returns the operator String
	        // for the slot.
	        Method method = clazz.getDeclaredMethod("getSimOperator",new Class[]{int.class});
	        ret = (String)method.invoke(mSimTelephonyMgr,new Object[]{slot});
	    } catch (Exception e) {
	        e.printStackTrace();
       }
	    return ret;
	}

	@Override
	public String getSubscriberId(int slot) {
	     String ret = "";
	     try {
	         Class<?> clazz = Class.forName("android.telephony.MSimTelephonyManager");
	         // Same lookup as getSimOperator, but calls getSubscriberId with the raw slot.
	         Method method = clazz.getDeclaredMethod("getSubscriberId",new Class[]{int.class});
	         ret = (String)method.invoke(mSimTelephonyMgr,new Object[]{slot});
	     } catch (Exception e) {
	         e.printStackTrace();
        }
	     return ret;
	}

	@Override
	public boolean isMultiSimEnabled() {
		boolean ret = false;
		try {
            Class<?> clazz = Class.forName("android.telephony.MSimTelephonyManager");
            // Invoked on the service object, unlike the HTC variant's static checks; false is
            // returned on failure.
            Method method = clazz.getDeclaredMethod("isMultiSimEnabled",new Class[]{});
            ret = (Boolean)method.invoke(mSimTelephonyMgr,new Object[]{});
		} catch (Exception e) { 
			e.printStackTrace();
		}
		return ret;
	}

	@Override
	public void sendDataMessage(String destinationAddress, String scAddress, short destinationPort, byte[] data,
			PendingIntent sentIntent, PendingIntent deliveryIntent,
			int slot) {
		try {
	    	// The port and the payload match the primitive short and byte[] types, followed by the
	    	// two intents and the int slot.
	    	Class.forName("android.telephony.MSimSmsManager").getMethod("sendDataMessage",
	    			new Class[]{ String.class,String.class,short.class,byte[].class,PendingIntent.class,PendingIntent.class,int.class }).
	    			invoke(mSmsMgr,new Object[]{ destinationAddress, scAddress, destinationPort, data,sentIntent,deliveryIntent,slot });
		 } catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	public void sendTextMessage(String destinationAddress, String scAddress, String text, PendingIntent sentIntent, PendingIntent deliveryIntent, int slot) {
		 try {
			// Same pattern as the other sends: exact parameter types with a trailing int slot,
			// invoked on mSmsMgr.
			Class.forName("android.telephony.MSimSmsManager").getMethod("sendTextMessage",
					new Class[] { String.class, String.class, String.class, PendingIntent.class, PendingIntent.class, int.class }).
					invoke(mSmsMgr,new Object[] { destinationAddress, scAddress, text, sentIntent, deliveryIntent, slot });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
