/*
 * Shares one main-looper Handler, created at class load, for posting work to the UI thread.
 */
package net.calvonia;

import android.os.Handler;
import android.os.Looper;

public class ThreadManager {

	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	/** 主线程的Handler */
	public static Handler getMainHandler() {
		return mainHandler;
	}
}
