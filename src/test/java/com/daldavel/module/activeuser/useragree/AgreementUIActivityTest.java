/*
 * Opens AgreementUIActivity the way the app does, through UserAgreeManager.showAgreement and the
 * intent it starts. It then flattens the view tree into a list and finds widgets by type or shown
 * text. The tests check that OK passes only with every mark given. They check that leaving without
 * agreeing finishes the opener kept in UserAgreeManager, while configuration changes do not. They
 * also check that the detail links show TermsManager's texts.
 */
package com.daldavel.module.activeuser.useragree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AgreementUIActivityTest {

	private Activity opener;
	private ActivityController<AgreementUIActivity> controller;
	/**
	 * Filled once in setUp, so views created later, such as dialogs, are not in it.
	 */
	private final List<View> views = new ArrayList<View>();

	@Before
	public void openThroughUserAgreeManager() {
		opener = Robolectric.buildActivity(Activity.class).setup().get();
		UserAgreeManager.getInstance().showAgreement(opener, AgreementUIActivity.UITYPE_SERVICE_PRIVACY_SMS);
		// The next started activity is the intent showAgreement built, carrying its "uitype"
		// extra.
		controller = Robolectric.buildActivity(AgreementUIActivity.class, shadowOf(opener).getNextStartedActivity()).setup();
		collect(controller.get().getWindow().getDecorView());
	}

	private void collect(View view) {
		views.add(view);
		// Depth-first with the parent first, so the list follows layout order and indexes such as
		// boxes.get(0) mean the first widget on screen.
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i));
	}

	private <T extends View> List<T> find(Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (View view : views) if (type.isInstance(view)) found.add(type.cast(view));
		return found;
	}

	private View withText(String text) {
		for (TextView view : find(TextView.class)) if (view.getText().toString().equals(text)) return view;
		// Returns the first match in layout order.
		throw new AssertionError("no view shows " + text);
	}

	@Test
	public void okPassesOnlyWhenEveryMarkIsGiven() {
		List<CheckBox> boxes = find(CheckBox.class);
		List<RadioButton> smsPair = find(RadioButton.class);
		// Two check boxes and a pair of radio buttons for the SMS choice.
		assertEquals(2, boxes.size());
		assertEquals(2, smsPair.size());
		View ok = withText("확인");
		assertEquals(1, find(ImageView.class).size());

		boxes.get(0).performClick();
		smsPair.get(1).performClick();
		ok.performClick();
		// With one box and an SMS choice but the other box unchecked, OK shows TermsManager's
		// error toast and the screen stays open.
		assertEquals(TermsManager.getInstance().getErrmsg(), ShadowToast.getTextOfLatestToast());
		assertFalse(controller.get().isFinishing());

		boxes.get(1).performClick();
		// A second click unchecks the box again, so OK must read the current state, not just
		// whether the box was clicked.
		boxes.get(1).performClick();
		ok.performClick();
		assertFalse(controller.get().isFinishing());

		// A third click checks the box; now every mark is given, so OK finishes the screen.
		boxes.get(1).performClick();
		ok.performClick();
		assertTrue(controller.get().isFinishing());
		controller.pause().stop().destroy();
		// Finishing after agreeing leaves the opener running.
		assertFalse(opener.isFinishing());
	}

	@Test
	public void leavingWithoutAgreeingFinishesTheOpener() {
		Configuration turned = new Configuration(controller.get().getResources().getConfiguration());
		turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// A rotation must not count as leaving without agreeing.
		controller.configurationChange(turned);
		assertFalse(opener.isFinishing());
		Configuration night = new Configuration(turned);
		// Nor may a switch to night mode.
		night.uiMode = Configuration.UI_MODE_NIGHT_YES | Configuration.UI_MODE_TYPE_NORMAL;
		controller.configurationChange(night);
		assertFalse(opener.isFinishing());

		// Back without agreeing; once the screen is destroyed, the opener is finishing too.
		controller.get().onBackPressed();
		controller.pause().stop().destroy();
		assertTrue(opener.isFinishing());
	}

	@Test
	public void turningTheOlderScreenKeepsTheOpener() {
		// Built straight from an intent, not through showAgreement, so the activity
		// UserAgreeManager holds is still the opener from setUp.
		ActivityController<CopyOfAgreementUIActivity> older = Robolectric.buildActivity(CopyOfAgreementUIActivity.class,
			new Intent().putExtra("uitype", CopyOfAgreementUIActivity.UITYPE_SERVICE_PRIVACY_SMS)).setup();
		Configuration turned = new Configuration(older.get().getResources().getConfiguration());
		turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
		older.configurationChange(turned);
		assertFalse(opener.isFinishing());

		older.get().finish();
		older.pause().stop().destroy();
		// Finishing the older screen without agreeing also finishes that opener.
		assertTrue(opener.isFinishing());
	}

	@Test
	public void detailLinkShowsTheFullText() {
		// Row 1 is the privacy collection terms.
		String[] privacy = TermsManager.getInstance().getData()[1];
		List<TextView> links = new ArrayList<TextView>();
		for (TextView view : find(TextView.class))
			if (view.getText().toString().equals("(" + TermsManager.getInstance().getDetailText() + ")")) links.add(view);
		// One link per terms row, three in all; links.get(1) is the second in layout order, so it
		// matches row 1.
		assertEquals(3, links.size());
		links.get(1).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(privacy[0], shadowOf(dialog).getTitle().toString());
		assertEquals(privacy[1], ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
	}
}
