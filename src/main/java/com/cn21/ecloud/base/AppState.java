package com.cn21.ecloud.base;

import com.cn21.ecloud.analysis.bean.Album;

/**
 * The album that is open.
 */
public class AppState extends SharedState {
}
