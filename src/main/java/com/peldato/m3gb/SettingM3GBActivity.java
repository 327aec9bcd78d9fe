/*
 * A settings screen that turns taps, wheel picks and typed codes into short command texts and
 * passes each to sms.sendSMS, addressed to phoneValue. Every text starts with nameValue followed
 * by a "#code#value#" tail; for example, switching a toggle on or off sends a "1" or "0" value.
 * onCreate reads the name, password and number from the launching intent, reads one database
 * column for that name, and wires every button and toggle. The wheel dialogs keep their last
 * choice in fields that live as long as the activity. onStart registers the two receivers supplied
 * by sms, and onStop unregisters them.
 */
package com.peldato.m3gb;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.peldato.bluetooth.BluetoothApp;

import kankan.wheel.widget.NumericWheelAdapter;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

public class SettingM3GBActivity extends Activity {
	private Button main_back_eg;
	private ToggleButton setting_phone_alert_switch;
	private ToggleButton setting_message_alert_switch;
	private ToggleButton setting_sound_switch;
	private ToggleButton setting_alert_sound_switch;
	private ToggleButton setting_telecontroller_alert_switch;
	private ToggleButton setting_deployment_message_switch;

	private Button setting_delay_deployment;
	private Button setting_delay_alert;
	private Button setting_control_cipher;
	private Button setting_set_cipher;
	private Button add_pone_num;
	private Button add_sms_num;
	private Button setting_delet_phone_num;
	private Button setting_delet_sms_num;

	/**
	 * Filled from the launching intent in onCreate. If an extra is absent the field stays null,
	 * and string concatenation then writes the word "null" into every command text.
	 */
	private String nameValue;
	private String passwdValue;
	private String phoneValue;
	/**
	 * Holds the "cusmes" column of the last matching row read in onCreate; stays null when no row
	 * matches.
	 */
	private String cusmes;

	/**
	 * Reassigned each time a dialog opens, so it holds no state between dialogs.
	 */
	private LayoutInflater mInflater;
	/**
	 * Built with this activity during field initialisation. The same instance sends every command
	 * and supplies both receivers registered in onStart.
	 */
	sendsms sms = new sendsms(this);
	/**
	 * Opens the database named "M3GBWolfGuardDatabase" at version 1; onCreate uses it once and
	 * closes it.
	 */
	WolfGuardHelper wolfGuardhelper = new WolfGuardHelper(this, "M3GBWolfGuardDatabase", null, 1);

	/**
	 * Each toast is created on the first invalid entry and reused after that, so repeated errors
	 * update one toast with setText instead of making new ones.
	 */
	private Toast concrolToast;
	private Toast setToast;

	/**
	 * These hold the last wheel choices for as long as this activity instance lives.
	 * deploymentDelay and alertDelay are wheel indexes, and phoneSlot and smsSlot are 1-based slot
	 * numbers.
	 */
	private int deploymentDelay = 3;
	private int alertDelay = 3;
	/**
	 * With the default of 3, the phone wheel first shows index 2, its third entry; smsSlot 1 shows
	 * index 0.
	 */
	private int phoneSlot = 3;// default is 3th
	private int smsSlot = 1;// default is 1th

	/**
	 * Opens a cyclic 0–99 wheel dialog and sends the chosen delay only on Save. Cancel sends
	 * nothing, but deploymentDelay keeps whatever the wheel was scrolled to, so the next opening
	 * starts from that value.
	 */
	private void DeploymentDelayDialog() {
		mInflater = LayoutInflater.from(this);
		View mView1 = mInflater.inflate(R.layout.setting_delay_deployment, null);
		final WheelView secondsWheel1 = (WheelView) mView1
				.findViewById(R.id.m3gb_defwheel1);
		// The "%02d" format labels items 00 to 99, so item i shows the number i.
		secondsWheel1.setAdapter(new NumericWheelAdapter(0, 99, "%02d"));
		secondsWheel1.setVisibleItems(4);
		secondsWheel1.setCyclic(true);
		secondsWheel1.setCurrentItem(deploymentDelay);
		OnWheelScrollListener scrollListener1 = new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {
			}

			// The field changes only when a scroll finishes, so a dialog that is never scrolled
			// leaves the previous value in place.
			public void onScrollingFinished(WheelView wheel) {
				deploymentDelay = secondsWheel1.getCurrentItem();
			}
		};
		secondsWheel1.addScrollingListener(scrollListener1);

		final Dialog alertDialog = new AlertDialog.Builder(SettingM3GBActivity.this)
				.setView(mView1).create();
		alertDialog.show();
		mView1.findViewById(R.id.setting_delay_deployment_cancle).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						alertDialog.dismiss();
					}
				});
		mView1.findViewById(R.id.setting_delay_deployment_save).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// deploymentDelay is the wheel index, and it equals the shown number
						// because the adapter starts at 0. Values below 10 get a leading zero so
						// the code is always two digits. For example, 7 sends name + "#44#07#"
						// and 42 sends name + "#44#42#".
						if (deploymentDelay >= 0 && deploymentDelay <= 9) {
							sms.sendSMS(phoneValue, nameValue + "#44#0" + deploymentDelay + "#");
							Log.v("sms", Integer.toString(deploymentDelay));
						}
						// The two ranges do not overlap. A value outside 0–99 would send nothing,
						// yet the dialog still closes.
						if (deploymentDelay > 9 && deploymentDelay <= 99) {
							sms.sendSMS(phoneValue, nameValue + "#44#" + deploymentDelay + "#");
							Log.v("sms", Integer.toString(deploymentDelay));
						}
						alertDialog.dismiss();
					}
				});
	}

	/**
	 * Same flow as DeploymentDelayDialog, but it sends the "#45#" command and reads alertDelay.
	 */
	private void AlertDelayDialog() {
		mInflater = LayoutInflater.from(this);
		View mView2 = mInflater.inflate(R.layout.setting_delay_alert, null);
		final WheelView secondsWheel2 = (WheelView) mView2
				.findViewById(R.id.m3gb_defwheel2);
		secondsWheel2.setAdapter(new NumericWheelAdapter(0, 99, "%02d"));
		secondsWheel2.setVisibleItems(4);
		secondsWheel2.setCyclic(true);
		// The wheel covers 0 to 99, and the index equals the shown value. The field keeps its
		// value between openings, like deploymentDelay.
		secondsWheel2.setCurrentItem(alertDelay);
		OnWheelScrollListener scrollListener2 = new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {
			}

			public void onScrollingFinished(WheelView wheel) {
				alertDelay = secondsWheel2.getCurrentItem();
			}
		};
		secondsWheel2.addScrollingListener(scrollListener2);

		final Dialog alertDialog = new AlertDialog.Builder(SettingM3GBActivity.this)
				.setView(mView2).create();
		alertDialog.show();
		mView2.findViewById(R.id.setting_delay_alert_cancle).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						alertDialog.dismiss();
					}
				});
		mView2.findViewById(R.id.setting_delay_alert_save).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Same two-digit padding as the deployment delay: 5 sends name + "#45#05#"
						// and 30 sends name + "#45#30#".
						if (alertDelay >= 0 && alertDelay <= 9) {
							sms.sendSMS(phoneValue, nameValue + "#45#0" + alertDelay + "#");
							Log.v("sms", Integer.toString(alertDelay));
						}
						if (alertDelay > 9 && alertDelay <= 99) {
							sms.sendSMS(phoneValue, nameValue + "#45#" + alertDelay + "#");
							Log.v("sms", Integer.toString(alertDelay));
						}
						alertDialog.dismiss();
					}
				});
	}

	/**
	 * Lets the user choose slot 1 to 6 on a cyclic wheel; Delete sends name + "#5" + slot + "##".
	 * The wheel index runs 0–5 and the slot runs 1–6, so the code converts by one in each
	 * direction.
	 */
	private void DeletPhoneNumDialog() {
		mInflater = LayoutInflater.from(this);
		View mView = mInflater.inflate(R.layout.setting_delet_phone_num, null);
		final WheelView slotWheel = (WheelView) mView.findViewById(R.id.m3gb_defwheel3);
		slotWheel.setAdapter(new NumericWheelAdapter(1, 6));
		slotWheel.setVisibleItems(5);
		slotWheel.setCyclic(true);
		// Converts the 1-based slot to a wheel index: phoneSlot 3 becomes index 2, which shows 3.
		slotWheel.setCurrentItem(phoneSlot - 1);
		OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {
			}

			public void onScrollingFinished(WheelView wheel) {
				// Index 5, the last item, becomes slot 6.
				phoneSlot = slotWheel.getCurrentItem() + 1;
			}
		};
		slotWheel.addScrollingListener(scrollListener);

		final Dialog alertDialog = new AlertDialog.Builder(SettingM3GBActivity.this)
				.setView(mView).create();
		alertDialog.show();
		mView.findViewById(R.id.setting_delet_phone_num_cancle).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						alertDialog.dismiss();
					}
				});
		mView.findViewById(R.id.setting_delet_phone_num_delet).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (phoneSlot >= 1 && phoneSlot <= 6) {
							// The slot digit is joined directly onto the 5, so slot 4 sends name +
							// "#54##".
							sms.sendSMS(phoneValue, nameValue + "#5" + phoneSlot + "##");
							Log.v("sms", Integer.toString(phoneSlot));
						}
						alertDialog.dismiss();
					}
				});
	}

	/**
	 * Same as DeletPhoneNumDialog with three slots: the wheel shows 1–3, all three visible at
	 * once, and Delete sends name + "#6" + slot + "##".
	 */
	private void DeletSmsNumDialog() {
		mInflater = LayoutInflater.from(this);
		View mView = mInflater.inflate(R.layout.setting_delet_sms_num, null);
		final WheelView slotWheel = (WheelView) mView.findViewById(R.id.m3gb_defwheel4);
		slotWheel.setAdapter(new NumericWheelAdapter(1, 3));
		slotWheel.setVisibleItems(3);
		slotWheel.setCyclic(true);
		slotWheel.setCurrentItem(smsSlot - 1);
		OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {
			}

			public void onScrollingFinished(WheelView wheel) {
				smsSlot = slotWheel.getCurrentItem() + 1;
			}
		};
		slotWheel.addScrollingListener(scrollListener);

		final Dialog alertDialog = new AlertDialog.Builder(SettingM3GBActivity.this)
				.setView(mView).create();
		alertDialog.show();
		mView.findViewById(R.id.setting_delet_sms_num_cancle).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						alertDialog.dismiss();
					}
				});
		mView.findViewById(R.id.setting_delet_sms_num_delet).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (smsSlot >= 1 && smsSlot <= 3) {
							// Slot 2 sends name + "#62##".
							sms.sendSMS(phoneValue, nameValue + "#6" + smsSlot + "##");
							Log.v("sms", Integer.toString(smsSlot));
						}
						alertDialog.dismiss();
					}
				});
	}

	/**
	 * Text-entry dialog for a six-character code. Save checks only the length, so any six
	 * characters pass. A valid entry sends name + "#71#" + text + "#" and closes the dialog. Any
	 * other length shows a toast and leaves the dialog open for correction.
	 */
	private void ControlCipherDialog() {
		mInflater = LayoutInflater.from(this);
		View mView = mInflater.inflate(R.layout.setting_control_cipher, null);

		final Dialog alertDialog = new AlertDialog.Builder(SettingM3GBActivity.this)
				.setView(mView).create();
		alertDialog.show();
		mView.findViewById(R.id.setting_concrol_cipher_cancle).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						alertDialog.dismiss();
					}
				});
		final EditText set_cipher_text = (EditText) mView
				.findViewById(R.id.setting_concrol_cipher_txt);

		mView.findViewById(R.id.setting_concrol_cipher_save).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						String concrol_cipher = set_cipher_text.getText().toString();
						// "123456" passes and sends name + "#71#123456#"; "12345" or an empty
						// field gives the toast.
						if (concrol_cipher.length() != 6) {
							if (concrolToast != null)
								concrolToast.setText("concrol cipher length is not 6!");
							else
								concrolToast = Toast.makeText(BluetoothApp.cx,
										"concrol cipher length is not 6!",
										Toast.LENGTH_SHORT);
							concrolToast.show();
						} else {
							sms.sendSMS(phoneValue, nameValue + "#71#" + concrol_cipher
									+ "#");
							alertDialog.dismiss();
						}
					}

				});

	}

	/**
	 * Same flow as ControlCipherDialog, but it sends the "#72#" command and reports errors through
	 * setToast.
	 */
	private void SetCipherDialog() {
		mInflater = LayoutInflater.from(this);
		View mView = mInflater.inflate(R.layout.setting_set_cipher, null);

		final Dialog alertDialog = new AlertDialog.Builder(SettingM3GBActivity.this)
				.setView(mView).create();
		alertDialog.show();
		mView.findViewById(R.id.setting_set_cipher_cancle).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						alertDialog.dismiss();
					}
				});
		final EditText set_cipher_text = (EditText) mView
				.findViewById(R.id.setting_set_cipher_txt);

		mView.findViewById(R.id.setting_set_cipher_save).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						String set_cipher = set_cipher_text.getText().toString();
						// Only an exact length of 6 sends; for example "abcdef" sends name +
						// "#72#abcdef#".
						if (set_cipher.length() != 6) {
							if (setToast != null)
								setToast.setText("set cipher length is not 6!");
							else
								setToast = Toast.makeText(BluetoothApp.cx,
										"set cipher length is not 6!", Toast.LENGTH_SHORT);
							setToast.show();
						} else {
							sms.sendSMS(phoneValue, nameValue + "#72#" + set_cipher + "#");
							alertDialog.dismiss();
						}
					}

				});

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.egsetting);
		Intent intent = getIntent();
		// All three extras are read before anything else uses them. The query, the dialogs and the
		// child activities all depend on them.
		nameValue = intent.getStringExtra("name");
		passwdValue = intent.getStringExtra("passwd");
		phoneValue = intent.getStringExtra("phonenum");

		// The cursor and the database handle are closed right after reading.
		SQLiteDatabase wolfguard = wolfGuardhelper.getWritableDatabase();
		// nameValue is passed as a bound argument instead of being joined into the SQL text.
		Cursor c = wolfguard.rawQuery("select * from WolfGuardTable where setup_acount_name=?",
				new String[] { nameValue});
		// Each later row overwrites cusmes, so only the last matching row's value remains.
		while (c.moveToNext()) {
			cusmes = c.getString(c.getColumnIndex("cusmes"));
		}
		c.close();
		wolfguard.close();

		main_back_eg = (Button) findViewById(R.id.main_back_eg);
		// Back returns result code 21 with the password extra, then finishes the activity.
		main_back_eg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent Set_pw = new Intent();
				Set_pw.putExtra("passwd", passwdValue);
				SettingM3GBActivity.this.setResult(21, Set_pw);
				SettingM3GBActivity.this.finish();
			}
		});

		setting_control_cipher = (Button) findViewById(R.id.setting_control_cipher);
		setting_control_cipher.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ControlCipherDialog();
			}
		});

		setting_set_cipher = (Button) findViewById(R.id.setting_set_cipher);
		setting_set_cipher.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SetCipherDialog();
			}
		});

		add_pone_num = (Button) findViewById(R.id.add_pone_num_eg);
		add_pone_num.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes on the same three extras this activity received and does not wait for a
				// result.
				Intent phoneIntent = new Intent(SettingM3GBActivity.this,
						PhoneNumEG.class);
				phoneIntent.putExtra("passwd", passwdValue);
				phoneIntent.putExtra("name", nameValue);
				phoneIntent.putExtra("phonenum", phoneValue);
				SettingM3GBActivity.this.startActivity(phoneIntent);
			}
		});

		// Same pattern as the phone-number button, but it starts SMSNumEG.
		add_sms_num = (Button) findViewById(R.id.add_sms_num_eg);
		add_sms_num.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent phoneIntent = new Intent(SettingM3GBActivity.this, SMSNumEG.class);
				phoneIntent.putExtra("passwd", passwdValue);
				phoneIntent.putExtra("name", nameValue);
				phoneIntent.putExtra("phonenum", phoneValue);
				SettingM3GBActivity.this.startActivity(phoneIntent);
			}
		});

		setting_delet_phone_num = (Button) findViewById(R.id.setting_delet_phone_num);
		setting_delet_phone_num.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DeletPhoneNumDialog();
			}
		});

		setting_delet_sms_num = (Button) findViewById(R.id.setting_delet_sms_num);
		setting_delet_sms_num.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DeletSmsNumDialog();
			}
		});

		setting_delay_deployment = (Button) findViewById(R.id.setting_delay_deployment);
		setting_delay_deployment.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				DeploymentDelayDialog();
			}
		});

		setting_delay_alert = (Button) findViewById(R.id.setting_delay_alert);
		setting_delay_alert.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDelayDialog();
			}
		});

		// onCreate never sets the toggles' starting state, so nothing is sent until the user
		// changes one.
		setting_sound_switch = (ToggleButton) findViewById(R.id.setting_sound_switch);
		setting_sound_switch
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Setting the state the button already has does not fire this listener
						// again, because CompoundButton calls it only on a real change. Each
						// change sends one text: on sends name + "#47#1#" and off sends name +
						// "#47#0#". It also swaps the background between the press and normal
						// drawables.
						setting_sound_switch.setChecked(isChecked);
						if (isChecked) {
							sms.sendSMS(phoneValue, nameValue + "#47#1#");
							setting_sound_switch
									.setBackgroundDrawable(getResources()
											.getDrawable(
													R.drawable.setting_sound_press));
						} else {
							sms.sendSMS(phoneValue, nameValue + "#47#0#");
							setting_sound_switch
									.setBackgroundDrawable(getResources()
											.getDrawable(
													R.drawable.setting_sound_normal));
						}
					}

				});

		// Same pattern with the "#46#" command and the alert-sound drawables.
		setting_alert_sound_switch = (ToggleButton) findViewById(R.id.setting_alert_sound_switch);
		setting_alert_sound_switch
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						setting_alert_sound_switch.setChecked(isChecked);
						if (isChecked) {
							sms.sendSMS(phoneValue, nameValue + "#46#1#");
							setting_alert_sound_switch
									.setBackgroundDrawable(getResources()
											.getDrawable(
													R.drawable.setting_alert_sound_press));
						} else {
							sms.sendSMS(phoneValue, nameValue + "#46#0#");
							setting_alert_sound_switch
									.setBackgroundDrawable(getResources()
											.getDrawable(
													R.drawable.setting_alert_sound_normal));
						}
					}

				});

		// Same pattern with the "#92#" command.
		setting_telecontroller_alert_switch = (ToggleButton) findViewById(R.id.setting_telecontroller_alert_switch);
		setting_telecontroller_alert_switch
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						setting_telecontroller_alert_switch.setChecked(isChecked);
						if (isChecked) {
							sms.sendSMS(phoneValue, nameValue + "#92#1#");
							setting_telecontroller_alert_switch
									.setBackgroundDrawable(getResources()
											.getDrawable(
													R.drawable.setting_telecontroller_alert_press));
						} else {
							sms.sendSMS(phoneValue, nameValue + "#92#0#");
							setting_telecontroller_alert_switch
									.setBackgroundDrawable(getResources()
											.getDrawable(
													R.drawable.setting_telecontroller_alert_normal));
						}
					}

				});

		// Same pattern with the "#43#" command.
		setting_deployment_message_switch = (ToggleButton) findViewById(R.id.setting_deployment_message_switch);
		setting_deployment_message_switch
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						setting_deployment_message_switch.setChecked(isChecked);
						if (isChecked) {
							sms.sendSMS(phoneValue, nameValue + "#43#1#");
							setting_deployment_message_switch
									.setBackgroundDrawable(getResources()
											.getDrawable(
													R.drawable.setting_deployment_message_press));
						} else {
							sms.sendSMS(phoneValue, nameValue + "#43#0#");
							setting_deployment_message_switch
									.setBackgroundDrawable(getResources()
											.getDrawable(
													R.drawable.setting_deployment_message_normal));
						}

					}

				});

		// Same pattern with the "#15#" command.
		setting_phone_alert_switch = (ToggleButton) findViewById(R.id.setting_phone_alert_switch);
		setting_phone_alert_switch
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						setting_phone_alert_switch.setChecked(isChecked);
						if (isChecked) {
							sms.sendSMS(phoneValue, nameValue + "#15#1#");
							setting_phone_alert_switch
									.setBackgroundDrawable(getResources()
											.getDrawable(
													R.drawable.setting_phone_alert_press));
						} else {
							sms.sendSMS(phoneValue, nameValue + "#15#0#");
							setting_phone_alert_switch
									.setBackgroundDrawable(getResources()
											.getDrawable(
													R.drawable.setting_phone_alert_normal));
						}
					}
				});

		// Same pattern with the "#12#" command.
		setting_message_alert_switch = (ToggleButton) findViewById(R.id.setting_message_alert_switch);
		setting_message_alert_switch
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						setting_message_alert_switch.setChecked(isChecked);
						if (isChecked) {
							sms.sendSMS(phoneValue, nameValue + "#12#1#");
							setting_message_alert_switch
									.setBackgroundDrawable(getResources()
											.getDrawable(
													R.drawable.setting_message_alert_press));
						} else {
							sms.sendSMS(phoneValue, nameValue + "#12#0#");
							setting_message_alert_switch
									.setBackgroundDrawable(getResources()
											.getDrawable(
													R.drawable.setting_message_alert_normal));
						}
					}

				});
	}

	@Override
	protected void onStart() {
		// Both receivers are registered on every onStart and removed in onStop, so they listen
		// only while the activity is started. Each filter matches only intents whose action is
		// exactly one of these strings.
		String SENT_SMS_ACTION = "SENT_SMS_ACTION";
		String DELIVERED_SMS_ACTION = "DELIVERED_SMS_ACTION";
		registerReceiver(sms.getReceiver(), new IntentFilter(SENT_SMS_ACTION));
		// The object from getsendMessage listens for DELIVERED_SMS_ACTION, and the object from
		// getReceiver listens for SENT_SMS_ACTION.
		registerReceiver(sms.getsendMessage(), new IntentFilter(DELIVERED_SMS_ACTION));
		super.onStart();
	}

	@Override
	protected void onStop() {
		/* 取消监听短信的发送状态 */
		if (sms.getReceiver() != null && sms.getsendMessage() != null) {
			// Both receivers are removed together, and only when sms returns a non-null object for
			// each, matching the pair registered in onStart.
			unregisterReceiver(sms.getReceiver());
			unregisterReceiver(sms.getsendMessage());

		}
		super.onStop();
	}
}
