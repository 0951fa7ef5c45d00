/*
 * Stand-in for LGU's ARM service interface (licence check), shaped as AIDL makes it; no package
 * registry serves it. Its Stub is the service's binder, and it refuses every app as having no
 * purchase record (0xF0000009).
 */
package com.lgt.arm;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ArmInterface extends IInterface {
	public int executeArm(String appId) throws RemoteException;

	public static class Stub extends Binder implements ArmInterface {
		private static final String DESCRIPTOR = "com.lgt.arm.ArmInterface";
		private static final int NO_PURCHASE_RECORD = 0xF0000009;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static ArmInterface asInterface(IBinder binder) {
			if (binder == null) return null;
			// For a remote binder this returns null, whereas AIDL-generated code wraps the binder
			// in a proxy.
			return (ArmInterface) binder.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public int executeArm(String appId) {
			return NO_PURCHASE_RECORD;
		}
	}
}
