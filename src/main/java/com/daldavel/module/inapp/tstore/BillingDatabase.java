/*
 * Keeps purchase outcomes in a SQLite table keyed by order hash: the helper creates the table on
 * first open, and updatePurchase writes a whole row, so the latest outcome for an order replaces
 * any earlier one. Every column is TEXT, so codes and quantities are stored as strings.
 */
package com.daldavel.module.inapp.tstore;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Purchase records on the device, one row per order hash.
 */
public class BillingDatabase extends SQLiteOpenHelper {
	
	private static final String DB_NAME = "billing.db";
	private static final int DB_VERSION = 1;
	private static final String TABLE_PURCHASE = "purchase";
	
	public BillingDatabase(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// hash is the primary key, which is what lets CONFLICT_REPLACE in updatePurchase find and
		// overwrite an order's earlier row.
		db.execSQL("CREATE TABLE " + TABLE_PURCHASE + " (hash TEXT PRIMARY KEY, pid TEXT, quantity TEXT, hubuid TEXT, "
				+ "tid TEXT, result TEXT, errcode TEXT, errmsg TEXT, date TEXT, receipt TEXT, orderkey TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	
	/**
	 * Writes the order's row, replacing the one already stored under that hash.
	 */
	public void updatePurchase(String hash, String pid, String quantity, String hubuid, String tid, String result,
			String errCode, String errMsg, String date, String receipt, String orderKey) {
		ContentValues values = new ContentValues();
		values.put("hash", hash);
		values.put("pid", pid);
		values.put("quantity", quantity);
		values.put("hubuid", hubuid);
		values.put("tid", tid);
		values.put("result", result);
		values.put("errcode", errCode);
		values.put("errmsg", errMsg);
		values.put("date", date);
		values.put("receipt", receipt);
		values.put("orderkey", orderKey);
		// REPLACE drops the conflicting row and inserts the new one, so a null argument leaves
		// that column null rather than keeping the old value.
		getWritableDatabase().insertWithOnConflict(TABLE_PURCHASE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}
}
