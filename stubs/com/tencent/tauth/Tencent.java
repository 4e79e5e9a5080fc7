/*
 * Stand-in for the QQ SDK's Tencent (the QQ app and its SDK can't be had here): starts the QQ
 * app's share for result 10103 when it is installed, and reports what it returns to the listener.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class Tencent {

	public static final String QQ_PACKAGE = "com.tencent.mobileqq";
	public static final int REQUEST_QQ_SHARE = 10103;
	public static final String EXTRA_RESULT = "key_response";
	public static final String EXTRA_ERROR = "key_error_code";
	public static final String EXTRA_ERRMSG = "key_error_msg";

	private final String appId;

	private Tencent(String appId) {
		this.appId = appId;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		try {
			activity.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
		} catch (PackageManager.NameNotFoundException e) {
			listener.onError(new UiError(-6, "没有安装手机QQ"));
			return;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setPackage(QQ_PACKAGE);
		intent.putExtra("appid", appId);
		intent.putExtras(params);
		activity.startActivityForResult(intent, REQUEST_QQ_SHARE);
	}

	/** A share the user left without an answer is a cancel; an answer goes through handleResultData. */
	public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
		if (requestCode != REQUEST_QQ_SHARE || resultCode == Activity.RESULT_OK) return false;
		listener.onCancel();
		return true;
	}

	public static void handleResultData(Intent data, IUiListener listener) {
		if (data == null) {
			listener.onCancel();
		} else if (data.hasExtra(EXTRA_ERROR)) {
			listener.onError(new UiError(data.getIntExtra(EXTRA_ERROR, -1), data.getStringExtra(EXTRA_ERRMSG)));
		} else {
			listener.onComplete(String.valueOf(data.getStringExtra(EXTRA_RESULT)));
		}
	}
}
