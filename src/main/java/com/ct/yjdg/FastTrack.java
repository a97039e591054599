package com.ct.yjdg;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ct.yjdg.dao.PreferenceDao;
import com.ct.yjdg.entity.BaseResp;
import com.ct.yjdg.entity.Instruction;
import com.ct.yjdg.entity.Ptype;
import com.ct.yjdg.entity.Verified;
import com.ct.yjdg.secret.XXTEA;
import com.ct.yjdg.sms.SMSReceiver;
import com.ct.yjdg.sms.SMSSender;
import com.ct.yjdg.utils.ClientParamUtil;
import com.ct.yjdg.utils.DeviceUtil;
import com.ct.yjdg.utils.JsonHelper;
import com.ct.yjdg.utils.NetUtil;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FastTrack {
	static final String domain = "http://service.example/app/";// 正式地址

	/**
	 * 预校验
	 * 
	 * @param mobile
	 *            电话号码
	 * @param forceNetwork
	 *            是否强制联网校验
	 * @param v
	 *            接口版本
	 * @param provinceName
	 *            省份名称
	 */
	public static BaseResp check(Context context, String mobile,
			boolean forceNetwork, String v, String provinceName) {
		String imsi = DeviceUtil.getIMSI(context);
		String imei = DeviceUtil.getIMEI(context);
		BaseResp bs = null;
		if (forceNetwork || !checkVerifiedLocal(context)) {
			long t = System.currentTimeMillis();
			Map<String, String> map = new HashMap<String, String>(3);
			map.put("imsi", imsi);
			Log.d("YJDG", "imsi = " + imsi);
			map.put("imei", imei);
			Log.d("YJDG", "imei = " + imei);
			if (v != null) {
				if (!TextUtils.isEmpty(mobile)) {
					Log.d("YJDG", "mobile = " + mobile);
					map.put("mobile", mobile);
				} else if (!TextUtils.isEmpty(provinceName)) {
					String province_name = URLEncoder.encode(provinceName);
					Log.d("YJDG", "province_name = " + province_name
							+ ",URLDecoder.decode(province_name) = "
							+ URLDecoder.decode(province_name));
					map.put("province_name", province_name);
				}
			} else {
				Log.d("YJDG", "mobile = " + (null != mobile ? mobile.trim() : ""));
				map.put("mdn", null != mobile ? mobile.trim() : "");
			}

			map.put("t", String.valueOf(t));
			String ekey = DeviceUtil.getCKey(context) + String.valueOf(t);
			String data = ClientParamUtil.Encrypt(map, ekey);
			StringBuffer buffer = new StringBuffer();
			buffer.append(domain);
			buffer.append("/api/v1/phone/province");
			if (v != null) {
				buffer.append("?v=" + (null != v ? v : "1.0"));
			} else {
				buffer.append("?v=1.0");
			}
			buffer.append("&format=json");
			buffer.append("&channel=Android");
			buffer.append("&cid=" + DeviceUtil.getCid(context));
			buffer.append("&data=" + data);
			buffer.append("&t=" + t);
			try {
				Log.i("YJDG", "url:" + buffer.toString());
				String rep = NetUtil.getContent(buffer.toString());
				Log.i("YJDG", "rep:" + rep);
				if (TextUtils.isEmpty(rep)) {
					return null;
				}
				bs = new BaseResp();
				JsonHelper.toJavaBean(bs, rep);
				int code = bs.getCode();
				Log.d("YJDG", "code = " + code);
				/** 将校验结果保存本地 */
				if (v == null) {
					if (code == 0) {
						if ((bs.getObj() != null)
								&& !TextUtils.isEmpty(bs.getObj().toString())) {
							Verified verified = parseVerified(bs, context);
							PreferenceDao dao = new PreferenceDao();
							Log.d("YJDG", "本地保存");
							dao.putVerified(context, imsi, imei, verified);
							bs.setObj(verified);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.i("YJDG", "校验过程失败!");
			}
		} else {
			bs = new BaseResp();
			bs.setCode(0);
			bs.setMsg("success");
			new Verified().setIsVerified(1);
			PreferenceDao dao = new PreferenceDao();
			Verified verified = dao.getVerified(context, imsi, imei);
			bs.setObj(verified);
		}
		return bs;
	}

	/** 验证结果本地保存结果是否有值 */
	public static boolean checkVerifiedLocal(Context context) {
		String imsi = DeviceUtil.getIMSI(context);
		String imei = DeviceUtil.getIMEI(context);
		PreferenceDao dao = new PreferenceDao();
		Verified verified = dao.getVerified(context, imsi, imei);
		Log.i("YJDG", "checkVerifiedLocal" + verified);
		if ((verified == null) || (verified.getPrivinceId() == null)
				|| TextUtils.isEmpty(verified.getPrivinceId())
				|| verified.getPrivinceId().equals("000")) {
			return false;
		}
		return true;
	}

	/** 服务器获取套餐列表 */
	public static BaseResp getInstructions(Context context, String typeId,
			String v) {
		BaseResp bs = new BaseResp();
		PreferenceDao dao = new PreferenceDao();
		String imsi = DeviceUtil.getIMSI(context);
		String imei = DeviceUtil.getIMEI(context);
		String privinceId = dao.getVerified(context, imsi, imei)
				.getPrivinceId();
		String mdn = dao.getVerified(context, imsi, imei).getMdn();
		long t = System.currentTimeMillis();
		Map<String, String> map = new HashMap<String, String>(4);
		map.put("province_id", privinceId);
		Log.d("YJDG", "province_id = " + privinceId);
		map.put("type_id", typeId);
		Log.d("YJDG", "typeId = " + typeId);
		map.put("mobile", mdn);
		Log.d("YJDG", "mdn = " + mdn);
		map.put("imsi", imsi);
		Log.d("YJDG", "imsiStr = " + imsi);
		map.put("t", String.valueOf(t));
		String ekey = "ENCRYPT_KEY_PLACEHOLDER" + String.valueOf(t);
		String data = ClientParamUtil.Encrypt(map, ekey);
		StringBuffer buffer = new StringBuffer();
		buffer.append(domain);
		buffer.append("/api/v1/products?");
		if (v != null) {
			buffer.append("v=" + (null != v ? v : "1.0") + "&");
		}
		buffer.append("format=json");
		buffer.append("&channel=Android");
		buffer.append("&cid=toolbarJs");
		buffer.append("&data=" + data);
		buffer.append("&t=" + t);
		try {
			Log.i("YJDG", "url:" + buffer.toString());
			String rep = NetUtil.getContent(buffer.toString());
			if (TextUtils.isEmpty(rep)) {
				bs.setCode(-555);
			}
			JsonHelper.toJavaBean(bs, rep);
			Log.i("YJDG", "rep:" + rep);
			if (bs.getCode() == 0) {
				if ((bs.getObj() != null) && !TextUtils.isEmpty(bs.getObj().toString())) {
					bs.setObj(parseInstructions(bs));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("YJDG", "获取套餐列表失败!");
		}
		return bs;
	}

	/** 获取类型列表 */
	public static BaseResp getTypes(Context context) {
		String imsi = DeviceUtil.getIMSI(context);
		String imei = DeviceUtil.getIMEI(context);
		BaseResp bs = new BaseResp();
		PreferenceDao dao = new PreferenceDao();

		String privinceId = dao.getVerified(context, imsi, imei)
				.getPrivinceId();
		long t = System.currentTimeMillis();
		Map<String, String> map = new HashMap<String, String>(3);
		map.put("province_id", (privinceId == null) ? "0" : privinceId);
		map.put("t", String.valueOf(t));
		String ekey = DeviceUtil.getCKey(context) + String.valueOf(t);
		String data = ClientParamUtil.Encrypt(map, ekey);
		StringBuffer buffer = new StringBuffer();
		buffer.append(domain);
		buffer.append("/api/v1/ptype");
		buffer.append("?v=1.0");
		buffer.append("&format=json");
		buffer.append("&v=1.0");
		buffer.append("&channel=Android");
		buffer.append("&cid=" + DeviceUtil.getCid(context));
		buffer.append("&data=" + data);
		buffer.append("&t=" + t);
		try {
			Log.i("YJDG", "url:" + buffer.toString());
			String rep = NetUtil.getContent(buffer.toString());
			Log.i("YJDG", "rep:" + rep);
			JsonHelper.toJavaBean(bs, rep);
			if (bs.getCode() == 0) {
				if ((bs.getObj() != null) && !TextUtils.isEmpty(bs.getObj().toString())) {
					bs.setObj(parsePtype(bs));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("YJDG", "根据类型获取指令列表失败!");
		}
		return bs;
	}

	/** 订购记录上传 */
	public static void orderCommand(Context context, String productId,
			String code) {
		String imsi = DeviceUtil.getIMSI(context);
		String imei = DeviceUtil.getIMEI(context);
		PreferenceDao dao = new PreferenceDao();
		Verified verified = dao.getVerified(context, imsi, imei);
		String privinceId = "";
		if (verified != null) {
			privinceId = (verified.getPrivinceId() != null) ? verified
					.getPrivinceId().trim() : "";
		}
		long t = System.currentTimeMillis();
		Map<String, String> map = new HashMap<String, String>(3);
		map.put("imsi", imsi);
		map.put("imei", imei);
		map.put("product_id", (productId != null) ? productId.trim() : "");
		map.put("province_id", privinceId);
		map.put("code", (code != null) ? code.trim() : "");
		map.put("t", String.valueOf(t));
		String ekey = DeviceUtil.getCKey(context) + String.valueOf(t);
		String data = ClientParamUtil.Encrypt(map, ekey);
		StringBuffer buffer = new StringBuffer();
		buffer.append(domain);
		buffer.append("/api/v1/order/commit");
		buffer.append("?v=1.0");
		buffer.append("&format=json");
		buffer.append("&v=1.0");
		buffer.append("&channel=Android");
		buffer.append("&cid=" + DeviceUtil.getCid(context));
		buffer.append("&data=" + data);
		buffer.append("&t=" + t);
		try {
			Log.i("YJDG", "url:" + buffer.toString());
			String rep = NetUtil.getContent(buffer.toString());
			Log.i("YJDG", "rep:" + rep);
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("YJDG", "上传订购记录失败!");
		}
	}

	/** 根据类型id获取指令列表解析 */
	private static List<Instruction> parseInstructions(BaseResp bs) {
		List<Instruction> li = new ArrayList<Instruction>(5);
		try {
			JSONArray ja = new JSONArray(bs.getObj().toString());
			int length = ja.length();
			JSONObject jo;
			for (int i = 0; i < length; i++) {
				jo = (JSONObject) ja.opt(i);
				Instruction instr = new Instruction();
				instr.setFlow(jo.getString("flow"));
				instr.setMoney(jo.getString("money"));
				instr.setPinyin_code(jo.getString("pinyinCode"));
				instr.setProduct_name(jo.getString("productName"));
				instr.setQuick_code(jo.getString("quickCode"));
				instr.setRemarks(jo.getString("remarks"));
				instr.setVersion(jo.getString("version"));
				instr.setProduct_id(jo.getInt("productId"));
				instr.setNumberCode(jo.getString("numberCode"));
				instr.setPort(jo.getString("port"));
				if (jo.has("interfaceUrl")) {
					instr.setInterfaceUrl(jo.getString("interfaceUrl"));
				}
				li.add(instr);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return li;
	}

	/** 类型列表解析 */
	private static List<Ptype> parsePtype(BaseResp bs) {
		List<Ptype> li = new ArrayList<Ptype>(3);
		try {
			JSONArray ja = new JSONArray(bs.getObj().toString());
			int length = ja.length();
			JSONObject jo;
			for (int i = 0; i < length; i++) {
				jo = (JSONObject) ja.opt(i);
				Ptype instr = new Ptype();
				instr.setType_id(jo.getInt("typeId"));
				instr.setName(jo.getString("typeName"));
				li.add(instr);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return li;
	}

	/** 拼接号码信息保存地址，结果未被使用 */
	public static void sendSMS(String number, String content) {
		try {
			StringBuffer buffer = new StringBuffer();
			buffer.append(domain);
			buffer.append("api/v1/phone/saveInfo?dest=10001");
			buffer.append("&data=" + content);
			buffer.append("&mobile=" + number);
		} catch (Exception e) {

		}
	}

	/** 获取号码信息并解析校验结果 */
	public static BaseResp GetFlowInfo(Context context, String productId,
			String provinceId, String openid, String mobile,
			String accessToken, String imsi) {

		BaseResp bs = null;
		long t = System.currentTimeMillis();
		Map<String, String> map = new HashMap<String, String>(6);
		if (productId != null) {
			map.put("product_id", productId);
			Log.i("YJDG", "product_id = " + productId);
		}
		if (provinceId != null) {
			map.put("province_id", provinceId);
			Log.i("YJDG", "province_id = " + provinceId);
		}
		if (openid != null) {
			map.put("openid", openid);
			Log.i("YJDG", "openid = " + openid);
		}
		if (mobile != null) {
			map.put("mobile", mobile);
			Log.i("YJDG", "mobile = " + mobile);
		}
		if (accessToken != null) {
			map.put("access_token", accessToken);
			Log.i("YJDG", "access_token = ***");
		}
		/** imsi号码 */
		if (imsi != null) {
			map.put("imsi", imsi);
			Log.i("YJDG", "imsi = " + imsi);
		}
		map.put("t", String.valueOf(t));
		String ekey = DeviceUtil.getCKey(context) + String.valueOf(t);
		String data = ClientParamUtil.Encrypt(map, ekey);
		StringBuffer buffer = new StringBuffer();
		buffer.append(domain);
		buffer.append("/api/v1/phone/info");
		buffer.append("?v=wap");
		buffer.append("&format=json");
		buffer.append("&channel=Android");
		buffer.append("&cid=" + DeviceUtil.getCid(context));
		buffer.append("&data=" + data);
		buffer.append("&t=" + t);
		try {
			Log.i("YJDG", "url:" + buffer.toString());
			String rep = NetUtil.getContent(buffer.toString());
			Log.i("YJDG", "rep:" + rep);
			if (TextUtils.isEmpty(rep)) {
				return null;
			}
			bs = new BaseResp();
			JsonHelper.toJavaBean(bs, rep);
			Verified verified = parseVerified(bs, context);
			bs.setObj(verified);
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("YJDG", "订购请求失败");
			bs = null;
		}
		return bs;
	}

	/*** 订购验证获取短信验证码 */
	public static BaseResp DownSendVerifiedSms(Context context, String opendid,
			String provinceId, String mobile, String access_token) {
		BaseResp bs = null;
		long t = System.currentTimeMillis();
		Map<String, String> map = new HashMap<String, String>(4);
		if (opendid != null) {
			map.put("openid", opendid);
			Log.i("YJDG", "openid = " + opendid);
		}
		map.put("province_id", provinceId);
		Log.i("YJDG", "province_id = " + provinceId);
		if (access_token != null) {
			map.put("access_token", access_token);
			Log.i("YJDG", "access_token = ***");
		}
		/** 指定手机号码 */
		map.put("mobile", mobile);
		Log.i("YJDG", "mobile = " + mobile);
		map.put("t", String.valueOf(t));
		String ekey = DeviceUtil.getCKey(context) + String.valueOf(t);
		String data = ClientParamUtil.Encrypt(map, ekey);
		StringBuffer buffer = new StringBuffer();
		buffer.append(domain);
		buffer.append("/api/v1/order/authcode");
		buffer.append("?v=wap");
		buffer.append("&format=json");
		buffer.append("&channel=Android");
		buffer.append("&cid=" + DeviceUtil.getCid(context));
		buffer.append("&data=" + data);
		buffer.append("&t=" + t);
		try {
			Log.i("YJDG", "url:" + buffer.toString());
			String rep = NetUtil.getContent(buffer.toString());
			Log.i("YJDG", "rep:" + rep);
			bs = new BaseResp();
			JsonHelper.toJavaBean(bs, rep);
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("YJDG", "订购请求失败!");
			bs = null;
		}
		return bs;
	}

	/*** 订购提交 */
	public static BaseResp ApiOrder(Context context, int product_id,
			String province_id, String mobile, int opType, String authcode) {
		BaseResp bs = null;
		long t = System.currentTimeMillis();
		Map<String, String> map = new HashMap<String, String>(4);
		map.put("product_id", String.valueOf(product_id));
		Log.i("YJDG", "product_id = " + product_id);
		map.put("province_id", province_id);
		Log.i("YJDG", "province_id = " + province_id);
		map.put("mobile", null != mobile ? mobile.trim() : "");
		Log.i("YJDG", "mobile = " + mobile);
		map.put("order_form", String.valueOf(opType));
		Log.i("YJDG", "order_form = " + opType);
		map.put("authcode", authcode);
		Log.i("YJDG", "authcode = ***");
		map.put("t", String.valueOf(t));
		String ekey = DeviceUtil.getCKey(context) + String.valueOf(t);
		String data = ClientParamUtil.Encrypt(map, ekey);
		StringBuffer buffer = new StringBuffer();
		buffer.append(domain);
		buffer.append("/api/v1/order/commit");
		buffer.append("?v=wap");
		buffer.append("&format=json");
		buffer.append("&channel=Android");
		buffer.append("&cid=" + DeviceUtil.getCid(context));
		buffer.append("&data=" + data);
		buffer.append("&t=" + t);
		try {
			Log.i("YJDG", "url:" + buffer.toString());
			String rep = NetUtil.getContent(buffer.toString());
			Log.i("YJDG", "rep:" + rep);
			bs = new BaseResp();
			JsonHelper.toJavaBean(bs, rep);
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("YJDG", "校验过程失败!");
			bs = null;
		}
		return bs;
	}

	/** 验证结果json解析 */
	private static Verified parseVerified(BaseResp bs, Context context) {
		String isVerified = null;// 0：未校验，1校验
		String port = null;// 上行短信端口
		String provinceId = null;// 省份ID
		String provinceName = null;// 省份名称
		String mdn = null;// 电话 手机号码
		int aleady = -1;// 已订 已经订购次数
		int total = -1;// 总计
		int days = -1;// 天数
		Verified v = new Verified();
		try {
			JSONObject jo = new JSONObject(bs.getObj().toString());
			try {
				isVerified = jo.getString("isVerified");
			} catch (JSONException e) {

			}
			try {
				port = jo.getString("port");
			} catch (JSONException e) {

			}
			try {
				provinceId = jo.getString("provinceId");
			} catch (JSONException e) {

			}
			try {
				provinceName = jo.getString("provinceName");
			} catch (JSONException e) {

			}
			try {
				mdn = jo.getString("mdn");
			} catch (JSONException e) {

			}
			try {
				aleady = jo.getInt("aleady");
			} catch (JSONException e) {

			}
			try {
				total = jo.getInt("total");
			} catch (JSONException e) {

			}
			try {
				days = jo.getInt("days");
			} catch (JSONException e) {

			}
			v.setIsVerified(!TextUtils.isEmpty(isVerified)
					&& TextUtils.isDigitsOnly(isVerified) ? Integer
					.parseInt(isVerified) : 0);
			v.setPort(port);
			v.setPrivinceId(provinceId);
			v.setProvinceName(provinceName);
			v.setMdn(mdn);
			v.setAleady(aleady);
			v.setTotal(total);
			v.setDays(days);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return v;
	}

	/*** 发送校验短信 */
	public static void smsValidate(Context context, SMSReceiver receiver) {
		String imsi = DeviceUtil.getIMSI(context);
		String imei = DeviceUtil.getIMEI(context);
		String ekey = "SMS_KEY_PLACEHOLDER";
		String rep = imsi + "|" + imei;
		String text = XXTEA.Encrypt(rep, ekey);
		SMSSender sender = new SMSSender();

		PreferenceDao pe = new PreferenceDao();
		String port = "1065918911";
		Verified v = pe.getVerified(context, imsi, imei);
		if ((v != null) && (v.getPort() != null)) {
			port = pe.getVerified(context, imsi, imei).getPort();
			sender.sendSMS(context, port, text, false, null, receiver);
		} else {
			sender.sendSMS(context, port, text, false, null, receiver);
		}
	}

}
