/*
 * Exposes one permission-name constant, C2D_MESSAGE, through a nested permission class.
 */
package com.daldavel.DaldaVelAndroid;

public final class Manifest
{
	public static final class permission
	{
		public static final String C2D_MESSAGE = "com.daldavel.inotia4.normal.paidfull.tstore.kr.android.common.permission.C2D_MESSAGE";
	}
}
