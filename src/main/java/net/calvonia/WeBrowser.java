/*
 * Wraps a WebView in a single Activity that acts as a site-specific browser. In onCreate it reads
 * server settings from string resources and shared preferences, configures the WebView, shows a
 * splash screen, and opens a start page after a background HEAD check; a second worker thread
 * compares the app version with the server's. Worker threads for the version check, download
 * polling, payment and page status report back by posting numbered Message codes to the shared
 * handler, which changes the views. The footer buttons and option menus are built from string
 * resources named menu_<group>_<item>[_<attr>]. Pages reach native features through custom URL
 * schemes in WVClient and through the androidBridge interface, and onActivityResult routes the
 * results of scans, photo picks and payments back to the page.
 */
package net.calvonia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Criteria;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.MimeTypeMap;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.org.camib.www2.WeBrowser.zsrscl.R;

import com.alipay.sdk.app.PayTask;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Activity is also the click listener for the footer buttons and the Weibo response handler;
 * onResponse shows a toast for error codes 0, 1 and 2 and ignores other codes.
 */
public class WeBrowser extends Activity implements OnClickListener
,IWeiboHandler.Response
{

	/**
	 * Log tag used by iLog for every debug line this class writes.
	 */
	private static final String WB ="WEBROWSER";
    private final Activity activity = this;
    
	private WebView webView;
	
	private Button bt[];
	private LinearLayout llFB;

	private LocationManager lm;

	private String server3g = "";
	public String wxAppID = "";
	public String weiboID = "";
	public String qqID = "";

	private String versionCode = "";
	/**
	 * lastAlipayOrderid is set only after a payment returns status 9000, and MobilePay refuses a
	 * new payment for that same order id; payingAlipayOrderid holds the order id of the payment in
	 * flight until then.
	 */
	private String lastAlipayOrderid = null;
	private String payingAlipayOrderid = null;
	
	private String webrowser_sid = null;
	boolean okpagein = false;
	boolean apkdownloading = false;
	boolean trycvt=false;
	boolean toExit = false;		// 二次点击后退键退出程序
	
	/**
	 * Set by handler code 1001 when the server reports a different version; hiddenSplash clears it
	 * and shows the upgrade dialog, so the dialog appears once per set.
	 */
	boolean hasNewVer = false;

	boolean isDiy = false;

	/**
	 * Not read or written by any method of this class.
	 */
	int checkVersion = 0; 

	
    //拍照事件
    public int TAKE_PICTURE = 1;
    /**
     * File URI the camera is asked to write to; onActivityResult uses it when the camera returns
     * RESULT_OK with a null data Intent.
     */
    public Uri picUri = null;
	
	String no_footBar = null;//不显示底部导航条
	String lastBrow = null;//用于返回按钮
	String lastBrow2 = null;//控制返回键逻辑
	
	/**
	 * Not read or written by any method of this class.
	 */
	Thread cvt = null;
	TextView pgtv = null;
	
	Button back2appButton = null;

	ProgressDialog progressDialog = null;

	/**
	 * Notification id counter. showNotification uses ntfid+1 as the PendingIntent request code and
	 * then increments, so both values match: starting from 110, the request code and notify id are
	 * both 111, then 112, and so on.
	 */
	int ntfid = 110;
	
	/**
	 * Single WVClient instance registered as both the WebViewClient and the DownloadListener.
	 */
	WVClient wvc = null;

	//微博相关
	static IWeiboShareAPI mWeiboShareAPI =null;

	//qq相关
	public static Tencent mTencent;
	
	/**
	 * Loading overlay; tapping its text hides it and stops the current load.
	 */
	LinearLayout webLoading = null;
	
	/**
	 * Filled from the Weibo SDK in onCreate only when weiboID is non-empty; shareWeibo uses
	 * isInstalledWeibo to decide between sharing and offering the client download.
	 */
	boolean isInstalledWeibo = false;
	int supportApiLevel = 0;
	

    /**
     * Splash fade-out animation; handler code 1004 plays it once and sets this to null, so a
     * non-null value also means the splash is still showing.
     */
    private Animation animationGone = null;


	/**
	 * Every result is first offered to the Tencent SDK. Then request code 10103 is treated as a QQ
	 * result, a non-null ZXing parse as a scan result, TAKE_PICTURE as a file-chooser result, 191
	 * with null data as a return from the payment app, and any other result with data as a
	 * pay_result reply.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		iLog("onActivityResult: " + resultCode);

		Tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener);
		
		if (requestCode == 10103){
			if (resultCode == RESULT_OK) {
				Tencent.handleResultData(data, qqShareListener);
			}
		}else {
			// parseActivityResult returns null for request codes that are not its own scan code,
			// so this test must come before the TAKE_PICTURE branch for those results to be
			// reached.
			IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
			if (scanResult != null) {
				// JSONObject.quote escapes the content into a valid JavaScript string literal, and
				// the + "" turns null contents into the text "null"; the page must define a
				// Qresult function to receive it.
				String re = "javascript:Qresult("+ JSONObject.quote(scanResult.getContents() + "") + ");";
				iLog(re);
				webView.loadUrl(re);
			}else if (requestCode == TAKE_PICTURE) {
				if (null != mUploadMessage){
					// Cancel or failure gives null; a camera shot that wrote to EXTRA_OUTPUT
					// usually returns no data, so picUri is used; a gallery pick returns its URI
					// in data.
					Uri result = resultCode != RESULT_OK ? null : data == null ? picUri : data.getData();
					
					if(result != null && result.toString().indexOf("content://") == 0){
						String[] proj = { MediaStore.Images.Media.DATA };
						Cursor actualimagecursor = managedQuery(result,proj,null,null,null);
						int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						actualimagecursor.moveToFirst();
						String img_path = actualimagecursor.getString(actual_image_column_index);
						File file = new File(img_path);
						result = Uri.fromFile(file);
					}
					iLog("onReceiveValue " + result);
					// Hands the chosen URI, or null when cancelled, back to the page's file input
					// that opened the chooser.
					mUploadMessage.onReceiveValue(result);
				}
			}else if(data == null){
				if(requestCode==191){
					String url = (server3g.indexOf("http://") == 0 ? "" : "http://") + server3g + "/" + webrowser_sid + "/SC_orderlist";
					openHomePage(url);
				}
			}else {
				// Reads the pay_result extra from the returning Activity; "1" shows the success
				// text, "-1" the cancelled text, and any other value is shown as-is.
				String str=data.getExtras().getString("pay_result");
				// 支付成功
				if (str.equalsIgnoreCase("1")) {
					Toast.makeText(this, "支付成功！", Toast.LENGTH_LONG).show();
				}else if (str.equalsIgnoreCase("1")) {
					Toast.makeText(this, "支付失败！", Toast.LENGTH_LONG).show();
				} else if (str.equalsIgnoreCase("-1")) {
					Toast.makeText(this, "你已取消了本次订单的支付！", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(this, "未知返回！"+str, Toast.LENGTH_LONG).show();
				}
			}
		}
	}
	
	/**
	 * Writes a debug line under the WB tag.
	 */
	public void iLog(String l){
 		Log.d(WB,l);
	}
	
	/**
	 * Replaces every occurrence of rFix with rRep, continuing the search after each inserted
	 * replacement so replacement text is not scanned again. Example: ("aXbX","X","YY") finds X at
	 * 1 giving "aYYbX" and resumes at 3, finds X at 4 giving "aYYbYY" and resumes at 6, then
	 * stops. Input without rFix comes back unchanged.
	 */
	public static String 
	StrReplace(String rStr,String rFix,String rRep){
		String gRtnStr = rStr;
		
		int l = 0;
		while((l=rStr.indexOf(rFix, l))!=-1){
			gRtnStr = rStr.substring(0, l) + rRep
			+ rStr.substring(l+rFix.length());
			rStr = gRtnStr;
			l += rRep.length();
		};
		
		return gRtnStr;
	}
	
	// ============================//
	protected String getString(String k){
		//动态获取R类中字符串资源
		Resources res = getResources();
		// Looks the resource up by name at runtime, so a missing name yields 0 and the method
		// returns null rather than throwing.
		int resid = res.getIdentifier(k, "string", getPackageName());
		String r = null;
		if(resid>0){
			r = res.getString(resid);
			if(r!=null && 
			(k.indexOf("_u")==k.length()-2 ||
			k.indexOf("_url")==k.length()-4
			))r = (server3g.indexOf("http://") == 0 ? "" : "http://") + server3g + "/" + webrowser_sid + "/" + r;
		}
		return r;
	}
	
	/**
	 * Builds the resource name "menu_<id0>_<id>" or "menu_<id0>_<id>_<attr>", e.g. (0,3,"n") gives
	 * "menu_0_3_n", and returns its value or null when absent.
	 */
	String rStringField(int id0,int id, String attr){
		iLog("rStringField");
		String ret = null;
		try {
			String s;
			if(attr==null){
				s="menu_" + id0 + "_" + id;
			}else{
				s="menu_" + id0 + "_" + id + "_" + attr;
			}
			ret = getString(s);
			iLog(s + "<|||||||||---|||||||||||||||||||||||||||||||||||||||||||>" + ret);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Returns 0 when the resource is missing (parseInt(null) throws and is caught) or not a
	 * number; menu builders treat 0 as "no items".
	 */
	int rIntField(int id0,int id, String attr){
		iLog("rIntField");
		int ret = 0;
		try {
			ret = Integer.parseInt(rStringField(id0,id, attr));
		} catch (Exception e) {
		}
		return ret;
	}
	
	/**
	 * Returns 0 for null or non-numeric input.
	 */
	int strToInt(String sver){
		iLog("strToInt");
		int myNum = 0;
		
		try {
			myNum = Integer.parseInt(sver);
		} catch (NumberFormatException e) {
		}
		return myNum;
	}
	// ============================//
	
	public String doGet(String getUrl) {
		// Reads the whole body by joining lines without separators, so line breaks in the response
		// are lost. Any exception returns null. It blocks on the network, so callers must run it
		// off the main thread, as CheckVersionTask does.
		String s;
		try {
	    	URL url = new URL(getUrl);
			HttpURLConnection uRLConnection = (HttpURLConnection) url.openConnection();
	        InputStream is = uRLConnection.getInputStream();
	        BufferedReader br = new BufferedReader(
	                new InputStreamReader(is),
	                10*1024);
	        s = "";
	        String readLine;
	        while ((readLine = br.readLine()) != null) {
	            s += readLine;
	        }
	        is.close();
	        br.close();
	        uRLConnection.disconnect();
	        return s;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;		
	}
	
	// ============================//

	String apkDomain(){
		String apkd = server3g;
		int p1 = apkd.indexOf("http://");
		if(p1==0){
			apkd = apkd.substring(p1 + 7);
			int p2 = apkd.indexOf(":");
			int p3 = apkd.indexOf("/");
			if(p2 > 0 && p2 < p3) apkd = apkd.substring(0, p2);
			else if(p3 > 0 ) apkd = apkd.substring(0, p3);
		}

		return apkd;
	}
	
	/**
	 * Runs on the worker thread started in onCreate. It fetches the version text and takes what
	 * lies between the first ":" and the first "}", so "{"v":12}" gives "12". A value of "-1" or
	 * one equal to versionCode means no update; any other value posts 1001; a null or malformed
	 * response posts 1002.
	 */
	public void CheckVersionTask() {
		String sver;
		webrowser_sid = getResources().getString(R.string.webrowser_sid);
		String port2196 = getResources().getString(R.string.port2196);
		
		String path = "http://" + apkDomain() + ":" + port2196 + "/" + webrowser_sid + "/webrowserapkver/WeBrowser";
		iLog(path);
	  	iLog(server3g);
		String s = doGet(path);
		if(s!=null){
			int p1 = s.indexOf("{");
			int p2 = s.indexOf(":");
			int p3 = s.indexOf("}");
			if( p1 < 0 || p2 <= p1 || p3 <= p2){
			}else{
				sver = s.substring(p2+1,p3);
				iLog(versionCode + ":" + sver);
			  	// The version text is compared as a string, so "12" and "12 " count as different
			  	// versions.
			  	if("-1".equals(sver) || versionCode.equals(sver)){
					LoginMain();
				}else{
					Message msg = new Message();
					msg.what = 1001;
					handler.sendMessage(msg);
				}
			  	return;
			}
		}
		Message msg = new Message();
		msg.what = 1002;
		handler.sendMessage(msg);
		return;
	}
	
	// ============================//
	
	/**
	 * 实例化对话框
	 * @param tt 标题
	 * @param mm 内容
	 * @param flg 1 下载新版本 ; 2 下载微博客户端
	 */
	void confirmDialog(String tt,String mm,final int flg){
        AlertDialog.Builder builder = new AlertDialog.Builder(this) ;
        builder.setTitle(tt) ;
        builder.setMessage(mm) ;
        //确定按钮 
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() { 
             // 确定按钮响应事件 
             public void onClick(DialogInterface dialog, int which) {
             	if(flg==1){
             		fDownLoad(null);
             	}else if(flg==2){
             		openHomePage("http://c.weibo.cn/client/guide/download");
             	}
            } 
       }) ;
        //取消按钮 
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() { 
             //取消按钮响应事件 
             public void onClick(DialogInterface dialog, int which) {
 
            } 
       }) ;
        
        AlertDialog dialog = builder.create() ;
        dialog.show() ;
	}

	// ============================//
	
	DownloadManager downloadManager ;
	/**
	 * Helper passed this Activity in onCreate; showNotification creates its own HttpUtils instance
	 * rather than using this field.
	 */
	HttpUtils downloader;
    /**
     * Id of the most recently enqueued download; each fDownLoad call overwrites it, so the poller,
     * the completion receiver and delDownloads all follow only the latest download.
     */
    long downloadId;
    /**
     * Makes the completion receiver register only once and tells onDestroy whether to unregister
     * it.
     */
    boolean receiverOn = false;
    
	@SuppressLint("NewApi")
	protected void fDownLoad(String path) {
		progressDialog = new ProgressDialog(this);  
	    progressDialog.setTitle("下载文件");  
	    progressDialog.setMessage("进行中 ...");  
	    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);  
	    progressDialog.setMax(100);  
	    progressDialog.setIndeterminate(false);
	    progressDialog.show();
		
		// Host with dots and colons removed, e.g. "a.example.org" becomes "aexampleorg", which is
		// used in both the download URL and the saved file name.
		String plainDomain = apkDomain().replace(".", "").replace(":", "");
		try {
			if(!receiverOn)registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
			receiverOn = true;
			
			if(path==null)path= "http://" + apkDomain() + "/" + webrowser_sid + "/images/cd/Webrowser-" + plainDomain + "-" + webrowser_sid + ".apk";
			iLog("downLoad " + path);
			DownloadManager.Request request = new DownloadManager.Request(Uri.parse(path));
			request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
			request.setAllowedOverRoaming(false);
			MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
			String mimeString = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(path));
			request.setMimeType(mimeString);
			request.setShowRunningNotification(true);
			request.setVisibleInDownloadsUi(true);
			// Every download is saved in the public Downloads folder as
			// "Webrowser-<plainDomain>.apk", whatever the URL points to.
			request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "Webrowser-" + plainDomain + ".apk");
			request.setTitle("Webrowser.apk");
			downloadManager = (DownloadManager)getSystemService(DOWNLOAD_SERVICE);
			downloadId = downloadManager.enqueue(request);
			
			// The poller must start after enqueue so downloadId already names the new download.
			queryDownloadStatus(null);
		} catch (Exception e) {
    		Message msg = new Message();
    		msg.what = 1003;
			handler.sendMessage(msg);
			e.printStackTrace();
		}
	}
	
    /**
     * Starts a background thread that queries the current download every 5 seconds and posts 2002
     * with arg1 = bytes so far and arg2 = total bytes. It stops when the two are equal, or when
     * the row is missing or has failed. Example: total 2,000,000 and 500,000 received posts arg1
     * 500000 and arg2 2000000. The View argument is not used.
     */
    public void queryDownloadStatus(View v){
        Runnable queryRunable=new Runnable(){
            long totalsize = 0;
            long dowsize = 0;
            int cidx = -1;
            boolean downok = false;
            Cursor c = null;

            @Override
            public void run() {
                while(!downok){
                    c = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
                    
                    // A missing row means the download was removed, and a failed status ends
                    // polling; both go to the else branch, which stops the loop.
                    if(c!=null && c.moveToFirst() && c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS)) != DownloadManager.STATUS_FAILED){
                    	cidx = c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
                        iLog("COLUMN_TOTAL_SIZE_BYTES:" + cidx);
                        if(cidx>-1){
                        	c.moveToFirst();
                        	totalsize = c.getLong(cidx);
                        }
                        cidx = c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
                        if(cidx>-1){
                        	dowsize = c.getLong(cidx);
                        	iLog("COLUMN_BYTES_DOWNLOADED_SO_FAR:" + dowsize);
                        	// The loop ends after this pass; the handler dismisses the dialog when
                        	// it sees arg1 equal to arg2.
                        	if(totalsize == dowsize)downok = true;
                        	if(dowsize>0){
                        		Message msg = new Message();
                        		msg.what = 2002;
                        		// Sizes are cast to int for the Message fields, which limits
                        		// correct progress values to files under about 2 GB.
                        		msg.arg1 = (int) dowsize;
                        		msg.arg2 = (int) totalsize;
								handler.sendMessage(msg);
                        	}
                        }
                        
                        try {
    						Thread.sleep(5000);
    					} catch (InterruptedException e) {
    						e.printStackTrace();
    					}
                        // The cursor is closed after the sleep and a fresh one is queried on the
                        // next pass.
                        c.close();
                    }else{//下载失败或已删除
                    	downok = true;
                    	if(c!=null)c.close();
                    }
                }
            }
        };
        Thread background = new Thread(queryRunable);
        background.start();
    }
    
	
	/**
	 * Reacts to every download-complete broadcast by querying the stored downloadId rather than
	 * the id in the broadcast. A successful download is opened with the package installer; any
	 * other status shows its status code in a toast.
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {

		@SuppressLint("NewApi")
		@Override
		public void onReceive(Context context, Intent intent) {
			iLog("BroadcastReceiver");
			DownloadManager.Query query = new DownloadManager.Query();
			query.setFilterById(downloadId);
			Cursor cur = downloadManager.query(query);
			if (cur. moveToFirst()){
				int columnIndex = cur. getColumnIndex(DownloadManager.COLUMN_STATUS);
				if(DownloadManager.STATUS_SUCCESSFUL == cur. getInt(columnIndex)){
					String uriString = cur. getString(cur. getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
					File mFile = new File(Uri.parse(uriString).getPath());
					installApk(mFile);
				}else{
					Toast.makeText(WeBrowser.this, "错误:" + cur. getInt(columnIndex), Toast.LENGTH_SHORT).show();
				}
			}
		}
	};
	
	/**
	 * Removes the current download from DownloadManager, which also cancels it if it is still
	 * running.
	 */
	public void delDownloads(View view){
		Toast.makeText(this, "delDownloads", Toast.LENGTH_LONG).show();
		downloadManager.remove(downloadId);
	}
	
	/**
	 * An ACTION_VIEW Intent with the package-archive MIME type hands the file to the system
	 * installer.
	 */
	protected void installApk(File file) {
		iLog("installApk");
		Intent intent = new Intent();
		intent.setAction(Intent. ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		startActivity(intent);
	}

	// ============================//
	//登录
	private void LoginMain() {
		iLog("LoginMain");
		
	}

	//============================//

	void addmenu0(){
		iLog("addmenu0");
		llFB = (LinearLayout) findViewById(R.id.footBar);
		llFB.removeAllViews();
		int  m00 = rIntField(0,0,null);
	    bt= new Button[m00];
	    for(int ii = 1; ii < m00 + 1;ii++){
	    	String tBtn = rStringField(0,ii,"n");
	    	if(tBtn !=null){
	    		bt[ii-1]  = new Button(this);
	    		bt[ii-1].setText( tBtn );
	    		// Equal weight 1.0 makes the buttons share the footer width evenly.
	    		bt[ii-1].setLayoutParams(new
	    			LinearLayout.LayoutParams(
	    			LinearLayout.LayoutParams.FILL_PARENT,
	    			LinearLayout.LayoutParams.FILL_PARENT,
	    			1.0f));
	    		llFB.addView(bt[ii-1]);
	    	}
	    }
	    // Null slots come from missing labels and must be skipped.
	    for(int i=0;i<bt.length;i++)
	    	if(bt[i]!=null)bt[i].setOnClickListener(this);

	}
	
	/**
	 * Asks the launcher to create a home-screen shortcut with this name, an icon resource
	 * Parcelable and an Intent that carries only the given data URI; "duplicate" false asks the
	 * launcher not to add it again.
	 */
	public void addShortcut(Parcelable icon ,String name, Uri uri){
		iLog("addShortcut");
		Intent intentAddShortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		//名称
		intentAddShortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
		//快捷方式不能重复
		intentAddShortcut.putExtra("duplicate", false);
		//图标
		intentAddShortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
		//点击快捷方式需要执行的动作
		Intent intentLauncher = new Intent();
		intentLauncher.setData(uri);
		intentAddShortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intentLauncher);
		//发送Broadcast通知Launcher创建快捷方式
		sendBroadcast(intentAddShortcut);  
	}

    /**
     * Pending file-input callback set by openFileChooser and answered in onActivityResult for
     * TAKE_PICTURE.
     */
    private ValueCallback<Uri> mUploadMessage;
    
    /**
     * Resource values are read before super.onCreate because loadDat and several getString calls
     * below depend on server3g.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        iLog("onCreate 2");
		server3g = getResources().getString(R.string.server3g);
		wxAppID = getResources().getString(R.string.wxAppID);
		weiboID = getResources().getString(R.string.weiboID);
		qqID = getResources().getString(R.string.qqID);
		versionCode = getResources().getString(R.string.versionCode);
        super.onCreate(savedInstanceState);

        // The resource value is only the default; a server3g value saved earlier by saveDat takes
        // precedence.
        loadDat(getString("server3g"));
        
        // requestFeature must run before setContentView, which otherwise makes Android throw.
        getWindow().requestFeature(Window.FEATURE_PROGRESS);
		// Any value for no_headBar, even an empty string, hides both the window title and the
		// headBar view; only a missing resource keeps them.
		String no_headBar = getString("no_headBar");
		if(no_headBar!=null){
			getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		}
		setContentView(R.layout.main);
		
		webrowser_sid = getString("webrowser_sid");
		
		// SDK objects are created only when their app ids are configured, and the share methods
		// check the same ids before using them.
		if(qqID!=null && !"".equals(qqID)){
			mTencent = Tencent.createInstance(qqID, this.getApplicationContext());
		}
		if(weiboID!=null && !weiboID.equals("")){
			mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, weiboID);
			mWeiboShareAPI.registerApp();
			isInstalledWeibo = mWeiboShareAPI.isWeiboAppInstalled();
			supportApiLevel =  mWeiboShareAPI.getWeiboAppSupportAPI();
				
			iLog("mWeiboShareAPI: " + isInstalledWeibo + " " + supportApiLevel );
			
			// Passes a Weibo reply carried by the launch Intent to onResponse, but only when the
			// Activity is being recreated.
			if(savedInstanceState!=null)mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
		}
		
	    downloader = new HttpUtils(this);
	    
	    pgtv = (TextView) findViewById(R.id.progresstxt);
	    webLoading = (LinearLayout) findViewById(R.id.webloading);
	    TextView webLoadingText = (TextView) findViewById(R.id.wltext);
	    webLoadingText.setClickable(true);
	    webLoadingText.setFocusable(true);
	    webLoadingText.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				webLoading.setVisibility(View.GONE);
			    webView.stopLoading();
			}
	    });
	    if(no_headBar!=null){
	    	findViewById(R.id.headBar).setVisibility(View.GONE);
	    }

		// Any value for no_footBar hides the footer, and hiddenSplash then skips addmenu0.
		no_footBar = getString("no_footBar");
		if(no_footBar!=null){
			findViewById(R.id.footBar).setVisibility(View.GONE);
		}
		
		//===============================//
		
        
		frameLayout = (FrameLayout) findViewById(R.id.framelayout);
        webView = (WebView)findViewById(R.id.webView);

        String versionName = getString("versionName");
        
        // Appends a marker to the default user agent, e.g. "<default UA> Calvonia
        // WeBrowser/<versionName> NoJSB", so pages can detect this app.
        String ua = webView.getSettings().getUserAgentString()+ " Calvonia WeBrowser/" + versionName + " NoJSB";
        webView.getSettings().setUserAgentString(ua);

        
		webView.getSettings().setAllowFileAccess(true);//设置可以访问文件
		webView.getSettings().setLightTouchEnabled(true);//用于设置webview点击时是否有高亮效果
        webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);//设置显示缩放按钮
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);//设置此属性，可任意比例缩放
        webView.getSettings().setSupportZoom(false);
        
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setDomStorageEnabled(true);
        // An 8 MB limit on the WebView application cache, which is stored in the app's cache
        // directory.
        webView.getSettings().setAppCacheMaxSize(1024*1024*8);
        
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        webView.getSettings().setAppCachePath(appCachePath);
        webView.getSettings().setAppCacheEnabled(true);
        
        
        // setWebContentsDebuggingEnabled is looked up by reflection so the code also runs where
        // the method does not exist; it is static, hence invoke(null, ...), and any failure is
        // ignored.
        try {
            Class<?> webViewClass = Class.forName("android.webkit.WebView");
            Method method = webViewClass.getMethod("setWebContentsDebuggingEnabled", boolean.class);
            method.invoke(null, true);
        } catch (Exception e) { 
        } 
        
        webView.requestFocusFromTouch();//支持获取手势焦点
        
        
        // Restores the WebView history saved by onSaveInstanceState.
        if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
        }
        
        // Handles full-screen content by swapping the WebView out of frameLayout for the supplied
        // view. A second request while one is shown is refused at once through its callback.
        chromeClient = new WebChromeClient(){

			@Override
			public void onShowCustomView(View view,CustomViewCallback callback) {
				if(myView!=null){
					callback.onCustomViewHidden();
				}else{
					// The WebView is removed, not hidden, so onHideCustomView must add it back.
					frameLayout.removeView(webView);
					frameLayout.addView(view);
					myView = view;
					myCallBack = callback;
				}
			}
			
			@Override
			public void onHideCustomView() {
				// onKeyDown and onBackPressed both call this to leave full-screen when myView is
				// set.
				if(myView!=null){
					frameLayout.removeView(myView);
					myView = null;
					frameLayout.addView(webView);
					myCallBack.onCustomViewHidden();
				}
			}
        	
			@Override
			public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
				Log.d("ZR", consoleMessage.message() + " at " +
						consoleMessage.sourceId() + ":" + consoleMessage.lineNumber());
				return super.onConsoleMessage(consoleMessage);
			}
			
        	// Window progress runs from 0 to 10000, so page progress 0 to 100 is multiplied by
        	// 100. Reaching 100 calls hiddenSplash on every finished page load.
        	@Override
            public void onProgressChanged(WebView view, int progress) {  
        		activity.setTitle(R.string.net_loading);
        		if(progress==100){
        			hiddenSplash();
        		}
        		activity.setProgress(progress * 100);
        	}

            // These openFileChooser overloads are not overrides of public WebChromeClient methods;
            // older WebView versions call them by signature for file inputs. Each opens a chooser
            // for images with the camera as an extra option writing to a timestamped DCIM file.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            	iLog("openFileChooser ...1");
            	mUploadMessage = uploadMsg;
            	
            	Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            	iLog("openFileChooser ... " +
            			Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() +
            			File.separator + System.currentTimeMillis() + ".jpg");
            	// 拍照后要保存的文件
            	File photo = new File(Environment.getExternalStoragePublicDirectory(
            			Environment.DIRECTORY_DCIM).getAbsolutePath() +
            			File.separator + System.currentTimeMillis() + ".jpg");
            	// Stored so onActivityResult can fall back to this file when the camera returns no
            	// data.
            	picUri = Uri.fromFile(photo);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,picUri);
		          Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		          i.addCategory(Intent.CATEGORY_OPENABLE);
		          i.setType("image/*");
		          
		          Intent chooser = Intent.createChooser(i, "Image Chooser"); 
		          // EXTRA_INITIAL_INTENTS adds the camera Intent as an extra entry alongside the
		          // gallery apps.
		          chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[] {cameraIntent});//多个Intent  
		          WeBrowser.this.startActivityForResult( chooser , TAKE_PICTURE );
		          iLog("openFileChooser ...3");
            }  
		          
		    // The acceptType and capture arguments are ignored; every request opens the same image
		    // chooser.
		    public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
		    	openFileChooser(uploadMsg);  
		    } 
		          
		    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
		    	openFileChooser(uploadMsg);
		    }
            
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				iLog("shouldOverrideUrlLoading 1: " + url);
				return false;
			}
	    };
	    
	    webView.setBackgroundColor(Color.WHITE);//设置背景色
	    webView.setWebChromeClient(chromeClient);

		// One WVClient serves both roles so its onDownloadStart and its link handling share the
		// download code.
		wvc = new WVClient();
	    webView.setDownloadListener(wvc);
	    webView.setWebViewClient(wvc);

		LinearLayout splash = (LinearLayout) findViewById(R.id.splashscreen);
		getString("no_nostartimage");
		// Only the fade-in animation is started here; handler code 1004 plays the fade-out later.
		animationGone = AnimationUtils.loadAnimation(this, R.anim.alpha_gone);
		myAnimation_Alpha = AnimationUtils.loadAnimation(this, R.anim.alpha_action);
		splash.startAnimation(myAnimation_Alpha);
	    // Pages call window.androidBridge.SendJson(...) through this object.
	    webView.addJavascriptInterface(new JavaScriptInterface(this), "androidBridge");
		back2appButton = (Button) findViewById(R.id.backto_app);
		back2appButton.setText("返回" + getResources().getString(R.string.app_name));
        // Returns to the stored lastBrow page if there is one, otherwise to the home address built
        // from server3g and the sid, then hides the button.
        back2appButton.setOnClickListener(new OnClickListener(){
        	@Override
			public void onClick(View v) {
        		if(lastBrow!=null)webView.loadUrl(lastBrow);
        		else{
        			if(server3g.indexOf("http://") == 0)openHomePage(server3g);
        			else openHomePage("http://" + server3g + "/" +webrowser_sid);
        		}
        		back2appButton.setVisibility(View.GONE);
			}
		});
        
		// Opens the push page or the home page; its return value is not used here.
		if(isNewOrPushin(0)){
		}
		// Runs the version check on its own thread because doGet blocks on the network.
		new Thread(new Runnable() {
			@Override
			public void run() {
				CheckVersionTask();
			}}).start();
        
	    mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        lm = (LocationManager) getSystemService(LOCATION_SERVICE);
        // Location updates every 1000 ms with no minimum distance, from the provider getCriteria
        // picks; false lets it pick a provider that is currently disabled.
        lm.requestLocationUpdates(lm.getBestProvider(getCriteria(), false), 1000, 0, locationListener);

        // The shake listener is registered in onResume and removed in onPause; onShake only logs
        // the count.
        mShakeDetector = new ShakeDetector();
        mShakeDetector.setOnShakeListener(new ShakeDetector.OnShakeListener() {
          @Override
          public void onShake(int count) {
            iLog("onShake : " + count);
          }
        });
	}
	
	private SensorManager mSensorManager;
	private Sensor mAccelerometer;
	private ShakeDetector mShakeDetector;

	private TextView tv;
	
	/**
	 * Created when the Activity is constructed on the main thread, so every message runs on the UI
	 * thread. Codes: 2002 download progress, 404 page not found, 1001 new version, 1002 and 1003
	 * version or download outcomes, 1004 hide splash, 1005 reset the exit flag, 200 load a URL,
	 * 201 reload, 101 payment result.
	 */
	Handler handler = new Handler() {

	public void handleMessage(Message msg) { // handle message

	super.handleMessage(msg);

	switch (msg.what) {

	    case 2002: {
	    	// A total of 0 or less means the size is not yet known, so the dialog is left as it
	    	// is.
	    	if(msg.arg2>0){
	    		if(msg.arg2==msg.arg1){
	    			progressDialog.dismiss();
	    		}else{
	    			progressDialog.setMax(msg.arg2);
	    			progressDialog.setProgress(msg.arg1);
	    		}
	    	}
	    	break;
	    }
		case 404: {
			Toast.makeText(WeBrowser.this, "加载失败 ！", Toast.LENGTH_LONG).show();
			break;
		}
		case 1001: {
			hasNewVer = true;
			break;
		}
		case 1002: {
			LoginMain();
			break;
		}
		case 1003: {
			Toast.makeText(getApplicationContext(), "下载新版本失败:" + server3g, Toast.LENGTH_LONG).show();
			LoginMain();
			break;
		}
		case 1004: {
			// animationGone is set to null after the first run, so later 1004 messages do nothing.
			if(animationGone!=null){
				LinearLayout splash = (LinearLayout) findViewById(R.id.splashscreen);
				splash.startAnimation(animationGone);
				splash.setVisibility(View.GONE);
				animationGone = null;
				
			}
			break;
		}
		case 1005: {
			toExit = false;  // 二次点击
			break;
		}
		case 200: {
			Bundle bundle = msg.getData();
			String url = bundle.getString("openurl");
			webView.loadUrl(url);
			break;
		}
		case 201: {
			webView.reload();
			break;
		}
		// msg.obj is "<payment result>(-)<return URL>" as built in MobilePay; it is split at the
		// first "(-)" and the three characters of the marker are skipped.
		case 101: {
		     String mpret=(String)msg.obj ;
		     int pos = mpret.indexOf("(-)");
		     PayResult payResult = new PayResult(mpret.substring(0,pos));

		     String return2url = mpret.substring(pos+3);
		     // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
		     final String resultInfo = payResult.getResult();

		     String resultStatus = payResult.getResultStatus();
		     
		     // 9000支付成功
		     if (TextUtils.equals(resultStatus, "9000")) {
		         Toast.makeText(WeBrowser.this, "支付成功", Toast.LENGTH_SHORT).show();
		         lastAlipayOrderid = payingAlipayOrderid;
		     } else if (TextUtils.equals(resultStatus, "6001")){
		         Toast.makeText(WeBrowser.this, "取消支付", Toast.LENGTH_SHORT).show();
		     } else if (TextUtils.equals(resultStatus, "8000")){
		         Toast.makeText(WeBrowser.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
		     } else{
		         // 判断resultStatus 为非“9000”则代表可能支付失败
		         Toast.makeText(WeBrowser.this, "支付结果:"+ resultInfo + "(" + resultStatus + ")", Toast.LENGTH_SHORT).show();
		     }
		    
		        // The WebView switches to software rendering before loading the return URL, and
		        // stays that way afterwards.
		        webView.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
		        webView.loadUrl(return2url);
		 		return;
		  }
	  }
	}};//hand
	
    /**
     * Only clears the menu; items are added in onPrepareOptionsMenu each time the menu opens.
     */
    @Override  
    public boolean onCreateOptionsMenu(Menu menu) {
    	iLog("onCreateOptionsMenu");
        menu.clear();
        return super.onCreateOptionsMenu(menu);
    }
    
	private void firstAddMenu(Menu menu){
		iLog("firstAddMenu");
		webView.loadUrl("http://" + server3g + "/" + webrowser_sid);

	}
	
    private View			myView = null; // customViewContainer

	private int menuClickedId = 0;
	private Animation myAnimation_Alpha;
	
	/**
	 * Records the 1-based index of the tapped footer button, then opens the options menu so
	 * onPrepareOptionsMenu can build that button's submenu.
	 */
	@Override
	public void onClick(View v) {
		iLog("onClick");
	    for(int i=0;i<bt.length;i++){
	    	if(v==bt[i])menuClickedId = i + 1;
	    }
	    openOptionsMenu();
	}

	/**
	 * The first call shows the toast, sets toExit and posts 1005 with a 2000 ms delay to clear it;
	 * a second call within those 2 seconds finishes the Activity and ends the process.
	 */
	void twiceClkExitInf(String inf){
		iLog("twiceClkExitInf");
		if (!toExit) {
			toExit = true;  // 准备退出
			Toast.makeText(getApplicationContext(), inf, Toast.LENGTH_LONG).show();

			// 延迟2秒后重置退出状态为 false
    		Message msg = new Message();
    		msg.what = 1005;
    		handler.sendMessageDelayed(msg, 2000);
		} else {
			finish();
			System.exit(0);
		}
	}

	private FrameLayout frameLayout = null;

	private WebChromeClient.CustomViewCallback myCallBack = null;

	/**
	 * While the last loaded URL contains "alipay.com" after its first character, every key is
	 * refused with a toast. Otherwise Back leaves full-screen, goes back in history, or starts the
	 * double-press exit, and other keys get the default handling.
	 */
	@Override//框架回调键盘事件
	// 捕捉返回键
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		
		System.out.println(lastBrow2);
		if(lastBrow2!=null && lastBrow2.indexOf("alipay.com")>0){
	        Toast.makeText(getApplicationContext(), "请使用支付宝自带返回键", Toast.LENGTH_LONG).show();
	        return false;
		}


		if (keyCode == KeyEvent.KEYCODE_BACK){
			if(myView!=null){
				chromeClient.onHideCustomView();
			}else if (webView.canGoBack()){
				webView.goBack();
			}else{
				twiceClkExitInf("再按一次退出程序");
			}
		}else{
	        result = super.onKeyDown(keyCode, event);
		}
        return result;
	}
	
	/**
	 * Shows a dialog with one OK button that just closes it.
	 */
	public void showAlert(String a){
		iLog("showAlert");
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle("提示");
		alert.setMessage(a);
		alert.setPositiveButton("确定",new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog,int whichButton){
			}
		 });
		alert.show();
	}

	// ============================//	
	String Unicode2Utf8(String str){
		iLog("Unicode2Utf8");
		//把按单字节读出的C2/C3双字节序列还原成原字节，再按UTF-8解码
		byte[] b,u8b;
		u8b = new byte[(b = str.getBytes()).length];
		int i,j;
		for(j=i=0; i<b.length;){
			int c = b[i] & 0xff;
			if(c < 128)
				u8b[j++] = (byte) c;
			else if(i+1 < b.length){
				int c2 = b[i+1] & 0xff;
				if(c==0xc2 && c2 >= 128 && c2 <= 191){
					u8b[j++] = (byte) c2;
					i+=1;
				}
				else if(c==0xc3 && c2 >= 128 && c2 <= 191){
					u8b[j++] = (byte) (c2 + 64);
					i+=1;
				}
				else break;
			}else
				break;
			i+=1;
		}
		b = new byte[j];
		System.arraycopy(u8b,0,b,0,j);
		try {
			str = new String(b, "utf-8");
		} catch (Exception e) {
		}

		return str;
	}
	//============================//

	private WebChromeClient chromeClient = null;
	
	/**
	 * Refuses an order id that already paid successfully; otherwise records it, turns "&amp;" back
	 * into "&" in the return URL, and runs PayTask.pay on a worker thread because it blocks. The
	 * result comes back through handler code 101. Returns true in both branches.
	 */
	public boolean MobilePay(String paystr,
			String returnurl,
			String orderid) {

		if(lastAlipayOrderid!= null && lastAlipayOrderid.equals(orderid)){
	        Toast.makeText(WeBrowser.this, "请勿重复提交", Toast.LENGTH_SHORT).show();
		}else{
			payingAlipayOrderid = orderid;
            final String payInfo = paystr;
            returnurl = returnurl.replaceAll("&amp;", "&");
            final String returnurl2 = returnurl;
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    // 构造PayTask 对象
                    PayTask alipay = new PayTask(WeBrowser.this);
                    // 调用支付接口
                    String result = alipay.pay(payInfo);
                    
                    Message msg = new Message();
                    msg.what = 101;
                    msg.obj = result + "(-)" + returnurl2;
                    handler.sendMessage(msg);
                }
            };

            Thread payThread = new Thread(payRunnable);
            payThread.start();
            return true;
		}
		return true;
	}
	
	/**
	 * ACTION_SENDTO with a bare "mailto:" URI limits the choice to mail apps; when startActivity
	 * throws, for example with no mail app installed, the error is shown and false is returned.
	 */
	public boolean ShareMail(String title,
			String content
			){
		Intent data;
		boolean sta=true;
		try {
            data = new Intent(Intent.ACTION_SENDTO);
            data.setData(Uri.parse("mailto:"));
            data.putExtra(Intent.EXTRA_SUBJECT, title);
            data.putExtra(Intent.EXTRA_TEXT, content);
            startActivity(data);
        } catch (Exception e) {
            Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
            sta=false;
        }
        return sta;
	}
    
    /**
     * Opens an SMS app with the text pre-filled in "sms_body" and no recipient; it returns false
     * after a toast if startActivity throws.
     */
    public boolean ShareSms(String content){
    	boolean sta=true;
    	try {
            Uri smsToUri = Uri.parse("smsto:");      
            Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);  
            intent.putExtra("sms_body", content);  
            startActivity(intent);  	 		
        } catch (Exception e) {
            Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
            sta=false;
        } 
    	return sta;
    }
    
    public static final int IconId(){
    	return R.drawable.icon;
    }
    
    /**
     * Decodes the app icon resource into a new Bitmap on each call.
     */
    public Bitmap IconBitmap(){
		return BitmapFactory.decodeResource(getResources(),R.drawable.icon);
    }
    
    static final int THUMB_SIZE = 50;
    
    /**
     * Returns false without sharing when weiboID is empty or the Weibo client is missing; the
     * missing-client case offers the client download through confirmDialog flag 2. Otherwise it
     * sends a webpage message and returns true once the request is handed to the SDK; the share
     * outcome arrives later in onResponse.
     */
    public boolean shareWeibo
    	(Context c,
    	String logo,
        String title,
        String url,
        String desc,
        int flg,
        Bitmap thumbShare
           ) {
    	if(weiboID != null && !weiboID.equals("")){
    		if(!isInstalledWeibo){
				confirmDialog("提示","需要安装微博客户端,现在安装?",2);
				return false;
    		}else{
    			try {
        	    	WeiboMessage weiboMessage = new WeiboMessage();
        			WebpageObject mediaObject = new WebpageObject();
        			mediaObject.identify = Utility.generateGUID();
        			mediaObject.title = title;
        			mediaObject.description = desc;
        			
        			// 设置缩略图
        			if(logo != null && !logo.equals("") && thumbShare != null)mediaObject.setThumbImage(thumbShare);
        			else {
	        			Bitmap thumb = BitmapFactory.decodeResource(getResources(),R.drawable.icon);
	        	        mediaObject.setThumbImage(thumb);
        			}
        			
        			mediaObject.actionUrl = url;
        			mediaObject.defaultText = desc;
        			weiboMessage.mediaObject = mediaObject;
        			SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
    				// The current time in milliseconds serves as the request's transaction id.
    				request.transaction = String.valueOf(System.currentTimeMillis());
    				request.message = weiboMessage;
    	    	    mWeiboShareAPI.sendRequest(this, request);
    	    	    return true;
				} catch (Exception e) {
					Toast.makeText(c, e.toString(), Toast.LENGTH_LONG).show();
					return false;
				}
    		}
		}else{
			Toast.makeText(this, "提示：请在微博开放平台申请App Key,成功后填写到z站后台，重新生成APP后即可进行微博分享"
    		, Toast.LENGTH_LONG).show();
			return false;
		}
    }

    /**
     * Builds the QQ share parameters from the page values and the app name, then posts the
     * shareToQQ call through ThreadManager.getMainHandler(); results go to qqShareListener.
     * Without a qqID it only shows a toast.
     */
    public void shareQQ(Context c,
    		String logo,
    		final String title,
    		final String url,
    		final String desc,
    		int flg){
    	if(qqID != null && !qqID.equals("")){
    		final Bundle params = new Bundle();
        	params.putString("title", title);
        	params.putString("targetUrl", url);
        	params.putString("summary", desc);
        	params.putString("imageUrl", logo);
    		params.putString("appName", getResources().getString(R.string.app_name));
    		params.putInt("req_type", 1);
    		params.putInt("cflag", 0);

    		 ThreadManager.getMainHandler().post(new Runnable() {
 			@Override
 			public void run() {
 				// mTencent stays null when qqID was empty at startup, so the share is skipped.
 				if (null != mTencent) {
 					mTencent.shareToQQ(WeBrowser.this,params, qqShareListener);
 				}
 			}
 			});

    	}else{
    		Toast.makeText(this, "提示：请在腾讯开放平台申请APP ID,成功后填写到z站后台，重新生成APP后即可进行QQ分享"
        			, Toast.LENGTH_LONG).show();
    	}
    }
    
    /**
     * 自定义监听器实现IUiListener接口后，需要实现的3个方法
     *          onComplete完成 onError错误 onCancel取消
     */
    final IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel() {
            iLog("qqShareListener onCancel: ");
        }
        @Override
        public void onComplete(Object response) {
            iLog("qqShareListener onComplete: " + response.toString());
        }
        @Override
        public void onError(UiError e) {
        	Toast.makeText(WeBrowser.this, e.errorMessage, Toast.LENGTH_SHORT).show();
        	iLog("qqShareListener onError: " + e.errorMessage);
        }
    };
 
    /**
     * Starts the ZXing scanner; the result reaches the page through Qresult in onActivityResult.
     */
    public void Qread(){
        IntentIntegrator integrator = new IntentIntegrator(this);
        integrator.initiateScan();
    }
    
    
    /**
     * Goes back when history exists; otherwise it checks once more after 1000 ms and goes back
     * then if history has appeared, and does nothing if it has not.
     */
    private void BackOrExit() {
    	if(webView.canGoBack()){
    		webView.goBack();
    	}else{
    		Runnable r = new Runnable() {
	    		public void run() {
					if(webView.canGoBack()){
						webView.goBack();
					}
				}
			}; 
			handler.postDelayed(r, 1000L);
    	}
    }
    
    /**
     * Sends a HEAD request with 10-second connect and read timeouts and returns the status code. A
     * null or empty URL, or an IOException, yields 500, which openHomePage treats as "load
     * anyway".
     */
    private int getRespStatus(String url) {
		int ret = 500;
			if (url != null && !url.equals("")) {
				try {
					BasicHttpParams httpParameters = new BasicHttpParams();
					HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);
					HttpConnectionParams.setSoTimeout(httpParameters, 10000);
					HttpHead request = new HttpHead(url);
					HttpClient client = new DefaultHttpClient(httpParameters);
					HttpResponse resp = client.execute(request);
					ret = resp.getStatusLine().getStatusCode();
				} catch (IOException e1) {
					
				}
			}
		return ret;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Shake detection runs only while the Activity is in the foreground; onPause removes the
		// listener.
		mSensorManager.registerListener(mShakeDetector, mAccelerometer, SensorManager.SENSOR_DELAY_UI);
	}
    
	@Override
	public void onPause() {
	    super.onPause();
	    mSensorManager.unregisterListener(mShakeDetector);
	}
	
    
	//打开了推送页面或推送参数已用过时返回false，否则返回true
	private boolean isNewOrPushin(int from){
		iLog("isNewOrPushin");
		boolean isnew = false;
    	Intent callingintent = getIntent();
    	Bundle extras = callingintent.getExtras();
        boolean isopen = false;
        if(isNetOK()){
	    	if(extras !=null){
	    		if(extras.getString("pushbundleused") !=null)return false;
	    		String sid = extras.getString("sid");
	    		String page= extras.getString("page");
	    		String url = extras.getString("url");
	    		// The mark is written into the Activity's own Intent, so a later call with the
	    		// same Intent does not reopen the push page.
	    		callingintent.putExtra("pushbundleused", "true");
	    		if((sid !=null && page !=null) || url !=null ){
	    			if(url==null)url=(server3g.indexOf("http://") == 0 ? "" : "http://") + server3g + "/" + sid + "/_webrowser_page" + page + ".wml";
		            openHomePage(url);
		            isopen = true;
				}
	    	}
        	if(!isopen){
        	    	if("".equals(server3g)){
        	    		showAlert("请先访问菜单指定移动OA服务地址");
        	    	}else{
        	        	if(server3g.indexOf("http://") == 0){
        		            openHomePage(server3g);
        		            if("webrowser".equals(webrowser_sid) || "yjls".equals(webrowser_sid))
        		            	isDiy = true;
        	        	}else{
        	        		openHomePage("http://" + server3g + "/" + webrowser_sid);
        	        	}
        	    	}
        	isnew = true;
    	    }
        }else{
            Toast.makeText(this, "请在连网后开启应用 ！", Toast.LENGTH_LONG).show();
            BackOrExit();
        	isnew = true;
        }
    	return isnew;
	}
	
	/**
	 * Runs the HEAD check on a new thread and posts 404 (toast) or 200 (load the URL) to the
	 * handler, which does the actual loading on the UI thread.
	 */
	private void openHomePage(final String url) {
		iLog("openHomePage");
		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				Message msg = new Message();
				if(getRespStatus(url)==404){
					msg.what = 404;
				}else{
					Bundle bundle = new Bundle();
					bundle.putString("openurl", url);
					msg.setData(bundle);
					msg.what = 200;
				}

	        	handler.sendMessage(msg);
			}});
		
		t.start();
	}
	
	/**
	 * True when the active network is connected or connecting; no active network counts as
	 * offline.
	 */
	private boolean isNetOK() {
		iLog("isNetOK");
        ConnectivityManager cManager = (ConnectivityManager)getSystemService
            (CONNECTIVITY_SERVICE);
        NetworkInfo info = cManager.getActiveNetworkInfo();
        if (info != null && info.isConnectedOrConnecting()) return true;
        else return false;
	}

	  // 消除闪屏动画
    private void hiddenSplash() {
		if(hasNewVer){
			hasNewVer = false;
			confirmDialog("版本升级","最新版本发布，建议立即更新",1);
		}
		
    	if(animationGone!=null){
    		iLog("hiddenSplash");
    		
    		
    		Message msg = new Message();
    		msg.what = 1004;
    		handler.sendMessageDelayed(msg, 3000);
    	}
    	activity.setTitle(R.string.app_name);
    	
    	
		pgtv.setText("");
		okpagein = true;
		if(no_footBar== null)addmenu0();
    }


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		iLog("onConfigurationChanged");
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * menuClickedId 0 means the menu key was pressed and shows Refresh (1) and Exit (2) in group
	 * 0. For a footer button, type "u" loads that button's URL and adds no items, while type "m"
	 * lists a submenu in group = button index; e.g. button 2 with menu_2_0 "2" adds menu_2_1_n and
	 * menu_2_2_n.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		iLog("onPrepareOptionsMenu");
        menu.clear();
		if(menuClickedId == 0){
			menu.add(0, 1, 1, "刷新");
			menu.add(0, 2, 2, "退出");
		}else{
			if(no_footBar==null){
				String menutyp = rStringField(0,menuClickedId,"t");
				if(menutyp!=null){
					if("u".equals(menutyp)){
			    		webView.loadUrl(rStringField(0,menuClickedId,"u"));
					}else if("m".equals(menutyp)){
					    int  m00 = rIntField(menuClickedId,0,null);
					    for(int ii = 1; ii <m00 + 1;ii++){
					    	String tBtn = rStringField(menuClickedId,ii,"n");
					    	if(tBtn !=null){
					    		menu.add(menuClickedId,ii,ii,tBtn);
					    	}
					    }
					}
				}
			}
		}
		// Reset so the next menu-key press shows the default group 0 menu instead of a stale
		// submenu.
		menuClickedId = 0;
		return super.onPrepareOptionsMenu(menu);
	}
	/**
	 * Group 0 holds the fixed actions (1 reload, 2 exit the process, 3 forward, 4 finish); any
	 * other group is a footer submenu whose item loads the URL resource menu_<group>_<item>_u.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		iLog("onOptionsItemSelected");
		if(item.getGroupId()==0){
			switch (item.getItemId()) {
			case 1:
				webView.reload();
				break;
			case 2:
				finish();
				System.exit(0);
				break;
			case 3:
					if (webView.canGoForward()){
						webView.goForward();
					}
				break;
			case 4:
				finish();
				break;
			}
		}else{
    		webView.loadUrl(rStringField(item.getGroupId(),item.getItemId(),"u"));
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * An empty server3g is never saved, so loadDat keeps returning the last non-empty value;
	 * commit writes synchronously.
	 */
	public void saveDat(){
		iLog("saveDat");
    	SharedPreferences shareDat =getSharedPreferences("shareDat", MODE_PRIVATE);
    	if(!"".equals(server3g))shareDat.edit().putString("server3g",server3g).commit();
	}

	/**
	 * Falls back to s3g when no value was saved.
	 */
	public void loadDat(String s3g){
		iLog("loadDat");
    	SharedPreferences shareDat =getSharedPreferences("shareDat", MODE_PRIVATE);
		server3g = shareDat.getString("server3g", s3g);
	}
	
	
    /**
     * webview内部方法类
     *
     */
    private class WVClient extends WebViewClient
    implements DownloadListener
    {
		@Override
	    public void onPageStarted(WebView view, String url, Bitmap favicon) {
	        super.onPageStarted(view, url, favicon);
	    }

	    @Override
	    public void onPageFinished(WebView view, String url) {
	    	int i = url.indexOf("/users/login?");
	    	if(i>0){
	    		
	    	}
	    	super.onPageFinished(view, url);
	    }

		@Override
		 public void onLoadResource (WebView view,String url) {}
		  
		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			return super.shouldInterceptRequest(view, url);
		}
	    
	    /**
	     * On any load error it goes back in history and re-enables network images in case they
	     * were blocked.
	     */
	    @Override
	    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			iLog("onReceivedError: " + failingUrl);
			BackOrExit();
			webView.getSettings().setBlockNetworkImage(false);
	    }
        
        @Override  
		public boolean shouldOverrideUrlLoading(WebView view, String url) {//重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不会跳到浏览器上
        	if(apkdownloading && url.indexOf(".apk")>0)Toast.makeText(WeBrowser.this, "无法完成请求，请等待下载完成或重启App再试", Toast.LENGTH_LONG).show();
        	else if(url.startsWith("mailto:")){//发邮件
        		  String s = url.replaceFirst("mailto:","").trim();
        		  Intent i = new Intent(Intent.ACTION_SEND);
        		  // ACTION_SEND with EXTRA_EMAIL pre-fills the recipient taken from the link.
        		  i.setType("plain/text").putExtra(Intent.EXTRA_EMAIL,new String[]{s});
        		  startActivity(i);
        	}else if(url.startsWith("smsto:")){//手机发短信息
				startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse(url)));
        	}else if(url.startsWith("mqqwpa:")){//手机QQ
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        	}else if(url.startsWith("uppay://")){//银联支付
        		try {
	        		Intent intent = new Intent(Intent.ACTION_MAIN, Uri.parse(url));
	        		intent.addCategory(Intent.CATEGORY_LAUNCHER);
	        		// An explicit component targets the payment app's PayActivity; request code
	        		// 191 brings its result to onActivityResult, and a failure to start it shows
	        		// an install hint.
	        		ComponentName cn = new ComponentName(
	        		    "com.unionpay.uppay", "com.unionpay.uppay.PayActivity");
	        		intent.setComponent(cn);
	                startActivityForResult(intent, 191);
        		} catch (Exception e) {
	        		Toast.makeText(WeBrowser.this, "请先安装银联支付助手", Toast.LENGTH_LONG).show();
        		}
        	}else if(url.startsWith("tel:") || url.startsWith("sms:")){//各种跳转
        		// Both tel: and sms: links open the dialer with the URI.
        		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
        		startActivity(intent);
        	}else if(url.startsWith("webrowser://zdapp.example/")){
    			Toast.makeText(WeBrowser.this, "存在跳转页面体验不佳，放弃此方法", Toast.LENGTH_LONG).show();
    			return true;
    			
        	}else{
        		String isvr;
    			if(server3g.indexOf("http://") == 0){
    				if(server3g.indexOf("/",8)>0)
    				isvr = server3g.substring(0, server3g.indexOf("/",8));
    				else isvr = server3g;
    			}else{
    				isvr = "http://" + server3g;
    			}
    			
        		if(isvr == null)lastBrow = url;
        		// Every URL the WebView loads is recorded here; onKeyDown checks it to block keys
        		// on payment pages.
        		lastBrow2 = url;
    			return false;
        	}
        	return true;
		}
        
        
        public boolean isAddr(String addr){
        	iLog("isAddr");
        	boolean ret = true;
        	int len = addr.length();
        	if(addr.indexOf(".com")==len-4
        			||addr.indexOf(".org")==len-4
        			||addr.indexOf(".net")==len-4
        			||addr.indexOf(".cn")==len-3
        			) return ret;
        	int index = addr.lastIndexOf('.') +1;
        	if(index>0){
        		String ip4 = addr.substring(index);
	        	try {
	        		int octet = Integer.parseInt(ip4);
	        		if(octet>0 && octet <256)return ret;
				} catch (Exception e) {
				}
        	}
        	iLog(addr + ":not:" + len + ":" + index);
        	ret = false;
        	return ret;
        }
        
        
		/**
		 * Every WebView download goes through fDownLoad, so it is saved under the
		 * Webrowser-<domain>.apk name and offered to the installer on completion.
		 */
		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			iLog("WeBrowser onDownloadStart: " + url);
			fDownLoad(url);
		}
    }
    
 
	// ============================//

    public class JavaScriptInterface {

        Context mContext;
 
        /** Instantiate the interface and set the context */
        JavaScriptInterface(Context c) {
            mContext = c;
        }
 
        /** 把网页发来的JSON交给JsInterface处理 */
        public void SendJson(final String webMessage) {
        	handler.post(new Runnable() {
                public void run() {
                	try {
                		iLog("SendJson: " + webMessage);
        				JsInterface.process(WeBrowser.this,webMessage);
        			} catch (Exception e) {
        			}
                }
            });
        }
 
    }
	// ============================//

    private String getHandSetInfo(){
    	// Example result: "<model> 4.4/19/<versionCode>", i.e. device model, Android release, SDK
    	// level and the app's versionCode resource.
    	return Build.MODEL + " " + Build.VERSION.RELEASE + "/" + Build.VERSION.SDK + "/" + versionCode;
    }

    /**
     * Expects JSON with keys s, t, d, u and l; getString throws when any of them is missing, which
     * is caught, so no notification is shown. A non-empty "u" is put in the Intent as a "url"
     * extra, which isNewOrPushin opens when the Activity starts with that Intent.
     */
    public void showNotification(String json){
    	try {
    		JSONObject jo = new JSONObject(json);
    		jo.getString("s");
    		String title = jo.getString("t");
    		String desc = jo.getString("d");
    		String url = jo.getString("u");
    		String logo = jo.getString("l");
    		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    		Notification.Builder builder = new Notification.Builder(this);
    		Intent notificationIntent;
    		if(url != null && !url.equals("")){
    			notificationIntent = new Intent(this, WeBrowser.class);
    			// NEW_TASK with CLEAR_TOP reuses an existing task and clears Activities above
    			// WeBrowser when the notification is tapped.
    			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    			Bundle bundle = new Bundle();
    			bundle.putString("url", url);
    			notificationIntent.putExtras(bundle);
    		}else{
    			notificationIntent = new Intent(this, WeBrowser.class);
    		}
    		PendingIntent contentIntent = PendingIntent.getActivity(this, ntfid + 1, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    		builder.setContentIntent(contentIntent).setSmallIcon(R.drawable.icon).setWhen(System.currentTimeMillis())
    			.setAutoCancel(true).setContentTitle(title).setContentText(desc);
    		// A non-empty logo is fetched with HttpUtils.loadBitmap and used as the large icon
    		// only when a bitmap comes back.
    		if(logo != null && !logo.equals("")){
    			Bitmap bitmap = new HttpUtils(this).loadBitmap(logo);
    			if(bitmap != null)builder.setLargeIcon(bitmap);
    		}
    		Notification n = builder.getNotification();
    		// Only the default sound is used; the system default lights and vibration are not
    		// turned on.
    		n.defaults = Notification.DEFAULT_SOUND;
    		ntfid++;
    		nm.notify(ntfid, n);
    	} catch (JSONException e) {
    	}
    }
    
    /**
     * Exposes another Java object to page JavaScript under the given name.
     */
    public void addJavaScriptMap(Object obj,String objName){
    	webView.addJavascriptInterface(obj,objName);
    }
    
    
	/**
	 * Leaves full-screen video first; otherwise Back gets the default behaviour.
	 */
	@Override
	public void onBackPressed() {//back键回调
		if(myView==null){
			super.onBackPressed();
		}else{
			chromeClient.onHideCustomView();
		}
	}
	
	/**
	 * Saves WebView history into the bundle that onCreate later passes to restoreState.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {//系统保存状态
		webView.saveState(outState);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
        // Stops the location updates requested in onCreate and unregisters the download receiver
        // only if fDownLoad registered it.
        if(lm!=null)lm.removeUpdates(locationListener);
        if(receiverOn)unregisterReceiver(receiver);
	}

	public void qrScan(){
	}
	
    /**
     * Only logs the coordinates; a null location does nothing.
     */
    private void updateView(Location location)
    {  
    	double latitude;
    	double longitude;
    	if (location != null)
    	{  
    		longitude = location.getLongitude();//经度  
    		latitude = location.getLatitude();//纬度 
    		iLog("Longitude:" + longitude);
    		iLog("Latitude:" + latitude);
    	}
    }
    
    /**
     * Asks for a fine-accuracy, low-power, no-cost provider without speed, bearing or altitude.
     */
    private Criteria getCriteria(){  
        Criteria criteria=new Criteria();  
        criteria.setAccuracy(Criteria.ACCURACY_FINE);  
        criteria.setSpeedRequired(false);
        criteria.setCostAllowed(false); 
        criteria.setBearingRequired(false);  
     
        criteria.setAltitudeRequired(false);  
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        return criteria;  
    } 
    
    /**
     * Used by the location updates requested in onCreate; every callback only logs through
     * updateView or iLog.
     */
    private LocationListener locationListener = new LocationListener()   
    {  
    	@Override  
    	public void onLocationChanged(Location location)   
    	{  
    		updateView(location);
    		iLog("Time:" + location.getTime());
    		iLog("Longitude:" + location.getLongitude());
    		iLog("getLatitude:" + location.getLatitude());
    		iLog("getAltitude:" + location.getAltitude());
    	}  

    	@Override  
    	public void onProviderDisabled(String provider)   
    	{  
    		updateView(null);  
    	}  

    	@Override  
    	public void onProviderEnabled(String provider)   
    	{  
    		// When a provider is enabled, its last known fix, possibly null, is logged at once.
    		Location location = lm.getLastKnownLocation(provider); 
    		updateView(location);  
    	}  

    	@Override  
    	public void onStatusChanged(String provider, int status, Bundle extras)   
    	{  
    		switch (status) 
    		{  
    		case LocationProvider.OUT_OF_SERVICE:  
    			iLog("当前GPS状态为服务区外状态");  
    			break;  
    		case LocationProvider.TEMPORARILY_UNAVAILABLE:  
    			iLog("当前GPS状态为暂停服务状态");  
    			break;  
    		case LocationProvider.AVAILABLE:  
    			iLog("当前GPS状态为可见状态");  
    			break;  
    		}  
    	}  
    };

    /**
     * Logs GPS status events; on a satellite status event it counts the reported satellites,
     * stopping once the count passes getMaxSatellites().
     */
    GpsStatus.Listener gpsStatusListener = new GpsStatus.Listener() {
        public void onGpsStatusChanged(int event) {
            switch (event) {
            //第一次定位
            case GpsStatus.GPS_EVENT_FIRST_FIX:
            	iLog("GPS_EVENT_FIRST_FIX");
                break;
            //卫星状态改变
            case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
            	iLog("GPS_EVENT_SATELLITE_STATUS");
                //获取当前状态
                GpsStatus gpsStatus = lm.getGpsStatus(null);
                //获取卫星颗数的默认最大值
                int maxSatellites = gpsStatus.getMaxSatellites();
                //创建一个迭代器保存所有卫星
                Iterator<GpsSatellite> iters = gpsStatus.getSatellites().iterator();
                int count = 0;
                while (iters.hasNext() && count <= maxSatellites) {
                    iters.next();
                    count ++;
                }
                iLog("Found: " + count + "'s Star");
                break;
            //定位启动
            case GpsStatus.GPS_EVENT_STARTED:
            	iLog("GPS_EVENT_STARTED");
                break;
            //定位结束
            case GpsStatus.GPS_EVENT_STOPPED:
            	iLog("GPS_EVENT_STOPPED");
                break;
            }
        };
    };
	
	/**
	 * Receives Weibo share replies passed on by handleWeiboResponse: 0 shows success, 1 cancelled,
	 * 2 a package name or signature error with the SDK message.
	 */
	@Override
	public void onResponse(BaseResponse baseResp) {
		iLog("onResponse... " + baseResp.errCode);
		switch (baseResp.errCode) {
		case 0:
			Toast.makeText(this, "分享成功", Toast.LENGTH_LONG).show();
			break;
		case 1:
			Toast.makeText(this, "分享取消", Toast.LENGTH_LONG).show();
			break;
		case 2:
			Toast.makeText(this, "开放平台未正确填写包名或签名导致错误: "
				  + baseResp.errMsg, Toast.LENGTH_LONG).show();
			break;
		}
	}
	
}
