package MovingBall;

import java.util.Random;

import javax.microedition.lcdui.Image;

public class CommanFunctions {
	private static Random random = new Random();

	/**
	 * Resamples the image to w x h by nearest pixel, keeping its transparency.
	 */
	public static Image scale(Image image, int w, int h) {
		int srcW = image.getWidth();
		int srcH = image.getHeight();
		int src[] = new int[srcW * srcH];
		image.getRGB(src, 0, srcW, 0, 0, srcW, srcH);
		int dst[] = new int[w * h];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				dst[y * w + x] = src[(y * srcH / h) * srcW + x * srcW / w];
			}
		}
		return Image.createRGBImage(dst, w, h, true);
	}

	public static int getPercentage(int value, int percent) {
		return value * percent / 100;
	}

	/**
	 * A random int from min to max, both included.
	 */
	public static int randam(int min, int max) {
		return min + random.nextInt(max - min + 1);
	}
}
