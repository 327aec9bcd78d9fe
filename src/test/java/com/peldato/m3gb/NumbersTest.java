/*
 * Exercises PhoneNumEG and SMSNumEG, whose numbered fields each have an on/off switch. A switch
 * tapped over an empty field only toasts. Over a number it turns on, shows the pressed icon and
 * sends "name#<code><slot>*<number>#"; tapped again, it empties the field and sends nothing.
 * Leaving the screen saves switched-on numbers to WolfGuardTable and each on/off flag to NUMTable,
 * and a reopened screen shows them.
 */
package com.peldato.m3gb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The phone number screen (six slots, codes 51..56) and the SMS number screen (three, 61..63). */
public class NumbersTest extends AppTest {
	private static final int[] PHONE_FIELDS = { R.id.egphone1, R.id.egphone2, R.id.egphone3, R.id.egphone4,
			R.id.egphone5, R.id.egphone6 };
	private static final int[] PHONE_SWITCHES = { R.id.egselete11, R.id.egselete12, R.id.egselete13,
			R.id.egselete14, R.id.egselete15, R.id.egselete16 };
	private static final int[] SMS_FIELDS = { R.id.egsms1, R.id.egsms2, R.id.egsms3 };
	private static final int[] SMS_SWITCHES = { R.id.egselete21, R.id.egselete22, R.id.egselete23 };

	@Before
	public void seed() {
		account("123456", "555", "123123");
		link();
	}

	private static Activity open(Class<? extends Activity> screen) {
		return start(screen, "name", "123456", "passwd", "123123", "phonenum", "555");
	}

	private static EditText field(Activity screen, int id) {
		return view(screen, id);
	}

	private static int background(Activity screen, int id) {
		// getCreatedFromResId gives the drawable resource the background came from, which tells
		// the pressed icon from the normal one.
		return shadowOf(view(screen, id).getBackground()).getCreatedFromResId();
	}

	/** Every slot: switched on with a number, then the same again, then back and reopened. */
	private void slotsAreSentSavedAndShownAgain(Class<? extends Activity> screen, int[] fields, int[] switches,
			int back, String code, String column, String flag) throws Exception {
		Activity numbers = open(screen);
		StringBuilder expected = new StringBuilder();
		for (int i = 0; i < fields.length; i++) {
			numbers.findViewById(switches[i]).performClick();
			assertEquals("Enter a number first", ShadowToast.getTextOfLatestToast());
			// Slot index i gets "55500" plus i, so index 1 holds "555001".
			field(numbers, fields[i]).setText("55500" + i);
			numbers.findViewById(switches[i]).performClick();
			assertEquals(R.drawable.eg_tel_icon_press, background(numbers, switches[i]));
			// For example, phone index 0 with code "5" adds "123456#51*555000#".
			expected.append("123456#").append(code).append(i + 1).append("*55500").append(i).append('#');
		}
		assertEquals(expected.toString(), sent());
		// Turning the first slot off clears its number and sends nothing.
		numbers.findViewById(switches[0]).performClick();
		assertEquals("", field(numbers, fields[0]).getText().toString());
		assertEquals(R.drawable.eg_tel_icon_normal, background(numbers, switches[0]));
		assertEquals("", sent());
		numbers.findViewById(back).performClick();
		assertTrue(numbers.isFinishing());
		// Appending the slot number builds column names such as phonenum1 and p1.
		assertEquals("", column("WolfGuardTable", column + 1, null));
		assertEquals("555001", column("WolfGuardTable", column + 2, null));
		assertEquals("false", column("NUMTable", flag + 1, null));
		assertEquals("true", column("NUMTable", flag + 2, null));

		numbers = open(screen);
		assertEquals("555001", field(numbers, fields[1]).getText().toString());
		assertEquals(R.drawable.eg_tel_icon_press, background(numbers, switches[1]));
		assertEquals(R.drawable.eg_tel_icon_normal, background(numbers, switches[0]));
	}

	@Test
	public void phoneNumbersAreSentSavedAndShownAgain() throws Exception {
		slotsAreSentSavedAndShownAgain(PhoneNumEG.class, PHONE_FIELDS, PHONE_SWITCHES, R.id.egphone_cancel, "5", "phonenum", "p");
	}

	@Test
	public void smsNumbersAreSentSavedAndShownAgain() throws Exception {
		slotsAreSentSavedAndShownAgain(SMSNumEG.class, SMS_FIELDS, SMS_SWITCHES, R.id.egsms_cancel, "6", "smsnum", "s");
	}

	/** A number typed but never switched on is not kept, and a switched-on slot emptied by hand is
	 * saved as off. */
	@Test
	public void onlySwitchedOnFilledSlotsAreKept() {
		// Each row holds the screen, field ids, switch ids, number column prefix and flag column
		// prefix.
		Object[][] screens = { { PhoneNumEG.class, PHONE_FIELDS, PHONE_SWITCHES, "phonenum", "p" },
				{ SMSNumEG.class, SMS_FIELDS, SMS_SWITCHES, "smsnum", "s" } };
		for (Object[] s : screens) {
			int[] fields = (int[]) s[1];
			Activity numbers = open((Class<? extends Activity>) s[0]);
			field(numbers, fields[0]).setText("555000");
			numbers.findViewById(((int[]) s[2])[0]).performClick();
			// Slot 1 is switched on and then emptied by hand, while slot 2 is filled but never
			// switched; the back press saves both as off and keeps no number for slot 2.
			field(numbers, fields[0]).setText("");
			field(numbers, fields[1]).setText("555001");
			numbers.onBackPressed();
			assertEquals("false", column("NUMTable", s[4] + "1", null));
			assertEquals("false", column("NUMTable", s[4] + "2", null));
			assertEquals("", column("WolfGuardTable", s[3] + "2", null));
		}
	}
}
