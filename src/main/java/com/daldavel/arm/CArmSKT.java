/*
 * Runs the SKT check through ArmManager after two local preconditions: the native plugin library
 * must exist in the app's lib directory, and an app id must be given. The result arrives later in
 * onArmResult, which reads nNetState from the manager, where 1 means success. Local failures set
 * mIsCustomError so getDialogMessage uses the ERROR_ table.
 */
package com.daldavel.arm;

import android.app.Activity;
import android.app.AlertDialog;

import com.daldavel.arm.CArmCreator.IArmCallback;
import com.skt.arm.ArmListener;
import com.skt.arm.ArmManager;

import java.io.File;

public class CArmSKT extends CArmBase implements ArmListener
{
	private final int ARM_SKT_VERSION = 200;
	private final int ERROR_LIBRARY_NOT_EXIST = 0;
	private final int ERROR_APP_ID_NOT_EXIST = 1;
	
	private String mAppId = null;
	private ArmManager mArmManager = null;
	private boolean mIsCustomError = false;
	
	public CArmSKT(Activity activity, IArmCallback armCallback, String szAppId)
	{
		super(activity, armCallback);
		this.mAppId = szAppId;
	}

	@Override
	public int getVersion() 
	{
		return this.ARM_SKT_VERSION;
	}
	
	@Override
	public void excute()
	{
		// The path is fixed under the data directory; the check fails with ERROR_LIBRARY_NOT_EXIST
		// unless the library is at exactly this location.
		File file = new File("/data/data/"+this.mActivity.getPackageName()+"/lib/libARMPlugin.so");
		if(!file.exists())
		{
			this.mIsCustomError = true;
			onResult(false, this.ERROR_LIBRARY_NOT_EXIST);
		} 
		else 
		{
			if(this.mAppId == null)
			{
				this.mIsCustomError = true;
				onResult(false, this.ERROR_APP_ID_NOT_EXIST);
			}
			else
			{
				this.mArmManager = new ArmManager(this.mActivity);
				// The listener is registered before the check starts, so onArmResult can reach
				// this instance.
				this.mArmManager.setArmListener(this);
				this.mArmManager.ARM_Plugin_ExecuteARM(this.mAppId);
			}
		}
	}
	
	@Override
	protected void onRelease()
	{
		// onArmResult reads mArmManager, so it must run before this clears it; on the normal path
		// onResult calls onRelease only after onArmResult has read the state.
		this.mArmManager = null;
	}
	
	@Override
	public void onArmResult() 
	{
		switch (this.mArmManager.nNetState)
		{
			case 1:
				onResult(true, -1);
				break;
			default:
				// Any state other than 1 is forwarded as the error code: 20 gets the network
				// message, and an unlisted 5 gets the fallback ending "(5)".
				onResult(false, this.mArmManager.nNetState);
				break;
		}
	}
	
	@Override
	protected void setDialog(AlertDialog.Builder dialogBuilder)
	{
	}
	
	protected String getDialogTitle(int errorCode)
	{
		// The title contains a line break, so the dialog shows it on two lines.
		return "ARM 인증 실패\n어플을 종료합니다.";
	}
	
	protected String getDialogMessage(int errorCode)
	{
		String szMessage = null;
		
		if(!this.mIsCustomError)
		{
			switch(errorCode)
			{
				case 3:
					szMessage = "ARM Service가 존재하지 않습니다. 설치 후 다시 시도해 주세요.";
					break;
				case 20:
					szMessage = "서비스 연결이 어렵습니다. 네트워크 설정을 확인하고, 잠시 후 다시 시도해주세요.";
					break;
			}
		}
		else
		{
			switch(errorCode)
			{
				case ERROR_LIBRARY_NOT_EXIST:
					szMessage = "libARMPlugin.so file이 정상적으로 포함되지 않았습니다.\nBuild 후 libs/armeabi폴더에 정상적으로 포함되는지 확인해주세요.";
					break;
				case ERROR_APP_ID_NOT_EXIST:
					szMessage = "AppId가 입력되지 않았습니다. 입력한 다음 사용해주세요.";
					break;
			}
		}
		
		if(szMessage == null) szMessage = "예상치 못한 오류입니다. 다시 시도해 주세요.(" + Integer.toHexString(errorCode) + ")";
		
		return szMessage;
	}
}
