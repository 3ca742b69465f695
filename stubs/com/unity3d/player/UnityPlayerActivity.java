/* Stand-in for Unity's player activity (the engine is not here): a plain Activity in which the scene would run. */
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
