/*
 * Stand-in for the Matisse image picker library (com.zhihu.matisse), which no registry serves:
 * where captured photos go (public directory or not, and the FileProvider authority).
 */
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {
    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
