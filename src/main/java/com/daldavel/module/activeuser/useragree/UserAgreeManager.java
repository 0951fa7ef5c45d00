package com.daldavel.module.activeuser.useragree;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the user agreement screen and keeps the activity that opened it, which the screen
 * finishes when the user leaves without agreeing.
 */
public class UserAgreeManager {
	
	private static UserAgreeManager instance = null;
	
	/**
	 * The singleton keeps this reference until the next showAgreement replaces it.
	 */
	private Activity activity = null;
	
	private UserAgreeManager() {
	}
	
	public static synchronized UserAgreeManager getInstance() {
		if (instance == null) instance = new UserAgreeManager();
		return instance;
	}
	
	public Activity getActivity() {
		return activity;
	}
	
	/**
	 * @param uiType one of the AgreementUIActivity.UITYPE_ values
	 */
	public void showAgreement(Activity activity, int uiType) {
		// Replaces any earlier opener; only the latest one is kept.
		this.activity = activity;
		Intent intent = new Intent(activity, AgreementUIActivity.class);
		intent.putExtra("uitype", uiType);
		activity.startActivity(intent);
	}
}
