/*
 * Keeps one Verified per number and IMSI pair in Preferences, stored as an ObjectSerializer
 * string. getVerified reads back what putVerified wrote under the same key.
 */
package com.ct.yjdg.dao;

import android.content.Context;
import android.text.TextUtils;

import com.ct.yjdg.entity.Verified;
import com.ct.yjdg.utils.ObjectSerializer;
import com.ct.yjdg.utils.Preferences;

public class PreferenceDao {

	public Verified getVerified(Context context,String mdn,String imsi){
		Preferences pref=new Preferences(context);
		// Key is mdn|imsi|verified; putVerified builds the identical key, so both must change
		// together.
		String result=pref.getString(mdn+"|"+imsi+"|verified", "");
		Verified v=null;
		if(!TextUtils.isEmpty(result)){
			v=(Verified)ObjectSerializer.deserialize(result);
		}else{
			// Nothing stored yields a fresh Verified with province id 000, never null.
			v=new Verified();
			v.setPrivinceId("000");
		}
		return v;
	}
	
	public void putVerified(Context context,String mdn,String imsi,Verified v){
		Preferences pref=new Preferences(context);
		pref.putString(mdn+"|"+imsi+"|verified", ObjectSerializer.serialize(v));
	}
}
