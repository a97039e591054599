package com.cn21.ecloud.smartphoto.netapi;

/**
 * The big classes the smart album sorts photos into; a cover list screen shows one of them.
 */
public final class SmartPhotoConstants {
    public static final String BIG_CLASS_PERSON = "person";
    public static final String BIG_CLASS_PLACE = "place";
    public static final String BIG_CLASS_THING = "thing";

    private SmartPhotoConstants() {
    }
}
