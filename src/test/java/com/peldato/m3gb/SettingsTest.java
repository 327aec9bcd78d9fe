/*
 * Opens SettingM3GBActivity with a live link for account 123456 and checks each control by the
 * bytes it writes. The two cipher dialogs accept only six characters, the four wheel dialogs send
 * the chosen value or slot, and the six toggles send their code with 1 or 0 and swap their
 * background. The two number buttons start PhoneNumEG and SMSNumEG with the account extras. Each
 * check drains the link with sent(), so expectations hold only that step's bytes.
 */
package com.peldato.m3gb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ToggleButton;

import kankan.wheel.widget.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings screen: cipher dialogs, wheel dialogs, switches and the number screens. */
public class SettingsTest extends AppTest {
	private Activity settings;

	@Before
	public void openSettings() {
		link();
		settings = start(SettingM3GBActivity.class, "name", "123456", "passwd", "123123", "phonenum", "555");
	}

	/** Opens a dialog from its settings button and returns it. */
	private Dialog open(int button) {
		settings.findViewById(button).performClick();
		// The dialog is taken as the latest shown, and the isShowing check catches a button that
		// opened nothing.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	@Test
	public void cipherDialogsSendOnlyASixCharacterCode() throws Exception {
		int[][] dialogs = { { R.id.setting_control_cipher, R.id.setting_concrol_cipher_txt, R.id.setting_concrol_cipher_save },
				{ R.id.setting_set_cipher, R.id.setting_set_cipher_txt, R.id.setting_set_cipher_save } };
		String[] toasts = { "concrol cipher length is not 6!", "set cipher length is not 6!" };
		for (int i = 0; i < 2; i++) {
			Dialog dialog = open(dialogs[i][0]);
			EditText code = dialog.findViewById(dialogs[i][1]);
			// Five characters give a toast and keep the dialog open, and nothing is sent.
			code.setText("12345");
			dialog.findViewById(dialogs[i][2]).performClick();
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
			assertTrue(dialog.isShowing());
			code.setText("654321");
			dialog.findViewById(dialogs[i][2]).performClick();
			assertFalse(dialog.isShowing());
		}
		// Only the two six-character saves reach the unit, code 71 and then 72, both under the
		// original name.
		assertEquals("123456#71#654321#123456#72#654321#", sent());
	}

	/** Each wheel dialog: its opening value, a drag to another one, Save or Delete, and Cancel. */
	@Test
	public void wheelDialogsSendTheChosenValue() throws Exception {
		// The columns are the settings button, wheel, save or delete button, cancel button,
		// opening item, item to drag to, and expected command.
		Object[][] dialogs = {
				{ R.id.setting_delay_deployment, R.id.m3gb_defwheel1, R.id.setting_delay_deployment_save,
						R.id.setting_delay_deployment_cancle, 3, 5, "123456#44#05#" },
				{ R.id.setting_delay_alert, R.id.m3gb_defwheel2, R.id.setting_delay_alert_save,
						R.id.setting_delay_alert_cancle, 3, 42, "123456#45#42#" },
				{ R.id.setting_delet_phone_num, R.id.m3gb_defwheel3, R.id.setting_delet_phone_num_delet,
						R.id.setting_delet_phone_num_cancle, 2, 5, "123456#56##" },
				{ R.id.setting_delet_sms_num, R.id.m3gb_defwheel4, R.id.setting_delet_sms_num_delet,
						R.id.setting_delet_sms_num_cancle, 0, 1, "123456#62##" } };
		// The slot wheels send item plus one after their code, so item 5 on the phone wheel gives
		// "56" and item 1 on the SMS wheel gives "62", with an empty value.
		for (Object[] d : dialogs) {
			Dialog dialog = open((Integer) d[0]);
			WheelView wheel = dialog.findViewById((Integer) d[1]);
			assertEquals(d[4], wheel.getCurrentItem());
			dragTo(wheel, (Integer) d[5]);
			dialog.findViewById((Integer) d[2]).performClick();
			assertFalse(dialog.isShowing());
			assertEquals(d[6], sent());

			dialog = open((Integer) d[0]);
			wheel = dialog.findViewById((Integer) d[1]);
			// A reopened dialog starts at the last saved item, and Cancel sends nothing.
			assertEquals(d[5], wheel.getCurrentItem());
			dialog.findViewById((Integer) d[3]).performClick();
			assertFalse(dialog.isShowing());
			assertEquals("", sent());
		}
	}

	@Test
	public void delaysGoOutAsTwoDigits() throws Exception {
		int[][] dialogs = { { R.id.setting_delay_deployment, R.id.m3gb_defwheel1, R.id.setting_delay_deployment_save },
				{ R.id.setting_delay_alert, R.id.m3gb_defwheel2, R.id.setting_delay_alert_save } };
		for (int[] d : dialogs) {
			// Each value is a wheel item; delays go out zero-padded to two digits, so 7 becomes
			// "07" and 0 becomes "00".
			for (int value : new int[] { 7, 12, 99, 0 }) {
				Dialog dialog = open(d[0]);
				dragTo(dialog.findViewById(d[1]), value);
				dialog.findViewById(d[2]).performClick();
			}
		}
		assertEquals("123456#44#07#123456#44#12#123456#44#99#123456#44#00#"
				+ "123456#45#07#123456#45#12#123456#45#99#123456#45#00#", sent());
	}

	@Test
	public void slotWheelsWrapRoundTheirSlots() throws Exception {
		Dialog dialog = open(R.id.setting_delet_phone_num);
		// Item 0 sends slot 1 and SMS item 2 sends slot 3, the ends of each slot range.
		dragTo(dialog.findViewById(R.id.m3gb_defwheel3), 0);
		dialog.findViewById(R.id.setting_delet_phone_num_delet).performClick();
		dialog = open(R.id.setting_delet_sms_num);
		dragTo(dialog.findViewById(R.id.m3gb_defwheel4), 2);
		dialog.findViewById(R.id.setting_delet_sms_num_delet).performClick();
		assertEquals("123456#51##123456#63##", sent());
	}

	@Test
	public void switchesSendTheirCodeAndSwapTheirBackground() throws Exception {
		Object[][] switches = {
				{ R.id.setting_sound_switch, "47", R.drawable.setting_sound_press, R.drawable.setting_sound_normal },
				{ R.id.setting_alert_sound_switch, "46", R.drawable.setting_alert_sound_press,
						R.drawable.setting_alert_sound_normal },
				{ R.id.setting_telecontroller_alert_switch, "92", R.drawable.setting_telecontroller_alert_press,
						R.drawable.setting_telecontroller_alert_normal },
				{ R.id.setting_deployment_message_switch, "43", R.drawable.setting_deployment_message_press,
						R.drawable.setting_deployment_message_normal },
				{ R.id.setting_phone_alert_switch, "15", R.drawable.setting_phone_alert_press,
						R.drawable.setting_phone_alert_normal },
				{ R.id.setting_message_alert_switch, "12", R.drawable.setting_message_alert_press,
						R.drawable.setting_message_alert_normal } };
		for (Object[] s : switches) {
			ToggleButton toggle = view(settings, (Integer) s[0]);
			// The first click turns the toggle on and the second turns it off, and each click
			// sends at once.
			toggle.performClick();
			assertEquals(s[2], shadowOf(toggle.getBackground()).getCreatedFromResId());
			assertEquals("123456#" + s[1] + "#1#", sent());
			toggle.performClick();
			assertEquals(s[3], shadowOf(toggle.getBackground()).getCreatedFromResId());
			assertEquals("123456#" + s[1] + "#0#", sent());
		}
	}

	@Test
	public void numberButtonsOpenTheirScreensWithTheAccount() {
		int[] buttons = { R.id.add_pone_num_eg, R.id.add_sms_num_eg };
		Class<?>[] screens = { PhoneNumEG.class, SMSNumEG.class };
		for (int i = 0; i < 2; i++) {
			settings.findViewById(buttons[i]).performClick();
			// Each button's intent is taken off the queue separately, so the second check cannot
			// see the first intent.
			android.content.Intent next = shadowOf(settings).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			assertEquals("123456", next.getStringExtra("name"));
			assertEquals("123123", next.getStringExtra("passwd"));
			assertEquals("555", next.getStringExtra("phonenum"));
		}
	}
}
