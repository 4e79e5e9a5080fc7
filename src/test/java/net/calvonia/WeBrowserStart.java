package net.calvonia;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import cn.org.camib.www2.WeBrowser.zsrscl.R;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: Robolectric is WeBrowser's host here. It starts the app as the launcher does,
 * lets the home page open, reports progress 100 as the WebView engine would, and prints what
 * the screen shows. Left out of the normal test run: mvn -q test -Dtest=WeBrowserStart
 */
@RunWith(RobolectricTestRunner.class)
public class WeBrowserStart {

	/** Starts WeBrowser as the launcher does, and waits until the home page opens or the app says why not. */
	static ActivityController<WeBrowser> launch(Intent intent) throws InterruptedException {
		// Makes any intent look like a launcher start; the caller's extras stay on it.
		intent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		// setup() takes the activity through create, start and resume, as a real launch does.
		ActivityController<WeBrowser> controller = Robolectric.buildActivity(WeBrowser.class, intent).setup();
		WebView webView = webView(controller.get());
		// Ends on the first of these: a loaded page, a toast or a dialog.
		waitFor(() -> shadowOf(webView).getLastLoadedUrl() != null || ShadowToast.getTextOfLatestToast() != null
				|| ShadowAlertDialog.getLatestAlertDialog() != null);
		return controller;
	}

	static WebView webView(WeBrowser activity) {
		return (WebView) activity.findViewById(R.id.webView);
	}

	/** Runs the main looper until done holds: background threads post their answers to it. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// At most 200 rounds of 50 ms, about 10 s. It returns without failing if done never holds,
		// so callers assert afterwards.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			// The sleep lets background threads run; idling then runs what they posted.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The page has finished loading, as the WebView engine reports it. */
	static void pageFinished(WebView webView) {
		// Progress 100 is what the app's chrome client treats as a finished page.
		shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
	}

	@Test
	public void start() throws InterruptedException {
		WeBrowser activity = launch(new Intent()).get();
		WebView webView = webView(activity);
		pageFinished(webView);
		System.out.println("title:  " + activity.getTitle());
		System.out.println("page:   " + shadowOf(webView).getLastLoadedUrl());
		System.out.println("agent:  " + webView.getSettings().getUserAgentString());
		ViewGroup footBar = (ViewGroup) activity.findViewById(R.id.footBar);
		for (int i = 0; i < footBar.getChildCount(); i++) {
			System.out.println("footer: [" + ((Button) footBar.getChildAt(i)).getText() + "]");
		}
		// Null means no toast has been shown.
		if (ShadowToast.getTextOfLatestToast() != null) System.out.println("toast:  " + ShadowToast.getTextOfLatestToast());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null) System.out.println("dialog: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage());
	}
}
