/* Stand-in for Vuforia QCAR (the AR engine is not here): it is never initialized. */
package com.qualcomm.QCAR;

public class QCAR {

	public static boolean isInitialized() {
		return false;
	}
}
