/*
 * Wraps a TouchRepeatThread built for one touch point on a BaseGame; interrupt stops that thread
 * only while it is still alive.
 */
package de.norvevia.android.puzzlestarbase;

import unnamed.TouchRepeatThread;

public class SingleTouchThread {
	TouchRepeatThread touchThread = null;
	
	public SingleTouchThread(BaseGame game, int touchX, int touchY) {
		if(touchThread != null && touchThread.isAlive()) {
			touchThread.interrupt();
		}
		touchThread = new TouchRepeatThread(game, touchX, touchY);
	}
	
	public void interrupt() {
		if(touchThread != null && touchThread.isAlive()) {
			touchThread.interrupt();
		}
	}
}
