/*
 * Base for license checks: a subclass starts its check in excute() and reports through onResult,
 * which passes the outcome to the callback first. On success onRelease runs at once. On failure
 * the UI thread lets the subclass adjust the shared dialog builder, shows a dialog worded from the
 * error code, then calls onRelease. onResult must not run after onDestroy, which nulls the
 * activity and callback it uses.
 */
package com.daldavel.arm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.daldavel.arm.CArmCreator.IArmCallback;

public abstract class CArmBase
{
	private IArmCallback mArmCallback = null;
	private AlertDialog.Builder mDialogBuilder = null;
	protected Activity mActivity = null;
	
	public CArmBase(Activity activity, IArmCallback armCallback)
	{
		this.mActivity = activity;
		this.mArmCallback = armCallback;
		// The icon is looked up by resource name at runtime; getIdentifier returns 0 when this
		// package has no such drawable.
		int iconId = activity.getResources().getIdentifier("alert_dialog_icon", "drawable", this.mActivity.getPackageName());
		
		this.mDialogBuilder = new AlertDialog.Builder(this.mActivity)
			.setIcon(iconId)
			.setCancelable(false)
			.setOnKeyListener(new DialogInterface.OnKeyListener() 
			{
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) 
				{
					// Consuming every key, back included, together with setCancelable(false) stops
					// the user from dismissing the dialog by key.
					return true;
				}
			});
	}

	public void onDestroy()
	{
		this.mActivity = null;
		this.mArmCallback = null;
	}

	protected void onResult(boolean result, final int errorCode)
	{
		// The callback runs before any dialog, on whatever thread called onResult.
		this.mArmCallback.onResult(result, errorCode);	
		
		if(!result) 		
		{
			// onResult can arrive from a worker thread, and dialogs must be built and shown on the
			// UI thread.
			this.mActivity.runOnUiThread(new Runnable() 
			{
				@Override
				public void run() 
				{
					setDialog(mDialogBuilder);
					mDialogBuilder
						.setTitle(getDialogTitle(errorCode))
						.setMessage(getDialogMessage(errorCode))
						.create().show();
					
					// Release happens right after show(), without waiting for the dialog to close.
					onRelease();
				}
			});
		}
		else
		{
			this.onRelease();
		}
	}
	
//inherit functions
	public abstract void excute();
	public abstract int getVersion();
	protected abstract void onRelease();
	protected abstract void setDialog(AlertDialog.Builder dialogBuilder);
	protected abstract String getDialogTitle(int errorCode);
	protected abstract String getDialogMessage(int errorCode);
}
