/*
 * Downloads an image over HTTP and decodes it to a Bitmap, giving null instead of an exception on
 * any failure.
 */
package net.calvonia;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

	Context mContext;

	public HttpUtils(Context c) {
		mContext = c;
	}

	/** 下载图片，失败时返回null */
	public Bitmap loadBitmap(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// With both limits at 10000 ms, a stalled connect or read throws and ends in the null
			// return.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream is = conn.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			is.close();
			conn.disconnect();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
