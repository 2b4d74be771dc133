package unnamed;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import de.norvevia.android.puzzlestarbase.ad.AdProvider;
import de.norvevia.android.puzzlestarbase.util.App;

/**
 * This handler is called, when the ad should be replaced with a new one.
 */
public final class AdRefreshHandler extends Handler {
	final AdProvider provider;

	public AdRefreshHandler(final AdProvider provider) {
		super();
		this.provider = provider;
	}

	@Override
	public final void handleMessage(final Message msg) {
		if (App.isDebug()) {
			Log.d(App.getLogTag(), "ad refresh called");
		}
		AdProvider.updateAdView(provider);
	}
}
