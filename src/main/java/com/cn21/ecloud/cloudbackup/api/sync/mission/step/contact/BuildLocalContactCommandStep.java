/*
 * Builds the XML request body that uploads contacts to the cloud contact service. doStep passes
 * the current short username, the vCard list and the override flag to buildBackupCommand, which
 * writes them with an XmlSerializer and stores the text under RESULT_CONTACT_UPLOAD_COMMAND. With
 * override false, each vCard is wrapped in an AddLinkman command inside a counted commands
 * element; with override true, the vCards sit directly in a vcards element. Each vCard body has
 * characters XML cannot carry removed before it is written as CDATA.
 */
package com.cn21.ecloud.cloudbackup.api.sync.mission.step.contact;

import android.text.TextUtils;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.cloudbackup.api.data.VCardWrapper;
import com.cn21.ecloud.cloudbackup.api.security.SecurityHelper;
import com.cn21.ecloud.cloudbackup.api.sync.mission.Step;
import com.cn21.ecloud.cloudbackup.api.sync.mission.StepResult;
import com.cn21.ecloud.utils.ExceptionUtils;

import java.io.StringWriter;
import java.util.List;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class BuildLocalContactCommandStep extends Step {
	
	/**
	 * Data key for the generated XML: an empty string when there were no vCards, null when
	 * serialization threw or produced nothing.
	 */
	public static final String RESULT_CONTACT_UPLOAD_COMMAND = "contactUploadCommand";
	
	private static final long serialVersionUID = 1L;
	
	private final static Logger LOGGER = LoggerFactory.getLogger();
	
	private List<VCardWrapper> vCards;
	private boolean override;

	public BuildLocalContactCommandStep(List<VCardWrapper> vCards, boolean override) {
		this.vCards = vCards;
		this.override = override;
	}
	
	/**
	 * Returns "" for a null or empty list, null if the serializer threw or wrote nothing, and the
	 * XML otherwise. The writer is closed only on the success path. StringWriter.close has no
	 * effect, so the try around it only logs.
	 */
	private String buildBackupCommand(String accountName, List<VCardWrapper> vCards, boolean normalCovering) {
		String xmlResult = null;
		String resultContent = null;

		StringWriter writer = new StringWriter();
		if (vCards == null || vCards.size() == 0) {
			xmlResult = "";
		} else {
			int listSize = vCards.size();
			XmlSerializer serializer = null;
			try {
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				serializer = factory.newSerializer();
				serializer.setOutput(writer);
				serializer.startDocument("utf-8", true);
				serializer.startTag(null, "request");

				serializer.startTag(null, "accountName");
				serializer.text(accountName);
				serializer.endTag(null, "accountName");

				// Command mode puts a count element before the commands element, e.g. a count of 3
				// for a three-item list.
				if (!normalCovering) {
					serializer.startTag(null, "count");
					serializer.text(String.valueOf(listSize));
					serializer.endTag(null, "count");

					serializer.startTag(null, "commands");
				} else {
					serializer.startTag(null, "vcards");
				}

				for (VCardWrapper vCard : vCards) {
					LOGGER.verbose(vCard);
					// 非覆盖模式下，每个vcard包在AddLinkman命令中
					if (!normalCovering) {
						serializer.startTag(null, "command");

						serializer.startTag(null, "commandName");
						serializer.text("AddLinkman");
						serializer.endTag(null, "commandName");
					}

					serializer.startTag(null, "vcard");
					serializer.attribute(null, "clientId", String.valueOf(vCard.getClientId()));
					String uuid = vCard.getUuid();
					// The uuid attribute is left out when the wrapper has none, while clientId is
					// always written.
					if (uuid != null) {
						serializer.attribute(null, "uuid", uuid);
					}
					serializer.cdsect(filterSpecialCharOfXml(vCard.getVCard()));
					serializer.endTag(null, "vcard");

					if (!normalCovering) {
						serializer.endTag(null, "command");
					}
				}

				if (!normalCovering) {
					serializer.endTag(null, "commands");
				} else {
					serializer.endTag(null, "vcards");
				}

				serializer.endTag(null, "request");
				serializer.endDocument();
				resultContent = writer.toString();
			} catch (Exception e) {
				LOGGER.error(e);
				Logger2.write2File(this.getClass().getName(), "buildBackupCommand 创建XML对象异常：" + ExceptionUtils.describe(e), Logger2.LOG_FILE);
				return null;
			}
			try {
				writer.close();
			} catch (Exception e) {
				Logger2.write2File(this.getClass().getName(), "buildBackupCommand 关闭XML异常：" +  ExceptionUtils.describe(e), Logger2.LOG_FILE);
			}
			if (TextUtils.isEmpty(resultContent)) {
				Logger2.write2File(this.getClass().getName(), "buildBackupCommand 生成XML为空", Logger2.LOG_FILE);
			} else {
				xmlResult = resultContent;
			}
		}
		return xmlResult;
	}
	
	/**
	 * 过滤XML中不允许出现的特殊字符
	 */
	public static String filterSpecialCharOfXml(String input) {
		if (input == null){
			return "";
		}
		StringBuilder sb = new StringBuilder();  
        //0-0x1f 是xml里面的控制字符，除制表、换行、回车外都过滤；同时过滤代理区字符以及0xFFFE、0xFFFF。
        for (int i = 0; i < input.length(); i++) {  
            char ch = input.charAt(i);  
            if (ch >= 0x20&& ch <= 0xD7FF || ch == 0x9 || ch == 0xA  
                    || ch == 0xD || ch >= 0xE000 && ch <= 0xFFFD) {  
                sb.append(ch);  
            }  
        }
        return sb.toString();  
	}

	@Override
	protected StepResult doStep() throws Exception {
		// The step is marked successful whatever buildBackupCommand returns; a null value under
		// the key is the only sign that serialization failed.
		String vCardContent = buildBackupCommand(SecurityHelper.getCurrentShortUsername(), vCards, override);
		StepResult result = new StepResult(true, "生成联系人Command XML成功");
		result.putData(RESULT_CONTACT_UPLOAD_COMMAND, vCardContent);
		return result;
	}
	
}
