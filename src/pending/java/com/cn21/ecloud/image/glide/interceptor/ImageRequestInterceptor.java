package com.cn21.ecloud.image.glide.interceptor;

public class ImageRequestInterceptor {
}
