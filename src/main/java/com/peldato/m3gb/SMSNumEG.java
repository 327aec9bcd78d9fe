/*
 * Does the same job as the phone screen for three SMS-number slots. The numbers are stored in
 * WolfGuardTable columns smsnum1..smsnum3 and the on/off flags in NUMTable columns s1..s3, in the
 * account row keyed by the intent's name. Switching a filled slot on sends "name#6n*number#" to
 * the phone number from the intent. On back or cancel, unconfirmed numbers are cleared, the
 * numbers are saved, and then flags are saved with every empty slot set to "false".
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

public class SMSNumEG extends Activity {
	private Button selete21;
	private Button selete22;
	private Button selete23;
	private EditText phone1;
	private EditText phone2;
	private EditText phone3;
	/**
	 * Slot flags stored as "true"/"false" strings; they mirror NUMTable columns s1..s3 of the
	 * account row.
	 */
	private String s1;
	private String s2;
	private String s3;
	/**
	 * Numbers read from smsnum1..smsnum3 in onCreate, used only to fill the edit fields.
	 */
	private String ph1;
	private String ph2;
	private String ph3;
	private Button cancel;
	private String passwdValue;
	private String phoneValue;
	private String nameValue;
	sendsms sms=new sendsms(this);
	WolfGuardHelper wolfGuardhelper = new WolfGuardHelper(this, "M3GBWolfGuardDatabase", null, 1);

		/**
		 * Slot n uses field phonen, flag sn and code 6n; cancel goes through onBackPressed so the
		 * data is saved.
		 */
		View.OnClickListener smsListener=new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				switch(v.getId()){
				case R.id.egsms_cancel:
					onBackPressed();
					break;
				case R.id.egselete21:
					// An empty field only shows a toast, so a slot can be switched on only when it
					// holds a number.
					if(phone1.getText().toString().equals(""))
						Toast.makeText(SMSNumEG.this, R.string.phonenumber, Toast.LENGTH_SHORT).show();
					else
						if(s1.equals("true")){
							// Switching off clears the field without sending an SMS.
							s1="false";
							phone1.setText("");
							selete21.setBackgroundResource(R.drawable.eg_tel_icon_normal);
						}
						else if(s1.equals("false")){
							s1="true";
							selete21.setBackgroundResource(R.drawable.eg_tel_icon_press);
							// With name "A" and number "5551234", the body is "A#61*5551234#".
							// Slots 2 and 3 use 62 and 63.
							sms.sendSMS(phoneValue, nameValue+"#61*"+phone1.getText().toString()+"#");
						}
					break;
				case R.id.egselete22:
					if(phone2.getText().toString().equals(""))
						Toast.makeText(SMSNumEG.this, R.string.phonenumber, Toast.LENGTH_SHORT).show();
					else
						if(s2.equals("true")){
							s2="false";
							phone2.setText("");
							selete22.setBackgroundResource(R.drawable.eg_tel_icon_normal);
						}
						else if(s2.equals("false")){
							s2="true";
							selete22.setBackgroundResource(R.drawable.eg_tel_icon_press);
							sms.sendSMS(phoneValue, nameValue+"#62*"+phone2.getText().toString()+"#");
						}
					break;
				case R.id.egselete23:
					if(phone3.getText().toString().equals(""))
						Toast.makeText(SMSNumEG.this, R.string.phonenumber, Toast.LENGTH_SHORT).show();
					else
						if(s3.equals("true")){
							s3="false";
							phone3.setText("");
							selete23.setBackgroundResource(R.drawable.eg_tel_icon_normal);
						}
						else if(s3.equals("false")){
							s3="true";
							selete23.setBackgroundResource(R.drawable.eg_tel_icon_press);
							sms.sendSMS(phoneValue, nameValue+"#63*"+phone3.getText().toString()+"#");
						}
					break;
				default:
					break;
				}
				
			}};
		/**
		 * Clears the fields of switched-off slots first, so a number typed but never switched on
		 * is saved as "".
		 */
		public void onBackPressed(){
			SQLiteDatabase wolfguard = wolfGuardhelper.getWritableDatabase();
			ContentValues values=new ContentValues();
			if(s1.equals("false"))
				phone1.setText("");
			if(s2.equals("false"))
				phone2.setText("");
			if(s3.equals("false"))
				phone3.setText("");
			values.put("smsnum1", phone1.getText().toString());
			values.put("smsnum2", phone2.getText().toString());
			values.put("smsnum3", phone3.getText().toString());
			// Only the smsnum columns are in the values, so the phone-number columns that
			// PhoneNumEG writes in the same row are left unchanged.
			wolfguard.update("WolfGuardTable", values, "setup_acount_name = ?", new String[] { nameValue }); 
			wolfguard.close();
			// Must follow the save above: a field it emptied then reads as "" and its flag stays
			// or becomes "false".
			numsDbinitFill();
			super.onBackPressed();
		}
		/**
		 * Any slot with an empty field gets flag "false", then s1..s3 are written to the account's
		 * NUMTable row.
		 */
		protected void numsDbinitFill() {
			SQLiteDatabase nums = wolfGuardhelper.getWritableDatabase();
			ContentValues nums_values=new ContentValues();
			if(phone1.getText().toString().equals(""))
				s1="false";
			if(phone2.getText().toString().equals(""))
				s2="false";
			if(phone3.getText().toString().equals(""))
				s3="false";
			nums_values.put("s1", s1);
			nums_values.put("s2", s2);
			nums_values.put("s3", s3);
			nums.update("NUMTable", nums_values, "setup_acount_name = ?", new String[] { nameValue });
			nums.close();
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.egsmsnum);
			Intent intent = getIntent();
			passwdValue = intent.getStringExtra("passwd");
			phoneValue = intent.getStringExtra("phonenum");
			nameValue =intent.getStringExtra("name");
			selete21 = (Button)findViewById(R.id.egselete21);
			selete22 = (Button)findViewById(R.id.egselete22);
			selete23 = (Button)findViewById(R.id.egselete23);
			phone1 = (EditText)findViewById(R.id.egsms1);
			phone2 = (EditText)findViewById(R.id.egsms2);
			phone3 = (EditText)findViewById(R.id.egsms3);
			selete21.setOnClickListener(smsListener);
			selete22.setOnClickListener(smsListener);
			selete23.setOnClickListener(smsListener);
			cancel = (Button)findViewById(R.id.egsms_cancel);
			cancel.setOnClickListener(smsListener);
			SQLiteDatabase nums = wolfGuardhelper.getReadableDatabase();
			Cursor c_nums = nums.rawQuery("select * from NUMTable where setup_acount_name=?",
					new String[] { nameValue });
			// When several rows match, the last row's flags win.
			while (c_nums.moveToNext()) {
				s1 = c_nums.getString(c_nums.getColumnIndex("s1"));
				s2 = c_nums.getString(c_nums.getColumnIndex("s2"));
				s3 = c_nums.getString(c_nums.getColumnIndex("s3"));
			}
			c_nums.close();
			// A flag value other than "true" or "false" leaves that button's image unchanged.
			if(s1.equals("false"))
				selete21.setBackgroundResource(R.drawable.eg_tel_icon_normal);
			else if(s1.equals("true"))
				selete21.setBackgroundResource(R.drawable.eg_tel_icon_press);
			if(s2.equals("false"))
				selete22.setBackgroundResource(R.drawable.eg_tel_icon_normal);
			else if(s2.equals("true"))
				selete22.setBackgroundResource(R.drawable.eg_tel_icon_press);
			if(s3.equals("false"))
				selete23.setBackgroundResource(R.drawable.eg_tel_icon_normal);
			else if(s3.equals("true"))
				selete23.setBackgroundResource(R.drawable.eg_tel_icon_press);
			
			SQLiteDatabase wolfguard = wolfGuardhelper.getWritableDatabase();
			Cursor c = wolfguard.rawQuery("select * from WolfGuardTable where setup_acount_name=?",
					new String[] { nameValue });
			while (c.moveToNext()) {
				 ph1= c.getString(c.getColumnIndex("smsnum1"));
				 ph2= c.getString(c.getColumnIndex("smsnum2"));
				 ph3= c.getString(c.getColumnIndex("smsnum3"));
			}
			c.close();
			// Fills the fields from the stored numbers, whatever each slot's flag is.
			phone1.setText(ph1);
			phone2.setText(ph2);
			phone3.setText(ph3);
		}
		/**
		 * Registers the sendsms receivers for the sent and delivered broadcasts while the activity
		 * is started.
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
		 * Both receivers are unregistered together, and only when both are non-null.
		 */
		protected void onStop(){
			if (sms.getReceiver() != null &&sms.getsendMessage()!=null){
				unregisterReceiver(sms.getReceiver());
				unregisterReceiver(sms.getsendMessage());
			}
			super.onStop();
		}
}
