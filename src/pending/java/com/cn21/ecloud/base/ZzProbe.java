package com.cn21.ecloud.base;
public class ZzProbe {}
