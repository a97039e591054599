package com.cn21.ecloud.image;

public class ThumbnailUrlHelper {
}
