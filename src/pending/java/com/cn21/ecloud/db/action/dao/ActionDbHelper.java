package com.cn21.ecloud.db.action.dao;

public class ActionDbHelper {
}
