/*
 * Stand-in for the T store in-app purchase library (com.feelingk.iap), a billing service that no
 * package registry serves: the listener through which it answers.
 */
package com.feelingk.iap;

import com.feelingk.iap.net.ItemAuth;
import com.feelingk.iap.net.ItemAuthInfo;
import com.feelingk.iap.net.ItemUse;

public class IAPLib {
	public static interface OnClientListener {
		public void onPurchaseDismiss();

		public void onItemAuthInfo(ItemAuthInfo itemauth);

		public void onItemPurchaseComplete();

		public void onItemUseQuery(ItemUse itemUse);

		public void onWholeQuery(ItemAuth[] iaList);

		public void onJoinDialogCancel();

		public void onJuminNumberDlgCancel();

		public void onDlgAutoPurchaseInfoCancel();

		public void onDlgPurchaseCancel();

		public void onError(int errorCode, int errorMode);

		public void onDlgError();
	}
}
