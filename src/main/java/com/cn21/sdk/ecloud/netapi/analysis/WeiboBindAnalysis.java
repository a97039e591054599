package com.cn21.sdk.ecloud.netapi.analysis;

import com.cn21.sdk.ecloud.netapi.bean.WeiboBind;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.SAXException;

/**
 * Collects one WeiboBind per microblogCode element into mWeiboBinds.
 */
public class WeiboBindAnalysis extends ErrorAnalysis {
    private WeiboBind _weiboBind;
    public List<WeiboBind> mWeiboBinds;

    @Override
    public void parseElement(String uri, String localName, String qName) throws SAXException {
        super.parseElement(uri, localName, qName);
        // The list is created by the first microblogCode, or when microblogBindList closes without
        // one, and is kept thereafter.
        if (localName.equalsIgnoreCase("microblogBindList")) {
            if (mWeiboBinds == null) {
                mWeiboBinds = new ArrayList<WeiboBind>();
            }
        }
        // A microblogCode arriving while mWeiboBinds is still null creates the list first.
        if (localName.equalsIgnoreCase("microblogCode")) {
            _weiboBind = new WeiboBind();
            _weiboBind.microblogCode = buf.toString().trim();
            if (mWeiboBinds == null) {
                mWeiboBinds = new ArrayList<WeiboBind>();
            }
            mWeiboBinds.add(_weiboBind);
            _weiboBind = null;
        }
    }
}
