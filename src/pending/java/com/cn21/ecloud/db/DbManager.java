package com.cn21.ecloud.db;

public class DbManager {
}
