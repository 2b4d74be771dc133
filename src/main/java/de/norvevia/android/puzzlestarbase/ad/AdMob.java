/*
 * Supplies an AdMob banner as a BaseAd. The constructor builds the AdView, registers itself as its
 * listener and loads a first request, and reloadAd reuses that same AdRequest for later refreshes.
 * Of the listener callbacks, only onPresentScreen does any work, tracking and logging the display
 * location.
 */
package de.norvevia.android.puzzlestarbase.ad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdRequest.ErrorCode;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import de.norvevia.android.puzzlestarbase.util.App;

public class AdMob extends BaseAd implements AdListener {
    AdRequest adRequest;
    public AdMob(Context context, String displayLocation) {
        super(context, displayLocation);
        // The context is cast to Activity, so a context that is not an Activity fails here with a
        // ClassCastException.
        adView = new AdView((Activity)context, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
        ((AdView)adView).setAdListener(this);
        adRequest = new AdRequest();
        ((AdView)adView).loadAd(adRequest);
    }
    
    public void reloadAd() {
        if(adView != null && adView instanceof AdView) {
            ((AdView)adView).loadAd(adRequest);
        }
    }

    public void onDismissScreen(Ad arg0) {
        
    }

    public void onFailedToReceiveAd(Ad arg0, ErrorCode arg1) {
        
    }

    public void onLeaveApplication(Ad arg0) {
        
    }

    public void onPresentScreen(Ad arg0) {
        if(App.isTrackingEnabled()) {
            // The event name carries the display location, for example "AdMob SinglePlayerMenu".
            FlurryAgent.onEvent("AdMob " + displayLocation);
        }
        if(App.isDebug()) {
            Log.d(App.getLogTag(), "AdMob clicked on " + displayLocation);
        }
    }

    public void onReceiveAd(Ad arg0) {
        
    }
}
