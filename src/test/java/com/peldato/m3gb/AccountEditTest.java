/*
 * Drives the account editor through its save button and checks the database rows and, in edit
 * mode, the bytes written to the link. New mode ("1") stores nothing until name, phone and
 * password are all filled, then adds a WolfGuardTable row and a NUMTable row whose flags start
 * "false". Edit mode ("0") rewrites the row of the account named in the extras and sends the
 * cipher commands.
 */
package com.peldato.m3gb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The account editor in its two modes, new ("1") and edit ("0"). */
public class AccountEditTest extends AppTest {

	/**
	 * Each call is one save attempt: the three fields are set, then save is clicked.
	 */
	private static void fill(Activity edit, String name, String phone, String passwd) {
		((EditText) view(edit, R.id.setup_name_et_eg)).setText(name);
		((EditText) view(edit, R.id.setup_phone_et_eg)).setText(phone);
		((EditText) view(edit, R.id.setup_passwd_et_eg)).setText(passwd);
		edit.findViewById(R.id.setup_save_bt_eg).performClick();
	}

	@Test
	public void newAccountIsStoredOnlyWithAllThreeFields() {
		Activity edit = start(AcountEditEGActivity.class, "buttonvalue", "1");
		// With an empty phone the screen stays open and no row is written; column() returns "" for
		// no rows.
		fill(edit, "654321", "", "112233");
		assertFalse(edit.isFinishing());
		assertEquals("", column("WolfGuardTable", "setup_acount_name", null));

		fill(edit, "654321", "555", "112233");
		assertEquals("555", column("WolfGuardTable", "setup_phone_number", "setup_acount_name=?", "654321"));
		assertEquals("112233", column("WolfGuardTable", "setup_passwd_number", null));
		assertEquals("false", column("NUMTable", "s5", "setup_acount_name=?", "654321"));
		assertTrue(edit.isFinishing());
		assertTrue(follow(edit) instanceof AcountEGActivity);
	}

	@Test
	public void editStoresTheChangesAndTellsTheUnit() throws Exception {
		// A second account proves the edit touches only the row named "123456".
		account("123456", "555", "123123");
		account("222222", "666", "123123");
		link();
		Activity edit = start(AcountEditEGActivity.class, "buttonvalue", "0", "name", "123456",
				"password", "123123", "phonenum", "555");
		// An empty name is refused with a toast and nothing reaches the unit.
		fill(edit, "", "556", "123123");
		assertEquals("The content cannot be empty!", ShadowToast.getTextOfLatestToast());
		assertEquals("", sent());

		fill(edit, "777777", "556", "888888");
		// There are two commands: "123456#71#777777#" under the old name, then "777777#72#888888#"
		// already under the new name.
		assertEquals("123456#71#777777#777777#72#888888#", sent());
		assertEquals("777777|222222", column("WolfGuardTable", "setup_acount_name", null));
		assertEquals("556|666", column("WolfGuardTable", "setup_phone_number", null));
		assertEquals("888888|123123", column("WolfGuardTable", "setup_passwd_number", null));
		assertEquals("777777|222222", column("NUMTable", "setup_acount_name", null));
		assertTrue(follow(edit) instanceof AcountEGActivity);
	}
}
