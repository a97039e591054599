/*
 * Gives locally stored records one shape for the indexing merge: getKey supplies the compared key,
 * toJson the serialized form, and insertToSqlite takes a forceOverwrite flag and returns a
 * boolean.
 */
package com.cn21.ecloud.cloudbackup.api.sync.mission.step.indexing;

import com.cn21.ecloud.cloudbackup.api.common.CustomModel;

/**
 * 在索引过程中需要对各部分数据做比较等操作。各部分数据（存储在数据库中的部分）应该能够使用相同的方式进行表示。
 * Indexable对各部分组存储的数据进行抽象，用于比较算法。
 * 
 *
 */
public interface Indexable extends CustomModel {
	/**
	 * 用于索引的键值，要保证唯一性。该键值应与短信或通话XML内的md5码保持一致。
	 */
	public abstract String getKey();

	/**
	 * json序列化的CustomModel，用于向服务器请求数据。
	 * 因为移动设备的md5值保存于各自XML文件的文件头部分，所以下载使用的Index中的key值并不是key，
	 * 而是用json序列化的indexable内的md5值。
	 * 因此，为实现这种功能，需要json序列化存储的所有值，同时为提高性能，需要进行缓存。
	 */
	public abstract String toJson();

	public abstract boolean insertToSqlite(boolean forceOverwrite);

}
