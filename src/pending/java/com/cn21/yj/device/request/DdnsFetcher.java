package com.cn21.yj.device.request;

public class DdnsFetcher {
}
