/* Stand-in for Unity's player (the engine is not here): what the app sends to a Unity scene is written to the log. */
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {

	public static final String TAG = "UnityPlayer";

	/**
	 * The real UnityPlayer delivers this to the named object's method in a running scene; here it
	 * is only logged, as object.method(message).
	 */
	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.i(TAG, gameObject + "." + method + "(" + message + ")");
	}
}
