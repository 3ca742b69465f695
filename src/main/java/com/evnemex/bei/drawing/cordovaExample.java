/*
 * Hosts a Cordova web view as the app's main screen and exposes itself to page script, so the HTML
 * can open native activities and start content downloads. At start-up it opens a splash activity
 * and starts a background version check, whose result comes back through a main-thread Handler. It
 * also copies a bundled database to external storage if that file is absent, loads a
 * locale-dependent start page and sets the view's scale. Every download follows one pattern: a
 * confirmation dialog on the UI thread, then a worker thread that streams a zip to a fixed path,
 * then extraction through a shared helper that skips entries resolving outside the target folder.
 * Whether a folder exists is the marker that its content is already installed.
 */
package com.evnemex.bei.drawing;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.cordova.DroidGap;

public class cordovaExample extends DroidGap 
{
	/**
	 * Reference width the page layout was designed for. Only the width enters the initial-scale
	 * calculation; the height is only logged.
	 */
	protected float ORIG_APP_W = 768;
	protected float ORIG_APP_H = 1004;

	/**
	 * Set to this activity at the start of onCreate and passed to the database helpers.
	 */
	public static Context mContext;

	/**
	 * Ends with "/files/", so it can be appended directly after the external storage
	 * "/Android/data/" prefix. Both the database path and the contents folders are built from it.
	 */
	public static final String PACKAGE_NAME = "com.evnemex.bei.drawing/files/";

	public static final String DATABASE_NAME = "drawing.db";
	public static final String COPY2DATABASE_NAME = "drawing.db";
	/**
	 * Optional start URL taken from the launching intent. When it is null, the locale-specific
	 * bundled page is loaded instead.
	 */
	private String goURL = null;
	private String goQuit = null;
	//======== 버전 관련 ======//
	DownThread mThread;
	String sVersion;
	private static final int REQUEST_CODE_1 = 1; // 요청한 Poppup의 결과를 받기위해...
	private static final int REQUEST_CODE_2 = 2;
	private static final int REQUEST_CODE_4 = 4;
	/**
	 * Buffer size for UnZipManager's buffered streams and its read loop.
	 */
	int BUFFER_SIZE = 4000;
	@Override
	@SuppressLint("FloatMath")
	public void onCreate(Bundle savedInstanceState) 
	{
		Log.e("Custom Function Called","cordovaExample_onCreate");
		// Read before super.onCreate, so the later branch knows whether to load a caller-supplied
		// URL.
		goURL = getIntent().getStringExtra("goURL");

		mContext = this;
		super.onCreate(savedInstanceState);
		// init() creates appView, and every appView call below depends on it having run.
		super.init();
		//========인트로 띄우는 곳=============//
		Intent i = new Intent(this, splash.class);
		// The splash activity is started on top right away, while the web view loads behind it.
		startActivity(i);
		// Page script reaches the annotated methods as window.MainActivity.methodName(...).
		appView.addJavascriptInterface(this, "MainActivity"); //adds the Interface to the actual code, so you can run functions with this name from javascript.
		// Started before the page loads, so the update prompt can appear while the user is already
		// on the start page; the result arrives through mAfterDown.
		mThread = new DownThread("http://www.alpha-vendor.example/test/google_ver.html");
		mThread.start();
		// 설치날짜 가져오기
		PackageInfo pInfo;
		try {
			// firstInstallTime is only formatted and logged. If the package lookup fails, the
			// stack trace is printed and start-up continues.
			pInfo = getPackageManager().getPackageInfo("com.evnemex.bei.drawing", 0);
			Log.e("ErrorMessage : 11111111", getDate(pInfo.firstInstallTime));
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		// DB 확인 후 없으면 복사
		try {
			boolean bResult = isCheckDB(mContext) ;
			Log.d("MiniApp", "DB Check=" + bResult);

			// The copy runs only when the database file is absent, so an existing file is never
			// replaced at start-up. Any exception from the check or the copy is dropped.
			if (!bResult) {	copyDB(mContext); }
		} catch (Exception e) {}
		//========= appView.loadUrl() URL로 화면이 넘겨질 때 =======///
		if(goURL == null)
		{
			String lang = getResources().getConfiguration().locale.toString();
			// The locale string is matched exactly, so only ko_KR gets main.html; plain "ko", or
			// any other locale, gets main_eng.html.
			if(lang.equals("ko_KR"))
				super.loadUrl("file:///android_asset/www/main.html");
			else
				super.loadUrl("file:///android_asset/www/main_eng.html");
					// Despite its indentation, this line runs after the if/else, so the timeout is
					// set whichever bundled page was chosen.
					super.setIntegerProperty("loadUrlTimeoutValue", 10000);
		}
		else
		{ 
			super.loadUrl(goURL);
			super.setIntegerProperty("loadUrlTimeoutValue", 10000);
		}
		WebSettings settings = appView.getSettings(); 
		settings.setPluginState(WebSettings.PluginState.ON);  
		
		//========= 백그라운드 색 변경 =======///
		appView.setBackgroundColor(0x00000000);  
		//========= 스크롤바를 삭제하는 부분 =======///
		appView.setHorizontalScrollBarEnabled(false);
		appView.setHorizontalScrollbarOverlay(false);
		appView.setVerticalScrollBarEnabled(false);
		appView.setVerticalScrollbarOverlay(false);

		// Native => android : 단말기 display 준비 해상도 변수 ORIG_APP_W, ORIG_APP_H
		WindowManager vm = (WindowManager)getSystemService(WINDOW_SERVICE);
		Display display = vm.getDefaultDisplay();

		// Width and height are the default display size in pixels; only the width feeds the scale.
		int width = display.getWidth();
		int height = display.getHeight();

		// ORIG_APP_W 대비 단말기 가로 해상도 비율로 scale값을 구한다.
		// ceil 은 올림
		double globalScale = Math.ceil((width/ORIG_APP_W)*76);
		Log.v("ORIG_APP_W", " = " + ORIG_APP_W);			// 원본 app 가로
		Log.v("ORIG_APP_H", " = " + ORIG_APP_H);			// 원본 app 세로

		Log.v("width", " = " + width);						// 단말기 기본 해상도 가로
		Log.v("this.appView.getMeasuredHeight()", " = " + height);	// 단말기 기본 해상도 세로
		Log.v("globalScale", " = " + globalScale); 			// 계산값 
		Log.v("this.appView.getScale()", "index=" + appView.getScale());
		// Zoom is turned off so the fixed initial scale applied below stays in effect.
		appView.getSettings().setBuiltInZoomControls(false);
		appView.getSettings().setSupportZoom(false);
		appView.getSettings().setGeolocationEnabled(true);
		appView.getSettings().setLightTouchEnabled(true);
		appView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		// 이부분에 글로벌스케일 값 사용!!
		appView.setInitialScale((int) globalScale);
	}
	
	/**
	 * Stores the new intent and reloads the locale-specific start page. Unlike onCreate, it does
	 * not look at a goURL extra.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.e("11111111111111111", "11111111111111111111111111");
		if(intent != null){
			Log.e("222222222222222222", "22222222222222222");
			setIntent(intent);
			String lang = getResources().getConfiguration().locale.toString();
			if(lang.equals("ko_KR"))
				super.loadUrl("file:///android_asset/www/main.html");
			else
				super.loadUrl("file:///android_asset/www/main_eng.html");			
		}
	}

	/**
	 * The s-Drawing folder on the SD card marks the drawing assets as installed. If it is missing,
	 * the download prompt is posted to the UI thread. Otherwise the drawing activity opens with
	 * NID, SID, SNAME and MI0 all set to "0".
	 */
	@JavascriptInterface     
	public void initActivity11()     
	{
		String nid = "0";
		String sid = "0";
		String sname = "0";
		String mi0 = "0";
		
		Log.e("Custom Function Called","Custom Function Called");
		//sdcard 상에 s-Drawing 경로 잡아주기. 
		String strPath = "/mnt/sdcard/DCIM/s-Drawing";
		//fils class 가지고 파일에 접근한다.
		File temp = new File(strPath);

		//파일이 없으면 파일다운로드 시작 있으면 s-Drawing 호출하기
		if(!temp.exists())
		{
			runOnUiThread(new Runnable() { public void run() { AR_download(); } });
		}
		else
		{
			Intent intent = new Intent(this,drawing.class);  
			intent.putExtra("NID", nid);
			intent.putExtra("SID", sid);
			intent.putExtra("SNAME", sname);
			intent.putExtra("MI0", mi0);
			startActivityForResult(intent, REQUEST_CODE_1); 

		}  
	}
	/**
	 * Formats epoch milliseconds in the default time zone; for example, 0 becomes 1970/01/01
	 * 00:00:00 when that zone is UTC.
	 */
	private static String getDate(long datetime) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");  
		Calendar calendar = Calendar.getInstance();  
		calendar.setTimeInMillis(datetime);  
		String strDate = formatter.format(calendar.getTime());  
		return strDate;  
	}
/* AR 다운로드 관련 */
	public void AR_download()
	{
		// Same folder initActivity11 tests. The dialog starts a download only if the folder still
		// does not exist when Yes is pressed.
		final String foldername = "/mnt/sdcard/DCIM/s-Drawing";
		final File folder = new File(foldername);

		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("Confirm");
		alert.setMessage("You are about to use LTE/3G network. You may be charged for data communication when connecting to LTE/3G. Would you like to proceed?");  
		alert.setIcon(R.drawable.icon);
		alert.setPositiveButton("Yes", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				if(!folder.exists())
				{
					boolean rv= false;
					rv = folder.mkdirs();
					// If mkdirs fails, the toast is shown but the download still starts.
					if(rv == false)
					{
						Toast.makeText(cordovaExample.this.getApplicationContext(), "Folder Creation Error", Toast.LENGTH_SHORT).show();
					}

					doThreadFileARDownload();
				}
			}
		});
		alert.setNegativeButton("No", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
			}
		});
		alert.show();
	}
	//s-drawing 다운로드하기
	public void doThreadFileARDownload() // Start Thread to Download File Async Mode
	{
    	// Network and file work run on a new thread so the UI thread is not blocked. The toast
    	// below appears as soon as the thread starts, not when the download ends.
    	Thread threadFileDownload = new Thread(new Runnable()
    	{
			@Override
			public void run()
	    	{

				// The zip is saved inside the same folder it will later be extracted into.
				String filename = "/mnt/sdcard/DCIM/s-Drawing/drawing_image.zip";
				byte[] buf = new byte[10240000];

				try
				{
					URL url = new URL("http://www.beta-vendor.example/download/drawing_image_sample.zip");
					InputStream is = url.openStream();
					FileOutputStream fos = new FileOutputStream(filename);
					int n;
					// read returns -1 at end of stream, so the loop copies every chunk, including
					// a short final one.
					while((n = is.read(buf)) >= 0)
					{
						fos.write(buf, 0, n);
					}
					// The extraction result is ignored; a false return does not trigger the
					// cleanup below.
					ARUnzipStart();
					fos.close();
					is.close();
				}
				catch(Exception e)
				{
					// On any failure, the partial zip is deleted and removal of its folder is
					// attempted, so initActivity11 can offer the download again once the folder is
					// gone.
					File file = new File(filename);
					file.delete();
					file.getParentFile().delete();
				}
	    	}    		
    	});
    	threadFileDownload.start();
    	Toast.makeText(getApplicationContext(), "File Dwonloading....", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Extracts into the s-Drawing folder itself. Returns unzip's result, or false if it throws.
	 */
	public boolean ARUnzipStart()
	{
		File zipFile = new File("/mnt/sdcard/DCIM/s-Drawing/drawing_image.zip");
		File targetDir = new File("/mnt/sdcard/DCIM/s-Drawing/");
		boolean z = false;

		try
		{
			z = unzip(zipFile, targetDir);
		}
		catch (Exception e)
		{
		}
		return z;
	}

	/**
	 * Passes the four page values on as extras, under the same keys initActivity11 uses, and opens
	 * menu1.
	 */
	@JavascriptInterface     
	public void initMenu1Activity(String nid, String sid , String sname, String mi0)      
	{       
		Log.e("Custom Function Called","1--"+nid+"--2--"+sid+"--3--"+sname+"--4--"+mi0);            
		Intent intent = new Intent(this, menu1.class);       
		intent.putExtra("NID", nid);
		intent.putExtra("SID", sid);
		intent.putExtra("SNAME", sname);
		intent.putExtra("MI0", mi0);
		startActivityForResult(intent,REQUEST_CODE_2);       
	}
	/**
	 * Same extras as initMenu1Activity, but opens the drawing activity.
	 */
	@JavascriptInterface     
	public void initMenu2Activity(String nid, String sid , String sname, String mi0)      
	{       
		Log.e("Custom Function Called","Custom Function Called");        
		Intent intent2 = new Intent(this, drawing.class);  
		intent2.putExtra("NID", nid);
		intent2.putExtra("SID", sid);
		intent2.putExtra("SNAME", sname);
		intent2.putExtra("MI0", mi0);
		startActivityForResult(intent2, REQUEST_CODE_2);

	}
	/**
	 * Adds MI1 and MI2 to the usual four extras and opens splash with REQUEST_CODE_4.
	 */
	@JavascriptInterface     
	public void initMenu3Activity(String nid, String sid , String sname, String mi0, String mi1, String mi2)      
	{       
		Log.e("Custom Function Called","Custom Function Called");        
        
		Intent intent2 = new Intent(this, splash.class);  
		intent2.putExtra("NID", nid);
		intent2.putExtra("SID", sid);
		intent2.putExtra("SNAME", sname);
		intent2.putExtra("MI0", mi0);
		intent2.putExtra("MI1", mi1);
		intent2.putExtra("MI2", mi2);
		startActivityForResult(intent2, REQUEST_CODE_4);

	}

	/**
	 * Loads a remote page into the same web view, replacing the bundled page.
	 */
	public void initUrlActivity()     
	{       
		Log.e("Custom 111111 Called","Custom 111111 Called");        
		super.loadUrl("http://www.beta-vendor.example:8082");
	}

	/**
	 * Loads a remote page into the web view, replacing the current one.
	 */
	public void aaa()
	{
		Log.e("Custom uuuuu Called","Custom uuuuuuu Called");
		super.loadUrl("http://www.beta-vendor.example:8081/classroom/unity_draw/main.asp");		
	}

	@JavascriptInterface 
	public void html_download(String chasi)
	{
		Log.e("Custom xxxxxx Called","Custom xxxxxxx Called");

		// For example, "3" passes this check, while "a/3" has the name "3", which differs from the
		// input, so the method returns without acting.
		if(!new File(chasi).getName().equals(chasi)) return;	// 폴더 이름 하나만 받는다
        // With "3" this becomes <external storage>/Android/data/ + PACKAGE_NAME + contents/3cha/.
        // The folder's existence means the content was already fetched.
        String foldername = Environment.getExternalStorageDirectory().getAbsolutePath()+"/Android/data/"+PACKAGE_NAME+"contents/"+chasi+"cha/";
        File folder = new File(foldername);

		// If the folder exists, the page <chasi>_01.swf.html inside it is loaded directly;
		// otherwise the download prompt is shown.
		if(!folder.exists())
		{
			// Dialogs must be shown from the UI thread, so the prompt is posted there.
			runOnUiThread(new Runnable() { public void run() { Flash_download(chasi); } });
		}		

		else
			super.loadUrl("file:///"+foldername+chasi+"_01.swf.html");

	}
	@JavascriptInterface 
	public void html_link(String chasi)
	{       
		Log.e("Custom xxxxxx Called","Custom xxxxxxx Called");
		// The number in the path is always 1; only the page name varies with chasi.
		super.loadUrl("http://www.alpha-vendor.example/lecture/contents/"+1+"cha/"+chasi+".html");
	}     

	/**
	 * Same confirm-then-download flow as AR_download, but for one contents folder. The folder is
	 * checked again when Yes is pressed, so pressing Yes after a completed download does nothing.
	 */
	public void Flash_download(String cha)
	{
        String foldername = Environment.getExternalStorageDirectory().getAbsolutePath()+"/Android/data/"+PACKAGE_NAME+"contents/"+cha+"cha/";
        File folder = new File(foldername);

		final AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("Confirm");
		alert.setMessage("You are about to use LTE/3G network. You may be charged for data communication when connecting to LTE/3G. Would you like to proceed?");  
		alert.setIcon(R.drawable.icon);
		alert.setPositiveButton("Yes", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				if(!folder.exists())
				{
					boolean rv= false;
					rv = folder.mkdirs();
					// If mkdirs fails, only a toast is shown and the download thread still starts.
					if(rv == false)
					{
						Toast.makeText(cordovaExample.this.getApplicationContext(), "Folder Creation Error", Toast.LENGTH_SHORT).show();
					}

					// Thread to Download the file
					doThreadFileHTMLDownload(cha);
				}
			}
		});
		alert.setNegativeButton("No", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
			}
		});
		alert.show();
	}

	/**
	 * The zip is named <cha>cha.zip and saved inside the <cha>cha folder it is unpacked into; for
	 * example, cha "3" downloads 3cha.zip into contents/3cha/.
	 */
	public void doThreadFileHTMLDownload(final String cha) // Start Thread to Download File Async Mode
	{
    	Thread threadFileDownload = new Thread(new Runnable()
    	{
			@Override
			public void run()
	    	{
		        String foldername = Environment.getExternalStorageDirectory().getAbsolutePath()+"/Android/data/"+PACKAGE_NAME+"contents/"+cha+"cha/";
		        String filename = Environment.getExternalStorageDirectory().getAbsolutePath()+"/Android/data/"+PACKAGE_NAME+"contents/"+cha+"cha/"+cha+"cha.zip";

				// One buffer is reused for the whole transfer, and each pass writes only the n
				// bytes just read.
				byte[] buf = new byte[10240000];

				try
				{
					URL url = new URL("http://www.beta-vendor.example/download/contents/"+cha+"cha.zip");
					InputStream is = url.openStream();
					FileOutputStream fos = new FileOutputStream(filename);
					int n;
					while((n = is.read(buf)) >= 0)
					{
						fos.write(buf, 0, n);
					}
					HTMLUnzipStart(cha);
					fos.close();
					is.close();
				}
				catch(Exception e)
				{
					// A failure removes the zip and attempts to remove the folder, so the next
					// html_download call prompts again.
					File file = new File(filename);
					file.delete();
					new File(foldername).delete();
				}
	    	}
    	});
        
    	threadFileDownload.start();
    	Toast.makeText(getApplicationContext(), "File Downloading....", Toast.LENGTH_SHORT).show();
	}

	/**
	 * These paths must match the ones doThreadFileHTMLDownload writes. Returns false if unzip
	 * fails or throws.
	 */
	public boolean HTMLUnzipStart(String cha)
	{
		File zipFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/Android/data/"+PACKAGE_NAME+"contents/"+cha+"cha/"+cha+"cha.zip");
		File targetDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/Android/data/"+PACKAGE_NAME+"contents/"+cha+"cha/");
		boolean z = false;

		try
		{
			z = unzip(zipFile, targetDir);
		}
		catch (Exception e)
		{
		}
		return z;
	}

	/**
	 * Read buffer size for unzipEntry.
	 */
	static final int BUFFER_SIZE_UNZIP = 1024000;

	/**
	 * Existence is tested on the full target path, but the copy goes to the app's private files
	 * directory under the last path part only. Both refer to the same file only when target points
	 * into that directory.
	 */
	public void CopyIfNotExist(int resID, String target) throws IOException {
		File targetFile = new File(target);
		if (!targetFile.exists()) {

			CopyFromPackage(resID, targetFile.getName());
			Log.e("devlog", targetFile.getName());
		}
	}

	/**
	 * Streams a raw resource into a private app file, replacing any existing content, until read
	 * returns -1.
	 */
	public void CopyFromPackage(int resID, String target) throws IOException {
		FileOutputStream lOutputStream = openFileOutput(target, MODE_PRIVATE);
		InputStream lInputStream = getResources().openRawResource(resID);
		int readByte;
		byte[] buff = new byte[80480];

		while (true) {
			readByte = lInputStream.read(buff);
			if (readByte == -1) {
				break;
			}
			lOutputStream.write(buff, 0, readByte);
			Log.e("devlog", target);
		}
		lOutputStream.flush();
		lOutputStream.close();
		lInputStream.close();
	}

	/**
	 * Extracts the zip at the given path into location, creating that folder first. Entries that
	 * resolve outside location are skipped. Any exception is logged instead of being passed on, so
	 * callers get no failure signal.
	 */
	public void UnZipManager(String zipFile, String location) throws IOException {
		int size;
		byte[] buffer = new byte[BUFFER_SIZE];

		try {
			// The trailing slash lets entry names be appended directly; for example, "out" plus
			// "a/b.txt" gives "out/a/b.txt".
			if (!location.endsWith("/")) {
				location += "/";
			}
			File f = new File(location);
			if (!f.isDirectory()) {
				f.mkdirs();
			}
			ZipInputStream zin = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile), BUFFER_SIZE));
			try {
				ZipEntry ze = null;
				while ((ze = zin.getNextEntry()) != null) {
					String path = location + ze.getName();
					File unzipFile = new File(path);

					if (!isInsideDir(f, unzipFile)) {
						continue;
					}

					if (ze.isDirectory()) {
						if(!unzipFile.isDirectory()) {
							unzipFile.mkdirs();
						}
					}
					else {
						// Parent folders are created for file entries whose directory entry came
						// later or is missing from the archive.
						File parentDir = unzipFile.getParentFile();
						if (null != parentDir) {
							if (!parentDir.isDirectory()) {
								parentDir.mkdirs();
							}
						}
						// false means truncate, so an existing file is overwritten.
						FileOutputStream out = new FileOutputStream(unzipFile, false);
						BufferedOutputStream fout = new BufferedOutputStream(out, BUFFER_SIZE);
						try {
							while ( (size = zin.read(buffer, 0, BUFFER_SIZE)) != -1) {
								fout.write(buffer, 0, size);
							}
							zin.closeEntry();
						}
						finally {
							fout.flush();
							fout.close();
						}
					}
				}
			}
			finally {
				zin.close();
			}
		}
		catch (Exception e) {
			Log.e("Directory", "Unzip exception", e);
		}
	}

	//s-drawing 다운로드하기
	public void doThreadFileDownload(final String chasi) // Start Thread to Download File Async Mode
	{
		// Only a bare name is accepted, as in html_download. chasi "5" fetches 5chasi.zip into
		// /mnt/sdcard/s-Drawing/audio/ and unpacks it into the 5cha folder beside it.
		if(!new File(chasi).getName().equals(chasi)) return;
    	Thread threadFileDownload = new Thread(new Runnable()
    	{
	    	public void run()
	    	{
				String filename = "/mnt/sdcard/s-Drawing/audio/"+chasi+"chasi.zip";
				byte[] buf = new byte[10240000];

				try
				{
					URL url = new URL("http://m.alpha-vendor.example/download/audio/"+chasi+"chasi.zip");
					InputStream is = url.openStream();
					// The parent folder is created first because FileOutputStream does not create
					// directories.
					new File(filename).getParentFile().mkdirs();
					FileOutputStream fos = new FileOutputStream(filename);
					int n;
					while((n = is.read(buf)) >= 0)
					{
						fos.write(buf, 0, n);
					}
					UnzipStart(chasi);
					// After extraction, the page is notified by calling its gostudy function.
					okdownload(chasi);
					fos.close();
					is.close();
				}
				catch(Exception e)
				{
					// Only the partial zip is removed here; the audio folder is left in place.
					File file = new File(filename);
					file.delete();
				}
	    	}    		
    	});
    	threadFileDownload.start();
		// The toast is posted to the UI thread, so this method works when called from any thread.
		runOnUiThread(new Runnable() { public void run() {
			Toast.makeText(getApplicationContext(), "File downloading....", Toast.LENGTH_SHORT).show();
		} });
	}

	//=========다운로드가 완료된 후 function 활성화=========//
	@JavascriptInterface 
	public void okdownload(String chasi)
	{
		// chasi is inserted unquoted, so page script receives it as a literal expression: "5"
		// calls gostudy(5) with a number, not a string.
		super.loadUrl("javascript:gostudy("+chasi+")");
	}

	/**
	 * The zip name ends in chasi.zip but the target folder ends in cha/; for example, 5chasi.zip
	 * extracts to 5cha/.
	 */
	public boolean UnzipStart(String chasi)
	{
		File zipFile = new File("/mnt/sdcard/s-Drawing/audio/"+chasi+"chasi.zip");
		File targetDir = new File("/mnt/sdcard/s-Drawing/audio/"+chasi+"cha/");
		boolean z = false;

		try
		{
			z = unzip(zipFile, targetDir);
		}
		catch (Exception e)
		{
		}
		return z;
	}

	/**
	 * Walks every entry, making folders for directory entries and parent folders for file entries,
	 * and writes each file through unzipEntry. Returns false if anything throws or the streams
	 * fail to close, true otherwise. Skipped entries do not affect the result.
	 */
	private boolean unzip(File zipFile, File targetDir)
	{
		FileInputStream fis = null;
		ZipInputStream zis = null;
		ZipEntry zentry = null;

		try
		{
			fis = new FileInputStream(zipFile);
			zis = new ZipInputStream(fis);

			while ((zentry = zis.getNextEntry()) != null)
			{
				String fileNameToUnzip = zentry.getName();
				File targetFile = new File(targetDir, fileNameToUnzip);

				// Entries whose canonical path leaves targetDir are skipped.
				if (!isInsideDir(targetDir, targetFile))
				{
					continue;
				}

				if (zentry.isDirectory())
				{
					File path = new File(targetFile.getAbsolutePath());
					if (path.isDirectory() == false) path.mkdirs();
				}
				else
				{
					File path = new File(targetFile.getParent());
					if (path.isDirectory() == false) path.mkdirs();

					// unzipEntry's return value is ignored, so a null from a zero-length read
					// still counts as success here.
					unzipEntry(zis, targetFile);
				}
			}
		}
		catch (Exception e)
		{
			try
			{
				if (zis != null) zis.close();
				if (fis != null) fis.close();
			}
			catch (Exception e1)
			{
			}
			return false;
		}

		// 스트림을 닫지 못하면 실패로 처리
		try
		{
			if (zis != null) zis.close();
			if (fis != null) fis.close();
		}
		catch (Exception e)
		{
			return false;
		}

		return true;
	}

	/**
	 * Compares canonical paths, which resolve ".." and symbolic links. With dir /a/b, the entry
	 * "../x" becomes /a/x and is rejected. Appending the separator also stops /a/bc from matching
	 * /a/b.
	 */
	private static boolean isInsideDir(File dir, File file) throws IOException
	{
		String base = dir.getCanonicalPath();
		String target = file.getCanonicalPath();
		return target.equals(base) || target.startsWith(base + File.separator);
	}

	// private
	private static File unzipEntry(ZipInputStream zis, File targetFile)
			throws Exception
	{
		// Reads the current entry of zis until its end and writes it to targetFile, which is
		// truncated first. The output stream is closed in finally, even when a read fails.
		FileOutputStream fos = null;
		int len = 0;
		byte[] buffer = new byte[BUFFER_SIZE_UNZIP];

		try
		{
			fos = new FileOutputStream(targetFile);

			while ((len = zis.read(buffer)) != -1)
			{
				// 0바이트를 읽으면 중단하고 null 반환
				if (len == 0) return null;
				fos.write(buffer, 0, len);
			}
		}
		finally
		{
			if (fos != null) fos.close();
		}

		return targetFile;
	}

	  /**
	   * Offers to open the store listing for this package through an ACTION_VIEW intent; No just
	   * dismisses the dialog. It is called from the Handler, so it runs on the main thread.
	   */
	  public void request_pop() 
	  { 
		  AlertDialog.Builder alert = new AlertDialog.Builder(this); 
		  alert.setTitle("업데이트 확인"); 
		  alert.setMessage("업데이트 정보가 있습니다. 구글 플레이로 이동 하시겠습니까?"); 
		  alert.setIcon(R.drawable.icon); 
		  alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() 
		  { 
			  @Override 
			  public void onClick(DialogInterface dialog, int which) 
			  { 
				  Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.evnemex.bei.drawing")); 
				  startActivity(intent); 
				  
			  } 
		  }); 
		  alert.setNegativeButton("No", new DialogInterface.OnClickListener() 
		  { 
			  @Override 
			  public void onClick(DialogInterface dialog, int which) 
			  { 

			  } 
		  }); 

		  AlertDialog alert_confirm = alert.create();
		  alert_confirm.show(); 	
	  } 
	//======== 버전 관련 ======//
	//스레드를 이용한 문자열 다운로드
	class DownThread extends Thread
	{
		/**
		 * mAddr is the version page address. mResult is the line read after the "version:" marker;
		 * it stays empty when the fetch fails or no marker is found.
		 */
		String mAddr;
		String mResult;
 
		DownThread(String addr)
		{
	    	mAddr = addr;
	    	mResult = "";
		}

		/**
		 * Always sends the completion message, even after an exception, so the Handler runs once
		 * per fetch.
		 */
		public void run()
		{
			StringBuilder html = new StringBuilder();

			try
			{
				// URL 접속해서 읽을 준비 
				URL url = new URL(mAddr);
				HttpURLConnection conn = (HttpURLConnection)url.openConnection();
				
				if (conn != null)
				{
					// Bounds only connection setup, at 10 seconds.
					conn.setConnectTimeout(10000);
					conn.setUseCaches(false);
					
					// 연결 완료후 문자열을 읽음
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK)
					{   
						BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
						boolean bVersion = false;
						
						// 읽은 문자열중에 "version:" 이라는 문자열이 나오고 그 다음번째 문자열이면 버젼문자열이기에 저장.
				        while (true)
				        {
				            String line = br.readLine();
				            					            						            						            
				            if (bVersion)
				            {
				            	mResult = line;
				            	break;
				            }
				             
				            if (line == null)
				                break;
				                             
				            // The marker must match a whole line exactly; for example, the lines
				            // "version:" then "1.2" store "1.2".
				            if (line.equals("version:"))
				            	bVersion = true;
				        }
							
				        br.close();
					}
                                         
					conn.disconnect();
				}
			}
			catch (Exception e)
			{
			}

			mAfterDown.sendEmptyMessage(0);
		}
	}

	//Handler를 이용해서 버전 비교 후 업데이트 팝업 호출
	Handler mAfterDown = new Handler()
	{
		// The Handler is created as a field while the activity is constructed on the main thread,
		// so this runs there and may show a dialog. Any non-empty version that differs from
		// R.string.check_version, not only a higher one, triggers the prompt.
		public void handleMessage(Message msg)
		{
			sVersion = mThread.mResult;
	    	// 저장된 버전과 현재 버전을 비교
	    	String sMyVersion = getResources().getString(R.string.check_version);
			
	    	if (sVersion.length() > 0 && !sVersion.equals(sMyVersion))
	    	{
	    		request_pop();
	    	}
		}
	};
	
	//======== DB 관련 ======////
	public boolean isCheckDB(Context mContext) 
	{
		// The path is <external storage>/Android/data/ + PACKAGE_NAME + drawing.db. The context
		// argument is not used.
		String filePath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/Android/data/"+PACKAGE_NAME + DATABASE_NAME;
		Log.e("isCheckDB(Context mContext)", filePath);
		File file = new File(filePath);
		return file.exists();
	}

	/**
	 * Copies the drawing.db asset to the external path that isCheckDB tests, creating parent
	 * folders and replacing any existing file. IO errors are only logged.
	 */
	public void copyDB(Context mContext) 
	{
		Log.d("MiniApp", "copyDB");
		AssetManager manager = mContext.getAssets();
		String folderPath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/Android/data/"+PACKAGE_NAME;
		String filePath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/Android/data/"+PACKAGE_NAME + DATABASE_NAME;
		File folder = new File(folderPath);
		File file = new File(filePath);

		Log.e("initialize(Context ctx)", folderPath);
		// 파일 복사
		try 
		{
			InputStream is = manager.open(DATABASE_NAME);
			BufferedInputStream bis = new BufferedInputStream(is);

			if (!folder.exists()) {folder.mkdirs(); }

			if (file.exists()) { file.delete(); file.createNewFile(); }
			FileOutputStream fos = new FileOutputStream(file);
			BufferedOutputStream bos = new BufferedOutputStream(fos);

			int read = -1;

			byte[] buffer = new byte[1024];
			// Copies in 1024-byte chunks until read returns -1.
			while ((read = bis.read(buffer, 0, 1024)) != -1) {bos.write(buffer, 0, read); }

			bos.flush();
			bos.close();
			fos.close();
			bis.close();
			is.close();

		} 
		catch (IOException e1) 
		{
			Log.e("ErrorMessage : ", e1.getMessage());
		}
	}

	/*마이크로 소프트 SQL 통신하기 위한 코드*/ 
	public void query2() 
	{
		// Loads the jTDS driver by name, opens a SQL Server connection, runs a query over v_state
		// and steps through every row, then closes the connection. Any failure is logged as a
		// warning.
		Log.i("Android", " MSSQL Connect Example.");
		try 
		{
			// jTDS 드라이버를 로드한다
			Class.forName("net.sourceforge.jtds.jdbc.Driver").newInstance();

			Log.i("Connection", "MSSQL driver load");

			Connection conn = DriverManager.getConnection ("jdbc:jtds:sqlserver://서버주소/DB이름", "아이디", "패스워드");

			Log.i("Connection", "MSSQL open");

			java.sql.Statement stmt  = conn.createStatement();
			ResultSet reset = stmt.executeQuery("select * from v_state"); 
			
			while(reset.next()) 
			{
			} 
			conn.close(); 
		} 
		catch (Exception e) 
		{
			Log.w("Error connection", "" + e.getMessage());
		}
	}

	/**
	 * Lets page script open the statics activity.
	 */
	@JavascriptInterface
	public void db_test_go()
	{
		Intent i = new Intent(this, statics.class);
		startActivity(i);				
	}

}
