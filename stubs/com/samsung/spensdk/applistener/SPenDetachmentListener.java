/* Stand-in for the Samsung S Pen SDK's detachment listener (the device's SDK is not here). */
package com.samsung.spensdk.applistener;

public interface SPenDetachmentListener {

	void onSPenDetached(boolean bDetached);
}
