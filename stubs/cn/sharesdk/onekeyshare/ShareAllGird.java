package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import cn.sharesdk.framework.WeiboActionListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;

/**
 * Stand-in for ShareSDK's one-key share grid (no real platform is reached): a dialog shows the
 * title, the text and the local image path or the image URL. Its share button completes the share,
 * or fails it when the local image is missing; its cancel button cancels. The outcome goes, with
 * the action ACTION_SHARE, to a new instance of the listener class that the "callback" extra names.
 */
public class ShareAllGird {
	public static final int ACTION_SHARE = 9;
	private final Context context;

	public ShareAllGird(Context context) {
		this.context = context;
	}

	public void show(final Intent intent) {
		final boolean local = intent.hasExtra("imagePath");
		final String image = intent.getStringExtra(local ? "imagePath" : "imageUrl");
		new AlertDialog.Builder(context)
				.setTitle(intent.getStringExtra("title"))
				.setMessage(intent.getStringExtra("text") + "\n" + image)
				.setPositiveButton("分享", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (local && (image == null || !new File(image).isFile())) {
							listener(intent).onError(null, ACTION_SHARE, new FileNotFoundException(image));
						} else {
							listener(intent).onComplete(null, ACTION_SHARE, new HashMap<String, Object>());
						}
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						listener(intent).onCancel(null, ACTION_SHARE);
					}
				})
				.show();
	}

	private static WeiboActionListener listener(Intent intent) {
		try {
			return (WeiboActionListener) Class.forName(intent.getStringExtra("callback"))
					.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
