/*
 * Runs the KT check on a new thread so verifyApp does not block the caller, and maps its return
 * codes to dialog messages.
 */
package com.daldavel.arm;

import android.app.Activity;
import android.app.AlertDialog;

import com.daldavel.arm.CArmCreator.IArmCallback;
import com.kt.olleh.potection.ProtectionService;

public class CArmKT extends CArmBase
{
	private final int ARM_KT_VERSION = 200;
	
	public CArmKT(Activity activity, IArmCallback armCallback)
	{
		super(activity, armCallback);
	}

	@Override
	public int getVersion()
	{
		return this.ARM_KT_VERSION;
	}
	
	@Override
	public void excute()
	{
		// onResult is called on this worker thread, so IArmCallback.onResult runs off the UI
		// thread; the base class moves only the failure dialog to the UI thread.
		Thread thread = new Thread(new Runnable() 
		{
			@Override
		    public void run() 
		    {  
				try
				{
					// Short pause before the first verifyApp call; an interruption is only logged
					// and verification still goes ahead.
					Thread.sleep(300);	
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				
				ProtectionService ps = ProtectionService.getProtection();
				int ret = ps.verifyApp(mActivity);
				// retry once after a delay if initialization failed (-4)
		    	if(ret == -4)
		    	{
		    		try
		    		{
						Thread.sleep(2000);	
					}
		    		catch(Exception e)
		    		{
						e.printStackTrace();
					}
		    		// There is a single retry: a second -4 is reported as a failure with code -4.
		    		ret = ps.verifyApp(mActivity);
		    	}
		    	// check ret code
		    	if(ret == 0) onResult(true, -1);
		    	else onResult(false, ret);
		    }
		});
		thread.start();
	}
	
	/**
	 * Nothing to release, since this check holds no connection.
	 */
	@Override
	protected void onRelease()
	{
	}
	
	protected String getDialogTitle(int errorCode)
	{
		return "ARM 인증 실패";
	}
	
	protected String getDialogMessage(int errorCode)
	{
		String szMessage = null;
		
		// Codes -1 to -5 get fixed messages; any other failure code, e.g. 7, yields the generic
		// text with "(7)" appended.
		switch(errorCode)
		{
			case -1:
		    	szMessage = "불법 복제 어플리케이션입니다.";
		    	break;
			case -2:
		    	szMessage = "잘못된 Context입니다. 다시 실행해주세요.";
		    	break;
		    case -3:
		    	szMessage = "올레 마켓이 설치되지 않았습니다. 설치 후 다시 실행해주세요.";
		    	break;
		    case -4:
		    	szMessage = "불법 복제 방지 기능 초기화에 실패했습니다. 잠시 후 다시 실행해주세요.";
		    	break;
		    case -5:
		    	szMessage = "알 수 없는 오류입니다.";
		    	break;
		    default:
		    	szMessage = "기타 오류입니다.(" + errorCode + ")";
		    	break;
		}
		
		return szMessage;
	}
    
	@Override
	protected void setDialog(AlertDialog.Builder dialogBuilder)
	{
	}
}
