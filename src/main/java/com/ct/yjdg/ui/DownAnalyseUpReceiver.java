package com.ct.yjdg.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * UIM variant of the code submission: instead of the typed code it waits for the downlink
 * verification SMS, takes the code out of it and submits it with DownAnalyseUpTask. If no SMS
 * with a code arrives within WAIT_MILLIS (or the app may not receive SMS), onFailed runs.
 * execute() may be called from any thread; callbacks run on the UI thread.
 */
class DownAnalyseUpReceiver extends BroadcastReceiver {
    static final String SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";
    static final long WAIT_MILLIS = 60 * 1000;
    /** A verification code is a run of 4 to 8 digits standing on its own. */
    private static final Pattern CODE = Pattern.compile("(?<!\\d)(\\d{4,8})(?!\\d)");

    private final ChinaTelecomYjdgActivity activity;
    private final Runnable onFailed;
    private final Runnable onSuccess;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean done;

    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            if (finish()) {
                if (onFailed != null) {
                    onFailed.run();
                }
            }
        }
    };

    DownAnalyseUpReceiver(ChinaTelecomYjdgActivity activity, Runnable onFailed, Runnable onSuccess) {
        this.activity = activity;
        this.onFailed = onFailed;
        this.onSuccess = onSuccess;
    }

    void execute() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                IntentFilter filter = new IntentFilter(SMS_RECEIVED);
                filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY - 1);
                activity.registerReceiver(DownAnalyseUpReceiver.this, filter);
                handler.postDelayed(timeout, WAIT_MILLIS);
            }
        });
    }

    /** Words the operator puts before the code ("验证码", "随机密码", "密码"). */
    private static final String[] CODE_WORDS = {"验证码", "密码"};

    /**
     * Returns the verification code in an SMS body, or null when it has none: the first run of 4
     * to 8 digits after a code word, or in the whole body when it has no code word (so service
     * numbers such as 10001 written before the code are skipped).
     */
    static String extractCode(String body) {
        if (body == null) {
            return null;
        }
        for (String word : CODE_WORDS) {
            int at = body.indexOf(word);
            if (at >= 0) {
                Matcher m = CODE.matcher(body.substring(at + word.length()));
                if (m.find()) {
                    return m.group(1);
                }
            }
        }
        Matcher m = CODE.matcher(body);
        return m.find() ? m.group(1) : null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        Object[] pdus = extras != null ? (Object[]) extras.get("pdus") : null;
        if (pdus == null) {
            return;
        }
        StringBuilder body = new StringBuilder();
        for (Object pdu : pdus) {
            SmsMessage message = SmsMessage.createFromPdu((byte[]) pdu);
            if (message != null && message.getMessageBody() != null) {
                body.append(message.getMessageBody());
            }
        }
        String code = extractCode(body.toString());
        if (code != null && finish()) {
            new DownAnalyseUpTask(activity, onFailed, onSuccess).execute(code);
        }
    }

    /** Stops waiting; true only for the first caller, so exactly one outcome is reported. */
    private boolean finish() {
        if (done) {
            return false;
        }
        done = true;
        handler.removeCallbacks(timeout);
        try {
            activity.unregisterReceiver(this);
        } catch (IllegalArgumentException ignored) {
            // never registered
        }
        return true;
    }
}
