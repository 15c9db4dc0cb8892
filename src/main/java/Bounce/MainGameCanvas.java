/*
 * Runs a grid puzzle where a level array places balls, a drag starts one stopped ball sliding, and
 * a moving ball that touches another stops while the other takes over its direction. paint does
 * both the drawing and the game step, so the game advances only as often as the canvas is
 * repainted. Taps on the corner buttons reset the level, advance or leave, and taps on the banners
 * open their URLs. Banner images and URLs live in static fields filled by adsReceived or
 * TopBannerAdTask, with a new fetch started every 15 seconds by RefreshTask.
 */
package Bounce;

import MovingBall.ApplicationMidlet;
import MovingBall.CommanFunctions;
import MovingBall.ConfigValue;
import MovingBall.Constants;

import com.sm.adslib.AdsObserver;
import com.sm.adslib.GetAds;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MainGameCanvas extends Canvas implements AdsObserver{
	/**
	 * Number of ball slots; unused slots stay null and count as cleared in the level-end check.
	 */
	private int ballCount = 20;
	private int rows = 9;
	private int cols = 10;
	/**
	 * Cell size in pixels, static so BouncingBall can read it when scaling its sprite; screens
	 * other than 240 wide replace it in the constructor.
	 */
	public static int ballW = 25;
	public static int ballH = 25;
	private BouncingBall balls[] ;
	private int topOffset=40;
	private int textHeight;
	private Font font;
	public static int screenWidth,screenHeight;
	private boolean canCollide=true;
	private Image  backImage,resetImage,newLevelImage;
	/**
	 * 0 while playing, 1 after a level is cleared, 2 after the last level is cleared.
	 */
	public int screen=0;
	private int pressY,pressX;
	public static int xSpace;
	public static int ySpace;
	public MainGameCanvas(ApplicationMidlet midlet){
		
		setFullScreenMode(true);
		screenWidth = getWidth();
		screenHeight = getHeight();
		
		
		if(screenWidth!=240){
			
			// Example: a 176-pixel-wide screen gives 176/9 = 19-pixel cells. This must run before
			// any BouncingBall is built, since its constructor scales to ballW.
			ballW = screenWidth/rows;
			ballH = ballW;
			System.out.println(" ballW  "+ballW +" ballH  "+ballH);
			
		}
		
		font = Font.getFont(Font.FACE_MONOSPACE,Font.STYLE_PLAIN, Font.SIZE_SMALL);
		textHeight = font.getHeight() + 2;
		levelCount=levels.length;
		
		getAds = new GetAds(ApplicationMidlet.midlet,ConfigValue.SmIdint,screenWidth,screenHeight,ConfigValue.OnOffPath,this);
		
		balls = new BouncingBall[ballCount];
		
		try {
			
			resetImage = Image.createImage("/templateRes/reset.png");
			newLevelImage= Image.createImage("/templateRes/New-level.png");
			backImage = Image.createImage("/templateRes/back.png");
			backHeight = backImage.getHeight();
			backgroundImage= Image.createImage("/templateRes/Background.png");
			if(!(screenWidth==240&&screenHeight==320)){
				backgroundImage = CommanFunctions.scale(backgroundImage,screenWidth,screenHeight);
			}
			
		} catch (IOException e) {
			e.printStackTrace();
		
			
		}
		if(screenWidth>128){
			try {
				
				// Banner placeholders take 10% of the screen height, capped at 40. topOffset
				// becomes their height plus 2, so the grid starts below them; loadLevel reads
				// topOffset, so this must come first.
				int offSet = CommanFunctions.getPercentage(screenHeight, 10);
				
				if(offSet>40){
					offSet=40;
				}
				
					topAdd = Image.createImage("/templateRes/topadd.png");
					topAdd = CommanFunctions.scale(topAdd, screenWidth-40, offSet);
					topOffset = topAdd.getHeight()+2;
					
					bottomAdd = Image.createImage("/templateRes/bottamad.png");
					bottomAdd = CommanFunctions.scale(bottomAdd, screenWidth-40, offSet);
											
			} catch (IOException e) {
				
				e.printStackTrace();
			}
		}
		loadLevel(Level.level_1);
		loadAds();
		new Thread(new RefreshTask(this)).start();
		}
	
	  
	
	/**
	 * When the two midlet strings match ignoring case, GetAds fetches a banner and reports to
	 * adsReceived; otherwise TopBannerAdTask fills both banners.
	 */
	private void loadAds(){
		if(ApplicationMidlet.isRFWP.equalsIgnoreCase(ApplicationMidlet.pasString)){
			getAds.getAdsBannerInThread(false);
		}else{
			new Thread(new TopBannerAdTask(this)).start();
		}
	}

	public void adsReceived(Vector adsinfo) {
		try{
		System.out.println("adsReceived "+adsinfo);
		if (adsinfo != null){
			if(adsinfo.size() >= 2){
				// received banners alternate between the top and the bottom slot
				if(adCount%2!=0){
					topAdd = (Image)adsinfo.elementAt(0);
					topAddURL =(String)adsinfo.elementAt(1);
					System.out.println("topAddURL recive "+topAddURL);
				}else{
					bottomAdd = (Image)adsinfo.elementAt(0);
					bottomAddURL =(String)adsinfo.elementAt(1);
					System.out.println("bottomAddURL recive "+bottomAddURL);
				}
				
			}
		}
		
		
			repaint();
		adCount++;
		} catch (Exception e) {
		}
	}
	public void adsReceivedError(int arg0) {
	}

		public GetAds getAds=null;
		public static Image topAdd,bottomAdd,messageBox;
		private Image backgroundImage;
		
		private int backHeight=0;
		
		public static String topAddURL="";
		public static String bottomAddURL="";
		private int adCount=1;
		

	/**
	 * Walks the level array row by row and creates a ball for each cell set to 1, with a random
	 * direction and speed 1. xSpace advances per column and is reset after each row, so on return
	 * it again holds the grid's left edge.
	 */
	private void loadLevel(int[][] level) {
		int ballIndex = 0;

		xSpace = (screenWidth - rows * ballW) / 2;
		ySpace = topOffset;
		int y = ySpace;
		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < cols; j++) {
				
				if (level[i][j] == 1) {
					balls[ballIndex] = new BouncingBall();
					int drec = CommanFunctions.randam(0, 3);
					balls[ballIndex].init(screenWidth, screenHeight, xSpace, y,
							drec, 1, 1);
					ballIndex++;
					
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
					}
				}

				xSpace += ballW;
			}

			xSpace = (screenWidth - rows * ballW) / 2;
			y += ballH;
		}

	}

	
	private int levelIndex=0;
	private int levelCount = 0;
	private int levels[][][] = { Level.level_1,Level.level_2,Level.level_3,
			Level.level_4,Level.level_5,Level.level_6,Level.level_7,Level.level_8
			,Level.level_9,Level.level_10,Level.level_11,Level.level_12,Level.level_13,Level.level_14,
			Level.level_15,Level.level_16,Level.level_17,Level.level_18,Level.level_19
			,Level.level_20,Level.level_21,Level.level_22,Level.level_23};
	protected void paint(Graphics g) {
		g.setColor(0xffffff);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.drawImage(backgroundImage, screenWidth/2, screenHeight/2, Graphics.VCENTER|Graphics.HCENTER);
		if(screen==0){
			for (int i = 0; i < ballCount; i++) {
				if (balls[i] != null) {
					
					balls[i].paint(g);
					// A ball wholly off screen is removed if a collision pushed it. Otherwise it
					// returns to where its drag began and stops.
					if(balls[i].ballX>screenWidth||balls[i].ballX<-ballW||balls[i].ballY>screenHeight||balls[i].ballY<-ballH){
						if(balls[i].gotHit){
							balls[i]=null;
						}else{
							balls[i].ballX=balls[i].iballX;
							balls[i].ballY=balls[i].iballY;
							balls[i].isStop=true;
							System.out.println("Rest ball and stop true from here 153");
						}
						
					}
				}
				
				
			}
			int nullCount=0;
			for (int i = 0; i < ballCount; i++) {
				if(balls[i] == null){
					nullCount++;
				}
			}
			// The level ends when at most one ball is left. Empty slots count, so with 20 slots
			// and 7 balls it ends once 6 have been removed.
			if(nullCount>=ballCount-1){
				screen=1;
				if(levelIndex==levelCount-1){
					screen=2;
				}
			}
			
			for (int i = 0; i < ballCount; i++) {
				for (int j = 0; j < ballCount; j++) {
					if (balls[i] != null && balls[j] != null && i!=j) {
						// Only a moving ball i triggers a hit. Ball i stops and slides to the next
						// grid line through falseMove, while j starts in i's direction and is
						// marked as hit.
						if (balls[i].getSprite().collidesWith(balls[j].getSprite(), true)&&!balls[i].isStop) {
							if(canCollide){
								balls[i].isStop=true;
								balls[i].falseMove=true;
								balls[j].isStop=false;
								balls[j].ballDirection=balls[i].ballDirection;
								
								balls[j].gotHit=true;
								balls[i].gotHit=false;
								
								System.out.println("Collide i "+i +" j "+j+"  "+balls[i].isStop+"  "+balls[i].ballDirection);
								// canCollide stays false until allBallsSeparated finds no
								// overlapping pair, so a pair whose sprites still touch does not
								// trigger again; break ends only the inner loop.
								canCollide=false;
								break;
							}
						}
					}
				}
			}
			canCollide = allBallsSeparated();
		}else if(screen==1){
			g.setColor(0xffffff);
			g.fillRoundRect(0,screenHeight/2-20, screenWidth, 40, 30, 30);
			g.setColor(0x0);
			g.drawString(Constants.TEXTLEVELCOM, screenWidth / 2,screenHeight/2-textHeight/2, Graphics.TOP | Graphics.HCENTER);
		}else if(screen==2){
			
			g.setColor(0xffffff);
			g.fillRoundRect(0,screenHeight/2-20, screenWidth, 40, 30, 30);
			g.setColor(0x0);
			g.drawString(Constants.TEXTGAMECOM, screenWidth / 2,screenHeight/2-textHeight/2, Graphics.TOP | Graphics.HCENTER);
			
		}
		
		if(topAdd!=null){
			// topOffset follows the current top banner height, and TopBannerAdTask compares
			// against it when shifting the grid.
			topOffset = topAdd.getHeight()+2;
			g.drawImage(topAdd, screenWidth/2, 1, Graphics.TOP|Graphics.HCENTER);
		}else{
			topOffset = 2;
		}
		
		// On screens taller than 320, the bottom banner is raised by the back button's height.
		if(screenHeight<=320){
			drawBottom(g,0);
		}else{
			drawBottom(g,backHeight);
		}
		
		if(screen==1){
			
			g.drawImage(newLevelImage, 0,screenHeight , Graphics.LEFT|Graphics.BOTTOM);
		}else if(screen==0){
			g.drawImage(resetImage, 0,screenHeight , Graphics.LEFT|Graphics.BOTTOM);
			
		}else if(screen==2){
			g.drawImage(backImage, 0,screenHeight , Graphics.LEFT|Graphics.BOTTOM);
		}
		g.drawImage(backImage, screenWidth,screenHeight , Graphics.RIGHT|Graphics.BOTTOM);
		
		
		
	}
	private static int bottomOffset;
	public void drawBottom(Graphics g,int add){
		// The lift is kept so pointerPressed tests taps against where the banner was last drawn.
		bottomOffset = add;
		if(bottomAdd!=null){
			g.drawImage(bottomAdd, screenWidth/2, screenHeight-add, Graphics.BOTTOM|Graphics.HCENTER);
		}
	}
	
	private boolean allBallsSeparated(){
		for (int i = 0; i < ballCount; i++) {
			for (int j = 0; j < ballCount; j++) {
				if (balls[i] != null && balls[j] != null && i!=j) {
					if (balls[i].getSprite().collidesWith(balls[j].getSprite(), true)) {
						return false;
					}
						
				}
			}
		}
		return true;
	}
	protected void pointerPressed(int x, int y) {
		pressY=y;
		pressX=x;
		// The bottom-left button resets the level while playing, loads the next level after a
		// clear, or restarts from the first level and leaves after the last one.
		if(x<resetImage.getWidth() && y>screenHeight-resetImage.getHeight()){
				if(screen==0){
					System.out.println("Reset Game");
					clearBalls();
					loadLevel(levels[levelIndex]);
				}else if(screen==1){
					clearBalls();
					if (levelIndex < levels.length) {
						levelIndex++;
					} 
					loadLevel(levels[levelIndex]);
					screen=0;
					
				}else if(screen==2){
					clearBalls();
					levelIndex=0;
					screen=0;
					ApplicationMidlet.midlet.callMainCanvas();
					
				}
				return;
		}
		if(x>screenWidth-backImage.getWidth() && y > screenHeight -backImage.getHeight()){
				ApplicationMidlet.midlet.callMainCanvas();
				return;
		}
		if(topAdd!=null)
			if(y> 1 && y<topAdd.getHeight()){
				if(x>((screenWidth/2)-topAdd.getWidth()/2)){
					if(x<((screenWidth/2)+topAdd.getWidth()/2)){
						ApplicationMidlet.midlet.iOpenUrl(topAddURL);
					}
				}
			}
		
		// Taps on the bottom banner left of the back button open its URL, using the lift stored by
		// drawBottom.
		if(bottomAdd!=null)
			if(y>screenHeight-(bottomAdd.getHeight()+bottomOffset) && y<screenHeight-bottomOffset)
				if(x< screenWidth - backImage.getWidth()){
					ApplicationMidlet.midlet.iOpenUrl(bottomAddURL);
				}
			
	}

	private void clearBalls() {
		for (int i = 0; i < ballCount; i++) {
			if (balls[i] != null){
				balls[i]=null;
				
				
			}
		}
	}

	protected void pointerReleased(int x, int y) {
	}
	/**
	 * The larger of the horizontal and vertical distance decides the axis, and ties go vertical.
	 */
	protected void pointerDragged(int x, int y) {
		// sx and sy become -1 when the drag moved right or down from the press point.
		int direction = 0;
		int sx = 0;
		int px = 0;
		if (x > pressX) {
			px = x - pressX;
			sx = -1;
		} else {
			px = pressX - x;
		}

		int sy = 0;
		int py = 0;
		if (y > pressY) {
			py = y - pressY;
			sy = -1;
		} else {
			py = pressY - y ;
		}

		if (px > py) {
			if (sx == -1) {
				direction = BouncingBall.RIGHT;
			} else {
				direction = BouncingBall.LEFT;
			}
		} else {
			if (sy == -1) {
				direction = BouncingBall.DOWN;
			} else {
				direction = BouncingBall.UP;
			}
		}
		// only one ball may move at a time
		boolean ballMoving=false;
		for (int i = 0; i < ballCount; i++) {
			if(balls[i] != null){
				if(balls[i].isStop==false){
					ballMoving=true;
					break;
				}
		
			}
		}
		
		
		// The ball under the current drag point starts moving, not the ball under the press point.
		// Its position becomes the point it returns to if it leaves the screen unhit.
		if(!ballMoving){
			for (int i = 0; i < ballCount; i++) {
				
				if (balls[i] != null) {
					if (x > balls[i].ballX && x < balls[i].ballX + ballW
							&& y > balls[i].ballY && y < balls[i].ballY + ballH) {
						if(balls[i].isStop){
							balls[i].isStop=false;
							balls[i].iballX=balls[i].ballX;
							balls[i].iballY=balls[i].ballY;
							balls[i].setDirection(direction);
							System.out.println("move object "+i);
						}
						
						
					}
					
				}
			}
		}
			
		
		
		
	}

	/**
	 * These static helpers give RefreshTask and TopBannerAdTask access to private members.
	 */
	static void refreshAds(MainGameCanvas canvas) {
		canvas.loadAds();
	}

	static int getTopOffset(MainGameCanvas canvas) {
		return canvas.topOffset;
	}

	/**
	 * Moves every ball, and the grid's top that BouncingBall aligns to, vertically by dy so the grid
	 * follows a change in the top banner's height.
	 */
	static void shiftBalls(MainGameCanvas canvas, int dy) {
		ySpace += dy;
		for (int i = 0; i < canvas.ballCount; i++) {
			if (canvas.balls[i] != null) {
				canvas.balls[i].ballY += dy;
			}
		}
	}
}
