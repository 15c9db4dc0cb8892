package Bounce;

import InneractiveSDK.IADView;

import MovingBall.ApplicationMidlet;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Requests two banners: the first goes to the top slot and the second to the bottom slot.
 */
final class TopBannerAdTask implements Runnable {
    private final MainGameCanvas canvas;

    TopBannerAdTask(MainGameCanvas canvas) {
        this.canvas = canvas;
    }

    public final void run() {
    	try{
			
			Vector adsinfo = IADView.getBannerAdData(ApplicationMidlet.midlet);
			if(adsinfo != null){
				MainGameCanvas.topAdd = (Image)adsinfo.elementAt(0);
				int height = MainGameCanvas.topAdd.getHeight();
				// Shifts the balls by the difference between the new offset (banner height + 2) and
				// the old one. For example, a 50-pixel banner with a 34-pixel offset moves them down
				// 18.
				if(height+2!=MainGameCanvas.getTopOffset(canvas)){
					int add = (height+2-MainGameCanvas.getTopOffset(canvas));
					MainGameCanvas.shiftBalls(canvas, add);
				}
				
				System.out.println("topAdd  "+MainGameCanvas.topAdd.getHeight());
				MainGameCanvas.topAddURL	=(String)adsinfo.elementAt(1);
			}
			
			Vector adsinfoBottom = IADView.getBannerAdData(ApplicationMidlet.midlet);
			if(adsinfoBottom != null){
				MainGameCanvas.bottomAdd	= (Image)adsinfoBottom.elementAt(0);
				MainGameCanvas.bottomAddURL =(String)adsinfoBottom.elementAt(1);
			}
			
			
			
			
			canvas.repaint();
			} catch (Exception e) {
		}
        
        
        
    }
}
