/*
 * When run, wraps the stored event id in a new CallbackEvent and hands it to the adsListener of
 * the AdHost given at construction.
 */
package unnamed;

import com.flurry.android.CallbackEvent;

final class AdsUpdateRunnable implements Runnable {

    private AdHost host;
    private int eventId;

    AdsUpdateRunnable(AdHost adListener, int eventId) {
        host = adListener;
        this.eventId = eventId;
    }

    @Override
    public final void run() {
        CallbackEvent callbackEvent = new CallbackEvent(eventId);
        host.adsListener.onAdsUpdated(callbackEvent);
    }

}
