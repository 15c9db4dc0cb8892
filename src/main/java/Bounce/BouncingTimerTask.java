/*
 * Repaints the given canvas each time the timer runs it.
 */
package Bounce;

import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;

public class BouncingTimerTask extends TimerTask {

	private Canvas canvas;

	public BouncingTimerTask(Canvas c) {
		canvas = c;
	}

	public void run() {
		canvas.repaint();
	}
}
