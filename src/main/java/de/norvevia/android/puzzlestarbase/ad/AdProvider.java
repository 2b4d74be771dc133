/*
 * Holds one process-wide banner and moves it between screens. bindAdView takes a screen's
 * container, creates an AdMob if none is held and schedules a refresh task every 30 seconds.
 * updateAdView reloads the ad and puts its view into the current container, and unbindAdView
 * empties the container, drops the ad and cancels the task. Each bind must be paired with an
 * unbind, as SinglePlayerMenu does in onResume and onPause.
 */
package de.norvevia.android.puzzlestarbase.ad;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import de.norvevia.android.puzzlestarbase.util.App;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import unnamed.AdRefreshHandler;
import unnamed.AdRefreshRunnable;

public class AdProvider {
    private static AdProvider instance = null;
    private LinearLayout adContainer = null;
    private View adView = null;
    public final Handler handler = new AdRefreshHandler(this);
    /**
     * One scheduler thread runs the refresh task for as long as the singleton lives.
     */
    private final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
    ScheduledFuture<?> refreshTask = null;
    final Runnable refreshRunnable = new AdRefreshRunnable(this);
    
    private AdProvider() { }
    
    public static synchronized AdProvider getInstance() {
        if(instance == null) {
            instance = new AdProvider();
        }
        return instance;
    }
    
    public void bindAdView(Context context, LinearLayout adContainer, String displayLocation) {
        this.adContainer = adContainer;
        // The ad is created on the screen that binds it; unbindAdView lets it go, so no ad
        // outlives its screen.
        if(adView == null) {
            adView = new AdMob(context, displayLocation);
        }
        ((BaseAd)adView).setDisplayLocation(displayLocation);
        // An initial delay of 0 runs the first refresh at once, then repeats every 30 seconds
        // until unbindAdView cancels it.
        refreshTask = scheduler.scheduleAtFixedRate(refreshRunnable, 0, 30, TimeUnit.SECONDS);
    }
    
    public static void updateAdView(AdProvider provider) {
        try {
            if(provider.adView != null) {
                ((AdMob)provider.adView).reloadAd();
            }
            // If unbindAdView has already cleared the container, this throws, and the catch below
            // logs the exception instead of letting the refresh crash.
            provider.adContainer.removeAllViews();
            provider.adContainer.addView(((BaseAd)provider.adView).getAdView());
        }
        catch(Exception e) {
            Log.e(App.getLogTag(), provider.getClass().getSimpleName(), e);
        }
    }
    
    public void unbindAdView() {
        if(adContainer != null) {
            adContainer.removeAllViews();
        }
        adContainer = null;
        adView = null;
        if(refreshTask != null) {
            // cancel(true) also interrupts a refresh that is currently running.
            refreshTask.cancel(true);
        }
    }
}
