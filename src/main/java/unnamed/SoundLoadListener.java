/*
 * Sets the loaded flag of the Effect it was built with when the SoundPool reports that a load is
 * complete.
 */
package unnamed;

import android.media.SoundPool;
import android.util.Log;

import de.norvevia.android.puzzlestarbase.sound.Effect;
import de.norvevia.android.puzzlestarbase.util.App;

public final class SoundLoadListener implements
		android.media.SoundPool.OnLoadCompleteListener {

	final Effect effect;
	
	public SoundLoadListener(Effect effect) {
		this.effect = effect;
	}

	@Override
	public final void onLoadComplete(SoundPool soundPool, int sampleId, int status) {

		// The flag is set whatever sampleId and status are reported.
		effect.loaded = true;
		if (App.isDebug()) {
			Log.d(App.getLogTag(),
					"Effect -> load complete");
		}

	}

}
