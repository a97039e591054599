package com.cn21.ecloud.base;

/**
 * Width of the display in pixels.
 */
public class ScreenInfo extends SharedState {
}
