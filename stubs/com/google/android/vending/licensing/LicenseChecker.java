/*
 * Stand-in for the Google Play licensing library (LVL), which no package registry serves. It
 * stands in for the licence server, so every check is refused as not licensed.
 */
package com.google.android.vending.licensing;

import android.content.Context;

public class LicenseChecker {
	public LicenseChecker(Context context, Policy policy, String encodedPublicKey) {
	}

	public void checkAccess(LicenseCheckerCallback callback) {
		// Answers at once on the caller's thread, unlike LVL, which asks Google Play and answers
		// later.
		callback.dontAllow(Policy.NOT_LICENSED);
	}

	public void onDestroy() {
	}
}
