/*
 * Parses a report response into an ActionRptResult. startElement creates the bean when
 * reportResponse starts, and parseElement fills reportSwitch and the four limit and interval
 * values from the trimmed text in the inherited buf.
 */
package com.cn21.sdk.family.netapi.analysis;

import com.cn21.sdk.family.netapi.bean.ActionRptResult;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class FamilyUserActionReportAnalysis extends ErrorAnalysis {
	/**
	 * Stays null unless a reportResponse element was seen, so readers of the result must check it.
	 */
	public ActionRptResult actionRptResult = null;

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);

		if (localName.equalsIgnoreCase("reportResponse")) {
			actionRptResult = new ActionRptResult();
		}
	}

	@Override
	public void parseElement(String uri, String localName, String qName)
			throws SAXException {
		super.parseElement(uri, localName, qName);

		if (localName.equalsIgnoreCase("reportSwitch")) {
			// Each field is set only when the bean exists, so values that arrive before
			// reportResponse starts are dropped. reportSwitch is parsed as an Integer and the
			// others as Long.
			if(actionRptResult != null)
			actionRptResult.reportSwitch = Integer.valueOf(buf.toString()
					.trim());
		} else if (localName.equalsIgnoreCase("speedSampleDataLimit")) {
			if(actionRptResult != null)
			actionRptResult.speedSampleDataLimit = Long.valueOf(buf.toString()
					.trim());
		} else if (localName.equalsIgnoreCase("transferErrorDataLimit")) {
			 if(actionRptResult != null)
			actionRptResult.transferErrorDataLimit = Long.valueOf(buf.toString()
					.trim());
		} else if (localName.equalsIgnoreCase("dataReportingInterval")) {
			 if(actionRptResult != null)
			actionRptResult.dataReportingInterval = Long.valueOf(buf.toString()
					.trim());
		} else if (localName.equalsIgnoreCase("speedSampleInterval")) {
			 if(actionRptResult != null)
			actionRptResult.speedSampleInterval = Long.valueOf(buf.toString()
					.trim());
		}
	}
}
