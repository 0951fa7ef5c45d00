/*
 * Runs a Google Play licence check as a CArmBase: the constructor builds a LicenseChecker with a
 * StrictPolicy and the given key, excute hands this object to checkAccess as its callback, and
 * allow, dontAllow and applicationError each turn the answer into onResult. For a refusal's code,
 * getDialogTitle and getDialogMessage give the dialog texts.
 */
package com.daldavel.arm;

import android.app.Activity;
import android.app.AlertDialog;

import com.daldavel.arm.CArmCreator.IArmCallback;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.Policy;
import com.google.android.vending.licensing.StrictPolicy;

/**
 * License check through Google Play licensing (LVL); szArmId is the app's public key, and the
 * result arrives in the LicenseCheckerCallback methods.
 */
public class CLvlGoogle extends CArmBase implements LicenseCheckerCallback
{
	/**
	 * Returned by getVersion; CArmCreatorTest expects 200 from a creator of type 3.
	 */
	private final int LVL_GOOGLE_VERSION = 200;
	
	private LicenseChecker mChecker = null;
	
	public CLvlGoogle(Activity activity, IArmCallback armCallback, String szArmId)
	{
		super(activity, armCallback);
		this.mChecker = new LicenseChecker(activity, new StrictPolicy(), szArmId);
	}

	@Override
	public int getVersion()
	{
		return this.LVL_GOOGLE_VERSION;
	}
	
	@Override
	public void excute()
	{
		this.mChecker.checkAccess(this);
	}
	
	@Override
	protected void onRelease()
	{
		// The null check lets a second release pass without calling onDestroy again.
		if(this.mChecker != null)
		{
			this.mChecker.onDestroy();
			this.mChecker = null;
		}
	}
	
	@Override
	public void allow(int reason)
	{
		// A pass carries -1 as its code, since there is no error; the reason is dropped.
		onResult(true, -1);
	}

	@Override
	public void dontAllow(int reason)
	{
		// The server's reason becomes the error code, e.g. NOT_LICENSED (0x0231), which
		// getDialogMessage maps to the purchase-not-found text.
		onResult(false, reason);
	}

	@Override
	public void applicationError(int errorCode)
	{
		// Application error codes go to getDialogMessage's default branch unless they equal a
		// Policy code.
		onResult(false, errorCode);
	}
	
	/**
	 * Left empty so the builder keeps what the base class set.
	 */
	@Override
	protected void setDialog(AlertDialog.Builder dialogBuilder)
	{
	}
	
	protected String getDialogTitle(int errorCode)
	{
		// The same title serves every code.
		return "라이선스 인증 실패";
	}
	
	protected String getDialogMessage(int errorCode)
	{
		String szMessage = null;
		
		// Policy codes come from the server's answer; any other value is an application error.
		switch(errorCode)
		{
			case Policy.NOT_LICENSED:
				szMessage = "구매 내역이 확인되지 않았습니다. Google Play에서 구매한 다음 다시 실행해주세요.";
				break;
			case Policy.RETRY:
				szMessage = "라이선스 서버에 연결할 수 없습니다. 네트워크를 확인하고 다시 시도해 주세요.";
				break;
			default:
				// The code is shown for lookup, e.g. code 5 gives a message ending in "(5)".
				szMessage = "라이선스 확인 중 오류가 발생했습니다.(" + errorCode + ")";
				break;
		}
		
		return szMessage;
	}
}
