/*
 * Stand-in for SKT's ARM plugin library (T store licence check), which no package registry
 * serves. No ARM service stands behind it, so every check ends in state 3 (service missing).
 */
package com.skt.arm;

import android.content.Context;

public class ArmManager {
	private static final int STATE_SERVICE_NOT_EXIST = 3;

	public int nNetState = 0;
	private ArmListener mListener = null;

	public ArmManager(Context context) {
	}

	public void setArmListener(ArmListener listener) {
		this.mListener = listener;
	}

	public void ARM_Plugin_ExecuteARM(String appId) {
		this.nNetState = STATE_SERVICE_NOT_EXIST;
		this.mListener.onArmResult();
	}
}
