/*
 * Edit screen for one account, run in one of two modes chosen by the "buttonvalue" extra: "1"
 * creates a new account, and "0" edits the account whose name, password and phone arrived as
 * extras. In create mode, save inserts a WolfGuardTable row and a NUMTable row keyed by the same
 * name. In edit mode, save compares each field with its original extra and updates the database
 * only for those that changed, sending an SMS for a name or password change. Back and a successful
 * save both return to AcountEGActivity and finish this screen.
 */
package com.peldato.m3gb;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.peldato.bluetooth.BluetoothApp;

public class AcountEditEGActivity extends Activity {

	sendsms sms = new sendsms(this);
	WolfGuardHelper wolfGuardhelper = new WolfGuardHelper(this, "M3GBWolfGuardDatabase", null, 1);
	private Button setup_button_bt;
	private EditText setup_name_et;
	private EditText setup_passwd_et;
	private EditText setup_phone_et;
	private Button setup_save_bt;


	@Override
	public void onBackPressed() {
		Intent backIntent = new Intent(AcountEditEGActivity.this, AcountEGActivity.class);
		startActivity(backIntent);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.egacountedit);

		setup_name_et = (EditText) findViewById(R.id.setup_name_et_eg);
		setup_phone_et = (EditText) findViewById(R.id.setup_phone_et_eg);
		setup_passwd_et = (EditText) findViewById(R.id.setup_passwd_et_eg);
		setup_button_bt = (Button) findViewById(R.id.setup_button_bt_eg);

		Intent intent = getIntent();
		final String nameValue = intent.getStringExtra("name");
		final String passwordValue = intent.getStringExtra("password");
		final String phonenum = intent.getStringExtra("phonenum");
		final String buttonvalues = intent.getStringExtra("buttonvalue");
		// In create mode these extras are absent, so the fields start empty.
		setup_name_et.setText(nameValue);
		setup_phone_et.setText(phonenum);
		setup_passwd_et.setText(passwordValue);

		setup_button_bt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// Both launch paths in AcountEGActivity set buttonvalue, so the equals checks below get a
		// non-null string; any value other than "0" or "1" leaves save with no listener.
		setup_save_bt = (Button) this.findViewById(R.id.setup_save_bt_eg);

		/********* New account ******************/
		if (buttonvalues.equals("1")) {
			setup_save_bt.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					String setup_acount_name = setup_name_et.getText().toString();
					String setup_phone_number = setup_phone_et.getText().toString();
					String setup_passwd_number = setup_passwd_et.getText().toString();
					// All three fields must be non-empty; otherwise save does nothing in this mode
					// and shows no message.
					if (setup_acount_name.length() != 0 && setup_phone_number.length() != 0 && setup_passwd_number.length() != 0) {
						SQLiteDatabase wolfguard = wolfGuardhelper.getWritableDatabase();
						ContentValues values = new ContentValues();
						values.put("setup_acount_name", setup_acount_name);
						values.put("setup_phone_number", setup_phone_number);
						values.put("setup_passwd_number", setup_passwd_number);
						wolfguard.insert("WolfGuardTable", null, values);
						wolfguard.close();

						// Adds the account's NUMTable row, keyed by name, with p1 to p6 and s1 to
						// s5 all "false"; the rename step in edit mode updates it by name so the
						// two rows stay linked.
						SQLiteDatabase nums = wolfGuardhelper.getWritableDatabase();
						ContentValues numvalues = new ContentValues();
						numvalues.put("setup_acount_name", setup_acount_name);
						numvalues.put("p1", "false");
						numvalues.put("p2", "false");
						numvalues.put("p3", "false");
						numvalues.put("p4", "false");
						numvalues.put("p5", "false");
						numvalues.put("p6", "false");
						numvalues.put("s1", "false");
						numvalues.put("s2", "false");
						numvalues.put("s3", "false");
						numvalues.put("s4", "false");
						numvalues.put("s5", "false");
						nums.insert("NUMTable", null, numvalues);
						nums.close();
						// The list screen queries the table again on start, so the new account
						// appears there.
						Intent intent = new Intent();
						intent.setClass(AcountEditEGActivity.this, AcountEGActivity.class);
						startActivity(intent);
						AcountEditEGActivity.this.finish();
					}
				}
			});
		}


		/************************************* Edit existing account *******************************************/
		if (buttonvalues.equals("0")) {
			setup_save_bt.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					// The comparisons below use the extras captured in onCreate, not the database.
					String setup_acount_name = setup_name_et.getText().toString();
					String setup_phone_number = setup_phone_et.getText().toString();
					String setup_passwd_number = setup_passwd_et.getText().toString();

					// The phone, name and password steps run in this order. Example: renaming
					// "alpha" to "beta" with a new password updates the phone where the name is
					// "alpha", renames "alpha" to "beta" in both tables, then updates the password
					// where the name is "beta".
					if (setup_acount_name.length() != 0 && setup_phone_number.length() != 0 && setup_passwd_number.length() != 0) {

						// / phone function ///
						if (!setup_phone_number.equals(phonenum)) {
							// The row is matched by its account name, which is still the old one
							// here, so other accounts with the same number keep theirs.
							SQLiteDatabase wolfguard = wolfGuardhelper.getWritableDatabase();
							ContentValues values = new ContentValues();
							values.put("setup_phone_number", setup_phone_number);
							wolfguard.update("WolfGuardTable", values, "setup_acount_name = ?",
									new String[] { nameValue });
							wolfguard.close();
						}

						// / user name function ///
						if (!setup_acount_name.equals(nameValue)) {
							// / auto send /////
							String sms_send_message_name = nameValue + "#71#" + setup_acount_name + "#";
							sms.sendSMS(setup_acount_name, sms_send_message_name);
							SQLiteDatabase wolfguard = wolfGuardhelper.getWritableDatabase();
							ContentValues values = new ContentValues();
							values.put("setup_acount_name", setup_acount_name);
							wolfguard.update("WolfGuardTable", values, "setup_acount_name = ?",
									new String[] { nameValue });
							// NUMTable is renamed as well, so its row keeps matching the account.
							wolfguard.update("NUMTable", values, "setup_acount_name = ?",
									new String[] { nameValue });
							wolfguard.close();
						}

						// / user password function ///
						if (!setup_passwd_number.equals(passwordValue)) {
							// / auto send /////
							String sms_send_message_passwd = setup_acount_name + "#72#" + setup_passwd_number + "#";
							sms.sendSMS(setup_acount_name, sms_send_message_passwd);
							SQLiteDatabase wolfguard = wolfGuardhelper.getWritableDatabase();
							ContentValues values = new ContentValues();
							values.put("setup_passwd_number", setup_passwd_number);
							// The row is matched by its account name, already renamed above, so
							// other accounts with the same password keep theirs.
							wolfguard.update("WolfGuardTable", values, "setup_acount_name = ?",
									new String[] { setup_acount_name });
							wolfguard.close();
						}
						Intent intent = new Intent();
						intent.setClass(AcountEditEGActivity.this, AcountEGActivity.class);
						startActivity(intent);
						AcountEditEGActivity.this.finish();
					} else {
						// Shown only in edit mode, and the screen stays open so the fields can be
						// filled in.
						Toast.makeText(BluetoothApp.cx, "The content cannot be empty!", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

}
