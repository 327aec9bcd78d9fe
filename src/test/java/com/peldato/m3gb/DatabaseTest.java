package com.peldato.m3gb;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;

/** The schema that WolfGuardHelper creates holds every column that the screens read and write. */
public class DatabaseTest extends AppTest {

	private static String columns(String table) {
		StringBuilder out = new StringBuilder();
		try (SQLiteDatabase db = db(); Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
			while (c.moveToNext()) out.append(c.getString(c.getColumnIndex("name"))).append(' ');
		}
		return out.toString().trim();
	}

	@Test
	public void bothTablesHoldTheColumnsTheScreensUse() {
		// Order counts, so a reordered schema fails as well as a missing column.
		assertEquals("ID setup_acount_name setup_phone_number setup_passwd_number phonenum1 phonenum2 phonenum3"
				+ " phonenum4 phonenum5 phonenum6 smsnum1 smsnum2 smsnum3 smsnum4 smsnum5 cusmes",
				columns("WolfGuardTable"));
		assertEquals("ID setup_acount_name p1 p2 p3 p4 p5 p6 s1 s2 s3 s4 s5", columns("NUMTable"));
	}
}
