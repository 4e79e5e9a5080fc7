package net.calvonia;

import static net.calvonia.WeBrowserStart.launch;
import static net.calvonia.WeBrowserStart.pageFinished;
import static net.calvonia.WeBrowserStart.waitFor;
import static net.calvonia.WeBrowserStart.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import cn.org.camib.www2.WeBrowser.zsrscl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeBrowserTest {

	WeBrowser activity;
	WebView webView;

	void start(Intent intent) throws InterruptedException {
		activity = launch(intent);
		webView = webView(activity);
		waitFor(() -> shadowOf(webView).getLastLoadedUrl() != null);
	}

	ViewGroup footBar() {
		return (ViewGroup) activity.findViewById(R.id.footBar);
	}

	@Test
	public void launchOpensHomePageAndFooter() throws InterruptedException {
		start(new Intent());
		assertEquals("http://localhost/zsrscl", shadowOf(webView).getLastLoadedUrl());
		assertTrue(webView.getSettings().getUserAgentString().endsWith(" Calvonia WeBrowser/1.0 NoJSB"));
		pageFinished(webView);
		assertEquals(2, footBar().getChildCount());
		assertEquals("首页", ((Button) footBar().getChildAt(0)).getText().toString());
		assertEquals("服务", ((Button) footBar().getChildAt(1)).getText().toString());
	}
}
