/*
 * Handles sign-check results: onPostExecute casts the result to UserSignCheckResult, passes it to
 * the superclass handler, and then calls onSignSuccess on the owning SignFragment.
 */
package com.cn21.ecloud.activity.fragment;

import com.cn21.ecloud.analysis.bean.UserSignCheckResult;
import com.cn21.ecloud.common.base.SimpleResultCallback;

class SignCallback extends SimpleResultCallback {

    final SignFragment owner;

    SignCallback(SignFragment owner) {
        this.owner = owner;
    }

    public void onSignChecked(UserSignCheckResult result) {
        super.onPostExecute(result);
        owner.onSignSuccess();
    }

    @Override
    public void onPostExecute(Object o) {
        onSignChecked((UserSignCheckResult) o);
    }
}
