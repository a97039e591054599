/*
 * Contract each backup record implements: it writes itself as XML, yields its insert operations
 * and gives a map key.
 */
package com.cn21.ecloud.cloudbackup.api.common;

import android.content.ContentProviderOperation;

import java.io.Serializable;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public interface CustomModel extends Serializable {
	public void writeToXml(XmlSerializer serializer) throws Exception;

	/**
	 * 插入到数据库中的批量操作列表。
	 */
	public List<ContentProviderOperation> toInsertOperations();

	public String mapKey();
}
