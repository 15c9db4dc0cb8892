/*
 * Holds one ball's grid position, start position, direction and speed, and draws it as a two-frame
 * sprite. Each paint draws the sprite and then picks frame 0 when stopped or frame 1 when moving,
 * so a frame change shows on the next paint. A moving ball then advances one step. While falseMove
 * is set, the ball keeps sliding until it lies on the grid given by MainGameCanvas.xSpace, ySpace,
 * ballW and ballH. The canvas sets isStop, falseMove, gotHit and the direction from its collision
 * and drag logic.
 */
package Bounce;

import MovingBall.CommanFunctions;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class BouncingBall {
	
	private Sprite sprite;
	public boolean isStop=true;
	public boolean isStopHelper=false;
	public int ballDirection=0;
	public int iballX;
	public int ballX;
	public int iballY;
	public int ballY;
	public int ballXVel;
	public int ballYVel;
	
	public static final int UP=2;
	public static final int LEFT=0;
	public static final int RIGHT=1;
	public static final int DOWN=3;
	
	public boolean gotHit=false;
	public boolean falseMove=false;

	public BouncingBall() {

		try {
			Image bounceImg = Image.createImage("/templateRes/ballsprite.png");
			if(MainGameCanvas.screenWidth!=240){
				bounceImg = CommanFunctions.scale(bounceImg, MainGameCanvas.ballW<<1,MainGameCanvas.ballH);
				
			}
			// Each frame is half the image width, so the strip holds two frames side by side; a
			// scaled strip is 2*ballW wide.
			sprite = new Sprite(bounceImg,bounceImg.getWidth()/2,bounceImg.getHeight());
		} catch (IOException e) {

			e.printStackTrace();
		}

	}
	
	
	public void init(int viewWidth, int viewHeight, int x, int y,int direction,
			int xVel, int yVel) {

		ballX = x;
		iballX = x;
		ballY = y;
		iballY = y;
		ballDirection=direction;
		ballXVel = xVel;
		ballYVel = yVel;
	}

	public void setDirection(int direction) {
		if(direction!=-1)
		ballDirection=direction;
	}

	public void paint(Graphics g) {
		sprite.setRefPixelPosition(ballX, ballY);
		sprite.paint(g);
		if(isStop){
			sprite.setFrame(0);
		}else{
			sprite.setFrame(1);
		}
		if(!isStop){
			move();
		}
		
		// keep sliding until the ball is aligned with the grid again
		if(falseMove){
			move();
			if(ballDirection==RIGHT||ballDirection==LEFT){
				// Example: with xSpace 7 and ballW 25, ballX 35 gives 28 % 25 = 3, so sliding
				// continues; at 57 it gives 0 and stops.
				if((ballX-MainGameCanvas.xSpace)%MainGameCanvas.ballW==0){
					falseMove=false;
				}
			}else{
				if((ballY-MainGameCanvas.ySpace)%MainGameCanvas.ballH==0){
					falseMove=false;
				}
			}
		}
	}

	private void move() {
		if (ballDirection==RIGHT) { // RIGHT
			ballX += ballXVel;
		} else if (ballDirection==LEFT) { //LEFT
			ballX -= ballXVel;
		}else if (ballDirection==UP) { //UP
			ballY -= ballYVel;
		}else if(ballDirection==DOWN){
			ballY += ballYVel;
		}
	}

	public Sprite getSprite() {

		return sprite;
	}
}
