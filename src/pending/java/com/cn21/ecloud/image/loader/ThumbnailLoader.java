package com.cn21.ecloud.image.loader;

public class ThumbnailLoader {
}
