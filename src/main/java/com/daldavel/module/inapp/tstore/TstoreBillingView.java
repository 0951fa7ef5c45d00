/*
 * Runs one in-app billing request chosen by intent extras. It reads a state code and initialises
 * the billing library with the app id and a listener. It then opens a purchase dialog, sends a
 * whole-item auth query, or sends an item-use request. Results come back through mClientListener:
 * purchase completion, the cancel paths and errors write a result row via setDB, and every
 * callback except onItemQueryComplete finishes the activity through the static introAct.
 */
package com.daldavel.module.inapp.tstore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.daldavel.module.inapp.DefaultBilling;
import com.feelingk.iap.IAPActivity;
import com.feelingk.iap.IAPLib;
import com.feelingk.iap.IAPLibSetting;
import com.feelingk.iap.net.ItemAuth;
import com.feelingk.iap.net.ItemAuthInfo;
import com.feelingk.iap.net.ItemUse;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TstoreBillingView extends IAPActivity {
	
	/**
	 * State codes matched against the "state" extra; any other value, including the -1 default
	 * when the extra is absent, finishes the activity at once.
	 */
	private static final int BUY_ITEM		= 0;
	private static final int RESTORE_ITEM	= 1;
	private static final int USE_ITEM		= 2;
	/**
	 * Set in onCreate so the listener callbacks can finish this activity.
	 */
	private static Activity introAct;
	
	Intent intent;
	int mState = -1;
	String mAppID = "";
	String mPID = "";
	String mTID = "";
			
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		introAct = this; 
		
		intent = getIntent();
		mState = intent.getIntExtra("state", -1);
		mAppID = intent.getStringExtra("appid");
		mTID = intent.getStringExtra("tid");
		
		IAPLibSetting setting 		= new IAPLibSetting();
		setting.AppID 				= mAppID;
		setting.BP_IP 				= null;
		setting.BP_Port 			= 0;
		setting.ClientListener 		= mClientListener;
		
		// Initialisation registers mClientListener, so it must come before the requests below,
		// whose responses arrive through that listener.
		IAPLibInit(setting);
		
		switch (mState) {
		case BUY_ITEM:
			// The pid extra is read only in the buy and restore branches.
			mPID = intent.getStringExtra("pid");
			popPurchaseDlg(mPID, null, mTID);
			break;
		case RESTORE_ITEM:
			mPID = intent.getStringExtra("pid");
			sendItemWholeAuth();
			break;
		case USE_ITEM:	
			sendItemUse(mPID);
			break;
		default:
			finish();
			break;
		}
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
	
	/**
	 * Records an outcome on the purchase row keyed by the hash of the "orderKey" extra, taking
	 * pid, quantity, hubuid, tid and the raw order key from the launching intent and stamping
	 * local time as yyyy-MM-dd HH:mm:ss.
	 */
	private void setDB(String result, String errCode, String errMsg)
	{
        Date today = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String datelocal = formatter.format(today);

        // A new database helper is opened and closed on every call.
        BillingDatabase db = new BillingDatabase(introAct.getApplicationContext());
        db.updatePurchase(DefaultBilling.makeHash(intent.getStringExtra("orderKey")), 
        		intent.getStringExtra("pid"), intent.getStringExtra("quantity"), intent.getStringExtra("hubuid"), 
        		intent.getStringExtra("tid"), result, errCode, errMsg, datelocal, null, intent.getStringExtra("orderKey"));
        db.close();
	}
	
    IAPLib.OnClientListener mClientListener = new IAPLib.OnClientListener() {

		// 결제창 종료
        @Override
        public void onPurchaseDismiss()
		{
        	DefaultBilling.LogI("onPurchaseDismiss");
			introAct.finish();
		}
        
		// Itemauth 응답 데이터 구현
		@Override
		public void onItemAuthInfo(ItemAuthInfo itemauth) {
			introAct.finish();
		}

		// 아이템 이용권 구매 응답
		public void onItemPurchaseComplete(){
			DefaultBilling.LogI("onItemPurchaseComplete");
			setDB("onResultPurchase", null, null);
			introAct.finish();
		}

		// 아이템 이용권 쿼리 응답
		@Override
		public void onItemUseQuery(ItemUse itemUse) {
			introAct.finish();
		}
		// Whole auth 응답 데이터 구현 (전체 아이템)
		public void onWholeQuery(ItemAuth[] iaList)
		{
			introAct.finish();
		}
		
		// 쿼리 응답
		public Boolean onItemQueryComplete()
		{
			// Returns true and, unlike the other callbacks, leaves the activity open.
			return true;
		}
		
		// joinDialog 취소
		@Override		
		public void onJoinDialogCancel()
		{
			DefaultBilling.LogI("onJoinDialogCancel");
			// Each cancel path stores "onPurchaseCancel" with null error code and message.
			setDB("onPurchaseCancel", null, null);
			introAct.finish();
		}
		
		// 주민번호 입력 dlg 취소
		@Override
		public void onJuminNumberDlgCancel()
		{
			DefaultBilling.LogI("onJuminNumberDlgCancel");
			setDB("onPurchaseCancel", null, null);
			introAct.finish();
		}
		
		// 자동구매 결제창 취소
		@Override
		public void onDlgAutoPurchaseInfoCancel()
		{
			DefaultBilling.LogI("onDlgAutoPurchaseInfoCancel");
			setDB("onPurchaseCancel", null, null);
			introAct.finish();
		}
		
		// 구매 선택창 취소
		@Override
		public void onDlgPurchaseCancel()
		{
			DefaultBilling.LogI("onDlgPurchaseCancel");
			setDB("onPurchaseCancel", null, null);
			introAct.finish();
		}

		// 에러 처리
		@Override
		public void onError(int errorCode, int errorMode)
		{
			DefaultBilling.LogI("onError");
			String result = "onError";
			
			// Code 2002 with mode 15 is stored as "onRestore"; any other pair is stored as
			// "onError". Either way, the code and mode are saved as strings in the error fields.
			if(errorCode==2002&&errorMode==15)
				result="onRestore";

			setDB(result, Integer.toString(errorCode), Integer.toString(errorMode));

			introAct.finish();
		}
		  @Override
		    public void onDlgError()
		  {
			 DefaultBilling.LogI("onDlgError");
			 setDB("onError", null, null);
			 introAct.finish();
		  }
    };
}
