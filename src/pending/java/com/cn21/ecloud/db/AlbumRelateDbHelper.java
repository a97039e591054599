package com.cn21.ecloud.db;

public class AlbumRelateDbHelper {
}
