/*
 * Turns a JSON message from a web page into one WeBrowser call, picked by exact, case-sensitive
 * match on field "s", with the other fields passed as arguments. Absent fields read as "" or 0, so
 * parsing throws only on malformed or non-object JSON.
 */
package net.calvonia;

import android.content.Intent;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 把网页发来的JSON转成对WeBrowser的调用。
 * s 方法名; t 标题; d 内容; u 网址; l 图标网址; p 支付信息; o 订单号; f 标志
 */
public class JsInterface {

	public static void process(WeBrowser a, String json) throws JSONException {
		JSONObject jo = new JSONObject(json);
		String s = jo.optString("s");
		String t = jo.optString("t");
		String d = jo.optString("d");
		String u = jo.optString("u");
		String l = jo.optString("l");
		int f = jo.optInt("f");
		if ("MobilePay".equals(s)) {
			a.MobilePay(jo.optString("p"), u, jo.optString("o"));
		} else if ("ShareMail".equals(s)) {
			a.ShareMail(t, d);
		} else if ("ShareSms".equals(s)) {
			a.ShareSms(d);
		} else if ("shareWeibo".equals(s)) {
			// An empty "l" skips the download and passes a null bitmap; otherwise the image loads
			// on this thread before the call and may still be null.
			a.shareWeibo(a, l, t, u, d, f, "".equals(l) ? null : new HttpUtils(a).loadBitmap(l));
		} else if ("shareQQ".equals(s)) {
			a.shareQQ(a, l, t, u, d, f);
		} else if ("Qread".equals(s)) {
			a.Qread();
		} else if ("showNotification".equals(s)) {
			a.showNotification(json);
		} else if ("showAlert".equals(s)) {
			a.showAlert(d);
		} else if ("addShortcut".equals(s)) {
			a.addShortcut(Intent.ShortcutIconResource.fromContext(a, WeBrowser.IconId()), t, Uri.parse(u));
		} else if ("delDownloads".equals(s)) {
			a.delDownloads(null);
		} else {
			a.iLog("JsInterface: unknown " + s);
		}
	}
}
