/* Stand-in for the Samsung S Pen event library (the device's SDK is not here): routes a view's touches by tool type. */
package com.samsung.spen.lib.input;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.samsung.spensdk.applistener.SPenDetachmentListener;
import com.samsung.spensdk.applistener.SPenTouchListener;

public class SPenEventLibrary {

	/** No pen is ever detached here, so the listener is never called. */
	public void registerSPenDetachmentListener(Context context, SPenDetachmentListener listener) {
	}

	public void setSPenTouchListener(View view, final SPenTouchListener listener) {
		view.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getActionMasked()) {
				case MotionEvent.ACTION_BUTTON_PRESS:
					listener.onTouchButtonDown(v, event);
					return false;
				case MotionEvent.ACTION_BUTTON_RELEASE:
					listener.onTouchButtonUp(v, event);
					return false;
				}
				switch (event.getToolType(0)) {
				case MotionEvent.TOOL_TYPE_STYLUS:
					return listener.onTouchPen(v, event);
				case MotionEvent.TOOL_TYPE_ERASER:
					return listener.onTouchPenEraser(v, event);
				default:
					return listener.onTouchFinger(v, event);
				}
			}
		});
	}
}
