package com.cn21.ecloud.ui.widget;

/**
 * Click listener that drops repeated taps: a click within MIN_CLICK_DELAY_TIME of the last
 * accepted one does not reach onNoMultiClick. The name most screens use for
 * DebouncedClickListener.
 */
public abstract class NoMultiClickListener extends DebouncedClickListener {
}
