/*
 * Click handler that only hides the home fragment's error header.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

class	HomeRefreshClickListener implements View.OnClickListener {

		final HomeCloudFileFragment homeFragment;

		HomeRefreshClickListener(HomeCloudFileFragment fragment) {
			this.homeFragment = fragment;
		}

		@Override
		public void onClick(View v) {
			homeFragment.hideErrorHeader();
		}

	}
