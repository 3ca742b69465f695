/* Stand-in for Vuforia QCAR's Unity player activity (the AR engine is not here): a UnityPlayerActivity. */
package com.qualcomm.QCARUnityPlayer;

import com.unity3d.player.UnityPlayerActivity;

public class QCARPlayerActivity extends UnityPlayerActivity {
}
