/*
 * Reads values from the val attribute of Mute, Volume, CurrentMediaDuration and
 * CurrentTrackDuration elements as they open, and stores them in one LastChange; element text is
 * not used. A val of NOT_IMPLEMENTED leaves the field unchanged.
 */
package com.cn21.ecloud.analysis;

import android.text.TextUtils;

import com.cn21.ecloud.analysis.bean.LastChange;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class LastChangeHandler extends BaseXmlHandler {

	public LastChange lastChange = new LastChange();
	
    @Override
    public void startElement(
            String uri,
            String localName,
            String qName,
            Attributes attributes) throws SAXException
    {
        super.startElement(uri, localName, qName, attributes);
        if ("Mute".equalsIgnoreCase(localName)) {
            String muteString = attributes.getValue("val");
            // An empty or missing val is also skipped; any other text gives true only for "true"
            // in any letter case.
            if (!TextUtils.isEmpty(muteString) && !"NOT_IMPLEMENTED".equals(muteString)) {
                lastChange.mute = Boolean.parseBoolean(muteString);
            }
        } else if ("Volume".equalsIgnoreCase(localName)) {
            String volumeString = attributes.getValue("val");
            if(!TextUtils.isEmpty(volumeString) && !"NOT_IMPLEMENTED".equals(volumeString)) {
                // Integer.parseInt throws NumberFormatException for non-numeric text such as
                // "50%".
                lastChange.volume = Integer.parseInt(volumeString);
            }
        } else if ("CurrentMediaDuration".equalsIgnoreCase(localName)) {
            String relTimeString = attributes.getValue("val");
            // Unlike Mute and Volume, a missing or empty val is stored here as it is.
            if (!"NOT_IMPLEMENTED".equals(relTimeString)) {
                lastChange.relTime = relTimeString;
            }
        } else if ("CurrentTrackDuration".equalsIgnoreCase(localName)) {
            String durationTimeString = attributes.getValue("val");
            if (!"NOT_IMPLEMENTED".equals(durationTimeString)) {
                lastChange.duration = durationTimeString;
            }
        }
    }
}
