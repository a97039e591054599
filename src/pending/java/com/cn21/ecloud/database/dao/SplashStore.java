package com.cn21.ecloud.database.dao;

public class SplashStore {
}
