/*
 * Runs an augmented-reality Unity player screen that takes its session values from the launching
 * intent. onCreate copies six string extras into static fields, opens a camera and attaches pen
 * listeners that only show toasts; initActivity later forwards four of those values to the Unity
 * scene. While the activity is resumed, a timer fires each second and hands its work to the UI
 * thread, and onPause cancels it. Back asks for confirmation before ending the process, and every
 * touch is relabelled as touchscreen input.
 */
package com.evnemex.bei.drawing;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.qualcomm.QCAR.QCAR;
import com.qualcomm.QCARUnityPlayer.QCARPlayerActivity;
import com.qualcomm.QCARUnityPlayer.QCARUnityPlayer;
import com.samsung.spen.lib.input.SPenEventLibrary;
import com.samsung.spensdk.applistener.SPenDetachmentListener;
import com.samsung.spensdk.applistener.SPenTouchListener;
import com.unity3d.player.UnityPlayer;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("NewApi")
public class drawing extends QCARPlayerActivity {

	/**
	 * Static so other classes can read them without a reference to this activity; each onCreate
	 * overwrites them, and an absent extra leaves null.
	 */
	public static String nid;
	public static String sid;
	public static String sname;
	public static String mi0;
	public static String mi1;
	public static String mi2;
	
SPenEventLibrary mSPenEventLibrary;

	Camera mCamera;
	
	// Reference to the QCARUnityPlayer object
	private QCARUnityPlayer mQCARView = null;
	
	// View finder timer
	private Timer mViewFinderTimer = null;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mSPenEventLibrary = new SPenEventLibrary();
		// Kept for autoFocus1; null when getCameraInstance could not open a camera.
		mCamera = getCameraInstance();
		
		Intent intent = getIntent();
		nid = intent.getStringExtra("NID");
		sid = intent.getStringExtra("SID");
		sname = intent.getStringExtra("SNAME");
		mi0 = intent.getStringExtra("MI0");
		mi1 = intent.getStringExtra("MI1");
		mi2 = intent.getStringExtra("MI2");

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
				Toast.makeText(drawing.this, "SideButtonDown" , Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onTouchButtonUp(View arg0, MotionEvent arg1) {
				Toast.makeText(drawing.this, "SideButtonUp" , Toast.LENGTH_SHORT).show();
			}

			@Override
			public boolean onTouchFinger(View arg0, MotionEvent arg1) {
				Toast.makeText(drawing.this, "onTouchFinger" , Toast.LENGTH_SHORT).show();
				return false;
			}

			@Override
			public boolean onTouchPen(View arg0, MotionEvent arg1) {
				Toast.makeText(drawing.this, "onTouchPen" , Toast.LENGTH_SHORT).show();
				return false;
			}

			@Override
			public boolean onTouchPenEraser(View arg0, MotionEvent arg1) {
				Toast.makeText(drawing.this, "onTouchPenEraser" , Toast.LENGTH_SHORT).show();
				return false;
			}
		});
	}
	
    /**
     * Joins nid, sid, sname and mi0 with single spaces and sends the text to the AndroidLog method
     * of the Unity object MainMenu, leaving mi1 and mi2 out. Concatenation turns a missing extra
     * into the word null, so NID 7, SID 3, SNAME A and no MI0 give "7 3 A null".
     */
    public void initActivity() {
    	Log.e("Custom 2222 Called", "Custom 1111222211 Called");
		String message = nid + " " + sid + " " + sname + " " +mi0;
		Log.e("tester 1 Called", message);
      UnityPlayer.UnitySendMessage("MainMenu", "AndroidLog", message);
    }
	
	/**
	 * Every exception from Camera.open is swallowed, so a null result is the only failure signal
	 * callers get.
	 */
	public static Camera getCameraInstance(){
	    Camera c = null;
	    try {
	        c = Camera.open(); // attempt to get a Camera instance
	    }
	    catch (Exception e){
	        // Camera is not available (in use or does not exist)
	    }
	    return c; // returns null if camera is unavailable
	}
	

	/**
	 * Starts an autofocus pass on the camera opened in onCreate; the callback only logs and
	 * ignores the success flag.
	 */
	public void autoFocus1()
	{
		Log.e("Custom camera Called", "camera 1111222211 Called");
		mCamera.autoFocus(new Camera.AutoFocusCallback() {
	        public void onAutoFocus(boolean success, Camera camera) {
    			Log.e("Custom camera Called", "camera 333333 Called");
	        }
	    });
	}
	
	
	/** QCARViewFinderTask checks on the UI thread whether QCAR is initialized and the QCARUnityPlayer object is known. */
	class QCARViewFinderTask extends TimerTask
	{
		public void run()
		{
			// Timer tasks run on the timer's background thread, so the check is posted to the UI
			// thread, where view state belongs.
			runOnUiThread(new Runnable() {

				public void run()
				{
				    if (QCAR.isInitialized())
				    {
				    	if (mQCARView != null)
				    	{
				    	}
				    }
				    
				}
			});
		}
		
		// Search for the QCARUnityPlayer object from the root of the UI view tree
		private QCARUnityPlayer findQCARView(View searchView)
		{
			QCARUnityPlayer qcarView = null;
			
			if (searchView instanceof QCARUnityPlayer)
			{
				qcarView = (QCARUnityPlayer)searchView;
			}
			else if (searchView instanceof ViewGroup)
			{
				ViewGroup viewGroup = (ViewGroup) searchView;
				for (int i = 0; i < viewGroup.getChildCount(); i++)
				{
					qcarView = findQCARView(viewGroup.getChildAt(i));
					if (qcarView != null)
					{
						break;
					}
				}
			}
			
			return qcarView;
		}
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		
		// Start the view finder timer, firing every second
		if (mQCARView == null)
		{
			// A fresh Timer is needed on each resume because onPause cancels the old one and a
			// cancelled Timer cannot schedule again; the first run comes one second after resume.
			mViewFinderTimer = new Timer();
			mViewFinderTimer.scheduleAtFixedRate(new QCARViewFinderTask(), 1000, 1000);
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();

		if (mViewFinderTimer != null)
		{
			// Dropping the cancelled Timer leaves nothing running while paused.
			mViewFinderTimer.cancel();
			mViewFinderTimer = null;
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Yes kills this app's own process by pid, ending all its activities at once; No only
		// closes the dialog. Every key, back included, still goes to the base class afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog.Builder alert = new AlertDialog.Builder(
					drawing.this);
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
	    
		@Override
		public boolean dispatchTouchEvent(MotionEvent ev) {
			// Finger and pen events alike are marked as touchscreen input before the base activity
			// dispatches them, so it sees one source whatever device produced the event.
			ev.setSource(InputDevice.SOURCE_TOUCHSCREEN);
			
			return super.dispatchTouchEvent(ev);
		}

}
