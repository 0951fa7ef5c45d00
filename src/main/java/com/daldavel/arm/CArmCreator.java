/*
 * Picks and owns one check implementation for a store type and forwards getVersion and excute to
 * it. The int constructor maps type to EArmType by ordinal, so 0 is SKT and 3 is Google. A value
 * outside 0 to 3 throws ArrayIndexOutOfBoundsException. szArmId reaches every implementation
 * except CArmKT.
 */
package com.daldavel.arm;

import android.app.Activity;

public class CArmCreator
{
	public static interface IArmCallback
	{
		public void onResult(boolean result, int errorCode);
	}
	
	/**
	 * Declaration order matters, because the int constructor indexes values() by position.
	 */
	public static enum EArmType
	{
		SKT, 
		KT, 
		LGU,
    	Google
	};
	
	private CArmBase mArm = null;
	
	public CArmCreator(Activity activity, IArmCallback armCallback, String szArmId, int type)
	{
		this(activity, armCallback, szArmId, EArmType.values()[type]);
	}
	
	public CArmCreator(Activity activity, IArmCallback armCallback, String szArmId, EArmType type)
	{
		switch(type)
		{
			case SKT:  this.mArm = new CArmSKT(activity, armCallback, szArmId); break;
			case KT:   this.mArm = new CArmKT(activity, armCallback); break;
			case LGU:  this.mArm = new CArmLGU(activity, armCallback, szArmId); break;
			case Google : this.mArm = new CLvlGoogle(activity, armCallback, szArmId); break;
		}
	}
	
	public int getVersion()
	{
		return this.mArm.getVersion();
	}
	
	public void excute()
	{
		this.mArm.excute();
	}
}
