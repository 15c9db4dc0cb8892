/*
 * Stand-in for MIDP's Sprite, with only the members the game calls. MicroEmulator 2.0.4's own
 * Sprite reads outside a one-row frame strip in a pixel-level collidesWith and throws, so this one
 * must come before MicroEmulator's jar on the classpath. See README.md.
 */
package javax.microedition.lcdui.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite {
	private Image image;
	private int frameWidth;
	private int frameHeight;
	private int frame;
	private int x;
	private int y;

	/**
	 * Frames are laid left to right in the image.
	 */
	public Sprite(Image image, int frameWidth, int frameHeight) {
		this.image = image;
		this.frameWidth = frameWidth;
		this.frameHeight = frameHeight;
	}

	/**
	 * The reference pixel is the frame's top-left corner.
	 */
	public void setRefPixelPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public void setFrame(int frame) {
		this.frame = frame;
	}

	public void paint(Graphics g) {
		g.drawRegion(image, frame * frameWidth, 0, frameWidth, frameHeight, 0, x, y, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * pixelLevel asks for a point of the overlap where both current frames are not transparent.
	 */
	public boolean collidesWith(Sprite s, boolean pixelLevel) {
		int left = Math.max(x, s.x);
		int top = Math.max(y, s.y);
		int w = Math.min(x + frameWidth, s.x + s.frameWidth) - left;
		int h = Math.min(y + frameHeight, s.y + s.frameHeight) - top;
		if (w <= 0 || h <= 0) {
			return false;
		}
		if (!pixelLevel) {
			return true;
		}
		int mine[] = new int[w * h];
		int theirs[] = new int[w * h];
		image.getRGB(mine, 0, w, frame * frameWidth + left - x, top - y, w, h);
		s.image.getRGB(theirs, 0, w, s.frame * s.frameWidth + left - s.x, top - s.y, w, h);
		for (int i = 0; i < mine.length; i++) {
			if ((mine[i] >>> 24) != 0 && (theirs[i] >>> 24) != 0) {
				return true;
			}
		}
		return false;
	}
}
