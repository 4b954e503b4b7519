/*
 * Stores each broadcast that carries extras as one row of a private SQLite table with its title,
 * body and receive time. onReceive passes the bundle to saveDataToDB, which opens the database
 * through openDB, inserts the row and closes it again.
 */
package com.pelsanor.mall.receiver;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

public class SPPushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			saveDataToDB(context, bundle);
		}
	}
	
	public void saveDataToDB(Context context, Bundle bundle) {
		// getString falls back to its default only when the key is absent or null, so the order is
		// EXTRA_TITLE, then EXTRA_NOTIFICATION_TITLE, then the empty string; content picks
		// EXTRA_MESSAGE, then EXTRA_ALERT, the same way.
		String title = bundle.getString(JPushInterface.EXTRA_TITLE, bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE, ""));
		String content = bundle.getString(JPushInterface.EXTRA_MESSAGE, bundle.getString(JPushInterface.EXTRA_ALERT, ""));
		ContentValues values = new ContentValues();
		values.put("title", title);
		values.put("content", content);
		values.put("time", System.currentTimeMillis());
		SQLiteDatabase db = openDB(context);
		db.insert("push_message", null, values);
		db.close();
	}

	/** The received messages: table push_message (title, content, time in millis). */
	public static SQLiteDatabase openDB(Context context) {
		SQLiteDatabase db = context.openOrCreateDatabase("push_message.db", Context.MODE_PRIVATE, null);
		// Runs on every open, so the first insert on a device creates the table, and later opens
		// leave existing rows alone.
		db.execSQL("CREATE TABLE IF NOT EXISTS push_message (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, content TEXT, time INTEGER)");
		return db;
	}
}
