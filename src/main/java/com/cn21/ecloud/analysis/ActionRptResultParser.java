/*
 * Reads a report-settings XML response into an ActionRptResult. The reportResponse start tag
 * creates the result object, and each matching child element then fills one field from its trimmed
 * text. Before that start tag, actionRptResult is null, so child values that arrive earlier are
 * ignored.
 */
package com.cn21.ecloud.analysis;

import com.cn21.sdk.family.netapi.bean.ActionRptResult;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ActionRptResultParser extends BaseXmlHandler {
    /**
     * Stays null until a reportResponse element starts, and each such start replaces it with a
     * fresh object.
     */
    public ActionRptResult actionRptResult = null;

    @Override
    public void parseElement(String element, String qName, String name) throws SAXException {
        super.parseElement(element, qName, name);
        if ("reportSwitch".equalsIgnoreCase(qName)) {
            if (actionRptResult != null){
                // Integer.valueOf throws NumberFormatException on empty or non-numeric text, and
                // the four limit and interval fields below use Long.valueOf the same way.
                actionRptResult.reportSwitch = Integer.valueOf(buf.toString().trim());
            }
        } else if ("speedSampleDataLimit".equalsIgnoreCase(qName)) {
            if (actionRptResult != null){
                actionRptResult.speedSampleDataLimit = Long.valueOf(buf.toString().trim());
            }
        } else if ("transferErrorDataLimit".equalsIgnoreCase(qName)) {
            if (actionRptResult != null){
                actionRptResult.transferErrorDataLimit = Long.valueOf(buf.toString().trim());	
            }
        } else if ("dataReportingInterval".equalsIgnoreCase(qName)) {
            if (actionRptResult != null){
                actionRptResult.dataReportingInterval = Long.valueOf(buf.toString().trim());
            }
        } else if ("speedSampleInterval".equalsIgnoreCase(qName)) {
            if (actionRptResult != null){
                actionRptResult.speedSampleInterval = Long.valueOf(buf.toString().trim());
            }
        }
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
        super.startElement(uri, localName, qName, atts);

        if ("reportResponse".equalsIgnoreCase(qName)) {
            actionRptResult = new ActionRptResult();
        }
    }
}
