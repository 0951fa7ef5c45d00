/*
 * Starts TstoreBillingView with a full order intent and an optional state extra, and expects it to
 * finish during create. It then reads the order's row back from BillingDatabase by the MD5 hash of
 * the order key. State 0 buys and records the outcome. States 1 and 2, or a missing state, write
 * no row. Errors are stored with their codes.
 */
package com.daldavel.module.inapp.tstore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;

import com.daldavel.module.inapp.DefaultBilling;
import com.feelingk.iap.IAPActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TstoreBillingViewTest {

	private static final String ORDER_KEY = "order-1";

	@After
	public void unpaid() {
		// The paid flag is static in IAPActivity, so it is reset here to keep it from leaking into
		// the next test.
		IAPActivity.setPurchasePaidForTest(false);
	}

	private TstoreBillingView start(Integer state) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TstoreBillingView.class)
				.putExtra("appid", "OA00000001").putExtra("pid", "0900000001").putExtra("tid", "tid-1")
				.putExtra("orderKey", ORDER_KEY).putExtra("quantity", "2").putExtra("hubuid", "hub-1");
		if (state != null) intent.putExtra("state", state.intValue());
		TstoreBillingView view = Robolectric.buildActivity(TstoreBillingView.class, intent).create().get();
		// IAPActivity answers at once, so the view has already ended during create.
		assertTrue(view.isFinishing());
		return view;
	}

	/** The stored row of the order: pid, quantity, hubuid, tid, result, errcode, errmsg; null if none. */
	private String[] row() {
		BillingDatabase db = new BillingDatabase(RuntimeEnvironment.getApplication());
		Cursor c = db.getReadableDatabase().rawQuery(
				"SELECT pid, quantity, hubuid, tid, result, errcode, errmsg FROM purchase WHERE hash = ?",
				new String[] { DefaultBilling.makeHash(ORDER_KEY) });
		String[] row = null;
		if (c.moveToFirst()) {
			row = new String[c.getColumnCount()];
			for (int i = 0; i < row.length; i++) row[i] = c.getString(i);
		}
		c.close();
		db.close();
		return row;
	}

	@Test
	public void buyRecordsTheCancelledOrPaidPurchase() {
		start(0);
		// A cancelled purchase stores the callback name as its result, with errcode and errmsg
		// left null.
		assertArrayEquals(new String[] { "0900000001", "2", "hub-1", "tid-1", "onPurchaseCancel", null, null }, row());

		IAPActivity.setPurchasePaidForTest(true);
		// The same order key gives the same hash, so the paid row replaces the cancelled one.
		start(0);
		assertEquals("onResultPurchase", row()[4]);
	}

	@Test
	public void restoreUseAndAMissingStateWriteNoRow() {
		start(1);
		start(2);
		start(null);
		// null means no row exists under the order's hash.
		assertEquals(null, row());
	}

	@Test
	public void errorsAreRecordedWithTheirCodes() {
		TstoreBillingView view = start(2);
		view.mClientListener.onError(2002, 15);
		// The test expects the second error value to choose the result: with 15, the row reads
		// onRestore with both values stored.
		assertArrayEquals(new String[] { "onRestore", "2002", "15" }, Arrays.copyOfRange(row(), 4, 7));
		view.mClientListener.onError(2002, 3);
		// With 3, the row is replaced and reads onError.
		assertArrayEquals(new String[] { "onError", "2002", "3" }, Arrays.copyOfRange(row(), 4, 7));
	}
}
