/*
 * Control screen for one account, whose name, password and target number arrive as Intent extras.
 * Each command button plays a key click and passes the account name plus a fixed command suffix to
 * sendsms, which writes those bytes to the Bluetooth socket. The settings button opens
 * SettingM3GBActivity with the same three values, and a result code of 21 brings back a new
 * password that later settings launches use. The two result receivers of sendsms are registered in
 * onStart and unregistered in onStop, so they listen only while the screen is visible.
 */
package com.peldato.m3gb;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.peldato.bluetooth.BluetoothSelectActivity;

public class Wolfguard_main_M3GB extends Activity {

	private Button ButtonLock;
	private Button ButtonUnlock;
	private Button ButtonHome;
	private Button ButtonSet;
	private Button MainBack;
	private Button ButtonSos;
	private SoundPool sp;
	private int music;
	
	private String nameValue;
	private String passwdValue;
	private String phoneNumValue;

	/**
	 * Built while the Activity is being constructed, with the Activity as the context that later
	 * shows its toasts.
	 */
	sendsms sms = new sendsms(this);

	// 按返回键时要做的操作
	@Override
	public void onBackPressed() {
		// Back returns to the device picker and finishes this screen, so the control screen is not
		// left under it.
		Intent backIntent = new Intent(Wolfguard_main_M3GB.this,
				BluetoothSelectActivity.class);
		startActivity(backIntent);
		this.finish();
	}

	// 接收返回的密码
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request code is not checked, and only result code 21 is read; a caller returning 21
		// must attach an Intent with extras, because a null data or bundle would throw here.
		if (21 == resultCode) {
			Bundle bundle = data.getExtras();
			passwdValue = bundle.getString("passwd");
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eg_wolfguard_main);
		Intent intent = getIntent();
		nameValue = intent.getStringExtra("name");
		passwdValue = intent.getStringExtra("passwd");
		phoneNumValue = intent.getStringExtra("phonenum");

		MainBack = (Button) findViewById(R.id.main_back_eg);
		ButtonLock = (Button) findViewById(R.id.wolfguard_lock_ib_eg);
		ButtonUnlock = (Button) findViewById(R.id.wolfguard_unlock_ib_eg);
		ButtonHome = (Button) findViewById(R.id.wolfguard_home_ib_eg);
		ButtonSet = (Button) findViewById(R.id.wolfguard_set_ib_eg);
		ButtonSos = (Button) findViewById(R.id.wolfguard_sos_ib_eg);
		
		// Up to 10 simultaneous streams on the system stream. load() decodes in the background, so
		// a tap before it finishes may play no sound.
		sp=new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
		music=sp.load(this, R.raw.key_sound, 1);

		MainBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();

			}
		});

		ButtonLock.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Left and right volume 1, priority 0, loop 0 (play once) and rate 1. For the name
				// "123456" the message is "123456#1#1#"; a missing name extra becomes "null#1#1#"
				// through Java string concatenation.
				sp.play(music, 1, 1, 0, 0, 1);
				sms.sendSMS(phoneNumValue, nameValue + "#1#1#");
			}
		});

		ButtonUnlock.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				sp.play(music, 1, 1, 0, 0, 1);
				sms.sendSMS(phoneNumValue, nameValue + "#1#0#");
			}
		});

		ButtonHome.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				sp.play(music, 1, 1, 0, 0, 1);
				sms.sendSMS(phoneNumValue, nameValue + "#1#2#");
			}
		});

		ButtonSet.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				sp.play(music, 1, 1, 0, 0, 1);
				Intent setIntent = new Intent(Wolfguard_main_M3GB.this,
						SettingM3GBActivity.class);
				setIntent.putExtra("passwd", passwdValue);
				setIntent.putExtra("name", nameValue);
				setIntent.putExtra("phonenum", phoneNumValue);
				// The request code is 201, and the password comes back through onActivityResult.
				startActivityForResult(setIntent, 201);
			}

		});

		ButtonSos.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				sp.play(music, 1, 1, 0, 0, 1);
				
				sms.sendSMS(phoneNumValue, nameValue + "#00#");
			}
		});
	}

	@Override
	protected void onStart() {
		// 向发送信息和接收信息的系统注册Receiver
		String SENT_SMS_ACTION = "SENT_SMS_ACTION";
		String DELIVERED_SMS_ACTION = "DELIVERED_SMS_ACTION";
		IntentFilter mFilter01 = new IntentFilter(SENT_SMS_ACTION);
		// The action strings here must match the ones declared in sendsms.
		registerReceiver(sms.getReceiver(), mFilter01);
		IntentFilter mFilter011 = new IntentFilter(DELIVERED_SMS_ACTION);
		registerReceiver(sms.getsendMessage(), mFilter011);
		super.onStart();
	}

	@Override
	protected void onStop() {
		// 向发送信息和接收信息的系统注销Receiver
		if (sms.getReceiver() != null && sms.getsendMessage() != null) {
			// Both receivers are assigned in the sendsms constructor, so this check passes and
			// both registrations from onStart are undone.
			unregisterReceiver(sms.getReceiver());
			unregisterReceiver(sms.getsendMessage());
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// The sound pool lives as long as this screen.
		sp.release();
		super.onDestroy();
	}
}
