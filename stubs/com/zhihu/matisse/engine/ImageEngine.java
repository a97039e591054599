/*
 * Stand-in for the Matisse image picker library (com.zhihu.matisse), which no registry serves:
 * the thumbnail loader the library's grid would use.
 */
package com.zhihu.matisse.engine;

public interface ImageEngine {
}
