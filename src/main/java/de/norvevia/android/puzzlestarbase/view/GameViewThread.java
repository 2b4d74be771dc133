package de.norvevia.android.puzzlestarbase.view;

import android.graphics.Canvas;
import android.util.Log;
import android.view.SurfaceHolder;

import de.norvevia.android.puzzlestarbase.util.App;

/**
 * Animation thread used to power the animations on the board.
 * 
 */
public class GameViewThread extends Thread {

	private float fps = 0;

	/** Indicate whether the surface has been created & is ready to draw */
	private volatile boolean running = false;

	/** Handle to the surface manager object we interact with */
	private SurfaceHolder surfaceHolder;

	private GameView gameView;

	/**
	 * Constructs a new animation thread.
	 * 
	 * @param surfaceHolder
	 *            The holder for the surface object.
	 * @param gameView
	 *            The View container of the game
	 */
	public GameViewThread(SurfaceHolder surfaceHolder, GameView gameView) {
		this.surfaceHolder = surfaceHolder;
		this.gameView = gameView;
	}

	public float getFps() {
		return fps;
	}

	public void setRunning(boolean running) {
		this.running = running;
	}

	@Override
	public void run() {
		Canvas canvas;
		// Game loop
		while (running) {
			// Cleared each pass so the finally block never posts a canvas from an earlier frame.
			canvas = null;
			try {
				// Returns null while the surface is unavailable, and that frame is then skipped.
				canvas = surfaceHolder.lockCanvas(null);
				synchronized (surfaceHolder) {
					if (canvas != null) {
						gameView.onDraw(canvas);
					}
				}
			} catch (Exception ex) {
				// A failing frame is logged and the loop keeps running. The canvas is still posted
				// below.
				Log.e(App.getLogTag(), getClass().getSimpleName() + " -> run()", ex);
			} finally {
				if (canvas != null) {
					surfaceHolder.unlockCanvasAndPost(canvas);
				}
			}
		}
	}
}
