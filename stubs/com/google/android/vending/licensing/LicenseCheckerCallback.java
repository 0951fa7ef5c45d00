/*
 * Stand-in for the Google Play licensing library (LVL): receives the outcome of a licence check.
 */
package com.google.android.vending.licensing;

public interface LicenseCheckerCallback {
	public void allow(int reason);

	public void dontAllow(int reason);

	public void applicationError(int errorCode);
}
