// Stand-in for the licence library (com.google.android.vending.licensing), which can't be had
// here: a policy that the stand-in LicenseChecker never asks, as it never allows.
package com.google.android.vending.licensing;

import android.content.Context;

public class ServerManagedPolicy implements Policy {

	public ServerManagedPolicy(Context context, Obfuscator obfuscator) {
	}
}
