package com.cn21.ecloud.image.loader.progress;

public class ProgressInterceptor {
}
