package com.cn21.ecloud.image.glide;

public class OkHttpUrlLoader {
}
