/*
 * Lets the user edit six phone-number slots for one account and switch each slot on or off. The
 * numbers are kept in WolfGuardTable and the on/off flags in NUMTable, both in one SQLite
 * database. onCreate loads both for the row keyed by the account name from the launching intent,
 * and sets each toggle button's image from its flag. Switching a filled slot on sends an SMS with
 * the slot code and number; switching it off clears the field. Leaving through back or cancel
 * first saves the numbers, then derives and saves the flags, so entries that were never switched
 * on are dropped.
 */
package com.peldato.m3gb;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class PhoneNumEG extends Activity {
	private Button selete11;
	private Button selete12;
	private Button selete13;
	private Button selete14;
	private Button selete15;
	private Button selete16;
	private EditText phone1;
	private EditText phone2;
	private EditText phone3;
	private EditText phone4;
	private EditText phone5;
	private EditText phone6;
	/**
	 * Per-slot on/off flags held as the strings "true" or "false", loaded from NUMTable columns
	 * p1..p6 and written back there in numsDbinitFill.
	 */
	private String p1;
	private String p2;
	private String p3;
	private String p4;
	private String p5;
	private String p6;
	/**
	 * Numbers read from WolfGuardTable columns phonenum1..phonenum6; used only to fill the edit
	 * fields at the end of onCreate.
	 */
	private String ph1;
	private String ph2;
	private String ph3;
	private String ph4;
	private String ph5;
	private String ph6;
	private Button cancel;
	private String passwdValue;
	/**
	 * Destination of every SMS this screen sends.
	 */
	private String phoneValue;
	/**
	 * Key for the setup_acount_name row in both tables, and the prefix of every SMS body.
	 */
	private String nameValue;
	/**
	 * Sends the SMS; its two receivers are registered in onStart and unregistered in onStop.
	 */
	sendsms sms=new sendsms(this);
	/**
	 * Gives access to both WolfGuardTable and NUMTable; SMSNumEG opens the same database name, so
	 * both screens update the same rows.
	 */
	WolfGuardHelper wolfGuardhelper = new WolfGuardHelper(this, "M3GBWolfGuardDatabase", null, 1);
	
	/**
	 * Shared by the cancel button and all six slot buttons; the view id picks the branch. Slot n
	 * uses field phonen, flag pn and code 5n.
	 */
	View.OnClickListener phoneListener=new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.egphone_cancel:
				onBackPressed();
				break;
			// An empty field only shows a toast and leaves the flag alone, so a slot can be
			// switched on only when it holds a number.
			case R.id.egselete11:
				if(phone1.getText().toString().equals(""))
					Toast.makeText(PhoneNumEG.this, R.string.phonenumber, Toast.LENGTH_SHORT).show();
				else
					if(p1.equals("true")){
						// Switching off clears the number and sends no SMS.
						p1="false";
						phone1.setText("");
						selete11.setBackgroundResource(R.drawable.eg_tel_icon_normal);
					}
					else if(p1.equals("false")){
						p1="true";
						selete11.setBackgroundResource(R.drawable.eg_tel_icon_press);
						// With name "A" and number "5551234", the body is "A#51*5551234#". Slots 2
						// to 6 use 52 to 56.
						sms.sendSMS(phoneValue, nameValue+"#51*"+phone1.getText().toString()+"#");
					}
				break;
			case R.id.egselete12:
				if(phone2.getText().toString().equals(""))
					Toast.makeText(PhoneNumEG.this, R.string.phonenumber, Toast.LENGTH_SHORT).show();
				else
					if(p2.equals("true")){
						p2="false";
						phone2.setText("");
						selete12.setBackgroundResource(R.drawable.eg_tel_icon_normal);
					}
					else if(p2.equals("false")){
						p2="true";
						selete12.setBackgroundResource(R.drawable.eg_tel_icon_press);
						sms.sendSMS(phoneValue, nameValue+"#52*"+phone2.getText().toString()+"#");
					}
				break;
			case R.id.egselete13:
				if(phone3.getText().toString().equals(""))
					Toast.makeText(PhoneNumEG.this, R.string.phonenumber, Toast.LENGTH_SHORT).show();
				else
					if(p3.equals("true")){
						p3="false";
						phone3.setText("");
						selete13.setBackgroundResource(R.drawable.eg_tel_icon_normal);
					}
					else if(p3.equals("false")){
						p3="true";
						selete13.setBackgroundResource(R.drawable.eg_tel_icon_press);
						sms.sendSMS(phoneValue, nameValue+"#53*"+phone3.getText().toString()+"#");
					}
				break;
			case R.id.egselete14:
				if(phone4.getText().toString().equals(""))
					Toast.makeText(PhoneNumEG.this, R.string.phonenumber, Toast.LENGTH_SHORT).show();
				else
					if(p4.equals("true")){
						p4="false";
						phone4.setText("");
						selete14.setBackgroundResource(R.drawable.eg_tel_icon_normal);
					}
					else if(p4.equals("false")){
						p4="true";
						selete14.setBackgroundResource(R.drawable.eg_tel_icon_press);
						sms.sendSMS(phoneValue, nameValue+"#54*"+phone4.getText().toString()+"#");
					}
				break;
			case R.id.egselete15:
				if(phone5.getText().toString().equals(""))
					Toast.makeText(PhoneNumEG.this, R.string.phonenumber, Toast.LENGTH_SHORT).show();
				else
					if(p5.equals("true")){
						p5="false";
						phone5.setText("");
						selete15.setBackgroundResource(R.drawable.eg_tel_icon_normal);
					}
					else if(p5.equals("false")){
						p5="true";
						selete15.setBackgroundResource(R.drawable.eg_tel_icon_press);
						sms.sendSMS(phoneValue, nameValue+"#55*"+phone5.getText().toString()+"#");
					}
				break;
			case R.id.egselete16:
				if(phone6.getText().toString().equals(""))
					Toast.makeText(PhoneNumEG.this, R.string.phonenumber, Toast.LENGTH_SHORT).show();
				else
					if(p6.equals("true")){
						p6="false";
						phone6.setText("");
						selete16.setBackgroundResource(R.drawable.eg_tel_icon_normal);
					}
					else if(p6.equals("false")){
						p6="true";
						selete16.setBackgroundResource(R.drawable.eg_tel_icon_press);
						sms.sendSMS(phoneValue, nameValue+"#56*"+phone6.getText().toString()+"#");
					}
				break;
			default:
				break;
			}
			
		}};
	/**
	 * Back and the cancel button both end here, so the data is saved on either exit.
	 */
	public void onBackPressed(){
		SQLiteDatabase wolfguard = wolfGuardhelper.getWritableDatabase();
		ContentValues values=new ContentValues();
		// Fields whose slot is off are emptied before saving. A number typed but never switched on
		// is therefore stored as "".
		if(p1.equals("false"))
			phone1.setText("");
		if(p2.equals("false"))
			phone2.setText("");
		if(p3.equals("false"))
			phone3.setText("");
		if(p4.equals("false"))
			phone4.setText("");
		if(p5.equals("false"))
			phone5.setText("");
		if(p6.equals("false"))
			phone6.setText("");
		values.put("phonenum1", phone1.getText().toString());
		values.put("phonenum2", phone2.getText().toString());
		values.put("phonenum3", phone3.getText().toString());
		values.put("phonenum4", phone4.getText().toString());
		values.put("phonenum5", phone5.getText().toString());
		values.put("phonenum6", phone6.getText().toString());
		// Only the six phonenum columns are written; other columns of the account's row are left
		// as they are.
		wolfguard.update("WolfGuardTable", values, "setup_acount_name = ?", new String[] { nameValue }); 
		wolfguard.close();
		// Must run after the fields are cleared above. Example: slot 2 with flag "false" and typed
		// text "456" is saved as "" and keeps flag "false". Slot 1 with flag "true" and text "123"
		// keeps both.
		numsDbinitFill();
		super.onBackPressed();
	}
	/**
	 * A slot whose field is empty is forced to "false", even if its flag was "true" (for example,
	 * after the user erased the text by hand). The six flags are then written to NUMTable.
	 */
	protected void numsDbinitFill() {
		SQLiteDatabase nums = wolfGuardhelper.getWritableDatabase();
		ContentValues nums_values=new ContentValues();
		if(phone1.getText().toString().equals(""))
			p1="false";
		if(phone2.getText().toString().equals(""))
			p2="false";
		if(phone3.getText().toString().equals(""))
			p3="false";
		if(phone4.getText().toString().equals(""))
			p4="false";
		if(phone5.getText().toString().equals(""))
			p5="false";
		if(phone6.getText().toString().equals(""))
			p6="false";
		nums_values.put("p1", p1);
		nums_values.put("p2", p2);
		nums_values.put("p3", p3);
		nums_values.put("p4", p4);
		nums_values.put("p5", p5);
		nums_values.put("p6", p6);
		nums.update("NUMTable", nums_values, "setup_acount_name = ?", new String[] { nameValue });
		nums.close();
	}

	/**
	 * Reads the intent extras, wires the buttons, then loads the flags and the numbers in two
	 * separate queries.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.egphonenum);
		Intent intent = getIntent();
		passwdValue = intent.getStringExtra("passwd");
		phoneValue = intent.getStringExtra("phonenum");
		nameValue =intent.getStringExtra("name");
		selete11 = (Button)findViewById(R.id.egselete11);
		selete12 = (Button)findViewById(R.id.egselete12);
		selete13 = (Button)findViewById(R.id.egselete13);
		selete14 = (Button)findViewById(R.id.egselete14);
		selete15 = (Button)findViewById(R.id.egselete15);
		selete16 = (Button)findViewById(R.id.egselete16);
		
		phone1 = (EditText)findViewById(R.id.egphone1);
		phone2 = (EditText)findViewById(R.id.egphone2);
		phone3 = (EditText)findViewById(R.id.egphone3);
		phone4 = (EditText)findViewById(R.id.egphone4);
		phone5 = (EditText)findViewById(R.id.egphone5);
		phone6 = (EditText)findViewById(R.id.egphone6);
		
		selete11.setOnClickListener(phoneListener);
		selete12.setOnClickListener(phoneListener);
		selete13.setOnClickListener(phoneListener);
		selete14.setOnClickListener(phoneListener);
		selete15.setOnClickListener(phoneListener);
		selete16.setOnClickListener(phoneListener);
		cancel = (Button)findViewById(R.id.egphone_cancel);
		cancel.setOnClickListener(phoneListener);
		SQLiteDatabase nums = wolfGuardhelper.getReadableDatabase();
		Cursor c_nums = nums.rawQuery("select * from NUMTable where setup_acount_name=?",
				new String[] { nameValue });
		// When several rows match, the values from the last row are the ones kept.
		while (c_nums.moveToNext()) {
			p1 = c_nums.getString(c_nums.getColumnIndex("p1"));
			p2 = c_nums.getString(c_nums.getColumnIndex("p2"));
			p3 = c_nums.getString(c_nums.getColumnIndex("p3"));
			p4 = c_nums.getString(c_nums.getColumnIndex("p4"));
			p5 = c_nums.getString(c_nums.getColumnIndex("p5"));
			p6 = c_nums.getString(c_nums.getColumnIndex("p6"));
		}
		c_nums.close();
		// A flag that is neither "true" nor "false" leaves that button's background unchanged.
		if(p1.equals("false"))
			selete11.setBackgroundResource(R.drawable.eg_tel_icon_normal);
		else if(p1.equals("true"))
			selete11.setBackgroundResource(R.drawable.eg_tel_icon_press);
		if(p2.equals("false"))
			selete12.setBackgroundResource(R.drawable.eg_tel_icon_normal);
		else if(p2.equals("true"))
			selete12.setBackgroundResource(R.drawable.eg_tel_icon_press);
		if(p3.equals("false"))
			selete13.setBackgroundResource(R.drawable.eg_tel_icon_normal);
		else if(p3.equals("true"))
			selete13.setBackgroundResource(R.drawable.eg_tel_icon_press);
		if(p4.equals("false"))
			selete14.setBackgroundResource(R.drawable.eg_tel_icon_normal);
		else if(p4.equals("true"))
			selete14.setBackgroundResource(R.drawable.eg_tel_icon_press);
		if(p5.equals("false"))
			selete15.setBackgroundResource(R.drawable.eg_tel_icon_normal);
		else if(p5.equals("true"))
			selete15.setBackgroundResource(R.drawable.eg_tel_icon_press);
		if(p6.equals("false"))
			selete16.setBackgroundResource(R.drawable.eg_tel_icon_normal);
		else if(p6.equals("true"))
			selete16.setBackgroundResource(R.drawable.eg_tel_icon_press);
		
		SQLiteDatabase wolfguard = wolfGuardhelper.getWritableDatabase();
		Cursor c = wolfguard.rawQuery("select * from WolfGuardTable where setup_acount_name=?",
				new String[] { nameValue });
		while (c.moveToNext()) {
			 ph1= c.getString(c.getColumnIndex("phonenum1"));
			 ph2= c.getString(c.getColumnIndex("phonenum2"));
			 ph3= c.getString(c.getColumnIndex("phonenum3"));
			 ph4= c.getString(c.getColumnIndex("phonenum4"));
			 ph5= c.getString(c.getColumnIndex("phonenum5"));
			 ph6= c.getString(c.getColumnIndex("phonenum6"));
		}
		c.close();
		// Fills the fields from the stored numbers, including slots whose flag is "false".
		phone1.setText(ph1);
		phone2.setText(ph2);
		phone3.setText(ph3);
		phone4.setText(ph4);
		phone5.setText(ph5);
		phone6.setText(ph6);
	}
	/**
	 * Listens for the SENT_SMS_ACTION and DELIVERED_SMS_ACTION broadcasts with the two sendsms
	 * receivers while the activity is visible.
	 */
	protected void onStart(){
		String SENT_SMS_ACTION = "SENT_SMS_ACTION";
		String DELIVERED_SMS_ACTION = "DELIVERED_SMS_ACTION";
		IntentFilter mFilter01;
		mFilter01 = new IntentFilter(SENT_SMS_ACTION);
		registerReceiver(sms.getReceiver(), mFilter01);
		mFilter01 = new IntentFilter(DELIVERED_SMS_ACTION);
		registerReceiver(sms.getsendMessage(), mFilter01);
		super.onStart();
	}	
	/**
	 * Unregisters both receivers only when both are non-null, matching the pair registered in
	 * onStart.
	 */
	protected void onStop(){
		if (sms.getReceiver() != null &&sms.getsendMessage()!=null){
			unregisterReceiver(sms.getReceiver());
			unregisterReceiver(sms.getsendMessage());
		}
		super.onStop();
	}
}
