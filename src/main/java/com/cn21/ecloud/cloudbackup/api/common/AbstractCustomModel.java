/*
 * Shared helpers for model lists. toXml wraps each model's own XML fragment in one root element
 * and returns a UTF-8 document string. writeToLocal collects each model's insert operations and
 * applies them to a content provider in batches.
 */
package com.cn21.ecloud.cloudbackup.api.common;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.os.SystemClock;

import com.cn21.ecloud.cloudbackup.api.environment.ApiEnvironment;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.indexing.Indexable;

import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public abstract class AbstractCustomModel implements Indexable {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Counts models, not operations: a model whose toInsertOperations returns several operations
	 * still counts once toward a batch.
	 */
	public static final int MAX_BATCH_SIZE = 50;

	public static String toXml(String rootName, List<? extends Indexable> models) throws Exception {
		Writer writer = new StringWriter();
		try {
			XmlSerializer serializer = XmlPullParserFactory.newInstance()
					.newSerializer();
			serializer.setOutput(writer);
			// Declares UTF-8 and standalone="yes" in the XML header; the Writer only collects
			// characters, so the encoding is just what the header states.
			serializer.startDocument("UTF-8", true);
			serializer.startTag(null, rootName);
			for (CustomModel customModel : models) {
				customModel.writeToXml(serializer);
			}
			serializer.endTag(null, rootName);
			serializer.endDocument();
			return writer.toString();
		} finally {
			writer.close();
		}
	}

	/**
	 * Example: 120 models are applied as batches after the 50th and 100th models, with a 500 ms
	 * pause after each, and the last 20 go in the final applyBatch. An empty list applies nothing.
	 */
	public static void writeToLocal(String authority, List<? extends Indexable> models) throws Exception {
		ContentResolver resolver = ApiEnvironment.getAppContext().getContentResolver();
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>(models.size());
		int counter = 0;
		for (CustomModel customModel : models) {
			ops.addAll(customModel.toInsertOperations());
			++ counter;
			if (counter == MAX_BATCH_SIZE) {
				resolver.applyBatch(authority, ops);
				ops.clear();
				// 休息一下再继续
				SystemClock.sleep(500);
				counter = 0;
			}
		}
		if (!ops.isEmpty()) {
			resolver.applyBatch(authority, ops);
		}
	}

}
