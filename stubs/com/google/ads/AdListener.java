// Stand-in for the AdMob ads library (com.google.ads), which can't be had here: what an AdView
// reports to.
package com.google.ads;

public interface AdListener {
	void onReceiveAd(Ad ad);
}
