/*
 * Drives the game end to end on MicroEmulator's headless phone, with the real MIDlet, its timer
 * and the ad code running. Each test enters a game through play, which puts a chosen layout in for
 * level 1. Pointer presses, drags and paints go through serially, so they run on the emulator's
 * event thread. The tests then read the canvas's private ball array by reflection and check each
 * ball's cell.
 */
package Bounce;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import MovingBall.ApplicationMidlet;
import MovingBall.CommanFunctions;

import java.lang.reflect.Field;
import java.util.Vector;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.DeviceDisplayImpl;
import org.microemu.device.impl.Rectangle;

/**
 * Plays the game on MicroEmulator's headless 240x320 phone. The tests step paint themselves, and
 * every paint moves a moving ball 1 pixel.
 */
public class GameTest {
	/**
	 * These are shared by every test; canvas always points at the game screen that play opened
	 * last.
	 */
	static Display display;
	static Graphics g;
	static MainGameCanvas canvas;

	@BeforeClass
	public static void start() throws Exception {
		// The MIDlet starts asynchronously, so start waits for its main List before any test runs.
		Headless.main(new String[] { "--resizableDevice", "240", "320", "--appclassloader", "system",
				"--propertiesjad", "MovingBall.jad", "MovingBall.ApplicationMidlet" });
		display = Display.getDisplay(ApplicationMidlet.midlet);
		assertTrue(shownAfter(null) instanceof List);
		g = Image.createImage(240, 320).getGraphics();
	}

	/** Waits for the emulator's event thread to show the next screen, as Display.setCurrent asks. */
	static Displayable shownAfter(Displayable before) throws Exception {
		// Polls for about 3 seconds at most; on timeout it returns the unchanged screen, and the
		// caller's instanceof or cast then fails.
		for (int n = 0; n < 300 && display.getCurrent() == before; n++) {
			Thread.sleep(10);
		}
		return display.getCurrent();
	}

	/** Runs r on the emulator's event thread, where it paints and hands on pointer events. */
	static void serially(Runnable r) throws Exception {
		// Waiting on the FutureTask makes the caller block until r has run, and an exception
		// thrown by r comes back through get.
		FutureTask<Object> task = new FutureTask<Object>(r, null);
		display.callSerially(task);
		task.get(10, TimeUnit.SECONDS);
	}

	/** Goes to the main screen and chooses Play, with level replacing level 1. */
	static void play(int[][] level) throws Exception {
		// Passing the previous canvas lets shownAfter wait until the List replaces it; on the
		// first call canvas is null and the List is already current.
		ApplicationMidlet.midlet.callMainCanvas();
		Displayable list = shownAfter(canvas);
		int[][] first = Level.level_1;
		// Level 1 is swapped only around commandAction and put back at once, so other tests still
		// see the real level_1.
		Level.level_1 = level;
		serially(() -> ApplicationMidlet.midlet.commandAction(List.SELECT_COMMAND, list));
		Level.level_1 = first;
		canvas = (MainGameCanvas) shownAfter(list);
	}

	static int[][] layout(int... rowColumnPairs) {
		// The grid is 9 rows by 10 columns, and arguments come in row, column pairs: layout(2, 0,
		// 2, 3) sets level[2][0] and level[2][3].
		int[][] level = new int[9][10];
		for (int i = 0; i < rowColumnPairs.length; i += 2) {
			level[rowColumnPairs[i]][rowColumnPairs[i + 1]] = 1;
		}
		return level;
	}

	static BouncingBall[] balls() throws Exception {
		Field balls = MainGameCanvas.class.getDeclaredField("balls");
		balls.setAccessible(true);
		return (BouncingBall[]) balls.get(canvas);
	}

	/** Drags ball i from its middle by dx, dy, then paints steps times; 400 lets every ball rest. */
	static void drag(int i, int dx, int dy, int steps) throws Exception {
		// Adding 12 aims at the middle of a 25-pixel ball.
		int x = balls()[i].ballX + 12;
		int y = balls()[i].ballY + 12;
		serially(() -> {
			canvas.pointerPressed(x, y);
			canvas.pointerDragged(x + dx, y + dy);
			for (int n = 0; n < steps; n++) {
				canvas.paint(g);
			}
		});
	}

	static void press(int x, int y) throws Exception {
		serially(() -> canvas.pointerPressed(x, y));
	}

	static void assertCell(int i, int row, int column) throws Exception {
		// Cells are 25 pixels apart, so column 3 lies at xSpace + 75.
		assertEquals(MainGameCanvas.xSpace + column * 25, balls()[i].ballX);
		assertEquals(MainGameCanvas.ySpace + row * 25, balls()[i].ballY);
	}

	static void assertLevel(int[][] level) throws Exception {
		int i = 0;
		for (int row = 0; row < 9; row++) {
			for (int column = 0; column < 10; column++) {
				// Balls are stored in row-major order, so the expected index goes up in that
				// order, and the slot after the last ball must be null.
				if (level[row][column] == 1) {
					assertCell(i++, row, column);
				}
			}
		}
		assertNull(balls()[i]);
	}

	@Test
	public void playShowsLevelOneAndItsTimerMovesTheBalls() throws Exception {
		play(Level.level_1);
		assertLevel(Level.level_1);
		int x = balls()[0].ballX;
		// With zero steps the drag only sets the ball moving, without painting.
		drag(0, 10, 0, 0);
		// Only the game's own timer repaints now.
		Thread.sleep(300);
		assertTrue(balls()[0].ballX > x);
	}

	@Test
	public void pushLeavesEachBallInTheNextOnesCellAndTheLastFliesOff() throws Exception {
		// Row 0 holds nine balls, so the balls in row 2 at columns 0, 3 and 6 take indices 9, 10
		// and 11.
		int[][] level = layout(2, 0, 2, 3, 2, 6);
		level[0] = new int[] { 1, 1, 1, 1, 1, 1, 1, 1, 1, 0 };
		play(level);
		drag(9, 10, 4, 400);
		assertCell(9, 2, 3);
		assertCell(10, 2, 6);
		assertNull(balls()[11]);
		// Column 3 has no ball below row 2, so a downward push leaves ball 9 in its cell and
		// stopped.
		drag(9, 3, 10, 400);
		assertCell(9, 2, 3);
		assertTrue(balls()[9].isStop);
	}

	@Test
	public void clearedLevelsLeadToTheNextAndTheLastBackToTheMainScreen() throws Exception {
		// Level 23's layout is swapped around play, the same way play swaps level_1.
		int[][] last = Level.level_23;
		Level.level_23 = layout(4, 4, 8, 4);
		play(layout(0, 0, 0, 8));
		Level.level_23 = last;
		Field levelIndex = MainGameCanvas.class.getDeclaredField("levelIndex");
		levelIndex.setAccessible(true);
		// With levelIndex at 21, the next level shown is level_23's layout.
		levelIndex.setInt(canvas, 21);
		// Ball 0 pushes the ball at column 8 off the grid, so one ball is left and screen becomes
		// 1.
		drag(0, 10, 0, 400);
		assertEquals(1, canvas.screen);
		// The bottom-left corner is pressed to go on from a level-complete or game-complete
		// screen.
		press(5, 315);
		assertLevel(layout(4, 4, 8, 4));
		drag(0, 0, 10, 400);
		assertEquals(2, canvas.screen);
		press(5, 315);
		assertTrue(shownAfter(canvas) instanceof List);
	}

	@Test
	public void resetPutsTheLevelBack() throws Exception {
		int[][] level = layout(0, 0, 0, 8, 5, 5);
		play(level);
		drag(0, 10, 0, 400);
		// The ball at row 5, column 5 keeps the level uncleared, so the bottom-left press restores
		// the starting layout.
		press(5, 315);
		assertLevel(level);
	}

	@Test
	public void backGoesToTheMainScreen() throws Exception {
		play(Level.level_1);
		press(235, 315);
		assertTrue(shownAfter(canvas) instanceof List);
		// A phone 128 pixels wide shows no banner images, but it has the back button too.
		DeviceDisplayImpl screen = (DeviceDisplayImpl) DeviceFactory.getDevice().getDeviceDisplay();
		screen.setDisplayRectangle(new Rectangle(0, 0, 128, 160));
		try {
			play(Level.level_1);
			serially(() -> canvas.paint(g));
			press(125, 155);
			assertTrue(shownAfter(canvas) instanceof List);
		} finally {
			screen.setDisplayRectangle(new Rectangle(0, 0, 240, 320));
			// ballW and ballH are static, so they are set back to 25 for the later tests that
			// count 25-pixel cells.
			MainGameCanvas.ballW = MainGameCanvas.ballH = 25;
		}
	}

	@Test
	public void adslibBannersGoToTopAndBottomInTurn() throws Exception {
		// Clearing topAddURL lets the loop below notice the banner that play requests.
		MainGameCanvas.topAddURL = "";
		play(Level.level_1);
		for (int n = 0; n < 300 && MainGameCanvas.topAddURL.length() == 0; n++) {
			Thread.sleep(10);
		}
		assertTrue(MainGameCanvas.topAddURL.startsWith("http://localhost/ad"));
		Image bottom = Image.createImage(200, 32);
		Image top = Image.createImage(200, 32);
		// The first banner went to the top, so these two land bottom then top; the image-only
		// Vector has no link, and both slots keep what they held.
		canvas.adsReceived(banner(bottom, "bottom"));
		canvas.adsReceived(banner(top, "top"));
		Vector imageOnly = new Vector();
		imageOnly.addElement(Image.createImage(200, 32));
		canvas.adsReceived(imageOnly);
		assertSame(top, MainGameCanvas.topAdd);
		assertEquals("top", MainGameCanvas.topAddURL);
		assertSame(bottom, MainGameCanvas.bottomAdd);
		assertEquals("bottom", MainGameCanvas.bottomAddURL);
	}

	static Vector banner(Image image, String url) {
		Vector adsinfo = new Vector();
		adsinfo.addElement(image);
		adsinfo.addElement(url);
		return adsinfo;
	}

	@Test
	public void inneractiveBannersKeepTheGridTwoPixelsUnderTheTopBanner() throws Exception {
		MainGameCanvas.bottomAddURL = "";
		String rfwp = ApplicationMidlet.isRFWP;
		// Any value other than "true" makes the game take banners from InneractiveSDK.
		ApplicationMidlet.isRFWP = "false";
		play(layout(2, 4, 5, 4));
		ApplicationMidlet.isRFWP = rfwp;
		for (int n = 0; n < 300 && MainGameCanvas.bottomAddURL.length() == 0; n++) {
			Thread.sleep(10);
		}
		assertEquals(40, MainGameCanvas.topAdd.getHeight());
		assertEquals(40, MainGameCanvas.bottomAdd.getHeight());
		serially(() -> canvas.paint(g));
		new TopBannerAdTask(canvas).run();
		serially(() -> canvas.paint(g));
		// Row 2 sits at 42 + 50: the 40-pixel top banner plus a 2-pixel gap.
		assertEquals(42 + 2 * 25, balls()[0].ballY);
		assertEquals(42 + 5 * 25, balls()[1].ballY);
		drag(0, 0, 10, 400);
		// The push leaves ball 0 in ball 1's cell at row 5.
		assertEquals(42 + 5 * 25, balls()[0].ballY);
	}

	@Test
	public void scaleResamplesByNearestPixelAndKeepsTransparency() {
		int opaque = 0xff3060c0;
		Image image = Image.createRGBImage(new int[] { opaque, 0 }, 2, 1, true);
		int[] scaled = new int[8];
		// Each source pixel fills a 2x2 block: for x = 2 the source column is 2 * 2 / 4 = 1, so
		// the transparent 0 is kept.
		CommanFunctions.scale(image, 4, 2).getRGB(scaled, 0, 4, 0, 0, 4, 2);
		assertArrayEquals(new int[] { opaque, opaque, 0, 0, opaque, opaque, 0, 0 }, scaled);
	}

	@Test
	public void everyLevelHoldsTwoToTwentyBallsInItsFirstNineColumns() throws Exception {
		for (int n = 1; n <= 23; n++) {
			int[][] level = (int[][]) Level.class.getField("level_" + n).get(null);
			int count = 0;
			for (int row = 0; row < 9; row++) {
				// Column 9 must stay empty in every level.
				assertEquals(0, level[row][9]);
				for (int column = 0; column < 9; column++) {
					count += level[row][column];
				}
			}
			assertTrue("level_" + n, count >= 2 && count <= 20);
		}
	}
}
