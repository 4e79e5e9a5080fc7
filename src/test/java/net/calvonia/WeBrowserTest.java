package net.calvonia;

import static net.calvonia.WeBrowserStart.launch;
import static net.calvonia.WeBrowserStart.pageFinished;
import static net.calvonia.WeBrowserStart.waitFor;
import static net.calvonia.WeBrowserStart.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import cn.org.camib.www2.WeBrowser.zsrscl.R;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class WeBrowserTest {

	WeBrowser activity;
	WebView webView;
	HttpServer server;

	/** A server on this machine that answers every path with status and body. */
	void serve(int port, int status, String body) throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			byte[] b = body.getBytes("UTF-8");
			exchange.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
			exchange.getResponseBody().write(b);
			exchange.close();
		});
		server.start();
	}

	@After
	public void stopServer() {
		if (server != null) server.stop(0);
	}

	static List<String> log() {
		return ShadowLog.getLogsForTag("WEBROWSER").stream().map(l -> l.msg).collect(Collectors.toList());
	}

	String lastDownload() {
		DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
		return shadowOf(shadowOf(dm).getRequest(activity.downloadId)).getUri().toString();
	}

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

	@Test
	public void pageFinishedHidesSplashAndKeepsOneFooterRow() throws InterruptedException {
		start(new Intent());
		pageFinished(webView);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(View.GONE, activity.findViewById(R.id.splashscreen).getVisibility());
		shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 50);
		assertEquals("加载中…", activity.getTitle().toString());
		pageFinished(webView);
		assertEquals("WeBrowser", activity.getTitle().toString());
		assertEquals(2, footBar().getChildCount());
	}

	@Test
	public void newVersionAsksToUpgradeAndDownloads() throws Exception {
		serve(2196, 200, "{\"WeBrowser\":2}");
		start(new Intent());
		waitFor(() -> activity.hasNewVer);
		pageFinished(webView);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("版本升级", shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("http://localhost/zsrscl/images/cd/Webrowser-localhost-zsrscl.apk", lastDownload());
	}

	@Test
	public void pageDownloadGoesToDownloadManager() throws InterruptedException {
		start(new Intent());
		shadowOf(webView).getDownloadListener().onDownloadStart("http://localhost/zsrscl/a.pdf", "", "", "application/pdf", 1);
		assertEquals("http://localhost/zsrscl/a.pdf", lastDownload());
	}

	@Test
	public void shakeIsLogged() throws InterruptedException {
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sm).addSensor(accelerometer);
		start(new Intent());
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {40, 0, 0}).build());
		assertTrue(log().contains("onShake : 1"));
	}

	@Test
	public void locationIsLogged() throws InterruptedException {
		start(new Intent());
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLongitude(116.4);
		location.setLatitude(39.9);
		shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(log().contains("Longitude:116.4"));
		assertTrue(log().contains("Latitude:39.9"));
	}
}
