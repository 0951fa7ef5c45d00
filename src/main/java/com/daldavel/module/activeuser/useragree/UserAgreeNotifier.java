/*
 * Declares integer result codes and one callback method, onUserAgreeResult, through which an
 * implementer receives one of those codes.
 */
package com.daldavel.module.activeuser.useragree;

public interface UserAgreeNotifier {
	public static final int USER_AGREE_NOT_EXIST = 0;
	public static final int USER_AGREE_EXIST = 1;
	
	public static final int USER_AGREE_SUCCESS = 2;
	
	public static final int USER_AGREE_PRIVACY_SUCCESS = 1000;
	public static final int USER_AGREE_PRIVACY_WITH_SMS_SUCCESS = 1001;	
	public static final int USER_AGREE_PRIVACY_EMPTY = 10002;	
	
	public void onUserAgreeResult(int result);
}
