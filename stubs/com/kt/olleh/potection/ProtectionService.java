/*
 * Stand-in for KT's olleh market protection library (licence check), which no package registry
 * serves. No market stands behind it, so every check answers -3 (market not installed).
 */
package com.kt.olleh.potection;

import android.content.Context;

public class ProtectionService {
	private static final int MARKET_NOT_INSTALLED = -3;
	private static final ProtectionService sProtection = new ProtectionService();

	public static ProtectionService getProtection() {
		return sProtection;
	}

	public int verifyApp(Context context) {
		return MARKET_NOT_INSTALLED;
	}
}
