/*
 * Drives WeBrowser end to end under Robolectric. Each test launches the activity through
 * WeBrowserStart.launch. It then acts through the WebView clients, the page bridge, the options
 * menu, key events and activity results. Outcomes are read back from Robolectric shadows: the last
 * loaded URL, toasts, dialogs, started intents and log lines. The server address lives in the
 * "shareDat" preference "server3g" and is written before start. Some tests run a local HttpServer
 * that answers with the mutable body field. tearDown stops that server and restores
 * PayTask.answer, so no static state leaks into the next test.
 */
package net.calvonia;

import static net.calvonia.WeBrowserStart.launch;
import static net.calvonia.WeBrowserStart.pageFinished;
import static net.calvonia.WeBrowserStart.waitFor;
import static net.calvonia.WeBrowserStart.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;

import cn.org.camib.www2.WeBrowser.zsrscl.R;

import com.alipay.sdk.app.PayTask;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

/** One test for each thing WeBrowser does, through the app as it is joined, then the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class WeBrowserTest {

	static final String HOME = "http://localhost/zsrscl";
	/**
	 * PayTask.answer is shared static state that sets the raw payment answer in these tests. Its
	 * starting value is captured at class load, so tearDown can put it back after a test changes
	 * it.
	 */
	static final String UNPAID = PayTask.answer;

	ActivityController<WeBrowser> controller;
	WeBrowser activity;
	WebView webView;
	HttpServer server;
	/**
	 * The handler reads body on each request, not when the server starts, so a test can change the
	 * answer between calls. An empty array means no body.
	 */
	byte[] body = new byte[0];

	/**
	 * Every call replaces all three fields, so a test that starts twice works on the second
	 * activity from then on.
	 */
	void start(Intent intent) throws InterruptedException {
		controller = launch(intent);
		activity = controller.get();
		webView = webView(activity);
	}

	void start() throws InterruptedException {
		start(new Intent());
	}

	/** A server on this machine that answers every path with status and the current body. */
	int serve(int port, int status) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			// A length of -1 tells HttpServer that no body follows. Writing the empty array
			// afterwards then sends nothing.
			exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		return server.getAddress().getPort();
	}

	@After
	public void tearDown() {
		// stop(0) releases the port at once. This matters because the two version tests both bind
		// fixed port 2196.
		if (server != null) server.stop(0);
		PayTask.answer = UNPAID;
	}

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	static void server3g(String s) {
		// commit writes synchronously, so the value is stored before the next start.
		app().getSharedPreferences("shareDat", 0).edit().putString("server3g", s).commit();
	}

	static void install(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		// Registering a PackageInfo makes the package manager report the package as installed. The
		// share tests rely on this to reach the branch that starts the other app.
		shadowOf(app().getPackageManager()).installPackage(info);
	}

	static void idle() {
		// This runs only tasks that are already due on the main looper. Delayed tasks need
		// idleFor, which advances the clock.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static List<String> log() {
		// Only messages under the "WEBROWSER" tag are kept, and only their text, so tests can use
		// contains on exact lines.
		return ShadowLog.getLogsForTag("WEBROWSER").stream().map(l -> l.msg).collect(Collectors.toList());
	}

	String lastUrl() {
		return shadowOf(webView).getLastLoadedUrl();
	}

	Intent nextStarted() {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The page calls the bridge, as androidBridge.SendJson(json) does from JavaScript. */
	void send(String json) {
		((WeBrowser.JavaScriptInterface) shadowOf(webView).getJavascriptInterface("androidBridge")).SendJson(json);
		// The bridge is called directly on the test thread. Idling afterwards lets anything it
		// posted to the main looper run before the test checks.
		idle();
	}

	/** Waits for a toast after the n shown so far, and gives its text. */
	static String toastAfter(int n) throws InterruptedException {
		// Waiting on the count rather than the text means an earlier toast with the same words is
		// not taken as new. In payAnswersOtherThanPaid, toastAfter(1) waits for the second cancel
		// toast. If none comes within waitFor's 200 rounds of 50 ms, the latest text is returned
		// anyway.
		waitFor(() -> ShadowToast.shownToastCount() > n);
		return ShadowToast.getTextOfLatestToast();
	}

	static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	ViewGroup footBar() {
		return (ViewGroup) activity.findViewById(R.id.footBar);
	}

	DownloadManager downloadManager() {
		return (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
	}

	String lastDownload() {
		// The request is looked up by activity.downloadId, so this reads whichever download the
		// activity recorded last.
		return shadowOf(shadowOf(downloadManager()).getRequest(activity.downloadId)).getUri().toString();
	}

	/** Polls the download as fDownLoad does: true if the polling ends within a second, with no error. */
	boolean pollingEnds() throws InterruptedException {
		// A one-element array lets the lambda handler store the error.
		Throwable[] error = new Throwable[1];
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		// An exception thrown on a polling thread lands in this handler, so it is recorded instead
		// of only being printed.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> error[0] = e);
		// This is a snapshot of live threads before polling, so threads started by
		// queryDownloadStatus can be told apart afterwards.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		activity.queryDownloadStatus(null);
		// Each new thread gets up to one second to finish.
		for (Thread t : Thread.getAllStackTraces().keySet()) if (!before.contains(t)) t.join(1000);
		Thread.setDefaultUncaughtExceptionHandler(handler);
		// Returns true only if no thread threw and no thread outside the snapshot is still alive,
		// meaning the polling stopped by itself.
		return error[0] == null && before.containsAll(Thread.getAllStackTraces().keySet());
	}

	// Launch

	@Test
	public void launchOpensHomePageAndFooter() throws InterruptedException {
		start();
		assertEquals(HOME, lastUrl());
		// The app must add this suffix to the WebView's default user agent.
		assertTrue(webView.getSettings().getUserAgentString().endsWith(" Calvonia WeBrowser/1.0 NoJSB"));
		pageFinished(webView);
		// Footer buttons appear once the page reports progress 100.
		assertEquals(2, footBar().getChildCount());
		assertEquals("首页", ((Button) footBar().getChildAt(0)).getText().toString());
		assertEquals("服务", ((Button) footBar().getChildAt(1)).getText().toString());
	}

	@Test
	public void missingHomePageSaysLoadFailed() throws Exception {
		// serve(0, 404) answers every path with 404 on a free port. The test expects a load-failed
		// toast and nothing loaded into the WebView.
		server3g("127.0.0.1:" + serve(0, 404));
		start();
		assertEquals("加载失败 ！", ShadowToast.getTextOfLatestToast());
		assertEquals(null, lastUrl());
	}

	@Test
	public void emptyServerAsksForIt() throws InterruptedException {
		// An empty server address must lead to a dialog asking for one, not to a page load.
		server3g("");
		start();
		assertEquals("请先访问菜单指定移动OA服务地址", shadowOf(dialog()).getMessage().toString());
	}

	@Test
	public void noNetworkAsksForOne() throws InterruptedException {
		// With no active network, start-up shows a toast and loads no URL.
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		start();
		assertEquals("请在连网后开启应用 ！", ShadowToast.getTextOfLatestToast());
		assertEquals(null, lastUrl());
	}

	// Pushed page

	@Test
	public void pushedPageOpensOnce() throws InterruptedException {
		start(new Intent().putExtra("sid", "news").putExtra("page", "7"));
		assertEquals("http://localhost/news/_webrowser_page7.wml", lastUrl());
		assertEquals("true", activity.getIntent().getStringExtra("pushbundleused"));
		server3g("http://localhost/site");
		start(new Intent().putExtra("sid", "news").putExtra("page", "7"));
		assertEquals("http://localhost/site/news/_webrowser_page7.wml", lastUrl());
	}

	// Page finished

	@Test
	public void pageFinishedHidesSplashAndKeepsOneFooterRow() throws InterruptedException {
		start();
		pageFinished(webView);
		// Advancing the clock three seconds runs the delayed task that hides the splash screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(View.GONE, activity.findViewById(R.id.splashscreen).getVisibility());
		// Progress below 100 shows the loading title. Reaching 100 again restores the title and
		// still leaves two buttons, so a second page finish does not add another footer row.
		shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 50);
		assertEquals("加载中…", activity.getTitle().toString());
		pageFinished(webView);
		assertEquals("WeBrowser", activity.getTitle().toString());
		assertEquals(2, footBar().getChildCount());
	}

	// Footer menu

	@Test
	public void footerButtonsOpenTheirPagesAndMenus() throws InterruptedException {
		start();
		pageFinished(webView);
		// The same menu object is prepared again after each click, because which footer button was
		// used changes what onPrepareOptionsMenu fills in.
		Menu menu = shadowOf(activity).getOptionsMenu();
		footBar().getChildAt(0).performClick();
		activity.onPrepareOptionsMenu(menu);
		// The first button loads HOME plus "/index".
		assertEquals(HOME + "/index", lastUrl());
		footBar().getChildAt(1).performClick();
		activity.onPrepareOptionsMenu(menu);
		// The second button gives a two-item menu, and its second item opens HOME plus "/contact".
		assertEquals(2, menu.size());
		assertEquals("新闻", menu.getItem(0).getTitle().toString());
		activity.onOptionsItemSelected(menu.getItem(1));
		assertEquals(HOME + "/contact", lastUrl());
		activity.onPrepareOptionsMenu(menu);
		// After a menu item has been chosen, preparing again gives the default refresh and exit
		// menu. Refresh reloads the WebView once.
		assertEquals("刷新", menu.getItem(0).getTitle().toString());
		assertEquals("退出", menu.getItem(1).getTitle().toString());
		activity.onOptionsItemSelected(menu.getItem(0));
		assertEquals(1, shadowOf(webView).getReloadInvocations());
		// On a relaunch with a configured base, the footer's index path becomes base plus
		// "/zsrscl/index".
		server3g("http://localhost/site");
		start();
		pageFinished(webView);
		footBar().getChildAt(0).performClick();
		activity.onPrepareOptionsMenu(shadowOf(activity).getOptionsMenu());
		assertEquals("http://localhost/site/zsrscl/index", lastUrl());
	}

	// Back key

	@Test
	public void backKeyGoesBackThenAsksTwiceToExit() throws InterruptedException {
		start();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		shadowOf(webView).setCanGoBack(true);
		// While the WebView has history, back goes back in it instead of leaving.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(1, shadowOf(webView).getGoBackInvocations());
		shadowOf(webView).setCanGoBack(false);
		// Without history, the first back shows the press-again toast. After two seconds, toExit
		// is cleared again.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertFalse(activity.toExit);
		// Once a payment gateway URL has passed through shouldOverrideUrlLoading, back returns
		// false and shows a toast instead of acting.
		shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://mapi.alipay.com/gateway.do");
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals("请使用支付宝自带返回键", ShadowToast.getTextOfLatestToast());
	}

	// Link routing

	@Test
	public void linksGoToTheirApps() throws InterruptedException {
		start();
		WebViewClient c = shadowOf(webView).getWebViewClient();
		// A true return means the app took the link and started an intent for it, rather than the
		// WebView loading it.
		assertTrue(c.shouldOverrideUrlLoading(webView, "mailto:boss@example.com"));
		Intent mail = nextStarted();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("boss@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertTrue(c.shouldOverrideUrlLoading(webView, "smsto:10086"));
		assertEquals(Uri.parse("smsto:10086"), nextStarted().getData());
		assertTrue(c.shouldOverrideUrlLoading(webView, "mqqwpa://im/chat?uin=1"));
		assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());
		assertTrue(c.shouldOverrideUrlLoading(webView, "tel:10086"));
		assertEquals(Intent.ACTION_DIAL, nextStarted().getAction());
		assertTrue(c.shouldOverrideUrlLoading(webView, "uppay://pay"));
		// uppay links are started for a result with request code 191.
		// unionPayReturnShowsResultOrOrderList feeds this same code back.
		assertEquals(191, shadowOf(activity).getNextStartedActivityForResult().requestCode);
		assertTrue(c.shouldOverrideUrlLoading(webView, "webrowser://zdapp.example/a"));
		assertEquals("存在跳转页面体验不佳，放弃此方法", ShadowToast.getTextOfLatestToast());
		// An ordinary http link returns false, so the WebView loads it itself.
		assertFalse(c.shouldOverrideUrlLoading(webView, HOME + "/next"));
	}

	// Load error

	@Test
	public void loadErrorGoesBack() throws InterruptedException {
		start();
		WebViewClient c = shadowOf(webView).getWebViewClient();
		shadowOf(webView).setCanGoBack(true);
		// With history, a load error goes back at once.
		c.onReceivedError(webView, -2, "", HOME + "/x");
		assertEquals(1, shadowOf(webView).getGoBackInvocations());
		shadowOf(webView).setCanGoBack(false);
		// Without history, nothing happens immediately. Once history exists, one more goBack is
		// expected after the clock advances a second.
		c.onReceivedError(webView, -2, "", HOME + "/x");
		shadowOf(webView).setCanGoBack(true);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(2, shadowOf(webView).getGoBackInvocations());
	}

	// Back-to-app button, stop loading

	@Test
	public void backToAppOpensHomeAndHides() throws InterruptedException {
		start();
		// Loading another page first makes the return to HOME observable.
		webView.loadUrl("http://example.com/");
		Button back2app = (Button) activity.findViewById(R.id.backto_app);
		back2app.setVisibility(View.VISIBLE);
		back2app.performClick();
		// The home load arrives through the main looper, so the test waits for it.
		waitFor(() -> HOME.equals(lastUrl()));
		assertEquals(HOME, lastUrl());
		assertEquals(View.GONE, back2app.getVisibility());
	}

	@Test
	public void tappingLoadingTextHidesIt() throws InterruptedException {
		start();
		activity.findViewById(R.id.wltext).performClick();
		assertEquals(View.GONE, activity.findViewById(R.id.webloading).getVisibility());
	}

	// Version check, download from the page

	@Test
	public void newVersionAsksToUpgradeAndDownloads() throws Exception {
		// Both version tests bind fixed port 2196. Version 2 counts as new, while
		// versionAnswersWithoutNewVersion shows that 1 does not.
		body = "{\"WeBrowser\":2}".getBytes();
		server3g("http://127.0.0.1:" + serve(2196, 200) + "/site");
		start();
		assertEquals("http://127.0.0.1:2196/site", lastUrl());
		// hasNewVer is set by background work. The upgrade dialog only appears after the page has
		// finished.
		waitFor(() -> activity.hasNewVer);
		pageFinished(webView);
		assertEquals("版本升级", shadowOf(dialog()).getTitle().toString());
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("http://127.0.0.1/zsrscl/images/cd/Webrowser-127001-zsrscl.apk", lastDownload());
	}

	@Test
	public void versionAnswersWithoutNewVersion() throws Exception {
		body = "{\"WeBrowser\":1}".getBytes();
		serve(2196, 200);
		start();
		// The test waits until start-up has logged LoginMain before it changes body and reruns the
		// check.
		waitFor(() -> log().contains("LoginMain"));
		// An equal version, a negative version and an answer that is not JSON must all leave
		// hasNewVer false.
		for (String answer : new String[] {"{\"WeBrowser\":1}", "{\"WeBrowser\":-1}", "WeBrowser 2"}) {
			body = answer.getBytes();
			// CheckVersionTask is called directly, and idling then runs what it posts back to the
			// main thread.
			activity.CheckVersionTask();
			idle();
			assertFalse(answer, activity.hasNewVer);
		}
	}

	@Test
	public void pageDownloadGoesToDownloadManager() throws InterruptedException {
		start();
		// A page download is handed to DownloadManager with the page's URL unchanged.
		shadowOf(webView).getDownloadListener().onDownloadStart(HOME + "/a.pdf", "", "", "application/pdf", 1);
		assertEquals(HOME + "/a.pdf", lastDownload());
	}

	@Test
	public void finishedDownloadInstallsOrSaysError() throws InterruptedException {
		start();
		// The same file is started twice. The one completion broadcast must then start exactly one
		// installer intent, as the null check two steps later confirms.
		shadowOf(webView).getDownloadListener().onDownloadStart(HOME + "/new.apk", "", "", "", 1);
		shadowOf(webView).getDownloadListener().onDownloadStart(HOME + "/new.apk", "", "", "", 1);
		DownloadManager.Request request = shadowOf(downloadManager()).getRequest(activity.downloadId);
		shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
		// A successful status makes the completion receiver open the file with the package-archive
		// MIME type.
		app().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		idle();
		assertEquals("application/vnd.android.package-archive", nextStarted().getType());
		assertEquals(null, nextStarted());
		shadowOf(request).setStatus(DownloadManager.STATUS_FAILED);
		app().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		idle();
		// A failed status produces a toast made of the prefix and the status number, 16 for
		// STATUS_FAILED.
		assertEquals("错误:" + DownloadManager.STATUS_FAILED, ShadowToast.getTextOfLatestToast());
		shadowOf(request).setTotalSize(100);
		shadowOf(request).setBytesSoFar(10);
		// Even with a partial download of 10 of 100 bytes, polling must stop by itself.
		assertTrue(pollingEnds());
		controller.pause().stop().destroy();
		// Destroying the activity must unregister its download-complete receiver.
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)));
	}

	// The page's bridge

	@Test
	public void mobilePayPaysOnceAndOpensReturnUrl() throws InterruptedException {
		// Status 9000 counts as paid. The u value's "&amp;" is unescaped before loading, so
		// ?a=1&amp;b=2 is opened as ?a=1&b=2.
		PayTask.answer = "resultStatus={9000};result={ok};memo={}";
		start();
		send("{s:'MobilePay',p:'order info',u:'" + HOME + "/ret?a=1&amp;b=2',o:'A1'}");
		assertEquals("支付成功", toastAfter(0));
		assertEquals(HOME + "/ret?a=1&b=2", lastUrl());
		// Reusing order id "A1" after a successful payment is refused with a toast.
		send("{s:'MobilePay',p:'order info',u:'" + HOME + "/ret',o:'A1'}");
		assertEquals("请勿重复提交", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void payAnswersOtherThanPaid() throws InterruptedException {
		start();
		send("{s:'MobilePay',p:'x',u:'" + HOME + "',o:'B1'}");
		// The default answer reads as cancelled. Sending order "B1" twice gives the cancel toast
		// both times, so an unpaid order is not blocked as a duplicate.
		assertEquals("取消支付", toastAfter(0));
		send("{s:'MobilePay',p:'x',u:'" + HOME + "',o:'B1'}");
		assertEquals("取消支付", toastAfter(1));
		PayTask.answer = "resultStatus={8000};result={};memo={}";
		send("{s:'MobilePay',p:'x',u:'" + HOME + "',o:'B2'}");
		// Status 8000 means the result is still being confirmed.
		assertEquals("支付结果确认中", toastAfter(2));
		PayTask.answer = "resultStatus={4000};result={系统异常};memo={}";
		send("{s:'MobilePay',p:'x',u:'" + HOME + "',o:'B3'}");
		// Any other status is shown as result text followed by the status in brackets, for example
		// 系统异常(4000).
		assertEquals("支付结果:系统异常(4000)", toastAfter(3));
	}

	@Test
	public void shareMailAndSmsOpenComposers() throws InterruptedException {
		start();
		// In bridge JSON, s names the action, while t, d, u and l carry the title, text, URL and
		// logo where an action uses them.
		send("{s:'ShareMail',t:'标题',d:'正文'}");
		Intent mail = nextStarted();
		assertEquals(Uri.parse("mailto:"), mail.getData());
		assertEquals("标题", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("正文", mail.getStringExtra(Intent.EXTRA_TEXT));
		send("{s:'ShareSms',d:'短信'}");
		Intent sms = nextStarted();
		assertEquals(Uri.parse("smsto:"), sms.getData());
		assertEquals("短信", sms.getStringExtra("sms_body"));
	}

	@Test
	public void shareWeiboStartsWeibo() throws InterruptedException {
		// With the package installed, the share goes straight to that app with the title and URL
		// as extras.
		install("com.sina.weibo");
		start();
		send("{s:'shareWeibo',t:'标题',u:'" + HOME + "/p',d:'描述'}");
		Intent share = nextStarted();
		assertEquals("com.sina.weibo", share.getPackage());
		assertEquals("标题", share.getStringExtra("title"));
		assertEquals(HOME + "/p", share.getStringExtra("actionUrl"));
	}

	@Test
	public void shareWeiboNeedsTheAppAndAKey() throws InterruptedException {
		start();
		send("{s:'shareWeibo',t:'标题',u:'" + HOME + "',d:'描述'}");
		// Without the app installed, a dialog offers to install it.
		assertEquals("需要安装微博客户端,现在安装?", shadowOf(dialog()).getMessage().toString());
		// When weiboID is empty, a key-missing toast is shown instead.
		activity.weiboID = "";
		send("{s:'shareWeibo',t:'标题',u:'" + HOME + "',d:'描述'}");
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("提示：请在微博开放平台申请App Key"));
	}

	@Test
	public void shareQQStartsQQAndReportsItsResult() throws InterruptedException {
		install("com.tencent.mobileqq");
		start();
		send("{s:'shareQQ',t:'标题',u:'" + HOME + "',d:'描述'}");
		Intent share = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals("com.tencent.mobileqq", share.getPackage());
		assertEquals("标题", share.getStringExtra("title"));
		// The share app's result arrives through onActivityResult, and the test expects its
		// key_response value in the log.
		shadowOf(activity).receiveResult(share, Activity.RESULT_OK, new Intent().putExtra("key_response", "sent"));
		assertTrue(log().contains("qqShareListener onComplete: sent"));
	}

	@Test
	public void shareQQNeedsTheAppAndAKey() throws InterruptedException {
		start();
		send("{s:'shareQQ',t:'标题',u:'" + HOME + "',d:'描述'}");
		assertEquals("没有安装手机QQ", ShadowToast.getTextOfLatestToast());
		activity.qqID = "";
		send("{s:'shareQQ',t:'标题',u:'" + HOME + "',d:'描述'}");
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("提示：请在腾讯开放平台申请APP ID"));
	}

	@Test
	public void qreadScansAndHandsTheResultToThePage() throws InterruptedException {
		// A resolvable scanner activity is registered for the SCAN intent, so the bridge can start
		// it for a result.
		ResolveInfo scanner = new ResolveInfo();
		scanner.activityInfo = new android.content.pm.ActivityInfo();
		scanner.activityInfo.packageName = "com.google.zxing.client.android";
		Intent scan = new Intent("com.google.zxing.client.android.SCAN").addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(app().getPackageManager()).addResolveInfoForIntent(scan, scanner);
		start();
		send("{s:'Qread'}");
		Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals("com.google.zxing.client.android.SCAN", started.getAction());
		shadowOf(activity).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "Tom's \"shop\""));
		// Scanned text is put into a JavaScript call with its double quotes backslash-escaped and
		// its single quote left as is. Tom's "shop" becomes javascript:Qresult("Tom's \"shop\"");.
		assertEquals("javascript:Qresult(\"Tom's \\\"shop\\\"\");", lastUrl());
	}

	@Test
	public void qreadWithoutScannerOffersToInstallIt() throws InterruptedException {
		start();
		send("{s:'Qread'}");
		assertNotNull(dialog());
		// With no scanner available, a dialog is shown and nothing is started for a result.
		assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());
	}

	@Test
	public void showNotificationReopensTheAppOnItsUrl() throws Exception {
		// Serving a real PNG lets the logo download decode into a large icon.
		body = Files.readAllBytes(Paths.get("src/main/res/drawable/icon.png"));
		int port = serve(0, 200);
		start();
		send("{s:'showNotification',t:'新消息',d:'内容',u:'" + HOME + "/msg',l:'http://127.0.0.1:" + port + "/logo.png'}");
		NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("新消息", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("内容", n.extras.getString(Notification.EXTRA_TEXT));
		assertNotNull(n.getLargeIcon());
		// A second notification follows. Reopening through the first one's intent must still load
		// the first URL, so each notification keeps its own.
		send("{s:'showNotification',t:'又一条',d:'',u:'" + HOME + "/msg2',l:''}");
		Intent reopen = shadowOf(n.contentIntent).getSavedIntent();
		start(new Intent(reopen));
		assertEquals(HOME + "/msg", lastUrl());
	}

	@Test
	public void showAlertShowsTheText() throws InterruptedException {
		start();
		send("{s:'showAlert',d:'你好'}");
		assertEquals("提示", shadowOf(dialog()).getTitle().toString());
		assertEquals("你好", shadowOf(dialog()).getMessage().toString());
	}

	@Test
	public void bridgeReadsMissingKeysAsEmptyAndLogsUnknownNames() throws InterruptedException {
		start();
		// A missing d key is read as an empty string, and an unknown s value is only logged.
		send("{s:'showAlert'}");
		assertEquals("", shadowOf(dialog()).getMessage().toString());
		send("{s:'openDoor',d:'x'}");
		assertTrue(log().contains("JsInterface: unknown openDoor"));
	}

	@Test
	public void addShortcutAsksTheLauncher() throws InterruptedException {
		start();
		send("{s:'addShortcut',t:'我的站',u:'" + HOME + "/m'}");
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// The most recent broadcast is the launcher's install-shortcut request, which wraps a view
		// intent for the u URL.
		Intent shortcut = sent.get(sent.size() - 1);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
		assertEquals("我的站", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		assertEquals(Uri.parse(HOME + "/m"), ((Intent) shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT)).getData());
	}

	@Test
	public void delDownloadsRemovesTheRunningDownload() throws InterruptedException {
		start();
		shadowOf(webView).getDownloadListener().onDownloadStart(HOME + "/a.pdf", "", "", "", 1);
		send("{s:'delDownloads'}");
		// The running request is removed from DownloadManager, and polling for it must still end.
		assertEquals(0, shadowOf(downloadManager()).getRequestCount());
		assertTrue(pollingEnds());
	}

	// File upload

	/** The device's media store, which the framework asks to scan the camera's file:// output. */
	public static class MediaStoreProvider extends ContentProvider {
		@Override public boolean onCreate() { return true; }
		/**
		 * Every call gets back the same content image URI under EXTRA_STREAM, whatever the method
		 * or argument. The other overrides return null or 0.
		 */
		@Override public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
			return out;
		}
		@Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	@Test
	@SuppressWarnings("unchecked")
	public void fileChooserHandsThePickedFileToThePage() throws Exception {
		// Registering under MediaStore.AUTHORITY routes the framework's media store calls to
		// MediaStoreProvider.
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
		start();
		Uri[] picked = new Uri[1];
		ValueCallback<Uri> callback = uri -> picked[0] = uri;
		WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
		// openFileChooser(ValueCallback) is not part of WebChromeClient's public API, so it is
		// looked up on the app's client class by reflection.
		chrome.getClass().getMethod("openFileChooser", ValueCallback.class).invoke(chrome, callback);
		Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
		// The chooser wraps an image pick and offers camera capture as its first extra intent.
		assertEquals("image/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE,
				((Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0]).getAction());
		Uri file = Uri.parse("file:///sdcard/DCIM/photo.jpg");
		shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(file));
		assertEquals(file, picked[0]);
		chrome.getClass().getMethod("openFileChooser", ValueCallback.class).invoke(chrome, callback);
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		// A cancelled pick must still answer the callback, with null.
		assertEquals(null, picked[0]);
	}

	// UnionPay's return

	@Test
	public void unionPayReturnShowsResultOrOrderList() throws InterruptedException {
		start();
		activity.onActivityResult(191, Activity.RESULT_OK, null);
		// Request 191 with no data loads the order list. That load comes through the main looper,
		// so the test waits for it.
		waitFor(() -> (HOME + "/SC_orderlist").equals(lastUrl()));
		assertEquals(HOME + "/SC_orderlist", lastUrl());
		// A pay_result of "1" means success and "-1" means cancelled. Any other value is shown
		// after the unknown-answer text, for example "fail".
		activity.onActivityResult(191, Activity.RESULT_OK, new Intent().putExtra("pay_result", "1"));
		assertEquals("支付成功！", ShadowToast.getTextOfLatestToast());
		activity.onActivityResult(191, Activity.RESULT_OK, new Intent().putExtra("pay_result", "-1"));
		assertEquals("你已取消了本次订单的支付！", ShadowToast.getTextOfLatestToast());
		activity.onActivityResult(191, Activity.RESULT_OK, new Intent().putExtra("pay_result", "fail"));
		assertEquals("未知返回！fail", ShadowToast.getTextOfLatestToast());
		// With a configured base, the order list path is base plus "/zsrscl/SC_orderlist".
		server3g("http://localhost/site");
		start();
		activity.onActivityResult(191, Activity.RESULT_OK, null);
		waitFor(() -> "http://localhost/site/zsrscl/SC_orderlist".equals(lastUrl()));
		assertEquals("http://localhost/site/zsrscl/SC_orderlist", lastUrl());
	}

	// Full-screen video

	@Test
	public void fullScreenVideoReplacesWebViewUntilBack() throws InterruptedException {
		start();
		FrameLayout frame = (FrameLayout) activity.findViewById(R.id.framelayout);
		View video = new View(activity);
		boolean[] hidden = new boolean[1];
		// The custom view takes the WebView's place in the frame. Back then puts the WebView back,
		// removes the video and calls the hide callback.
		shadowOf(webView).getWebChromeClient().onShowCustomView(video, () -> hidden[0] = true);
		assertSame(frame, video.getParent());
		assertEquals(null, webView.getParent());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertSame(frame, webView.getParent());
		assertEquals(null, video.getParent());
		assertTrue(hidden[0]);
	}

	// Shake, location

	@Test
	public void shakeIsLogged() throws InterruptedException {
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		SensorManager sm = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
		// The shadow SensorManager lists only the sensors added to it, so the accelerometer is
		// added before start.
		shadowOf(sm).addSensor(accelerometer);
		start();
		// 40 on the x axis is about 4.08 g, above ShakeDetector's 2.7 threshold, so the first
		// shake logs count 1.
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {40, 0, 0}).build());
		assertTrue(log().contains("onShake : 1"));
	}

	@Test
	public void locationIsLogged() throws InterruptedException {
		start();
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLongitude(116.4);
		location.setLatitude(39.9);
		// A simulated fix after start reaches the activity's location listener, which logs
		// longitude and latitude separately.
		shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
		idle();
		assertTrue(log().contains("Longitude:116.4"));
		assertTrue(log().contains("Latitude:39.9"));
	}

	// Weibo's answer, saved state

	@Test
	public void weiboAnswerIsShownWhenRecreated() throws InterruptedException {
		start(new Intent().putExtra("_weibo_resp_errcode", 0));
		// The errcode 0 extra from launch is read when the activity is created again, which shows
		// the share-success toast.
		controller.recreate();
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void webViewStateSurvivesRecreation() throws InterruptedException {
		start(new Intent().putExtra("url", HOME + "/pushed"));
		// A history entry gives the WebView a current URL, which must be restored from saved state
		// into the recreated activity's WebView.
		shadowOf(webView).pushEntryToHistory(HOME + "/pushed");
		controller.recreate();
		assertEquals(HOME + "/pushed", webView(controller.get()).getUrl());
	}
}
