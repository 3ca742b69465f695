/*
 * Shows a remote classroom web page in a Cordova web view and exposes this activity to the page's
 * JavaScript under the name MainActivity. Scripts on the page can then call the public methods to
 * open the lesson activities menu1, menu2 or menu3, or to end the whole process.
 */
package com.evnemex.bei.drawing;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import org.apache.cordova.DroidGap;

public class lecture extends DroidGap {
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init creates appView, so it must run before the JavaScript interface is added to it.
        super.init();
		appView.addJavascriptInterface(this, "MainActivity");
		super.loadUrl("http://www.lessons.example:8081/classroom/unity_draw/main.asp");
		
    }

	/** 1번 학습  **/
	public void initMenu1Activity() {
		Log.e("Custom Function Called", "Custom Function Called");
 		Intent intent = new Intent(this, menu1.class);
 		startActivity(intent);
    }

	/** 2번 학습  **/
	public void initMenu2Activity() {
		Log.e("Custom Function Called", "Custom Function Called");
 		Intent intent = new Intent(this, menu2.class);
 		startActivity(intent);
    }

	/** 3번 학습  **/
	public void initMenu3Activity() {
		Log.e("Custom Function Called", "Custom Function Called");
 		Intent intent = new Intent(this, menu3.class);
 		startActivity(intent);
    }
	
    /** Custom Quit application */
	public void quit_call() 
	{
		Log.e("Custom xxxxxx Called", "Custom xxxxxxx Called");
		int pid = android.os.Process.myPid();
        //pid 값 즉, process id를 이용해 어플을 종료 할 수 있다
        android.os.Process.killProcess(pid);

	}

}
