/*
 * Binds a transferTable record id to a TransferDao so callers can read or change that one row
 * without passing the id around. Each method goes to the database on every call and nothing is
 * cached, so getContextString returns null once the row is deleted.
 */
package com.cn21.ecloud.transfer.db;

import android.content.ContentValues;

import com.cn21.ecloud.transfer.db.dao.TransferDao;

import java.io.IOException;

/**
 * @ClassName TransferHandle
 * @Description 通过记录ID操作transferTable中的一条记录
 */
public final class TransferHandle {
	private long recordId;
	private TransferDao dao;

	public TransferHandle(TransferDao dao, long recordId) {
		this.dao = dao;
		this.recordId = recordId;
	}

	public String getContextString() throws IOException {
		TransferRecord record = this.dao.findById(this.recordId);
		if (record != null)
			return record.contextString;
		else
			return null;
	}

	public boolean delete() {
		return this.dao.deleteById(recordId);
	}

	public void update(ContentValues values) {
		this.dao.updateRecord(this.recordId, values);
	}

	@SuppressWarnings("deprecation")
	public void setContextString(String contextString) throws IOException {
		this.dao.updateContextString(this.recordId, contextString);
	}

	public void setLastState(int lastState) {
		this.dao.updateLastState(this.recordId, lastState);
	}
}
