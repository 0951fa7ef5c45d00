/*
 * Launches the app as the launcher would: it resolves the package's launch intent, builds that
 * activity and reads the refusal dialog it shows. It expects the refusal that CArmCreatorTest gets
 * from the SKT check without its plugin file, and no next activity.
 */
package com.daldavel.DaldaVelAndroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Starts the app from its launcher intent, as Android does, and prints what the screen shows. */
@RunWith(RobolectricTestRunner.class)
public class DaldaVelAndroidActivityTest {

	@Test
	public void launcherRunsTheStoreLicenceCheckAndShowsItsRefusal() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The class comes from the manifest's launcher entry, not a hard-coded name, so the test
		// follows whatever activity is declared there.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		// setup runs create through resume, so onCreate's licence check has run before the dialog
		// is read.
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		String title = shadowOf(dialog).getTitle().toString();
		String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
		System.out.println("[" + activity.getClass().getSimpleName() + "] dialog: " + title + "\n" + message);

		assertTrue(dialog.isShowing());
		assertEquals("ARM 인증 실패\n어플을 종료합니다.", title);
		assertTrue(message.startsWith("libARMPlugin.so file이"));
		// showAgreement would start AgreementUIActivity on a pass, so null shows onResult never
		// passed.
		assertTrue(shadowOf(activity).getNextStartedActivity() == null);
	}
}
