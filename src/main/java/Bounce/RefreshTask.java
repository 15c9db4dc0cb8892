/*
 * Calls MainGameCanvas.loadAds every 15 seconds without end; only an interrupt stops the loop.
 */
package Bounce;

final class RefreshTask implements Runnable {
    private final MainGameCanvas canvas;

    RefreshTask(MainGameCanvas canvas) {
        this.canvas = canvas;
    }

    public final void run() {
        try {
            while (true) {
                Thread.sleep(15000L);
                MainGameCanvas.refreshAds(canvas);
            }
        }
        catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
