/*
 * Seeds accounts with AppTest.account(), opens the accounts list and checks each button. Rows show
 * the operate and program ciphers, and a tap highlights a row and makes it the one the buttons act
 * on. Choose opens the main screen with that account and writes the start string to the link.
 * Delete removes the row, and Edit, New and Back open their screens with the expected extras.
 */
package com.peldato.m3gb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

/** The accounts list: choose, delete, edit, new and back. */
public class AccountsTest extends AppTest {

	private static Activity list() {
		return start(AcountEGActivity.class);
	}

	private static void tapRow(Activity list, int position) {
		// performItemClick runs the item listener, and idle() then runs whatever the listener
		// posted to the main looper, so the highlight can be read.
		shadowOf((ListView) view(list, R.id.add_acount_list_eg)).performItemClick(position);
		idle();
	}

	private static void tap(Activity list, int button) {
		list.findViewById(button).performClick();
	}

	@Test
	public void rowsShowTheStoredAccountsAndATapHighlightsOne() {
		account("111111", "555", "222222");
		account("333333", "556", "444444");
		Activity list = list();
		// While rows exist, the create hint is hidden and Choose is shown.
		assertEquals(View.INVISIBLE, view(list, R.id.add_create_tv_eg).getVisibility());
		assertEquals(View.VISIBLE, view(list, R.id.add_acount_choice_bt_eg).getVisibility());
		ListView rows = view(list, R.id.add_acount_list_eg);
		View second = rows.getChildAt(1);
		assertEquals("Operate cipher：333333",
				((TextView) second.findViewById(R.id.eglistnameView)).getText().toString());
		assertEquals("Program cipher：444444",
				((TextView) second.findViewById(R.id.eglistpasswordView)).getText().toString());
		tapRow(list, 1);
		// The selected row is painted #00CCFF and every other row transparent.
		assertEquals(Color.parseColor("#00CCFF"), ((ColorDrawable) rows.getChildAt(1).getBackground()).getColor());
		assertEquals(Color.TRANSPARENT, ((ColorDrawable) rows.getChildAt(0).getBackground()).getColor());
	}

	@Test
	public void chooseOpensTheMainScreenAndSendsTheStartCommand() throws Exception {
		account("111111", "555", "222222");
		link();
		Activity list = list();
		// With no row tapped (resetApp leaves selectedPosition at -1), Choose sends nothing.
		tap(list, R.id.add_acount_choice_bt_eg);
		assertEquals("", sent());
		tapRow(list, 0);
		tap(list, R.id.add_acount_choice_bt_eg);
		assertTrue(list.isFinishing());
		Activity main = follow(list);
		assertTrue(main instanceof Wolfguard_main_M3GB);
		assertEquals("111111", main.getIntent().getStringExtra("name"));
		assertEquals("222222", main.getIntent().getStringExtra("passwd"));
		assertEquals("555", main.getIntent().getStringExtra("phonenum"));
		assertEquals("SIMCOMSPPFORAPP", sent());
	}

	@Test
	public void deleteRemovesTheAccountAndWrapsToTheFirstRowAfterTheLast() {
		account("1", "5", "2");
		account("3", "6", "4");
		account("5", "7", "6");
		Activity list = list();
		// Deleting the last row (index 2) leaves "1|3", and the selection wraps to row 0, so
		// Choose then hands over "1".
		tapRow(list, 2);
		tap(list, R.id.add_acount_delete_bt_eg);
		assertEquals("1|3", column("WolfGuardTable", "setup_acount_name", null));
		tap(list, R.id.add_acount_choice_bt_eg);
		assertEquals("1", shadowOf(list).getNextStartedActivity().getStringExtra("name"));
		// This deletes the now-selected "1" and leaves "3"; the hint stays hidden while any row
		// remains.
		tap(list, R.id.add_acount_delete_bt_eg);
		assertEquals("3", column("WolfGuardTable", "setup_acount_name", null));
		assertEquals(View.INVISIBLE, view(list, R.id.add_create_tv_eg).getVisibility());
		// The last delete empties the table, and the create hint appears.
		tap(list, R.id.add_acount_delete_bt_eg);
		assertEquals("", column("WolfGuardTable", "setup_acount_name", null));
		assertEquals(View.VISIBLE, view(list, R.id.add_create_tv_eg).getVisibility());
	}

	@Test
	public void editNewAndBackOpenTheirScreens() {
		account("111111", "555", "222222");
		Activity list = list();
		tapRow(list, 0);
		tap(list, R.id.add_acount_edit_bt_eg);
		Activity edit = follow(list);
		assertTrue(edit instanceof AcountEditEGActivity);
		// "0" is edit mode and "1" is new mode, as AccountEditTest uses them.
		assertEquals("0", edit.getIntent().getStringExtra("buttonvalue"));
		assertEquals("222222", edit.getIntent().getStringExtra("password"));

		// A fresh list for each button means each follow() sees only that button's intent.
		list = list();
		tap(list, R.id.add_acount_new_bt_eg);
		assertEquals("1", follow(list).getIntent().getStringExtra("buttonvalue"));

		list = list();
		tap(list, R.id.add_account_bt_eg);
		// Back finishes the list as well as opening WelcomeActivity.
		assertTrue(list.isFinishing());
		assertTrue(follow(list) instanceof WelcomeActivity);
	}
}
