// Stand-in for the AdMob ads library (com.google.ads), which can't be had here: an ad, as the
// listener's callbacks name it.
package com.google.ads;

public interface Ad {
}
