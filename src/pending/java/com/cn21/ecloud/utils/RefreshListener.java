package com.cn21.ecloud.utils;

public class RefreshListener {
}
