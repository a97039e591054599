package com.cn21.ecloud.db.dao;

/**
 * The photo-list store under the name the photo list agent holds it by; the operations
 * (insertPhoto, deleteByPath, ...) are those of PhotoFileDao.
 */
public interface PhotoDao extends PhotoFileDao {
}
