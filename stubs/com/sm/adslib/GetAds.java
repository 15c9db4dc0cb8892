/*
 * Stand-in for the com.sm.adslib ad library, which is not part of this project: it makes a plain
 * banner the size of the canvas's banner slot and uses no network. See README.md.
 */
package com.sm.adslib;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class GetAds {
	private int width;
	private int height;
	private AdsObserver observer;
	private int served;

	public GetAds(MIDlet midlet, int smId, int width, int height, String onOffPath, AdsObserver observer) {
		this.width = width;
		this.height = height;
		this.observer = observer;
	}

	/**
	 * Hands the observer one banner on a thread of its own. The flag is not used here.
	 */
	public void getAdsBannerInThread(boolean flag) {
		new Thread() {
			public void run() {
				// The slot is width-40 by 10% of the height, at most 40.
				Image banner = Image.createImage(width - 40, Math.min(height / 10, 40));
				Graphics g = banner.getGraphics();
				g.setColor(0x3060a0);
				g.fillRect(0, 0, banner.getWidth(), banner.getHeight());
				Vector adsinfo = new Vector();
				adsinfo.addElement(banner);
				adsinfo.addElement("http://localhost/ad" + (++served));
				observer.adsReceived(adsinfo);
			}
		}.start();
	}
}
