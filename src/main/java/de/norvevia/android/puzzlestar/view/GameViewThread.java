/*
 * Render loop for GameView. While the running flag is set, it locks the surface canvas, has the
 * view draw one frame, posts the frame and updates an average frame rate since run() began.
 * GameView sets the flag and starts the thread, and to stop it, clears the flag and joins.
 */
package de.norvevia.android.puzzlestar.view;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

public class GameViewThread extends Thread {
    
    private SurfaceHolder surfaceHolder;
    private GameView panel;
    /**
     * volatile, so a change made from the UI thread is seen by the loop and ends it.
     */
    private volatile boolean running = false;
    private long startTime, frameCounter = 0;
    private float fps = 0;
    
    public float getFps() { return fps; }
    
    public GameViewThread(SurfaceHolder surfaceHolder, GameView panel) {
            this.surfaceHolder = surfaceHolder;
            this.panel = panel;
    }
    
    public void setRunning(boolean run){
    	running = run;
    }
    
    @Override
	public void run() {
    	startTime = System.currentTimeMillis();
		Canvas c;
		while (running) {
			c = null;
			try {
				c = surfaceHolder.lockCanvas(null);
				synchronized (surfaceHolder) {
					panel.onDraw(c);
					
					frameCounter++;
					long elapsed = System.currentTimeMillis() - startTime;
					// fps is averaged over the whole run, and the integer division makes it a
					// whole number: 300 frames in 10000 ms gives 30.
					if (elapsed > 0)
						fps = (frameCounter*1000) / elapsed;
				}
			} finally {
				// Posting in finally releases the canvas even if drawing throws, so the surface is
				// not left locked.
				if (c != null) {
					surfaceHolder.unlockCanvasAndPost(c);
				}
			}
		}
	}

}
