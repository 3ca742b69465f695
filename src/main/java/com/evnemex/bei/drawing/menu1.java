/*
 * Hosts the first lesson's Unity player and links it to the web-based menu screens. onCreate
 * copies six string extras into static fields, records this instance in a static field and
 * attaches pen listeners that only show toasts. initActivity forwards four of the values to the
 * Unity scene, while the other public methods either finish this screen or launch the
 * cordovaExample activity with a page chosen by the goURL extra. Back asks for confirmation before
 * ending the process, and touches are relabelled as touchscreen input.
 */
package com.evnemex.bei.drawing;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.samsung.spen.lib.input.SPenEventLibrary;
import com.samsung.spensdk.applistener.SPenDetachmentListener;
import com.samsung.spensdk.applistener.SPenTouchListener;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

@SuppressLint("NewApi")
public class menu1 extends UnityPlayerActivity {
	
	/**
	 * Static so other classes can read them without a reference; each onCreate overwrites them,
	 * and an absent extra leaves null.
	 */
	public static String nid;
	public static String sid;
	public static String sname;
	public static String mi0;
	public static String mi1;
	public static String mi2;

	/**
	 * Set to this instance on every onCreate so other classes can reach the running lesson
	 * activity; it keeps pointing at the last created instance even after that one finishes.
	 */
	public static  Activity unityActivity;
	
	
	SPenEventLibrary mSPenEventLibrary;
	
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mSPenEventLibrary = new SPenEventLibrary();
		
		
		Intent intent = getIntent();
		nid = intent.getStringExtra("NID");
		sid = intent.getStringExtra("SID");
		sname = intent.getStringExtra("SNAME");
		mi0 = intent.getStringExtra("MI0");
		mi1 = intent.getStringExtra("MI1");
		mi2 = intent.getStringExtra("MI2");

		unityActivity = this;
        
	    mSPenEventLibrary.registerSPenDetachmentListener(this, new SPenDetachmentListener(){
			@Override
			public void onSPenDetached(boolean bDetached) {
			}
		});
		
		// Attached to the root of the window's view tree; every callback only shows a short toast
		// naming the event.
		mSPenEventLibrary.setSPenTouchListener(getWindow().getDecorView().getRootView(), new SPenTouchListener(){
			
			@Override
			public void onTouchButtonDown(View arg0, MotionEvent arg1) {
				Toast.makeText(menu1.this, "SideButtonDown" , Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onTouchButtonUp(View arg0, MotionEvent arg1) {
				Toast.makeText(menu1.this, "SideButtonUp" , Toast.LENGTH_SHORT).show();
			}

			@Override
			public boolean onTouchFinger(View arg0, MotionEvent arg1) {
				Toast.makeText(menu1.this, "onTouchFinger" , Toast.LENGTH_SHORT).show();
				return false;
			}

			@Override
			public boolean onTouchPen(View arg0, MotionEvent arg1) {
				Toast.makeText(menu1.this, "onTouchPen" , Toast.LENGTH_SHORT).show();
				return false;
			}

			@Override
			public boolean onTouchPenEraser(View arg0, MotionEvent arg1) {
				Toast.makeText(menu1.this, "onTouchPenEraser" , Toast.LENGTH_SHORT).show();
				return false;
			}
		});
	    
		
	}
	
    public void initActivity() {
		// Joins nid, sid, sname and mi0 with spaces for MainMenu's AndroidLog method; a missing
		// extra appears as the word null, so "7 3 A null" when MI0 is absent.
		String message = nid + " " + sid + " " + sname + " " +mi0;
		Log.e("Custom 33333 Called", message);
      UnityPlayer.UnitySendMessage("MainMenu", "AndroidLog", message);
    }
    
    public void closeactivity() {
    	Log.e("Custom 5555 Called", "Custom 5555555555555 Called");
    	
 		// finish only marks the activity to close, so the next line still runs; mContext must hold
 		// a cordovaExample instance or the cast throws ClassCastException.
 		finish();
 		
        ((cordovaExample)cordovaExample.mContext).html_download("01");	//mContext로 명시적 형변환
        
    }

    public void menuactivity() {
    	Log.e("Custom 666666 Called", "Custom 66666666666666 Called");
    	
 		finish();
 		
 		Intent intent = new Intent(this, lecture.class);
 		// Asks for the lecture activity to be started in a new task rather than on top of this
 		// one.
 		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
 		startActivity(intent);
    }
    
    /** Called when Menu activity start*/
    public void menu_call() 
	{
 		// If a cordovaExample already exists in the task, CLEAR_TOP finishes every activity above
 		// it, this one included, before the launch instead of stacking another copy on top.
 		Intent intent = new Intent(this, cordovaExample.class);
    	// 2) 이동할 액티비티에 인자를 전달.
    	intent.putExtra("goURL", "file:///android_asset/www/main.html");
    	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
 		startActivity(intent);
	}
    
    /** Called when QUIT events*/
    public void quit_call() 
	{
 		Intent intent = new Intent(this, cordovaExample.class);
        // Locale.toString joins language and country with an underscore, so only exactly ko_KR
        // picks main.html; "ko" alone, en_US or anything else gets main_eng.html.
        String name = getResources().getConfiguration().locale.toString();
        
        
        if (name.equals("ko_KR"))
        {
	    	intent.putExtra("goURL", "file:///android_asset/www/main.html");
        }    		

        else
        {
	    	intent.putExtra("goURL", "file:///android_asset/www/main_eng.html");
        }
    	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
 		startActivity(intent);
	}

    /** Called when Information activity start*/
    public void statistics_call() 
	{
 		// Same launch as menu_call: the Korean main page with CLEAR_TOP, whatever the locale.
 		Intent intent = new Intent(this, cordovaExample.class);
    	// 2) 이동할 액티비티에 인자를 전달.
    	intent.putExtra("goURL", "file:///android_asset/www/main.html");
    	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
 		startActivity(intent);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Pen and finger events alike reach the Unity player marked as touchscreen input.
		ev.setSource(InputDevice.SOURCE_TOUCHSCREEN);
		
		return super.dispatchTouchEvent(ev);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Yes kills this app's process by its own pid, ending all its activities; No only closes
		// the dialog. The key still goes to the base class afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog.Builder alert = new AlertDialog.Builder(
					menu1.this);
			alert.setTitle("Confirm");
			alert.setMessage("Would you like to go back to the menu?");
			alert.setIcon(R.drawable.icon);
			alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							int pid = android.os.Process.myPid();
							android.os.Process.killProcess(pid);
						}
					});
			alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							
						}
					});
			alert.show();
		}
		return super.onKeyDown(keyCode, event);

		
	}
	
}
