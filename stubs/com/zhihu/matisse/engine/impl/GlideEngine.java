/*
 * Stand-in for the Matisse image picker library (com.zhihu.matisse), which no registry serves:
 * the Glide thumbnail loader option (the system picker draws its own thumbnails).
 */
package com.zhihu.matisse.engine.impl;

import com.zhihu.matisse.engine.ImageEngine;

public class GlideEngine implements ImageEngine {
}
