/*
 * Runs both ends of an NFC Beam exchange used to share one cloud file. In both modes, whenever the
 * adapter is enabled, it registers a push of an NDEF message holding "shareReq:" plus the local
 * user name; the registration happens in onCreate and onResume and is cleared in onDestroy. Opened
 * from settings (extra isFromSettingNFCShare true), it keeps the hint layout and may send the user
 * to NFC settings. Opened to share, it hides the hint and reads shareFileId. When an
 * ACTION_NDEF_DISCOVERED intent reaches onResume, it takes the peer's user name and calls
 * ShareHelper.sendToUser with that file. nfcAdapter stays null below API 14 or on devices without
 * NFC, and every NFC step checks for that.
 */
package com.cn21.ecloud.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.NfcEvent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.R;
import com.cn21.ecloud.api.ShareHelper;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.ConfirmDialog;
import com.cn21.ecloud.ui.widget.HeadView;
import com.cn21.ecloud.utils.AppPreferences;
import com.cn21.ecloud.utils.CommonUtils;

import java.nio.charset.Charset;

/**
 * Sends a share request to another device via NFC Beam.
 *
 */
@SuppressLint("NewApi")
public class NFCShareActivity extends BaseActivity {

    private NfcAdapter nfcAdapter;
    private ShareHelper shareManager;
    private ShareHelper.ShareCallback shareManagerListener;
    private HeadView headView = null;
    /**
     * Set from the intent in initView; when true, onResume ignores received NDEF intents.
     */
    boolean isFromSettingNfcShare = false;
    /**
     * File to share; it is 0 when the intent carries no shareFileId.
     */
    private long shareFileId;
    private LinearLayout nfcHintLayout;

    private void initShareManager() {
        shareManager = new ShareHelper(this);
        shareManagerListener = new NfcShareCallback(this);
        shareManager.setCallback(shareManagerListener);
    }

    private View.OnClickListener mOnClickListener = new NfcShareHeadClickListener(this);

    private void initView() {
        headView = new HeadView(this);

        headView.mHTitle.setText(getResources().getString(R.string.nfc_share_req));
        headView.mLeftImage.setOnClickListener(mOnClickListener);
        headView.mRightImage.setVisibility(View.GONE);
        headView.mHBottomLine.setBackgroundColor(Color.parseColor("#2e303c"));
        headView.mHBottomLine.setVisibility(View.GONE);
        headView.setHeaderColor(Color.parseColor("#00ffffff"));

        nfcHintLayout = (LinearLayout)findViewById(R.id.nfc_share_hint_layout);
        // Read after onCreate has already registered the push callbacks, so that registration does
        // not depend on the mode.
        isFromSettingNfcShare = getIntent().getBooleanExtra("isFromSettingNFCShare", false);

        if (isFromSettingNfcShare) {
            // In settings mode a missing adapter only leaves the hint layout visible, with no
            // toast.
            if ((nfcAdapter != null) && (!nfcAdapter.isEnabled())) {
                // 引导用户开启NFC
                openNfcSettings();
            }
        }
        else {
            nfcHintLayout.setVisibility(View.GONE);
            shareFileId = getIntent().getLongExtra("shareFileId", 0);
            if (null == nfcAdapter) {
                Toast.makeText(getApplicationContext(), "抱歉，您的机器不支持NFC功能", Toast.LENGTH_SHORT).show();
            }
            else {
                // An adapter that is present but disabled gets a dialog, while an enabled one gets
                // the instructions for the other user.
                if (!nfcAdapter.isEnabled()) {
                    // 提示用户到设置界面打开NFC
                    showNfcDisabledDialog();

                } else {
                    showBeamHintDialog();
                }
            }
        }
    }

    private void showNfcDisabledDialog() {
        // Both buttons' listeners receive this dialog instance so they can act on it.
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setIconResAndTitle(R.drawable.confirm_dialog_icon, "NFC功能未开启，请先开启", null);
        dialog.setConfirmButton(null, new NfcShareConfirmClickListener(this, dialog));
        dialog.setCancelButton(null, new NfcShareCancelListener(this, dialog));
        dialog.show();
    }

    private void showBeamHintDialog() {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setIconResAndTitle(R.drawable.confirm_dialog_icon, "请被分享者在星河网盘\"设置\"页面中点击\"接收NFC分享\"进入页面，按提示完成分享。", null);
        dialog.setConfirmButton(null, new NfcShareDismissListener(this, dialog));
        dialog.setCancelButton(null, new NfcShareConfirmExitListener(this, dialog));
        dialog.show();
    }
    
    /**
     * Picks the settings action by SDK level: 14–15 use NFCSHARING_SETTINGS, 16 and up use
     * NFC_SETTINGS, and anything lower uses the wireless settings. For example, SDK 15 opens the
     * NFC sharing screen. If no activity handles the action, startActivity throws and the user
     * gets the unsupported toast.
     */
    final void openNfcSettings() {
        try {
            int sdk = android.os.Build.VERSION.SDK_INT;
            String nfcIntentConst = null;
            if (sdk >= 14 && sdk < 16) {
                nfcIntentConst = "android.settings.NFCSHARING_SETTINGS";
            } else if (sdk >= 16) {
                nfcIntentConst = "android.settings.NFC_SETTINGS";
            } else {
                nfcIntentConst = "android.settings.WIRELESS_SETTINGS";
            }
            
            Intent intent_gotoNfcSetting = new Intent(nfcIntentConst);
            intent_gotoNfcSetting.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent_gotoNfcSetting);
        } catch (Exception ex) {
            CommonUtils.logException(ex);
            Toast.makeText(getApplicationContext(), "抱歉，您的机器不支持NFC功能", Toast.LENGTH_SHORT).show();
        }
        
    }
    
    /**
     * Needs a non-null nfcAdapter, which both callers check first; registering again in onResume
     * replaces the earlier callbacks for this activity.
     */
    @SuppressLint("NewApi")
    private void enableNfcPush() {
        // Register callback for creating NdefMessages
        nfcAdapter.setNdefPushMessageCallback(new NfcShareCreateMessageCallback(this), this);

        // Register callback for determining when push message has been sent
        nfcAdapter.setOnNdefPushCompleteCallback(new NfcSharePushCompleteCallback(this), this);
    }

    /**
     * Called for each beam. The payload is the "shareReq:" prefix plus the user name with its
     * email domain stripped, encoded in the platform default charset, which handleNdefIntent
     * decodes the same way.
     */
    public NdefMessage createNdefMessage(NfcEvent event) {
        String txt = "shareReq:" + CommonUtils.stripEmailDomain(AppPreferences.getUserName(this));
        NdefMessage msg = new NdefMessage(
                new NdefRecord[]{
                        createNdefRecord("application/com.cn21.ecloud.beam", txt.getBytes())
                }
        );
        return msg;
    }

    /**
     * Creates a custom MIME type encapsulated in an NDEF record
     *
     * @param mimeType
     */
    public NdefRecord createNdefRecord(String mimeType, byte[] payload) {
        // MIME type bytes are US-ASCII, the record id is empty and the payload is used as given.
        byte[] mimeBytes = mimeType.getBytes(Charset.forName("US-ASCII"));
        NdefRecord mimeRecord = new NdefRecord(
                NdefRecord.TNF_MIME_MEDIA, mimeBytes, new byte[0], payload);
        return mimeRecord;
    }

    /**
     * Only the first message and its first record are read. For example, payload "shareReq:user01"
     * gives userId "user01", and replace removes every occurrence of the prefix, not only the
     * leading one. If userId equals the local stripped user name, the share is refused with a
     * toast.
     */
    void handleNdefIntent(Intent intent) {
        Parcelable[] rawMsgs = intent.getParcelableArrayExtra(
                NfcAdapter.EXTRA_NDEF_MESSAGES);
        // only one message sent during the beam
        NdefMessage msg = (NdefMessage) rawMsgs[0];
        try {
            NdefRecord record = msg.getRecords()[0];
            String txt = new String(record.getPayload());
            if (!TextUtils.isEmpty(txt) && txt.startsWith("shareReq:")) {
                Toast.makeText(getApplicationContext(), "接收分享请求成功，请等待分享", Toast.LENGTH_LONG).show();

                String userId = txt.replace("shareReq:", "");
                if (userId.equals(CommonUtils.stripEmailDomain(AppPreferences.getUserName(this)))) {
                    Toast.makeText(this, "暂不支持给自己分享", Toast.LENGTH_LONG).show();
                }
                else {
                    // The file id comes from the launching intent, so 0 is sent when none was
                    // given.
                    shareManager.sendToUser(shareFileId, userId, "", false);
                    Logger2.i("NFCShareActivity", String.valueOf(shareFileId));
                }
            }
            else {
                Toast.makeText(getApplicationContext(), "接收分享请求失败，请重试", Toast.LENGTH_LONG).show();
            }

            // Clear the action so the intent is not handled again on resume
            setIntent(getIntent().setAction(null));
        } catch (Exception ex) {
            CommonUtils.logException(ex);
        }

    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nfc_share);

        // Check for available NFC Adapter
        if (Build.VERSION.SDK_INT >= 14) {
            // Beam push callbacks need API 14, so below that nfcAdapter stays null and every NFC
            // path is skipped.
            nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        }

        if ((nfcAdapter != null) && (nfcAdapter.isEnabled())) {
            enableNfcPush();
        }

        // initShareManager runs in onCreate, so shareManager exists before onResume can handle an
        // NDEF intent.
        initView();
        initShareManager();
    }

    @Override
    public void onDestroy() {
        // Unregisters both callbacks before dropping the adapter; failures are only logged, so
        // super.onDestroy still runs.
        if (nfcAdapter != null) {
            try {
                nfcAdapter.setNdefPushMessageCallback(null, this);
                nfcAdapter.setOnNdefPushCompleteCallback(null, this);
            } catch (Exception ex) {
                CommonUtils.logException(ex);
            }
            
            nfcAdapter = null;
        }
        super.onDestroy();
    }

    public void onNdefPushComplete(NfcEvent event) {
        // Handed to mHandler as message 1209 instead of acting here, because the platform may call
        // this off the main thread.
        mHandler.obtainMessage(1209).sendToTarget();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent lets the onResume that follows see the new NDEF discovery through
        // getIntent.
        setIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();

        if ((nfcAdapter != null) && (nfcAdapter.isEnabled())) {
            enableNfcPush();
        }

        Intent intent = getIntent();

        // Only the file-sharing mode acts on a received message.
        if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(intent.getAction()) && (!isFromSettingNfcShare)) {
            handleNdefIntent(intent);
        }

    }

    /**
     * Created at construction, so it exists before any push can complete.
     */
    private final Handler mHandler = new NfcShareHandler(this);
}
