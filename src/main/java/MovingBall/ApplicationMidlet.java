package MovingBall;

import Bounce.BouncingTimerTask;
import Bounce.MainGameCanvas;

import java.util.Timer;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet. The main screen offers Play, which starts a game on a new MainGameCanvas, and Exit.
 * isRFWP holds the RFWP attribute: pasString ("true") there takes banners from com.sm.adslib,
 * anything else from InneractiveSDK.
 */
public class ApplicationMidlet extends MIDlet implements CommandListener {
	public static ApplicationMidlet midlet;
	public static String isRFWP = "";
	public static String pasString = "true";
	private List mainList;
	private Timer timer = new Timer();
	private BouncingTimerTask bouncingTask;

	protected void startApp() {
		midlet = this;
		isRFWP = getAppProperty("RFWP");
		if (isRFWP == null) {
			isRFWP = "";
		}
		callMainCanvas();
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
	}

	/**
	 * Shows the main screen and stops the game's repaints.
	 */
	public void callMainCanvas() {
		if (bouncingTask != null) {
			bouncingTask.cancel();
		}
		if (mainList == null) {
			mainList = new List("Moving Ball", List.IMPLICIT, new String[] { "Play", "Exit" }, null);
			mainList.setCommandListener(this);
		}
		Display.getDisplay(this).setCurrent(mainList);
	}

	public void commandAction(Command c, Displayable d) {
		if (mainList.getSelectedIndex() == 0) {
			MainGameCanvas canvas = new MainGameCanvas(this);
			// A ball moves 1 pixel per repaint.
			bouncingTask = new BouncingTimerTask(canvas);
			timer.schedule(bouncingTask, 0, 10);
			Display.getDisplay(this).setCurrent(canvas);
		} else {
			notifyDestroyed();
		}
	}

	public void iOpenUrl(String url) {
		try {
			platformRequest(url);
		} catch (ConnectionNotFoundException e) {
			e.printStackTrace();
		}
	}
}
