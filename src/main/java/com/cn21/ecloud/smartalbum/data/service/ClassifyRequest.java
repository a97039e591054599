package com.cn21.ecloud.smartalbum.data.service;

/**
 * A request about the photo classification of a space (the family, or 0 for the personal cloud).
 */
public class ClassifyRequest {
    public long familyId;
}
