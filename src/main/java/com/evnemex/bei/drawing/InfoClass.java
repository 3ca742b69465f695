/*
 * Plain holder of four public strings; the three-argument constructor fills all but nTime, which
 * stays null.
 */
package com.evnemex.bei.drawing;

public class InfoClass {
	public String nTime;
	public String sSTIME;
	public String nMISSION2;
	public String nVALUE;

	public InfoClass() {
	}

	public InfoClass(String time, String mission, String value) {
		this.sSTIME = time;
		this.nMISSION2 = mission;
		this.nVALUE = value;
	}
}
