/*
 * Creates a share link for one file in the background and, when sharing to WeChat, replies with it
 * as a web-page message carrying a thumbnail. doInBackground requests the link, then puts a
 * placeholder bitmap on the host fragment. For file types 1 and 3 that bitmap comes from the
 * cached thumbnail, otherwise from the file's type icon, with the app icon as fallback. On the
 * main thread, if the host is still alive, showResult dismisses the loading dialog. It then
 * replies through GetMessageFromWX.Resp and finishes the activity, shows a not-supported toast for
 * the other target, or shows the host's message for the stored error.
 */
package com.cn21.ecloud.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.Toast;

import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.ShareLink;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.service.StorageManager2;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.BitmapUtils;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.FileIconResolver;
import com.cn21.msclib.HelperWrap;
import com.tencent.mm.opensdk.modelmsg.GetMessageFromWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.platformtools.Util;

/**
 * 
 * 分享文件
 *
 */
class ShareFileTask extends BaseAsyncTask<Object, Integer, ShareLink> {

	final ChooseFileFragment host;
	final File file;
	final boolean shareToWeChat;	// 分享到微信时为true，为其他时为false。以便做出不同显示
	private LoadingDialog progressDialog = null;
	/**
	 * Holds only a link-creation failure; it stays null when the service returns null without
	 * throwing, and getShareErrorMessage then receives null.
	 */
	private Throwable error;
	
	ShareFileTask(ChooseFileFragment host, BaseActivity context, File file, boolean shareToWeChat) {
		super(context);
		this.host = host;
		this.file = file;
		this.shareToWeChat = shareToWeChat;
	}

	@Override
	protected ShareLink doInBackground(Object... params) {
		return loadShareLink(params);
	}

	protected ShareLink loadShareLink(Object... params) {
		ShareLink shareLink = null;
		try {
			initPlatformService();
			shareLink = mPlatformService.createShareLink(file.id, Short.valueOf((short) 1));
		} catch (Exception e) {
			error = e;
			CommonUtils.logException(e);
		}
		// The placeholder is built even when the link request failed, because a separate try
		// guards it; any failure here falls back to the app icon.
		try {
			StorageManager2 smgr = StorageManager2.getInstance();
			String cacheFolder = smgr.getImageCachePath();
			// 生成imgCache存储路径
			java.io.File imageCacheFile = new java.io.File(new java.io.File(cacheFolder), "litimg_" + file.id + ".tmp");
			
			if (file.type == 1 || file.type == 3) {
				// Decodes the cached thumbnail file scaled to 150x150, then lets processThumbnail
				// adjust it using the file and its path.
				host.placeholderBitmap = BitmapUtils.getBitmapWithScale(imageCacheFile.getPath(), 150, 150);
				host.placeholderBitmap = BitmapUtils.processThumbnail(file, imageCacheFile.getAbsolutePath(), host.placeholderBitmap);
			} else {
				host.placeholderBitmap = BitmapFactory.decodeResource(host.getActivity().getResources(), FileIconResolver.getInstance().getIconId(file.name));
			}
		} catch (Exception e) {
			CommonUtils.logException(e);
			host.placeholderBitmap = BitmapFactory.decodeResource(host.getActivity().getResources(), R.drawable.icon);
		}

		return shareLink;
	}

	protected void showResult(ShareLink result) {
		super.onPostExecute(result);
		
		// Returns before touching the dialog or any view when the fragment has no activity, its
		// activity is finishing, or the fragment is destroyed.
		if (host.getActivity() == null || host.getActivity().isFinishing() || host.isDestroyed) {
			return;
		}
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		if (result != null && !TextUtils.isEmpty(result.url)) {
			if (shareToWeChat) {
				WXMediaMessage msg = new WXMediaMessage();
				GetMessageFromWX.Resp req = new GetMessageFromWX.Resp();
				boolean b = false;
				IWXAPI api = WXAPIFactory.createWXAPI(host.getActivity(), new String(HelperWrap.sacdb3()));
		        WXWebpageObject wxpo = new WXWebpageObject();
		        wxpo.webpageUrl = result.url;
		        msg.mediaObject = wxpo;
		        msg.title = host.getActivity().getResources().getString(R.string.app_name);
		        msg.description = TextUtils.isEmpty(file.name)? host.getActivity().getResources().getString(R.string.app_name) + "分享的文件": file.name;
		        // The 150x150 copy is made before the host's placeholder bitmap is recycled; after
		        // this line, that shared bitmap can no longer be drawn.
		        Bitmap thumb = Bitmap.createScaledBitmap(host.placeholderBitmap, 150, 150, true);		        
		        host.placeholderBitmap.recycle();		        
		        msg.thumbData = Util.bmpToByteArray(thumb, true);
		        
		        // The transaction comes from the host so that the response is matched to the
		        // request WeChat sent to the app.
		        req.transaction = host.getWxTransaction();
		        req.message = msg;
		        b = api.sendResp(req);
		        // The activity finishes whether or not sendResp succeeded; on failure, a toast
		        // follows using the finishing activity as context.
		        host.getActivity().finish();
		        if (!b) {
		        	Toast.makeText(host.getActivity(), "读取文件失败，请稍后重试", Toast.LENGTH_SHORT).show();
		        }
			} else {
				Toast.makeText(host.getActivity(), "易信暂不支持该功能", Toast.LENGTH_SHORT).show();
			}
		} else {
			String errorString = host.getShareErrorMessage(error);
			Toast.makeText(host.getActivity(), errorString, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onPostExecute(ShareLink result) {
		showResult(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = new LoadingDialog(host.getActivity());
		progressDialog.setMessage("读取文件中...");
		progressDialog.setOnCancelListener(new CancelShareListener(this));
		// The dialog is always created and wired to cancel the task, but it is shown only when the
		// host is not already loading.
		if (!host.isLoading) {
			progressDialog.show();
		}
	}

	@Override
	public void onCancelled() {
		// Dismisses only while the activity is present and not finishing, then hands on to the
		// base class's onCancelled.
		if (host.getActivity() != null && !host.getActivity().isFinishing() && progressDialog != null) {
			progressDialog.dismiss();
		}
		super.onCancelled();
	}
	
}
