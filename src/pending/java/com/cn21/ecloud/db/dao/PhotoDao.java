package com.cn21.ecloud.db.dao;

public class PhotoDao {
}
