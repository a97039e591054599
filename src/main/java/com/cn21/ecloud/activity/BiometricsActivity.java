/*
 * Activity that only runs the base-class creation and adds no behaviour of its own.
 */
package com.cn21.ecloud.activity;

import android.os.Bundle;

import com.cn21.ecloud.base.BaseActivity;

public class BiometricsActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
