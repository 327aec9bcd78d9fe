/*
 * Opens one fixed SQLite database and, on its first creation, builds two tables that each have an
 * autoincrement ID and a setup_acount_name text column. WolfGuardTable holds the account's phone
 * number, password, six call numbers, five SMS numbers and a custom message. NUMTable holds text
 * columns p1 to p6 and s1 to s5 beside the account name. Callers get a database through
 * getWritableDatabase() and query both tables by setup_acount_name.
 */
package com.peldato.m3gb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class WolfGuardHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME="M3GBWolfGuardDatabase";
	private static final String TABLE_NAME="WolfGuardTable";
	private static final String TABLE_NUM="NUMTable";
	private static final int DATABASE_VERSION=1;
	
	
	
	private static final String FIELD_ID="ID";
	private static final String FIELD_NAME="setup_acount_name";
	private static final String FIELD_NUMBER="setup_phone_number";
	private static final String FIELD_PASSWD="setup_passwd_number";
	private static final String PHONE_ONE="phonenum1";//personal call phone
	private static final String PHONE_TWO="phonenum2";
	private static final String PHONE_THREE="phonenum3";
	private static final String PHONE_FOUR="phonenum4";
	private static final String PHONE_FIVE="phonenum5";
	private static final String PHONE_SIX="phonenum6";
	private static final String SMS_ONE="smsnum1";//personal send message
	private static final String SMS_TWO="smsnum2";
	private static final String SMS_THREE="smsnum3";
	private static final String SMS_FOUR="smsnum4";
	private static final String SMS_FIVE="smsnum5";
	
	private static final String CUSTOM="cusmes";
	int i=0;
	/**
	 * The name, factory and version arguments are ignored, so every instance opens
	 * M3GBWolfGuardDatabase at DATABASE_VERSION with default cursors, even if a caller passes
	 * another file name.
	 */
	public WolfGuardHelper(Context context,String name,SQLiteDatabase.CursorFactory factory,int version) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The template has 17 placeholders (the table, ID and 15 text columns), which must line up
		// one-to-one and in order with the 17 format arguments below, so adding a column means
		// editing both.
		String sql = "Create table %s" +
	                " (%s integer primary key autoincrement," +
	                "%s text, %s text, %s text, %s text, %s text, %s text, %s text, %s text" +
	                ",%s text, %s text, %s text, %s text, %s text, %s text" +
	                ", %s text" +
	                ");";
	        sql = String.format(sql,TABLE_NAME,
	                            FIELD_ID,
	                            FIELD_NAME,
	                            FIELD_NUMBER,
	                            FIELD_PASSWD,
	                            PHONE_ONE,
	                            PHONE_TWO,
	                            PHONE_THREE,
	                            PHONE_FOUR,
	                            PHONE_FIVE,
	                            PHONE_SIX,
	                            SMS_ONE,
	                            SMS_TWO,
	                            SMS_THREE,
	                            SMS_FOUR,
	                            SMS_FIVE,
	                            CUSTOM
	                            );
	        // SQLiteOpenHelper calls onCreate only when the database file does not exist yet, so
	        // an existing install gets schema changes only if DATABASE_VERSION is raised.
	        db.execSQL(sql);
	        
	         // There are 14 placeholders here (the table, ID, the account name, p1 to p6 and s1 to
	         // s5), matched in order by the 14 arguments of the format call below.
	         sql = "Create table %s ("+
	        		"%s integer primary key autoincrement,"+
	        		"%s text," +
	        		"%s text," +
	        		"%s text," +
	        		"%s text," +
	        		"%s text," +
	        		"%s text," +
	        		"%s text," +
	        		"%s text," +
	        		"%s text," +
	        		"%s text," +
	        		"%s text, " +
	        		"%s text"+
	        		")";
	        sql=String.format(sql,TABLE_NUM,
	        				FIELD_ID,
	        				FIELD_NAME,
	        				"p1",
	        				"p2",
	        				"p3",
	        				"p4",
	        				"p5",
	        				"p6",
	        				"s1",
	        				"s2",
	        				"s3",
	        				"s4",
	        				"s5");
	        db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			String sql="DROP TABLE IF EXISTS "+TABLE_NAME;
			db.execSQL(sql);
			sql="DROP TABLE IF EXISTS "+TABLE_NUM;
			db.execSQL(sql);
	}

}
