/*
 * Stand-in for the com.sm.adslib ad library, which is not part of this project: only the members
 * the game calls. See README.md.
 */
package com.sm.adslib;

import java.util.Vector;

public interface AdsObserver {
	/**
	 * adsinfo holds the banner Image at index 0 and its link String at index 1.
	 */
	void adsReceived(Vector adsinfo);

	void adsReceivedError(int error);
}
