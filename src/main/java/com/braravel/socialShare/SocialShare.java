/*
 * Connects ShareSDK sharing to the game. A share request is posted to a Handler as message kind 4,
 * and the Handler opens the ShareAllGird grid with an Intent built by getShareIntent. That Intent
 * names this class as its callback. The WeiboActionListener callbacks post kinds 1 (done), 2
 * (error) and 3 (cancelled) back to the same Handler, which reports result codes to native code
 * and shows a toast. The constructor starts the SDK and copies the bundled share image into app
 * storage, and onDestroy stops the SDK.
 */
package com.braravel.socialShare;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.sharesdk.framework.AbstractWeibo;
import cn.sharesdk.framework.WeiboActionListener;
import cn.sharesdk.onekeyshare.ShareAllGird;

import com.braravel.utils.KylinHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;

@SuppressLint("HandlerLeak")
public class SocialShare implements WeiboActionListener {
	/**
	 * Path of the local share image, set by initImagePath and null when that failed.
	 */
	String savePath = null;
	/**
	 * Runs on the Looper of the thread that built this object. arg1 picks the kind and arg2
	 * carries the SDK action code.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Cases 1, 3 and 4 overwrite this name, and case 2 appends it. For example, arg1 2
			// with arg2 9 shows the failure text followed by ACTION_SHARE.
			String text = actionToString(msg.arg2);
			switch (msg.arg1) {
			case 1: {
				// 成功
				text = "分享成功";
				// Codes reported to native code are 0 for success, 1 for failure and 2 for cancel.
				KylinHelper.nativeSocialShareResult(0);
			}
				break;
			case 2: {
				// 失败
				text = "分享失败" + text;
				KylinHelper.nativeSocialShareResult(1);
			}
				break;
			case 3: {
				// 取消
				text = "取消分享";
				KylinHelper.nativeSocialShareResult(2);
			}
				break;
			case 4: {
				// 分享
				text = "";
				ShareMessage shareMessage = (ShareMessage) msg.obj;
				// Opening the grid here, rather than in sendShareMsg, keeps the UI work on the
				// handler's thread.
				showShare(shareMessage.text, shareMessage.useLocalImage,
						shareMessage.imagePath);
			}
			default:
				break;
			}
			if (text != "") {
				Toast.makeText(KylinHelper.context, text, Toast.LENGTH_SHORT)
						.show();
			}
		}
	};

	/**
	 * KylinHelper.context must already be set, as KylinHelper.init does before building this
	 * object.
	 */
	public SocialShare() {
		AbstractWeibo.initSDK(KylinHelper.context);
		initImagePath();
	}
	
	public void onDestroy() {
		AbstractWeibo.stopSDK(KylinHelper.context);
	}

	/**
	 * Always passes silent true and no platform name to the grid.
	 */
	public void showShare(String text, boolean useLocalImage, String imagePath) {
		Intent i = getShareIntent(true, null, text, useLocalImage, imagePath);
		new ShareAllGird(KylinHelper.context).show(i);
	}

	/**
	 * Only posts message kind 4, so callers on other threads can use it and showShare still runs
	 * on the handler's thread.
	 */
	public void sendShareMsg(String text, boolean useLocalImage,
			String imagePath) {
		Message msg = new Message();
		msg.arg1 = 4;
		msg.obj = new ShareMessage(text, useLocalImage, imagePath);
		handler.sendMessage(msg);
	}

	/**
	 * With useLocalImage the caller's imagePath is ignored and the bundled copy at savePath is
	 * sent, which is null if preparing it failed.
	 */
	private Intent getShareIntent(boolean silent, String platform, String text,
			boolean useLocalImage, String imagePath) {
		Intent i = new Intent();

		String appName = "白富美大战贪官";
		i.putExtra("notif_title", appName);
		i.putExtra("title", appName);
		i.putExtra("text", text);
		if (useLocalImage) {
			i.putExtra("imagePath", savePath);
		} else {
			i.putExtra("imageUrl", imagePath);
		}
		if (platform != null) {
			i.putExtra("platform", platform);
		}
		i.putExtra("silent", silent);
		i.putExtra("callback", SocialShare.class.getName());
		return i;
	}

	/**
	 * Posts kind 1 so the toast and the native report run on the handler's thread. The result map
	 * res is not used.
	 */
	@Override
	public void onComplete(AbstractWeibo weibo, int action,
			HashMap<String, Object> res) {
		Message msg = new Message();
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = weibo;
		handler.sendMessage(msg);
	}

	@Override
	public void onCancel(AbstractWeibo weibo, int action) {
		Message msg = new Message();
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = weibo;
		handler.sendMessage(msg);
	}

	@Override
	public void onError(AbstractWeibo weibo, int action, Throwable t) {
		// The trace is logged here because only the action code reaches the handler.
		t.printStackTrace();
		Message msg = new Message();
		msg.arg1 = 2;
		msg.arg2 = action;
		msg.obj = weibo;
		handler.sendMessage(msg);
	}

	/**
	 * Maps listener action codes to names for the failure toast. Codes 3 and 4, and any code not
	 * listed, give UNKNOWN.
	 */
	public static String actionToString(int action) {
		switch (action) {
		case 1:
			return "ACTION_AUTHORIZING";
		case 2:
			return "ACTION_GETTING_FRIEND_LIST";
		case 6:
			return "ACTION_FOLLOWING_USER";
		case 5:
			return "ACTION_SENDING_DIRECT_MESSAGE";
		case 7:
			return "ACTION_TIMELINE";
		case 8:
			return "ACTION_USER_INFOR";
		case 9:
			return "ACTION_SHARE";
		default: {
			return "UNKNOWN";
		}
		}
	}

	/**
	 * Carries the share arguments through Message.obj from sendShareMsg to the handler.
	 */
	public static class ShareMessage {
		String text;
		boolean useLocalImage;
		String imagePath;

		public ShareMessage(String text, boolean useLocalImage, String imagePath) {
			super();
			this.text = text;
			this.useLocalImage = useLocalImage;
			this.imagePath = imagePath;
		}

	}

	/*
	 * 存放图片路径
	 */
	private void initImagePath() {
		// Creates the share directory, then copies the asset share/share.jpg into it, re-encoded
		// as JPEG at quality 100. A file that already exists is kept as is.
		try {
			savePath = KylinHelper.context.getFilesDir().getAbsolutePath()
					+ "/share";
			File file = new File(savePath);
			if (!file.exists()) {
				file.mkdirs();
			}
			// savePath first held the directory and now becomes the image file path.
			savePath = KylinHelper.context.getFilesDir().getAbsolutePath()
					+ "/share" + "/share.jpg";
			File imageFile = new File(savePath);
			if (!imageFile.exists()) {
				imageFile.createNewFile();
				InputStream is = KylinHelper.context.getResources().getAssets()
						.open("share/share.jpg");
				Bitmap pic = BitmapFactory.decodeStream(is);
				FileOutputStream fos = new FileOutputStream(imageFile);
				pic.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				is.close();
				fos.flush();
				fos.close();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			// Any failure leaves savePath null, so later local-image shares pass a null path.
			savePath = null;
		}

	}
}
