/*
 * Stand-in for the T store in-app purchase library (com.feelingk.iap), a billing service that no
 * package registry serves. Nothing is ever paid here: the purchase dialog ends cancelled, a
 * restore finds no items and a use finds none. Only a test may mark purchases paid.
 */
package com.feelingk.iap;

import android.app.Activity;

import com.feelingk.iap.net.ItemAuth;
import com.feelingk.iap.net.ItemUse;

public class IAPActivity extends Activity {
	private static boolean sPurchasePaid = false;
	private IAPLibSetting mSetting = null;

	/** For tests only: whether the next purchase dialogs end paid. */
	public static void setPurchasePaidForTest(boolean paid) {
		sPurchasePaid = paid;
	}

	protected void IAPLibInit(IAPLibSetting setting) {
		this.mSetting = setting;
	}

	protected void popPurchaseDlg(String pid, String tag, String tid) {
		if (sPurchasePaid) mSetting.ClientListener.onItemPurchaseComplete();
		else mSetting.ClientListener.onDlgPurchaseCancel();
	}

	protected void sendItemWholeAuth() {
		mSetting.ClientListener.onWholeQuery(new ItemAuth[0]);
	}

	protected void sendItemUse(String pid) {
		mSetting.ClientListener.onItemUseQuery(new ItemUse());
	}
}
