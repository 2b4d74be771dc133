// Stand-in for the licence library (com.google.android.vending.licensing), which can't be had
// here: what a LicenseChecker answers to.
package com.google.android.vending.licensing;

public interface LicenseCheckerCallback {
	void allow(int reason);

	void dontAllow(int reason);

	void applicationError(int errorCode);
}
