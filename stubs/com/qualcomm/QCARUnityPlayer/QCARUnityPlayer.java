/* Stand-in for Vuforia QCAR's Unity player view (the AR engine is not here): a plain view. */
package com.qualcomm.QCARUnityPlayer;

import android.content.Context;
import android.view.View;

public class QCARUnityPlayer extends View {

	public QCARUnityPlayer(Context context) {
		super(context);
	}
}
