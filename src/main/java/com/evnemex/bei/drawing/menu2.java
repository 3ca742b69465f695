/*
 * Hosts the second lesson's Unity player: initActivity logs and sends the fixed text menu2 to the
 * AndroidLog method of the Unity object MainMenu, while menuactivity finishes this screen and
 * opens the lecture page activity.
 */
package com.evnemex.bei.drawing;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class menu2 extends UnityPlayerActivity {
	/** Called when the activity is first created. */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

    public void initActivity() {
       Log.e("Custom 44444 Called", "Custom 44444444 Called");

      UnityPlayer.UnitySendMessage("MainMenu", "AndroidLog", "menu2");
    }
    
    public void menuactivity() {
    	Log.e("Custom 666666 Called", "Custom 66666666666666 Called");
    	
 		finish();
 		
 		// Unlike menu1, no new-task flag is added.
 		Intent intent = new Intent(this, lecture.class);
 		startActivity(intent);
    }

}
