/*
 * Stand-in for the InneractiveSDK ad library, which is not part of this project: it makes a plain
 * 200x40 banner, taller than the canvas's banner slot, and uses no network. See README.md.
 */
package InneractiveSDK;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class IADView {
	private static int served;

	/**
	 * The banner Image at index 0 and its link String at index 1.
	 */
	public static Vector getBannerAdData(MIDlet midlet) {
		Image banner = Image.createImage(200, 40);
		Graphics g = banner.getGraphics();
		g.setColor(0xa06030);
		g.fillRect(0, 0, 200, 40);
		Vector adsinfo = new Vector();
		adsinfo.addElement(banner);
		adsinfo.addElement("http://localhost/iad" + (++served));
		return adsinfo;
	}
}
