/*
 * Stand-in for the Weibo share SDK (the Weibo app and its SDK can't be had here): asks the
 * PackageManager for the Weibo app, starts its share with the message's fields, and reads its
 * answer from the intent it comes back with.
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.sina.weibo.sdk.api.WebpageObject;

public class WeiboShareSDK {

	public static final String WEIBO_PACKAGE = "com.sina.weibo";
	public static final String ACTION_SHARE = "com.sina.weibo.sdk.action.ACTION_WEIBO_ACTIVITY";
	public static final String EXTRA_ERRCODE = "_weibo_resp_errcode";
	public static final String EXTRA_ERRMSG = "_weibo_resp_errstr";

	public static IWeiboShareAPI createWeiboAPI(final Context context, final String appKey) {
		return new IWeiboShareAPI() {
			PackageInfo weiboApp() {
				try {
					return context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
				} catch (PackageManager.NameNotFoundException e) {
					return null;
				}
			}

			public boolean registerApp() {
				Intent intent = new Intent("com.sina.weibo.sdk.Intent.ACTION_WEIBO_REGISTER");
				intent.setPackage(WEIBO_PACKAGE);
				intent.putExtra("_weibo_appKey", appKey);
				context.sendBroadcast(intent);
				return true;
			}

			public boolean isWeiboAppInstalled() {
				return weiboApp() != null;
			}

			public int getWeiboAppSupportAPI() {
				PackageInfo info = weiboApp();
				return info == null ? -1 : info.versionCode;
			}

			public boolean sendRequest(Activity activity, SendMessageToWeiboRequest request) {
				WebpageObject page = request.message.mediaObject;
				Intent intent = new Intent(ACTION_SHARE);
				intent.setPackage(WEIBO_PACKAGE);
				intent.putExtra("_weibo_appKey", appKey);
				intent.putExtra("_weibo_transaction", request.transaction);
				intent.putExtra("identify", page.identify);
				intent.putExtra("title", page.title);
				intent.putExtra("description", page.description);
				intent.putExtra("actionUrl", page.actionUrl);
				intent.putExtra("defaultText", page.defaultText);
				intent.putExtra("thumbImage", page.thumbImage);
				activity.startActivity(intent);
				return true;
			}

			public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response response) {
				if (intent == null || !intent.hasExtra(EXTRA_ERRCODE)) return false;
				BaseResponse resp = new BaseResponse();
				resp.errCode = intent.getIntExtra(EXTRA_ERRCODE, -1);
				resp.errMsg = intent.getStringExtra(EXTRA_ERRMSG);
				response.onResponse(resp);
				return true;
			}
		};
	}
}
