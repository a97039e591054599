package com.cn21.ecloud.analysis;

import com.cn21.ecloud.analysis.bean.QoSAbilityV2;

import org.xml.sax.SAXException;

/**
 * Reads the broadband speed-up ability of the line: whether it can be dialled, on which account,
 * and the base and target rates.
 */
public class CheckSpeedAbilityAnalysis extends BaseXmlHandler {
	public QoSAbilityV2 ability = new QoSAbilityV2();

	@Override
	public void parseElement(String uri, String localName, String qName) throws SAXException {
		super.parseElement(uri, localName, qName);
		if ("dialAbility".equalsIgnoreCase(localName)) {
			ability.dialAbility = Long.valueOf(buf.toString().trim());
		} else if ("dialAccount".equalsIgnoreCase(localName)) {
			ability.dialAccount = buf.toString().trim();
		} else if ("baseUpRate".equalsIgnoreCase(localName)) {
			ability.baseUpRate = Long.valueOf(buf.toString().trim());
		} else if ("baseDownRate".equalsIgnoreCase(localName)) {
			ability.baseDownRate = Long.valueOf(buf.toString().trim());
		} else if ("targetUpRate".equalsIgnoreCase(localName)) {
			ability.targetUpRate = Long.valueOf(buf.toString().trim());
		} else if ("targetDownRate".equalsIgnoreCase(localName)) {
			ability.targetDownRate = Long.valueOf(buf.toString().trim());
		}
	}
}
