/*
 * Reads the app list XML at the fixed local path with a pull parser and returns the AppInfo
 * objects it describes under RESULT_APP_INFOS. Each app start tag creates a fresh AppInfo, its
 * child tags fill fields on that current object, and the matching app end tag adds it to the list,
 * so child tags must sit inside an app element. The format matches what CreateAppXmlFileStep
 * writes: optional marketId and cloudFileId attributes and optional size, packageHash and iconUrl
 * children.
 */
package com.cn21.ecloud.cloudbackup.api.sync.mission.step.app;

import com.cn21.ecloud.cloudbackup.api.common.model.AppInfo;
import com.cn21.ecloud.cloudbackup.api.environment.ApiConstants;
import com.cn21.ecloud.cloudbackup.api.sync.mission.Step;
import com.cn21.ecloud.cloudbackup.api.sync.mission.StepResult;
import com.cn21.ecloud.cloudbackup.api.util.FileUtils;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class AnalyzeAppXmlStep extends Step {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Key under which the parsed list is stored in the step result.
	 */
	public static final String RESULT_APP_INFOS = "appInfos";
	
	@Override
	protected StepResult doStep() throws Exception {
		String appXmlPath = ApiConstants.LOCAL_APP_XML_FILE_PATH;
		// The stream is opened before the try, so a missing file throws out of doStep directly;
		// once it is open, the finally closes it on every path.
		FileInputStream fis = new FileInputStream(appXmlPath);
		AppInfo app = null;
		List<AppInfo> appInfos = new ArrayList<AppInfo>();
		try {
			XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
			parser.setInput(fis, "UTF-8");
			// Each pass handles the current event and then advances with next() at the bottom,
			// until END_DOCUMENT.
			while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
				switch (parser.getEventType()) {
				case XmlPullParser.START_TAG:
					String tagName = parser.getName();
					if ("app".equals(tagName)) {
						app = new AppInfo();
						// Both attributes are optional, and absent ones leave the AppInfo
						// defaults; a value such as "12" becomes 12, while non-numeric text throws
						// NumberFormatException and ends the step.
						String marketId = parser.getAttributeValue(null, "marketId");
						if (marketId != null) {
							app.setMarketId(Integer.parseInt(marketId));
						}
						String cloudFileId = parser.getAttributeValue(null, "cloudFileId");
						if (cloudFileId != null) {
							app.setCloudFileId(Long.parseLong(cloudFileId));
						}
					} else if ("name".equals(tagName)) {
						// nextText reads the element's text and leaves the parser on the matching
						// end tag, which the next() below then steps past.
						app.setName(parser.nextText());
					} else if ("packageName".equals(tagName)) {
						app.setPackageName(parser.nextText());
					} else if ("versionCode".equals(tagName)) {
						app.setVersionCode(Integer.parseInt(parser.nextText()));
					} else if ("size".equals(tagName)) {
						app.setSize(parser.nextText());
					} else if ("packageHash".equals(tagName)) {
						app.setPackageHash(parser.nextText());
					} else if ("iconUrl".equals(tagName)) {
						app.setIconUrl(parser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					if("app".equals(parser.getName())) {
						appInfos.add(app);
					}
					break;
				}
				parser.next();
			}
		} finally {
			FileUtils.closeQuietly(fis);
		}
		
		StepResult sr = new StepResult(true, "解析app.xml成功");
		sr.putData(RESULT_APP_INFOS, appInfos);
		return sr;
	}
}
