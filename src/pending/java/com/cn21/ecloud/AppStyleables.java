package com.cn21.ecloud;

public class AppStyleables {
}
