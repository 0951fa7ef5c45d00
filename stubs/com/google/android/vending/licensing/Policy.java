/*
 * Stand-in for the Google Play licensing library (LVL), which no package registry serves:
 * the response codes that a licence check reports.
 */
package com.google.android.vending.licensing;

/**
 * Only two codes are defined here, while LVL's Policy also defines LICENSED and access methods.
 */
public interface Policy {
	public static final int NOT_LICENSED = 0x0231;
	public static final int RETRY = 0x0123;
}
