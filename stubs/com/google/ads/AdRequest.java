// Stand-in for the AdMob ads library (com.google.ads), which can't be had here: a request for an
// ad; the stand-in's AdView needs nothing from it.
package com.google.ads;

public class AdRequest {

	// Named by the project's listener; the stand-in never fails to load.
	public enum ErrorCode {
	}
}
