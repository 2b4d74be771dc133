package unnamed;

import android.os.AsyncTask;

import de.norvevia.android.puzzlestarbase.BaseGame;
import de.norvevia.android.puzzlestarbase.sound.Effect;

/**
 * Loads the sound effects off the UI thread and hands them to the game.
 */
public final class StartGameTask extends AsyncTask<Void, Void, Effect> {
	final BaseGame game;

	public StartGameTask(final BaseGame game) {
		super();
		this.game = game;
	}

	@Override
	protected final Effect doInBackground(final Void... params) {
		return new Effect(game);
	}

	@Override
	protected final void onPostExecute(final Effect effect) {
		game.soundManager = effect;
	}
}
