/*
 * Maps a manufacturer and phone model to a contact account name and type loaded from XML. fromXml
 * walks a local root holding manufacturer elements, each with model elements whose account_name
 * and account_type children fill a ContactAccount, stored under the lowercased manufacturer and
 * the model type. get looks up the exact model, then the manufacturer's untyped entry, then falls
 * back to ContactAccount's default.
 */
package com.cn21.ecloud.cloudbackup.api.data;

import android.text.TextUtils;

import com.cn21.ecloud.cloudbackup.api.common.model.ContactAccount;
import com.cn21.ecloud.cloudbackup.api.util.FileUtils;
import com.cn21.ecloud.utils.CommonUtils;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ContactAccountBag {

	private Map<String, Map<String, ContactAccount>> manufacturerMap = null;

	private static final String DEFAULT_MODEL = "";

	public static ContactAccountBag fromXml(InputStream inputStream) {
		ContactAccountBag contactAccountBag = null;
		try {
			XmlPullParser parser = XmlPullParserFactory.newInstance()
					.newPullParser();
			parser.setInput(inputStream, "UTF-8");
			parser.next();// 第一个元素为xml的header，直接跳过。
			// Any other first tag throws here, and the catch below turns that into a null result.
			if (!"local".equals(parser.getName())) {
				throw new IllegalArgumentException("Xml root tag must be 'local'");
			}
			contactAccountBag = new ContactAccountBag();
			/*
			 * 此循环迭代所有"manufacturer"节点
			 */
			while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
				if (parser.getEventType() == XmlPullParser.START_TAG
						&& "manufacturer".equals(parser.getName())) {

					String name = parser.getAttributeValue(null, "name");
					// A manufacturer with a missing or empty name is skipped, and its models go
					// unread because only this branch enters the model loop.
					if (!TextUtils.isEmpty(name)) {
						name = name.toLowerCase(Locale.US);
						parser.next();
						/*
						 * 此循环迭代"manufacturer"节点下的"model"节点
						 */
						while (!(parser.getEventType() == XmlPullParser.END_TAG
								&& "manufacturer".equals(parser.getName()))) {

							if (parser.getEventType() == XmlPullParser.START_TAG
									&& "model".equals(parser.getName())) {

								ContactAccount contactAccount = new ContactAccount();
								String model = parser.getAttributeValue(null,
										"type");
								// A model without a type attribute becomes the manufacturer-wide
								// fallback entry that get uses.
								if (TextUtils.isEmpty(model)) {
									model = DEFAULT_MODEL;
								}
								/*
								 * 此循环等于跳过中间所有TEXT、TAG
								 */
								while (!(parser.getEventType() == XmlPullParser.END_TAG
										&& "model".equals(parser.getName()))) {

									if (parser.getEventType() == XmlPullParser.START_TAG) {
										String tag = parser.getName();
										if ("account_name".equals(tag)) {
											String accountName = parser.nextText();
											// The literal text "null" leaves the field as
											// ContactAccount initialised it.
											if (!"null".equals(accountName)) {
												contactAccount.name = accountName;
											}

										} else if ("account_type".equals(tag)) {
											String accountType = parser.nextText();
											if (!"null".equals(accountType)) {
												contactAccount.type = accountType;
											}
										}

									}
									parser.next();
								}
								// A later model with the same manufacturer and type replaces the
								// earlier one.
								contactAccountBag.put(name, model, contactAccount);
							}
							parser.next();
						}
					}

				}
				parser.next();
			}
		} catch (Exception e) {
			CommonUtils.logException(e);
			return null;
		} finally {
			FileUtils.closeQuietly(inputStream);
		}
		return contactAccountBag;
	}

	private ContactAccountBag() {
		manufacturerMap = new HashMap<String, Map<String, ContactAccount>>();
	}

	/**
	 * manufacturer must be non-null and is matched case-insensitively, while model is matched
	 * exactly; e.g. ("HUAWEI", "x") with only an untyped huawei entry returns that entry.
	 */
	public ContactAccount get(String manufacturer, String model) {
		manufacturer = manufacturer.toLowerCase(Locale.US);

		Map<String, ContactAccount> modelMap = manufacturerMap.get(manufacturer);
		if (modelMap == null) {
			return ContactAccount.defaultContactAccount();
		}

		ContactAccount result = modelMap.get(model);
		if (result == null) {
			result = modelMap.get(DEFAULT_MODEL);
			if (result == null) {
				return ContactAccount.defaultContactAccount();
			}
		}

		return result;
	}

	public void put(String manufacturer, String model, ContactAccount contactAccount) {
		manufacturer = manufacturer.toLowerCase(Locale.US);
		Map<String, ContactAccount> modelMap = manufacturerMap.get(manufacturer);
		if (modelMap == null) {
			modelMap = new HashMap<String, ContactAccount>();
		}
		modelMap.put(model, contactAccount);
		manufacturerMap.put(manufacturer, modelMap);
	}
}
