package com.daldavel.DaldaVelAndroid;

import android.app.Activity;
import android.os.Bundle;

import com.daldavel.arm.CArmCreator;
import com.daldavel.arm.CArmCreator.IArmCallback;
import com.daldavel.module.activeuser.useragree.AgreementUIActivity;
import com.daldavel.module.activeuser.useragree.UserAgreeManager;

/**
 * The launcher: runs the store licence check set in res/values/settings.xml, and on a pass opens
 * the user agreement. A refusal is shown by the check's own dialog.
 */
public class DaldaVelAndroidActivity extends Activity implements IArmCallback
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The check reports back through onResult, so the agreement screen opens only after a pass
		// and never from here directly.
		new CArmCreator(this, this, getString(R.string.arm_id), getResources().getInteger(R.integer.arm_type)).excute();
	}

	@Override
	public void onResult(boolean result, int errorCode)
	{
		// errorCode is not used; after a refusal nothing opens here, and the user sees only the
		// check's dialog.
		if(result) UserAgreeManager.getInstance().showAgreement(this, AgreementUIActivity.UITYPE_SERVICE_PRIVACY_SMS);
	}
}
