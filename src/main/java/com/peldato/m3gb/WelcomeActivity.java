package com.peldato.m3gb;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;

import com.peldato.bluetooth.BluetoothApp;
import com.peldato.bluetooth.BluetoothSelectActivity;

/**
 * Splash screen: after SPLASH_LENGTH it seeds the database, checks Bluetooth, opens the next
 * screen and then closes itself.
 */
public class WelcomeActivity extends Activity{

	
	/**
	 * Delay in milliseconds before the splash hands over; 2000 means two seconds.
	 */
	private final long SPLASH_LENGTH=2000;
	
	Handler handler=new Handler();
	
	/**
	 * Inserts one row into WolfGuardTable and one into NUMTable, each only while that table holds
	 * no row for the account yet. Both rows carry the same setup_acount_name value, "123456".
	 */
	private void sqlwrite(){
		WolfGuardHelper wolfGuardhelper=new WolfGuardHelper(WelcomeActivity.this, "M3GBWolfGuardDatabase", null, 1);
		SQLiteDatabase wolfguard=wolfGuardhelper.getWritableDatabase();
		ContentValues values=new ContentValues();
		
		values.put("setup_acount_name", "123456");
		values.put("setup_phone_number", "123456789");//手机自己的号码
		values.put("setup_passwd_number", "123123");
		
		if (DatabaseUtils.queryNumEntries(wolfguard, "WolfGuardTable", "setup_acount_name=?", new String[] { "123456" }) == 0)
			wolfguard.insert("WolfGuardTable", null, values);
		wolfguard.close();
		
		//save personal information
		SQLiteDatabase nums=wolfGuardhelper.getWritableDatabase();
		ContentValues numvalues=new ContentValues();
		
		numvalues.put("setup_acount_name", "123456");
		numvalues.put("p1","false");
		numvalues.put("p2","false");
		numvalues.put("p3","false");
		numvalues.put("p4","false");
		numvalues.put("p5","false");
		numvalues.put("p6","false");
		numvalues.put("s1","false");
		numvalues.put("s2","false");
		numvalues.put("s3","false");
		numvalues.put("s4","false");
		numvalues.put("s5","false");
		if (DatabaseUtils.queryNumEntries(nums, "NUMTable", "setup_acount_name=?", new String[] { "123456" }) == 0)
			nums.insert("NUMTable", null, numvalues);
		nums.close();
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.egwelcome);
		handler.postDelayed(new Runnable(){
			public void run(){
				sqlwrite();
				//查询手机是否支持蓝牙
				BluetoothApp.mBluetoothAdapter=BluetoothAdapter.getDefaultAdapter();
				// A null default adapter means the device has no Bluetooth. The flow then goes to
				// AcountEGActivity instead of the device picker.
				if(BluetoothApp.mBluetoothAdapter==null){
					AlertDialog alert=new AlertDialog.Builder(WelcomeActivity.this)
					.setMessage("This machine is not a Bluetooth device!")
					.setNegativeButton("Cancel", null)
					.create();
					// The accounts open, and the splash closes, once the user has read the warning.
					alert.setOnDismissListener(new DialogInterface.OnDismissListener(){
						public void onDismiss(DialogInterface dialog){
							Intent intent=new Intent(WelcomeActivity.this,AcountEGActivity.class);
							startActivity(intent);
							WelcomeActivity.this.finish();
						}
					});
					alert.show();
					return;
				}else{
					//没有打开蓝牙的话打开
					if(!BluetoothApp.mBluetoothAdapter.isEnabled()){
						// The enable request is only started, not waited for, so the state read
						// below is often still STATE_OFF. Any other state, such as
						// STATE_TURNING_ON, leaves localeBlueDevise unchanged.
						Intent openblue=new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
						startActivity(openblue);
					}
					//查询本地蓝牙设备开启或是关闭
					if(BluetoothApp.mBluetoothAdapter.getState()==
							BluetoothAdapter.STATE_OFF){
						BluetoothApp.localeBlueDevise=false;
					}else if(BluetoothApp.mBluetoothAdapter.getState()==
								BluetoothAdapter.STATE_ON){
						BluetoothApp.localeBlueDevise=true;
					}
					Intent blueintent=new Intent(WelcomeActivity.this,BluetoothSelectActivity.class);
					startActivity(blueintent);
				}
				
				// Reached once the device picker is started, so the splash never stays on the back stack.
				WelcomeActivity.this.finish();
			}
		}, SPLASH_LENGTH);
	}

	/**
	 * A splash left before SPLASH_LENGTH hands over nothing.
	 */
	@Override
	protected void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	
}
