/*
 * Screen that shows the crash log carried by its launching Intent, which it reads through
 * CrashHandler.getCrashLog. It offers a button that copies that text to the clipboard and a close
 * button that calls CrashHandler.init with this activity.
 */
package com.cn21.yj.app.base;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cn21.yj.R;
import com.cn21.yj.app.base.view.ToastUtils;

public class YJCrashActivity extends BaseActivity2 {


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindViews, otherwise findViewById returns null and the
        // casts or the listener setup fail.
        setContentView(R.layout.yj_activity_crash);
        bindViews();
    }

    private void bindViews() {
        ((Button) findViewById(R.id.yj_crash_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button does only this; the activity's own finish is not called here.
                CrashHandler.init(YJCrashActivity.this);
            }
        });
        ((Button) findViewById(R.id.yj_crash_copy)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyCrashLog();
            }
        });
        TextView textView = (TextView) findViewById(R.id.yj_crash_text);
        textView.setText(CrashHandler.getCrashLog(this, getIntent()));
    }

    private void copyCrashLog() {
        // The log is read again from the Intent instead of the TextView, so the copied text is the
        // full source string.
        String log = CrashHandler.getCrashLog(this, getIntent());
        ClipboardManager systemService = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        systemService.setPrimaryClip(ClipData.newPlainText("错误日志", log));
        ToastUtils.show(this, "日志已复制");
    }
}
