/*
 * Parses a QoS ability check response from SAX events into a QosAbility. startElement creates
 * qosAbility on qosListResponse and a QosInfo on qosInfo, attaching the QosInfo to qosAbility.
 * parseElement fills fields by comparing each tag name, case-insensitively, with the private tag
 * constants and reading the trimmed text in buf. Account-level tags write to qosAbility and
 * product-level tags to tmpQosInfo, so each needs its parent tag to have opened first, or the
 * write meets null.
 */
package com.cn21.sdk.family.netapi.analysis;

import com.cn21.sdk.family.netapi.bean.QosAbility;
import com.cn21.sdk.family.netapi.bean.QosInfo;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 检查宽带通
 *
 */
public class CheckQosAbilityAnalysis extends ErrorAnalysis {
	
	/**
	 * Result for the caller; it is null until a qosListResponse tag is seen and is created only
	 * once, even if that tag repeats.
	 */
	public QosAbility qosAbility;
	/**
	 * The QosInfo being filled; it is the same object as qosAbility.qosInfo.
	 */
	private QosInfo tmpQosInfo;
	
	/**
	 * Does nothing; qosAbility is created during parsing, not here.
	 */
	public CheckQosAbilityAnalysis() {
	}

    @Override
    public void parseElement(String namespaceURI, String localName, String qName) throws SAXException {
        super.parseElement(namespaceURI, localName, qName);
        
		// Tag names match anywhere in the document, not only under their parent. Most values go
		// through Long.valueOf, so empty or non-numeric text throws NumberFormatException;
		// orderedDialAccount and currentDialAccount are kept as text.
		if (USER_ID.equalsIgnoreCase(localName)) {
			qosAbility.userId = Long.valueOf(buf.toString().trim());
		} else if (IS_EXIST_SPEED_ORDER.equalsIgnoreCase(localName)) {
			qosAbility.isExistSpeedOrder = Long.valueOf(buf.toString().trim());
		} else if (SALE_PROD_ORDER_ID.equalsIgnoreCase(localName)) {
			qosAbility.saleProdOrderId = Long.valueOf(buf.toString().trim());
		} else if (IS_EXIST_TRY_ORDER.equalsIgnoreCase(localName)) {
			qosAbility.isExistTryOrder = Long.valueOf(buf.toString().trim());
		} else if (ORDERED_DIAL_ACCOUNT.equalsIgnoreCase(localName)) {
			qosAbility.orderedDialAccount = buf.toString().trim();
		} else if (CURRENT_DIAL_ACCOUNT.equalsIgnoreCase(localName)) {
			qosAbility.currentDialAccount = buf.toString().trim();
		} else if (DIAL_AREA_TYPE.equalsIgnoreCase(localName)) {
			qosAbility.dialAreaType = Long.valueOf(buf.toString().trim());
		} else if (LEFT_SPEED_TRYNUM.equalsIgnoreCase(localName)) {
			qosAbility.leftSpeedTryNum = Long.valueOf(buf.toString().trim());
		} else if (SPEED_TRY_CONTRACT_ID.equalsIgnoreCase(localName)) {
			qosAbility.speedTryContractId = Long.valueOf(buf.toString().trim());
		} else if (DIAL_ORDER_STATUS.equalsIgnoreCase(localName)) {
			qosAbility.dialOrderStatus = Long.valueOf(buf.toString().trim());
		} else if (DIAL_ABILITY_STATUS.equalsIgnoreCase(localName)) {
			qosAbility.dialAbilityStatus = Long.valueOf(buf.toString().trim());
		} else if (PROD_NAME.equalsIgnoreCase(localName)) {
			// From here on the fields belong to the QosInfo and need a qosInfo tag to have opened
			// earlier; prodName, prodCode and isSpeedup stay strings.
			tmpQosInfo.prodName = buf.toString().trim();
		} else if (PROG_CODE.equalsIgnoreCase(localName)) {
			tmpQosInfo.prodCode = buf.toString().trim();
		} else if (TOTAL_MINUTES.equalsIgnoreCase(localName)) {
			tmpQosInfo.totalMinutes = Long.valueOf(buf.toString().trim());
		} else if (USED_MINUTES.equalsIgnoreCase(localName)) {
			tmpQosInfo.usedMinutes = Long.valueOf(buf.toString().trim());
		} else if (REST_MINUTES.equalsIgnoreCase(localName)) {
			tmpQosInfo.restMinutes = Long.valueOf(buf.toString().trim());
		} else if (UP_RATE.equalsIgnoreCase(localName)) {
			tmpQosInfo.upRate = Long.valueOf(buf.toString().trim());
		} else if (UP_QOS_RATE.equalsIgnoreCase(localName)) {
			tmpQosInfo.upQosRate = Long.valueOf(buf.toString().trim());
		} else if (DOWN_RATE.equalsIgnoreCase(localName)) {
			tmpQosInfo.downRate = Long.valueOf(buf.toString().trim());
		} else if (DOWN_QOS_RATE.equalsIgnoreCase(localName)) {
			tmpQosInfo.downQosRate = Long.valueOf(buf.toString().trim());
		} else if (IS_SPEED_UP.equalsIgnoreCase(localName)) {
			tmpQosInfo.isSpeedup = buf.toString().trim();
		} else if (QOS_SN.equalsIgnoreCase(localName)) {
			tmpQosInfo.qosSn = Long.valueOf(buf.toString().trim());
		} else if (REMAINING_TIME.equalsIgnoreCase(localName)) {
			tmpQosInfo.remainingTime = Long.valueOf(buf.toString().trim());
		} else if (PROD_TYPE.equalsIgnoreCase(localName)) {
			tmpQosInfo.prodType = Long.valueOf(buf.toString().trim());
		} else if (BUSI_TYPE.equalsIgnoreCase(localName)) {
			tmpQosInfo.busiType = Long.valueOf(buf.toString().trim());
		}
    }

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
        super.startElement(namespaceURI, localName, qName, atts);
        
		// The first qosListResponse tag creates the result; a repeated one keeps the existing
		// object and its fields.
		if (QOS_LISTRESPONSE.equalsIgnoreCase(localName)) {
			if(qosAbility == null){
				qosAbility = new QosAbility();
			}
		}else if(QOS_INFO.equalsIgnoreCase(localName)){
			// Each qosInfo tag makes a new object and overwrites qosAbility.qosInfo, so when there
			// are several only the last is kept; a qosInfo tag before qosListResponse throws
			// NullPointerException.
			tmpQosInfo = new QosInfo();
			qosAbility.qosInfo = tmpQosInfo;
		}
		
	}
	
	/**
	 * Tag names for the account-level fields written to qosAbility.
	 */
	private static final String USER_ID = "userId";
	private static final String IS_EXIST_SPEED_ORDER = "isExistSpeedOrder";
	private static final String SALE_PROD_ORDER_ID = "saleProdOrderId";
	private static final String IS_EXIST_TRY_ORDER = "isExistTryOrder";
	private static final String ORDERED_DIAL_ACCOUNT = "orderedDialAccount";
	private static final String CURRENT_DIAL_ACCOUNT = "currentDialAccount";
	private static final String DIAL_AREA_TYPE = "dialAreaType";
	private static final String LEFT_SPEED_TRYNUM = "leftSpeedTryNum";
	private static final String SPEED_TRY_CONTRACT_ID = "speedTryContractId";
	private static final String DIAL_ORDER_STATUS = "dialOrderStatus";
	private static final String DIAL_ABILITY_STATUS = "dialAbilityStatus";
	
	/**
	 * Tags that open the result and its product entry.
	 */
	private static final String QOS_LISTRESPONSE = "qosListResponse";
	private static final String QOS_INFO = "qosInfo";
	
	/**
	 * Tag names for the product-level fields written to tmpQosInfo; PROG_CODE holds the prodCode
	 * tag.
	 */
	private static final String PROD_NAME = "prodName";
	private static final String PROG_CODE = "prodCode";
	private static final String TOTAL_MINUTES = "totalMinutes";
	private static final String USED_MINUTES = "usedMinutes";
	private static final String REST_MINUTES = "restMinutes";
	private static final String UP_RATE = "upRate";
	private static final String UP_QOS_RATE = "upQosRate";
	private static final String DOWN_RATE = "downRate";
	private static final String DOWN_QOS_RATE = "downQosRate";
	private static final String IS_SPEED_UP = "isSpeedup";
	private static final String QOS_SN = "qosSn";
	private static final String REMAINING_TIME = "remainingTime";
	private static final String PROD_TYPE = "prodType";
	private static final String BUSI_TYPE = "busiType";
}
