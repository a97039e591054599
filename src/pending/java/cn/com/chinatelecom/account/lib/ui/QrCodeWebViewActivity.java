package cn.com.chinatelecom.account.lib.ui;

// SKELETON
public class QrCodeWebViewActivity {
}
