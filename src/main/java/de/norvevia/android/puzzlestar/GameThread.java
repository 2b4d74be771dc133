/*
 * Runs a polling loop on its own thread. It sleeps SLEEP_TIME ms per pass and, once the counted
 * passes reach timeout, calls game.autoMoveShapeDown and resets the count. Interrupting the thread
 * ends the loop.
 */
package de.norvevia.android.puzzlestar;

import android.util.Log;

public class GameThread extends Thread {

    private static final String TAG = "PuzzleStar";

    private static final int SLEEP_TIME = 10;

    private Game game;

    private int timeout;

    private int cycles = 0;

    public GameThread(Game game, int start_timeout) {
        this.game = game;
        this.timeout = start_timeout;
    }

    public void setTimeout(int speed) {
        this.timeout = speed;
    }

    @Override
    public void run() {
        while (!isInterrupted()) {
            try {
                // With timeout 500, cycles climbs to 50, then 50*10 >= 500 triggers a move, so a
                // move comes about every 51 sleeps.
                if (cycles * SLEEP_TIME >= timeout) {
                    game.autoMoveShapeDown();
                    cycles = 0;
                } else {
                    cycles++;
                }
                sleep(SLEEP_TIME);
            } catch (InterruptedException e) {
                // restore the interrupt flag so the loop ends
                this.interrupt();
                Log.d(TAG, "GameThread run()" + e.getMessage());
            }
        }
    }
}
