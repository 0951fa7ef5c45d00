/*
 * Drives CArmCreator for each store type and checks the refusal it reports. The callback records
 * the result, the code and the thread it ran on. assertRefused idles the main looper before it
 * checks these and the latest dialog. The int types 1 and 3 reach the KT and Google checks, as
 * their expected messages show.
 */
package com.daldavel.arm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.lgt.arm.ArmInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CArmCreatorTest {

	private Activity activity;
	/**
	 * Boxed, so null means the callback never ran, and assertEquals with FALSE fails in that case.
	 */
	private Boolean result;
	private int errorCode;
	/**
	 * volatile because the KT callback writes it on another thread while the test polls it.
	 */
	private volatile Thread resultThread;

	private final CArmCreator.IArmCallback callback = new CArmCreator.IArmCallback() {
		@Override
		public void onResult(boolean result, int errorCode) {
			CArmCreatorTest.this.result = result;
			CArmCreatorTest.this.errorCode = errorCode;
			CArmCreatorTest.this.resultThread = Thread.currentThread();
		}
	};

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private void assertRefused(int code, String title, String message) {
		// Runs work posted to the main thread, such as a dialog raised after a worker thread's
		// answer, before anything is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Boolean.FALSE, result);
		assertEquals(code, errorCode);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(title, shadowOf(dialog).getTitle().toString());
		// Only the start of the message is compared.
		assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().startsWith(message));
	}

	@Test
	public void sktReportsAMissingPluginThenReachesTheArmService() throws Exception {
		String title = "ARM 인증 실패\n어플을 종료합니다.";
		new CArmCreator(activity, callback, "appid", CArmCreator.EArmType.SKT).excute();
		// Without the plugin file the check stops with code 0 before the app id matters.
		assertRefused(0, title, "libARMPlugin.so file이");

		// The plugin is looked for at an absolute device path: create it, and the folders it needs, for this test only.
		File lib = new File("/data/data/" + activity.getPackageName() + "/lib/libARMPlugin.so");
		List<File> created = new ArrayList<File>();
		// Collects each missing folder from the deepest up until one exists. For example, if only
		// /data/data exists, it holds the lib folder and then the package folder, so the finally
		// block deletes children before parents.
		for (File dir = lib.getParentFile(); !dir.exists(); dir = dir.getParentFile()) created.add(dir);
		try {
			lib.getParentFile().mkdirs();
			lib.createNewFile();
			// With the plugin present, a null app id is refused with code 1.
			new CArmCreator(activity, callback, null, CArmCreator.EArmType.SKT).excute();
			assertRefused(1, title, "AppId가 입력되지 않았습니다.");
			new CArmCreator(activity, callback, "appid", CArmCreator.EArmType.SKT).excute();
			// A valid id now reaches ArmManager, whose check ends in state 3 (service missing).
			assertRefused(3, title, "ARM Service가 존재하지 않습니다.");
		} finally {
			lib.delete();
			for (File dir : created) dir.delete();
		}
	}

	@Test
	public void ktRefusesFromItsWorkerThread() throws Exception {
		CArmCreator creator = new CArmCreator(activity, callback, null, 1);
		creator.excute();
		long end = System.currentTimeMillis() + 10000;
		while (resultThread == null && System.currentTimeMillis() < end) Thread.sleep(20);
		// join waits until the worker has ended, so its writes and any posted work are in place.
		resultThread.join();
		// The KT answer must arrive off the main thread.
		assertFalse(resultThread == Looper.getMainLooper().getThread());
		// -3 is the value ProtectionService.verifyApp returns.
		assertRefused(-3, "ARM 인증 실패", "올레 마켓이 설치되지 않았습니다.");
	}

	@Test
	public void lguNeedsAnArmIdAndReportsTheServiceCode() {
		new CArmCreator(activity, callback, null, CArmCreator.EArmType.LGU).excute();
		// A null ARM id is refused with code 2, before any service is bound.
		assertRefused(2, "ARM 인증 실패", "ArmId가 입력되지 않았습니다.");

		// Binding to the ARM intent now reaches ArmInterface.Stub, whose executeArm answers
		// 0xF0000009.
		shadowOf(activity.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
				new Intent(ArmInterface.class.getName()).setPackage("com.lgt.arm"), new ComponentName("com.lgt.arm", "ArmService"),
				new ArmInterface.Stub());
		new CArmCreator(activity, callback, "armid", CArmCreator.EArmType.LGU).excute();
		assertRefused(0xF0000009, "ARM 인증 실패", "구매이력이 확인되지 않았습니다.");
	}

	@Test
	public void googleLicensingRefusesAsNotLicensed() {
		CArmCreator creator = new CArmCreator(activity, callback, "publickey", 3);
		// 200 is CLvlGoogle's LVL_GOOGLE_VERSION.
		assertEquals(200, creator.getVersion());
		creator.excute();
		// checkAccess answers dontAllow(NOT_LICENSED), and that value is the code reported.
		assertRefused(0x0231, "라이선스 인증 실패", "구매 내역이 확인되지 않았습니다.");
	}
}
