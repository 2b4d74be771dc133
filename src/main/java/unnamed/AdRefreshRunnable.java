/*
 * Sends an empty message with what value 1 to the provider's handler, so the ad update runs on
 * that handler's thread.
 */
package unnamed;

import de.norvevia.android.puzzlestarbase.ad.AdProvider;

public final class AdRefreshRunnable implements Runnable {
	final AdProvider provider;

	public AdRefreshRunnable(final AdProvider provider) {
		this.provider = provider;
	}

	@Override
	public final void run() {
		provider.handler.sendEmptyMessage(1);
	}

}
