/*
 * Binds to the ARM service, runs executeArm with mArmId once connected, and maps the outcome to
 * onResult. Failures raised here rather than by the service (missing id, failed bind, executeArm
 * throwing) set mIsCustomError, so getDialogMessage reads the code as one of the ERROR_ constants.
 * mIsBinding tracks whether a binding is held, so excute binds at most once and onRelease unbinds
 * only what was bound.
 */
package com.daldavel.arm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.daldavel.arm.CArmCreator.IArmCallback;
import com.lgt.arm.ArmInterface;

public class CArmLGU extends CArmBase implements ServiceConnection
{
	private final int ARM_LGU_VERSION = 200;
	
	/**
	 * Local error codes, read only when mIsCustomError is set; the flag, not the value, tells them
	 * apart from service codes.
	 */
	private final int ERROR_BIND_FAILED = 0;
	private final int ERROR_EXCUTE_FAILED = 1;
	private final int ERROR_ARM_ID_NOT_EXIST = 2;
	
	private ArmInterface mArmInterface = null;
	private String mArmId = null;
	/**
	 * Nothing clears this flag, so once it is set, later messages from this instance use the local
	 * table.
	 */
	private boolean mIsCustomError = false;
	private boolean mIsBinding = false;
	
	public CArmLGU(Activity activity, IArmCallback armCallback, String szArmId)
	{
		super(activity, armCallback);
		this.mArmId = szArmId;
	}

	@Override
	public int getVersion()
	{
		return this.ARM_LGU_VERSION;
	}
	
	@Override
	public void excute()
	{
		if(this.mArmId == null)
		{
			this.mIsCustomError = true;
			onResult(false, this.ERROR_ARM_ID_NOT_EXIST);
		}
		else
		{
			try
			{
				// avoid binding the service twice
				if(!this.mIsBinding)
				{
					// bindService returning false means no connection callback will come, so the
					// failure is reported here. Android 5 and later bind only an explicit intent, so
					// it names the ARM service's package.
					this.mIsBinding = this.mActivity.bindService(new Intent(ArmInterface.class.getName()).setPackage("com.lgt.arm"), this, Context.BIND_AUTO_CREATE);
					if(!this.mIsBinding)
					{
						this.mIsCustomError = true;
						onResult(false, this.ERROR_BIND_FAILED);	
					}
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();	
			}
		}
	}

	@Override
	protected void onRelease()
	{
		// Unbinds only while a binding is held, so a second call, or a call after a failed bind,
		// does nothing.
		if(this.mIsBinding)
		{
			this.mActivity.unbindService(this);
			this.mArmInterface = null;
			this.mIsBinding = false;
		}
	}

	@Override
	protected void setDialog(AlertDialog.Builder dialogBuilder)
	{
	}

	protected String getDialogTitle(int errorCode)
	{
		return "ARM 인증 실패";
	}
	
	protected String getDialogMessage(int errorCode)
	{
		String szMessage = null;
		
		// Service codes are matched against known values; an unmatched code leaves szMessage null
		// for the fallback below.
		if(!this.mIsCustomError)
		{
			switch(errorCode)
			{
				case -268435448:
					szMessage = "사용권한이 확인되지 않았습니다. 다시 시도해 주세요.(8)";
					break;
				case -268435452:
					szMessage = "사용권한을 확인할 수 없습니다. 휴대폰의 컨텐츠관리자->어플리케이션 메뉴에서 com.lgt.arm을 다시 설치해 주세요(4)";
					break;
				case -268435438:
					szMessage = "어플리케이션의 사용권한을 확인할 수 없습니다. 고객센터(019114)로 문의하세요(12)";
					break;
				case -268435444:
					szMessage = " 사용권한 확인 시간을 초과하였습니다. 다시 시도해주세요(C)";
					break;
				case -268435437:
					szMessage = "서비스 연결이 어렵습니다. 네트워크를 사용 가능하도록 설정한 다음 다시 시도해주세요(13)";
					break;
				case -268435442:
					szMessage = "사용권한을 확인할 수 없습니다. 다시 시도해 주세요 (E)";
					break;
				case -268435436:
					szMessage = "사용권한을 확인할 수 없습니다. 휴대폰의 컨텐츠관리자->어플리케이션 메뉴에서 com.lgt.arm을 다시 설치해 주세요(14)";
					break;
				case -268435443:
					szMessage = "어플리케이션의 사용권한이 등록되지 않았습니다. 고객센터(019114)로 문의하세요(D)";
					break;
				case -268435446:
					szMessage = "OZ 스토어 사용권한이 등록되지 않았습니다. 가입 후 이용해주세요(A)";
					break;
				case -268435447:
					szMessage = "구매이력이 확인되지 않았습니다. 고객센터(019114)로 문의하세요(9)";
					break;
				case -268435439:
					szMessage = "단말의 사용권한을 확인할 수 없습니다.(11)";
					break;			
			}
		}
		else
		{
			switch(errorCode)
			{
				case ERROR_BIND_FAILED:
					szMessage = "ARM 연동에 실패했습니다. 잠시후에 다시 시도해 주십시요.";
					break;
				case ERROR_EXCUTE_FAILED:
					szMessage = "ARM 서비스 실행에 실패했습니다. 잠시후에 다시 시도해 주십시요.";
					break;
				case ERROR_ARM_ID_NOT_EXIST:
					szMessage = "ArmId가 입력되지 않았습니다. 입력한 다음 사용해주세요.";
					break;
			}
		}
		
		// Fallback for unmatched codes: toHexString prints the two's-complement form, so an
		// unknown code -5 appears as "(fffffffb)".
		if(szMessage == null) szMessage = "예상치 못한 오류입니다. 다시 시도해 주세요.(" + Integer.toHexString(errorCode) + ")";

		return szMessage;
	}

	@Override
	public void onServiceConnected(ComponentName componentName, IBinder binder){
		// Called once the binding connects; the check runs right away with the stored id.
		this.mArmInterface = ArmInterface.Stub.asInterface(binder);
		try
		{
			int result = this.mArmInterface.executeArm(this.mArmId);
			// The service reports success as 1, forwarded with -1 as errorCode; any other value is
			// passed on as the error code. onResult then calls onRelease, which unbinds and clears
			// mArmInterface.
			if(result == 1) onResult(true, -1);
			else onResult(false,result);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			this.mIsCustomError = true;
			onResult(false, this.ERROR_EXCUTE_FAILED);
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName componentName){
		// Only the interface is dropped; mIsBinding stays true, so onRelease still unbinds.
		this.mArmInterface = null;
	}
}
