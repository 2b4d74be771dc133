/*
 * Serves as the base for ad types: a View that holds the real ad view in adView, which subclasses
 * fill in their constructors, together with the display location string used when logging and
 * tracking clicks.
 */
package de.norvevia.android.puzzlestarbase.ad;

import android.content.Context;
import android.view.View;

public abstract class BaseAd extends View {
    protected View adView;
    protected String displayLocation;
    public String getDisplayLocation() { return this.displayLocation; }
    public void setDisplayLocation(String displayLocation) { this.displayLocation = displayLocation; }
    public BaseAd(Context context, String displayLocation) {
        super(context);
        this.displayLocation = displayLocation;
    }
    public View getAdView() {
        return adView;
    }
}
