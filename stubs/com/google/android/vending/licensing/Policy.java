// Stand-in for the licence library (com.google.android.vending.licensing), which can't be had
// here: the reply codes a LicenseCheckerCallback gets.
package com.google.android.vending.licensing;

public interface Policy {
	int LICENSED = 1;
	int NOT_LICENSED = 2;
	int RETRY = 3;
}
