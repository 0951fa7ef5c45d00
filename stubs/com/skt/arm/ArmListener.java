/*
 * Stand-in for SKT's ARM plugin library (T store licence check): called back when a check ends.
 */
package com.skt.arm;

public interface ArmListener {
	public void onArmResult();
}
