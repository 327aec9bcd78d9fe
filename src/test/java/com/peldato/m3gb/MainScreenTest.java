/*
 * Starts Wolfguard_main_M3GB with account 123456, password 123123 and phone 555. It checks that
 * the buttons write name-prefixed commands to the link, that commands are dropped when there is no
 * link, and that the settings screen gets the account and returns a new password through its
 * result. It also checks that back opens the device picker and that the SMS send and delivery
 * broadcasts toast only until the screen is paused and stopped.
 */
package com.peldato.m3gb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.peldato.bluetooth.BluetoothSelectActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** The main control screen, and the send status toasts that every command screen shows. */
public class MainScreenTest extends AppTest {

	private Activity main() {
		return start(Wolfguard_main_M3GB.class, "name", "123456", "passwd", "123123", "phonenum", "555");
	}

	@Test
	public void commandButtonsReachTheUnit() throws Exception {
		link();
		Activity main = main();
		int[] buttons = { R.id.wolfguard_lock_ib_eg, R.id.wolfguard_unlock_ib_eg, R.id.wolfguard_home_ib_eg,
				R.id.wolfguard_sos_ib_eg };
		for (int button : buttons) main.findViewById(button).performClick();
		// The four clicks give "123456#1#1#", "123456#1#0#", "123456#1#2#" and "123456#00#",
		// joined because sent() drains once.
		assertEquals("123456#1#1#123456#1#0#123456#1#2#123456#00#", sent());
	}

	@Test
	public void commandsWithoutALinkAreDropped() throws Exception {
		Activity main = main();
		// BluetoothApp.mybluesocket is still null here, so sendByte drops this command.
		main.findViewById(R.id.wolfguard_lock_ib_eg).performClick();
		link();
		main.findViewById(R.id.wolfguard_unlock_ib_eg).performClick();
		// Ending the input stream makes the link close itself; after state 0, write finds no
		// stream, so only the unlock command arrives.
		socket().getInputStreamFeeder().close();
		waitFor(() -> linkState == 0);
		main.findViewById(R.id.wolfguard_home_ib_eg).performClick();
		assertEquals("123456#1#0#", sent());
	}

	@Test
	public void setOpensTheSettingsWithThePasswordTheyHandBack() {
		Activity main = main();
		main.findViewById(R.id.wolfguard_set_ib_eg).performClick();
		IntentForResult set = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(SettingM3GBActivity.class.getName(), set.intent.getComponent().getClassName());
		assertEquals("123456", set.intent.getStringExtra("name"));
		assertEquals("123123", set.intent.getStringExtra("passwd"));
		assertEquals("555", set.intent.getStringExtra("phonenum"));

		Activity settings = Robolectric.buildActivity(SettingM3GBActivity.class, set.intent).setup().get();
		settings.findViewById(R.id.main_back_eg).performClick();
		assertTrue(settings.isFinishing());
		// The main screen is handed result 21 with a passwd extra of 999999, and its next settings
		// intent carries that password.
		assertEquals(21, shadowOf(settings).getResultCode());
		shadowOf(main).receiveResult(set.intent, 21, shadowOf(settings).getResultIntent().putExtra("passwd", "999999"));
		main.findViewById(R.id.wolfguard_set_ib_eg).performClick();
		assertEquals("999999", shadowOf(main).getNextStartedActivityForResult().intent.getStringExtra("passwd"));
	}

	@Test
	public void backOpensTheDevicePicker() {
		Activity main = main();
		main.findViewById(R.id.main_back_eg).performClick();
		assertTrue(main.isFinishing());
		assertEquals(BluetoothSelectActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void sendStatusToastsOnlyWhileTheScreenIsVisible() {
		// The screen is built without extras, because the status receivers need none.
		ActivityController<Wolfguard_main_M3GB> screen = Robolectric.buildActivity(Wolfguard_main_M3GB.class).setup();
		String[][] cases = { { "SENT_SMS_ACTION", "Command sent", "Command not sent" },
				{ "DELIVERED_SMS_ACTION", "Command delivered", "Command not delivered" } };
		for (String[] c : cases) {
			status(screen.get(), c[0], Activity.RESULT_OK);
			assertEquals(c[1], ShadowToast.getTextOfLatestToast());
			status(screen.get(), c[0], Activity.RESULT_CANCELED);
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}
		// After pause and stop, a status broadcast adds no toast.
		screen.pause().stop();
		int shown = ShadowToast.shownToastCount();
		status(screen.get(), "SENT_SMS_ACTION", Activity.RESULT_OK);
		assertEquals(shown, ShadowToast.shownToastCount());
	}

	private static void status(Activity screen, String action, int result) {
		// The ordered broadcast starts with the given result code, which the receiver reads to
		// choose between the two toasts.
		screen.sendOrderedBroadcast(new Intent(action), null, null, null, result, null, null);
		idle();
	}
}
