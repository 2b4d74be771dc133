// Stand-in for the licence library (com.google.android.vending.licensing), which can't be had
// here. There is no licence service and no key: every check is refused as not licensed.
package com.google.android.vending.licensing;

import android.content.Context;
import android.util.Log;

public class LicenseChecker {

	public LicenseChecker(Context context, Policy policy, String encodedPublicKey) {
	}

	public void checkAccess(LicenseCheckerCallback callback) {
		Log.d("LicenseChecker", "stand-in: not licensed");
		callback.dontAllow(Policy.NOT_LICENSED);
	}

	// Nothing is bound to a service, so nothing is released.
	public void onDestroy() {
	}
}
